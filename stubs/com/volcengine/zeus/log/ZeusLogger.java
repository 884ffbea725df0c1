/* Stand-in for the plugin platform's logger: hands its lines on to android.util.Log. */
package com.volcengine.zeus.log;

import android.util.Log;

public final class ZeusLogger {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
