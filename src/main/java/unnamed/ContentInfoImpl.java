/*
 * Wraps one platform ContentInfo in a final field set at construction.
 */
package unnamed;

import android.view.ContentInfo;

/** Holds a platform ContentInfo. */
public final class ContentInfoImpl {
    public final ContentInfo info;

    public ContentInfoImpl(ContentInfo info) {
        this.info = info;
    }
}
