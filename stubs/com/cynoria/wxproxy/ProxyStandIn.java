// Reads back what the app handed to the native proxy stand-in (stubs/native/wxproxy.c).
package com.cynoria.wxproxy;

public final class ProxyStandIn {
    public static native String customHeaders();

    public static native String transport();
}
