/*
 * Starts both ad networks for the game and routes the game's calls to them. initManager keeps the
 * activity, counts the launch, starts Unity Ads and then either loads the ads at once or first
 * asks for the permissions the video adapter lists, with loading resumed in
 * onRequestPermissionsResult. A timed or untimed video show stores the reward type, and
 * setNowReward stores the name and count. When VideoAd reports a rewarded finish it calls
 * sendReward, which passes all three to the Unity side in one message.
 */
package com.sylelin.testMobgiads;

import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.Log;

import com.sylelin.testMobgiads.utils.GameUtil;
import com.sylelin.testMobgiads.view.BannerAd;
import com.sylelin.testMobgiads.view.VideoAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the ads and answers the game's calls. All state is static, tied to the last activity
 * passed to initManager.
 */
public class MobaiadsManager {

    public static final String TAG = "MobaiadsManager";

    /**
     * Must equal the code checked in onRequestPermissionsResult, since a result with any other
     * code loads nothing.
     */
    private static final int PERMISSION_REQUEST_CODE = 1001;

    /**
     * Read by loadAds, showBannerAd and showVideoAdByUnityAds, so initManager has to run before
     * any of them.
     */
    private static MainActivity activity;

    //上次展示视频的时间，0 为还未展示
    private static long lastVideoTime = 0;

    //本次视频的奖励
    private static int rewardType;
    /**
     * The name and count stay until the next setNowReward call, because a show does not clear them
     * and a later reward repeats the old values.
     */
    private static String rewardName = "";
    private static int rewardNum = 0;

    public static void initManager(MainActivity mActivity) {
        activity = mActivity;
        // countRun counts at most once per process, so a second initManager call in the same
        // process leaves the launch count unchanged.
        GameUtil.countRun(mActivity);
        UnityAds.initialize(mActivity, GameUtil.UNITY_GAME_ID);
        List<String> missing = new ArrayList<>();
        for (String permission : VideoAd.requiredPermission()) {
            if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // With nothing missing there is no permission dialog and no result callback, so
            // loading happens here instead.
            loadAds();
        } else {
            mActivity.requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The ads load whether or not the permissions were granted.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            loadAds();
        }
    }

    private static void loadAds() {
        VideoAd.initAd(activity);
        showBannerAd(0);
    }

    /**
     * @param delayMs 延迟展示banner的毫秒数
     */
    public static void showBannerAd(int delayMs) {
        BannerAd.initAd(activity, activity, delayMs);
    }

    /**
     * @param byTime true 时距上次展示超过 GameUtil.VIDEO_INTERVAL 才展示
     * @param adid 我方广告位ID
     * @param type 奖励类型
     */
    public static void showVideoByTime(boolean byTime, String adid, int type) {
        long now = SystemClock.elapsedRealtime();
        // A zero lastVideoTime means no show yet, so the first call always passes. With the 60,000
        // ms interval, a last show at 10,000 and a call at 50,000 give 40,000, which is skipped,
        // while a call at 70,000 gives 60,000, which is shown.
        if (byTime && lastVideoTime != 0 && now - lastVideoTime < GameUtil.VIDEO_INTERVAL) {
            Log.d(TAG, "showVideoByTime: too soon since the last video");
            return;
        }
        // Set before the show and also for untimed calls, so an untimed show restarts the interval
        // for the timed ones, and a play that later fails still counts.
        lastVideoTime = now;
        // A skipped call keeps the previous type, so the type always belongs to the last show that
        // went through.
        rewardType = type;
        VideoAd.showAd(adid);
    }

    public static void setNowReward(String name, int num) {
        rewardName = name;
        rewardNum = num;
    }

    /**
     * 发放奖励给游戏
     */
    public static void sendReward() {
        Log.d(TAG, "sendReward: " + rewardType + ", " + rewardName + ", " + rewardNum);
        // The payload is "type,name,count", for example "1,,1" when the name is empty, sent to the
        // AdManager object's OnReward method.
        UnityPlayer.UnitySendMessage("AdManager", "OnReward", rewardType + "," + rewardName + "," + rewardNum);
    }

    public static void showVideoAdByUnityAds(IUnityAdsListener iUnityAdsListener, String videoPlacementId) {
        // The listener is added before show so that it hears the events of this show.
        UnityAds.addListener(iUnityAdsListener);
        UnityAds.show(activity, videoPlacementId);
    }

    public static void onAppExit() {
        // Only the video is released here, and the banner is left as it is.
        VideoAd.onAppExit();
    }
}
