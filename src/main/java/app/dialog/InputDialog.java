/*
 * MessageDialog variant whose layout has a text field with id edit instead of a message. show sets
 * the hint on that field before displaying it, and the listener reads the typed text from the
 * dialog it is passed.
 */
package app.dialog;

import sdk.callback.DialogListener;
import sdk.util.KengLog;

import rentebex.baseframe.kengsdk.R;

/**
 * 输入框，输入内容通过 findEditTextById(R.id.edit) 获取
 */
public class InputDialog extends MessageDialog {

    private InputDialog(String title, String okText, String cancelText, DialogListener listener) {
        super(R.layout.v2_inputone, title, okText, cancelText, listener);
    }

    public static InputDialog show(String title, String hint, String okText, String cancelText, DialogListener listener) {
        KengLog.log("弹出输入框：" + title);
        InputDialog dialog = new InputDialog(title, okText, cancelText, listener);
        dialog.findEditTextById(R.id.edit).setHint(hint);
        dialog.mDialog.show();
        return dialog;
    }
}
