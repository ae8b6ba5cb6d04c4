/*
 * Passes one ad platform's events on to an AdListener and a video RewardAdListener, either of
 * which may be null. Show, request and error events go to both; close and click go only to the
 * AdListener, and reward and onChannel only to the video listener. Errors are also logged and
 * reported.
 */
package sdk.callback;

import app.pay.AdStatsReporter;
import sdk.util.KengLog;

/**
 * 广告事件转发：将广告平台的事件交给对应的监听，错误同时上报
 */
public class AdEventForwarder implements AdListener, RewardAdListener {

	private String _adPlatform;
	private String _typeDesc;
	private AdListener _adListener;
	private RewardAdListener _videoListener;

	public AdEventForwarder(String adPlatform, String typeDesc, AdListener adListener, RewardAdListener videoListener) {
		_adPlatform = adPlatform;
		_typeDesc = typeDesc;
		_adListener = adListener;
		_videoListener = videoListener;
	}

	@Override
	public void onShow() {
		if (_adListener != null) _adListener.onShow();
		if (_videoListener != null) _videoListener.onShow();
	}

	@Override
	public void onError(int code, String msg) {
		KengLog.error(_adPlatform + _typeDesc + "广告错误：" + code + "(" + msg + ")");
		// Reported at level 3 with the code appended to the message; for example, msg timeout and
		// code 5 give timeout(5).
		AdStatsReporter.reportErrorLog("广告错误", msg + "(" + code + ")", _adPlatform, _typeDesc, 3);
		if (_adListener != null) _adListener.onError(code, msg);
		if (_videoListener != null) _videoListener.onError(code, msg);
	}

	@Override
	public void onDataResuest() {
		if (_adListener != null) _adListener.onDataResuest();
		if (_videoListener != null) _videoListener.onDataResuest();
	}

	@Override
	public void onClose() {
		if (_adListener != null) _adListener.onClose();
	}

	@Override
	public void onClick() {
		if (_adListener != null) _adListener.onClick();
	}

	@Override
	public void onReward() {
		if (_videoListener != null) _videoListener.onReward();
	}

	@Override
	public void onChannel() {
		if (_videoListener != null) _videoListener.onChannel();
	}
}
