/*
 * Holds one static video adapter for the process and connects it to the game. initAd keeps the
 * activity and preloads. The listener keeps hasReady up to date, sends the reward through
 * MobaiadsManager when a finish is rewarded, and starts the next preload after a finish or a play
 * failure. showAd clears readiness before it plays, and onAppExit clears both flags and destroys
 * the adapter so that a later initAd preloads again.
 */
package com.sylelin.testMobgiads.view;

import android.app.Activity;
import android.util.Log;

import com.sylelin.testMobgiads.MobaiadsManager;
import com.sylelin.testMobgiads.utils.GameUtil;
import com.valretix.ValretixAdsError;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.video.CommonAliyunVideo;

/**
 * Joins the app to the video adapter. All state is static: one video per process.
 */
public class VideoAd {

    private static String TAG = MobaiadsManager.TAG + "--VideoAd----";

    /**
     * Built when the class loads, so requiredPermission works before any initAd. The same block id
     * is passed both as our id and as the network's id, with priority rule 0.
     */
    private static final CommonAliyunVideo video = new CommonAliyunVideo(GameUtil.VIDEO_APP_KEY,
            GameUtil.VIDEO_BLOCK_ID, GameUtil.VIDEO_BLOCK_ID, 0);
    /**
     * The activity of the first initAd after each reset, and later initAd calls do not replace it.
     * Every preload and show uses it.
     */
    private static Activity activity;

    //判断是否已经初始化
    private static boolean hasInit = false;

    //是否有视频加载好
    private static boolean hasReady = false;

    public static String[] requiredPermission() {
        // initManager asks for this before initAd runs, so the permission list comes from the
        // adapter without a preload.
        return video.requiredPermission();
    }

    /**
     * Preloads once; onAppExit clears hasInit so the next activity of the process loads again.
     */
    public static void initAd(Activity mActivity) {
        if (hasInit) {
            return;
        }
        hasInit = true;
        activity = mActivity;
        preload();
    }

    private static void preload() {
        // The same id fills both the blockId and the ourBlockId arguments.
        video.preload(activity, GameUtil.VIDEO_APP_KEY, GameUtil.VIDEO_BLOCK_ID, GameUtil.VIDEO_BLOCK_ID, listener);
    }

    public static boolean getHasReady() {
        return hasReady;
    }

    /**
     * @param adid 我方广告位ID
     */
    public static void showAd(String adid) {
        // Cleared before the show, so getHasReady stays false until the next onAdLoaded from the
        // preload that follows a finish or a play failure.
        hasReady = false;
        video.show(activity, null, adid);
    }

    /**
     * 退出时释放视频
     */
    public static void onAppExit() {
        Log.d(TAG, "onAppExit: video released");
        // Cleared so that the next initAd preloads again instead of returning early.
        hasInit = false;
        hasReady = false;
        // The adapter object is final and reused, so a later preload runs on the same instance
        // after onDestroy.
        video.onDestroy();
    }

    /**
     * Static fields are set in source order, so this is assigned after the video. It is first used
     * by preload, which runs only after the class has loaded.
     */
    private static VideoEventListener listener = new VideoEventListener() {
        @Override
        public void onAdLoaded(String blockId) {
            Log.d(TAG, "onAdLoaded: " + blockId);
            hasReady = true;
        }

        @Override
        public void onAdLoadFailed(String blockId, ValretixAdsError error, String msg) {
            // No retry here: a failing configuration would otherwise reload without end.
            Log.d(TAG, "onAdLoadFailed: " + blockId + ", " + error + ", " + msg);
            hasReady = false;
        }

        @Override
        public void onVideoStarted(String blockId, String platformName) {
            Log.d(TAG, "onVideoStarted: " + blockId + ", " + platformName);
        }

        @Override
        public void onVideoClicked(String blockId) {
            Log.d(TAG, "onVideoClicked: " + blockId);
        }

        @Override
        public void onVideoFinished(String blockId, boolean isReward) {
            Log.d(TAG, "onVideoFinished: " + blockId + ", " + isReward);
            // A close without completion gives isReward false: no reward is sent, but the next
            // video still loads.
            if (isReward) {
                MobaiadsManager.sendReward();
            }
            //加载下一个
            preload();
        }

        @Override
        public void onPlayFailed(String blockId, ValretixAdsError error, String msg) {
            Log.d(TAG, "onPlayFailed: " + blockId + ", " + error + ", " + msg);
            hasReady = false;
            // Unlike a load failure, a play failure reloads, so the next show has a chance to find
            // a video ready.
            preload();
        }
    };
}
