/*
 * Checks that PluginHandler.call maps a method name and string arguments onto the analytics plugin
 * by reflection. Each call's effect is read from the records kept by the TalkingDataGA stub. A
 * call returns true when it reached the plugin. Unknown names, wrong argument counts and arguments
 * the plugin cannot parse return false and record nothing.
 */
package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tendcloud.tenddata.TalkingDataGA;

import org.junit.Test;

import java.util.Arrays;

import app.pay.PluginHandler;
import rentebex.core.KengSDK;

/** 18 插件调用：KengSDK.getPlugin().call(方法名, 参数...) 按反射调用 Talkingdata 插件，到达统计替代品 */
public class PluginCallTest extends KengHarness {

    @Test
    public void callsReachAnalytics() {
        startGame();
        PluginHandler plugin = KengSDK.getInstance().getPlugin();
        // Cleared so the assertions see only calls made by this test.
        TalkingDataGA.records.clear();

        // Arguments in order: account id, level, server, guild name, account name. Each is
        // recorded as its own setter keyed by the account id.
        assertTrue(plugin.call("user", "u1", "5", "s1", "火焰公会", "vip2"));
        assertTrue(plugin.call("pay", "o1", "gem", "6", "10"));
        assertTrue(plugin.call("paysuccess", "o1"));
        assertTrue(plugin.call("rewarditems", "100", "daily"));
        assertTrue(plugin.call("useitems", "sword", "2", "50"));
        assertTrue(plugin.call("levelstart", "L1"));
        assertTrue(plugin.call("levelwin", "L1"));
        assertTrue(plugin.call("levelfailed", "L2", "boss"));
        assertTrue(plugin.call("customevent", "share", "ok"));

        assertTrue(TalkingDataGA.records.containsAll(Arrays.asList(
                "setAccount:u1", "setLevel:u1:5", "setGameServer:u1:s1", "setAccountName:u1:vip2")));
        // Exactly one level record, so the guild-name argument does not trigger another level set.
        assertEquals("公会名不改等级", 1, TalkingDataGA.records.stream().filter(r -> r.startsWith("setLevel:")).count());
        // The last eight records match the eight calls after "user", one each. Numeric strings
        // become doubles (for example "6" to 6.0), the charge is recorded in CNY, and a custom
        // event gets the xiaomi_ prefix with its argument under msg.
        assertEquals(Arrays.asList(
                "onChargeRequest:o1:gem:6.0:CNY:10.0:第三方支付",
                "onChargeSuccess:o1",
                "onReward:100.0:daily",
                "onPurchase:sword:2:50.0",
                "onBegin:L1",
                "onCompleted:L1",
                "onFailed:L2:boss",
                "onEvent:xiaomi_share:{msg=ok}"),
                TalkingDataGA.records.subList(TalkingDataGA.records.size() - 8, TalkingDataGA.records.size()));
    }

    /** 没有的方法、参数个数不符、插件方法出错：返回 false，不记录 */
    @Test
    public void unknownOrFailingCallsReturnFalse() {
        startGame();
        PluginHandler plugin = KengSDK.getInstance().getPlugin();
        TalkingDataGA.records.clear();

        assertFalse(plugin.call("nosuchmethod", "x"));
        // Both too few and too many arguments fail, so the match requires the exact count.
        assertFalse(plugin.call("levelstart"));
        assertFalse(plugin.call("levelstart", "L1", "extra"));
        // "many" is not a number, so the plugin method itself fails.
        assertFalse(plugin.call("rewarditems", "many", "daily"));
        // Nothing is recorded, so none of the failing calls reached the analytics stub.
        assertEquals(0, TalkingDataGA.records.size());
    }
}
