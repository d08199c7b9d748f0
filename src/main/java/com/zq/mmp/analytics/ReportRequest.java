/*
 * Bundles one batch of records with its headers. The retry wait is fixed at one minute: 60 × 1000
 * = 60000 ms.
 */
package com.zq.mmp.analytics;

import java.util.List;
import java.util.Map;

/**
 * 上报请求: the records sent together and the headers built for them.
 */
public class ReportRequest {
    public static final long RETRY_DELAY_MILLIS = 60 * 1000L;

    public final List<EventRecord> records;
    public final Map<String, String> headers;

    public ReportRequest(List<EventRecord> records, Map<String, String> headers) {
        // The list and map are stored without copying. ParseManager passes a copy it made for this
        // request.
        this.records = records;
        this.headers = headers;
    }

    public long getRetryDelay() {
        return RETRY_DELAY_MILLIS;
    }
}
