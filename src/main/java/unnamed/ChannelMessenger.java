/*
 * The engine side of the platform channels: byte handlers registered under a channel name, and
 * messages sent from the app to the Dart side.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.function.Consumer;

public interface ChannelMessenger {
    interface BinaryHandler {
        void onMessage(ByteBuffer message, Consumer<ByteBuffer> reply);
    }

    void setMessageHandler(String channel, BinaryHandler handler);

    void send(String channel, ByteBuffer message, Consumer<ByteBuffer> reply);
}
