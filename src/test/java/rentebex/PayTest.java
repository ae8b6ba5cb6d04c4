/*
 * Checks the pay path from KengSDK.pay through the MiPay channel to the game's pay listener, using
 * the MiCommplatform stub flags to choose the outcome. An unpaid result is reported to the game
 * with error 404 and logged to the server as a pay error. A paid result adds the product price to
 * the monthly spend. A later login does not replay the completed purchase. Without an initialised
 * channel, pay shows a closed-channel dialog.
 */
package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import app.addiction.Addiction;
import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDK;
import sdk.config.PayCodeConfig;
import stubs.server.KengServer;

/** 10 支付：KengSDK.pay -> 检查 -> 默认支付通道 MiPay（先登录，再用 kengpay.config 的计费代码）-> 游戏的 PayQueryListener */
public class PayTest extends KengHarness {

    @Test
    public void payIsUnpaidByDefaultAndErrorReported() {
        startGame();
        initPay();
        // A fresh PayCodeConfig still sees product 1's name, so the loaded product data is not
        // tied to one config instance.
        assertEquals("之后新建的支付配置仍有取到的计费点", "金币x600", new PayCodeConfig().getProductData(1).getName());
        List<String> events = recordPayEvents();
        // Authenticating as an adult keeps the minor purchase limits from blocking the pay.
        Addiction.authenticate(30, "110101199001011234", "张三");
        // The platform login succeeds, so pay goes on to billing; payResult is left unset, so
        // billing reports unpaid.
        MiCommplatform.loginResult = true;

        assertTrue(KengSDK.getInstance().isCanPay());
        KengSDK.getInstance().pay(1);

        assertTrue("没有支付结果：" + events, waitFor(() -> events.size() >= 2, 5000));
        // The unpaid result reaches the game first, then the error code.
        assertEquals(Arrays.asList("pay:false:1", "error:404"), events.subList(0, 2));
        assertTrue("支付错误没有上报", waitFor(() -> hasErrorLog("支付失败，当前计费点：1(404)"), 5000));
    }

    /** 支付结果的路径：测试打开计费替身时为已支付（无本地订单时照原样转交），并计入消费金额，之后的登录不再支付；无支付通道时提示关闭 */
    @Test
    public void paidResultAndClosedChannel() {
        startGame();
        // Before initPay there is no channel, so pay shows the closed-channel dialog instead of
        // paying.
        assertFalse("未初始化支付通道时不能支付", KengSDK.getInstance().isCanPay());
        KengSDK.getInstance().pay(1);
        Dialog closed = ShadowDialog.getLatestDialog();
        assertEquals("该游戏的支付通道已关闭或不可用。",
                ((TextView) closed.findViewById(R.id.txt_msg)).getText().toString());

        initPay();
        List<String> events = recordPayEvents();
        Addiction.authenticate(30, "110101199001011234", "张三");
        MiCommplatform.loginResult = true;
        MiCommplatform.payResult = true;
        // Snapshot of the monthly spend, so only this purchase's amount is checked.
        int before = Addiction.getBuyMoney();

        KengSDK.getInstance().pay(2);

        assertTrue("没有支付结果", waitFor(() -> !events.isEmpty(), 5000));
        assertEquals("pay:true:2", events.get(0));
        assertFalse(events.contains("error:404"));
        // Product 2 costs 30, the same price listed in the purchase-limit tests.
        assertEquals("消费金额计入 30 元", before + 30, Addiction.getBuyMoney());

        // 先登录后支付的购买已完成：游戏之后再登录不再发起同一支付
        int logins = logCount("小米登录成功");
        KengSDK.getInstance().login();
        assertTrue("没有登录结果", waitFor(() -> logCount("小米登录成功") > logins, 5000));
        // Waits a while after the login so a replayed purchase would have had time to add a second
        // event.
        settle(1000);
        assertEquals(Arrays.asList("pay:true:2"), events);
        assertEquals(before + 30, Addiction.getBuyMoney());
    }

    /**
     * Matches both the message and the "支付错误" title, iterating while holding the list's monitor.
     */
    private static boolean hasErrorLog(String msg) {
        synchronized (KengServer.errorLogs) {
            for (JSONObject log : KengServer.errorLogs) {
                if (msg.equals(log.optString("msg")) && "支付错误".equals(log.optString("title"))) {
                    return true;
                }
            }
        }
        return false;
    }
}
