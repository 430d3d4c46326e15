package json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a bean class: with ignoreUnknown, JSON keys that match no member are skipped instead of
 * failing the read. Read by {@link JsonAnnotations}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreProperties {
    boolean ignoreUnknown() default false;
}
