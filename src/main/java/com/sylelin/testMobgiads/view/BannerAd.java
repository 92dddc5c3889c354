/*
 * Shows one banner at a time in a FrameLayout laid over the activity's content, and asks
 * MobaiadsManager for the next banner whenever one ends. initAd filters repeat calls and early
 * launches, then loadBannerAd runs after a delay. loadBannerAd builds or reuses the container,
 * creates a ValretixBannerAd and loads it, and a loaded ad is shown at once. Load failure, a
 * not-ready ad, a click, a close or an error all go to delectBannerAd. That method posts to a
 * static Handler, whose showNext ends the cycle a single time: it clears the container, resets
 * hasInit and hands off with GameUtil's banner interval.
 */
package com.sylelin.testMobgiads.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sylelin.testMobgiads.MainActivity;
import com.sylelin.testMobgiads.MobaiadsManager;
import com.sylelin.testMobgiads.utils.GameUtil;
import com.valretix.ValretixBannerAd;

/**
 * All state is static: one banner and one container per process, tied to the last activity passed
 * in.
 */
public class BannerAd{


    private static String TAG = MobaiadsManager.TAG + "--loadBannerAd----";

    private static ValretixBannerAd bannerAd;
    private static FrameLayout container;
    private static MainActivity activity;
    private static Context context;
    //是否已经展示下一个
    private static Boolean hasShowNext = false;

    //判断是否已经初始化
    private static boolean hasInit = false;

    //是否加载出来
    public static boolean hasLoaded = false;


    /**
     * @param mActivity 宿主Activity
     * @param mContext 上下文
     * @param delayMs 延迟加载的毫秒数
     */
    public static void initAd(MainActivity mActivity , Context mContext,int delayMs){
        // Repeated calls from the same activity do nothing until showNext clears hasInit for the
        // next cycle; a new activity starts its own.
        if (hasInit && activity == mActivity){
            return;
        }
        // This is set before the run-count check, so a launch skipped below also blocks later
        // calls from this activity.
        hasInit = true;
        activity = mActivity;
        context = mContext;
        //游戏第N次进入展示广告
        if (GameUtil.getRunNum() < GameUtil.getBannerRunNum()) {
            // For example, with a banner run count of 3, launches 1 and 2 log here and show no
            // banner.
            Log.d(TAG, "loadBannerAd: 要第N次才弹出"+GameUtil.getBannerRunNum()+"----"+GameUtil.getRunNum());
            return;
        }
        // new Handler() binds to the calling thread's Looper, so initAd must run on a Looper
        // thread; loadBannerAd then runs on that thread after delayMs milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BannerAd.loadBannerAd();
            }
        },delayMs);
    }


    /**
     * 加载展示广告
     */
    private static void loadBannerAd() {
        // Clearing this flag opens a new cycle, so the next end event is allowed through to
        // showNext.
        hasShowNext = false;
        hasLoaded = true;

        // The container is created once per activity and reused; later cycles only clear its
        // children.
        if (container == null || container.getContext() != activity) {
            container = new FrameLayout(activity);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (GameUtil.bannerIsShowTop()) {
                //广告显示在顶部
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            } else {
                //广告显示在底部
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            }
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            int height = dm.heightPixels;
            int width = dm.widthPixels;
            Log.d(TAG, "loadBannerAd: screen size--" + width + ", " + height);
            // Width is capped at 1000 px: a 1440-px-wide screen gets a 1000-px container and a
            // 720-px screen keeps 720. The height is a fixed 170 px whatever the screen density.
            params.width = width >= 1000 ? 1000 : width;

            params.height = 170;
            // addContentView layers the container over the existing content view, and bringToFront
            // keeps it above the Unity surface.
            activity.addContentView(container, params);

            container.bringToFront();
        }
        Log.d(TAG, "loadBannerAd: ");
        // A new banner object is created on every cycle, and this field is replaced with it.
        bannerAd = ValretixBannerAd.create(activity, GameUtil.getBannerId());
        bannerAd.loadAd(new ValretixBannerAd.AdLoadListener() {
            @Override
            public void onAdLoaded(String adid) {
                Log.d(TAG, "onAdLoaded: " + adid);
                showBannerAd();
            }

            @Override
            public void onAdLoadFailed(String adid, int code, String msg) {
                Log.d(TAG, "onAdLoadFailed: " + adid + ", " + code + ", " + msg);
                // A failed load ends the cycle the same way a closed banner does, so the next
                // banner is still scheduled.
                delectBannerAd();
            }
        });
    }

    /**
     * 开始展示广告
     */
    private static void showBannerAd() {

        Log.d(TAG, "showBannerAd: " + bannerAd.isReady());
        // If the ad is not ready even after its load callback, the cycle ends straight away rather
        // than waiting.
        if (bannerAd.isReady()) {
            bannerAd.showAd(container, new ValretixBannerAd.AdInteractionListener() {
                @Override
                public void onAdClicked(String adid) {
                    Log.d(TAG, "onAdClicked: " + adid);
                    // A click ends this banner's cycle at once and moves on to the next banner.
                    delectBannerAd();
                }

                @Override
                public void onAdDisplay(String adid) {
                    Log.d(TAG, "onAdDisplay: " + adid);
                }

                @Override
                public void onAdClose(String adid) {
                    Log.d(TAG, "onAdClose: " + adid);
                    delectBannerAd();
                }

                @Override
                public void onAdError(String adid, int code, String msg) {
                    Log.d(TAG, "onAdError: " + adid + ", " + code + ", " + msg);
                    delectBannerAd();
                }
            });
        } else {
            delectBannerAd();
        }
    }


    private static void delectBannerAd() {
        // Posting rather than calling showNext directly moves the hand-off onto the handler's
        // thread, whichever thread the SDK callback used; handleMessage ignores the message code.
        handler.sendEmptyMessage(1);
    }


    /**
     * Built during class initialization, so it binds to the Looper of the thread that first uses
     * BannerAd.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showNext();
        }
    };

    private static void showNext() {
        if (hasShowNext) {
            return;
        }
        hasShowNext = true;
        // Clearing hasInit lets a later initAd call from the same activity start a new cycle.
        hasInit = false;
        // The container is non-null here, because showNext can only be reached after loadBannerAd
        // has created it.
        container.removeAllViews();
        //展示下一个
        MobaiadsManager.showBannerAd(GameUtil.getBannerInterval());
    }

}
