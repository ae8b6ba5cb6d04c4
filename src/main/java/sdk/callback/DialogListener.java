/*
 * Both button handlers receive the MessageDialog and return a Boolean.
 */
package sdk.callback;

import app.dialog.MessageDialog;

/**
 * 提示框按钮回调，返回true时关闭提示框
 */
public interface DialogListener {
	public Boolean onOk(MessageDialog alert);

	public Boolean onCannel(MessageDialog alert);
}
