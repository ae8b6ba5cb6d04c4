/*
 * Holds the methods that the page in WebViewActivity's web view can call from JavaScript: hiding
 * or showing the back button, closing the activity, or recording the name of a JavaScript
 * function. callBack later calls that recorded function in the same web view, so pay must run
 * before it.
 */
package rentebex.activitys.web;

import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import rentebex.activitys.WebViewActivity;
import rentebex.baseframe.kengsdk.R;

public class ZJsObject {
    private WebViewActivity _activity ;
    private String _callBack ;

    private WebView _webView;
    private Boolean _isheid;
    public ZJsObject(WebViewActivity web)
    {
        _activity = web ;
        // The view is looked up only here, so the activity's layout must already be set when this
        // is built.
        _webView = (WebView) web.findViewById(R.id.v_a_e_web);
        _isheid = false ;
    }
    @JavascriptInterface
    public void pay(int id,String call)
    {
       _callBack = call ;
    }
    public Boolean getHide()
    {
        return _isheid  ;
    }
    @JavascriptInterface
    public void hideBackButton()
    {
        _isheid = true ;
        // JavaScript interface calls arrive off the UI thread, so the visibility change is posted
        // to it, while the flag is set right away.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _activity.findViewById(R.id.v_a_e_backImgBtn).setVisibility(View.GONE);
            }
        });
    }
    @JavascriptInterface
    public void showBackButton()
    {
        _isheid = false ;
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _activity.findViewById(R.id.v_a_e_backImgBtn).setVisibility(View.VISIBLE);
            }
        });
    }
    @JavascriptInterface
    public void closeWindow()
    {
        _activity.finish();
    }
    public void callBack(Boolean bool,int id){
        Log.i("KengSDK","JAVA Call JS "+bool+" "+id);
        // With callback "onPay", true and 3, this loads "javascript:onPay(true,3)".
        _webView.loadUrl("javascript:"+_callBack+"("+bool+","+id+")");

    }
}
