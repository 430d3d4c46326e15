// Stand-in for org.litepal.annotation.Column of LitePal (not served here): ignore = true keeps a
// field out of the model's table.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
  boolean ignore() default false;
}
