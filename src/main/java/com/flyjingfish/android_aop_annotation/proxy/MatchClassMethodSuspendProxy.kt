/*
 * Declares an abstract base that implements MatchClassMethodSuspend and adds no members of its
 * own.
 */
package com.flyjingfish.android_aop_annotation.proxy

import com.flyjingfish.android_aop_annotation.base.MatchClassMethodSuspend

abstract class MatchClassMethodSuspendProxy : MatchClassMethodSuspend
