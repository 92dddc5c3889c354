// Stand-in for the Unity Ads service, which no registry here serves: a shown placement starts and
// finishes as completed at once.
package com.unity3d.ads;

import android.app.Activity;
import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Shows no ad: show reports each listener started, then COMPLETED, at once, unlike Unity Ads,
 * which plays an ad first.
 */
public class UnityAds {

    private static String sGameId;
    private static final Set<IUnityAdsListener> sListeners = new LinkedHashSet<>();

    public static void initialize(Activity activity, String gameId) {
        sGameId = gameId;
    }

    public static void addListener(IUnityAdsListener listener) {
        sListeners.add(listener);
    }

    public static void show(Activity activity, String placementId) {
        for (IUnityAdsListener listener : sListeners) {
            if (TextUtils.isEmpty(sGameId)) {
                listener.onError("NOT_INITIALIZED", "show before initialize");
            } else if (TextUtils.isEmpty(placementId)) {
                listener.onError("INVALID_ARGUMENT", "placementId is empty");
            } else {
                listener.onStarted(placementId);
                listener.onFinished(placementId, "COMPLETED");
            }
        }
    }
}
