/*
 * Exposes a response's headers, timings, body bytes and text, error, and status code.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public interface HttpResponse
{
    Map<String, List<String>> getHeaders();

    ResponseTimings getTimings();

    byte[] getBodyBytes();

    String getBodyText();

    Throwable getError();

    int getStatusCode();
}
