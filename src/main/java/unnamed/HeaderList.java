package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Request headers in order, as {name, value}; a name may repeat when added. */
public final class HeaderList {
    public final List<String[]> headers = new ArrayList<>();

    /** Names must be non-empty; names and values hold printable ASCII (values may hold tabs). */
    public static void checkHeader(String name, String value) {
        if (name.isEmpty()) {
            throw new IllegalArgumentException("name is empty");
        }
        for (char c : name.toCharArray()) {
            if (c <= ' ' || c >= 127) {
                throw new IllegalArgumentException("Unexpected char in header name: " + name);
            }
        }
        for (char c : value.toCharArray()) {
            if ((c < ' ' && c != '\t') || c >= 127) {
                throw new IllegalArgumentException("Unexpected char in " + name + " value: " + value);
            }
        }
    }

    public void set(String name, String value) {
        headers.removeIf(header -> header[0].equalsIgnoreCase(name));
        add(name, value);
    }

    public void add(String name, String value) {
        checkHeader(name, value);
        headers.add(new String[]{name, value});
    }
}
