/*
 * Two no-argument outcomes: guest play or completed authentication.
 */
package sdk.callback;

/**
 * 实名认证回调
 */
public interface LoginListener {
	public void onGuest();

	public void onAuthentication();
}
