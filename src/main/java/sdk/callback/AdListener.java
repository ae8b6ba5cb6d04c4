/*
 * Callback for interstitial and banner ad events; AdEventForwarder relays platform events to it.
 */
package sdk.callback;

/**
 * 插屏、横幅广告回调
 */
public interface AdListener {
	public void onShow();

	public void onError(int code, String msg);

	public void onDataResuest();

	public void onClose();

	public void onClick();
}
