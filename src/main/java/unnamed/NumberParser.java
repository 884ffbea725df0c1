package unnamed;

public final class NumberParser {
    /** The decimal value of the text, or null when it is not an int. */
    public static Integer parseIntOrNull(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
