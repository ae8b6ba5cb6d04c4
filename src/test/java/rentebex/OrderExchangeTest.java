/*
 * Covers the order round trip. PayApi.client stores an order locally and reports it to the
 * KengServer stub with an MD5 signature. Waiting orders are listed on PayOrderIDExchangeActivity,
 * where each row's button asks the server to verify that order. The server's answer decides
 * whether the game is told the item was paid, whether the order is marked delivered, removed or
 * left waiting, and which toast is shown. Order states are kept in SharedData, so
 * OrderManager.init reloads the same result.
 */
package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.pay.DebugTools;
import app.pay.OrderManager;
import app.pay.PayApi;
import rentebex.activitys.PayOrderIDExchangeActivity;
import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDK;
import rentebex.core.KengSDKEvents;
import rentebex.example.GameActivity;
import sdk.callback.ResultCallback;
import sdk.config.StatusCode;
import sdk.util.SharedData;
import stubs.server.KengServer;

/** 11 订单上报与兑换：PayApi.client 存单并上报，有待发货订单的 KengSDK.pay 打开兑换界面，"兑换" 向服务器核验 */
public class OrderExchangeTest extends KengHarness {

    @Test
    public void waitingOrderIsExchangedAndDelivered() {
        GameActivity game = startGame();
        initPay();
        List<String> events = recordPayEvents();
        // The nanoTime suffix keeps ids distinct, because orders live in static server state and
        // in stored SharedData between tests.
        String orderId = "t3order" + System.nanoTime();
        // A one-element array lets the anonymous callback hand back its answer; non-null means the
        // report finished, whether it succeeded or failed.
        final String[] answer = {null};
        PayApi.client(orderId, 1, 0, false, callback(answer));
        assertTrue("订单没有上报", waitFor(() -> answer[0] != null, 5000));
        // The server stub records the reported order as not yet delivered (deliveryState 0), and
        // the local store lists it too.
        assertEquals(0, KengServer.orders.get(orderId).optInt("deliveryState", -1));
        assertTrue(SharedData.getString("pay_order_id_manager").contains(orderId));

        // Because a waiting order exists, pay opens the exchange screen; next(game) picks up the
        // activity started from the game.
        KengSDK.getInstance().pay(1);
        PayOrderIDExchangeActivity screen = next(game);
        Button button = exchangeButton(screen, orderId);
        assertEquals("兑换", button.getText().toString());
        button.performClick();

        assertTrue("游戏没有收到发货", waitFor(() -> events.contains("pay:true:1"), 5000));
        // Exactly one pay event, so the delivery reached the game once.
        assertEquals("[pay:true:1]", events.toString());
        // State 1 is delivered, the same value the later tests check after a delivered answer.
        assertEquals(1, OrderManager.getOrderIDDataAt(orderId).state);
        assertEquals("订单已发货成功，请进入游戏查看道具发放情况！", ShadowToast.getTextOfLatestToast());
        assertFalse(OrderManager.hasWaiting());
    }

