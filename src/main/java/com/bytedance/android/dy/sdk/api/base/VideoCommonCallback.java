package com.bytedance.android.dy.sdk.api.base;

/** Receives a result or an error. */
public interface VideoCommonCallback<T, E> {
    void onSuccess(T result);

    void onFailed(E error);
}
