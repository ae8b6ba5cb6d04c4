/*
 * Drives the debug panel end to end under Robolectric. A marker file on external storage makes the
 * SDK treat the device as a test device when the application initialises, and that adds a floating
 * button whose icon opens the panel dialog. The single test then clicks every panel button in
 * turn. It checks the title or message of the dialog that click produced, events recorded by the
 * game-side listeners, SDK flags, or floating view visibility. The helpers read ShadowDialog's
 * latest dialog while `panel` keeps the panel itself, so each assertion depends on the click made
 * just before it.
 */
package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.addiction.Addiction;
import app.pay.AdManager;
import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDK;
import rentebex.core.KengSDKEvents;
import sdk.callback.AdListener;
import sdk.callback.PayQueryListener;
import sdk.callback.RewardAdListener;

/** 24 调试面板：测试设备标记文件 → 悬浮按钮 → DebugAlertDialog，逐个按钮看它的结果 */
public class DebugPanelTest extends KengHarness {

    /**
     * Filled only by the three listeners from listenToGameEvents, as strings such as "pay 1 true"
     * or "视频 reward", so later steps can test for arrival with contains.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The panel dialog, captured right after the float icon click and reassigned whenever the
     * panel is reopened; clicks go here even while a newer result dialog sits on top.
     */
    private Dialog panel;

    /**
     * Looks the button up in the panel rather than the latest dialog, so panel buttons stay
     * reachable after a result dialog has opened over it.
     */
    private void click(int id) { panel.findViewById(id).performClick(); }

    private static Dialog latest() { return ShadowDialog.getLatestDialog(); }

    /**
     * Reads from whatever dialog is newest; if that dialog has no view with this id, getText is
     * called on null and the test fails with a NullPointerException.
     */
    private static String text(int id) {
        return ((TextView) latest().findViewById(id)).getText().toString();
    }

    private static String firstLine() {
        // String.valueOf turns a null first item into "null" instead of throwing, so the later
        // contains check fails with an assertion rather than an exception.
        return String.valueOf(((ListView) latest().findViewById(R.id.listView)).getAdapter().getItem(0));
    }

    /** 在最新的输入框中输入并确定 */
    private static void enter(String value) {
        ((EditText) latest().findViewById(R.id.edit_msg)).setText(value);
        // Confirms on the same latest dialog that was just filled in; used for the pay point id
        // prompts and the ad platform name prompts.
        latest().findViewById(R.id.btn_pos).performClick();
    }

    /**
     * Installed only after the panel is open; every callback the test never checks is left empty.
     */
    private void listenToGameEvents() {
        KengSDKEvents.setPayListener(new PayQueryListener() {
            public void onPostQuery(Boolean ok, int id) { }
            public void onPostPay(Boolean ok, int id) { events.add("pay " + id + " " + ok); }
            public void onPostError(int code, String msg) { }
        });
        KengSDKEvents.setInterstitialAdListener(new AdListener() {
            public void onShow() { events.add("插屏 show"); }
            public void onError(int code, String msg) { }
            public void onDataResuest() { }
            public void onClose() { }
            public void onClick() { }
        });
        KengSDKEvents.setVideoAdListener(new RewardAdListener() {
            public void onReward() { events.add("视频 reward"); }
            public void onDataResuest() { }
            public void onShow() { }
            public void onError(int code, String msg) { }
            public void onChannel() { }
        });
    }

    @Test
    public void floatButtonOpensPanelAndEachButtonWorks() throws IOException {
        // createNewFile returns false when the file already exists, so a marker left behind by an
        // interrupted run fails the assertTrue below; parent directories are made first so the
        // create can succeed.
        File marker = new File(Environment.getExternalStorageDirectory(), "android.rentebex.debug.test");
        marker.getParentFile().mkdirs();
        assertTrue(marker.createNewFile());
        try {
            // Runs after the marker exists, so isPhoneDebug reflects it on the next line.
            KengSDK.initAppliction(); // 应用启动时检查标记文件
            assertTrue(KengSDK.getInstance().isPhoneDebug());
            clickThroughPanel();
        } finally {
            // Deleted in finally so that a failed assertion still removes it; DeviceFactsTest
            // expects isPhoneDebug to be false when there is no marker.
            marker.delete();
        }
    }

