/*
 * Result callback for network requests: either a parsed JSON object or an error message.
 */
package sdk.callback;

import org.json.JSONObject;

/**
 * 网络数据回调
 */
public interface JsonCallback {
	public void onSuccess(JSONObject data);

	public void onError(String msg);
}
