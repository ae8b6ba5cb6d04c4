/*
 * Shows a bottom-centred banner ad through the MMAdBanner SDK and forwards its events to an
 * AdListener. onInit reads the platform config, attaches a FrameLayout container to the current
 * activity, creates the banner and then calls onLoad. onLoad asks the SDK to load and render into
 * that container but keeps the container hidden. onShow and onClose only toggle the container's
 * visibility. A refresh timer limits how often onLoad may send a new request, and the activity
 * lifecycle hooks are empty.
 */
package lib.core.libadxiaomi;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.banner.MMAdBanner;

import sdk.callback.AdListener;
import sdk.ad.CloseableAd;
import sdk.ad.AdRefreshTimer;
import sdk.util.AppContext;
import sdk.util.KengLog;
import app.pay.AdManager;
import sdk.activity.ActivityLifeCycle;
import sdk.config.AdExtras;

public class BannerSDK extends CloseableAd implements ActivityLifeCycle {
    /**
     * Holds the SDK-rendered banner views; it is created once in onInit and reused by every load,
     * which clears it first.
     */
    private FrameLayout bannerContainer;
    private MMAdBanner mAdBanner;
    private AdListener mAdListener;
    private MMAdConfig adConfig;
    private AdExtras config;
    /**
     * Decides whether onLoad may send a new request; when it refuses, the current banner is left
     * as it is.
     */
    private AdRefreshTimer bannerRefresh;

    @Override
    public void onInit(AdListener adListener) {
        KengLog.log("小米横幅广告开始初始化");
        mAdListener = adListener;
        // Returns early when the config is missing, leaving the container, banner and timer null,
        // so the other methods rely on this step having succeeded.
        config = AdManager.getInstance().plans.getPubliceizesPlatformConfig("xiaomi");
        if (config == null) {
            KengLog.error("无法读取后台广告位参数配置");
            return;
        }
        bannerRefresh = new AdRefreshTimer();
        bannerContainer = new FrameLayout(AppContext.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        ((Activity)AppContext.getContext()).addContentView(bannerContainer, params);
        mAdBanner = new MMAdBanner(AppContext.getContext(), config.getValue("MI_BannerID"));
        mAdBanner.onCreate();
        onLoad();

    }

    @Override
    public void onClose() {
        KengLog.log("小米横幅广告主动关闭");
        bannerContainer.setVisibility(View.GONE);
    }

    @Override
    public Boolean isLoaded() {
        // Becomes true as soon as the banner object exists after init, not when an ad has arrived.
        return mAdBanner != null;
    }

    @Override
    public void onLoad() {
        if(bannerRefresh.isRefresh()) {
            if (bannerContainer != null) {
                // Removes the previous banner's views so the new one does not stack on top of
                // them.
                bannerContainer.removeAllViews();
            }
            KengLog.log("小米横幅广告开始加载");
            adConfig = new MMAdConfig();
            adConfig.supportDeeplink = true;
            adConfig.imageHeight = 320;
            adConfig.viewWidth = 600;
            adConfig.viewHeight = 90;
            adConfig.setBannerContainer(bannerContainer);
            adConfig.setBannerActivity((Activity)AppContext.getContext());
            // Loads and renders straight into the container. Each SDK event is forwarded to the
            // matching AdListener method, and errors get the configured banner id appended to the
            // message.
            mAdBanner.loadAndShow(adConfig, new MMAdBanner.BannerAdInteractionListener() {
                @Override
                public void onAdLoad() {
                    KengLog.log("小米横幅广告--加载成功");
                }

                @Override
                public void onAdDismissed() {
                    KengLog.log("小米横幅广告--关闭");
                    mAdListener.onClose();
                }

                @Override
                public void onAdShow() {
                    KengLog.log("小米横幅广告--展示");
                    mAdListener.onShow();
                }

                @Override
                public void onError(MMAdError error) {
                    KengLog.log("小米横幅广告--错误，输出错误代码：" + error.errorCode + "，输出错误原因：" + error.errorMessage);
                    mAdListener.onError(error.errorCode, error.errorMessage + "，当前广告id：" + config.getValue("MI_BannerID"));
                }

                @Override
                public void onAdClicked() {
                    KengLog.log("小米横幅广告--点击");
                    mAdListener.onClick();
                }

            });
            // This is reported right after the request is sent, before any SDK callback. The
            // container is then hidden, so a rendered banner stays invisible until onShow.
            mAdListener.onDataResuest();
            bannerContainer.setVisibility(View.GONE);
        }else{
            KengLog.log("广告默认120秒内不可重复加载");
        }



    }

    @Override
    public void onDestroy() {
        if(mAdBanner != null) {
            mAdBanner.destroy();
        }
    }

    @Override
    public void onShow() {
        KengLog.log("小米横幅广告展示");
        bannerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 管理 Activity 生命周期
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
    @Override
    public void onRestart() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }



}
