/*
 * Checks that NativeAdManager builds its big-banner ad by reflection from the class named in
 * NATIVEAD_CLASSID metadata. Three cases are covered: no class configured, a missing class, and an
 * existing class. In the last case, show and close are handed to the created instance. Because the
 * manager keeps the ad in a static field, the test clears that field before and after.
 */
package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.sdk.nativead.NativeAdManager;
import sdk.ad.CloseableAdHolder;
import sdk.callback.AdListener;

/** 任务26：原生大横幅 NativeAdManager，类名取自 NATIVEAD_CLASSID */
public class NativeAdTest extends KengHarness {

    /** 某渠道的原生广告类（本渠道没有）：只记下收到的调用 */
    public static class ChannelNativeAd extends CloseableAdHolder {
        /**
         * Static because the manager creates the instance itself, so the test can only see calls
         * through shared state.
         */
        static final List<String> calls = new ArrayList<>();
        public void onInit(AdListener listener) { calls.add("init"); }
        /**
         * Always reports loaded, so showing is never held back by load state.
         */
        public Boolean isLoaded() { return true; }
        /**
         * Recorded but absent from the expected list, which shows init, show and close never call
         * onLoad.
         */
        public void onLoad() { calls.add("load"); }
        public void onShow() { calls.add("show"); }
        public void onClose() { calls.add("close"); }
    }

    @Test
    public void bigBannerComesFromTheNamedClassNoneOnThisChannel() {
        NativeAdManager._baseAd = null; // 静态状态，别的测试可能留下
        try {
            // 本渠道：没有原生广告，记日志，什么也不展示
            startGame();
            assertTrue(waitFor(() -> logCount("当前渠道无原生广告") > 0, 2000));
            assertFalse(NativeAdManager.isHasBigBannerAd());
            // With no ad, show and close must simply return without throwing.
            NativeAdManager.showBigBannerAd();
            NativeAdManager.closeBigBannerAd();

            // 指名的类不存在
            setMetaData("NATIVEAD_CLASSID", "no.such.NativeAd");
            // init is run again by hand so it re-reads the metadata just changed.
            NativeAdManager.init();
            // Exactly one log line for the missing class, which shows init gives up rather than
            // retrying.
            assertEquals(1, logCount("广告类不存在：no.such.NativeAd"));
            assertFalse(NativeAdManager.isHasBigBannerAd());

            // 指名的类存在：创建并初始化，展示与关闭交给它
            ChannelNativeAd.calls.clear();
            setMetaData("NATIVEAD_CLASSID", ChannelNativeAd.class.getName());
            NativeAdManager.init();
            assertTrue(NativeAdManager.isHasBigBannerAd());
            NativeAdManager.showBigBannerAd();
            NativeAdManager.closeBigBannerAd();
            assertEquals("[init, show, close]", ChannelNativeAd.calls.toString());
        } finally {
            // Cleared again so a leftover ad does not leak into other tests.
            NativeAdManager._baseAd = null;
        }
    }
}
