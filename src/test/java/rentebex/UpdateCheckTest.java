/*
 * Drives the update check against the server's last version. The manifest's versionCode is 170,
 * and only a higher server version gives the upgrade dialog, which is detected by a new latest
 * dialog. A run with no update is detected by the "无需更新" log. The positive button opens the
 * channel's store app by package when that app is installed, and otherwise opens WebViewActivity
 * with the download URL.
 */
package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import rentebex.activitys.WebViewActivity;
import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDK;
import stubs.server.KengServer;

/** 15 检查更新：服务器的新版本弹出升级框，升级到渠道的应用商店，没有商店时打开下载网页 */
public class UpdateCheckTest extends KengHarness {

    @After
    public void restoreVersion() {
        // Putting the server back to the installed version means the next test starts with no
        // pending update.
        KengServer.setLastVersion(170); // 与清单中的 versionCode 相同
    }

    /** 检查更新，等到服务器回答：返回升级框，无需更新时为 null */
    private static Dialog check(int lastVersion) {
        KengServer.setLastVersion(lastVersion);
        // The previous dialog is remembered so a new one can be told apart. The log is cleared so
        // an old "无需更新" line cannot end the wait early.
        Dialog before = ShadowDialog.getLatestDialog();
        ShadowLog.clear();
        KengSDK.getInstance().cheakUpdate();
        assertTrue("检查更新没有回答", waitFor(() -> ShadowDialog.getLatestDialog() != before
                || ShadowLog.getLogsForTag("KengSDKv2").stream().anyMatch(l -> l.msg.contains("无需更新")), 5000));
        // Gives null when no new dialog appeared, which is the no-update case.
        return ShadowDialog.getLatestDialog() == before ? null : ShadowDialog.getLatestDialog();
    }

    private static void install(String pkg) {
        // Registering the package with Robolectric's package manager makes the store app look
        // installed.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    @Test
    public void newerVersionOpensChannelStore() {
        Activity game = startGame();
        install("com.xiaomi.market"); // assets/appstore_pkgname.json 中 xiaomi 渠道的商店
        // 171 is above 170, so the dialog appears and its message names 171.
        Dialog dialog = check(171);
        assertEquals("新内容更新", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("最新版本为171，是否将当前版本进行升级？",
                ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
        dialog.findViewById(R.id.btn_pos).performClick();
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The market URI carries the app's own package, and setPackage sends the intent only to
        // that store.
        assertEquals("market://details?id=rentebex.baseframe.kengsdk", store.getDataString());
        assertEquals("com.xiaomi.market", store.getPackage());
    }

    @Test
    public void versionComparisonAndWebPageWithoutStore() {
        Activity game = startGame();
        // 170 equals the installed version and 169 is older, so neither shows a dialog. 180 is
        // newer, and since no store is installed here, the positive button opens the download
        // page.
        assertNull("同一版本不提示", check(170));
        assertNull("服务器版本更旧不提示", check(169));
        Dialog dialog = check(180);
        dialog.findViewById(R.id.btn_pos).performClick();
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.example.com/download/kengdemo.apk", page.getStringExtra("url"));
    }
}
