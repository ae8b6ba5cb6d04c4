/*
 * Robolectric test that runs the SDK start-up flow the way a first-time user would. Before the
 * test, KengServer is started. The test then opens the startup page, accepts the privacy dialog,
 * fills in and submits the real-name dialog, ticks the agreement on the start page and taps start.
 * Finally it prints settings loaded from that server. Screens are chained through next(), which
 * builds whatever activity the previous one started, and waitFor() pumps the main looper between
 * steps. All helpers share the static printed counter, so flushLogs echoes each SDK or game log
 * entry once.
 */
package rentebex.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.pay.AdManager;
import app.pay.PayHandler;
import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDK;
import stubs.server.KengServer;

/**
 * 启动命令：启动服务器替代品，然后在 Robolectric 里像新用户首次启动那样走一遍启动流程，直到游戏界面
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Index of the first ShadowLog entry not yet examined; it only grows, and it is static because
     * the test and every helper read one shared log stream.
     */
    private static int printed = 0;

    @BeforeClass
    public static void startServer() {
        // Runs once before any test, so the SDK's network calls during start-up have a server to
        // answer them; whatever start() returns is printed.
        System.out.println("服务器替代品：" + KengServer.start());
    }

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting these on the shadow application makes permission checks succeed without any
        // system prompt appearing.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);

        Activity activity = Robolectric.buildActivity(rentebex.activitys.StartupPageActivity.class).setup().get();
        screen(activity);
        // The condition is always false, so this waits the full 3.5 s of real time while pumping
        // the looper, letting the startup page's delayed work run and start the next screen.
        waitFor(() -> false, 3500);
        activity = next(activity);

        // 隐私协议：同意
        waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("== 隐私协议弹窗");
        // btn_pos is the button that MessageDialog wires to its ok text, so this click goes
        // through the dialog's listener exactly as a tap would.
        dialog.findViewById(R.id.btn_pos).performClick();

        // 实名认证：姓名、身份证号、勾选协议、提交
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog, 5000);
        // The wait above compares by identity with the privacy dialog, so it ends as soon as any
        // newer dialog appears; the lines below take that dialog to be AuthDialog and use its view
        // ids.
        Dialog auth = ShadowDialog.getLatestDialog();
        System.out.println("== 实名认证弹窗");
        ((EditText) auth.findViewById(R.id.authname_edit)).setText("张三");
        ((EditText) auth.findViewById(R.id.authid_edit)).setText("110101199003071234");
        ((CheckBox) auth.findViewById(R.id.cheakbox)).setChecked(true);
        // userauthen1 triggers AuthDialog.submit, which goes ahead only with a non-empty name, an
        // id of the accepted form and the box ticked, and then fetches the server time before the
        // flow can continue.
        auth.findViewById(R.id.userauthen1).performClick();
        // Lambdas need an effectively final variable, and activity is reassigned below.
        Activity authActivity = activity;
        // peekNextStartedActivity leaves the intent in place, so next() can still take it with
        // getNextStartedActivity.
        waitFor(() -> shadowOf(authActivity).peekNextStartedActivity() != null, 5000);
        activity = next(activity);

        // 游戏开始页：勾选协议，开始游戏
        ((CheckBox) activity.findViewById(R.id.cheakbox)).setChecked(true);
        activity.findViewById(R.id.startgame).performClick();
        activity = next(activity);
        // Gives the game screen's network requests 3 s of real time to be answered before the
        // loaded values are printed below.
        waitFor(() -> false, 3000);
        flushLogs();
        System.out.println("== 已进入游戏界面：" + activity.getClass().getName());
        // Reading from AdManager, KengSDK and PayHandler shows whether each of them received its
        // data from KengServer.
        System.out.println("== 从服务器替代品载入：广告位 INTERSTITIAL_AD 类型 "
                + AdManager.getInstance().plans.getPointConfig("INTERSTITIAL_AD").getType()
                + "，在线参数 IN_REVIEW 审核中=" + KengSDK.getInstance().isInReview()
                + "，计费点 1 = " + PayHandler.getInstance().payCodes.getProductData(1).getName());
    }

    /**
     * Takes and removes the intent that the given activity started, builds its target class
     * through setup(), and prints the new screen's name; the test fails if nothing was started.
     */
    private static Activity next(Activity from) {
        flushLogs();
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("没有打开下一个界面：" + from.getClass().getName());
        }
        Activity activity = Robolectric.buildActivity(loadClass(intent), intent).setup().get();
        screen(activity);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loadClass(Intent intent) {
        try {
            // The class is resolved by name from the intent's component, so the intent must be
            // explicit.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void screen(Activity activity) {
        flushLogs();
        System.out.println("== 界面：" + activity.getClass().getName());
    }

    /** 运行主线程消息（含延时消息），直到条件成立或超时（真实时间），让网络回答到达 */
    private static void waitFor(BooleanSupplier condition, long millis) {
        // The timeout uses the wall clock, while each pass advances the main looper's clock by 50
        // ms but sleeps only 10 ms, so scheduled delays elapse faster than real time; an interrupt
        // ends the wait early.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        flushLogs();
    }

    private static void flushLogs() {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // Starts at printed rather than zero, so entries shown by an earlier call are skipped;
        // every entry advances the counter, including those filtered out below.
        for (; printed < logs.size(); printed++) {
            ShadowLog.LogItem item = logs.get(printed);
            // Only SDK tags and the sample game's tag are echoed, which keeps Android framework
            // logging out of the console.
            if (item.tag.startsWith("KengSDK") || item.tag.startsWith("KengGame")) {
                System.out.println("   [" + item.tag + "] " + item.msg);
            }
        }
    }
}
