/*
 * Wraps one JSON entry that describes a promoted app or link, and performs its action. The getters
 * read string or int fields through JsonWrapper. run() first opens the app named by
 * channelPackageName when AppContext.cheakApp accepts it. Otherwise it dispatches on actionType to
 * download, browser, web view, deeplink, a dialog or an app-store download.
 */
package app.product;

import app.pay.DialogHelper;
import sdk.util.AppContext;

import org.json.JSONObject;

import rentebex.core.KengSDK;

public class ActionItem extends JsonWrapper {
    public ActionItem(JSONObject obj) {
        super(obj);
    }

    public String getName()  {
        return getValue("name");
    }
    public String getNote()  {
        return getValue("note");
    }
    public String getChannelPackageName()  {
        return getValue("channelPackageName");
    }
    public String getVersionCode()  {
        return getValue("versionCode");
    }
    public String getUrl()  {
        return getValue("url");
    }
    public String getImage()  {
        return getValue("image");
    }

    /**
     * A missing or non-numeric actionType reads as 0 from getInt, which matches no case, so run()
     * then does nothing.
     */
    public int getActionType()  {
        return getInt("actionType");
    }

    /**
     * The package check takes precedence over actionType: for example, an item with actionType 1
     * whose package passes cheakApp is opened, not downloaded.
     */
    public void run() {
        if(AppContext.cheakApp(getChannelPackageName())) {
            AppContext.openApp(getChannelPackageName());
        } else {
            switch (getActionType()) {
                case 1 :
                    AppContext.donwloadApk(getUrl());
                    break;
                case 2 :
                    AppContext.openUrl(getUrl());
                    break;
                case 3 :
                    AppContext.openWebView(getUrl(), -1);
                    break;
                case 4 :
                    // Type 4 validates the deeplink before opening it; on failure the user gets a
                    // dialog whose message ends with the url.
                    if(AppContext.cheakDeeplink(getUrl())) {
                        AppContext.openDeeplink(getUrl());
                    } else {
                        DialogHelper.getInstance().showDialog(
                                "启动失败",
                                "失败原因：未安装对应的应用，无法启动；失效Deeplink：" + getUrl()
                        );
                    }
                    break;
                case 5 :
                    DialogHelper.getInstance().showDialog(
                            "打开失败",
                            "功能未支持！"
                    );
                    break;
                case 6 :
                    // Type 6 passes both the package name and the url to the KengSDK app store.
                    KengSDK.getInstance().getAppStore().downloadApp(getChannelPackageName(), getUrl());
                    break;
            }
        }
    }
}
