/*
 * Base for the SDK's simple pop-ups. The constructor inflates a layout, sets its title and two
 * buttons, and builds a non-cancellable Dialog without showing it. The static show overloads, and
 * the show methods of subclasses, fill the rest of the layout and then show the dialog. A button
 * click consults the DialogListener first and dismisses only when there is no listener or it
 * returns true, so a listener can keep the dialog open, for example to reject empty input.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import sdk.callback.DialogListener;
import sdk.util.AppContext;
import sdk.util.KengLog;

import rentebex.baseframe.kengsdk.R;

/**
 * 提示框，显示在当前界面上；按钮文字为null时隐藏该按钮
 */
public class MessageDialog {

    /**
     * Protected so that subclasses can fill their own views and show the dialog after
     * construction.
     */
    protected Dialog mDialog;
    protected View currentView;
    private DialogListener mListener;

    /**
     * Any layout passed in must contain txt_title, btn_pos and btn_neg, because each one is looked
     * up and used without a null check.
     */
    protected MessageDialog(int layoutRes, String title, String okText, String cancelText, DialogListener listener) {
        mListener = listener;
        Context context = AppContext.getContext();
        currentView = LayoutInflater.from(context).inflate(layoutRes, null);
        ((TextView) currentView.findViewById(R.id.txt_title)).setText(title);

        Button okButton = (Button) currentView.findViewById(R.id.btn_pos);
        // A null label hides the button and attaches no listener; an empty string would still show
        // it.
        if (okText == null) {
            okButton.setVisibility(View.GONE);
        } else {
            okButton.setText(okText);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets this dialog, so it can read fields through
                    // findEditTextById before deciding whether to close.
                    if (mListener == null || mListener.onOk(MessageDialog.this)) {
                        dismiss();
                    }
                }
            });
        }

        Button cancelButton = (Button) currentView.findViewById(R.id.btn_neg);
        if (cancelText == null) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setText(cancelText);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener == null || mListener.onCannel(MessageDialog.this)) {
                        dismiss();
                    }
                }
            });
        }

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(currentView);
        mDialog.setCancelable(false);
    }

    public static MessageDialog show(String title, String msg) {
        // Shortest form: one 确定 button, no cancel button and no listener, so a click just closes
        // the dialog.
        return show(title, msg, "确定");
    }

    public static MessageDialog show(String title, String msg, String okText) {
        return show(title, msg, okText, null, null);
    }

    /**
     * Only this overload sets txt_msg, so it uses the alert layout, which must provide that view.
     */
    public static MessageDialog show(String title, String msg, String okText, String cancelText, DialogListener listener) {
        KengLog.log("弹出提示框：" + title + "，" + msg);
        MessageDialog dialog = new MessageDialog(R.layout.v2_dialog_alert, title, okText, cancelText, listener);
        ((TextView) dialog.currentView.findViewById(R.id.txt_msg)).setText(msg);
        dialog.mDialog.show();
        return dialog;
    }

    public EditText findEditTextById(int id) {
        return (EditText) currentView.findViewById(id);
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
