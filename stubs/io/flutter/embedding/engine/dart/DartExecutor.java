// Stand-in for the Flutter engine's DartExecutor. It keeps the handlers that the app registers and
// plays the Dart side: invokeMethod delivers a call to a channel, listen opens an event channel.
package io.flutter.embedding.engine.dart;

import android.util.Log;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();
    private final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();

    /**
     * Returns the executor itself, while Flutter's DartExecutor returns a separate messenger
     * object that forwards to it.
     */
    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            methodHandlers.remove(channel);
        } else {
            methodHandlers.put(channel, handler);
        }
    }

    @Override
    public void setStreamHandler(String channel, EventChannel.StreamHandler handler) {
        if (handler == null) {
            streamHandlers.remove(channel);
        } else {
            streamHandlers.put(channel, handler);
        }
    }

    /**
     * The Dart side's call. As the engine does, a channel with no handler answers notImplemented,
     * and a handler's RuntimeException answers the error "error" with its message.
     */
    public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = methodHandlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            try {
                handler.onMethodCall(new MethodCall(method, arguments), result);
            } catch (RuntimeException e) {
                Log.e("MethodChannel#" + channel, "Failed to handle method call", e);
                result.error("error", e.getMessage(), null);
            }
        }
    }

    /** The Dart side starts listening on an event channel; false when nothing handles it. */
    public boolean listen(String channel, Object arguments, EventChannel.EventSink sink) {
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler == null) {
            return false;
        }
        // A RuntimeException from onListen reaches the caller here, while Flutter's EventChannel
        // catches it and answers the Dart side with the error "error".
        handler.onListen(arguments, sink);
        return true;
    }

    public boolean hasMethodHandler(String channel) {
        return methodHandlers.containsKey(channel);
    }

    public boolean hasStreamHandler(String channel) {
        return streamHandlers.containsKey(channel);
    }
}
