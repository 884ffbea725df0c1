/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.bytedance.android.dy.sdk.api.log;

import android.util.Log;

/** The SDK's debug log. */
public final class DYLogger {
    private DYLogger() {
    }

    public static void d(String message) {
        Log.d("DouYinVideoSDK", message);
    }
}
