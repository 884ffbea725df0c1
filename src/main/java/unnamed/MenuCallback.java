package unnamed;

/** Hears an action menu opening and closing. */
public interface MenuCallback {
    void closeMenu(ActionMenu menu, boolean allMenusAreClosing);

    boolean openOptionsMenu(ActionMenu menu);
}
