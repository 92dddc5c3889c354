/*
 * Runs the NGA SDK initialization at most one attempt at a time and passes its result to every
 * callback that registered while it ran. execute queues the caller's callback under the instance
 * lock. After a success it notifies at once, during a load it lets the callback wait, and from
 * INIT or FAILED it switches to LOADING and starts init on a single-thread executor. The SDK's
 * success or fail callback sets the final status, then notifies and clears the queue under the
 * same lock, so the next execute after a failure tries again.
 */
package com.valretix.platform.aliyun;

import android.app.Activity;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;

import com.valretix.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 阿里云SDK初始化管理，保证只初始化一次并通知所有等待的回调
 */
public class AliyunInitManager {

    private static final String TAG = "ValretixAds_" + AliyunInitManager.class.getSimpleName();

    /**
     * A single background thread, so init attempts never run on the caller's thread and never
     * overlap one another.
     */
    private ExecutorService mExecutor;

    /**
     * Moves from INIT to LOADING and then to SUCCESSFUL or FAILED; FAILED goes back to LOADING on
     * the next execute. It is read and written only while holding this instance's lock.
     */
    private int mStatus = INIT;
    private static final int INIT = 0;
    private static final int LOADING = 1;
    private static final int SUCCESSFUL = 2;
    private static final int FAILED = 3;

    private NGAInitCallbackImpl mInitCallback;

    /**
     * Pending callbacks, guarded by this instance's lock and emptied after each notification, so
     * each one fires once.
     */
    private List<InitCallback> mInitCallbacks;

    private static class SingleTon {
        /**
         * The holder class is loaded only on the first getInstance call, and the JVM's class
         * initialization makes this creation happen once.
         */
        private static AliyunInitManager INSTANCE
                = new AliyunInitManager();
    }

    public static AliyunInitManager getInstance() {
        return SingleTon.INSTANCE;
    }

    public AliyunInitManager() {
        mInitCallbacks = new ArrayList<>();
        mExecutor = Executors.newSingleThreadExecutor();
        mInitCallback = new NGAInitCallbackImpl();
    }

    private class NGAInitCallbackImpl implements NGASDK.InitCallback {

        @Override
        public void fail(Throwable throwable) {
            synchronized (AliyunInitManager.this) {
                mStatus = FAILED;
                // getMessage() may return null, in which case every waiting callback receives null
                // as its reason.
                notifyFailed(mInitCallbacks, throwable.getMessage());
            }
        }

        @Override
        public void success() {
            synchronized (AliyunInitManager.this) {
                mStatus = SUCCESSFUL;
                notifySuccess(mInitCallbacks);
            }
        }
    }

    public void execute(final String appKey, final Activity activity, InitCallback callback) {
        LogUtil.d(TAG, "Execute aliyun init : " + appKey);
        // Bad parameters fail only this caller and leave the status and the queue untouched.
        if (activity == null || appKey == null) {
            LogUtil.w(TAG, "Illegal params, activity or appKey is empty");
            if (null != callback) {
                callback.onFailed("Illegal params");
            }
            return;
        }
        synchronized (this) {
            // The callback is queued before the status check, so every branch below covers it; a
            // null callback is queued too, but notification skips it.
            mInitCallbacks.add(callback);
            if (mStatus == SUCCESSFUL) {
                // The queue is cleared after each notification, so here it holds only this caller,
                // which is told of success at once on its own thread.
                notifySuccess(mInitCallbacks);
            } else if (mStatus != INIT && mStatus != FAILED) {
                if (mStatus == LOADING) {
                    LogUtil.d(TAG, "Doing Initial, plz waiting");
                }
            } else {
                mStatus = LOADING;
                // appKey and activity are captured for the executor thread, and the LOADING status
                // set above keeps later callers waiting in the queue.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> initParams = new HashMap<>();
                        initParams.put("appId", appKey);
                        // The same mInitCallback instance is reused on every attempt, and it takes
                        // the lock before changing any state.
                        NGASDKFactory.getNGASDK().init(activity, initParams, mInitCallback);
                    }
                });
            }
        }
    }

    private void notifyFailed(List<InitCallback> callbacks, String msg) {
        if (callbacks != null) {
            for (InitCallback c : callbacks) {
                if (c != null) {
                    c.onFailed(msg);
                }
            }
            // The list is cleared after the loop, so a callback is never called twice for the same
            // result.
            callbacks.clear();
        }
    }

    private void notifySuccess(List<InitCallback> callbacks) {
        if (callbacks != null) {
            for (InitCallback c : callbacks) {
                if (null != c) {
                    c.onSuccessful();
                }
            }
            callbacks.clear();
        }
    }

    /**
     * Each registered callback receives exactly one of these methods, exactly once.
     */
    public interface InitCallback {
        void onFailed(String msg);

        void onSuccessful();
    }
}
