/*
 * Stand-in for the Flutter engine, which cannot be had here: it keeps the channel handlers the app
 * registers, plays the Dart side by delivering a message to a handler and handing back the reply,
 * and records every message and every reply, given at once or later, that the app sends to Dart.
 */
package io.flutter.embedding.engine;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import unnamed.ChannelMessenger;

public final class FlutterEngine implements ChannelMessenger {
    public final Map<String, BinaryHandler> handlers = new HashMap<>();
    /** What the app sent, as {channel name, message bytes}, oldest first. */
    public final List<Object[]> sentToDart = new ArrayList<>();
    /** Every reply the app gave to a message from Dart, oldest first. */
    public final List<ByteBuffer> replies = new ArrayList<>();

    @Override
    public synchronized void setMessageHandler(String channel, BinaryHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public synchronized void send(String channel, ByteBuffer message, Consumer<ByteBuffer> reply) {
        sentToDart.add(new Object[]{channel, message});
        if (reply != null) {
            reply.accept(null);
        }
    }

    /** Sends a message from the Dart side; the reply, null when none came yet, is returned. */
    public ByteBuffer sendFromDart(String channel, ByteBuffer message) {
        BinaryHandler handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        if (handler == null) {
            return null;
        }
        ByteBuffer[] reply = new ByteBuffer[1];
        handler.onMessage(message, answer -> {
            reply[0] = answer;
            synchronized (this) {
                replies.add(answer);
            }
        });
        return reply[0];
    }
}
