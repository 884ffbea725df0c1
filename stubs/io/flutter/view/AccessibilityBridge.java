/*
 * Stand-in for the Flutter engine's accessibility bridge: it keeps the host view, records the
 * events sent for semantics nodes, and sends the events it obtains through the host view.
 */
package io.flutter.view;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;
import java.util.List;

public final class AccessibilityBridge {
    public final View rootAccessibilityView;
    /** Each event sent for a semantics node, as {virtualViewId, eventType}. */
    public final List<int[]> nodeEvents = new ArrayList<>();

    public AccessibilityBridge(View rootAccessibilityView) {
        this.rootAccessibilityView = rootAccessibilityView;
    }

    public void sendAccessibilityEvent(int virtualViewId, int eventType) {
        nodeEvents.add(new int[]{virtualViewId, eventType});
    }

    public AccessibilityEvent obtainAccessibilityEvent(int virtualViewId, int eventType) {
        AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
        event.setPackageName(rootAccessibilityView.getContext().getPackageName());
        event.setSource(rootAccessibilityView, virtualViewId);
        return event;
    }

    public void sendAccessibilityEvent(AccessibilityEvent event) {
        if (rootAccessibilityView.getParent() != null) {
            rootAccessibilityView.getParent().requestSendAccessibilityEvent(rootAccessibilityView, event);
        }
    }
}
