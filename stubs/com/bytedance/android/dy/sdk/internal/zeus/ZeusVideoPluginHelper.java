/*
 * Stand-in for the plugin platform's video-plugin loader, which cannot be had here: it fetches the
 * video plugin through ZeusPlatformUtils and reports whether it became available.
 */
package com.bytedance.android.dy.sdk.internal.zeus;

import android.app.Application;

import com.bytedance.android.dy.sdk.platform.ZeusPlatformUtils;

public final class ZeusVideoPluginHelper {
    public static final String VIDEO_PLUGIN = "com.bytedance.dy.video";

    private ZeusVideoPluginHelper() {
    }

    public static void initZeusVideo(Application application, boolean download, VideoZeusInitCallback callback) {
        if (download) {
            ZeusPlatformUtils.fetchPlugin(VIDEO_PLUGIN);
        }
        int state = ZeusPlatformUtils.checkPluginState(VIDEO_PLUGIN);
        if (state == ZeusPlatformUtils.INSTALLED) {
            callback.initZeusPluginSuccess();
        } else {
            callback.initZeusPluginFailed(state, "plugin " + VIDEO_PLUGIN + " is not installed");
        }
    }
}
