/*
 * Exercises the splash ad on the startup page once the privacy agreement is accepted. A helper
 * builds the page and runs the main looper without moving its clock until the START_AD plan has
 * arrived and review is off. Then the clock is moved 3 seconds to fire the delayed splash. One
 * test sees the splash show and close and the launch go on to the authentication screen. The other
 * clears the plans, expects error 404 from the start-ad request and a launch without a splash,
 * then reloads the plans.
 */
package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.addiction.Addiction;
import app.pay.AdConfigManager;
import app.pay.AdManager;
import app.pay.StartAdHandler;
import rentebex.activitys.AuthenticationActivity;
import rentebex.activitys.StartupPageActivity;
import rentebex.core.KengSDK;
import sdk.callback.SimpleCallback;

/** 任务9：开屏广告（已同意隐私协议时，启动页 3 秒后调起） */
public class SplashAdTest extends KengHarness {

    /** 启动页：等广告方案与在线参数到达（不推进主线程时钟，3 秒的延时还没到） */
    private static StartupPageActivity startupWithPlans() {
        // Permissions and the agreement must come before the activity is built, because its start
        // depends on them.
        grantPermissions();
        Addiction.agreeToPrivacyAgreement();
        new AdConfigManager(); // 清掉前面测试留下的广告方案，等这次启动加载的
        StartupPageActivity startup = Robolectric.buildActivity(StartupPageActivity.class).setup().get();
        long end = System.currentTimeMillis() + 5000;
        // The loop runs until both conditions hold or 5 seconds of wall time pass. idle() runs
        // only tasks already due, so the 3-second splash delay does not fire while waiting.
        while (!(AdManager.getInstance().plans.getPlanConfig("START_AD") != null && !KengSDK.getInstance().isInReview())
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield(); // 网络回答在另一线程
        }
        // Only the plan is asserted. The review state is not checked after the loop.
        assertTrue("广告方案已加载", AdManager.getInstance().plans.getPlanConfig("START_AD") != null);
        return startup;
    }

    private static boolean logged(String msg) {
        // Matches by prefix on tag KengSDKv2, so a message with details after the given text still
        // counts.
        return ShadowLog.getLogsForTag("KengSDKv2").stream().anyMatch(l -> l.msg.startsWith(msg));
    }

    private static void afterSplashDelay() {
        // Moves the paused main-looper clock ahead 3 seconds, which runs the delayed splash start
        // and every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
    }

    /** START_AD 方案的开屏展示，关闭后继续启动（打开实名界面） */
    @Test
    public void splashShowsAndItsCloseContinuesTheLaunch() {
        StartupPageActivity startup = startupWithPlans();
        afterSplashDelay();
        assertTrue("开屏展示", logged("小米开屏--展示"));
        assertTrue("开屏关闭", logged("小米开屏--关闭"));
        Intent next = shadowOf(startup).getNextStartedActivity();
        // The close of the splash continues the launch, so the next started activity is the
        // authentication screen.
        assertEquals(AuthenticationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(startup.isFinishing());
    }

    /** 没有 START_AD 方案：错误码 404，启动照常继续 */
    @Test
    public void noStartPlanGives404AndTheLaunchGoesOn() {
        StartupPageActivity startup = startupWithPlans();
        // The plans this start loaded are cleared again, so the request finds no START_AD plan.
        new AdConfigManager();
        List<Integer> errors = new ArrayList<>();
        StartAdHandler.getInstance().requestOtherStartAd(new SimpleCallback() {
            public void onSuccess() { errors.add(0); }
            public void onError(int code, String msg) { errors.add(code); }
        });
        // The list is checked right after the call, without running the looper, so the 404 error
        // must be delivered synchronously.
        assertEquals(List.of(404), errors);

        afterSplashDelay();
        // No splash show is logged because the plans were already cleared when the delay ran.
        assertFalse(logged("小米开屏--展示"));
        Intent next = shadowOf(startup).getNextStartedActivity();
        assertEquals(AuthenticationActivity.class.getName(), next.getComponent().getClassName());

        // Plans are reloaded so that later tests find a START_AD plan again.
        AdConfigManager.getAdPlanData();
        assertTrue("恢复广告方案", waitFor(() -> AdManager.getInstance().plans.getPlanConfig("START_AD") != null, 5000));
    }
}
