package com.flyjingfish.android_aop_annotation.base

/**
 * The suspend-method form of MatchClassMethod.
 */
interface MatchClassMethodSuspend
