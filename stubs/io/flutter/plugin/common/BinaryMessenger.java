// Stand-in for the Flutter engine's BinaryMessenger: channels register their handlers here by name.
package io.flutter.plugin.common;

/**
 * Takes typed handlers by channel name, unlike Flutter's BinaryMessenger, which passes raw byte
 * messages.
 */
public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void setStreamHandler(String channel, EventChannel.StreamHandler handler);
}
