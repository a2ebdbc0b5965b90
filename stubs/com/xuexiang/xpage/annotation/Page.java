// Stand-in for XPage's @Page annotation (library not served): names a page and its opening animation.
package com.xuexiang.xpage.annotation;

import com.xuexiang.xpage.enums.CoreAnim;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a page fragment. Read at run time (no annotation processor): {@code name} is the page title and key. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Page {
    /** Page name, shown as its title. Empty: the class's simple name is used as key and the title stays empty. */
    String name() default "";

    /** Keys of the arguments the page reads (documentation only). */
    String[] params() default {};

    /** Animation used when the page is opened. */
    CoreAnim anim() default CoreAnim.slide;

    /** Free extra value (e.g. an icon resource). */
    int extra() default -1;
}
