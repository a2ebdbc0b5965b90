/*
 * Provides an XPage web page that takes its title from the EVENT_NAME argument and its URL from
 * EVENT_DATA. initTitle reuses BaseFragment's styled bar, sets its text and replaces its back
 * action with onBackClick, which reports result 500, unlike the 200 from the system back key.
 * initViews finds the WebView, configures it, loads the URL through ServerSetting.url and keeps
 * later link clicks inside the same view. Nothing is loaded when the page has no arguments.
 */
package com.garranor.warehousetreasure.base

import com.garranor.warehousetreasure.netlogic.ServerSetting
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.databinding.FragmentBaseWebViewBinding
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xrouter.annotation.AutoWired
import com.xuexiang.xui.utils.ResUtils
import com.xuexiang.xui.widget.actionbar.TitleBar

/**
 * The params array lists the argument keys this page accepts: is_need_back plus the two companion
 * constants.
 */
@Page(name = "网页", params = ["is_need_back", BaseWebViewFragment.EVENT_NAME, BaseWebViewFragment.EVENT_DATA])
class BaseWebViewFragment : BaseFragment<FragmentBaseWebViewBinding>() {

    /**
     * Set only in initViews and only when arguments exist, so calling getBaseWebView before that,
     * or without arguments, throws UninitializedPropertyAccessException.
     */
    private lateinit var baseWebView: WebView
    @AutoWired
    var eventName: String? = null
    @AutoWired
    var eventData: String? = null

    fun getBaseWebView(): WebView {
        return baseWebView
    }

    fun setBaseWebView(baseWebView: WebView) {
        this.baseWebView = baseWebView
    }

    /**
     * 初始化标题
     *
     * @return TitleBar
     */
    override fun initTitle(): TitleBar? {
        // super adds and styles the bar; this override then changes its text and back action. It
        // also runs again from onConfigurationChanged when the bar is rebuilt.
        val titleBar: TitleBar? = super.initTitle()

        if (arguments != null) {
            // The string template turns a missing key into the text "null", so a page opened
            // without EVENT_NAME shows "null" as its title.
            eventName = ("${requireArguments().getString(EVENT_NAME)}")
            titleBar?.s(eventName)
        }

        // Replaces the pop-back action set by super with onBackClick, so closing from the title
        // bar reports result code 500.
        titleBar?.o { onBackClick(this) }
        return titleBar
    }

    /**
     * 初始化界面
     */
    override fun initViews() {
        val window = Z()?.window
        window?.statusBarColor = ResUtils.c(R.color.white)

        if (arguments != null) {
            // Like the title, a missing EVENT_DATA becomes the string "null", which is then passed
            // to ServerSetting.url as the address.
            eventData = ("${requireArguments().getString(EVENT_DATA)}")
            // The WebView is looked up by id rather than through the binding, and it must be
            // assigned before initWebView reads it back.
            setBaseWebView(findViewById(R.id.baseWebView))
            initWebView(getBaseWebView(), eventData!!)
        }
    }

    private fun initWebView(webView: WebView, url: String) {
        val webSetting = webView.settings
        // 设置webview推荐使用的窗口。使用html的<meta>标签
        webSetting.javaScriptEnabled = true
        webSetting.allowContentAccess = true // 是否可访问Content Provider的资源，默认值 true
        webSetting.builtInZoomControls = false // 设置WebView是否支持多点触屏
        webSetting.useWideViewPort = true // 是否支持viewport属性，默认值 false
        // page是否适应屏幕
        webSetting.loadWithOverviewMode = true // 是否使用overview mode加载页面 即是否使用屏幕宽度显示网页
        webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN // 网页内容重新排列到单列显示

        // The layout algorithm is switched from SINGLE_COLUMN to NARROW_COLUMNS right after
        // loadUrl, so NARROW_COLUMNS is the one that stays set.
        webView.loadUrl(ServerSetting.url(url))
        webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webView.isVerticalScrollBarEnabled = false //取消滚动条
        webView.setVerticalScrollbarOverlay(false)
        webView.isHorizontalScrollBarEnabled = false // 水平不显示滚动条
        webView.setHorizontalScrollbarOverlay(false)
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                view.loadUrl(ServerSetting.url(url))
                return true
            }
        }
    }

    override fun viewBindingInflate(inflater: LayoutInflater, container: ViewGroup): FragmentBaseWebViewBinding {
        // Inflates without attaching to the container; BaseFragment.inflateView stores this
        // binding and returns its root.
        return FragmentBaseWebViewBinding.inflate(inflater, container, false)
    }

    companion object {
        const val EVENT_DATA = "event_data"
        const val EVENT_NAME = "event_name"

        /**
         * Takes the fragment as a parameter because a companion function has no instance of its
         * own; it sets result 500 with an empty Intent and then pops the page.
         */
        private fun onBackClick(baseWebViewFragment: BaseWebViewFragment) {
            //设置FragmentResult
            val intent = Intent()
            baseWebViewFragment.setFragmentResult(500, intent)
            baseWebViewFragment.popToBack()
        }
    }
}
