package j4;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** When a field is written to JSON: NON_EMPTY leaves out null and empty values. Read by json.JsonAnnotations. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.TYPE})
public @interface r_2 {
    a_2 value();

    enum a_2 {
        NON_EMPTY
    }
}
