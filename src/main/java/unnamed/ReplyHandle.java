package unnamed;

import java.util.function.Consumer;

/** Sends one reply to a channel message; a handle made with only a kind has nowhere to send. */
public final class ReplyHandle {
    public final int kind;
    public final Consumer<Object> target;

    public ReplyHandle(int kind) {
        this.kind = kind;
        this.target = null;
    }

    public ReplyHandle(Consumer<Object> target) {
        this.kind = 0;
        this.target = target;
    }

    public void reply(Object value) {
        if (target != null) {
            target.accept(value);
        }
    }
}
