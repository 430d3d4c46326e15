/*
 * Reads JSON through its own mapper, which adds three things to JsonAnnotations: fields are bound
 * at any visibility, unknown keys are ignored, and a module supplies AllocatingInstantiator for
 * concrete classes Jackson cannot construct. fromJson resolves a class or generic Type through the
 * mapper's type factory. Parse failures surface as IllegalStateException.
 */
package json;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.ValueInstantiator;
import com.fasterxml.jackson.databind.deser.ValueInstantiators;
import com.fasterxml.jackson.databind.deser.std.StdValueInstantiator;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

/**
 * Field-based JSON reader for the asset configs: fields are bound whatever their visibility, keys
 * without a field are skipped, and a bean without a no-argument constructor is allocated without
 * running one (its fields then come from the JSON alone).
 */
public class JsonConverter {
    /**
     * Kept apart from JsonAnnotations.MAPPER, so field visibility and the allocation module affect
     * only this converter's reads.
     */
    public final ObjectMapper mapper = JsonAnnotations.install(new ObjectMapper())
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .registerModule(new SimpleModule("Allocate") {
                @Override
                public void setupModule(SetupContext context) {
                    // The superclass registers the module's other parts; the instantiator lookup
                    // is added after that.
                    super.setupModule(context);
                    context.addValueInstantiators(new ValueInstantiators.Base() {
                        @Override
                        public ValueInstantiator findValueInstantiator(DeserializationConfig config,
                                BeanDescription beanDesc, ValueInstantiator defaultInstantiator) {
                            Class<?> cls = beanDesc.getBeanClass();
                            // Jackson's instantiator is kept when it can already build the class,
                            // and for interfaces and abstract classes, which cannot be allocated.
                            // It is also kept when it is not a StdValueInstantiator, since the
                            // copy constructor below needs one. Example: a class whose only
                            // constructor is Photo(String url), with no creator annotation,
                            // reports canInstantiate false and gets the allocating one.
                            if (defaultInstantiator.canInstantiate() || cls.isInterface()
                                    || Modifier.isAbstract(cls.getModifiers())
                                    || !(defaultInstantiator instanceof StdValueInstantiator)) {
                                return defaultInstantiator;
                            }
                            return new AllocatingInstantiator((StdValueInstantiator) defaultInstantiator, cls);
                        }
                    });
                }
            });

    /** Reads json as typeOfT (a class or a generic type such as List<Photo>); null json gives null. */
    @SuppressWarnings("unchecked")
    public <T> T fromJson(String json, Type typeOfT) {
        // Null input returns null without calling Jackson.
        if (json == null) {
            return null;
        }
        try {
            return (T) mapper.readValue(json, mapper.getTypeFactory().constructType(typeOfT));
        } catch (IOException e) {
            // Malformed JSON throws here rather than returning null, unlike
            // JsonParser.parseObject.
            throw new IllegalStateException(e);
        }
    }

    static final class AllocatingInstantiator extends StdValueInstantiator {
        private final Class<?> cls;

        /**
         * super(base) copies Jackson's creator settings for the class, so only the
         * default-creation path changes.
         */
        AllocatingInstantiator(StdValueInstantiator base, Class<?> cls) {
            super(base);
            this.cls = cls;
        }

        /**
         * Reporting true here makes Jackson's bean deserializer call createUsingDefault and then
         * set each field from its key.
         */
        @Override
        public boolean canCreateUsingDefault() {
            return true;
        }

        @Override
        public boolean canInstantiate() {
            return true;
        }

        @Override
        public Object createUsingDefault(DeserializationContext ctxt) throws IOException {
            try {
                // allocateInstance creates the object without running any constructor or field
                // initializer. Fields with no key in the JSON therefore stay at 0, false or null,
                // even when the class declares another initial value.
                Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
                Field f = unsafeClass.getDeclaredField("theUnsafe");
                f.setAccessible(true);
                Method allocate = unsafeClass.getMethod("allocateInstance", Class.class);
                return allocate.invoke(f.get(null), cls);
            } catch (Exception e) {
                // Any failure, such as the class or method being absent at runtime, is reported
                // through Jackson's missing-instantiator handling, which ends the read with an
                // error naming the class.
                return ctxt.handleMissingInstantiator(cls, this, null, "cannot allocate " + cls.getName());
            }
        }
    }
}
