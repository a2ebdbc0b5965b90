/*
 * Lists the four proxy kinds; ProxyAopMethod checks for METHOD to decide whether to drop the first
 * parameter type.
 */
package com.flyjingfish.android_aop_annotation.proxy

internal enum class ProxyType {
    STATIC_METHOD, METHOD, NEW, INIT
}
