package rentebex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import rentebex.core.KengSDK;

public class SdkStartTest extends KengHarness {

    @Test
    public void initCoreLoadsPlansAndOnlineParams() {
        startGame();
        assertFalse(KengSDK.getInstance().isInReview());
        assertNotNull(KengSDK.getInstance().getAdParamsConfig("INTERSTITIAL_AD"));
        assertTrue(KengSDK.getInstance().isAvailable("INTERSTITIAL_AD"));
    }
}
