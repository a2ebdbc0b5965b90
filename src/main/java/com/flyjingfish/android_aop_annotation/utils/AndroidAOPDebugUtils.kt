/*
 * Holds a one-shot debug flag. initAnnotation tries to load a class to run its static setup and
 * then marks the object initialized. After that, setApkDebug throws instead of changing the flag.
 */
package com.flyjingfish.android_aop_annotation.utils

object AndroidAOPDebugUtils {
    fun setApkDebug(value: Boolean) {
        if (initialized){
            throw IllegalStateException("isApkDebug can only be set once")
        }
        isApkDebug = value
    }

    private var isApkDebug: Boolean = false

    private var initialized: Boolean = false

    fun initAnnotation() {
       try {
            // Loading the class runs its static initializer
            Class.forName("com.flyjingfish.android_aop_core.utils.AnnotationInit")
        }catch (e:Throwable){

        }
        // This is reached whether or not the class load succeeded, because every Throwable is
        // caught above.
        initialized = true
    }
}
