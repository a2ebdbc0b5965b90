/*
 * Calls the activity's onSplashFinished when the splash fade ends; activity must be set first, as
 * startSplash does.
 */
package com.garranor.warehousetreasure.base

import android.view.animation.Animation

/**
 * 扩展动画监听类
 */
class SplashAnimationListener : Animation.AnimationListener {
    lateinit var activity: BaseSplashActivity
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {
        activity!!.onSplashFinished()
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
