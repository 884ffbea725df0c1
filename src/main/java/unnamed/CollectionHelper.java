package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CollectionHelper {
    /** A copy of the collection, safe to iterate while the source changes. */
    public static List toList(Collection collection) {
        return new ArrayList(collection);
    }
}
