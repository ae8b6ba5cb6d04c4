/*
 * Initializes the Xiaomi mediation SDK at application start by reading the "xiaomi" platform
 * config from the ad manager's plans and passing its MI_AD_APPID and the app name to
 * MiMoNewSdk.init, with debug and staging turned off.
 */
package lib.core.libadxiaomi;

import android.app.Activity;

import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import sdk.ad.AddictionAdapter;
import sdk.util.AppContext;
import sdk.util.KengLog;
import app.pay.AdManager;
import sdk.config.AdExtras;

public class InitSDK extends AddictionAdapter {

    @Override
    public void onAddictionApplictionInit(Activity activity) {
        super.onAddictionApplictionInit(activity);
        AdExtras config = AdManager.getInstance().plans.getPubliceizesPlatformConfig("xiaomi");
        // Without this config the SDK init call is skipped after logging an error.
        if (config == null) {
            KengLog.error("无法读取后台广告位参数配置");
            return;
        }
        KengLog.log("小米广告初始化开始");
        MiMoNewSdk.init(activity,config.getValue("MI_AD_APPID"), AppContext.getAppName(),
                new MIMOAdSdkConfig.Builder().setDebug(false).setStaging(false).build());

    }

}
