package json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a member of a JSON bean that is reached by reflection or by name (a getter of a JSON
 * property, a helper the screens call), so that code shrinking keeps it under its name. It carries
 * no JSON meaning: Jackson reads and writes the member as it would without it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface KeepMember {
}
