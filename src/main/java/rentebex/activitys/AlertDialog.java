/*
 * Wrapper around a Dialog with a caller-chosen layout. builder must be called first, because it
 * inflates the layout and creates the Dialog that every other method uses. The setters then fill
 * views by fixed ids and return this for chaining, and show or dismiss act on the built Dialog.
 */
package rentebex.activitys;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import rentebex.baseframe.kengsdk.R;

/**
 * 自定义布局的弹窗：builder(布局)后设置标题与按钮
 */
public class AlertDialog {

    private Context context;
    private Dialog dialog;
    protected View currentView;

    public AlertDialog(Context context) {
        this.context = context;
    }

    /**
     * Calling it again replaces both the view and the Dialog, so any earlier settings are lost.
     */
    public AlertDialog builder(int layoutRes) {
        currentView = LayoutInflater.from(context).inflate(layoutRes, null);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(currentView);
        // Back and outside taps do not close it; only a call to dismiss does.
        dialog.setCancelable(false);
        return this;
    }

    public AlertDialog setTitle(String title) {
        ((TextView) currentView.findViewById(R.id.txt_title)).setText(title);
        return this;
    }

    /**
     * The layout must contain btn_pos; likewise btn_neg, txt_title and edit_msg for the other
     * methods that use them.
     */
    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        Button button = (Button) currentView.findViewById(R.id.btn_pos);
        button.setText(text);
        button.setOnClickListener(listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        Button button = (Button) currentView.findViewById(R.id.btn_neg);
        button.setText(text);
        button.setOnClickListener(listener);
        return this;
    }

    public View findViewById(int id) {
        return currentView.findViewById(id);
    }

    // 获取输入框内容
    public String getEditMsg() {
        // Returns the text as typed, without trimming.
        return ((EditText) currentView.findViewById(R.id.edit_msg)).getText().toString();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