    private void clickThroughPanel() {
        startGame();
        // Only floatview1 is expected to be visible at first; change_float later swaps the two.
        assertNotNull("测试设备上没有悬浮按钮", KengSDK.floatview1);
        assertEquals("第二个悬浮按钮先隐藏", View.GONE, KengSDK.floatview2.getVisibility());
        KengSDK.floatview1.findViewById(R.id.rentebex_float_icon).performClick();
        // Captured before any other dialog opens, so `panel` is the debug panel itself.
        panel = latest();
        assertEquals("调试面板", text(R.id.txt_title));
        listenToGameEvents();

        // comment_log opens a dialog titled AiLog; the next four buttons each show a single value
        // in txt_msg: the app id, the ad init platform, the review mode and the SDK version.
        click(R.id.comment_log);
        assertEquals("AiLog", text(R.id.txt_title));
        click(R.id.get_appid);
        assertEquals("kengdemo", text(R.id.txt_msg));
        click(R.id.initad);
        assertEquals("xiaomi", text(R.id.txt_msg));
        click(R.id.shenhe);
        assertEquals("非审核", text(R.id.txt_msg));
        click(R.id.sdkVersion);
        assertEquals("1.7.0", text(R.id.txt_msg));
        click(R.id.servertime);
        // servertime is a network call, so it runs the main looper for up to 5 s of real time
        // until the title appears; the server answer must then contain "code":0.
        assertTrue(waitFor(() -> "服务器时间".equals(text(R.id.txt_title)), 5000));
        assertTrue(text(R.id.txt_msg).contains("\"code\":0"));

        // The four list buttons each open a list dialog; for adParam, only the first row is
        // checked for the MI_AD_APPID key.
        click(R.id.sdklist);
        assertEquals("SDK列表", text(R.id.txt_title));
        click(R.id.paycodes);
        assertEquals("计费点列表", text(R.id.txt_title));
        click(R.id.cheakAdPos);
        assertEquals("广告位列表", text(R.id.txt_title));
        click(R.id.adParam);
        assertEquals("广告参数列表", text(R.id.txt_title));
        assertTrue(firstLine().contains("MI_AD_APPID"));

        // 支付：真实支付走默认支付平台（成年、小米登录与支付成功），模拟支付直接到账
        KengSDK.payHandler.init();
        // Sets an adult age and forces the payment platform's login and pay to report success, so
        // the real pay path can complete.
        Addiction.authenticate(30, null, null);
        MiCommplatform.loginResult = true;
        MiCommplatform.payResult = true;
        click(R.id.pay_btn);
        enter("1");
        // Real pay completes asynchronously, so the test waits up to 3 s; the simulated pay at
        // 138–140 reports at once and is asserted without waiting.
        assertTrue(waitFor(() -> events.contains("pay 1 true"), 3000));
        click(R.id.pay_moni);
        enter("3");
        assertTrue(events.contains("pay 3 true"));
        // pay_btntest toggles test pay: the first click turns it on and shows the toast, the
        // second click turns it off.
        click(R.id.pay_btntest);
        assertTrue(KengSDK.getInstance().isTestPay());
        assertEquals("当前为测试支付：购买金额修改为测试金额0.01", ShadowToast.getTextOfLatestToast());
        click(R.id.pay_btntest);
        assertFalse(KengSDK.getInstance().isTestPay());

        click(R.id.showexchangecode);
        assertEquals("礼包兑换", text(R.id.txt_title));

        // 广告：按平台名展示插屏、视频、横幅，关闭横幅；这个渠道没有原生广告
        click(R.id.showinter);
        // Each ad prompt takes a platform name; the interstitial show and the video reward are
        // then awaited together for up to 3 s.
        enter("xiaomi");
        click(R.id.shoevideo);
        enter("xiaomi");
        assertTrue(waitFor(() -> events.contains("插屏 show") && events.contains("视频 reward"), 3000));
        click(R.id.shoebanner);
        enter("xiaomi");
        // Showing a banner sets currentBannerAd and closebanner clears it again.
        assertNotNull(AdManager.getInstance().currentBannerAd);
        click(R.id.closebanner);
        assertNull(AdManager.getInstance().currentBannerAd);
        // The native buttons have no assertion; they only have to complete without throwing.
        click(R.id.shownative);
        click(R.id.closenative);

        // change_float hides floatview1 and shows floatview2; a second click makes floatview1
        // visible again.
        click(R.id.change_float);
        assertEquals(View.GONE, KengSDK.floatview1.getVisibility());
        assertEquals(View.VISIBLE, KengSDK.floatview2.getVisibility());
        click(R.id.change_float);
        assertEquals(View.VISIBLE, KengSDK.floatview1.getVisibility());

        // 防沉迷提示：关闭面板，弹出提示
        for (int id : new int[]{R.id.show_healthytime1, R.id.show_healthytime2, R.id.show_healthytime3}) {
            // Each health-time button dismisses the panel and shows a reminder dialog, so the loop
            // reopens the panel through the float icon and reassigns `panel` before the next id.
            click(id);
            assertFalse(panel.isShowing());
            assertEquals("游戏温馨提示", text(R.id.txt_title));
            KengSDK.floatview1.findViewById(R.id.rentebex_float_icon).performClick();
            panel = latest();
        }
        // dialogclose only closes the panel, while dialogclosebtu also hides floatview1, so this
        // pair must come last.
        click(R.id.dialogclose);
        assertFalse(panel.isShowing());
        KengSDK.floatview1.findViewById(R.id.rentebex_float_icon).performClick();
        panel = latest();
        click(R.id.dialogclosebtu);
        assertFalse(panel.isShowing());
        assertEquals(View.GONE, KengSDK.floatview1.getVisibility());
    }
}
