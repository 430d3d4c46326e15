package json;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

public class JsonParser {
    /** Reads a JSON array of clazz values. Malformed text throws IllegalArgumentException. */
    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        ObjectMapper mapper = JsonAnnotations.MAPPER;
        try {
            return mapper.readValue(json, mapper.getTypeFactory().constructCollectionType(List.class, clazz));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Reads a JSON object as a clazz value; null for null or malformed text. */
    public static <T> T parseObject(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return JsonAnnotations.MAPPER.readValue(json, clazz);
        } catch (IOException e) {
            return null;
        }
    }
}
