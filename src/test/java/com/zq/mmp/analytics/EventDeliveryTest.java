/*
 * Runs the whole reporting path under Robolectric against a local ReportServer. Events go in
 * through EventReporter, and the main looper is idled so the queue's handler runs. HostApp.await
 * is used to wait for the HTTP send on the worker thread. setUp clears the process-wide singletons
 * and the debug switch, so each test starts with an empty queue and no handler. It also sends each
 * result's state into a blocking queue that the tests poll.
 */
package com.zq.mmp.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpServer;
import com.zq.mmp.analytics.stub.ReportServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventDeliveryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ReportServer server = new ReportServer(HostApp.APP_ID, HostApp.APP_KEY, HostApp.ENCRYPT_KEY);
    /**
     * The listener fills this on the sending thread, and the test thread drains it with poll and a
     * timeout.
     */
    private final LinkedBlockingQueue<Integer> results = new LinkedBlockingQueue<Integer>();
    private String url;

    @Before
    public void setUp() throws Exception {
        // Clearing the instance drops the old queue together with its handler and pending records.
        EventQueue.instance = null;
        DeviceInfoProvider.instance = null;
        DebugSwitch.enabled = false;
        // Only the state is kept; the message and channel are ignored.
        ResultReporter.listener = (state, message, channel) -> results.add(state);
        url = server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void report(int id, long time) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("n", String.valueOf(id));
        // The version name "sdk" becomes the sender's channel, the name the retry test looks up in
        // RetryCounter.
        EventReporter.reportEvent(RuntimeEnvironment.getApplication(), "sdk", 7, id, time, data);
    }

    @Test
    public void reportedEventsReachTheServerInTimeOrder() throws Exception {
        HostApp.putMetaData(context, url);
        // The events are reported newest first, 200 before 100, to show that the batch is ordered
        // by time and not by arrival.
        report(2, 200L);
        report(1, 100L);
        shadowOf(Looper.getMainLooper()).idle();
        // An empty queue means the batch was accepted and removed.
        HostApp.await(() -> EventQueue.getInstance().getPending().isEmpty());

        // Both events were pending when the parse ran, so they arrive in one batch.
        assertEquals(1, server.accepted.size());
        JsonArray events = server.accepted.get(0).events;
        assertEquals(1, events.get(0).getAsJsonObject().get("event_id").getAsInt());
        assertEquals(100L, events.get(0).getAsJsonObject().get("whenElapseMillis").getAsLong());
        assertEquals(2, events.get(1).getAsJsonObject().get("event_id").getAsInt());
        // The sender kept the token from the server's reply.
        String token = EventQueue.getInstance().handler.manager.sender.token;
        assertEquals(server.lastToken, token);

        // A third event goes out as a second batch, whose token header must be the stored token.
        report(3, 300L);
        shadowOf(Looper.getMainLooper()).idle();
        HostApp.await(() -> server.accepted.size() == 2);
        assertEquals(token, server.accepted.get(1).token);
    }

    @Test
    public void failedDeliveryIsRetriedUntilAccepted() throws Exception {
        // Port 0 lets the system pick a free port.
        HttpServer unreadable = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        unreadable.createContext("/", exchange -> {
            // The reply is a 200 with a non-JSON body, which the sender reports as
            // CODE_ERROR_FATAL.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("<html>".getBytes());
            exchange.close();
        });
        unreadable.start();
        int closedPort;
        // A free port is bound and then released, so connecting to it is refused. That IOException
        // is reported as retryable.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The returned Bundle is changed in place below, and each send reads the URL again.
        Bundle metaData = HostApp.putMetaData(context, "http://127.0.0.1:" + closedPort + "/report");
        RetryCounter counter = RetryCounter.getInstance("sdk");
        // The counter is process-wide, so the test checks values relative to its starting count.
        int count = counter.getCount();

        report(1, 100L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ResultCodes.CODE_ERROR_RETRYABLE, (int) results.poll(10, TimeUnit.SECONDS));
        // After a transport failure the counter is unchanged and a retry message is waiting.
        awaitRetry(count);

        metaData.putString(ConfigProvider.KEY_REPORT_URL, "http://127.0.0.1:" + unreadable.getAddress().getPort() + "/");
        assertEquals(ResultCodes.CODE_ERROR_FATAL, retry());
        awaitRetry(count);
        unreadable.stop(0);

        metaData.putString(ConfigProvider.KEY_REPORT_URL, url);
        metaData.putString(ConfigProvider.KEY_APP_KEY, "another-key");
        // A wrong app key gives a signature the server rejects. Unlike the transport failures,
        // this raises the counter by one.
        assertEquals(ReportServer.CODE_BAD_SIGN, retry());
        awaitRetry(count + 1);

        metaData.putString(ConfigProvider.KEY_APP_KEY, HostApp.APP_KEY);
        // With the right key the batch is accepted and the queue empties. The counter then reads
        // count + 2, one for the bad signature and one for the success, and only one batch was
        // accepted.
        assertEquals(ResultCodes.CODE_SUCCESS, retry());
        HostApp.await(() -> EventQueue.getInstance().getPending().isEmpty());
        assertEquals(count + 2, counter.getCount());
        assertEquals(1, server.accepted.size());
    }

    private int retry() throws InterruptedException {
        // idleFor moves the looper clock forward by exactly the retry delay, so the delayed
        // message runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ReportRequest.RETRY_DELAY_MILLIS));
        // If nothing arrives within 10 s, poll returns null and unboxing it throws, which fails
        // the test.
        return results.poll(10, TimeUnit.SECONDS);
    }

    /** The records stay queued, the counter reads count, and a retry is scheduled. */
    private void awaitRetry(int count) throws InterruptedException {
        // hasMessages(0) is true once scheduleRetry has posted the delayed message.
        HostApp.await(() -> EventQueue.getInstance().handler.hasMessages(0));
        assertEquals(count, RetryCounter.getInstance("sdk").getCount());
        assertEquals(1, EventQueue.getInstance().getPending().size());
    }

    @Test
    public void messageStartsParseOnlyWithAutoParse() throws Exception {
        HostApp.putMetaData(context, url);
        ParseManager manager = new ParseManager("sdk", 7);
        // enqueue builds a handler only when the field is null, so this handler with auto-parse
        // off is the one that gets the message.
        EventQueue.getInstance().handler = new ParseHandler(manager, false, context);
        report(1, 100L);
        shadowOf(Looper.getMainLooper()).idle();
        // The message arrives but starts no parse, so nothing is sent and the record stays queued.
        assertTrue(server.accepted.isEmpty());
        assertEquals(1, EventQueue.getInstance().getPending().size());

        // A second handler with auto-parse on, sharing the same manager, sends the queued record.
        new ParseHandler(manager, true, context).sendEmptyMessage(0);
        shadowOf(Looper.getMainLooper()).idle();
        HostApp.await(() -> server.accepted.size() == 1);
    }

    @Test
    public void eventLogIsWrittenOnlyWithDebugSwitchOn() throws Exception {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("k", "v");
        EventReporter.appendEventLog(context, 5, 123L, data);
        // With the switch off, nothing is logged under the tag.
        assertTrue(ShadowLog.getLogsForTag(DebugSwitch.TAG).isEmpty());

        DebugSwitch.enabled = true;
        EventReporter.appendEventLog(context, 5, 123L, data);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(DebugSwitch.TAG);
        // With the switch on, exactly one line is written, and it is a JSON object.
        assertEquals(1, logs.size());
        JSONObject json = new JSONObject(logs.get(0).msg);
        // The fields are looked up by keys written as hex text and passed through
        // HexStrings.decode.
        assertEquals(5, json.getInt(HexStrings.decode("6576656e744944")));
        assertEquals(123L, json.getLong(HexStrings.decode("7768656e456c617073654d696c6c6973")));
        assertTrue(json.get(HexStrings.decode("657874656e7444617461")).toString().contains("v"));
    }
}
