/*
 * Shows a web page's JavaScript alert as a native AlertDialog on the given activity.
 */
package rentebex.activitys.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页弹窗处理：将网页的alert显示为提示框
 */
public class ZWebChromeClient extends WebChromeClient {
    private Activity _activity;

    public ZWebChromeClient(Activity activity) {
        _activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        new AlertDialog.Builder(_activity)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                })
                .setCancelable(false)
                .show();
        // Returning true tells WebView the alert is handled here. The page stays blocked until
        // result.confirm() is called, and the non-cancellable dialog does that only from its one
        // button.
        return true;
    }
}
