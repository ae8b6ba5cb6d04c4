/* Stand-in for the Xiaomi ad SDK (MiMo mediation), which no registry here serves:
 * a loaded interstitial; showing it answers shown, then closed (the player closes it);
 * an ad is shown once: showing it again answers a render failure. */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.os.Handler;

public class MMFullScreenInterstitialAd {
    private final Handler mHandler;
    private FullScreenInterstitialAdInteractionListener mListener;
    private boolean mShown;

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);
    }

    MMFullScreenInterstitialAd(Handler handler) {
        mHandler = handler;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * This stub ignores the activity and shows nothing; the real SDK displays the ad there.
     */
    public void showAd(Activity activity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mShown) {
                    mListener.onAdRenderFail(MMFullScreenInterstitialAd.this, -1, "ad already shown");
                    return;
                }
                mShown = true;
                mListener.onAdShown(MMFullScreenInterstitialAd.this);
                mListener.onAdClosed(MMFullScreenInterstitialAd.this);
            }
        });
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
    }
}
