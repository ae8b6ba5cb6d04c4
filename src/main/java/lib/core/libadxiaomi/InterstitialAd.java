/*
 * Loads and shows a full-screen interstitial ad through the MMAdFullScreenInterstitial SDK and
 * reports its events to an AdListener. onInit builds the worker from the platform config and
 * starts a load. The load callback stores the returned ad in mAdView and attaches its interaction
 * listener. onShow plays the stored ad or, when none is held, starts another load. Closing an ad
 * clears mAdView and loads the next one, so the unit tries to keep one ad ready between shows.
 */
package lib.core.libadxiaomi;

import android.app.Activity;
import android.content.Intent;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import sdk.callback.AdListener;
import sdk.ad.InitAdUnit;
import sdk.util.AppContext;
import sdk.util.KengLog;
import app.pay.AdManager;
import sdk.activity.ActivityLifeCycle;
import sdk.config.AdExtras;

public class InterstitialAd extends InitAdUnit implements ActivityLifeCycle {
    /**
     * The ad that is ready to show. It is null until a load succeeds and becomes null again after
     * the ad closes, and isLoaded checks exactly this.
     */
    private MMFullScreenInterstitialAd mAdView;
    private MMAdFullScreenInterstitial mAdWorker;
    private AdListener mAdListener;
    private MMAdConfig adConfig;
    private AdExtras config;

    @Override
    public void onInit(AdListener adListener) {
        KengLog.log("小米插屏广告开始初始化");
        // Clears any ad kept from an earlier init, so isLoaded stays false until the new worker
        // delivers an ad.
        mAdView = null;
        mAdListener = adListener;
        config = AdManager.getInstance().plans.getPubliceizesPlatformConfig("xiaomi");
        if (config == null) {
            KengLog.error("无法读取后台广告位参数配置");
            return;
        }
        // The worker is created only when the config is found; onLoad treats a null worker as a
        // failed init and returns.
        mAdWorker = new MMAdFullScreenInterstitial(AppContext.getContext(), config.getValue("MI_AD_PUBLIC_ID"));
        mAdWorker.onCreate();
        onLoad();
    }

    @Override
    public Boolean isLoaded() {
        return mAdView != null;
    }

    @Override
    public void onLoad() {
        KengLog.log("小米插屏广告开始加载");
        if (mAdWorker == null) {
            KengLog.error("无法读取后台广告位参数配置");
            return;
        }
        adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.setInsertActivity((Activity)AppContext.getContext());
        // The video orientation follows the app's landscape flag: landscape gives
        // ORIENTATION_HORIZONTAL and anything else gives ORIENTATION_VERTICAL.
        adConfig.videoOrientation = AppContext.getIsLandScape() ? MMAdConfig.Orientation.ORIENTATION_HORIZONTAL : MMAdConfig.Orientation.ORIENTATION_VERTICAL;
        mAdWorker.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {

            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                KengLog.log("小米插屏广告--错误，输出错误代码：" + error.errorCode + "，输出错误原因：" + error.errorMessage);
                mAdListener.onError(error.errorCode, error.errorMessage + "当前广告id：" + config.getValue("MI_AD_PUBLIC_ID"));
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                mAdView = mmFullScreenInterstitialAd;
                if (mAdView != null) {
                    KengLog.log("小米插屏广告--加载成功，输出：" +String.valueOf(mAdView));
                    mAdView.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {

                        @Override
                        public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                            KengLog.log("小米插屏广告--广告展示成功");
                            mAdListener.onShow();
                        }

                        @Override
                        public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                            KengLog.log("小米插屏广告--广告关闭");
                            mAdListener.onClose();
                            mAdView = null;
                            onLoad();
                        }

                        @Override
                        public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                            KengLog.log("小米插屏广告--广告被点击");
                            mAdListener.onClick();
                        }

                        @Override
                        public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                            KengLog.log("小米插屏广告--插屏视频广告跳过");
                        }

                        @Override
                        public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                            KengLog.log("小米插屏广告--插屏视频广告播放完成");
                        }

                        @Override
                        public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int code, String msg) {
                            KengLog.log("小米插屏广告--广告渲染失败，输出错误码：" + code + "，输出错误原因：" + msg);
                            mAdListener.onError(code, msg + "，当前广告id：" + config.getValue("MI_AD_PUBLIC_ID"));
                        }

                    });

                } else {
                    KengLog.log("小米插屏广告--加载失败，返回广告view为空，可能无填充");
                }
            }
        });
        // Fires as soon as the request is issued, before the SDK reports success or failure.
        mAdListener.onDataResuest();


    }

    @Override
    public void onDestroy() {
        if(mAdView != null) {
            mAdView.onDestroy();
        }
    }

    @Override
    public void onShow() {
        KengLog.log("小米插屏开始展示");
        // When no ad is ready, a show request turns into a load, so a later onShow call is needed
        // to display the ad.
        if (isLoaded()) {
            KengLog.log("展示中：小米插屏广告展示成功");
            mAdView.showAd((Activity)AppContext.getContext());
        } else {
            KengLog.log("展示中：小米插屏广告展示失败");
            onLoad();
        }
    }

    /**
     * 管理 Activity 生命周期
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
