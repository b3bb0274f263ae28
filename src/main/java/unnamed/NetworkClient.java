/*
 * Sends JSON POST requests on one background thread and reports each result to a callback.
 * postJson only queues the work and returns at once. The single thread runs requests one at a time
 * in the order they are submitted, so a slow request delays those behind it. Each request opens
 * its own connection and closes it before the callback runs.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts JSON to the analytics server on its own background thread; the callback runs there too.
 */
public final class NetworkClient {

    private static final String TAG = "network";
    private static final int TIMEOUT_MS = 15000;
    private static final NetworkClient INSTANCE = new NetworkClient();

    /**
     * A single thread, so posts never overlap and callbacks run in the same order as the calls.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private NetworkClient() {
    }

    public static NetworkClient getInstance() {
        return INSTANCE;
    }

    /**
     * @param apiTag the API tag of the call (AnalyticsConstants.API_POST), logged with it
     */
    public void postJson(final String apiTag, final String url, final String jsonBody, final ResponseCallback callback) {
        // The callback is called on the executor thread, so UI work in it must be moved to the
        // main thread.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    connection.setRequestMethod("POST");
                    // Needed before getOutputStream, or the connection will not accept a request
                    // body.
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    // Written as UTF-8 to match the charset stated in the Content-Type header.
                    out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
                    out.close();
                    int code = connection.getResponseCode();
                    // Only 2xx counts as success: 200 or 204 give true, while 404 or 500 give
                    // false.
                    ok = code >= 200 && code < 300;
                    // On failure the body is read from the error stream, which may be null when
                    // the server sent none, hence the check. The body is only closed, never read.
                    InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
                    if (in != null) {
                        in.close();
                    }
                    DeviceInfoUtil.logVerbose(TAG, apiTag + " " + url + " -> " + code);
                } catch (Exception e) {
                    DeviceInfoUtil.logVerbose(TAG, apiTag + " " + url + " failed: " + e);
                    // Any failure, such as a bad URL, a timeout or a failed close after a 2xx
                    // code, sets ok to false, so every path assigns it before the callback.
                    ok = false;
                } finally {
                    if (connection != null) {
                        // Runs whether or not the request succeeded, before the callback is
                        // called.
                        connection.disconnect();
                    }
                }
                // Exactly one of success or fail is called per post.
                if (ok) {
                    callback.success();
                } else {
                    callback.fail();
                }
            }
        });
    }

    public interface ResponseCallback {
        void success();

        void fail();
    }
}
