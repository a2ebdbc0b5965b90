/*
 * Loads debug annotation setup once when the class is initialized, and defines a plain holder that
 * pairs an annotation with its point-cut handler and its class-method matcher.
 */
package com.flyjingfish.android_aop_annotation;

import com.flyjingfish.android_aop_annotation.base.BasePointCut;
import com.flyjingfish.android_aop_annotation.base.MatchClassMethod;
import com.flyjingfish.android_aop_annotation.utils.AndroidAOPDebugUtils;

import java.lang.annotation.Annotation;

public final class AndroidAopJoinPoint {

    static {
        // This runs once, the first time the outer class is initialized. Using PointCutAnnotation
        // on its own does not trigger it.
        AndroidAOPDebugUtils.INSTANCE.initAnnotation();
    }

    public static class PointCutAnnotation{
        public Annotation annotation;
        public BasePointCut<Annotation> basePointCut;

        public MatchClassMethod matchClassMethod;

        @Override
        public String toString() {
            // Prints class names rather than the objects themselves, and writes "null" for any
            // field that is unset.
            return "PointCutAnnotation{" +
                    "annotation=" + (annotation!=null?annotation.annotationType().getName():"null") +
                    ", basePointCut=" + (basePointCut!=null?basePointCut.getClass().getName():"null") +
                    ", matchClassMethod=" + (matchClassMethod!=null?matchClassMethod.getClass().getName():"null") +
                    '}';
        }
    }

}
