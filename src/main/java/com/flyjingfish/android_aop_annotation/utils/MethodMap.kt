/*
 * Declares an empty MethodMap class with no members.
 */
package com.flyjingfish.android_aop_annotation.utils

class MethodMap
