/*
 * Combines ProceedJoinPointProxy with ProceedJoinPointSuspend and adds no members.
 */
package com.flyjingfish.android_aop_annotation.proxy.impl

import com.flyjingfish.android_aop_annotation.ProceedJoinPointSuspend

class ProceedJoinPointSuspendProxy :ProceedJoinPointProxy(), ProceedJoinPointSuspend
