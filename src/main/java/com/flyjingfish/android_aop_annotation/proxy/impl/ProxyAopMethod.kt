/*
 * Wraps another AopMethod. The name is passed through unchanged, and for the METHOD proxy type the
 * first parameter type of the wrapped method is hidden. target is lateinit, so it must be assigned
 * before either override is called.
 */
package com.flyjingfish.android_aop_annotation.proxy.impl

import com.flyjingfish.android_aop_annotation.AopMethod
import com.flyjingfish.android_aop_annotation.proxy.ProxyType

internal class ProxyAopMethod : AopMethod {
    var proxyType:ProxyType? = null
    lateinit var target:AopMethod

    override fun getParameterTypes(): Array<Class<*>> {
        val types = target.getParameterTypes()
        // Example: wrapped types [A, B, C] with METHOD give [B, C]. An empty array, or any other
        // proxy type including null, returns the wrapped array as is.
        return if (proxyType== ProxyType.METHOD && types.isNotEmpty()){
            types.copyOfRange(1,types.size)
        }else{
            types
        }
    }

    override fun getName(): String = target.getName()
}
