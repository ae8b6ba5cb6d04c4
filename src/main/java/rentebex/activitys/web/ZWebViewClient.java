/*
 * Routes link clicks inside a WebView: package links are downloaded and the activity is closed,
 * and all other links load in the same view.
 */
package rentebex.activitys.web;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import sdk.util.AppContext;
import sdk.util.KengLog;

/**
 * 网页跳转处理：安装包链接交给下载，其它链接在当前网页中打开
 */
public class ZWebViewClient extends WebViewClient {
    private Activity _activity;

    public ZWebViewClient(Activity activity) {
        _activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        KengLog.log("网页跳转：" + url);
        // Any URL that contains .apk anywhere, including in its query string, takes the download
        // branch.
        if (url.indexOf(".apk") != -1) {
            AppContext.showLongToast("正在下载...");
            AppContext.donwloadApk(url);
            _activity.finish();
        } else {
            view.loadUrl(url);
        }
        // Returns true in both branches because the load is handled here, either by the download
        // or by loadUrl.
        return true;
    }
}
