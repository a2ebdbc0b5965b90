/*
 * Declares an open class that implements ProceedJoinPoint with no members of its own, so
 * subclasses can extend it.
 */
package com.flyjingfish.android_aop_annotation.proxy.impl

import com.flyjingfish.android_aop_annotation.ProceedJoinPoint

open class ProceedJoinPointProxy :ProceedJoinPoint
