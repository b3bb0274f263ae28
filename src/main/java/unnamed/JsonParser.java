/*
 * Holds the text given to newParser; parse() may run more than once and builds a new result on
 * each call.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

/**
 * Reads one JSON text into a JsonObject; text that is not a JSON object gives one that is not ok.
 */
public final class JsonParser {
    private final String json;

    private JsonParser(String json) {
        this.json = json;
    }

    public static JsonParser newParser(String json) {
        return new JsonParser(json);
    }

    public JsonObject parse() {
        try {
            // Only a top-level object counts: "{\"a\":1}" gives an ok result, while "[1]" or "5"
            // parse but give one that is not ok.
            JsonElement element = com.google.gson.JsonParser.parseString(json);
            return new JsonObject(element.isJsonObject() ? element.getAsJsonObject() : null);
        } catch (JsonParseException e) {
            // Malformed text is caught and reported the same way as a non-object, so callers see
            // only isOk() false.
            return new JsonObject(null);
        }
    }
}
