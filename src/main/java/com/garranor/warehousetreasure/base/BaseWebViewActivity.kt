/*
 * Shows a web page in its own activity. The "url" and "title" intent extras, defaulting to empty
 * strings, set the title bar text and the page to load. Views are bound with ButterKnife after
 * setContentView, the address goes through ServerSetting.url both on first load and for every link
 * followed inside the page, and a callback registered on navBar finishes the activity.
 */
package com.garranor.warehousetreasure.base

import com.garranor.warehousetreasure.netlogic.ServerSetting
import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.viewbinding.ViewBinding
import butterknife.BindView
import butterknife.ButterKnife
import com.garranor.warehousetreasure.R
import com.xuexiang.xui.widget.actionbar.TitleBar

class BaseWebViewActivity : BaseActivity<ViewBinding>() {
    @BindView(R.id.baseWebView)
    @SuppressLint("NonConstantResourceId")
    lateinit var baseWebView: WebView
    @BindView(R.id.nav_bar)
    lateinit var navBar: TitleBar

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_web_view)
        // Must follow setContentView, because ButterKnife looks up baseWebView and navBar in the
        // inflated layout.
        ButterKnife.bind(this)

        val url = intent.getStringExtra("url") ?: ""
        val title = intent.getStringExtra("title") ?: ""

        navBar.s(title)
        initWebView(baseWebView, url)

        navBar.o { finish() }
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

        // SINGLE_COLUMN is set before loading and then replaced by NARROW_COLUMNS right after, so
        // NARROW_COLUMNS is the value that stays in effect.
        webView.loadUrl(ServerSetting.url(url))
        webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webView.isVerticalScrollBarEnabled = false //取消滚动条
        webView.setVerticalScrollbarOverlay(false)
        webView.isHorizontalScrollBarEnabled = false // 水平不显示滚动条
        webView.setHorizontalScrollbarOverlay(false)
        webView.webViewClient = object : WebViewClient() {
            // Each link is rewritten through ServerSetting.url and loaded in this WebView;
            // returning true tells WebView the load has been handled here.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                view.loadUrl(ServerSetting.url(url))
                return true
            }
        }
    }
}
