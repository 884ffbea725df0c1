/*
 * Stand-in for the Flutter engine's platform channel types that the app uses: system UI mode and
 * overlay, haptic feedback type and clipboard content format.
 */
package io.flutter.embedding.engine.systemchannels;

public final class PlatformChannel {
    private PlatformChannel() {
    }

    public enum SystemUiMode {
        LEAN_BACK, IMMERSIVE, IMMERSIVE_STICKY, EDGE_TO_EDGE
    }

    public enum SystemUiOverlay {
        TOP_OVERLAYS, BOTTOM_OVERLAYS
    }

    public enum HapticFeedbackType {
        STANDARD, LIGHT_IMPACT, MEDIUM_IMPACT, HEAVY_IMPACT, SELECTION_CLICK,
        SUCCESS_NOTIFICATION, WARNING_NOTIFICATION, ERROR_NOTIFICATION
    }

    public enum ClipboardContentFormat {
        PLAIN_TEXT
    }
}
