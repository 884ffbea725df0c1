/*
 * Stand-in for the Flutter engine's accessibility bridge: it keeps the host view, records the
 * actions asked for on semantics nodes, and sends its events through the host view.
 */
package io.flutter.view;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;
import java.util.List;

public final class d {
    public final View a;
    /** Each action as {nodeId, action}. */
    public final List<int[]> actions = new ArrayList<>();

    public d(View host) {
        this.a = host;
    }

    public void h(int nodeId, int action) {
        actions.add(new int[]{nodeId, action});
    }

    public AccessibilityEvent e(int nodeId, int eventType) {
        AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
        event.setPackageName(a.getContext().getPackageName());
        event.setSource(a, nodeId);
        return event;
    }

    public void i(AccessibilityEvent event) {
        if (a.getParent() != null) {
            a.getParent().requestSendAccessibilityEvent(a, event);
        }
    }
}
