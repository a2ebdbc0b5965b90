/*
 * Provides the base for splash screens: onCreate makes a full-screen vertical LinearLayout the
 * content view, shows splashImageResId in it when that is nonzero, and then calls onSplashReady. A
 * subclass then calls startSplash, which after getSplashDurationMillis calls onSplashFinished,
 * either at the end of a fade-in through SplashAnimationListener or through a delayed post on the
 * layout.
 */
package com.garranor.warehousetreasure.base

import android.os.Bundle
import android.view.animation.AlphaAnimation
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.xuexiang.xui.utils.Utils

/**
 * 启动页基类，其他类型启动页根据此类进行修改
 */
abstract class BaseSplashActivity :
    AppCompatActivity() {

    /**
     * 0 is the "no image" value; applySplashImage skips it, so subclasses override this to show an
     * image.
     */
    protected open val splashImageResId: Int
        /**
         * 获取需要显示的启动页图片
         * @return 图片资源id
         */
        protected get() = 0

    /**
     * 闪屏时长（毫秒）
     */
    protected open fun getSplashDurationMillis(): Long = 2000L

    //需要布局的容器
    protected var splashLayout: LinearLayout? = null
    /**
     * 创建Activity
     * @param savedInstanceState
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initSplashLayout()
        // The layout must exist before an image is applied to it, and onSplashReady runs last,
        // when both are in place.
        applySplashImage(splashImageResId)
        onSplashReady()
    }

    /**
     * 启动页mainActivity完全准备好时调用 可以做后台数据同步工作，但不能处理UI改变的工作
     */
    abstract fun onSplashReady()
    /**
     * 动画完成
     */
    abstract fun onSplashFinished()
    /**
     * 初始化需要布局的容器
     */
    private fun initSplashLayout() {
        splashLayout = LinearLayout(this)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        splashLayout!!.layoutParams = layoutParams
        splashLayout!!.orientation = LinearLayout.VERTICAL
        setContentView(splashLayout)
    }
    /**
     * 将获取到的启动页图片以填充的方式展示到界面上，并进行放大
     */
    private fun applySplashImage(resId: Int) {
        // A zero id leaves the layout empty.
        if (resId != 0) {
            Utils.o(this, splashLayout, resId)
        }
    }

    /**
     * 设置启动页图片
     */
    protected fun initSplashView(resId: Int) = applySplashImage(resId)

    /**
     * 开始闪屏，时长到后调用onSplashFinished
     * @param enableAlphaAnim 是否渐显
     */
    protected fun startSplash(enableAlphaAnim: Boolean) {
        if (enableAlphaAnim) {
            // Fades from 20% to full opacity over the splash duration, 2000 ms by default; the
            // listener gets this activity so it can call onSplashFinished when the fade ends.
            val animation = AlphaAnimation(0.2f, 1.0f)
            animation.duration = getSplashDurationMillis()
            animation.setAnimationListener(SplashAnimationListener().also { it.activity = this })
            splashLayout!!.startAnimation(animation)
        } else {
            // Without the animation the same delay is kept by posting to the layout, so
            // onSplashFinished fires about 2000 ms later by default.
            splashLayout!!.postDelayed({ onSplashFinished() }, getSplashDurationMillis())
        }
    }

    /**
     * 页面销毁时
     */
    protected override fun onDestroy() {
        Utils.n(splashLayout)
        super.onDestroy()
    }
}
