/*
 * Declares a WeakReference subclass whose only constructor is protected and starts with a null
 * referent.
 */
package com.flyjingfish.android_aop_annotation.utils

import java.lang.ref.WeakReference

class KeyWeakReference<T> protected constructor() :
    WeakReference<T>(null)
