/*
 * VideoAd and the tests implement all six callbacks. In VideoAd a finish or a play failure starts
 * a new preload, while a load failure does not.
 */
package com.valretix.listener;

import com.valretix.ValretixAdsError;

/**
 * 视频广告事件回调，blockId 为我方广告位ID
 */
public interface VideoEventListener {
    void onAdLoaded(String blockId);

    void onAdLoadFailed(String blockId, ValretixAdsError error, String msg);

    void onVideoStarted(String blockId, String platformName);

    void onVideoClicked(String blockId);

    void onVideoFinished(String blockId, boolean isReward);

    void onPlayFailed(String blockId, ValretixAdsError error, String msg);
}
