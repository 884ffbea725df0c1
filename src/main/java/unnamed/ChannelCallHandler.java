package unnamed;

/** Receives the decoded method calls of a method channel. */
public interface ChannelCallHandler {
    void handleProcessText(ChannelCall call, ChannelResult result);
}
