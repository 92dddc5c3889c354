/*
 * Connects the NGA rewarded-video SDK to the BaseVideoPlatform contract. preload validates its
 * parameters, initializes the SDK through the shared AliyunInitManager and then starts a load on
 * the UI thread. show plays the cached ad through the controller, and AliyunVideoListener turns
 * SDK events into VideoEventListener calls and report events. mStatusCode becomes 1 when a load
 * starts, 2 when the ad is ready, 3 on first display and 4 on any failure. isSdkShow separates
 * load errors from play errors, isFirstShow allows one start report per ad, and isReward records
 * whether playback completed before the close.
 */
package com.valretix.platform.video;

import android.app.Activity;
import android.text.TextUtils;

import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAdController;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.aliyun.AliyunInitManager;
import com.valretix.platform.core.IUIDestroy;
import com.valretix.platform.core.LogMsgConstants;

/**
 * 阿里云视频广告实现。
 */
public class CommonAliyunVideo extends BaseVideoPlatform implements IUIDestroy {

    private static final String TAG = "ValretixAds_" + CommonAliyunVideo.class.getSimpleName();

    /**
     * Non-null only between onReadyAd and a close or onDestroy; show checks it before playing.
     */
    private NGAVideoController mController;
    /**
     * Stays 0 until the first preload reaches the init step or fails one of its checks.
     */
    private int mStatusCode = 0;

    private VideoEventListener mVideoEventListener;
    private AliyunVideoListener mAliyunVideoListener;
    /**
     * 是否为本次加载后的首次展示
     */
    private boolean isFirstShow;

    /**
     * 我方广告位ID
     */
    private String mOurBlockId = "";
    /**
     * 是否已调用展示，用于区分加载失败与播放失败
     */
    private boolean isSdkShow;
    /**
     * Set only by onCompletedAd and cleared on close and on preload, so a close without completion
     * reports no reward.
     */
    private boolean isReward = false;

    // 构造函数
    public CommonAliyunVideo(String appKey, String ourBlockId, String blockId, int priorityRule) {
        super(appKey, ourBlockId, blockId, priorityRule);
        isFirstShow = true;
        isSdkShow = false;
    }

    @Override
    public String getPlatformName() {
        return "Aliyun-common";
    }

