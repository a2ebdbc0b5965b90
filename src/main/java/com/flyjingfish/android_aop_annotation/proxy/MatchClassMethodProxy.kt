/*
 * Declares an abstract base that implements MatchClassMethod and adds no members of its own.
 */
package com.flyjingfish.android_aop_annotation.proxy

import com.flyjingfish.android_aop_annotation.base.MatchClassMethod

abstract class MatchClassMethodProxy : MatchClassMethod
