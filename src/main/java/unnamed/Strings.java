/*
 * Puts a prefix before an int's decimal text, so "id" and 7 give "id7".
 */
package unnamed;

/** String building helpers. */
public final class Strings {
    private Strings() {
    }

    public static String prefixed(int value, String prefix) {
        return prefix + value;
    }
}
