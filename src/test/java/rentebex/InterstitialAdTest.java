/*
 * Tests interstitial throttling through showAd, which follows the online ad_interval parameter,
 * and checks that an unconfigured or wrongly typed position, or missing platform parameters, only
 * produce log lines. The listener records each callback as one word. shows() runs the main looper
 * for 200 ms before counting "show", so delayed callbacks are included. Static ad data cleared in
 * the second test is reloaded in its finally block.
 */
package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.pay.AdConfigManager;
import app.pay.AdManager;
import lib.core.libadxiaomi.InterstitialAd;
import lib.core.libadxiaomi.VideoAd;
import rentebex.core.KengSDK;
import rentebex.core.KengSDKEvents;
import sdk.callback.AdListener;

/** 任务6：插屏广告 KengSDK.showAd(pos) */
public class InterstitialAdTest extends KengHarness {

    private final List<String> events = new ArrayList<>();

    /**
     * Always spends the full 200 ms, since the condition is constantly false; it returns the total
     * shows so far, not just new ones.
     */
    private int shows() {
        waitFor(() -> false, 200);
        int n = 0;
        for (String e : events) {
            if (e.equals("show")) n++;
        }
        return n;
    }

    @Test
    public void showAdShowsEveryAdIntervalCallsToTheListener() {
        startGame();
        KengSDKEvents.setInterstitialAdListener(new AdListener() {
            public void onShow() { events.add("show"); }
            public void onError(int code, String msg) { events.add("error " + code); }
            public void onDataResuest() { events.add("request"); }
            public void onClose() { events.add("close"); }
            public void onClick() { events.add("click"); }
        });
        KengSDK sdk = KengSDK.getInstance();
        // The position becomes available only after the ad plan has arrived, so this waits for up
        // to 2 s.
        assertTrue(waitFor(() -> sdk.isAvailable("INTERSTITIAL_AD"), 2000));

        // 在线参数 ad_interval = 2：每 2 次调用展示 1 次
        sdk.showAd("INTERSTITIAL_AD");
        // With an interval of 2, the counter reaches 1 on the first call and nothing shows; on the
        // second call it reaches 2 and one ad shows; on the third call it is 1 again and nothing
        // shows.
        assertEquals(0, shows());
        sdk.showAd("INTERSTITIAL_AD");
        assertEquals(1, shows());
        sdk.showAd("INTERSTITIAL_AD");
        assertEquals(1, shows());
        // clearAdIntervalCount 让计数重新开始
        sdk.clearAdIntervalCount("INTERSTITIAL_AD");
        // After the reset, call four only brings the counter to 1, so nothing shows, and call five
        // shows the second ad; without the reset, call four would have shown.
        sdk.showAd("INTERSTITIAL_AD");
        assertEquals(1, shows());
        sdk.showAd("INTERSTITIAL_AD");
        assertEquals(2, shows());
        assertTrue(events.toString(), !events.toString().contains("error"));

        // 未配置的广告位与类型不符的广告位：只记日志
        sdk.showAd("NO_SUCH_AD");
        // Neither rejected position changes the show count, which stays at 2.
        assertEquals(1, logCount("广告位[NO_SUCH_AD]未配置！"));
        sdk.showAd("VIDEO_AD");
        assertEquals(1, logCount("广告位[VIDEO_AD]类型不是[ad]类型"));
        assertEquals(2, shows());
    }

    /** 后台没有小米的广告位参数：初始化与展示只记日志 */
    @Test
    public void missingPlatformParamsOnlyLog() {
        startGame();
        int errors = logCount("无法读取后台广告位参数配置");
        // `errors` above is taken as a baseline because log lines add up over the test.
        new AdConfigManager(); // 后台广告数据是静态的：清空，如同没有取到
        try {
            // Init and show are called directly on the platform interstitial and video classes;
            // together the four calls must add exactly four log lines.
            InterstitialAd interstitial = new InterstitialAd();
            interstitial.onInit(KengSDKEvents._getInterstitialAdListener());
            interstitial.onShow();
            VideoAd video = new VideoAd();
            video.onInit(KengSDKEvents._getVideoAdListener());
            video.onShow();
            assertEquals(errors + 4, logCount("无法读取后台广告位参数配置"));
        } finally {
            // Reloads the ad plan and waits for the platform config, because the static data
            // cleared above would otherwise stay empty for later tests in the same run.
            AdConfigManager.getAdPlanData();
            waitFor(() -> AdManager.getInstance().plans.getPubliceizesPlatformConfig("xiaomi") != null, 3000);
        }
    }
}
