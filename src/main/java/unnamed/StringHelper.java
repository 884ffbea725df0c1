/*
 * String searching and splitting used by the splash and main activities.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class StringHelper {
    private StringHelper() {
    }

    /**
     * Finds term in text. The last argument is the callers' defaults word: when bit 2 is set the
     * start argument is a default and the search begins at 0.
     */
    public static int indexOf(String text, String term, int start, int defaults) {
        return text.indexOf(term, (defaults & 2) != 0 ? 0 : start);
    }

    // Splits at every occurrence of any delimiter; empty parts are kept.
    public static List split(String text, String[] delimiters) {
        List<String> parts = new ArrayList<>();
        int from = 0;
        while (true) {
            int next = -1;
            String found = null;
            for (String delimiter : delimiters) {
                int at = text.indexOf(delimiter, from);
                if (at >= 0 && (next < 0 || at < next)) {
                    next = at;
                    found = delimiter;
                }
            }
            if (found == null) {
                parts.add(text.substring(from));
                return parts;
            }
            parts.add(text.substring(from, next));
            from = next + found.length();
        }
    }
}
