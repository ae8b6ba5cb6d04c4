/*
 * ActivityInitializer and ExitManager pass these to adapters to log initialisation results.
 */
package sdk.callback;

/**
 * 通用回调
 */
public interface SimpleCallback {
	public void onSuccess();

	public void onError(int code, String msg);
}
