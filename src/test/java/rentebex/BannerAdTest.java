/*
 * Tests banner display through KengSDK.showBannerAd and closeBanner on the running GameActivity,
 * and the layout of BannerContainer's top and bottom holders. The first test closes the banner
 * both before it starts and in finally, so every test begins and ends with the banner hidden.
 */
package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;

import rentebex.core.KengSDK;
import rentebex.example.GameActivity;
import sdk.util.BannerContainer;

/** 任务8：横幅 showBannerAd(pos) / closeBanner() */
public class BannerAdTest extends KengHarness {

    /** BannerSDK 加到游戏界面上的横幅容器（装着广告视图的 FrameLayout） */
    private static View bannerContainer(GameActivity game) {
        // The content root is searched for the first FrameLayout child that already holds a view.
        // Empty frames are skipped, and null means the banner has not arrived yet.
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof FrameLayout && ((FrameLayout) child).getChildCount() > 0) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void bannerShowsThenHidesAndSecondShowDoesNothing() {
        GameActivity game = startGame();
        KengSDK sdk = KengSDK.getInstance();
        sdk.closeBanner(); // 横幅状态在 AdManager 单例里，别的测试可能留下
        try {
            // The banner loads asynchronously, so the test waits up to 2 s for its container to
            // appear.
            assertTrue(waitFor(() -> bannerContainer(game) != null, 2000));
            View container = bannerContainer(game);
            assertEquals("加载后先隐藏", View.GONE, container.getVisibility());

            sdk.showBannerAd("BANNER_AD");
            assertEquals(View.VISIBLE, container.getVisibility());
            // The count of "Show ad adPos is" log lines shows whether a call reached the show
            // step; an unchanged count after the second call means it returned early.
            int calls = logCount("Show ad adPos is");
            sdk.showBannerAd("BANNER_AD"); // 已有横幅：什么也不做
            assertEquals(calls, logCount("Show ad adPos is"));
            assertEquals(View.VISIBLE, container.getVisibility());

            sdk.closeBanner();
            assertEquals(View.GONE, container.getVisibility());
            // After closeBanner the same position can be shown again, so closing resets the state
            // that blocked the repeated show.
            sdk.showBannerAd("BANNER_AD"); // 关闭后可再次展示
            assertEquals(View.VISIBLE, container.getVisibility());
        } finally {
            sdk.closeBanner();
        }
    }

    /** 顶部、底部容器：随内容高，停靠在所选位置 */
    @Test
    public void topAndBottomContainersKeepTheirPlace() {
        GameActivity game = startGame();
        // The cast to FrameLayout.LayoutParams expects each holder to sit directly in a
        // FrameLayout parent.
        FrameLayout.LayoutParams top = (FrameLayout.LayoutParams) BannerContainer.getContainer(game, "TOP").getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, top.gravity);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, top.height);
        FrameLayout.LayoutParams bottom = (FrameLayout.LayoutParams) BannerContainer.getContainer(game, "BOTTOM").getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, bottom.gravity);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, bottom.height);
    }
}
