/*
 * Five reward video events; only onError carries data, a code and message.
 */
package sdk.callback;

/**
 * 视频广告回调
 */
public interface RewardAdListener {
	public void onDataResuest();

	public void onShow();

	public void onReward();

	public void onError(int code, String msg);

	public void onChannel();
}
