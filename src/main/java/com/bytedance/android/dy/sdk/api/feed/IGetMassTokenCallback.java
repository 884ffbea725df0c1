package com.bytedance.android.dy.sdk.api.feed;

/** Receives a MaaS token. */
public interface IGetMassTokenCallback {
    void onSuccess(String token);

    void onFailed(int errorCode, String errorMessage);
}
