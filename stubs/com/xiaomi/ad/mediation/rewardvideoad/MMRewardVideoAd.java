/* Stand-in for the Xiaomi ad SDK (MiMo mediation), which no registry here serves:
 * a loaded reward video; showing it answers shown, then played to the end, the reward, and closed;
 * a video is shown once: showing it again answers an error. */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.os.Handler;

import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    private final Handler mHandler;
    private final MMAdReward mReward;
    private RewardVideoAdInteractionListener mListener;
    private boolean mShown;

    public interface RewardVideoAdInteractionListener {
        void onAdClicked(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdShown(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }

    MMRewardVideoAd(Handler handler, MMAdReward reward) {
        mHandler = handler;
        mReward = reward;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * This stub ignores the activity and plays nothing; the real SDK plays the video there.
     */
    public void showAd(Activity activity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mShown) {
                    mListener.onAdError(MMRewardVideoAd.this, new MMAdError(-1, "ad already shown"));
                    return;
                }
                mShown = true;
                mListener.onAdShown(MMRewardVideoAd.this);
                mListener.onAdVideoComplete(MMRewardVideoAd.this);
                mListener.onAdReward(MMRewardVideoAd.this, mReward);
                mListener.onAdClosed(MMRewardVideoAd.this);
            }
        });
    }
}
