/*
 * The normal result and the error both deliver code and message.
 */
package sdk.callback;

/**
 * 带返回码的结果回调
 */
public interface ResultCallback {
	public void onCallBack(int code, String msg);

	public void onError(int code, String msg);
}
