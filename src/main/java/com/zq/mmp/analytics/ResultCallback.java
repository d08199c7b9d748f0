/*
 * One callback shape for every result: a state code, a message, and a typed payload that may be
 * null.
 */
package com.zq.mmp.analytics;

/**
 * 结果回调
 */
public interface ResultCallback<T> {
    void onResult(int state, String message, T result);
}
