package unnamed;

/** Argument and state checks of the video SDK facade. */
public final class FacadeChecks {
    private FacadeChecks() {
    }

    public static void invalidArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void invalidState(String message) {
        throw new IllegalStateException(message);
    }
}
