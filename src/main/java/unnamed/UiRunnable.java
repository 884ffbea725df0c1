/*
 * Runs on the UI thread. Kind 5 sends a log line with its exception's message to the Dart side of
 * the activity's channel; kind 0 hands a sign-in code to its callback.
 */
package unnamed;

import android.net.Uri;

import com.calvovel.studio.MainActivity;

public final class UiRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final String text;
    public final Exception exception;
    public final AuthCallback callback;
    public final Uri uri;

    public UiRunnable(MainActivity activity, String line, Exception exception, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.text = line;
        this.exception = exception;
        this.callback = null;
        this.uri = null;
    }

    public UiRunnable(String code, int kind, AuthCallback callback, Uri uri) {
        this.kind = kind;
        this.activity = null;
        this.text = code;
        this.exception = null;
        this.callback = callback;
        this.uri = uri;
    }

    @Override
    public void run() {
        if (kind == 5) {
            activity.channelHandler.binding.invokeMethod("log", text + ": " + exception.getMessage());
            return;
        }
        callback.onCode(text, uri);
    }
}
