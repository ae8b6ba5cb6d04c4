/* Stand-in for the Xiaomi ad SDK (MiMo mediation), which no registry here serves:
 * the reward a reward video hands out, as its config named it. */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
    public final String rewardName;
    public final int rewardCount;

    MMAdReward(String rewardName, int rewardCount) {
        this.rewardName = rewardName;
        this.rewardCount = rewardCount;
    }
}
