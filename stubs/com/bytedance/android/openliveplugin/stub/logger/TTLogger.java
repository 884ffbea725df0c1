/* Stand-in for the live plugin's logger: hands its lines on to android.util.Log. */
package com.bytedance.android.openliveplugin.stub.logger;

import android.util.Log;

public final class TTLogger {
    private TTLogger() {
    }

    public static void d(String message) {
        Log.d("TTLogger", message);
    }
}
