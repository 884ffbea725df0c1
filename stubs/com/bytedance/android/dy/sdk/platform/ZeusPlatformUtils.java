/*
 * Stand-in for the plugin platform, which cannot be had here: fetching a plugin installs it unless
 * the system property zeus.plugin.<package>.unavailable is "true", in which case it fails; the
 * state of each plugin is kept and listeners hear each change.
 */
package com.bytedance.android.dy.sdk.platform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ZeusPlatformUtils {
    public static final int NOT_FETCHED = 0;
    public static final int INSTALLED = 1;
    public static final int FAILED = -1;
    private static final Map<String, Integer> STATES = new HashMap<>();
    /** Each listener as {package name or null for all, listener}. */
    private static final List<Object[]> LISTENERS = new ArrayList<>();

    private ZeusPlatformUtils() {
    }

    public static synchronized void fetchPlugin(String packageName) {
        int state = Boolean.getBoolean("zeus.plugin." + packageName + ".unavailable") ? FAILED : INSTALLED;
        STATES.put(packageName, state);
        for (Object[] entry : LISTENERS) {
            if (entry[0] == null || entry[0].equals(packageName)) {
                ((PluginStateListener) entry[1]).onPluginStateChanged(packageName, state);
            }
        }
    }

    public static synchronized int checkPluginState(String packageName) {
        Integer state = STATES.get(packageName);
        return state == null ? NOT_FETCHED : state;
    }

    public static synchronized void addListener(String packageName, PluginStateListener listener) {
        LISTENERS.add(new Object[]{packageName, listener});
    }
}
