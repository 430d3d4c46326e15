package crashreport;

import android.util.JsonReader;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import encoding.DataEncoder;
import encoding.EncodingException;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.Map;

/** Reads crash reports back from their JSON form and writes them to it. */
public final class ReportJsonParser {
    private static final ObjectMapper MAPPER =
            new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL);

    /** Writes a report as JSON, leaving null values out. */
    public static final DataEncoder ENCODER = value -> {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new EncodingException("report not encodable: " + value, e);
        }
    };

    /** Reads one object of a report's JSON; the reader stands before that object. */
    public interface ObjectParser {
        Object parse(JsonReader reader) throws IOException;
    }

    private ReportJsonParser() {
    }

    /** Reads one custom key of a report, {"key": ..., "value": ...}; other names are skipped. */
    public static Map.Entry<String, String> parseEntry(JsonReader reader) throws IOException {
        String key = null;
        String value = null;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if ("key".equals(name)) {
                key = reader.nextString();
            } else if ("value".equals(name)) {
                value = reader.nextString();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        if (key == null) {
            throw new IllegalStateException("Missing required properties: key");
        }
        if (value == null) {
            throw new IllegalStateException("Missing required properties: value");
        }
        return new AbstractMap.SimpleImmutableEntry<>(key, value);
    }
}
