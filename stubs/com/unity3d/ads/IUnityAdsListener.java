// Stand-in for the Unity Ads listener: the callbacks that the UnityAds stand-in makes.
package com.unity3d.ads;

public interface IUnityAdsListener {
    void onStarted(String placementId);

    void onFinished(String placementId, String result);

    void onError(String kind, String message);
}
