/* Stand-in for the Flutter engine's accessibility channel handler: it holds the bridge it acts on. */
package io.flutter.view;

public final class AccessibilityMessageHandler {
    public final AccessibilityBridge bridge;

    public AccessibilityMessageHandler(AccessibilityBridge bridge) {
        this.bridge = bridge;
    }
}
