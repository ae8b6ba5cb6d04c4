/*
 * MessageDialog variant whose layout holds a WebView and shows a page by URL. The page starts
 * loading before the dialog appears, and the short show overload gives one 确定 button with no
 * listener.
 */
package app.dialog;

import android.webkit.WebView;

import sdk.callback.DialogListener;
import sdk.util.KengLog;

import rentebex.baseframe.kengsdk.R;

/**
 * 网页提示框，用于显示用户协议、隐私协议等页面
 */
public class WebDialog extends MessageDialog {

    private WebDialog(String title, String okText, String cancelText, DialogListener listener) {
        super(R.layout.v2_webview, title, okText, cancelText, listener);
    }

    public static WebDialog show(String url, String title) {
        return show(url, title, "确定", null, null);
    }

    public static WebDialog show(String url, String title, String okText, String cancelText, DialogListener listener) {
        KengLog.log("弹出网页提示框：" + title + "，" + url);
        WebDialog dialog = new WebDialog(title, okText, cancelText, listener);
        ((WebView) dialog.currentView.findViewById(R.id.webView)).loadUrl(url);
        dialog.mDialog.show();
        return dialog;
    }
}
