/*
 * Application subclass that runs SDK setup only in the main process, taken as the process whose
 * name equals the package name or whose name cannot be found. init installs MultiDex, sets up
 * AppContext, then initializes the SDK modules in a fixed order. Last, initKSDK logs app details
 * and, in debug mode, checks content-provider authorities against the package name.
 */
package rentebex.activitys;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.support.multidex.MultiDex;

import com.download.library.DownloadImpl;

import sdk.util.DebugLog;
import sdk.util.AppContext;
import sdk.util.SdkCore;
import sdk.util.KengLog;
import sdk.util.SharedData;
import app.pay.AdManager;
import app.pay.ExchangeCodeHandler;
import app.pay.PluginHandler;
import app.pay.PayHandler;
import app.pay.OrderManager;
import app.pay.DialogHelper;
import sdk.ads.ActivityInitializer;

import rentebex.core.KengSDK;

public class ZAppliction extends TransferApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Android creates the Application in every process of the app, so onCreate runs once per
        // process and the name decides whether to set up.
        String processName = AppContext.getProcessName(this, android.os.Process.myPid());
        KengLog.log("ZAppliction onCreate from " + processName);

        //屏蔽多进程初始化
        if (processName == null || processName.equals(this.getPackageName())) {
            init();
        }
    }

    private void init() {
        MultiDex.install(AppContext.getContext());
        // AppContext, SdkCore and SharedData are set up before the payment, plugin, ad, dialog,
        // exchange-code and order modules; keep this order when adding modules.
        AppContext.init(this);
        ActivityInitializer.initAppliction();
        SdkCore.getInstance().init(this);
        KengSDK.initAppliction();
        SharedData.init(this);
        DownloadImpl.getInstance().with(this);
        PayHandler.initAppliction();
        PluginHandler.initAppliction();
        AdManager.initAppliction();
        DialogHelper.initAppliction();
        ExchangeCodeHandler.initAppliction();
        OrderManager.init();
        initKSDK();
    }

    private void initKSDK(){
        // Runs before the logging below and before the DebugLog.isDebug check further down.
        DebugLog.init();

        KengLog.log("应用启动[" + android.os.Process.myPid() + "]");



        PackageInfo pkg = null;
        try {
            // Flags 0 asks for basic package info only. On failure pkg stays null and the name
            // keeps its default label.
            pkg = getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String appName = "未知应用";

        if (pkg == null) {
        } else {
            appName = pkg.applicationInfo.loadLabel(getPackageManager()).toString();
        }

        KengLog.log("应用名称[" + appName + "]");
        KengLog.log("APPID[" + AppContext.getMetaDataKey("KENG_APPID") + "]");
        KengLog.log("渠道[" + AppContext.getMetaDataKey("KENG_CHANNEL") + "]");
        KengLog.log("TARGETSDK["+getApplicationInfo().targetSdkVersion+"]");
        KengLog.log("VERSIONCODE[" + AppContext.getVersionCode() + "]");
        KengLog.log("PKG[" + getPackageName() + "]");
        // Logs digests of the signing certificate next to the manifest meta-data values.
        KengLog.log("APPSHA1["+AppContext.getSHA1()+"]");
        KengLog.log("APPSHA256["+AppContext.getSHA256()+"]");
        KengLog.log("KengSDK版本["+ KengSDK.getVersion()+"(v2)]");
        KengLog.log("网络状态["+ AppContext.getNetworkType()+"]");
        KengLog.log("KengSDKV3支持["+KengSDK.getInstance().isV3Support()+"]");

        //检验配置
        if (DebugLog.isDebug) {
            try {
                PackageManager pm = getPackageManager();
                // GET_PROVIDERS fills pack.providers, which is null when the app declares no
                // providers.
                PackageInfo pack = pm.getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS);

                ProviderInfo[] providers = pack.providers;

                if (providers != null) {
                    for (ProviderInfo provider : providers) {
                        String authority = provider.authority;
                        KengLog.log("PROVIDERS["+authority+"|"+provider.name+"]");

                        //判断是否有包名配置在Provider里面
                        if(authority.indexOf(this.getPackageName())==-1){
                            KengLog.error("发现providers的规则没有包含你的包名，请定位："+authority,"每个providers只能有一个authority名，如果有多个相同的，会导致其中一个包体无法安装，请联系技术定位！");
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
