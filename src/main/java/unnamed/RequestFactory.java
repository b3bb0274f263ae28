/*
 * A factory turns a handle, which exposes a request and a callback and can send a request, into a
 * Future.
 */
package unnamed;

import anet.channel.request.Request;
import anetwork.channel.interceptor.Callback;

import java.util.concurrent.Future;

public interface RequestFactory {
    Future create(RequestHandle requestHandle);

    public interface RequestHandle {
        Callback getCallback();

        Request request();

        Future send(Request request, Callback callback);
    }
}
