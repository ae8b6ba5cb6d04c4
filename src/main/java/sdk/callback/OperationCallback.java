/*
 * Success carries nothing; failure carries an integer code and message.
 */
package sdk.callback;

/**
 * 操作结果回调
 */
public interface OperationCallback {
	public void onSuccess();

	public void onError(int code, String msg);
}
