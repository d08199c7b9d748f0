/*
 * Keeps one integer counter per channel name. A counter starts at zero on its first lookup and
 * lasts for the life of the process.
 */
package com.zq.mmp.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * 每个通道的计数
 */
public class RetryCounter {
    /**
     * The map is guarded by the class lock through getInstance. Each counter's count is guarded by
     * that counter's own lock.
     */
    private static final Map<String, RetryCounter> counters = new HashMap<String, RetryCounter>();
    private int count;

    public static synchronized RetryCounter getInstance(String channel) {
        RetryCounter counter = counters.get(channel);
        if (counter == null) {
            counter = new RetryCounter();
            counters.put(channel, counter);
        }
        return counter;
    }

    public synchronized int getCount() {
        return count;
    }

    public synchronized void setCount(int count) {
        this.count = count;
    }
}
