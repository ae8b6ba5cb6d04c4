/*
 * Base class for the Robolectric tests. It starts the local server once per test class, resets
 * payment results and analytics records before each test, and stops the shared Volley queue after
 * each test. Volley delivers responses through the main looper, so waitFor and settle repeatedly
 * idle that looper in 50 ms steps against a real-time deadline, and every helper that awaits an
 * asynchronous result goes through them. Other helpers build activities, read the latest dialog,
 * set manifest meta-data, count SDK log lines and filter server reports by device.
 */
package rentebex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.tendcloud.tenddata.TalkingDataGA;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.pay.HttpApi;
import app.pay.PayHandler;
import rentebex.activitys.KengBaseActivity;
import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDK;
import rentebex.core.KengSDKEvents;
import rentebex.example.GameActivity;
import sdk.callback.PayQueryListener;
import sdk.config.PayCodeConfig;
import sdk.util.AppContext;
import stubs.server.KengServer;

/**
 * 测试公共部分：服务器替代品、主线程消息循环、游戏界面启动
 */
@RunWith(RobolectricTestRunner.class)
public abstract class KengHarness {

    /**
     * Per class, not per test, so every test in a class talks to the same server and shares its
     * state.
     */
    @BeforeClass
    public static void startServer() {
        KengServer.start();
    }

    @Before
    public void resetStandIns() {
        // Both results default to false, so a test that needs a successful login or pay must set
        // them itself.
        MiCommplatform.payResult = false;
        MiCommplatform.loginResult = false;
        TalkingDataGA.records.clear();
    }

    /** 下一个测试如同新启动的应用：停掉共用的请求队列（主线程消息在测试之间清空，未送达的回答会让它挂住同址的请求） */
    @After
    public void stopRequestQueue() throws ReflectiveOperationException {
        // The queue is a private static field reached by reflection; the null check skips tests
        // that never made a request.
        Field queue = HttpApi.class.getDeclaredField("mQueue");
        queue.setAccessible(true);
        if (queue.get(null) != null) {
            ((RequestQueue) queue.get(null)).stop();
            queue.set(null, null);
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void grantPermissions() {
        // Called by startGame and by the launch tests before any activity is built, so the SDK's
        // permission checks pass.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
    }

    /** 运行主线程消息（含延时消息），直到条件成立或超时（真实时间），返回条件结果 */
    protected static boolean waitFor(BooleanSupplier condition, long millis) {
        // The deadline is real time, but each round also advances the looper clock by 50 ms, so
        // delayed messages run. The condition is checked before the deadline, so it is tested at
        // least once even with millis 0. An interrupt returns false.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** 运行主线程消息一段真实时间，让网络回答到达 */
    protected static void settle(long millis) {
        // The condition is always false, so it runs for the full time and the result is dropped.
        waitFor(() -> false, millis);
    }

    /** 游戏界面：KengSDK.init + initCore，等待广告计划与在线参数到达 */
    protected static GameActivity startGame() {
        grantPermissions();
        // setup drives create, start and resume before the real-time settle.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        settle(1500);
        return game;
    }

    /** 打开 from 启动的下一个界面 */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        // getNextStartedActivity consumes the intent, unlike peekNextStartedActivity, so a second
        // next() on the same activity without a new start throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("没有打开下一个界面：" + from.getClass().getName());
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** 一个 SDK 界面作为当前界面（提示框显示在它上面） */
    protected static Activity screen() {
        Activity activity = Robolectric.buildActivity(KengBaseActivity.class).setup().get();
        // Registers the new activity with AppContext before it is returned.
        AppContext.init(activity);
        return activity;
    }

    /** 最近一个提示框（MessageDialog）的正文，没有时为 null */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Unlike GiftCodeTest's helper, this does not check isShowing, so it can read a dialog
        // that has already closed.
        TextView msg = dialog == null ? null : (TextView) dialog.findViewById(R.id.txt_msg);
        return msg == null ? null : msg.getText().toString();
    }

    /** 在游戏界面上初始化支付通道（如 AuthenticationActivity 的 payHandler.init()）并取计费点列表（如 StartupPageActivity） */
    protected static void initPay() {
        KengSDK.payHandler.init();
        PayCodeConfig.getPayCodeData();
        // Product 1 serves as the sign that the list has arrived; after 5 s without it the helper
        // throws an AssertionError.
        if (!waitFor(() -> PayHandler.getInstance().payCodes.getProductData(1) != null, 5000)) {
            throw new AssertionError("计费点列表没有到达");
        }
    }

    /** 以游戏身份接收支付结果，记为 "pay:true:1"、"query:false:1"、"error:404" */
    protected static List<String> recordPayEvents() {
        // A synchronized wrapper, so the list can be read while callbacks add to it.
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        KengSDKEvents.setPayListener(new PayQueryListener() {
            public void onPostQuery(Boolean isSuccess, int id) { events.add("query:" + isSuccess + ":" + id); }
            public void onPostPay(Boolean isSuccess, int id) { events.add("pay:" + isSuccess + ":" + id); }
            public void onPostError(int code, String msg) { events.add("error:" + code); }
        });
        return events;
    }

    /** 本测试内设置清单 meta-data（AppContext.getMetaDataKey 读到它） */
    protected static void setMetaData(String key, String value) {
        // Changes the package info held by Robolectric's package manager; this assumes the
        // manifest already has a metaData bundle, as putString is called on it directly.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    /** SDK 日志（标签 KengSDKv2）中含 part 的条数 */
    protected static int logCount(String part) {
        int n = 0;
        // Counts matching entries, duplicates included, and skips those with a null message;
        // callers that need a change take a count first and compare.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("KengSDKv2")) {
            if (item.msg != null && item.msg.contains(part)) {
                n++;
            }
        }
        return n;
    }

    /** 服务器收到的本设备的客户端上报 */
    protected static List<JSONObject> reportsOf(String deviceId) {
        List<JSONObject> list = new ArrayList<>();
        // Iterates while holding the list's monitor and returns a separate list, so callers can
        // use the result without the lock.
        synchronized (KengServer.clientReports) {
            for (JSONObject body : KengServer.clientReports) {
                if (deviceId.equals(body.optString("deviceId"))) {
                    list.add(body);
                }
            }
        }
        return list;
    }
}
