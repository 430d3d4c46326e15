/*
 * Maps the app's annotations onto Jackson's annotation lookup: FieldName renames a property for
 * both writing and reading, and IgnoreProperties with ignoreUnknown makes a class skip keys that
 * match no member. Whenever neither applies, each override defers to Jackson's default
 * introspector, so Jackson's own annotations keep working.
 */
package json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.cfg.MapperConfig;
import com.fasterxml.jackson.databind.introspect.Annotated;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;

/**
 * Teaches Jackson, besides its own annotations, the app's: the key names of {@link FieldName}
 * and {@link IgnoreProperties}.
 * Install it on a mapper with {@link #install}.
 */
public class JsonAnnotations extends JacksonAnnotationIntrospector {

    /** Mapper shared by the json helpers: app annotations, unknown keys skipped. */
    public static final ObjectMapper MAPPER = install(new ObjectMapper())
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * Replaces whatever introspector the mapper had. Jackson's own annotations still work only
     * because this class extends the default one. The same mapper is returned so configure calls
     * can chain.
     */
    public static ObjectMapper install(ObjectMapper mapper) {
        mapper.setAnnotationIntrospector(new JsonAnnotations());
        return mapper;
    }

    /**
     * Null when there is no FieldName, which makes both name lookups fall through to Jackson.
     */
    private PropertyName appName(Annotated a) {
        FieldName fieldName = _findAnnotation(a, FieldName.class);
        return fieldName == null ? null : PropertyName.construct(fieldName.value());
    }

    /**
     * A FieldName takes precedence over any name Jackson's own annotations would give the same
     * member.
     */
    @Override
    public PropertyName findNameForSerialization(Annotated a) {
        PropertyName name = appName(a);
        return name != null ? name : super.findNameForSerialization(a);
    }

    @Override
    public PropertyName findNameForDeserialization(Annotated a) {
        PropertyName name = appName(a);
        return name != null ? name : super.findNameForDeserialization(a);
    }

    /**
     * An IgnoreProperties with ignoreUnknown left false behaves as if the annotation were absent.
     */
    @Override
    public JsonIgnoreProperties.Value findPropertyIgnoralByName(MapperConfig<?> config, Annotated a) {
        IgnoreProperties ignore = _findAnnotation(a, IgnoreProperties.class);
        if (ignore != null && ignore.ignoreUnknown()) {
            return JsonIgnoreProperties.Value.forIgnoreUnknown(true);
        }
        return super.findPropertyIgnoralByName(config, a);
    }
}
