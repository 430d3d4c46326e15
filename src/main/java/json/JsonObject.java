package json;

import com.fasterxml.jackson.databind.node.ObjectNode;

/** A JSON object built member by member; toString() gives its JSON text. */
public class JsonObject {
    public final ObjectNode node = JsonAnnotations.MAPPER.createObjectNode();

    public void add(String property, JsonPrimitive value) {
        node.set(property, JsonAnnotations.MAPPER.valueToTree(value == null ? null : value.value));
    }

    @Override
    public String toString() {
        return node.toString();
    }
}
