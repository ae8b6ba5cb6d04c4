/*
 * Tests the comment screen that KengSDK.openCommentView starts, against the stub server: loading
 * the list, liking once, submitting, closing with a callback, the guards for short comments,
 * logged-out users and unknown comment ids, and placing feed ads among eight or more comments.
 * open waits until the count title is filled, which marks the list as loaded. row draws a fresh
 * row through the list adapter, so the click handlers set in getView are exercised. Likes and
 * submits finish asynchronously, so toasts are checked by waiting on the latest toast text.
 */
package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.pay.AdManager;
import app.pay.HttpApi;
import app.product.CommentInfo;
import rentebex.activitys.CommentViewActivity;
import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDK;
import rentebex.example.GameActivity;
import sdk.ad.AdFactory;
import sdk.ad.BannerAd;
import sdk.callback.ViewCreatedListener;
import sdk.util.SharedData;

/** 13 评论：列表、点赞、发表、关闭；以及评论的错误回答 */
public class CommentTest extends KengHarness {

    private CommentViewActivity open(GameActivity game, String level, String token, Runnable onClose) {
        // A null Runnable passes null; otherwise the method reference adapts it to the close
        // callback that openCommentView takes.
        KengSDK.getInstance().openCommentView(level, "1", token, onClose == null ? null : onClose::run);
        CommentViewActivity view = next(game);
        TextView count = view.findViewById(R.id.comment_title_pagenum);
        // The count title stays empty until the server list arrives, so a non-empty title means
        // the list is shown.
        assertTrue("评论列表没有到达", waitFor(() -> count.getText().length() > 0, 5000));
        return view;
    }

    /** 列表的第 i 行（由 ListView 的适配器画出） */
    private static View row(CommentViewActivity view, int i) {
        ListView list = view.findViewById(R.id.comment_listview);
        return list.getAdapter().getView(i, null, list);
    }

    private static boolean toast(String text) {
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void listLikeSubmitAndClose() {
        boolean[] closed = {false};
        CommentViewActivity view = open(startGame(), "level_1", "token-1", () -> closed[0] = true);
        assertEquals("3", ((TextView) view.findViewById(R.id.comment_title_pagenum)).getText().toString());

        View first = row(view, 0);
        assertEquals("第一关其实不难，先把左边的箱子推开就能过去了。",
                ((TextView) first.findViewById(R.id.comment_item_usercomment)).getText().toString());
        TextView zan = first.findViewById(R.id.comment_item_zannum);
        // The count is read before the click so the test can check it rises by one. The stored
        // state key is "k_commentZanState" followed by the comment id.
        int before = Integer.parseInt(zan.getText().toString());
        View zanButton = first.findViewById(R.id.comment_item_zan);
        zanButton.performClick();
        assertTrue(toast("点赞成功"));
        assertEquals(String.valueOf(before + 1), zan.getText().toString());
        assertEquals("zaned", SharedData.getString("k_commentZanState1001"));
        assertFalse("只能点赞一次", zanButton.isClickable());
        // A newly drawn row for the same comment reads the stored state, so the one-like rule
        // survives redrawing.
        assertFalse("已点赞的评论再画出时不能再点", row(view, 0).findViewById(R.id.comment_item_zan).isClickable());

        EditText edit = view.findViewById(R.id.comment_editview);
        edit.setText("第一关先推箱子再拿钥匙，很快就能过关啦！");
        view.findViewById(R.id.comment_sendcomment).performClick();
        assertTrue(toast("评论成功，管理员审核后才能展示!"));
        assertEquals(View.GONE, edit.getVisibility());

        view.findViewById(R.id.comment_title_closebtu).performClick();
        assertTrue(closed[0]);
        assertTrue(view.isFinishing());
    }

    @Test
    public void shortCommentNotLoggedInAndUnknownLike() {
        // 不满15字：拒绝，输入框仍在
        GameActivity game = startGame();
        CommentViewActivity view = open(game, "level_2", "token-2", null);
        EditText edit = view.findViewById(R.id.comment_editview);
        // Four characters, short of the 15-character minimum named in the toast.
        edit.setText("太简单了");
        view.findViewById(R.id.comment_sendcomment).performClick();
        assertEquals("评论失败，请发表满15字的评论！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, edit.getVisibility());

        // 服务器不认识的评论：不算点赞成功，按钮仍可点（与一条已知评论同时点，以它的成功为界）
        ArrayList<Map<String, Object>> data = new ArrayList<>();
        // Two made-up rows, unknown id 999999 and known 1004, replace the adapter's data through
        // addListview.
        for (String cid : new String[]{"999999", "1004"}) {
            Map<String, Object> item = new HashMap<>();
            item.put("commentdata", new CommentInfo(new JSONObject(Map.of(
                    "cid", cid, "content", "评论" + cid, "nickname", "玩家", "man", "1", "praiseCount", 0))));
            item.put("icon", 0.5);
            data.add(item);
        }
        ListView list = view.findViewById(R.id.comment_listview);
        list.setAdapter(view.addListview(data));
        int toasts = ShadowToast.shownToastCount();
        View unknown = row(view, 0).findViewById(R.id.comment_item_zan);
        unknown.performClick();
        row(view, 1).findViewById(R.id.comment_item_zan).performClick();
        // The known comment's success toast marks that both requests have had time. The settle
        // then catches any late second toast, and a count of only one more shows the unknown id
        // produced none.
        assertTrue(toast("点赞成功"));
        settle(300);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertTrue(unknown.isClickable());

        // 未登录：没有输入框与发送按钮，点赞要求登录且不记录
        view = open(game, "level_1", null, null);
        assertEquals(View.GONE, view.findViewById(R.id.comment_editview).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.comment_sendcomment).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.coment_edited_tips).getVisibility());
        // With a null token, the like asks for login and stores no state for comment 1002.
        row(view, 1).findViewById(R.id.comment_item_zan).performClick();
        assertEquals("需要登录后才可以点赞哦！", ShadowToast.getTextOfLatestToast());
        assertNull(SharedData.getString("k_commentZanState1002"));
    }

