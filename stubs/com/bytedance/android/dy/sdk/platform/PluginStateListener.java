/* Stand-in for the plugin platform's plugin-state callback. */
package com.bytedance.android.dy.sdk.platform;

public interface PluginStateListener {
    void onPluginStateChanged(String packageName, int state);
}
