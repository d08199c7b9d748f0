package com.zq.mmp.analytics;

/**
 * 上报回调
 */
public class ReportCallback implements ResultCallback<ReportResponse> {
    public final ReportSender sender;
    public final ReportRequest request;

    public ReportCallback(ReportSender sender, ReportRequest request) {
        this.sender = sender;
        this.request = request;
    }

    @Override
    public void onResult(int state, String message, ReportResponse result) {
        // Logging and result reporting run for every state, before any branch.
        Logger.logInfo("LS = " + state + ":" + message);
        ResultReporter.report(sender.channel, state, message);
        // The counter grows on success and on every code except the two listed errors.
        if (ResultCodes.CODE_ERROR_RETRYABLE != state
                && ResultCodes.CODE_ERROR_FATAL != state) {
            // 计数加一
            int rtc = RetryCounter.getInstance(sender.channel).getCount() + 1;
            // 更新计数
            RetryCounter.getInstance(sender.channel).setCount(rtc);
        }
        // A success that comes with a null result is handled as a failure and retried.
        if (state == ResultCodes.CODE_SUCCESS && result != null) {
            // The token is stored before handleResponse runs, so the handler already sees the new
            // one.
            sender.token = result.getToken();
            // 回调接收
            ReportSender.handleResponse(sender, request, result);
        } else {
            // 失败时重试
            sender.scheduleRetry(request.getRetryDelay());
        }
    }
}
