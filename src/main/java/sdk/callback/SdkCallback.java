/*
 * Success delivers a JSONObject; onError a code and message; onChannel nothing.
 */
package sdk.callback;

import org.json.JSONObject;

/**
 * 兑换码等SDK功能回调
 */
public interface SdkCallback {
	public void onSuccess(JSONObject data);

	public void onError(int code, String msg);

	public void onChannel();
}
