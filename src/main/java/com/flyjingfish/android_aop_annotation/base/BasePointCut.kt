package com.flyjingfish.android_aop_annotation.base

/**
 * A point cut for methods carrying annotation T; cached by class name in AndroidAopBeanUtils.
 */
interface BasePointCut<T : Annotation>
