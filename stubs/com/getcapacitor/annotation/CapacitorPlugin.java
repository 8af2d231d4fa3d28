// Stand-in for Capacitor's annotation (com.getcapacitor.annotation), the plug-ins' host program, which is
// built on AndroidX parts that cannot be built here. The Bridge stand-in reads the name at run time.
package com.getcapacitor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CapacitorPlugin {
    String name() default "";

    Permission[] permissions() default {};
}
