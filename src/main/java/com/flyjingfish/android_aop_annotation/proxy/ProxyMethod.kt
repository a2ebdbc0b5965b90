/*
 * Declares a marker annotation that is kept at runtime, can be applied only to functions, and is
 * visible only inside this module.
 */
package com.flyjingfish.android_aop_annotation.proxy

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
internal annotation class ProxyMethod
