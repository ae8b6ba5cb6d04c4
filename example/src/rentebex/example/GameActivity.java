/*
 * Sample host screen that shows how a game wires in KengSDK. onCreate calls KengSDK.init with this
 * activity and then registers listeners on KengSDKEvents for interstitial, banner, video, payment,
 * ad-init and general callbacks. Each of these listeners only writes the event to Logcat. After
 * that, onCreate calls initCore on the SDK instance. Every lifecycle, intent, activity-result and
 * permission-result callback first runs the Activity superclass and then forwards the same
 * arguments to the KengSDK instance.
 */
package rentebex.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import rentebex.core.KengSDK;
import rentebex.core.KengSDKEvents;
import sdk.callback.AdListener;
import sdk.callback.OperationCallback;
import sdk.callback.PayQueryListener;
import sdk.callback.RewardAdListener;
import sdk.callback.SimpleCallback;

/**
 * 示例游戏界面：KENG_ACTIVITY 指向它，只做宿主游戏接入 KengSDK 的部分
 */
public class GameActivity extends Activity {

    /**
     * StartApp only echoes log tags that begin with KengGame or KengSDK, so a different tag here
     * would drop these lines from its console output.
     */
    private static final String TAG = "KengGame";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call comes first; the listeners are set after it and initCore last, so every
        // listener is already registered when initCore runs.
        KengSDK.init(this);
        // One GameAdListener class serves both interstitial and banner ads; the label passed in is
        // the only thing that tells their log lines apart.
        KengSDKEvents.setInterstitialAdListener(new GameAdListener("插屏"));
        KengSDKEvents.setBannerAdListener(new GameAdListener("横幅"));
        // RewardAdListener adds onReward and onChannel to the request, show and error events; each
        // handler here only logs.
        KengSDKEvents.setVideoAdListener(new RewardAdListener() {
            public void onDataResuest() { Log.i(TAG, "视频广告请求"); }
            public void onShow() { Log.i(TAG, "视频广告展示"); }
            public void onReward() { Log.i(TAG, "视频广告奖励"); }
            public void onError(int code, String msg) { Log.i(TAG, "视频广告错误：" + code + " " + msg); }
            public void onChannel() { Log.i(TAG, "视频广告取消"); }
        });
        // Query and pay outcomes both arrive as a success flag plus an id, and errors as a code
        // plus a message; all three handlers only log.
        KengSDKEvents.setPayListener(new PayQueryListener() {
            public void onPostQuery(Boolean isSuccess, int id) { Log.i(TAG, "补单查询：" + id + " " + isSuccess); }
            public void onPostPay(Boolean isSuccess, int id) { Log.i(TAG, "支付结果：" + id + " " + isSuccess); }
            public void onPostError(int code, String msg) { Log.i(TAG, "支付错误：" + code + " " + msg); }
        });
        KengSDKEvents.setAdInitListener(new OperationCallback() {
            public void onSuccess() { Log.i(TAG, "广告初始化完成"); }
            public void onError(int code, String msg) { Log.i(TAG, "广告初始化失败：" + code + " " + msg); }
        });
        KengSDKEvents.setCommonCallListener(new SimpleCallback() {
            public void onSuccess() { Log.i(TAG, "通用回调成功"); }
            public void onError(int code, String msg) { Log.i(TAG, "通用回调失败：" + code + " " + msg); }
        });
        KengSDK.getInstance().initCore();
        Log.i(TAG, "游戏界面已启动");
    }

    /**
     * Static nested class, so it holds no reference to the activity; the type label is put in
     * front of each fixed message it logs.
     */
    private static class GameAdListener implements AdListener {
        private final String type;

        GameAdListener(String type) {
            this.type = type;
        }

        public void onShow() { Log.i(TAG, type + "广告展示"); }
        public void onError(int code, String msg) { Log.i(TAG, type + "广告错误：" + code + " " + msg); }
        public void onDataResuest() { Log.i(TAG, type + "广告请求"); }
        public void onClose() { Log.i(TAG, type + "广告关闭"); }
        public void onClick() { Log.i(TAG, type + "广告点击"); }
    }

    @Override
    protected void onStart() { super.onStart(); KengSDK.getInstance().onStart(); }

    @Override
    protected void onResume() { super.onResume(); KengSDK.getInstance().onResume(); }

    @Override
    protected void onPause() { super.onPause(); KengSDK.getInstance().onPause(); }

    @Override
    protected void onStop() { super.onStop(); KengSDK.getInstance().onStop(); }

    @Override
    protected void onRestart() { super.onRestart(); KengSDK.getInstance().onRestart(); }

    @Override
    protected void onDestroy() { super.onDestroy(); KengSDK.getInstance().onDestroy(); }

    /**
     * The new intent goes to the SDK unchanged; this activity does not call setIntent itself.
     */
    @Override
    protected void onNewIntent(Intent intent) { super.onNewIntent(intent); KengSDK.getInstance().onNewIntent(intent); }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is forwarded, not only the ones this activity issued, so any
        // filtering is left to the SDK.
        KengSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result is passed on in the same way, with the arrays untouched.
        KengSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
