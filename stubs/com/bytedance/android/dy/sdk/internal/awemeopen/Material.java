/* Stand-in for the video SDK's initial material: what the engine was given for an app id. */
package com.bytedance.android.dy.sdk.internal.awemeopen;

public final class Material {
    public final String appId;

    public Material(String appId) {
        this.appId = appId;
    }
}
