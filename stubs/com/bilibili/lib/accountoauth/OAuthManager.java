/*
 * Stand-in for the sign-in service's OAuth manager, which cannot be had here: it keeps the activity
 * results it is handed and whether the session was finished.
 */
package com.bilibili.lib.accountoauth;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class OAuthManager {
    public final Activity activity;
    /** Each result as {requestCode, resultCode, data}. */
    public final List<Object[]> results = new ArrayList<>();
    public boolean finished;

    public OAuthManager(Activity activity) {
        this.activity = activity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        results.add(new Object[]{requestCode, resultCode, data});
    }

    public void finish() {
        finished = true;
    }
}
