/*
 * Tests two ad rules. AdSlot.canShow counts every call and succeeds on each n-th one. AdWeightPlan
 * picks a platform key by weight, but only among platforms that have a configured class, a loaded
 * unit for the requested type and clearance while in review. The second test changes global SDK
 * state step by step: the ad managers are re-initialised first, then KengSDK is re-initialised
 * into review mode, so the order of its sections matters.
 */
package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;

import app.pay.AdManager;
import rentebex.core.KengSDK;
import sdk.config.AdSlot;
import sdk.config.AdWeightPlan;

/** 广告规则：AdSlot 的间隔计数，AdWeightPlan 的平台选择 */
public class AdRulesTest extends KengHarness {

    @Test
    public void adSlotCountsCallsForTheInterval() {
        AdSlot slot = new AdSlot();
        String shown = "";
        for (int i = 0; i < 6; i++) {
            // With interval 3 the counter reaches 3 and 6 on the successful calls, giving
            // "001001"; the count keeps rising after a success instead of restarting.
            shown += slot.canShow(3) ? "1" : "0";
        }
        assertEquals("每 3 次成功 1 次", "001001", shown);
        assertEquals(6, slot.getCount());
        slot.clearCount();
        assertEquals(0, slot.getCount());
        // After clearCount, the first call has count 1 and fails with interval 2; the next has
        // count 2, which interval 1 divides, so it succeeds.
        assertFalse(slot.canShow(2));
        assertTrue(slot.canShow(1));

        String types = "";
        for (int t = 0; t <= 6; t++) {
            // Types 0 to 6 are expected to map, in order, to the seven names in the string below.
            slot.type = t;
            types += slot.getType() + ",";
        }
        assertEquals("none,ad,start,banner,native,video,button,", types);
    }

    @Test
    public void weightPlanPicksLoadedAdsOfTheTypeAndNoneInReview() {
        startGame();
        AdWeightPlan plan = new AdWeightPlan();
        plan.name = "T";
        plan.put("xiaomi", 1);
        plan.put("nosuch", 1000); // 配置里没有这个平台的类：权重再大也不选
        for (int i = 0; i < 20; i++) {
            // Twenty picks rule out luck: if "nosuch" (weight 1000 against 1) were eligible,
            // xiaomi would hardly ever come out.
            assertEquals("xiaomi", plan.getWeightAdPlatformKey("ad"));
        }
        assertTrue(plan.isAvailable("ad"));
        // The clone for "ad" keeps only that type's platforms, so its maxWeight is xiaomi's single
        // weight of 1.
        assertEquals("广告位的方案副本只留有该类型的平台", 1, plan.clone("ad").maxWeight);
        assertEquals("开屏没有单元：类存在即可", "xiaomi", plan.getWeightAdPlatformKey("start"));

        // 广告单元重建、尚未加载：不可用，也不选（并请它加载）
        sdk.ads.AdManager.init();
        // Rebuilding both managers discards the loaded units, so the plan treats "ad" as
        // unavailable until a new load completes.
        AdManager.getInstance().init();
        assertFalse(plan.isAvailable("ad"));
        assertNull(plan.getWeightAdPlatformKey("ad"));
        // Running the main looper's pending tasks lets the load requested by the failed pick
        // finish, after which "ad" is available again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(plan.isAvailable("ad"));

        // 审核中（在线参数尚无 IN_REVIEW）：本渠道没有放行的平台
        KengSDK.initAppliction();
        assertTrue(KengSDK.getInstance().isInReview());
        assertFalse(plan.isAvailable("ad"));
        assertNull(plan.getWeightAdPlatformKey("ad"));
        assertNull(plan.getWeightAdPlatformKey("start"));
        // The overload without a type also yields null in review, so no ad type gets a platform.
        assertNull(plan.getWeightAdPlatformKey());
    }
}
