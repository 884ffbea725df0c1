package unnamed;

/** Receives the decoded messages of a message channel. */
public interface ChannelMessageHandler {
    void handleAccessibilityMessage(Object message, ReplyHandle reply);
}
