package unnamed;

/** The accessibility channel's state: the handler its messages act on, or null when none is attached. */
public final class AccessibilityChannelState {
    public Object handler;

    public AccessibilityChannelState(Object handler) {
        this.handler = handler;
    }
}
