/*
 * A named channel on a messenger. Kind 6 is a message channel whose values go through a JsonCodec;
 * kind 15 a method channel whose calls and replies go through the StandardCallCodec.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class ChannelBinding {
    public final int kind;
    public final ChannelMessenger messenger;
    public final Object codec;
    public final Object taskQueue;
    public final String name;

    public ChannelBinding(int kind, ChannelMessenger messenger, Object codec, Object taskQueue, String name) {
        this.kind = kind;
        this.messenger = messenger;
        this.codec = codec;
        this.taskQueue = taskQueue;
        this.name = name;
    }

    /** Registers a ChannelMessageHandler (kind 6) or a ChannelCallHandler (kind 15) under the name. */
    public void setHandler(Object handler) {
        if (kind == 6) {
            JsonCodec json = (JsonCodec) codec;
            ChannelMessageHandler messageHandler = (ChannelMessageHandler) handler;
            messenger.setMessageHandler(name, (message, reply) -> messageHandler.handleAccessibilityMessage(
                    json.decode(message), new ReplyHandle(value -> reply.accept(json.encode(value)))));
            return;
        }
        StandardCallCodec methodCodec = (StandardCallCodec) codec;
        ChannelCallHandler callHandler = (ChannelCallHandler) handler;
        messenger.setMessageHandler(name, (message, reply) -> {
            ChannelCall call;
            try {
                call = methodCodec.decodeCall(message);
            } catch (RuntimeException e) {
                reply.accept(methodCodec.encodeError("error", e.getMessage(), null));
                return;
            }
            callHandler.handleProcessText(call, new ChannelResult() {
                @Override
                public void success(Object result) {
                    reply.accept(methodCodec.encodeSuccess(result));
                }

                @Override
                public void error(String code, String errorMessage, Object details) {
                    reply.accept(methodCodec.encodeError(code, errorMessage, details));
                }

                @Override
                public void notImplemented() {
                    reply.accept(null);
                }
            });
        });
    }

    /** Calls a method on the Dart side of a method channel; the reply is not awaited. */
    public void invokeMethod(String method, Object arguments) {
        ByteBuffer message = ((StandardCallCodec) codec).encodeCall(new ChannelCall(method, arguments));
        messenger.send(name, message, null);
    }
}
