package unnamed;

import android.view.Window;

/** An activity's window and the action menu it closes. */
public final class CompatActivityDelegate {
    public final Window window;

    public CompatActivityDelegate(Window window) {
        this.window = window;
    }

    /** Closes the menu and tells the window callback its action-bar panel (108) closed. */
    public void closeActionMenu(ActionMenu menu) {
        menu.close();
        Window.Callback callback = window.getCallback();
        if (callback != null) {
            callback.onPanelClosed(108, menu);
        }
    }
}
