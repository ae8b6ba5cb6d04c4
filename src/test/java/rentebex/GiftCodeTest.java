/*
 * Tests the exchange-code prompt opened by showExchangeCode. submit fills a dialog's edit field
 * and presses confirm; the server replies asynchronously, so results are awaited either as entries
 * in `calls` or as a failure dialog titled 兑换失败. The listener records success payloads,
 * "error:code" strings and "cancel" in order, which lets the tests assert exact call counts.
 * Failures show up only as that dialog and add nothing to `calls`.
 */
package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDK;
import sdk.callback.SdkCallback;

/** 12 兑换码：KengSDK.showExchangeCode 的输入框把码发给服务器，成功交给 listener.onSuccess，失败提示，取消为 onChannel */
public class GiftCodeTest extends KengHarness {

    /**
     * Holds a mix of success JSONObjects and marker strings; its size and toString are asserted
     * directly.
     */
    private final List<Object> calls = new ArrayList<Object>();
    private final SdkCallback listener = new SdkCallback() {
        public void onSuccess(JSONObject data) { calls.add(data); }
        public void onError(int code, String msg) { calls.add("error:" + code); }
        public void onChannel() { calls.add("cancel"); }
    };

    @Test
    public void codeGivesProductOnce() throws Exception {
        startGame();
        KengSDK.getInstance().showExchangeCode(listener);
        Dialog input = submit("KENGGIFT03");
        assertTrue("没有兑换结果", waitFor(() -> !calls.isEmpty(), 5000));
        // The product name sits under data.name in the success payload.
        assertEquals("超值礼包", ((JSONObject) calls.get(0)).getJSONObject("data").getString("name"));
        assertFalse("成功后输入框关闭", input.isShowing());

        // 同一个码只能兑换一次
        KengSDK.getInstance().showExchangeCode(listener);
        // The same code is submitted on a fresh prompt; the size stays 1, so a rejected code
        // reaches the user only through the dialog, not through onError.
        submit("KENGGIFT03");
        assertEquals("该兑换码已被使用", failureMessage());
        assertEquals(1, calls.size());
    }

    /** 未知兑换码与空码得到失败提示、输入框留着可再输；取消调用 onChannel */
    @Test
    public void unknownOrEmptyCodeFailsAndCancelCallsOnChannel() {
        startGame();
        KengSDK.getInstance().showExchangeCode(listener);
        Dialog input = submit("NOSUCHCODE");
        assertEquals("兑换码不存在", failureMessage());
        assertTrue(input.isShowing());

        // An empty code is submitted on the same prompt, which stays open, and gets a different
        // message from an unknown code.
        submit(input, "");
        assertEquals("请检查网络或兑换码，无法进行兑换", failureMessage());

        input.findViewById(R.id.btn_neg).performClick();
        // Exactly one entry: the two failures added nothing, and cancel added "cancel".
        assertEquals("[cancel]", calls.toString());
        assertFalse(input.isShowing());
    }

    private static Dialog submit(String code) {
        return submit(ShadowDialog.getLatestDialog(), code);
    }

    /**
     * Returns the dialog so callers can check isShowing after the reply.
     */
    private static Dialog submit(Dialog input, String code) {
        ((EditText) input.findViewById(R.id.edit)).setText(code);
        input.findViewById(R.id.btn_pos).performClick();
        return input;
    }

    /** 等待 "兑换失败" 提示框，返回其内容 */
    private static String failureMessage() {
        // Polls for up to 5 s until the newest showing dialog carries the failure title, then
        // reads its message.
        assertTrue("没有失败提示", waitFor(() -> "兑换失败".equals(text(R.id.txt_title)), 5000));
        return text(R.id.txt_msg);
    }

    private static String text(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when there is no dialog or the newest one is closed, so waitFor keeps
        // polling instead of reading a dismissed dialog.
        TextView view = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
