/*
 * Takes a sorted snapshot of the queue, builds headers with the current time, and sends the batch
 * through its ReportSender on the calling thread. startParse runs a callback on one worker thread
 * instead, so parses from one manager never overlap and run in the order they were submitted.
 */
package com.zq.mmp.analytics;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 解析管理: turns the pending records into a report request, off the main thread.
 */
public class ParseManager {
    public interface ParseCallback {
        void parse();
    }

    public final String sdkVersionName;
    public final int sdkVersionCode;
    public final ReportSender sender;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public ParseManager(String sdkVersionName, int sdkVersionCode) {
        this.sdkVersionName = sdkVersionName;
        this.sdkVersionCode = sdkVersionCode;
        // The version name becomes the sender's channel. The tests look up RetryCounter under
        // "sdk", the name they pass here.
        this.sender = new ReportSender(sdkVersionName);
    }

    /**
     * Runs the callback on the manager's worker thread; a null callback starts nothing.
     */
    public void startParse(Context context, final ParseCallback callback) {
        if (callback == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.parse();
            }
        });
    }

    public void parse(Context context) {
        List<EventRecord> records = EventQueue.getInstance().getPending();
        // With nothing queued, no request is made at all, not even an empty one.
        if (records.isEmpty()) {
            return;
        }
        // Headers are built anew for each send and carry that send's time.
        Map<String, String> headers = RequestBuilder.buildHeaders(context, sdkVersionName, sdkVersionCode, System.currentTimeMillis());
        // The batch is a copy, so records added during the send go out in a later batch, and only
        // the records sent here are removed on success.
        sender.send(context, new ReportRequest(records, headers));
    }
}
