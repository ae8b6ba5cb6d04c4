/*
 * Helper for SDK pop-ups built on the custom AlertDialog: a text message, a string list, and a
 * text-input dialog with an optional length limit, all served from a lazily created singleton.
 */
package app.pay;

import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import sdk.callback.SureListener;
import app.dialog.MessageDialog;
import sdk.util.AppContext;
import sdk.util.KengLog;

import java.util.ArrayList;

import rentebex.activitys.AlertDialog;
import rentebex.baseframe.kengsdk.R;

public class DialogHelper {
	private static DialogHelper mDialogHelper;

	/**
	 * Returns null until initAppliction has been called; later initAppliction calls keep the first
	 * instance.
	 */
	public static DialogHelper getInstance() {
		return mDialogHelper;
	}

	public static void initAppliction() {
		if (mDialogHelper == null) {
			mDialogHelper = new DialogHelper();
		}
	}

	// 显示文字
	public void showDialog(String title, String msg) {
		// Delegates to MessageDialog, so text messages use its alert layout and default single
		// button.
		MessageDialog.show(title, msg);
	}

	// 显示列表
	public void showDialog(String title, ArrayList<String> data) {
		KengLog.log("弹出列表：" + title + "，共" + data.size() + "条");
		final AlertDialog dialog = new AlertDialog(AppContext.getContext());
		dialog.builder(R.layout.v2_inputlist).setTitle(title)
				.setPositiveButton("关闭", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		ListView listView = (ListView) dialog.findViewById(R.id.listView);
		// ArrayAdapter keeps the list it is given, so later changes to that list can show up in
		// the open dialog.
		listView.setAdapter(new ArrayAdapter<String>(AppContext.getContext(),
				R.layout.rentebex_dialog_listitem, data));
		dialog.show();
	}

	// 显示日志，日志会持续增加，展示时复制一份
	public void showLogList(String title, ArrayList<String> logs) {
		showDialog(title, new ArrayList<String>(logs));
	}

	public void showEditDialog(String title, String hint, String okText,
			String cancelText, SureListener listener) {
		// Passing 0 means no length limit.
		showEditDialog(title, hint, okText, cancelText, 0, listener);
	}

	// 输入框，maxLength大于0时限制输入字数
	public void showEditDialog(String title, String hint, String okText,
			String cancelText, int maxLength, final SureListener listener) {
		KengLog.log("弹出输入框：" + title);
		final AlertDialog dialog = new AlertDialog(AppContext.getContext());
		dialog.builder(R.layout.rentebex_alertdialog).setTitle(title)
				.setPositiveButton(okText, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is dismissed before the listener runs, but its view still
						// holds the text, so onSure can read it with getEditMsg through the same
						// edit_msg view.
						dialog.dismiss();
						listener.onSure(dialog);
					}
				})
				.setNegativeButton(cancelText, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// The listener is called without a null check on either button, so callers
						// must pass one.
						listener.onChannel();
					}
				});
		EditText edit = (EditText) dialog.findViewById(R.id.edit_msg);
		edit.setHint(hint);
		if (maxLength > 0) {
			edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		}
		dialog.show();
	}
}
