/*
 * String splitting used by the main activity.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class StringHelper {
    private StringHelper() {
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
