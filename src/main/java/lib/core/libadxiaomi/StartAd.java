/*
 * Loads and shows a Xiaomi splash ad. onInit stores the listener, gets a container, reads the
 * "xiaomi" config, and creates an MMAdSplash for MI_START_POSITION_ID. It then reports the request
 * and loads with a config that binds the current context as the splash activity. The SDK's
 * callbacks are passed on to the stored AdListener, with both skip and dismiss reported as
 * onClose.
 */
package lib.core.libadxiaomi;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import sdk.callback.AdListener;
import sdk.ad.ConfigurableAd;
import sdk.util.AppContext;
import sdk.util.BannerContainer;
import sdk.util.KengLog;
import app.pay.AdManager;
import sdk.config.AdExtras;

public class StartAd  extends ConfigurableAd {
    private AdListener mAdistener;
    private MMAdSplash myAdWorker;
    private RelativeLayout mContainer;
    @Override
    public void onInit(AdListener adListener) {
        KengLog.log("小米开屏广告开始初始化");
        mAdistener = adListener;
        mContainer =BannerContainer.getContainer(AppContext.getContext(),"");
        AdExtras config = AdManager.getInstance().plans.getPubliceizesPlatformConfig("xiaomi");
        // The listener and container are already set when this returns, but no listener callback
        // fires.
        if (config == null) {
            KengLog.error("无法读取后台广告位参数配置");
            return;
        }
        myAdWorker=new MMAdSplash(AppContext.getContext(),config.getValue("MI_START_POSITION_ID"));
        myAdWorker.onCreate();
        mAdistener.onDataResuest();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        // The timeout is in milliseconds, so 3000 gives a three-second limit; the image size
        // requested is portrait 1080x1920.
        adConfig.splashAdTimeOut = 3000;
        // The cast needs AppContext.getContext() to be an Activity, otherwise it throws
        // ClassCastException.
        adConfig.setSplashActivity((Activity)AppContext.getContext());
        adConfig.setSplashContainer(mContainer);
        myAdWorker.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {

            @Override
            public void onAdSkip() {
                KengLog.log("小米开屏--跳过");
                mAdistener.onClose();
            }

            @Override
            public void onAdDismissed() {
                KengLog.log("小米开屏--关闭");
                mAdistener.onClose();
            }

            @Override
            public void onAdShow() {
                KengLog.log("小米开屏--展示");
                mAdistener.onShow();
            }

            @Override
            public void onError(MMAdError mmAdError) {
                KengLog.log("小米开屏--展示失败，输出错误代码："+mmAdError.errorCode+"，输出错误原因："+mmAdError.errorMessage);
                // The position id is appended so the error message shows which slot failed.
                mAdistener.onError(mmAdError.errorCode,mmAdError.errorMessage+"，当前广告id："+config.getValue("MI_START_POSITION_ID"));
            }

            @Override
            public void onAdClicked() {
                KengLog.log("小米开屏--点击");
                mAdistener.onClick();
            }

        });

    }
}
