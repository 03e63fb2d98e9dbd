// Stand-in for the ironSource mediation SDK's RewardedVideoListener: told of a reward and of the video
// closing (never, here: no rewarded video is ever available).
package com.ironsource.mediationsdk.sdk;

public interface RewardedVideoListener {
    void onRewardedVideoAdRewarded();

    void onRewardedVideoAdClosed();
}
