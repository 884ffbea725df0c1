/* Stand-in for the video SDK's material callback. */
package com.bytedance.android.dy.sdk.internal.awemeopen;

public interface IMaterialListener {
    void onFailed(int errorCode, String errorMessage);

    void onSuccess(Material material);
}
