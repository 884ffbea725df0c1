package unnamed;

import java.util.Map;

/** Forwards player events to the Dart side as success envelopes on an event channel. */
public final class VideoEventSink {
    public final ChannelMessenger messenger;
    public final String name;

    public VideoEventSink(ChannelMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void send(Map event) {
        messenger.send(name, StandardCallCodec.INSTANCE.encodeSuccess(event), null);
    }
}
