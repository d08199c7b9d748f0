package com.zq.mmp.analytics;

public class ResultCodes {
    /**
     * 请求成功
     */
    public static final int CODE_SUCCESS = 0;
    /**
     * Both error codes are left out of the counter in ReportCallback; every other value, success
     * included, counts.
     */
    public static final int CODE_ERROR_RETRYABLE = -991001;
    public static final int CODE_ERROR_FATAL = -991002;
}
