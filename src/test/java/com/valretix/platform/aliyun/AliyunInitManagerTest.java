/*
 * Checks that AliyunInitManager runs one init for callers that wait on it together and tells each
 * of them once, that a failed init is tried again by the next caller, and that a null app key or
 * activity fails on the calling thread. Callbacks are recorded as strings in a synchronized list
 * because they may arrive from another thread, and awaitTold polls for them.
 */
package com.valretix.platform.aliyun;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AliyunInitManagerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AliyunInitManager manager = new AliyunInitManager();
    private final List<String> told = Collections.synchronizedList(new ArrayList<String>());

    @Test
    public void oneInitTellsEveryWaitingCallerOnce() throws InterruptedException {
        // Holding the manager's lock keeps the init from finishing until both callers wait on it.
        synchronized (manager) {
            manager.execute("appKey", activity, callback("first"));
            manager.execute("appKey", activity, callback("second"));
        }
        awaitTold(2);
        // Both callers are told in the order they called, and each exactly once, even though only
        // one init ran.
        assertEquals(List.of("first ok", "second ok"), told);
    }

    @Test
    public void failedInitIsTriedAgainByTheNextCaller() throws InterruptedException {
        // The NGASDK stub fails an empty appId with the message "appId is empty", which the
        // manager passes on.
        manager.execute("", activity, callback("first"));
        awaitTold(1);
        manager.execute("appKey", activity, callback("second"));
        awaitTold(2);
        assertEquals(List.of("first failed: appId is empty", "second ok"), told);
    }

    @Test
    public void nullActivityOrAppKeyFailsAtOnce() {
        manager.execute(null, activity, callback("noKey"));
        manager.execute("appKey", null, callback("noActivity"));
        // The assertion runs with no wait, so both failures must be reported synchronously, before
        // execute returns.
        assertEquals(List.of("noKey failed: Illegal params", "noActivity failed: Illegal params"), told);
    }

    private AliyunInitManager.InitCallback callback(final String name) {
        return new AliyunInitManager.InitCallback() {
            @Override
            public void onFailed(String msg) {
                told.add(name + " failed: " + msg);
            }

            @Override
            public void onSuccessful() {
                told.add(name + " ok");
            }
        };
    }

    private void awaitTold(int count) throws InterruptedException {
        // Polls for up to about 5 s.
        for (int i = 0; i < 500 && told.size() < count; i++) {
            Thread.sleep(10);
        }
        // The extra 50 ms lets any late, duplicate callback arrive, so a caller told twice shows
        // up in the list.
        Thread.sleep(50);
    }
}
