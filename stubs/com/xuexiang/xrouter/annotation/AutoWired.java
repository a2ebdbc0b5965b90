// Stand-in for XRouter's @AutoWired (library not served): marks a field filled from the page's arguments.
package com.xuexiang.xrouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface AutoWired {
    /** Argument key; empty means the field's name. */
    String name() default "";
}
