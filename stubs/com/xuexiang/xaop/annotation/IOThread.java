// Stand-in for XAOP's @IOThread (library not served): marks a method meant to run on a worker thread (no weaving: it runs on the caller's thread).
package com.xuexiang.xaop.annotation;

import com.xuexiang.xaop.enums.ThreadType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface IOThread {
    ThreadType value() default ThreadType.Single;
}
