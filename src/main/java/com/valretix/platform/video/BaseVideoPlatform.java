/*
 * Base class for one video network adapter. Subclasses supply a name, the permissions they need, a
 * status code, preload and show. The two protected helpers pass load and play failures on to a
 * listener and do nothing when the listener is null.
 */
package com.valretix.platform.video;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.listener.VideoEventListener;

/**
 * 视频广告平台基类。The ids given here are given again to preload and show, which use them.
 */
public abstract class BaseVideoPlatform {

    /**
     * The body keeps none of these arguments, so a subclass gets the ids only through preload and
     * show.
     */
    public BaseVideoPlatform(String appKey, String ourBlockId, String blockId, int priorityRule) {
    }

    public abstract String getPlatformName();

    public abstract String[] requiredPermission();

    public abstract int getStatusCode();

    /**
     * The ids come in the order appKey, blockId, ourBlockId, which differs from the constructor's
     * order of ourBlockId then blockId.
     */
    public abstract void preload(Activity activity, String appKey, String blockId, String ourBlockId, VideoEventListener listener);

    public abstract void show(Activity activity, String token, String ourBlockId);

    /**
     * With a null listener the failure is dropped with no log, so callers that need to know must
     * pass a listener.
     */
    protected void callbackLoadFailed(VideoEventListener listener, String blockId, ValretixAdsError error, String msg) {
        if (null != listener) {
            listener.onAdLoadFailed(blockId, error, msg);
        }
    }

    protected void callbackPlayFailed(VideoEventListener listener, String blockId, ValretixAdsError error, String msg) {
        if (null != listener) {
            listener.onPlayFailed(blockId, error, msg);
        }
    }
}
