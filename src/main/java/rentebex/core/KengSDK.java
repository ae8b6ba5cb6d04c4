/*
 * Static entry point that a host game uses to reach ads, payment, online settings, login, comment,
 * notice and input screens, and to forward activity lifecycle events. initAppliction must run
 * first: it builds the shared handlers and the single instance, which the init overloads and
 * getInstance only return. init binds the running activity into AppContext. initCore then starts
 * debug overlays and fetches ad plans, and it finishes setup in initCoreAfterAdPlans whatever the
 * fetch result. Several methods cast AppContext.getContext() to Activity.
 */
package rentebex.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import sdk.ad.PlatformCallback;
import sdk.util.AppContext;
import sdk.util.KengLog;
import sdk.util.SharedData;
import app.sdk.nativead.NativeAdManager;
import app.pay.NotchHelper;
import app.pay.AdManager;
import app.pay.ExitHandler;
import app.pay.ActivityLifecycleDispatcher;
import app.pay.ExchangeCodeHandler;
import app.pay.PluginHandler;
import app.pay.AdConfigManager;
import app.pay.UpdateChecker;
import app.pay.PayHandler;
import app.pay.OrderManager;
import app.pay.AnnouncementManager;
import app.pay.ClientReporter;
import app.pay.AppStoreDownloader;
import app.pay.DialogHelper;
import sdk.handlers.OnlineHandler;
import sdk.ads.PayManager;
import sdk.ads.ActivityInitializer;
import sdk.activity.ActivityLifeCycle;
import app.addiction.Addiction;
import sdk.config.AdSlot;
import sdk.config.AdOnlineParams;
import sdk.callback.SdkCallback;
import sdk.listeners.CommonCloseListener;
import sdk.callback.SureListener;
import sdk.callback.JsonCallback;
import sdk.callback.SimpleCallback;
import sdk.listeners.EditTextListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONObject;

import rentebex.activitys.CommentViewActivity;
import rentebex.activitys.DebugAlertDialog;
import rentebex.activitys.EditActivity;
import rentebex.activitys.FloatView;
import rentebex.activitys.NoticeAcyivity;
import rentebex.activitys.PayOrderIDExchangeActivity;
import rentebex.baseframe.kengsdk.R;

public class KengSDK implements ActivityLifeCycle {
    /**
     * showVideoAd sets this to the last requested slot key, or to null when that key was null.
     */
    public static String VideoAdPos;

    private static OnlineHandler onlineHanlder;
    public static PayHandler payHandler;
    private static KengSDK mKengSDK;
    private static PluginHandler pluginHandler;
    private static AppStoreDownloader appStoreHandler;
    private static AnnouncementManager announcementHandler;
    private static UpdateChecker updateHandler;
    private static ExitHandler exitHandler;

    public static File dayFile ;
    public static Timer timer;
    public static String timeDataStr = null;
    public static int timeDateInt = 0;
    public static int limitTime = 0;
    public static String touristModeTimeStr = null;
    public static int touristModeTimeInt = 0;
    public static int touristModelimitTime = 0;
    public static String SDCardRoot = null;
    /**
     * initAppliction sets this from whether a marker file exists at the external storage root.
     */
    private static Boolean _isPhoneDebug = false;

    public static String getVersion() {
        return "1.7.0";
    }

    /**
     * Must run before init, getInstance or any instance method, because it creates mKengSDK and
     * the handlers they use. Calling it again replaces all of them with new objects. KengSDKEvents
     * is initialised before its listener is read into AppContext.
     */
    public static void initAppliction() {
        KengSDKEvents.init();
        AppContext.commonCallListener = KengSDKEvents._getCommonCallListener();
        onlineHanlder = new OnlineHandler();
        payHandler = new PayHandler();
        mKengSDK = new KengSDK();
        pluginHandler = new PluginHandler();
        appStoreHandler = new AppStoreDownloader("appstore_pkgname.json");
        announcementHandler = new AnnouncementManager();
        // Ends with a separator so the marker file name can be appended directly.
        SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator;
        File isDebug = new File(SDCardRoot+"android.rentebex.debug.test");
        _isPhoneDebug = isDebug.exists();
    }

    /**
     * Casts context to Activity, so an Application context throws ClassCastException. Returns null
     * if initAppliction has not run.
     */
    public static KengSDK init(Context context, Bundle savedInstanceState) {

        AppContext.init(context, savedInstanceState);
        ActivityInitializer.initActivity((Activity) context);
        NotchHelper.notch(context);
        return mKengSDK;
    }

