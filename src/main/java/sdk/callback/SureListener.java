/*
 * onSure hands over the AlertDialog; onChannel passes no data at all.
 */
package sdk.callback;

import rentebex.activitys.AlertDialog;

/**
 * 输入框确认回调
 */
public interface SureListener {
	public void onSure(AlertDialog dialog);

	public void onChannel();
}
