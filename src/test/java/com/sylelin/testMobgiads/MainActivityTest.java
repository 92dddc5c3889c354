/*
 * Runs each job the way the game does, through MainActivity's private methods called by name under
 * Robolectric. Before each test the per-process static flags are reset, a fresh activity is set up
 * and the first preload is awaited. Events are checked through log lines: the Unity tag for
 * rewards and ReportHelper's tag for the adapter's reports, whose event types reports() pulls out.
 * The call, awaitReady, idle and UnityEvents helpers are shared with GameStart.
 */
package com.sylelin.testMobgiads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylelin.testMobgiads.utils.GameUtil;
import com.sylelin.testMobgiads.view.BannerAd;
import com.sylelin.testMobgiads.view.VideoAd;
import com.unity3d.ads.IUnityAdsListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each job as the game runs it: the game's scripts call MainActivity's private methods by name.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        // Each test stands for a new process: the per-process statics start as they would.
        field(BannerAd.class, "hasInit").set(null, false);
        field(BannerAd.class, "container").set(null, null);
        field(GameUtil.class, "hasCounted").set(null, false);
        field(VideoAd.class, "hasInit").set(null, false);
        field(VideoAd.class, "hasReady").set(null, false);
        // Zero means no video yet, so the first timed show in a test always passes.
        field(MobaiadsManager.class, "lastVideoTime").set(null, 0L);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        awaitReady();
    }

    @Test
    public void launchCountsOnceLoadsVideoAndShowsBanner() throws Exception {
        call(activity, "initAd");
        idle();
        // Even after the game's extra initAd the count stays 1, because the per-process flag stops
        // a second count.
        assertEquals(1, GameUtil.getRunNum());
        assertEquals(true, call(activity, "hasReady"));
        // A ready banner holds one child, a TextView with the text "AD".
        assertEquals("AD", ((TextView) banner().getChildAt(0)).getText().toString());
    }

    @Test
    public void rewardedVideoSendsRewardAndLoadsNext() throws Exception {
        call(activity, "selectReward");
        call(activity, "showVideo");
        // sendReward's payload, "1,,1", is the video type, an empty name and a count of 1, in the
        // message the Unity stub logs under the tag "Unity".
        assertEquals("AdManager.OnReward(" + GameUtil.TYPE_VIDEO + ",,1)", ShadowLog.getLogsForTag("Unity").get(0).msg);
        // The list starts with the launch preload's two reports and ends with the same two from
        // the preload that starts when the video finishes, with the show's reports in between.
        assertEquals(List.of("03", "04", "14", "05", "07", "08", "03", "04"), reports());
        // Ready again, because the finish started a new preload and the stub loads it at once.
        assertTrue(VideoAd.getHasReady());
    }

    @Test
    public void videoByTimeWaitsForTheInterval() {
        MobaiadsManager.showVideoByTime(true, "adid", GameUtil.TYPE_VIDEO);
        MobaiadsManager.showVideoByTime(true, "adid", GameUtil.TYPE_VIDEO);
        // Of two timed calls in a row only the first gets through, so only one "14" report
        // appears.
        assertEquals(1, Collections.frequency(reports(), "14"));
        // Advancing the paused main looper also advances SystemClock. After exactly 60,000 ms, now
        // minus last is not less than the interval, so the timed call passes. The untimed call
        // passes too, which makes three.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GameUtil.VIDEO_INTERVAL));
        MobaiadsManager.showVideoByTime(true, "adid", GameUtil.TYPE_VIDEO);
        MobaiadsManager.showVideoByTime(false, "adid", GameUtil.TYPE_VIDEO);
        assertEquals(3, Collections.frequency(reports(), "14"));
    }

    @Test
    public void unityAdsPlacementIsShownToTheGamesListener() throws Exception {
        UnityEvents events = new UnityEvents();
        call(activity, "showVideoAdByUnityAds", events, "rewardedVideo");
        // The Unity Ads stub reports a start followed by a COMPLETED finish for the shown
        // placement.
        assertEquals(List.of("started rewardedVideo", "finished rewardedVideo COMPLETED"), events);
    }

    @Test
    public void bannerClickBringsOneNextBannerAfterTheInterval() {
        banner().getChildAt(0).performClick();
        idle();
        assertEquals(0, banner().getChildCount());
        // One millisecond before the interval there is still no banner, which shows that the delay
        // is exactly getBannerInterval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GameUtil.getBannerInterval() - 1));
        assertEquals(0, banner().getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, banner().getChildCount());
    }

    @Test
    public void relaunchInTheSameProcessShowsTheBannerOnTheNewActivity() {
        // The statics are not reset here, so the new activity runs in the same process state after
        // the old one was destroyed.
        controller.pause().stop().destroy();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(1, banner().getChildCount());
    }

    @Test
    public void permissionResultLoadsTheAds() {
        // Clears the ready and init flags so that the test can see whether the permission result
        // starts a new preload.
        MobaiadsManager.onAppExit();
        // Request code 1 does not match, so nothing loads.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertFalse(VideoAd.getHasReady());
        activity.onRequestPermissionsResult(1001, new String[0], new int[0]);
        // Unlike the first init of the process, this preload is ready as soon as the call returns.
        assertTrue(VideoAd.getHasReady());
    }

    @Test
    public void exitReleasesTheVideo() throws Exception {
        // The reference is taken before destroy so that the adapter's mController field can be
        // checked after it.
        Object video = field(VideoAd.class, "video").get(null);
        controller.pause().stop().destroy();
        assertNull(field(video.getClass(), "mController").get(video));
        assertFalse(VideoAd.getHasReady());
    }

    /** The game's Unity Ads listener, which keeps what it is told. */
    static class UnityEvents extends ArrayList<String> implements IUnityAdsListener {
        public void onStarted(String placementId) {
            add("started " + placementId);
        }

        public void onFinished(String placementId, String result) {
            add("finished " + placementId + " " + result);
        }

        public void onError(String kind, String message) {
            add("error " + kind + " " + message);
        }
    }

    /**
     * Takes the first declared method with a matching name and ignores parameter types, so with
     * overloads the order of getDeclaredMethods, which is unspecified, decides. Inherited methods
     * are not searched.
     */
    static Object call(Activity activity, String name, Object... args) throws Exception {
        for (Method method : activity.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                return method.invoke(activity, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** The first init of the process runs on the SDK's own thread, so this waits for it. */
    static void awaitReady() throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s, running main-looper tasks so that callbacks posted
        // by the SDK thread get delivered.
        for (int i = 0; i < 500 && !VideoAd.getHasReady(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(VideoAd.getHasReady());
    }

    static void idle() {
        // Runs only tasks that are due now; delayed tasks need idleFor to move the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewGroup banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(0);
    }

    private static List<String> reports() {
        List<String> types = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ValretixAds_ReportHelper")) {
            // Keeps the digits after "eventType=", and a line that does not match is added
            // unchanged.
            types.add(item.msg.replaceAll(".*eventType=(\\d+),.*", "$1"));
        }
        return types;
    }

    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        // Looks only at the given class, not its superclasses. The null target used in set and get
        // works because these fields are static.
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
