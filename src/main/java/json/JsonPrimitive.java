package json;

/** A single JSON value (string, number, boolean) to put into a {@link JsonObject}. */
public class JsonPrimitive {
    public final Object value;

    public JsonPrimitive(Object value) {
        this.value = value;
    }
}
