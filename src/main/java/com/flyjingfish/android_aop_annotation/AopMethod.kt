package com.flyjingfish.android_aop_annotation

/**
 * The method a point cut is woven into, as far as its proxy reads it: name and parameter types.
 */
interface AopMethod {
    fun getName(): String

    fun getParameterTypes(): Array<Class<*>>
}
