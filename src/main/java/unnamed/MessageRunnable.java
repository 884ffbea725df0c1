package unnamed;

import com.calvovel.studio.MainActivity;

/** Kind 21 sends one log line to the Dart side of the activity's channel. */
public final class MessageRunnable implements Runnable {
    public final MainActivity activity;
    public final int kind;
    public final String line;

    public MessageRunnable(MainActivity activity, int kind, String line) {
        this.activity = activity;
        this.kind = kind;
        this.line = line;
    }

    @Override
    public void run() {
        activity.channelHandler.binding.invokeMethod("log", line);
    }
}
