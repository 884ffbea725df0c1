package unnamed;

import android.net.Uri;
import android.os.Bundle;

/** Builds a ContentInfo step by step. */
public interface ContentInfoBuilder {
    void setClipUri(Uri uri);

    void setClipFlags(int flags);

    void setExtras(Bundle bundle);

    ContentInfoWrapper build();
}
