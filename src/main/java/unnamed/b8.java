package unnamed;

/** Argument and state checks of the video SDK facade. */
public final class b8 {
    private b8() {
    }

    public static void g(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void m(String message) {
        throw new IllegalStateException(message);
    }
}
