package com.flyjingfish.android_aop_annotation.base

/**
 * A point cut matched by class and method name instead of an annotation.
 */
interface MatchClassMethod
