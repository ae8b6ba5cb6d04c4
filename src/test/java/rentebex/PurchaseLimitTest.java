/*
 * Checks the minor purchase limits that pay applies before the pay platform, using the product
 * prices loaded from the server and the monthly total kept in SharedData. Each case sets an
 * authenticated age and a month total, then calls cheakCanBuy. The test reads the refusal text
 * from the latest dialog. Bands run from under 8, to 8 through 15, to 16 and 17, and then adults.
 * Each band has its own single and monthly caps.
 */
package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.addiction.Addiction;
import app.pay.PayHandler;
import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDK;
import sdk.config.PayCodeConfig;
import sdk.util.SharedData;

/** 任务4：未成年人充值限制（计费点价格：1=6元 2=30元 3=68元 4=128元） */
public class PurchaseLimitTest extends KengHarness {

    /**
     * Full dialog texts; three refusal messages share the regulation prefix.
     */
    private static final String RULE = "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，";
    private static final String UNDER_8 = RULE + "您未满8周岁，暂无法提供充值服务。";
    private static final String MONTH_200 = RULE + "您未满16周岁，本月充值已累计200元，暂无法提供充值服务。";
    private static final String MONTH_400 = RULE + "您未满18周岁，本月充值已累计400元，暂无法提供充值服务。";
    private static final String ONCE_50 = "8周岁以上未满16周岁的用户，单次充值金额不得超过50元人民币，每月充值金额累计不得超过200元人民币。";
    private static final String ONCE_100 = "16周岁以上未满18周岁的用户，单次充值金额不得超过100元人民币，每月充值金额累计不得超过400元人民币。";

    /** 当前界面，并加载服务器的计费点列表（启动页加载的那份） */
    private static void shop() {
        screen();
        PayCodeConfig.getPayCodeData();
        assertTrue("计费点已加载", waitFor(() -> PayHandler.getInstance().payCodes.getProductData(4) != null, 5000));
    }

    /**
     * Sets the buyer's age and writes the month total straight into the stored key that the limits
     * read.
     */
    private static void buyer(int age, int monthTotal) {
        Addiction.authenticate(age, "110101200001011234", "小明");
        SharedData.updateKey("keng_authentication_buymoney", monthTotal);
    }

    /**
     * The pay reached the platform only if a start-of-pay line was logged under the SDK tag.
     */
    private static boolean payReachedPlatform() {
        return ShadowLog.getLogsForTag("KengSDKv2").stream().anyMatch(l -> l.msg.startsWith("小米开始支付"));
    }

    /** KengSDK.pay：未实名弹出实名认证；10 岁单次 68 元被拒、不进入支付平台；30 元进入小米支付 */
    @Test
    public void payChecksTheLimitsBeforeThePayPlatform() {
        shop();
        KengSDK.payHandler.init();
        // With no authenticated player, pay opens the real-name dialog and stops there.
        KengSDK.getInstance().pay(3);
        assertNotNull("实名认证弹窗", ShadowDialog.getLatestDialog().findViewById(R.id.authname_edit));
        assertFalse(payReachedPlatform());

        buyer(10, 0);
        KengSDK.getInstance().pay(3);
        // Product 3 costs 68, above the 50 single cap for ages 8 to 15.
        assertEquals(ONCE_50, dialogMessage());
        assertFalse(payReachedPlatform());
        // Product 2 at 30 is within the cap, so this pay reaches the platform.
        KengSDK.getInstance().pay(2);
        assertTrue(payReachedPlatform());
    }

    /** cheakCanBuy 的年龄段、单次与每月上限（含边界），成年人不限，未知计费点关闭充值 */
    @Test
    public void limitsByAgePriceAndMonthTotal() {
        shop();
        buyer(7, 0);
        assertFalse(Addiction.cheakCanBuy(1));
        assertEquals(UNDER_8, dialogMessage());

        // Age 8 is in the lower band: 30 passes the single cap of 50, and 68 does not.
        buyer(8, 0);
        assertTrue(Addiction.cheakCanBuy(2));
        assertFalse(Addiction.cheakCanBuy(3));
        assertEquals(ONCE_50, dialogMessage());
        // 194 spent plus 6 makes 200, which is still allowed. Once the total reaches 200 the next
        // product is refused.
        buyer(15, 194);
        assertTrue(Addiction.cheakCanBuy(1));
        Addiction.buyPropById(1);
        assertEquals(200, Addiction.getBuyMoney());
        assertFalse(Addiction.cheakCanBuy(1));
        assertEquals(MONTH_200, dialogMessage());

        buyer(16, 399);
        // The month cap compares only the total already spent: at 399 a 68 product passes, even
        // though the sum would be 467.
        assertTrue(Addiction.cheakCanBuy(3));
        // Product 4 costs 128, above the 100 single cap for ages 16 and 17.
        assertFalse(Addiction.cheakCanBuy(4));
        assertEquals(ONCE_100, dialogMessage());
        buyer(17, 400);
        assertFalse(Addiction.cheakCanBuy(1));
        assertEquals(MONTH_400, dialogMessage());

        // At 18 no cap applies, even with a very large month total.
        buyer(18, 100000);
        assertTrue(Addiction.cheakCanBuy(4));
        buyer(16, 0);
        // An unknown product has no price, so purchase is refused with the maintenance message.
        assertFalse(Addiction.cheakCanBuy(99));
        assertEquals("因服务器维护原因，充值入口暂时关闭，请稍后再试。", dialogMessage());
    }
}
