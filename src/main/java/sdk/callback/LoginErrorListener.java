/*
 * Two outcomes with no arguments; no error details are passed.
 */
package sdk.callback;

/**
 * 用户登录结果回调
 */
public interface LoginErrorListener {
	public void onLogin();

	public void onError();
}
