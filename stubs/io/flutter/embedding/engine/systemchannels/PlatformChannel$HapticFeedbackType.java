/* Stand-in for the Flutter engine's haptic feedback type, under the name the app imports. */
package io.flutter.embedding.engine.systemchannels;

public enum PlatformChannel$HapticFeedbackType {
    STANDARD, LIGHT_IMPACT, MEDIUM_IMPACT, HEAVY_IMPACT, SELECTION_CLICK,
    SUCCESS_NOTIFICATION, WARNING_NOTIFICATION, ERROR_NOTIFICATION
}
