/* Stand-in for the plugin platform's video-plugin callback. */
package com.bytedance.android.dy.sdk.internal.zeus;

public interface VideoZeusInitCallback {
    void initZeusPluginSuccess();

    void initZeusPluginFailed(int errorCode, String errorMsg);
}
