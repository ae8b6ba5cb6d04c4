/*
 * Walks the launch sequence through real activity transitions. The startup page opens
 * authentication after a delay; authentication loads pay points and ad plans, shows the privacy
 * dialog and then the real-name dialog, and on success opens the game-start page. That page will
 * not start the game until the agreement box is checked. Each step waits for the next started
 * activity or a new latest dialog, and next() consumes the intent to build the following activity.
 * The second test shows that declining privacy keeps the user on the authentication screen.
 */
package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.addiction.Addiction;
import app.pay.AdManager;
import app.pay.PayHandler;
import rentebex.activitys.AuthenticationActivity;
import rentebex.activitys.GameStartActivity;
import rentebex.activitys.StartupPageActivity;
import rentebex.baseframe.kengsdk.R;

/** 任务1：启动流程 */
public class LaunchFlowTest extends KengHarness {

    /**
     * The same message appears when privacy is declined and when start is pressed with the box
     * unchecked.
     */
    private static final String AGREE_FIRST = "请详细阅读并同意用户协议和隐私协议，才能开始游戏哟。";

    /** 启动页 → 隐私协议“同意” → 实名认证 → 游戏开始页：未勾选协议时拒绝并提示，勾选后打开 KENG_ACTIVITY */
    @Test
    public void launchReachesTheGameActivity() {
        grantPermissions();
        StartupPageActivity startup = Robolectric.buildActivity(StartupPageActivity.class).setup().get();
        // Up to 8 s of real time is allowed for the startup delay; peek leaves the intent for
        // next() to consume.
        assertTrue("3 秒后打开实名界面", waitFor(() -> shadowOf(startup).peekNextStartedActivity() != null, 8000));
        AuthenticationActivity auth = next(startup);
        assertTrue("计费点与广告方案已加载", waitFor(() -> PayHandler.getInstance().payCodes.getProductData(1) != null
                && AdManager.getInstance().plans.getPlanConfig("START_AD") != null, 5000));

        assertTrue("隐私协议弹窗", waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000));
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull(privacy.findViewById(R.id.webView));
        privacy.findViewById(R.id.btn_pos).performClick();
        assertTrue(Addiction.isAgreeToPrivacyAgreement());

        // Compared by identity, because the privacy dialog stays the latest one until the
        // real-name dialog replaces it.
        assertTrue("实名认证弹窗", waitFor(() -> ShadowDialog.getLatestDialog() != privacy, 5000));
        Dialog realName = ShadowDialog.getLatestDialog();
        ((EditText) realName.findViewById(R.id.authname_edit)).setText("张三");
        ((EditText) realName.findViewById(R.id.authid_edit)).setText("110101199003071234");
        // The box comes pre-checked because the privacy agreement was accepted just before.
        assertTrue("已同意隐私协议时协议已勾选", ((CheckBox) realName.findViewById(R.id.cheakbox)).isChecked());
        realName.findViewById(R.id.userauthen1).performClick();
        assertTrue(waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null, 5000));
        GameStartActivity start = next(auth);

        start.findViewById(R.id.startgame).performClick();
        assertEquals(AGREE_FIRST, dialogMessage());
        // peekNextStartedActivity returns null, which shows the refused click started no activity.
        assertNull("未勾选不能开始", shadowOf(start).peekNextStartedActivity());

        ((CheckBox) start.findViewById(R.id.cheakbox)).setChecked(true);
        start.findViewById(R.id.startgame).performClick();
        // getNextStartedActivity consumes the intent; the start page also finishes itself after
        // launching.
        assertEquals("rentebex.example.GameActivity",
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    /** 隐私协议“不同意”：提示须同意，协议框留着，不弹实名、不进入下一界面 */
    @Test
    public void declinedPrivacyTermsKeepTheUserOut() {
        grantPermissions();
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000));
        Dialog privacy = ShadowDialog.getLatestDialog();
        // The decline message opens as a newer dialog while the privacy dialog stays showing.
        privacy.findViewById(R.id.btn_neg).performClick();
        assertEquals(AGREE_FIRST, dialogMessage());
        assertTrue(privacy.isShowing());
        assertFalse(Addiction.isAgreeToPrivacyAgreement());
        // Runs the looper for 300 ms so that any delayed navigation would have happened before
        // asserting that none did.
        settle(300);
        assertNull(shadowOf(auth).peekNextStartedActivity());
    }
}
