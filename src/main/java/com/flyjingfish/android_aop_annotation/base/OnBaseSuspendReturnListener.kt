package com.flyjingfish.android_aop_annotation.base

/**
 * Listens for the return of a woven suspend method; kept in AndroidAopBeanUtils.methodMapSuspendListener.
 */
interface OnBaseSuspendReturnListener
