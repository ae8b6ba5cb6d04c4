/* Stand-in for the Xiaomi ad SDK (MiMo mediation), which no registry here serves:
 * a reward video load answers loaded with the ad; an empty position id fails to load. */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {
    private final String mPositionId;
    private Handler mHandler;

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }

    public MMAdRewardVideo(Context context, String positionId) {
        mPositionId = positionId;
    }

    public void onCreate() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void load(final MMAdConfig config, final RewardVideoAdListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mPositionId)) {
                    listener.onRewardVideoAdLoadError(new MMAdError(MMAdError.POSITION_ID_EMPTY, "reward video position id is empty"));
                } else {
                    listener.onRewardVideoAdLoaded(new MMRewardVideoAd(mHandler, new MMAdReward(config.rewardName, config.rewardCount)));
                }
            }
        });
    }
}
