/*
 * Checks that one game start, with the KENGSDK_INIT_PAY_CORE meta-data set, brings up the whole
 * core. That covers the server's ad plans and platform parameters, the online parameters, the
 * first-day daily report, the ad units and their availability, the plugins and the default
 * payment. It also checks that this channel has no big native banner and that no float view is
 * made.
 */
package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

import java.util.List;

import app.pay.AdManager;
import app.sdk.nativead.NativeAdManager;
import sdk.ads.ExitManager;
import sdk.ads.PayManager;
import lib.core.libpaymi.MiPay;
import rentebex.core.KengSDK;
import sdk.util.AppContext;

/** 任务5：游戏界面里 KengSDK.init + initCore */
public class SdkStartTest extends KengHarness {

    @Test
    public void initCoreLoadsPlansParamsReportsAndStartsAdsPluginsPay() {
        // The meta-data must be set before startGame, because the start reads it then.
        setMetaData("KENGSDK_INIT_PAY_CORE", "use");
        startGame();
        KengSDK keng = KengSDK.getInstance();
        // The native-ad log line shows that initCore has reached its ad step. The assertions below
        // read state that this start fills in, so they rely on this wait passing.
        assertTrue("原生广告在 initCore 后查找", waitFor(() -> logCount("当前渠道无原生广告") > 0, 3000));

        // 广告计划：广告位与小米广告参数来自服务器
        assertEquals("video", AdManager.getInstance().plans.getPointConfig("VIDEO_AD").getType());
        assertEquals("7a6b5c4d3e2f1a0b9c8d7e6f5a4b3c22",
                AdManager.getInstance().plans.getPubliceizesPlatformConfig("xiaomi").getValue("MI_BannerID"));
        // 在线参数
        assertEquals("快来和我一起玩吧！", keng.getOnlineData("SHARE_TEXT", "无"));
        // 每日上报：首日 new
        List<org.json.JSONObject> reports = reportsOf(AppContext.getDeviceId());
        // Only reports carrying this device's id count. The first one must have action "new",
        // which is the first-day case.
        assertFalse("服务器收到本设备的上报", reports.isEmpty());
        assertEquals("new", reports.get(0).optString("action"));
        // 广告单元已创建并加载完成
        String units = sdk.ads.AdManager.getInstanceArrayList().toString();
        // The check matches class names followed by '@' in the list's text, which is how
        // Object.toString prints an instance. The list itself is the failure message.
        assertTrue(units, units.contains("libadxiaomi.InterstitialAd@")
                && units.contains("libadxiaomi.BannerSDK@") && units.contains("libadxiaomi.VideoAd@"));
        assertTrue(keng.isAvailable("INTERSTITIAL_AD") && keng.isAvailable("VIDEO_AD") && keng.isAvailable("BANNER_AD"));
        // 插件与支付
        assertTrue(ExitManager.getPlugins().containsKey("lib.core.libextalkingdatav2.Talkingdata"));
        assertTrue(keng.isCanPay());
        assertTrue(PayManager.getDefaultPay() instanceof MiPay);
        // 本渠道无原生广告；非测试设备无悬浮按钮
        assertFalse(NativeAdManager.isHasBigBannerAd());
        // floatview1 is only expected to be set on a test device, so it stays null here.
        assertNull(KengSDK.floatview1);
    }
}
