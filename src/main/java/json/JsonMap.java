package json;

import com.fasterxml.jackson.databind.JsonNode;

/** A parsed JSON object, as {@link JsonHelper#parseObject} returns it. */
public class JsonMap extends JsonData {
    public JsonMap(JsonNode node) {
        super(node);
    }
}
