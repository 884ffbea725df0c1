package unnamed;

import android.content.Context;

import com.android.internal.view.menu.MenuBuilder;

/** An activity's action menu: a platform menu the window callback can be handed. */
public final class ActionMenu extends MenuBuilder {
    public ActionMenu(Context context) {
        super(context);
    }
}
