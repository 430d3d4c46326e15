package json;

import com.fasterxml.jackson.databind.JsonNode;

/** A parsed JSON object, read by key. */
public class JsonData {
    public final JsonNode node;

    public JsonData(JsonNode node) {
        this.node = node;
    }

    public boolean containsKey(String key) {
        return node.has(key);
    }

    /** The value as text: a string as is, any other value as its JSON; null when absent or null. */
    public String getString(String key) {
        JsonNode value = node.get(key);
        if (value == null || value.isNull()) {
            return null;
        }
        return value.isValueNode() ? value.asText() : value.toString();
    }
}
