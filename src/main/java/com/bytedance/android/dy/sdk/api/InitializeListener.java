package com.bytedance.android.dy.sdk.api;

import com.bytedance.android.dy.sdk.VideoEngineWrapper;

/** Hears whether the SDK finished initializing. */
public interface InitializeListener {
    void onSuccess(VideoEngineWrapper engineWrapper);

    void onFail(int errorCode, String errMsg);
}
