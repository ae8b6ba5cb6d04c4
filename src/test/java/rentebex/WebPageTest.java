/*
 * Opens WebViewActivity through AppContext.openWebView and checks the loaded URL, the background
 * colour and the file-URL setting. It also checks the "kengsdk" JavaScript object: the back button
 * can be hidden and shown from any thread, a pay result is called back into the page's JS
 * function, and the back button reports through the common call listener and closes the page. An
 * .apk download is handed to the system DownloadManager and the page closes. WebDialog shows an
 * asset page with a title and is dismissed by its positive button.
 */
package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import app.dialog.WebDialog;
import rentebex.activitys.WebViewActivity;
import rentebex.activitys.web.ZJsObject;
import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDKEvents;
import sdk.callback.SimpleCallback;
import sdk.util.AppContext;

/** 21 网页：WebViewActivity 载入网页，JS 对象 kengsdk，返回按钮，安装包下载；协议页 WebDialog */
public class WebPageTest extends KengHarness {

    private static final String URL = "https://www.example.com/activity/index.html";

    private WebViewActivity open(Activity game) {
        // The second argument is an ARGB colour, which the page must use as the WebView
        // background.
        AppContext.openWebView(URL, 0xff336699);
        return next(game);
    }

    @Test
    public void pageLoadsJsObjectAndBackButton() throws InterruptedException {
        Activity game = startGame();
        WebViewActivity page = open(game);
        WebView web = page.findViewById(R.id.v_a_e_web);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertEquals(0xff336699, shadowOf(web).getBackgroundColor());
        // The page must not let local file pages read other origins.
        assertFalse("本地页面不可跨域读取", web.getSettings().getAllowUniversalAccessFromFileURLs());

        // The object is the one registered under the JS name "kengsdk".
        ZJsObject js = (ZJsObject) shadowOf(web).getJavascriptInterface("kengsdk");
        View back = page.findViewById(R.id.v_a_e_backImgBtn);
        js.hideBackButton();
        assertEquals(View.GONE, back.getVisibility());
        js.showBackButton();
        assertEquals(View.VISIBLE, back.getVisibility());
        // 网页脚本在 JS 线程上调用
        Throwable[] error = {null};
        // Page scripts call the object off the main thread. The call must not throw here, and its
        // change only shows once the main looper runs its queued tasks.
        Thread script = new Thread(() -> {
            try {
                js.hideBackButton();
            } catch (Throwable t) {
                error[0] = t;
            }
        });
        script.start();
        script.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(String.valueOf(error[0]), error[0]);
        assertEquals(View.GONE, back.getVisibility());
        js.showBackButton();
        // 支付结果回调网页的 JS 函数
        js.pay(1, "onPay");
        js.callBack(true, 1);
        assertEquals("javascript:onPay(true,1)", shadowOf(web).getLastLoadedUrl());

        int[] calls = {0};
        // The common listener is static, so it is reset in finally to keep it from leaking into
        // other tests. The back button must call onSuccess exactly once and finish the page.
        KengSDKEvents.setCommonCallListener(new SimpleCallback() {
            public void onSuccess() { calls[0]++; }
            public void onError(int code, String msg) { }
        });
        try {
            back.performClick();
        } finally {
            KengSDKEvents.setCommonCallListener(null);
        }
        assertEquals(1, calls[0]);
        assertTrue(page.isFinishing());

        page = open(game);
        ((ZJsObject) shadowOf((WebView) page.findViewById(R.id.v_a_e_web)).getJavascriptInterface("kengsdk")).closeWindow();
        assertTrue(page.isFinishing());
    }

    @Test
    public void apkLinkStartsDownloadManager() {
        WebViewActivity page = open(startGame());
        WebView web = page.findViewById(R.id.v_a_e_web);
        // 安装包下载：交给系统下载管理，关闭网页
        String apk = "https://www.example.com/download/game.apk";
        // A download with the Android package MIME type must give exactly one DownloadManager
        // request for that URI, and the page must finish.
        shadowOf(web).getDownloadListener().onDownloadStart(apk, "ua", "", "application/vnd.android.package-archive", 1024);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        assertEquals(apk, shadowOf(downloads.getRequest(0)).getUri().toString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void agreementPageLoadsInWebDialog() {
        startGame();
        // The dialog must show the given title, load the asset URL into its WebView and close on
        // the positive button.
        WebDialog.show("file:///android_asset/sxk_private.html", "隐私协议");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("隐私协议", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("file:///android_asset/sxk_private.html",
                shadowOf((WebView) dialog.findViewById(R.id.webView)).getLastLoadedUrl());
        dialog.findViewById(R.id.btn_pos).performClick();
        assertFalse(dialog.isShowing());
    }
}
