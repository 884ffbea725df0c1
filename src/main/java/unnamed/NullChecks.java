package unnamed;

/** The null check of the video SDK facade. */
public final class NullChecks {
    private NullChecks() {
    }

    public static void nullArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