    @Override
    public String[] requiredPermission() {
        // An empty array, meaning this platform asks for no runtime permissions.
        return new String[0];
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public void onDestroy() {
        if (null != mController) {
            // Nulling the controller after destroyAd makes any later show report a play failure
            // instead of using a destroyed ad.
            mController.destroyAd();
            mController = null;
        }
    }

    @Override
    public void preload(Activity activity, final String appKey, final String blockId, String ourBlockId, VideoEventListener listener) {
        LogUtil.i(TAG, "preload aliyun : [appKey=" + appKey + ",blockId=" + blockId + "]");
        mVideoEventListener = listener;
        mOurBlockId = ourBlockId;
        // Per-load flags are reset so that an instance reused for a new preload starts clean.
        isReward = false;
        isFirstShow = true;
        isSdkShow = false;
        // The checks run in order (blockId, then appKey, then activity), and only the first one
        // that fails is reported.
        if (TextUtils.isEmpty(blockId)) {
            mStatusCode = 4;
            String msg = LogMsgConstants.getParameterEmptyLogger("blockId");
            LogUtil.w(TAG, msg);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, msg);
            return;
        }
        if (TextUtils.isEmpty(appKey)) {
            mStatusCode = 4;
            String msg = LogMsgConstants.getParameterEmptyLogger("appKey");
            LogUtil.w(TAG, msg);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, msg);
            return;
        }
        if (null == activity) {
            String msg = LogMsgConstants.getParameterEmptyLogger("activity");
            LogUtil.w(TAG, msg);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.INVALID_ARGUMENT, msg);
            return;
        }
        mStatusCode = 1;
        // The callback may run right away when the SDK is already initialized, or later from the
        // SDK's init thread.
        AliyunInitManager.getInstance().execute(appKey, activity, new AliyunInitManager.InitCallback() {
            @Override
            public void onFailed(String reason) {
                LogUtil.w(TAG, "init failed : " + reason);
                mStatusCode = 4;
                callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.INTERNAL_ERROR, reason);
            }

            @Override
            public void onSuccessful() {
                LogUtil.v(TAG, "init success");
                loadAd(activity, appKey, blockId);
            }
        });
    }

    private void loadAd(final Activity activity, final String appKey, final String blockId) {
        // "03" is reported before the UI-thread load is posted.
        reportEvent("03");
        // The properties are built and the load is started on the UI thread, whichever thread the
        // init callback used.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A fresh listener is made for each load and kept in a field, so the SDK's events
                // arrive at this instance.
                mAliyunVideoListener = new AliyunVideoListener();
                NGAVideoProperties properties = new NGAVideoProperties(activity, appKey, blockId);
                properties.setListener(mAliyunVideoListener);
                // 加载短视频广告
                NGASDKFactory.getNGASDK().loadAd(properties);
            }
        });
    }

    private void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder();
        builder.setEventType(eventType)
                .setBlockId(mOurBlockId)
                .setDspId(getPlatformName())
                .setDspVersion("2.4.31");
        ReportHelper.getInstance().reportVideo(builder);
    }

    @Override
    public void show(Activity activity, String token, String ourBlockId) {
        LogUtil.i(TAG, "Aliyun show: " + ourBlockId);
        mOurBlockId = ourBlockId;
        // Set before the runnable is posted, so from now on any onErrorAd is treated as a play
        // failure and not a load failure.
        isSdkShow = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mController && mController.hasCacheAd()) {
                    reportEvent("14");
                    mController.showAd();
                } else {
                    mStatusCode = 4;
                    // Without a cached ad, the caller receives a play failure instead of a silent
                    // no-op.
                    callbackPlayFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.SHOW_ERROR, "No ready but call show");
                }
            }
        });
    }

    /**
     * 阿里云广告事件监听器
     */
    private class AliyunVideoListener implements NGAVideoListener {

        @Override
        public void onClickAd() {
            LogUtil.i(TAG, "Aliyun Video onClickAd");
            reportEvent("06");
            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoClicked(mOurBlockId);
            }
        }

        @Override
        public void onCloseAd() {
            LogUtil.i(TAG, "onCloseAd");
            // The controller is dropped on close, so playing again needs a fresh preload.
            mController = null;
            reportEvent("07");
            if (isReward) {
                reportEvent("08");
            }
            if (null != mVideoEventListener) {
                // The finished callback carries isReward: it is true only if onCompletedAd came
                // before this close.
                mVideoEventListener.onVideoFinished(mOurBlockId, isReward);
            }
            // Resetting these flags lets the next ad report its start and its reward on its own.
            isFirstShow = true;
            isReward = false;
        }

        @Override
        public void onCompletedAd() {
            LogUtil.v(TAG, "Aliyun Video onCompletedAd");
            isReward = true;
        }

        @Override
        public void onErrorAd(int code, String message) {
            LogUtil.w(TAG, "Aliyun Video onErrorAd code-->" + code + "  msg-->" + message);
            mStatusCode = 4;
            // For example, an error after show has been called becomes a play failure, while an
            // error during loading becomes a load failure.
            if (isSdkShow) {
                callbackPlayFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "code:" + code + "   message:" + message);
            } else {
                callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "code:" + code + "   message:" + message);
            }
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T controller) {
            LogUtil.i(TAG, "Aliyun Video onReadyAd");
            // The cast assumes the SDK passes a video controller for this video listener.
            mController = (NGAVideoController) controller;
            mStatusCode = 2;
            reportEvent("04");
            if (null != mVideoEventListener) {
                mVideoEventListener.onAdLoaded(mOurBlockId);
            }
        }

        @Override
        public void onRequestAd() {
            LogUtil.v(TAG, "Aliyun Video onRequestAd");
        }


        @Override
        public void onShowAd() {
            LogUtil.i(TAG, "Aliyun Video onShowAd");
            // Only the first onShowAd after a load reports "05", sets status 3 and notifies; later
            // calls before the close are ignored.
            if (isFirstShow) {
                reportEvent("05");
                mStatusCode = 3;
                isFirstShow = false;
                if (null != mVideoEventListener) {
                    mVideoEventListener.onVideoStarted(mOurBlockId, getPlatformName());
                }
            }
        }
    }
}
