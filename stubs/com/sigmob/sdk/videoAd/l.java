// Stand-in for the Sigmob ad SDK (com.sigmob), not the real SDK: only what com.sigmob.sdk.manager.SharedCallback names.
package com.sigmob.sdk.videoAd;

import com.sigmob.windad.rewardVideo.WindRewardInfo;

public interface l {
    void onVideoAdRewarded(WindRewardInfo windRewardInfo, String bidId);
}
