/*
 * Sends one request per call over HTTP on the calling thread, then passes every outcome to a new
 * ReportCallback. A network failure goes as CODE_ERROR_RETRYABLE, an unreadable body as
 * CODE_ERROR_FATAL, and a parsed reply with the server's own code and message. scheduleRetry and
 * handleResponse lead back into EventQueue, one for a later attempt and one for removing delivered
 * records. The token field links each reply to the next request.
 */
package com.zq.mmp.analytics;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 上报发送: posts a request to the report server and hands the answer to a ReportCallback.
 */
public class ReportSender {
    public static final String TOKEN_HEADER = "token";

    public final String channel;
    /**
     * The token of the server's last answer, sent back with the next request.
     */
    public String token;

    public ReportSender(String channel) {
        this.channel = channel;
    }

    public void send(Context context, ReportRequest request) {
        ReportCallback callback = new ReportCallback(this, request);
        String answer;
        HttpURLConnection connection = null;
        try {
            // The URL is read from meta-data on every send, so a changed REPORT_URL applies from
            // the next attempt.
            connection = (HttpURLConnection) new URL(ConfigProvider.getReportUrl(context)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // These headers are set after Content-Type, so a header with that name would replace
            // it.
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // The token is null before the first reply, so the first request goes out without the
            // token header.
            if (token != null) {
                connection.setRequestProperty(TOKEN_HEADER, token);
            }
            try (OutputStream out = connection.getOutputStream()) {
                // The body is the record list as a JSON array, in the sorted order.
                out.write(new Gson().toJson(request.records).getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws IOException for error statuses such as 500, so those count as
            // retryable too.
            answer = read(connection.getInputStream());
        } catch (IOException e) {
            callback.onResult(ResultCodes.CODE_ERROR_RETRYABLE, String.valueOf(e), null);
            return;
        } finally {
            if (connection != null) {
                // This runs on both paths, after the body was read or the attempt failed.
                connection.disconnect();
            }
        }
        ReportResponse response;
        try {
            // A body such as "<html>" makes Gson throw JsonParseException, and an empty body makes
            // fromJson return null. Both end as CODE_ERROR_FATAL.
            response = new Gson().fromJson(answer, ReportResponse.class);
        } catch (JsonParseException e) {
            response = null;
        }
        if (response == null) {
            callback.onResult(ResultCodes.CODE_ERROR_FATAL, answer, null);
        } else {
            // The server's code is passed on unchanged, so a rejection such as a bad signature
            // reaches the callback as that code.
            callback.onResult(response.code, response.msg, response);
        }
    }

    /**
     * Parses again after the delay, through the queue's handler.
     */
    public void scheduleRetry(long delay) {
        // The queue's handler must already exist, which means at least one enqueue has happened.
        EventQueue.getInstance().handler.sendEmptyMessageDelayed(0, delay);
    }

    /**
     * The server has accepted the request: its records leave the queue.
     */
    public static void handleResponse(ReportSender sender, ReportRequest request, ReportResponse response) {
        // Only this request's records are removed. Records queued since then stay for the next
        // parse.
        EventQueue.getInstance().remove(request.records);
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The stream is read in 4 KB chunks until read returns -1.
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The text is decoded once at the end, so a multibyte character split across two
            // chunks stays whole.
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
