package unnamed;

import anet.channel.request.Request;

import java.util.concurrent.Future;

/**
 * create receives a handle that exposes the request, its callback, and a send method returning a
 * Future.
 */
public interface RequestFactory {
    Future create(RequestHandle requestHandle);

    public interface RequestHandle {
        RequestCallback getCallback();

        Request request();

        Future send(Request request, RequestCallback callback);
    }
}