    /** 兑换的其它回答：无效订单移除，已发货订单记为已发货（不再通知游戏），签名错误保持待兑换；状态存入 SharedData */
    @Test
    public void exchangeAnswersInvalidDeliveredAndSignError() {
        GameActivity game = startGame();
        initPay();
        List<String> events = recordPayEvents();
        long n = System.nanoTime();
        String invalid = "t3invalid" + n, delivered = "t3done" + n, badSign = "t3%41sign" + n;
        // All three start as local waiting orders for commodities 1 to 3. Only the delivered one
        // is then reported to the server, as already delivered; the invalid one is never reported.
        OrderManager.pushOrderID(invalid, 1, 0);
        OrderManager.pushOrderID(badSign, 2, 0);
        OrderManager.pushOrderID(delivered, 3, 0);
        Map<String, Object> report = new HashMap<String, Object>();
        report.put("orderId", delivered);
        report.put("commodityId", 3);
        report.put("deliveryState", 1);
        final String[] answer = {null};
        PayApi.client(report, callback(answer));
        assertTrue(waitFor(() -> answer[0] != null, 5000));

        KengSDK.getInstance().openPayOrderIDExchange();
        PayOrderIDExchangeActivity screen = next(game);

        // Both buttons are fetched before any click, so the checks below read the same row views
        // after the list refreshes.
        Button invalidButton = exchangeButton(screen, invalid);
        Button deliveredButton = exchangeButton(screen, delivered);
        invalidButton.performClick();
        assertTrue(waitFor(() -> "订单无效！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull("无效订单应移除", OrderManager.getOrderIDDataAt(invalid));
        assertEquals("订单无效", invalidButton.getText().toString());
        assertEquals("结果只改所点的那一行", "兑换", deliveredButton.getText().toString());

        // 已移除的订单再点兑换（测试支付模式下也一样）：提示订单数据异常
        DebugTools.showDebugTools();
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_btntest).performClick();
        try {
            assertTrue(KengSDK.getInstance().isTestPay());
            // The invalid order was removed above, so its stale button no longer finds any order
            // data.
            invalidButton.performClick();
            assertEquals("订单数据异常！", ShadowToast.getTextOfLatestToast());
        } finally {
            ShadowDialog.getLatestDialog().findViewById(R.id.pay_btntest).performClick();
        }

        // The button is fetched again through exchangeButton, which repopulates the list rows.
        exchangeButton(screen, delivered).performClick();
        assertTrue(waitFor(() -> "订单已经完成兑换，无法二次发货！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(1, OrderManager.getOrderIDDataAt(delivered).state);

        // 服务器按解码后的路径核验，与客户端签的 orderId 不同：签名错误
        exchangeButton(screen, badSign).performClick();
        assertTrue(waitFor(() -> "订单签名异常！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(0, OrderManager.getOrderIDDataAt(badSign).state);
        // None of the three answers notifies the game.
        assertTrue(events.isEmpty());

        // Reloading from SharedData shows the removal and both states were stored, not just held
        // in memory.
        OrderManager.init();
        assertNull(OrderManager.getOrderIDDataAt(invalid));
        assertEquals(1, OrderManager.getOrderIDDataAt(delivered).state);
        assertEquals(0, OrderManager.getOrderIDDataAt(badSign).state);
    }

    /** 支付结果遇到本地待发货订单：向服务器核验，可发货则告诉游戏已支付并记为已发货，服务器不认识则移除并告诉游戏未支付 */
    @Test
    public void payResultVerifiesLocalOrder() {
        startGame();
        initPay();
        List<String> events = recordPayEvents();
        long n = System.nanoTime();
        String known = "t3known" + n, unknown = "t3unknown" + n;
        final String[] answer = {null};
        // The known order is reported to the server for commodity 4; the unknown one exists only
        // locally, for commodity 3.
        PayApi.client(known, 4, 0, false, callback(answer));
        assertTrue(waitFor(() -> answer[0] != null, 5000));
        OrderManager.pushOrderID(unknown, 3, 0);

        // Both results arrive as unpaid, so the outcome comes only from server verification of the
        // matching local order.
        KengSDKEvents._getPayListener().onPostPay(false, 4);
        KengSDKEvents._getPayListener().onPostPay(false, 3);

        assertTrue("支付结果没有到达：" + events, waitFor(() -> events.size() == 2, 5000));
        // Checked with contains rather than list order, since the two verifications complete
        // independently.
        assertTrue(events.contains("pay:true:4"));
        assertTrue(events.contains("pay:false:3"));
        assertEquals(1, OrderManager.getOrderIDDataAt(known).state);
        assertNull(OrderManager.getOrderIDDataAt(unknown));
    }

    /** 签名：PayApi 上报的 sign 为按 key 排序的 k=v 以 & 连接再接签名 key 的 MD5（大写）；核验用同一签名，服务器接受 */
    @Test
    public void ordersAreSignedAsTheServerChecks() throws Exception {
        // Runs without startGame, exercising PayApi directly against the server stub.
        String orderId = "t3sign" + System.nanoTime();
        Map<String, Object> report = new HashMap<String, Object>();
        report.put("orderId", orderId);
        report.put("deliveryState", 0);
        report.put("commodityId", 2);
        final String[] answer = {null};
        PayApi.client(report, callback(answer));
        assertTrue(waitFor(() -> answer[0] != null, 5000));
        // Keys are sorted, not taken in HashMap order: commodityId, deliveryState, orderId give
        // "commodityId=2&deliveryState=0&orderId=<id>", then the signing key is appended and the
        // whole string is hashed as UTF-8.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(
                ("commodityId=2&deliveryState=0&orderId=" + orderId + "YOUR_SIGN_KEY").getBytes(StandardCharsets.UTF_8));
        // %032X pads to 32 uppercase hex digits, keeping leading zeros that BigInteger would
        // otherwise drop.
        assertEquals(String.format("%032X", new BigInteger(1, md5)), KengServer.orders.get(orderId).getString("sign"));

        // Zero means not yet answered; onError stores -1, so the wait also ends on a failed call.
        final int[] codes = {0, 0};
        PayApi.verify(orderId, code(codes, 0));
        PayApi.verify("t3nosuch" + System.nanoTime(), code(codes, 1));
        assertTrue(waitFor(() -> codes[0] != 0 && codes[1] != 0, 5000));
        assertEquals(StatusCode.DELIVER, codes[0]);
        assertEquals(StatusCode.NOT_EXIST, codes[1]);
    }

    /**
     * Stores the code of the i-th verification, or -1 on error.
     */
    private static ResultCallback code(final int[] codes, final int i) {
        return new ResultCallback() {
            public void onCallBack(int code, String msg) { codes[i] = code; }
            public void onError(int code, String msg) { codes[i] = -1; }
        };
    }

    /**
     * populateItems makes Robolectric build the adapter's row views so a row can be searched by
     * its order-id text. An unlisted order fails the test with that id in the message.
     */
    private static Button exchangeButton(Activity screen, String orderId) {
        ListView list = (ListView) screen.findViewById(R.id.payorder_listview);
        shadowOf(list).populateItems();
        View row = shadowOf(list).findItemContainingText(orderId);
        if (row == null) {
            throw new AssertionError("兑换界面没有列出订单 " + orderId);
        }
        return (Button) row.findViewById(R.id.payorder_listview_button);
    }

    /**
     * Stores the answer message, prefixing "error:" on failure, so the waiting test can see either
     * outcome.
     */
    private static ResultCallback callback(final String[] answer) {
        return new ResultCallback() {
            public void onCallBack(int code, String msg) { answer[0] = msg; }
            public void onError(int code, String msg) { answer[0] = "error:" + msg; }
        };
    }
}
