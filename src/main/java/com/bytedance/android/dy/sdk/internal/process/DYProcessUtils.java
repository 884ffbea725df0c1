package com.bytedance.android.dy.sdk.internal.process;

import android.app.Application;

/** Tells the app's main process from its other processes. */
public final class DYProcessUtils {
    private DYProcessUtils() {
    }

    /** The main process is the one named after the package. */
    public static boolean isMainProcess(Application application) {
        return application.getPackageName().equals(Application.getProcessName());
    }
}
