/*
 * Tests the Aliyun video adapter against the NGA stubs: argument checks, a show with nothing
 * cached, how SDK errors become load or play failures, rewards only on completion, and the block
 * id used in reports. load() preloads, waits for a new loaded event and then takes the listener
 * the adapter gave the SDK, so tests can make SDK callbacks by hand. Each callback is recorded as
 * a short string.
 */
package com.valretix.platform.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.sirius.nga.properties.NGAVideoListener;

import com.valretix.ValretixAdsError;
import com.valretix.listener.VideoEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonAliyunVideoTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Our id and the block id differ, so the report test can tell which one is reported.
     */
    private final CommonAliyunVideo video = new CommonAliyunVideo("appKey", "ours", "block", 0);
    private final List<String> events = new ArrayList<>();

    @Test
    public void missingArgumentsFailTheLoad() {
        video.preload(activity, "appKey", "", "ours", listener);
        video.preload(activity, "", "block", "ours", listener);
        // After the two config failures the status code reads 4.
        assertEquals(4, video.getStatusCode());
        video.preload(null, "appKey", "block", "ours", listener);
        // Empty block id or app key fails as CONFIG_ERROR, and a null activity fails as
        // INVALID_ARGUMENT.
        assertEquals(List.of("loadFailed CONFIG_ERROR", "loadFailed CONFIG_ERROR", "loadFailed INVALID_ARGUMENT"), events);
    }

    @Test
    public void showBeforeTheNextReadyFailsThePlay() throws Exception {
        load();
        video.show(activity, null, "ours");
        video.show(activity, null, "ours");
        // The first show plays straight through in the stub. The second finds nothing cached,
        // because no preload came in between, and fails as SHOW_ERROR.
        assertEquals(List.of("loaded", "started", "finished true", "playFailed SHOW_ERROR"), events);
        assertEquals(4, video.getStatusCode());
    }

    @Test
    public void errorIsALoadFailureBeforeShowAndAPlayFailureAfter() throws Exception {
        NGAVideoListener sdk = load();
        // An SDK error before any show counts as a load failure.
        sdk.onErrorAd(1, "no fill");
        video.show(activity, null, "ours");
        // The same SDK callback after a show counts as a play failure.
        sdk.onErrorAd(2, "broken");
        assertEquals(List.of("loaded", "loadFailed INTERNAL_ERROR", "started", "finished true", "playFailed INTERNAL_ERROR"), events);
    }

    @Test
    public void rewardNeedsCompletionAndStartIsReportedOncePerLoad() throws Exception {
        NGAVideoListener sdk = load();
        sdk.onShowAd();
        sdk.onShowAd();
        sdk.onCloseAd();
        load().onShowAd();
        // Repeated onShowAd calls give one start per load. A close without onCompletedAd finishes
        // with no reward, and a new load allows a start to be reported again.
        assertEquals(List.of("loaded", "started", "finished false", "loaded", "started"), events);
    }

    @Test
    public void loadIsReportedUnderThePreloadedBlockId() throws Exception {
        load();
        // The second report after a load carries our id, "ours", which was passed to preload as
        // ourBlockId, not the network's "block".
        assertEquals("report video: eventType=04, blockId=ours, dspId=Aliyun-common, dspVersion=2.4.31",
                ShadowLog.getLogsForTag("ValretixAds_ReportHelper").get(1).msg);
    }

    /** Preloads until ready and hands back the listener that the adapter gave the SDK. */
    private NGAVideoListener load() throws Exception {
        // Counting loads first makes repeated calls wait for a new load rather than an earlier
        // one.
        int loads = Collections.frequency(events, "loaded");
        video.preload(activity, "appKey", "block", "ours", listener);
        for (int i = 0; i < 500 && Collections.frequency(events, "loaded") == loads; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Field field = CommonAliyunVideo.class.getDeclaredField("mAliyunVideoListener");
        field.setAccessible(true);
        // This is the listener the adapter handed to the SDK, so calls on it act as SDK callbacks.
        return (NGAVideoListener) field.get(video);
    }

    private final VideoEventListener listener = new VideoEventListener() {
        @Override
        public void onAdLoaded(String blockId) {
            events.add("loaded");
        }

        @Override
        public void onAdLoadFailed(String blockId, ValretixAdsError error, String msg) {
            events.add("loadFailed " + error);
        }

        @Override
        public void onVideoStarted(String blockId, String platformName) {
            events.add("started");
        }

        @Override
        public void onVideoClicked(String blockId) {
            events.add("clicked");
        }

        @Override
        public void onVideoFinished(String blockId, boolean isReward) {
            events.add("finished " + isReward);
        }

        @Override
        public void onPlayFailed(String blockId, ValretixAdsError error, String msg) {
            events.add("playFailed " + error);
        }
    };
}
