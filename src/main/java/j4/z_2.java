package j4;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The subtypes of a polymorphic JSON type, each with its type name. Read by json.JsonAnnotations. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface z_2 {
    a_2[] value();

    @Retention(RetentionPolicy.RUNTIME)
    @interface a_2 {
        Class<?> value();

        String name();
    }
}
