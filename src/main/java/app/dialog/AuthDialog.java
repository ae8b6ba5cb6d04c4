/*
 * Shows the non-cancellable real-name dialog and reports how it ended to a LoginListener. The
 * constructor inflates the layout, wires the submit and guest buttons, and shows the dialog at
 * once. Choosing guest closes the dialog and calls onGuest. Submitting validates the inputs, asks
 * for the server time and passes id, name and that time to Addiction.authenticate. The dialog
 * closes and onAuthentication is called only after that step succeeds.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;

import sdk.callback.JsonCallback;
import sdk.callback.LoginListener;
import sdk.util.AppContext;
import sdk.util.KengLog;
import app.addiction.Addiction;

import org.json.JSONException;
import org.json.JSONObject;

import rentebex.baseframe.kengsdk.R;

/**
 * 实名认证窗口：姓名、身份证号，可选择游客体验
 */
public class AuthDialog {

    private Dialog mDialog;
    private View currentView;
    /**
     * May be null; both exits check it before calling.
     */
    private LoginListener mListener;

    public AuthDialog(LoginListener listener) {
        mListener = listener;
        Context context = AppContext.getContext();
        currentView = LayoutInflater.from(context).inflate(R.layout.v2_authentication_bottom, null);

        currentView.findViewById(R.id.userauthen1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        currentView.findViewById(R.id.userauthen2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KengLog.log("实名认证：游客体验");
                // mDialog is assigned further down in this constructor; a click can only come
                // after show(), and by then it is set.
                mDialog.dismiss();
                if (mListener != null) {
                    mListener.onGuest();
                }
            }
        });

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(currentView);
        // Back and outside taps do not close it, so the only ways out are the guest button and a
        // successful submit.
        mDialog.setCancelable(false);
        mDialog.show();
        KengLog.log("弹出实名认证窗口");
    }

    // 勾选用户协议
    public void setSelectUserProtocol(Boolean select) {
        ((CheckBox) currentView.findViewById(R.id.cheakbox)).setChecked(select);
    }

    private void submit() {
        final String name = ((EditText) currentView.findViewById(R.id.authname_edit)).getText().toString().trim();
        // Upper-casing lets a lowercase x in the last place pass the check below.
        final String id = ((EditText) currentView.findViewById(R.id.authid_edit)).getText().toString().trim().toUpperCase();

        if (name.length() == 0) {
            AppContext.showLongToast("请输入真实姓名");
            return;
        }
        // Accepts exactly 15 or 18 characters: 14 or 17 digits followed by a digit or X. For
        // example, 17 digits plus X passes, while 16 digits, or an X in any other place, fails.
        if (!id.matches("(\\d{14}|\\d{17})[0-9X]")) {
            AppContext.showLongToast("请输入正确的身份证号码");
            return;
        }
        if (!((CheckBox) currentView.findViewById(R.id.cheakbox)).isChecked()) {
            AppContext.showLongToast("请阅读并同意用户协议和隐私协议");
            return;
        }

        // Nothing changes until the server time arrives; on any failure the dialog stays open with
        // a toast, so the user can submit again.
        AppContext.getServerTime(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    // The time is read as a long from the response's data field; if that field is
                    // missing or not a number, the JSONException path leaves the dialog open.
                    Addiction.authenticate(id, name, data.getLong("data"));
                } catch (JSONException e) {
                    KengLog.error("实名认证获取服务器时间失败：" + data);
                    AppContext.showLongToast("网络异常，请稍后再试");
                    return;
                }
                // Logged after authenticate, so the age reflects the id just submitted.
                KengLog.log("实名认证成功，年龄：" + Addiction.getAuthenticationAge());
                mDialog.dismiss();
                if (mListener != null) {
                    mListener.onAuthentication();
                }
            }

            @Override
            public void onError(String msg) {
                KengLog.error("实名认证获取服务器时间失败：" + msg);
                AppContext.showLongToast("网络异常，请稍后再试");
            }
        });
    }
}
