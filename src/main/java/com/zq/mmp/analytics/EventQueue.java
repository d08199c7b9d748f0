/*
 * Keeps a process-wide list of records waiting for delivery and sends the ParseHandler a message
 * each time one is added. Records leave only through remove, which runs once the server accepts
 * them, so a failed report stays queued for the next attempt. The list is guarded by its own lock,
 * while instance and handler are plain fields.
 */
package com.zq.mmp.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 事件队列: keeps the reported records until the server has accepted them.
 */
public class EventQueue {
    /**
     * Setting this to null makes the next getInstance build a fresh queue, which is how the tests
     * reset it.
     */
    public static EventQueue instance = null;
    /**
     * Made by the first enqueue, on the caller's thread, which must have a Looper.
     */
    public ParseHandler handler;
    private final List<EventRecord> pending = new ArrayList<EventRecord>();

    public static synchronized EventQueue getInstance() {
        if (instance == null) {
            instance = new EventQueue();
        }
        return instance;
    }

    public void enqueue(Context context, String sdkVersionName, int sdkVersionCode, EventRecord record) {
        synchronized (pending) {
            pending.add(record);
        }
        // Only the first enqueue creates the handler, from that call's versions and context. Later
        // calls' sdkVersionName and sdkVersionCode have no effect.
        if (handler == null) {
            handler = new ParseHandler(new ParseManager(sdkVersionName, sdkVersionCode), true, context.getApplicationContext());
        }
        handler.sendEmptyMessage(0);
    }

    /**
     * A copy of the pending records in EventRecord's order (by time).
     */
    public List<EventRecord> getPending() {
        List<EventRecord> records;
        synchronized (pending) {
            // The list is copied under the lock and sorted outside it, so sorting never holds up
            // enqueue.
            records = new ArrayList<EventRecord>(pending);
        }
        Collections.sort(records);
        return records;
    }

    public void remove(List<EventRecord> delivered) {
        synchronized (pending) {
            // removeAll matches with EventRecord.equals. Records enqueued after the batch was
            // copied stay in the list.
            pending.removeAll(delivered);
        }
    }
}
