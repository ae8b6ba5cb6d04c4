/*
 * Robolectric tests for ActionItem.run, which is given a JSON object with a package name, an
 * actionType and a URL. Helpers install packages in the shadow package manager and register
 * resolve targets, so that launcher, view and deep-link intents can find an activity. The
 * assertions read the activities the game starts, the requests queued in DownloadManager, and the
 * text of the latest dialog. Together the tests cover the installed-app shortcut and action types
 * 1 to 6.
 */
package rentebex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.product.ActionItem;
import rentebex.activitys.WebViewActivity;
import rentebex.baseframe.kengsdk.R;

/** 22 动作：已安装的应用直接打开，否则按 actionType 下载、打开网址、网页、Deeplink、不支持、应用商店 */
public class ActionTest extends KengHarness {

    private static final String PKG = "com.keng.othergame";
    private static final String URL = "https://www.example.com/othergame.apk";

    private static void run(int actionType, String url) throws JSONException {
        // A fresh ActionItem is built on each call, so no state carries over between runs apart
        // from what the shadow system services record.
        new ActionItem(new JSONObject().put("channelPackageName", PKG).put("actionType", actionType)
                .put("url", url)).run();
    }

    /**
     * The ResolveInfo points at pkg.MainActivity, so an intent registered with it resolves to a
     * concrete component the shadow can report as started.
     */
    private static ResolveInfo resolveTo(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".MainActivity";
        return info;
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /**
     * Reads a TextView inside the most recently shown dialog. It fails if the action showed no
     * dialog or the view id is absent.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void installedAppIsOpenedElseDownloaded() throws JSONException {
        Activity game = startGame();
        // Before PKG is installed, type 1 queues exactly one download of the given URL.
        run(1, URL);
        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(URL, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        install(PKG);
        // Installing the package is not enough to open it; a launcher intent limited to PKG must
        // also resolve before run can start the app.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PKG), resolveTo(PKG));
        run(1, URL);
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(PKG, opened.getComponent().getPackageName());
        // The download count staying at 1 proves the second run opened the installed app instead
        // of downloading again.
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void eachActionType() throws JSONException {
        Activity game = startGame();
        // Type 2 hands the URL to an ACTION_VIEW intent, while type 3 opens WebViewActivity with
        // the URL in the "url" extra.
        run(2, "https://www.example.com/news.html");
        Intent url = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        assertEquals("https://www.example.com/news.html", url.getDataString());

        run(3, "https://www.example.com/page.html");
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.example.com/page.html", page.getStringExtra("url"));

        // Deeplink：没有应用能打开时提示启动失败，有时打开
        run(4, "othergame://open/level/3");
        assertEquals("启动失败", dialogText(R.id.txt_title));
        // The same deep link is run again after registering a resolver for exactly that VIEW
        // intent, and then it starts an activity with the link as its data.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("othergame://open/level/3")),
                resolveTo("com.keng.deeplink"));
        run(4, "othergame://open/level/3");
        assertEquals("othergame://open/level/3", shadowOf(game).getNextStartedActivity().getDataString());

        // Type 5 needs no URL; it shows the open-failed dialog with the unsupported message
        // instead of starting anything.
        run(5, null);
        assertEquals("打开失败", dialogText(R.id.txt_title));
        assertEquals("功能未支持！", dialogText(R.id.txt_msg));

        // 应用商店：渠道的商店已安装时打开游戏的详情页
        install("com.xiaomi.market");
        // Type 6 ignores the URL passed in: the store intent carries a market details link for PKG
        // and is pinned to the installed store package.
        run(6, URL);
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals("market://details?id=" + PKG, store.getDataString());
        assertEquals("com.xiaomi.market", store.getPackage());
    }
}
