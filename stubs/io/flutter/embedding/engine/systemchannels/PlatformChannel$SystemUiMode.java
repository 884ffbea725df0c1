/* Stand-in for the Flutter engine's system UI mode, under the name the app imports. */
package io.flutter.embedding.engine.systemchannels;

public enum PlatformChannel$SystemUiMode {
    LEAN_BACK, IMMERSIVE, IMMERSIVE_STICKY, EDGE_TO_EDGE
}
