/*
 * Keeps one pending cookie string in a static field, parses it into a url and cookie pair, and has
 * sync hand that pair to anet's CookieManager.
 */
package unnamed;

import anetwork.channel.cookie.CookieManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cookie data waiting to be copied into anet's cookie manager, as a JSON object
 * {"url": ..., "cookie": ...}.
 */
public final class CookieStore {
    /**
     * volatile so a value set on one thread is seen by readers on others.
     */
    private static volatile String cookieData;

    private CookieStore() {
    }

    public static String getCookieData() {
        return cookieData;
    }

    public static void setCookieData(String data) {
        cookieData = data;
    }

    public static void sync(CookieRecord record) {
        CookieManager.setCookie(record.url, record.cookie);
    }

    public static final class CookieRecord {
        final String url;
        final String cookie;

        public CookieRecord(String data) throws JSONException {
            // A missing url or cookie key makes getString throw JSONException, so no half-filled
            // record is built.
            JSONObject json = new JSONObject(data);
            url = json.getString("url");
            cookie = json.getString("cookie");
        }
    }
}
