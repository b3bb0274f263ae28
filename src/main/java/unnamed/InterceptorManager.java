/*
 * Keeps one static registry of RequestFactory interceptors in a copy-on-write list shared by all
 * threads, and the private constructor blocks instances. Adding skips a factory already present by
 * equals and logs only on a real insert, while removal logs every time. Callers read entries by
 * count plus index, in insertion order.
 */
package unnamed;

import anet.channel.util.ALog;

import java.util.concurrent.CopyOnWriteArrayList;

public class InterceptorManager {
    private static final CopyOnWriteArrayList<RequestFactory> interceptors = new CopyOnWriteArrayList<>();

    private InterceptorManager() {
    }

    public static void addInterceptor(RequestFactory requestFactory) {
        // addIfAbsent checks and inserts in one atomic step, so concurrent adds of one factory
        // leave a single entry.
        if (interceptors.addIfAbsent(requestFactory)) {
            ALog.i("anet.InterceptorManager", "[addInterceptor]", (String) null, "interceptors", interceptors.toString());
        }

    }

    public static void removeInterceptor(RequestFactory requestFactory) {
        interceptors.remove(requestFactory);
        ALog.i("anet.InterceptorManager", "[remoteInterceptor]", (String) null, "interceptors", interceptors.toString());
    }

    public static boolean hasInterceptor(RequestFactory requestFactory) {
        return interceptors.contains(requestFactory);
    }

    public static int getInterceptorCount() {
        return interceptors.size();
    }

    /**
     * Throws IndexOutOfBoundsException when idx lies outside 0 to getInterceptorCount() minus one.
     */
    public static RequestFactory getInterceptor(int idx) {
        return interceptors.get(idx);
    }
}
