package unnamed;

/** The null check of the video SDK facade. */
public final class z81 {
    private z81() {
    }

    public static void m(String message) {
        throw new IllegalArgumentException(message);
    }
}