    public static KengSDK init(Context context) {
        AppContext.init(context);
        ActivityInitializer.initActivity((Activity) context);
        NotchHelper.notch(context);
        return mKengSDK;
    }

    public static KengSDK getInstance() {
        return mKengSDK;
    }

    private KengSDK() {
        KengLog.log("KengSDK init start!");
    }

    /**
     * Returns the online value for key, or defulat when the handler has none.
     */
    public String getOnlineData(String key, String defulat) {
        String v = onlineHanlder.getOnlieValue(key);
        if (v == null) {
            v = defulat;
        }
        return v;
    }

    /**
     * Returns 0 if the package manager cannot find this app's own package.
     */
    public int getAppVersion() {
        int versionCode = 0;
        try {

            PackageManager packageManager = AppContext.getContext().getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(AppContext.getContext().getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public AdOnlineParams getAdParamsConfig(String pos) {
        return onlineHanlder.getAdParmasConfig(pos);
    }

    public void clearAdIntervalCount(String adPos) {

        // Resets the counter only for a configured slot; an unknown slot does nothing.
        AdSlot point = AdManager.getInstance().plans.getPointConfig(adPos);
        if (point != null) {
            point.clearCount();
        }
    }

    /**
     * A key that is configured as an ad slot is answered by its plan's availability for the slot
     * type. Any other key falls back to the online switch value.
     */
    public Boolean isOpen(String key) {
        AdSlot point = AdManager.getInstance().plans.getPointConfig(key);
        if (point != null) {
            return point.plan.isAvailable(point.getType());
        }

        return onlineHanlder.getSwitchOnlineValue(key);
    }

    /**
     * When order data is stored under this payid, the pending-order exchange screen opens instead
     * of a new payment starting.
     */
    public void pay(int payid) {
        if (OrderManager.getOrderIDDataAt(payid) != null)
        {
            openPayOrderIDExchange();
            return;
        }
        PayHandler.getInstance().pay(payid);
    }

    public boolean isInReview() {
        // A missing value counts as in review. When a value is present, only "1" counts, so "0" or
        // any other string means not in review.
        String v = onlineHanlder.getSystemOnlineValue("IN_REVIEW");
        if (v == null) {
            return true;
        }
        return  "1".equals(v);
    }

    public boolean isTestPay()
    {
        return DebugAlertDialog.getIsTestPay();
    }
    public void showAd(String adPos) {
        AdManager.getInstance().showAd(adPos);
    }

    public void showVideoAd(String key) {
    	KengLog.log("输出从游戏那边传过来的广告位："+key);
    	// Cleared first so that a null key leaves this null instead of keeping the previous slot.
    	VideoAdPos=null;
    	if(key!=null){
    		VideoAdPos=key;
    		AdManager.getInstance().showVideoAd(key);
    	}
    }
    public void showVideoStart() {
    }
    public Boolean isAvailable(String key) {
        KengLog.log("输出游戏传入的广告位可用性："+key+":"+AdManager.getInstance().isAvailable(key));
        return AdManager.getInstance().isAvailable(key);
    }

    public void exit() {
        // exitHandler is created in initCoreAfterAdPlans, so exit does nothing until that has run.
        if (exitHandler != null) {
            exitHandler.exit();
        }
    }

    public Boolean isNotch() {
        return NotchHelper.isNotch() ;
    }
    public void showBannerAd(String adPos) {
        AdManager.getInstance().showBannerAd(adPos);
    }

    public void closeBanner() {
        AdManager.getInstance().closeBannerAd();
    }

    public AppStoreDownloader getAppStore() {
        return appStoreHandler;
    }
    public AnnouncementManager getAnnouncemen() {
        return announcementHandler;
    }
    public Boolean isPhoneDebug()
    {
        return _isPhoneDebug ;
    }


    public static FloatView floatview1;
    public static FloatView floatview2;

    /**
     * The float views are reset first. On the debug device two are added a second later, with the
     * second one hidden, provided the activity is not finishing. Setup continues in
     * initCoreAfterAdPlans on both success and error, so a failed ad-plan fetch does not block it.
     */
    public void initCore() {
        floatview1 = null;
        floatview2 = null;

        if (isPhoneDebug()) {
            KengLog.warring("当前为测试设备");
            // new Handler() binds to the calling thread's Looper, so initCore must be called on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    WindowManager wm = (WindowManager) AppContext.getContext().
                            getSystemService(Context.WINDOW_SERVICE);

                    //窗口的宽度
                    int screenWidth = wm.getDefaultDisplay().getWidth();

                    if (!((Activity) AppContext.getContext()).isFinishing())
                    {
                        KengSDK.floatview1 = new FloatView((Activity)AppContext.getContext(), 50, 50);
                        // Places the second view 270 pixels left of the right edge; for example,
                        // at x 810 on a screen 1080 pixels wide.
                        KengSDK.floatview2 = new FloatView((Activity)AppContext.getContext(), screenWidth - 270,50);

                        KengSDK.floatview2.setVisibility(View.GONE);
                    }
                };
            }, 1000);
        }

        AdConfigManager.getAdPlanData(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                initCoreAfterAdPlans();
            }

            @Override
            public void onError(String error) {
                initCoreAfterAdPlans();
            }
        });
    }

    /**
     * AdManager is initialised only after the plans fetch has returned. exitHandler and
     * updateHandler exist only from here on, so exit and cheakUpdate depend on this having run.
     */
    private void initCoreAfterAdPlans() {

        Addiction.start();
        ClientReporter.reportClientAction();
        AdManager.getInstance().init();
        exitHandler = new ExitHandler();
        // Automatic login happens only when the manifest meta-data says "use" and Addiction
        // requests it. The stored flag is set to 0 before login so the login does not repeat.
        if (AppContext.getMetaDataKey("USE_THIRD_PARTY_LOGIN", "unuse").equals("use")) {
            if (Addiction.isNeedKengSdkLogin()) {
                SharedData.updateKey("isNeedKengSdkLogin", 0);
                login();
            }
        }
        if (AppContext.getMetaDataKey("KENGSDK_INIT_PAY_CORE", "unuse").equals("use")) {
            payHandler.init();
        }
        updateHandler = new UpdateChecker();
        pluginHandler.init();
        // Clears the input state that showInput stores.
        mCmmonCloseListener=null;
        mEditTextListener=null;
        mHintText=null;
        mWordNumber=0;
        // Native ads are initialised half a second after the rest, on this thread's Looper.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                NativeAdManager.init();
            }
        }, 500);

    }

    /**
     * Needs initCoreAfterAdPlans to have run first, because that is where updateHandler is
     * created.
     */
    public void cheakUpdate() {
        updateHandler.cheakUpdate();
    }

    /**
     * Asks each extension platform in order and stops at the first whose onLogin returns TRUE;
     * null entries and other answers are skipped. If no platform accepts, the result of the plugin
     * "login" call is returned.
     */
    public boolean login() {

        ArrayList<PlatformCallback> _list = PayManager.getExtendPayList();
        if (_list.size() != 0) {
            for (final PlatformCallback pay : _list) {
                if (pay == null || !Boolean.TRUE.equals(pay.onLogin()))
                    continue;
                return true;
            }
        }

        return PluginHandler.getInstance().call("login");
    }

    public PluginHandler getPlugin() {
        return pluginHandler;
    }

    //回调监听
    public static SimpleCallback loginViewCallLintener = null;
    /**
     * Uses the same platform loop as login but has no plugin fallback, so it returns false when no
     * platform accepts. The listener goes into a static field before the loop.
     */
    public boolean loginCall(SimpleCallback commonCallListener) {
        loginViewCallLintener = commonCallListener;
        ArrayList<PlatformCallback> _list = PayManager.getExtendPayList();
        if (_list.size() != 0) {
            for (final PlatformCallback pay : _list) {
                if (pay == null || !Boolean.TRUE.equals(pay.onLogin()))
                    continue;
                return true;
            }
        }
        return false;
    }
    // 点击关闭事件
    public static CommonCloseListener mCmmonCloseListener2;

    // 留言评论模块
    public void openCommentView(String key,String level){
        // Opens the comment screen without a token.
        openCommentView(key,level,null);
    }
    /**
     * Stores the close listener in a static field, replacing any earlier one, and then opens the
     * screen.
     */
    public void openCommentView(String key,String level,String token,CommonCloseListener listern){
        mCmmonCloseListener2=listern;
        openCommentView(key,level,token);
    }
    public void openCommentView(String key,String level,String token){
    	// Logs only whether a token was given, never its value.
    	KengLog.log("~~~~~~~输出游戏传过来的token:"+(token != null ? "***" : null));
        Intent intentCv = new Intent(AppContext.getContext(), CommentViewActivity.class);
        intentCv.putExtra("token",token);
        intentCv.putExtra("levelKey", key);
        intentCv.putExtra("group", level);
        ((Activity)AppContext.getContext()).startActivity(intentCv);
        //activit动画
        ((Activity)AppContext.getContext()).overridePendingTransition(R.anim.comment_enter,R.anim.comment_exit);
    }
    // 打开更多游戏界面
    public void openMoreGame() {
        // Stops at the first platform that handles the request. If no platform does, nothing
        // happens.
        ArrayList<PlatformCallback> _list = PayManager.getExtendPayList();
        if (_list.size() != 0 && _list != null) {
            for (final PlatformCallback pay : _list) {
                if (pay == null || !pay.onOpenMoreGame())
                    continue;
                return;
            }
        }

    }
    // 打开兑换码接口
    public void showExchangeCode(SdkCallback exchangeCodeListener) {
        ExchangeCodeHandler.getInstance().showExchangeCode(exchangeCodeListener);
    }
    public void openAnnouncement(){//打开公告

        Intent intent = new Intent(AppContext.getContext(),NoticeAcyivity.class);
        AppContext.getContext().startActivity(intent);
    }
    /**
     * Opens the order list only when OrderManager has waiting orders; otherwise it only logs.
     */
    public void openPayOrderIDExchange(){//打开道具兑换界面
        if (OrderManager.hasWaiting())
        {
            KengLog.log("调起订单列表");
            PayOrderIDExchangeActivity.show();
        }

        else
        {
            KengLog.log("当前没有未发放道具的订单！");
        }
    }
    public boolean isCanPay(){//能否支付
        // Payment is possible exactly when a default pay channel exists.
        return PayManager.getDefaultPay() != null;
    }

    // 弹出模式化输入窗
    public void showModelInputView(String inputTitle, String inputHintText,int mWordNumber,SureListener listener){
        // Passes the caller's title, hint, word limit and listener to the shared dialog helper,
        // together with fixed confirm and cancel labels.
        DialogHelper.getInstance().showEditDialog(inputTitle,inputHintText, "确定","取消",mWordNumber,listener);
    }

    // 编辑按钮
    public static String mHintText;
    /**
     * showInput holds the input settings in these static fields, and initCoreAfterAdPlans resets
     * them.
     */
    public static int mWordNumber;

    public static CommonCloseListener mCmmonCloseListener;//关闭按钮回调监听
    public static EditTextListener mEditTextListener;//编辑框回调监听

    /**
     * Stores the hint, limit and listeners in static fields, replacing any values from an earlier
     * call, before it starts EditActivity. The context must be an Activity for the transition
     * cast.
     */
    public void showInput(String hintText,int wordNumber,CommonCloseListener cmmonCloseListener,EditTextListener editTextListener){

        mHintText = hintText;
        mWordNumber =wordNumber;
        mCmmonCloseListener = cmmonCloseListener;
        mEditTextListener = editTextListener;

        Intent intent = new Intent(AppContext.getContext(),EditActivity.class);
        AppContext.getContext().startActivity(intent);
        ((Activity)AppContext.getContext()).overridePendingTransition(R.anim.activityopen_anim,0);
    }

    // 生命周期回调转发
    @Override
    public void onResume() {
        // Each lifecycle method logs its name and forwards to the shared dispatcher; the host
        // activity has to call them itself.
        KengLog.log("onResume");
        ActivityLifecycleDispatcher.getInstance().onResume();
    }

    @Override
    public void onPause() {
        KengLog.log("onPause");
        ActivityLifecycleDispatcher.getInstance().onPause();
    }

    @Override
    public void onDestroy() {
        KengLog.log("onDestroy");
        ActivityLifecycleDispatcher.getInstance().onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        KengLog.log("onNewIntent");
        ActivityLifecycleDispatcher.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        KengLog.log("onActivityResult");
        ActivityLifecycleDispatcher.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        KengLog.log("onStart");
        ActivityLifecycleDispatcher.getInstance().onStart();
    }

    @Override
    public void onStop() {
        KengLog.log("onStop");
        ActivityLifecycleDispatcher.getInstance().onStop();
    }

    public Boolean isV3Support() {
        // True unless the meta-data value is "close". A missing key defaults to "close", so a
        // missing key means unsupported.
        return !"close".equals(AppContext.getMetaDataKey("KENG_V3_APPKEY", "close"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        KengLog.log("onRequestPermissionsResult");
        ActivityLifecycleDispatcher.getInstance().onRequestPermissionsResult(requestCode, permissions,
                grantResults);
    }
    //onRestart
    @Override
    public void onRestart() {
        KengLog.log("ononRestartResume");
        ActivityLifecycleDispatcher.getInstance().onRestart();
    }

}
