/* Stand-in for the Flutter engine's system UI overlay, under the name the app imports. */
package io.flutter.embedding.engine.systemchannels;

public enum PlatformChannel$SystemUiOverlay {
    TOP_OVERLAYS, BOTTOM_OVERLAYS
}
