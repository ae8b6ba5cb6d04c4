package rentebex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tendcloud.tenddata.TalkingDataGA;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import rentebex.example.GameActivity;
import stubs.server.KengServer;

/**
 * 测试公共部分：服务器替代品、主线程消息循环、游戏界面启动
 */
@RunWith(RobolectricTestRunner.class)
public abstract class KengHarness {

    @BeforeClass
    public static void startServer() {
        KengServer.start();
    }

    @Before
    public void resetStandIns() {
        MiCommplatform.payResult = false;
        MiCommplatform.loginResult = false;
        TalkingDataGA.records.clear();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
    }

    /** 运行主线程消息（含延时消息），直到条件成立或超时（真实时间），返回条件结果 */
    protected static boolean waitFor(BooleanSupplier condition, long millis) {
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
        waitFor(() -> false, millis);
    }

    /** 游戏界面：KengSDK.init + initCore，等待广告计划与在线参数到达 */
    protected static GameActivity startGame() {
        grantPermissions();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        settle(1500);
        return game;
    }

    /** 打开 from 启动的下一个界面 */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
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

    /** 本测试内设置清单 meta-data（AppContext.getMetaDataKey 读到它） */
    protected static void setMetaData(String key, String value) {
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    /** SDK 日志（标签 KengSDKv2）中含 part 的条数 */
    protected static int logCount(String part) {
        int n = 0;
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
