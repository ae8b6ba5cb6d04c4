/*
 * Manually loaded video ad initialised with a RewardAdListener instead of an AdListener.
 */
package sdk.ad;

import sdk.callback.RewardAdListener;

/**
 * 视频广告
 * 
 *
 */
public abstract class RewardAd extends AdUnit {
	public abstract void onInit(RewardAdListener callListener);
}
