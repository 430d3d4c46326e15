package json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

public class JsonHelper {
    /** Parses a JSON object. Malformed text or a value that is no object throws IllegalArgumentException. */
    public static JsonMap parseObject(String json) {
        JsonNode node;
        try {
            node = JsonAnnotations.MAPPER.readTree(json);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        if (node == null || !node.isObject()) {
            throw new IllegalArgumentException("not a JSON object");
        }
        return new JsonMap(node);
    }
}
