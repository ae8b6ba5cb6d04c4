/*
 * Checks that KengSDK forwards each activity lifecycle call, in order, to every ActivityLifeCycle
 * registered with ActivityLifecycleDispatcher. A recording unit is added next to the units the SDK
 * registers itself. The test then drives each SDK lifecycle entry point and compares the recorded
 * sequence. The destroy step has two more checks: the banner unit must remove its views, and the
 * MiPay unit must drop a login answer that has not yet been delivered.
 */
package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.addiction.Addiction;
import app.pay.ActivityLifecycleDispatcher;
import sdk.activity.ActivityLifeCycle;
import rentebex.core.KengSDK;
import rentebex.example.GameActivity;

/** 任务23：KengSDK 的生命周期调用转给每个登记的 ActivityLifeCycle（广告单元、MiPay） */
public class LifecycleTest extends KengHarness {

    /**
     * Counts the children of every FrameLayout directly under the activity's content view. The
     * test reads this as the number of banner ad views on screen, so it is above zero after start
     * and zero after destroy.
     */
    private static int bannerViews(GameActivity game) {
        ViewGroup content = game.findViewById(android.R.id.content);
        int n = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FrameLayout) {
                n += ((FrameLayout) content.getChildAt(i)).getChildCount();
            }
        }
        return n;
    }

    @Test
    public void everyCallReachesEveryRegisteredUnit() {
        // Set before startGame so that the pay core is in use when the game starts. The
        // login-after-destroy checks depend on it.
        setMetaData("KENGSDK_INIT_PAY_CORE", "use");
        GameActivity game = startGame();
        List<String> calls = new ArrayList<>();
        // Registered after startup, so the list holds only the calls made below, one token per
        // call, in arrival order.
        ActivityLifecycleDispatcher.getInstance().addActivityLifeCycle(new ActivityLifeCycle() {
            public void onStart() { calls.add("start"); }
            public void onResume() { calls.add("resume"); }
            public void onPause() { calls.add("pause"); }
            public void onStop() { calls.add("stop"); }
            public void onRestart() { calls.add("restart"); }
            public void onDestroy() { calls.add("destroy"); }
            public void onNewIntent(Intent intent) { calls.add("intent " + intent.getAction()); }
            public void onActivityResult(int req, int res, Intent data) { calls.add("result " + req + " " + res); }
            public void onRequestPermissionsResult(int req, String[] perms, int[] grants) {
                calls.add("permissions " + req + " " + perms[0] + " " + grants[0]);
            }
        });
        KengSDK sdk = KengSDK.getInstance();
        sdk.onStart();
        sdk.onResume();
        sdk.onPause();
        sdk.onStop();
        sdk.onRestart();
        sdk.onNewIntent(new Intent("game.INTENT"));
        // A null data intent is fine because the recorder reads only the request and result codes.
        sdk.onActivityResult(7, -1, null);
        sdk.onRequestPermissionsResult(9, new String[] {"android.permission.CAMERA"}, new int[] {0});

        // onDestroy 到达横幅单元（移除广告视图）与 MiPay（小米平台丢弃未完成的登录）
        assertTrue(waitFor(() -> bannerViews(game) > 0, 2000));
        // The login is requested and the SDK destroyed before the main looper runs, so the login
        // answer is still queued when onDestroy reaches the MiPay unit.
        MiCommplatform.loginResult = true;
        sdk.login();
        sdk.onDestroy();
        // Running the queued main-thread tasks delivers the pending login answer, which must now
        // be ignored.
        shadowOf(Looper.getMainLooper()).idle();
        // The exact string shows each call arrived once, in the order made, with the intent action
        // and the codes passed through unchanged.
        assertEquals("[start, resume, pause, stop, restart, intent game.INTENT, result 7 -1, "
                + "permissions 9 android.permission.CAMERA 0, destroy]", calls.toString());
        assertEquals(0, bannerViews(game));
        assertFalse("登录回答已被丢弃", Addiction.isAuthenticate());
        // With no destroy in between, the same stubbed login completes once the looper is idled.
        sdk.login();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("未销毁时登录照常完成", Addiction.isAuthenticate());
    }
}
