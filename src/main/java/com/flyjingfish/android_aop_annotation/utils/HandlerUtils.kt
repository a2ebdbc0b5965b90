/*
 * Keeps a single replaceable Handler reference; the Handler interface declares no methods.
 */
package com.flyjingfish.android_aop_annotation.utils

object HandlerUtils {
    private var handler: Handler? = null
    fun setHandler(handler: Handler?) {
        HandlerUtils.handler = handler
    }

    interface Handler
}
