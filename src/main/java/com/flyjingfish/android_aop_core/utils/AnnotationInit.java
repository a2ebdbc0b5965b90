package com.flyjingfish.android_aop_core.utils;

/**
 * Loaded by name from AndroidAOPDebugUtils.initAnnotation(); loading it is all that is asked.
 * No annotations are woven in this build, so its initializer has nothing to register.
 */
public final class AnnotationInit {
    private AnnotationInit() {
    }
}
