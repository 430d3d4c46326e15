package json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.cfg.MapperConfig;
import com.fasterxml.jackson.databind.introspect.Annotated;
import com.fasterxml.jackson.databind.introspect.AnnotatedClass;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.fasterxml.jackson.databind.jsontype.NamedType;
import com.fasterxml.jackson.databind.jsontype.TypeResolverBuilder;
import com.fasterxml.jackson.databind.jsontype.impl.StdTypeResolverBuilder;

import java.util.ArrayList;
import java.util.List;

import j4.b0_2;
import j4.r_2;
import j4.t_2;
import j4.z_2;

/**
 * Teaches Jackson the app's own JSON annotations: the key names of {@link FieldName} and j4.t_2,
 * {@link IgnoreProperties}, j4.r_2 (inclusion) and j4.b0_2 / j4.z_2 (polymorphic types). The
 * ignore marker j4.o_2 is a Jackson annotation bundle and needs nothing here.
 * Install it on a mapper with {@link #install}.
 */
public class JsonAnnotations extends JacksonAnnotationIntrospector {

    /** Mapper shared by the json helpers: app annotations, unknown keys skipped. */
    public static final ObjectMapper MAPPER = install(new ObjectMapper())
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static ObjectMapper install(ObjectMapper mapper) {
        mapper.setAnnotationIntrospector(new JsonAnnotations());
        return mapper;
    }

    private PropertyName appName(Annotated a) {
        String name = null;
        FieldName fieldName = _findAnnotation(a, FieldName.class);
        t_2 key = _findAnnotation(a, t_2.class);
        if (fieldName != null) {
            name = fieldName.value();
        } else if (key != null) {
            name = key.value();
        }
        return name == null ? null : PropertyName.construct(name);
    }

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

    @Override
    public JsonIgnoreProperties.Value findPropertyIgnoralByName(MapperConfig<?> config, Annotated a) {
        IgnoreProperties ignore = _findAnnotation(a, IgnoreProperties.class);
        if (ignore != null && ignore.ignoreUnknown()) {
            return JsonIgnoreProperties.Value.forIgnoreUnknown(true);
        }
        return super.findPropertyIgnoralByName(config, a);
    }

    @Override
    public JsonInclude.Value findPropertyInclusion(Annotated a) {
        r_2 include = _findAnnotation(a, r_2.class);
        if (include != null) {
            return JsonInclude.Value.construct(JsonInclude.Include.valueOf(include.value().name()), null);
        }
        return super.findPropertyInclusion(a);
    }

    @Override
    public TypeResolverBuilder<?> findTypeResolver(MapperConfig<?> config, AnnotatedClass ac, JavaType baseType) {
        b0_2 info = _findAnnotation(ac, b0_2.class);
        if (info != null) {
            return new StdTypeResolverBuilder()
                    .init(JsonTypeInfo.Id.valueOf(info.use().name()), null)
                    .inclusion(JsonTypeInfo.As.valueOf(info.include().name()))
                    .typeProperty(info.property());
        }
        return super.findTypeResolver(config, ac, baseType);
    }

    @Override
    public List<NamedType> findSubtypes(Annotated a) {
        z_2 subtypes = _findAnnotation(a, z_2.class);
        List<NamedType> found = super.findSubtypes(a);
        if (subtypes == null) {
            return found;
        }
        List<NamedType> result = found == null ? new ArrayList<>() : new ArrayList<>(found);
        for (z_2.a_2 type : subtypes.value()) {
            result.add(new NamedType(type.value(), type.name()));
        }
        return result;
    }
}
