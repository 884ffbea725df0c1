/* Stand-in for the Flutter engine's clipboard content format, under the name the app imports. */
package io.flutter.embedding.engine.systemchannels;

public enum PlatformChannel$ClipboardContentFormat {
    PLAIN_TEXT
}
