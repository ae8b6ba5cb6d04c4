/*
 * Checks that the SDK's online-parameter accessors read values served by the stub server and fall
 * back to the caller's default when a key is missing. Switch names are read from the served flags.
 * Ad-slot names are answered by whether that slot's ad is available, and per-slot parameter tables
 * are looked up by slot name.
 */
package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import rentebex.core.KengSDK;

/** 任务19：在线参数 getOnlineData / isInReview / isOpen / getAdParamsConfig */
public class OnlineParamsTest extends KengHarness {

    @Test
    public void valuesComeFromTheServerWithDefaultsWhenAbsent() {
        startGame();
        KengSDK sdk = KengSDK.getInstance();
        // The value comes from the server, not the supplied default.
        assertEquals("快来和我一起玩吧！", sdk.getOnlineData("SHARE_TEXT", "无"));
        assertEquals("无", sdk.getOnlineData("NO_SUCH_KEY", "无"));
        assertFalse("服务器 IN_REVIEW=0", sdk.isInReview());
        // 开关；广告位名按其广告是否可用
        assertTrue(sdk.isOpen("SHOW_MORE_GAME"));
        assertFalse(sdk.isOpen("SHOW_NOTICE"));
        assertFalse(sdk.isOpen("NO_SUCH_SWITCH"));
        // An ad-slot name is not looked up as a switch; it follows the slot's ad availability.
        assertTrue(sdk.isOpen("INTERSTITIAL_AD"));
        // 广告位参数
        assertEquals("2", sdk.getAdParamsConfig("INTERSTITIAL_AD").getParmas("ad_interval", "3"));
        assertEquals("30", sdk.getAdParamsConfig("BANNER_AD").getParmas("ad_interval", "3"));
        assertEquals("3", sdk.getAdParamsConfig("BANNER_AD").getParmas("no_such", "3"));
        // A slot with no parameter table yields null, not an empty config.
        assertNull(sdk.getAdParamsConfig("VIDEO_AD"));
    }
}
