package com.flyjingfish.android_aop_annotation

/**
 * The join point handed to a point cut; the proxy class implements it with no members of its own.
 */
interface ProceedJoinPoint
