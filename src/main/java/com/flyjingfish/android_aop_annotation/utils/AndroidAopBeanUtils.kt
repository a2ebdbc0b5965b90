/*
 * Gathers process-wide shared state in one singleton. It holds concurrent maps for point cuts,
 * class-method matchers, weak-reference holders, method maps, suspend return listeners, suspend
 * values and their flags. It also holds one reference queue and a single-thread executor. The
 * pointCutCache, matchClassMethodCache, keyWeakRefCache, methodMapCache and suspendValueFlagCache
 * maps are keyed by strings; the listener and suspend-value maps accept any object as a key.
 */
package com.flyjingfish.android_aop_annotation.utils

import com.flyjingfish.android_aop_annotation.base.BasePointCut
import com.flyjingfish.android_aop_annotation.base.MatchClassMethod
import com.flyjingfish.android_aop_annotation.base.OnBaseSuspendReturnListener

import java.lang.annotation.Annotation
import java.lang.ref.ReferenceQueue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object AndroidAopBeanUtils {
    val pointCutCache= ConcurrentHashMap<String, BasePointCut<Annotation>>()
    val matchClassMethodCache = ConcurrentHashMap<String, MatchClassMethod>()
    val keyWeakRefCache = ConcurrentHashMap<String, KeyWeakReference<Any>>()
    val methodMapCache = ConcurrentHashMap<String, MethodMap>()
    val methodMapSuspendListener = ConcurrentHashMap<Any, MutableList<OnBaseSuspendReturnListener>>()
    val suspendValueCache = ConcurrentHashMap<Any, Any>()
    val suspendValueFlagCache = ConcurrentHashMap<String, Boolean>()
    val referenceQueue = ReferenceQueue<Any>()
    /**
     * There is one worker thread, so tasks submitted here run one at a time in submission order.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
}
