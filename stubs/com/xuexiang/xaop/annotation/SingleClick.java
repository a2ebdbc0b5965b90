// Stand-in for XAOP's @SingleClick (library not served): marks a click handler meant to ignore quick repeats (no weaving here).
package com.xuexiang.xaop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface SingleClick {
    /** Interval in milliseconds within which repeated clicks are meant to be ignored. */
    long value() default 1000;
}
