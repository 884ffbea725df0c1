package com.bytedance.android.dy.sdk.api.base;

/** An error reported to a callback. */
public final class CommonErrorInfo {
    public final int code;
    public final String message;

    public CommonErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
