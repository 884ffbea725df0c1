/*
 * Throws IllegalArgumentException with the given message, so the call never returns normally.
 */
package unnamed;

/** Argument checks. */
public final class Checks {
    private Checks() {
    }

    public static void invalidArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
