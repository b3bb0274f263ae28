/*
 * Wraps a gson object, which may be null.
 */
package unnamed;

import com.google.gson.JsonElement;

/**
 * Result of JsonParser: isOk() when the text was a JSON object; get() gives a member or null.
 */
public final class JsonObject {
    private final com.google.gson.JsonObject object;

    /**
     * Package-private, so outside code gets instances only from JsonParser.parse.
     */
    JsonObject(com.google.gson.JsonObject object) {
        this.object = object;
    }

    public boolean isOk() {
        return object != null;
    }

    public JsonElement get(String name) {
        // Call isOk() first: on a result that is not ok, the wrapped object is null and this
        // throws NullPointerException.
        return object.get(name);
    }
}
