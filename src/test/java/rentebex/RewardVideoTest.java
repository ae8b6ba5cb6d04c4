/*
 * Checks that a rewarded video on slot VIDEO_AD becomes available after start, shows, and reports
 * show then reward to the listener set through KengSDKEvents. The slot name is kept in
 * KengSDK.VideoAdPos. Calling again plays the video again.
 */
package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import rentebex.core.KengSDK;
import rentebex.core.KengSDKEvents;
import sdk.callback.RewardAdListener;

/** 任务7：激励视频 isAvailable(pos) / showVideoAd(pos) */
public class RewardVideoTest extends KengHarness {

    @Test
    public void videoShowsAndRewardsTheGame() {
        startGame();
        List<String> events = new ArrayList<>();
        // Each callback appends one token, so the list shows which callbacks fired and in what
        // order.
        KengSDKEvents.setVideoAdListener(new RewardAdListener() {
            public void onDataResuest() { events.add("request"); }
            public void onShow() { events.add("show"); }
            public void onReward() { events.add("reward"); }
            public void onError(int code, String msg) { events.add("error " + code); }
            public void onChannel() { events.add("cancel"); }
        });
        KengSDK sdk = KengSDK.getInstance();
        // The video only becomes available some time after start, so availability is waited for,
        // not read once.
        assertTrue(waitFor(() -> sdk.isAvailable("VIDEO_AD"), 2000));
        assertFalse(sdk.isAvailable("NO_SUCH_AD"));

        sdk.showVideoAd("VIDEO_AD");
        assertTrue(waitFor(() -> events.contains("reward"), 2000));
        // No request, error or cancel token, only show followed by reward.
        assertEquals("[show, reward]", events.toString());
        // The last slot shown is kept in a static field on KengSDK.
        assertEquals("VIDEO_AD", KengSDK.VideoAdPos);

        // 视频不受 ad_interval 限制：再次调用再次展示
        sdk.showVideoAd("VIDEO_AD");
        assertTrue(waitFor(() -> events.size() == 4, 2000));
        assertEquals("[show, reward, show, reward]", events.toString());
    }
}
