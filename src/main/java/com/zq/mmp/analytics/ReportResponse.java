/*
 * Gson fills these public fields by name from the server's JSON reply; a missing field stays 0 or
 * null.
 */
package com.zq.mmp.analytics;

/**
 * 上报结果: the server's answer {code, msg, token}.
 */
public class ReportResponse {
    public int code;
    public String msg;
    public String token;

    public String getToken() {
        return token;
    }
}
