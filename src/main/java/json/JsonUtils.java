package json;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class JsonUtils {
    /** Reads json as clazz parameterized by elementClasses (ArrayList.class, String.class gives ArrayList<String>). */
    public static Object fromJson(String json, Class<?> clazz, Class<?>... elementClasses) throws IOException {
        ObjectMapper mapper = JsonAnnotations.MAPPER;
        return mapper.readValue(json, mapper.getTypeFactory().constructParametricType(clazz, elementClasses));
    }
}
