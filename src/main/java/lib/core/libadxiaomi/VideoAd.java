/*
 * Wraps the Xiaomi mediation reward-video SDK behind the RewardAd contract. onInit reads the
 * platform config, creates the loader and starts the first load. onLoad builds a request and
 * stores the loaded ad in mAdView, which isLoaded tests. onShow plays that ad, or starts a load
 * when none is ready. Closing an ad clears mAdView and loads again, so the next onShow finds a
 * fresh ad. Show, error and reward events go to the listener given to onInit, and onDataResuest
 * fires after each request is issued.
 */
package lib.core.libadxiaomi;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import sdk.callback.RewardAdListener;
import sdk.ad.RewardAd;
import sdk.util.AppContext;
import sdk.util.KengLog;
import app.pay.AdManager;
import sdk.config.AdExtras;

public class VideoAd extends RewardAd{
	/**
	 * Set in onInit; the error callbacks read it again to append the ad position id to messages.
	 */
	private AdExtras config;
	//加载完成的激励视频广告对象
	private MMRewardVideoAd mAdView;
	//对象，处理广告（初始化，加载等）
	private MMAdRewardVideo adWorker;
	//广告参数
	private MMAdConfig adConfig;
	/**
	 * Must be set before any load, because every callback calls it; onInit sets it before the
	 * first onLoad.
	 */
	private RewardAdListener mAdListener;
	@Override
	public void onInit(RewardAdListener liRewardListener) {
		KengLog.log("小米视频广告初始化");
		mAdListener=liRewardListener;
		// Reset so a repeated onInit does not report an earlier ad as loaded.
		mAdView=null;
		config = AdManager.getInstance().plans.getPubliceizesPlatformConfig("xiaomi");
		// With no config, adWorker stays null, so every later onLoad only logs and returns.
		if(config==null){
			KengLog.error("无法读取后台广告位参数配置");
		}else {
			adWorker = new MMAdRewardVideo(
					AppContext.getContext(),
					config.getValue("MI_VIDEO_POSITION_ID")
			);
			// onCreate is called once on the worker before its first load request.
			adWorker.onCreate();
			this.onLoad();
		}
	}

	@Override
	public Boolean isLoaded() {
		return mAdView!=null;
	}

	@Override
	public void onLoad() {
		KengLog.log("小米视频广告开始加载");
		if (adWorker == null) {
			KengLog.error("无法读取后台广告位参数配置");
			return;
		}
        // A new request config is built for each load, asking for a reward of 5 named as in
        // rewardName.
        adConfig = new MMAdConfig();
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.rewardCount = 5;
        adConfig.rewardName = "金币";
        //设置用户id
        adConfig.userId = AppContext.getDeviceId();
        // AppContext.getContext() must be an Activity here, or the cast throws ClassCastException.
        adConfig.setRewardVideoActivity((Activity)AppContext.getContext());
        adConfig.videoOrientation = AppContext.getIsLandScape() ? MMAdConfig.Orientation.ORIENTATION_HORIZONTAL : MMAdConfig.Orientation.ORIENTATION_VERTICAL;
        //广告加载回调，MMAdRewardVideo.RewardVideoAdListener为广告加载回调接口
        adWorker.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd rewardVideoAd) {
                // 保存广告加载完成的view对象RewardVideo
                mAdView = rewardVideoAd;
                // A null ad is treated as no fill: it is only logged, and the listener gets no
                // error.
                if (mAdView != null) {
                	//设置广告交互监听器
					mAdView.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
						//广告点击时回调
						@Override
						public void onAdClicked(MMRewardVideoAd rewardAd) {
							KengLog.log("小米视频--点击");
						}

						//发放奖励交互回调
						@Override
						public void onAdReward(MMRewardVideoAd rewardAd, MMAdReward mmAdReward) {
							KengLog.log("小米视频--发放奖励");
						}

						//广告展示时回调
						@Override
						public void onAdShown(MMRewardVideoAd rewardAd) {
							KengLog.log("小米视频--展示成功");
							mAdListener.onShow();
						}

						//当发生错误时回调
						@Override
						public void onAdError(MMRewardVideoAd rewardAd, MMAdError mmAdError) {
							KengLog.log("小米视频--展示失败，输出错误代码："+mmAdError.errorCode+"，输出错误原因："+mmAdError.errorMessage);
							mAdListener.onError(mmAdError.errorCode,mmAdError.errorMessage+"当前广告id："+config.getValue("MI_VIDEO_POSITION_ID"));
						}


						//播放关闭的回调
						@Override
						public void onAdClosed(MMRewardVideoAd rewardAd) {
							KengLog.log("小米视频--播放关闭");
							// Clearing first keeps isLoaded from reporting the used ad; the reload
							// then prepares the next one.
							mAdView = null;
							onLoad();
						}

						//播放完成的回调
						@Override
						public void onAdVideoComplete(MMRewardVideoAd rewardAd) {
							KengLog.log("小米视频--播放完成");
							// The reward is granted only on full playback. onAdReward only logs
							// and onAdVideoSkipped does nothing, so skipping grants nothing.
							mAdListener.onReward();
						}

						//点击跳过时回调，此时不会发放奖励，注意这里和onAdVideoComplete不能都处理奖励！
						@Override
						public void onAdVideoSkipped(MMRewardVideoAd rewardAd) { }
					});
				} else {
					KengLog.log("小米视频--加载失败，返回广告view为空，可能无填充");
				}
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
            	KengLog.log("小米视频--请求广告失败，输出错误码："+mmAdError.errorCode+"，输出错误原因："+mmAdError.errorMessage);
                // No retry is scheduled here; mAdView stays null until a later onLoad, for example
                // one started by onShow, succeeds.
                mAdListener.onError(mmAdError.errorCode,mmAdError.errorMessage+"当前广告id："+config.getValue("MI_VIDEO_POSITION_ID"));
            }
        });
        // Runs as soon as the request is issued, whatever its outcome.
        mAdListener.onDataResuest();
	}

	@Override
	public void onShow() {
		if(this.isLoaded()){
			KengLog.log("小米视频广告展示成功");
			mAdView.showAd((Activity) AppContext.getContext());
		}
		else{
			KengLog.log("小米视频广告展示失败");
			// The show request becomes a load, so the caller must call onShow again once an ad has
			// loaded.
			this.onLoad();
		}
	}
}
