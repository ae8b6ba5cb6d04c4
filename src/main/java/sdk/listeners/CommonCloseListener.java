/*
 * Single no-argument method, so callers can supply it as a lambda.
 */
package sdk.listeners;

/**
 * 界面关闭回调
 */
public interface CommonCloseListener {
	public void onClose();
}
