// Stand-in for the Sigmob ad SDK (com.sigmob), not the real SDK: only what com.sigmob.sdk.manager.SharedCallback names.
package com.sigmob.windad.rewardVideo;

import com.sigmob.sdk.videoAd.l;

/** No reward video is ever shown, so there is no reward to hand on. */
public class WindRewardVideoAd {
    public static void sxazxkr(l listener, WindRewardInfo windRewardInfo, WindRewardVideoAd ad, String bidId) {
    }
}
