/*
 * Shows a splash layout, gets the runtime permissions it asks for, then loads configuration, waits
 * three seconds and moves on to a launch ad and the next screen. Below API 23 it calls initApp
 * directly. Otherwise a PermissionHelper holds the permission list and calls initApp through its
 * listener once permissions are applied, or initApp runs at once if all are already granted. Each
 * branch of showStartAd, and both ad callbacks, ends in startIntroductoryPages. The two result
 * overrides pass system permission results to the helper so it can finish its work.
 */
package rentebex.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import sdk.callback.SimpleCallback;
import sdk.util.DebugLog;
import sdk.util.AppContext;
import sdk.util.KengLog;
import sdk.util.SharedData;
import app.pay.PermissionHelper;
import app.pay.AdConfigManager;
import app.pay.PermissionItem;
import app.pay.StartAdHandler;
import sdk.ads.ActivityInitializer;
import app.addiction.Addiction;
import sdk.config.PayCodeConfig;

import java.util.ArrayList;

import rentebex.baseframe.kengsdk.R;

public class StartupPageActivity extends KengBaseActivity {
    /**
     * Created only on API 23 and up; it stays null on older releases.
     */
    PermissionHelper myPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rentebex_start_vertical);

        //初始化应用上下文
        AppContext.init(this);

        //隐藏底栏
        this.hideBottomUIMenu();

        // Runtime permissions exist only from Android 6.0 (API 23), so older releases skip the
        // request step entirely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            initApp();
        } else {

            KengLog.log("请求获取基础权限！");

            ArrayList<PermissionItem> array = new ArrayList<PermissionItem>();

            // When the meta-data value is "use" (the default is "unuse" when it is absent),
            // phone-state and storage are requested too; the network permission is added in every
            // case.
            if (AppContext.getMetaDataKey("KENGSDK_UN_AUTHENTICATION", "unuse").equals("use")) {
                array.add(new PermissionItem("电话", Manifest.permission.READ_PHONE_STATE, "为保障您正常使用云朵游戏的服务，确保游戏服务功能的正常运行，优化游戏产品体验，保障您的账号安全，我们会收集您的设备信息、网络身份识别信息和网络环境信息，包括设备ID、设备类型和版本、系统版本、IP地址、MAC地址、应用ID、网络类型等信息。", 101));
                array.add(new PermissionItem("存储空间", Manifest.permission.WRITE_EXTERNAL_STORAGE, "为保障您正常使用云朵游戏的服务，确保游戏服务功能的正常运行，我们需要您允许我们读写你的存储卡，以方便我们临时保存一些用户临时存档数据、以及游戏的扩展内容。", 100));
            }
            array.add(new PermissionItem("网络请求", Manifest.permission.INTERNET, "为保障您正常使用云朵游戏的服务，确保游戏服务功能的正常运行，我们需要您允许我们访问网络，使应用得到完整的游戏网络服务（不限于网络存档、网络下载）。", 102));

            myPermission = new PermissionHelper(this, array);
            // The listener is registered before the grant check so it is already in place when
            // applyPermissions completes.
            myPermission.setOnApplyPermissionListener(new PermissionHelper.OnApplyPermissionListener() {
                @Override
                public void onAfterApplyAllPermission() {
                    KengLog.log("权限已应用！");
                    initApp();
                }
            });

            if (myPermission.isAllRequestedPermissionGranted()) {
                KengLog.log("已获得基本权限！");
                initApp();
            } else {
                KengLog.log("正在申请基本权限！");
                myPermission.applyPermissions();
            }

        }

        // Reset each time this screen is created, whatever path the permission step takes.
        SharedData.updateKey("k_click_Notice","unclick");

    }

    /**
     * Starts fetching pay-code and ad-plan configuration through static calls; initApp runs this
     * before scheduling the ad.
     */
    public void getData(){
        PayCodeConfig.getPayCodeData();
        AdConfigManager.getAdPlanData();
    }

    public void initApp() {

        KengLog.log("initApp");

        // checkPermiss does work only when DebugLog.isDebug is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermiss();
        }

        getData();

        //延时
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KengLog.log("启动页关闭");

                showStartAd();

            }
        }, 3000);
    }

    /**
     * Only in debug mode, reads the permissions the package declares and logs the package name, or
     * logs a note when that list cannot be read. A missing package is printed, not thrown.
     */
    private void checkPermiss() {
        if (DebugLog.isDebug) {
            PackageManager pm = getPackageManager();
            try {
                PackageInfo info = pm.getPackageInfo(this.getPackageName(), PackageManager.GET_PERMISSIONS);
                String[] packagePermissions = info.requestedPermissions;
                Log.i("name", info.packageName);

                if (packagePermissions != null) {

                    for (int i = 0; i < packagePermissions.length; i++) {

                    }
                } else {
                    KengLog.log("权限配置[无法读取]");
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void showStartAd() {
        // Without consent to the privacy agreement, neither the ad request nor the
        // ActivityInitializer call is made.
        if (Addiction.isAgreeToPrivacyAgreement()) {
            ActivityInitializer.initAddictionApplictionInit(this);
            KengLog.log("开屏广告调起展示");
            // Both callbacks move on to the next screen, so a failed ad does not stop startup.
            StartAdHandler.getInstance().requestOtherStartAd(new SimpleCallback() {
                @Override
                public void onSuccess() {
                    KengLog.log("广告调起展示成功");
                    startIntroductoryPages();
                }
                @Override
                public void onError(int errorCode, String msg) {
                    KengLog.log("广告调起展示失败，错误代码："+errorCode+"，错误信息："+msg);
                    startIntroductoryPages();
                }
            });
        } else {
            KengLog.log("开屏广告：未同意隐私协议，忽略展示");
            //跳转界面
            startIntroductoryPages();
        }
    }

    public void startIntroductoryPages() {
        // Finishing before starting the next screen removes the splash from the back stack, so
        // Back from the next screen does not return here.
        finish();

        //判断是否使用KENGSDK的防沉迷
        if(AppContext.getMetaDataKey("KENGSDK_UN_AUTHENTICATION","unuse").equals("use")){
            //跳转界面
            AppContext.runActivity(AppContext.getMetaDataKey("KENG_ACTIVITY"));
        }else{
            Intent mainIntent = new Intent(this, AuthenticationActivity.class);
            startActivity(mainIntent);
        }

        ((Activity) AppContext.getContext()).overridePendingTransition(R.anim.alpha_anim_in, R.anim.alpha_anim);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards to the helper so it can re-check grants and fire its listener.
        myPermission.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The helper matches the request code to its own request before deciding whether all
        // permissions were granted.
        myPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
