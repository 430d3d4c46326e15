package j4;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On the base class of a polymorphic JSON type: how the concrete type is written (use NAME: the
 * name given in z_2; include PROPERTY: as the property named by property). Read by json.JsonAnnotations.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface b0_2 {
    b_2 use();

    a_2 include();

    String property();

    enum b_2 {
        NAME
    }

    enum a_2 {
        PROPERTY
    }
}