    /** 8 条以上评论：取 2 个信息流广告，分别放在第 2 条与第 8 条 */
    @Test
    public void flowAdsFillTheSecondAndEighthRows() {
        GameActivity game = startGame();
        for (int i = 1; i <= 8; i++) {
            Map<String, Object> params = new HashMap<>();
            params.put("group", "1");
            params.put("levelKey", "level_ads");
            params.put("content", "第" + i + "条评论：这一关的机关设计得很巧妙。");
            // The eight comments are posted straight to level_ads so the screen has enough rows to
            // place two ads.
            HttpApi.post("level/api/commentSubmit", params, null);
        }
        settle(500);
        Map<String, AdFactory> flowAds = sdk.ads.AdManager.getAllFlowAd();
        String bannerClass = AdManager.getInstance().config.getBannerClassName("xiaomi");
        // A fake factory is put into the live flow-ad map under the banner class, so the screen
        // gets views at once. It is removed in finally so other tests see the real map. Each call
        // makes a new BannerAd with its own View.
        flowAds.put(bannerClass, () -> new BannerAd() {
            private final View ad = new View(game);
            public void load(ViewCreatedListener listener) { listener.onViewCreated(ad); }
            public void destory() { }
            public View getView() { return ad; }
        });
        try {
            CommentViewActivity view = open(game, "level_ads", null, null);
            assertEquals("8", ((TextView) view.findViewById(R.id.comment_title_pagenum)).getText().toString());
            ListView list = view.findViewById(R.id.comment_listview);
            List<Integer> rows = new ArrayList<>();
            Set<Object> ads = new HashSet<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Ad rows are the items whose map holds "bannerview". Positions 1 and 7 are the
                // second and eighth rows.
                Object ad = ((Map<?, ?>) list.getAdapter().getItem(i)).get("bannerview");
                if (ad != null) {
                    rows.add(i);
                    ads.add(ad);
                }
            }
            assertEquals("[1, 7]", rows.toString());
            // Two distinct objects show that each slot got its own ad rather than one view being
            // shared.
            assertEquals(2, ads.size());
        } finally {
            flowAds.remove(bannerClass);
        }
    }
}
