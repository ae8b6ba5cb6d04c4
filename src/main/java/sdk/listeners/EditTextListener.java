/*
 * Single method getText receiving the current input text as a String.
 */
package sdk.listeners;

/**
 * 输入框文字变化回调
 */
public interface EditTextListener {
	public void getText(String text);
}
