// Stand-in for com.google.android.gms.common.annotation.KeepForSdk of Play services basement (whose
// served jar names the app's other members otherwise): marks code the SDK keeps.
package com.google.android.gms.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Target;
import java.lang.annotation.ElementType;

@Documented
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface KeepForSdk {
}
