/*
 * Runs the reporter end to end under Robolectric. A loopback ReportServer is started, its URL
 * becomes the meta-data report URL, and two events are reported. The example then waits for one
 * result callback and prints what the server kept. Nothing is asserted, so the output is read by
 * hand.
 */
package com.zq.mmp.analytics;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.zq.mmp.analytics.stub.ReportServer;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The example: a host app's part, under Robolectric, against the stub report server. Kept out of
 * the test run by its name; run it with: mvn -B -q test -Dtest=ReportExample
 */
@RunWith(RobolectricTestRunner.class)
public class ReportExample {
    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ReportServer server = new ReportServer(HostApp.APP_ID, HostApp.APP_KEY, HostApp.ENCRYPT_KEY);
        HostApp.putMetaData(context, server.start());
        ShadowLog.stream = System.out;
        DebugSwitch.enabled = true;
        CountDownLatch answered = new CountDownLatch(1);
        // The listener is a static field, so it stays set after this run.
        ResultReporter.listener = (state, message, channel) -> {
            System.out.println("result: state " + state + ", message " + message + ", channel " + channel);
            answered.countDown();
        };

        HashMap<String, String> data = new HashMap<String, String>();
        data.put("screen", "home");
        EventReporter.reportEvent(context, "1.0.0", 100, 1001, SystemClock.elapsedRealtime(), data);
        data.put("screen", "settings");
        EventReporter.reportEvent(context, "1.0.0", 100, 1002, SystemClock.elapsedRealtime() + 1, data);
        // Robolectric's main looper is paused, so anything the reporter posted to it runs only
        // when it is idled here.
        shadowOf(Looper.getMainLooper()).idle();
        // The await result is ignored: after 10 s without a result, the example still prints what
        // the server accepted, which may be nothing.
        answered.await(10, TimeUnit.SECONDS);

        for (ReportServer.Accepted request : server.accepted) {
            System.out.println("server accepted: " + request.events);
        }
        server.stop();
    }
}
