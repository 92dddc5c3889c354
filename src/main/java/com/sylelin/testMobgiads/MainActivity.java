/*
 * Connects a Unity player activity to MobaiadsManager. The manager is initialized in onCreate,
 * permission results are handed to it, and it is told of app exit once the activity is destroyed.
 * The private helpers wrap calls for showing a timed video, checking video readiness, setting a
 * reward and showing a Unity Ads video.
 */
package com.sylelin.testMobgiads;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.sylelin.testMobgiads.utils.GameUtil;
import com.sylelin.testMobgiads.view.VideoAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialization runs directly here because onCreate is already on the UI thread.
        MobaiadsManager.initManager(this);
    }
    private void initAd() {
        // Posting to the UI thread lets this helper be called from any thread, including a non-UI
        // game thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MobaiadsManager.initManager(MainActivity.this);
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every permission result goes to the manager, which receives the request code and both
        // arrays unchanged.
        MobaiadsManager.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager's exit hook runs only after the Unity activity's own teardown has finished.
        MobaiadsManager.onAppExit();
    }

    /**
     * 展示视频
     */
    private void showVideo() {
        //展示视频
        MobaiadsManager.showVideoByTime(false,"adid", GameUtil.TYPE_VIDEO);
    }

    /**
     * 是否有广告加载好
     * @return 有 返回 true
     *          没有返回false
     */
    private boolean hasReady(){
        // Readiness comes from VideoAd's static flag rather than from a query to MobaiadsManager.
        return VideoAd.getHasReady();
    }

    /**
     * 设置领取奖励
     */
    private void selectReward(){
        //领取奖励 获取奖励数目
        MobaiadsManager.setNowReward("",1);
    }

    /**
     * 显示unity ads
     */
    private void showVideoAdByUnityAds(IUnityAdsListener iUnityAdsListener, String videoPlacementId) {
        MobaiadsManager.showVideoAdByUnityAds(iUnityAdsListener, videoPlacementId);
    }

}
