package com.flyjingfish.android_aop_annotation

/**
 * The join point of a suspend method.
 */
interface ProceedJoinPointSuspend : ProceedJoinPoint
