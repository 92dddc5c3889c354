/*
 * Launches the app through its launcher intent under Robolectric and then acts as the Unity game.
 * It calls MainActivity's private methods by name, prints what comes back, clicks the banner and
 * lets the banner interval pass. Finally it tears the activity down. It checks nothing except the
 * readiness wait, and all log output goes to standard output for reading.
 */
package com.sylelin.testMobgiads;

import static com.sylelin.testMobgiads.MainActivityTest.awaitReady;
import static com.sylelin.testMobgiads.MainActivityTest.call;
import static com.sylelin.testMobgiads.MainActivityTest.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.sylelin.testMobgiads.utils.GameUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start, not a test: launches the app as Android does and plays the Unity game's part.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        // Sends every Log call to standard output, so the adapter's reports and the reward message
        // can be seen as they happen.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        // The activity class is taken from the launcher intent in the manifest rather than named
        // here, so the run starts whatever Android would start.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        Activity activity = controller.get();
        // The first preload must finish before any game call, just as in MainActivityTest.
        awaitReady();

        call(activity, "initAd");
        System.out.println("game: hasReady -> " + call(activity, "hasReady"));
        call(activity, "selectReward");
        call(activity, "showVideo");
        MainActivityTest.UnityEvents unityEvents = new MainActivityTest.UnityEvents();
        // The UnityEvents list records each callback, and printing it shows what the game's
        // listener was told.
        call(activity, "showVideoAdByUnityAds", unityEvents, "rewardedVideo");
        System.out.println("game: Unity Ads -> " + unityEvents);

        System.out.println("game: clicking the banner");
        // The banner's container is the first child of the content view, and its first child is
        // the banner that gets clicked.
        ViewGroup content = activity.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        idle();
        // Moving the clock forward by the banner interval lets the next banner come up, as the
        // banner-click test in MainActivityTest expects.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GameUtil.getBannerInterval()));

        // Destroying the activity runs the exit path, which the exit test in MainActivityTest
        // expects to release the video.
        controller.pause().stop().destroy();
    }
}
