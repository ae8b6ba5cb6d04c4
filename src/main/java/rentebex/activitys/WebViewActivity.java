/*
 * Opens the address from the "url" extra in a WebView with JavaScript, zoom, wide viewport and DOM
 * storage on. A bridge object is exposed to page scripts, and custom chrome and page clients are
 * set. Download events for APK links go to AppContext and close the screen. The image button and
 * the Back key both close it, and only the button also notifies AppContext.commonCallListener.
 */
package rentebex.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import sdk.util.AppContext;
import sdk.util.KengLog;

import rentebex.activitys.web.ZJsObject;
import rentebex.activitys.web.ZWebChromeClient;
import rentebex.activitys.web.ZWebViewClient;
import rentebex.baseframe.kengsdk.R;

/**
 * Web浏览器
 */
public class WebViewActivity extends KengBaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rentebex_web_view);

        this.webView = (WebView) this.findViewById(R.id.v_a_e_web);
        ZJsObject js = new ZJsObject(this);
        // Page scripts reach this object as the global named kengsdk.
        webView.addJavascriptInterface(js, "kengsdk");

        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);

        webView.setWebChromeClient(new ZWebChromeClient(this));
        webView.setWebViewClient(new ZWebViewClient(this));

        // Stops pages loaded from file URLs from reading content of other origins.
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false); //本地页面不可跨域加载

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                KengLog.log("下载事件："+url);
                // Matches ".apk" anywhere in the URL, so "x.apk?v=1" is downloaded. Other download
                // events are only logged.
                if(url.indexOf(".apk")!=-1){
                    AppContext.showLongToast("正在下载...");
                    AppContext.donwloadApk(url);
                    finish();
                }
            }
        });

        Intent intent = getIntent();

        // Without a "color" extra the background is transparent. With one, its int value is used.
        if(intent.hasExtra("color")){
            webView.setBackgroundColor(intent.getIntExtra("color",Color.TRANSPARENT));
        }else{
            webView.setBackgroundColor(Color.TRANSPARENT);
        }

        // A missing "url" extra gives null here.
        webView.loadUrl(intent.getStringExtra("url"));

        this.findViewById(R.id.v_a_e_backImgBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppContext.commonCallListener!=null){
                    AppContext.commonCallListener.onSuccess();
                }
                WebViewActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity rather than stepping back through the WebView history, and it
        // does not call commonCallListener.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK ) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
