/* Stand-in for the Xiaomi ad SDK (MiMo mediation), which no registry here serves:
 * an interstitial load answers loaded with the ad; an empty position id fails to load. */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdFullScreenInterstitial {
    private final String mPositionId;
    private Handler mHandler;

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoadError(MMAdError error);

        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
    }

    public MMAdFullScreenInterstitial(Context context, String positionId) {
        mPositionId = positionId;
    }

    public void onCreate() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void load(MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mPositionId)) {
                    listener.onFullScreenInterstitialAdLoadError(new MMAdError(MMAdError.POSITION_ID_EMPTY, "interstitial position id is empty"));
                } else {
                    listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(mHandler));
                }
            }
        });
    }
}
