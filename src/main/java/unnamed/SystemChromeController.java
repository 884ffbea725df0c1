package unnamed;

import android.app.Activity;

/** Keeps the system UI flags chosen for an activity and applies them to its decor view. */
public final class SystemChromeController {
    public final Activity activity;
    public int systemUiFlags;

    public SystemChromeController(Activity activity) {
        this.activity = activity;
    }

    public void updateSystemUi() {
        activity.getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
    }
}
