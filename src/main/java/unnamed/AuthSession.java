package unnamed;

import android.app.Activity;

import com.bilibili.lib.accountoauth.OAuthManager;

/** One sign-in in progress: the manager that runs it and the callback waiting for its code. */
public final class AuthSession {
    public final Activity activity;
    public OAuthManager oauthManager;
    public AuthCallback pendingCallback;

    public AuthSession(Activity activity, OAuthManager oauthManager, AuthCallback pendingCallback) {
        this.activity = activity;
        this.oauthManager = oauthManager;
        this.pendingCallback = pendingCallback;
    }
}
