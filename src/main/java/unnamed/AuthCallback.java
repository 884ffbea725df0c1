package unnamed;

import android.net.Uri;

/** Receives the code of a sign-in redirect, null when the redirect carried none. */
public interface AuthCallback {
    void onCode(String code, Uri uri);
}
