/*
 * Tests the announcement screen that KengSDK.openAnnouncement starts: the stub server's list of
 * three items, the first item shown on entry, and how tapping a row switches between the WebView
 * (for a URL or HTML) and the plain text view. open starts the game, seeds the click flag, opens
 * the screen and keeps the activity in a field. The row, text and web helpers read that field, so
 * each test must call open first.
 */
package rentebex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import rentebex.activitys.NoticeAcyivity;
import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDK;
import sdk.util.SharedData;

/** 14 公告：服务器的列表，先显示第一条，点击按种类（网址 / html / 文字）显示 */
public class AnnouncementTest extends KengHarness {

    private NoticeAcyivity notice;

    private NoticeAcyivity open() {
        android.app.Activity game = startGame();
        // Seeding "unclick" lets the later assertion see the flag change to "click" when a row is
        // tapped.
        SharedData.updateKey("k_click_Notice", "unclick"); // 启动页写入
        KengSDK.getInstance().openAnnouncement();
        notice = next(game);
        return notice;
    }

    private View row(int i) {
        ListView list = notice.findViewById(R.id.notice_listview);
        // A new row view is drawn by the adapter with no recycled view, so it carries the click
        // handlers that getView attaches.
        return list.getAdapter().getView(i, null, list);
    }

    private String text(int id) {
        return ((TextView) notice.findViewById(id)).getText().toString();
    }

    private WebView web() {
        return notice.findViewById(R.id.webview);
    }

    @Test
    public void listFromServerFirstShown() {
        open();
        ListView list = notice.findViewById(R.id.notice_listview);
        assertEquals(3, list.getAdapter().getCount());
        View first = row(0);
        assertEquals("公告", ((TextView) first.findViewById(R.id.notice_listview_title)).getText().toString());
        assertEquals("开服公告", text(R.id.notice_textview));
        assertEquals("欢迎来到游戏，新服已开启，祝您游戏愉快！", text(R.id.notice_textcontent));
    }

    @Test
    public void itemKindsUrlHtmlText() {
        open();
        View text = notice.findViewById(R.id.notice_textcontent);
        // 网址：网页显示，文字隐藏
        row(2).findViewById(R.id.notice_listview_title).performClick();
        assertEquals("更新说明", text(R.id.notice_textview));
        // The shadow WebView records the last URL loaded, which shows the URL item went to loadUrl
        // and not to the text view.
        assertEquals("https://www.example.com/notice/update.html", shadowOf(web()).getLastLoadedUrl());
        assertEquals("click", SharedData.getString("k_click_Notice"));
        assertEquals(View.VISIBLE, web().getVisibility());
        assertEquals(View.GONE, text.getVisibility());
        // html：网页显示这段 html
        row(1).findViewById(R.id.notice_listview_title).performClick();
        assertEquals("活动说明", text(R.id.notice_textview));
        assertEquals(View.VISIBLE, web().getVisibility());
        // The HTML item is loaded with loadDataWithBaseURL, and the data is exactly the item's
        // HTML because it has no image to add.
        assertEquals("没有配图：只有这段 html", "<p>活动期间每日登录可领取<b>金币x100</b>。</p>",
                shadowOf(web()).getLastLoadDataWithBaseURL().data);
        // 文字：文字显示，网页隐藏
        row(0).findViewById(R.id.notice_listview_title).performClick();
        // Tapping the text item again hides the WebView, so visibility is switched on every tap
        // rather than set once.
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(View.GONE, web().getVisibility());
        assertEquals("欢迎来到游戏，新服已开启，祝您游戏愉快！", text(R.id.notice_textcontent));
    }
}
