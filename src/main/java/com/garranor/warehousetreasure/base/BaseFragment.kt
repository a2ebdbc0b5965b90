/*
 * Serves as the abstract base for XPage fragments that use view binding. inflateView asks the
 * subclass for a binding, stores it, passes it to onViewBindingUpdate and returns its root, after
 * which initPage runs initTitle, initViews and initListeners in that order. initListeners
 * registers a back-press callback and a connectivity broadcast receiver on the host activity, and
 * onDestroyView undoes this after dismissing the shared message loader and clearing the binding.
 * The open helpers wrap PageOption; the Any-typed ones send values through the private openPage,
 * which turns unsupported types into JSON using the XRouter SerializationService.
 */
package com.garranor.warehousetreasure.base

import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.biz.IntentReceiver
import com.garranor.warehousetreasure.custom.KeyboardsUtils
import com.xuexiang.xpage.base.XPageActivity
import com.xuexiang.xpage.base.XPageFragment
import com.xuexiang.xpage.core.PageOption
import com.xuexiang.xpage.enums.CoreAnim
import com.xuexiang.xpage.utils.Utils
import com.xuexiang.xrouter.facade.service.SerializationService
import com.xuexiang.xrouter.launcher.XRouter
import com.xuexiang.xui.utils.DrawableUtils
import com.xuexiang.xui.utils.ResUtils
import com.xuexiang.xui.utils.WidgetUtils
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xui.widget.actionbar.TitleUtils
import com.xuexiang.xui.widget.progress.loading.IMessageLoader
import java.io.Serializable
import java.lang.reflect.Type

/**
 * page基类，请集成这个类
 */
abstract class BaseFragment<Binding : ViewBinding?> : XPageFragment() {
    /**
     * viewBinding
     */
    var binding: Binding? = null

    /**
     * 成员变量：网络广播接收器
     */
    private lateinit var intentReceiver: IntentReceiver

    /**
     * Shared by messageLoader and getMessageLoader, so both hand back the same instance;
     * onDestroyView dismisses it and sets it to null, so the next view gets a new one.
     */
    private var mMessageLoader: IMessageLoader? = null

    /**
     * 加载布局
     * @param inflater
     * @param container 容器
     * @return
     */
    override fun inflateView(inflater: LayoutInflater, container: ViewGroup): View? {
        // The binding is stored before the hook runs, so onViewBindingUpdate and later initPage
        // code can read the binding field; if viewBindingInflate returns null, the page gets no
        // view.
        binding = viewBindingInflate(inflater, container)
        onViewBindingUpdate(binding)
        return binding?.root
    }

    /**
     * initTitle runs first because it adds the title bar to rootView; listeners come last so they
     * can refer to views created in initViews.
     */
    override fun initPage() {
        initTitle()
        initViews()
        initListeners()
    }

    /**
     * Overrides must call super: onDestroyView unregisters intentReceiver, which is a lateinit set
     * only here.
     */
    override fun initListeners() {
        //注册返回键的监听
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                //设置FragmentResult
                var intent = Intent()
                // Closing through the system back key reports result code 200 with an empty
                // Intent; BaseWebViewFragment's title-bar back action reports 500 instead.
                setFragmentResult(200, intent)
                //返回上一页面
                popToBack()
            }

        })

        //注册网络变化的广播
        intentReceiver = IntentReceiver(requireActivity())
        // The receiver is registered on the activity, not the fragment, so it has to be
        // unregistered from the same activity in onDestroyView.
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        requireActivity().registerReceiver(intentReceiver, intentFilter)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * 隐藏当前页面软键盘
     */
    override fun hideCurrentPageSoftInput() {
        if (Z() == null) {
            return
        }
        Utils.j(requireActivity().currentFocus)
    }

    /**
     * 加载视图布局文件 viewBinding
     */
    abstract fun viewBindingInflate(inflater: LayoutInflater, container: ViewGroup): Binding?
    /**
     * 视图绑定更新回调
     */
    open fun onViewBindingUpdate(binding: Binding?) {}

    /**
     * 初始化标题栏
     * @return
     */
    @SuppressLint("ResourceAsColor")
    open fun initTitle(): TitleBar? {
        // addTitleBarDynamic inserts the bar into rootView with pageTitle, and its back action
        // pops the page; the result may be null, so the styling calls below are null-safe and
        // subclasses such as BaseWebViewFragment call super and then adjust it.
        val titleBar = TitleUtils.addTitleBarDynamic(rootView as ViewGroup, pageTitle) {
            popToBack()
        }
        //设置标题栏的颜色、样式
        titleBar?.setBackgroundColor(Color.WHITE)
        titleBar?.u(Color.BLACK)
        titleBar?.p(
            DrawableUtils.j(
                ResUtils.p(
                    context,
                    R.drawable.ic_navigation_back_black
                ), Color.BLACK
            )
        )
        return titleBar
    }

    /**
     * 当配置发生改变时回调
     * @param newConfig
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Only when the root's first child is a TitleBar is it removed and rebuilt with initTitle,
        // so a subclass override of initTitle runs again here; a layout without a leading TitleBar
        // is left alone.
        super.onConfigurationChanged(newConfig)
        //重构标题栏，解决从横向切成竖向时被遮挡
        val rootView = rootView as ViewGroup?
        if (rootView!!.getChildAt(0) is TitleBar) {
            rootView!!.removeViewAt(0)
            initTitle()
        }
    }

    /**
     * viewBinding回收
     */
    open fun onViewBindingUnbind() {
        // Overrides should call super so the binding does not keep the destroyed view tree
        // reachable.
        binding = null
    }

    /**
     * 销毁视图
     */
    override fun onDestroyView() {
        // The loader is dismissed before super.onDestroyView, the binding is cleared after it, and
        // the receiver registered in initListeners is removed last.
        mMessageLoader?.dismiss()
        mMessageLoader = null
        super.onDestroyView()
        //回收 viewBinding
        onViewBindingUnbind()
        //注销广播接收器
        requireActivity().unregisterReceiver(intentReceiver)
    }

    /**
     * 分发触摸事件
     * @param ev
     * @return
     */
    @CallSuper
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN hides the keyboard, so it happens once at the start of each gesture;
        // the event is still passed to super so that views receive it.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            //隐藏软件盘
            KeyboardsUtils.hideKeyboard(view)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 提供全局同一的message loader，确保重复调用时加载中信息的变化
     * @return 提示加载器
     */
    val messageLoader: IMessageLoader?
        get() {
            // Created on first access and reused after that until onDestroyView clears it.
            if (mMessageLoader == null) {
                mMessageLoader = WidgetUtils.b(requireContext())
            }
            return mMessageLoader
        }


    /**
     * The first call creates the loader with the message; later calls keep the same instance and
     * pass it the new message, so repeated calls update one loader rather than stacking several.
     */
    fun getMessageLoader(message: String): IMessageLoader? {
        if (mMessageLoader == null) {
            mMessageLoader = WidgetUtils.c(requireContext(), message)
        } else {
            mMessageLoader?.a(message)
        }
        return mMessageLoader
    }

    /**
     * 打开一个新页面
     * @param clazz
     */
    fun <T : XPageFragment?> openNewPage(clazz: Class<T>?): Fragment? {
        // Opens the page in a new activity with no animation set, while the name-based overload
        // below adds the slide animation.
        return PageOption(clazz)
            .setNewActivity(true)
            .open(this)
    }

    /**
     * 打开一个新页面
     * @param pageName
     */
    fun <T : XPageFragment?> openNewPage(pageName: String?): Fragment? {
        return PageOption(pageName)
            .setAnim(CoreAnim.slide)
            .setNewActivity(true)
            .open(this)
    }

    /**
     * 打开一个新页面
     * @param clazz
     */
    fun <T : XPageFragment?> openNewPage(clazz: Class<T>?, containActivityClazz: Class<out XPageActivity?>): Fragment? {
        // Like the first overload, but it also names the activity class that hosts the new page.
        return PageOption(clazz)
            .setNewActivity(true)
            .setContainActivityClazz(containActivityClazz)
            .open(this)
    }

    /**
     * 打开一个页面
     * @param clazz
     * @param key
     * @param value
     */
    fun <T : XPageFragment?> openNewPage(clazz: Class<T>?, key: String?, value: Any?): Fragment? {
        // Opens in a new activity and sends the value through the typed dispatch in the private
        // openPage.
        val pageOption = PageOption(clazz)
            .setNewActivity(true)
        return openPage(pageOption, key, value)
    }

    /**
     * 打开一个需要返回参数的页面
     * @param clazz
     * @param requestCode
     */
    fun <T : XPageFragment?> openPageForResult(clazz: Class<T>?, requestCode: Int): Fragment? {
        // No setNewActivity call here, so the page opens without the new-activity flag and the
        // result comes back under requestCode.
        return PageOption(clazz)
            .setRequestCode(requestCode)
            .open(this)
    }

    /**
     * 打开一个需要返回参数的页面
     * @param clazz
     * @param key
     * @param value
     * @param requestCode
     */
    fun <T : XPageFragment?> openPageForResult(clazz: Class<T>?, key: String?, value: Any?, requestCode: Int): Fragment? {
        val pageOption = PageOption(clazz)
            .setRequestCode(requestCode)
        return openPage(pageOption, key, value)
    }

    /**
     * 打开一个需要返回参数的页面
     * @param clazz
     * @param key
     * @param value
     * @param requestCode
     */
    fun <T : XPageFragment?> openPageForResult(clazz: Class<T>?, key: String?, value: String?, requestCode: Int): Fragment? {
        // Kotlin picks this String overload over the Any? one when the value's static type is
        // String, so the string is put directly.
        return PageOption(clazz)
            .setRequestCode(requestCode)
            .putString(key, value)
            .open(this)
    }

    /**
     * 打开一个页面
     * @param clazz
     * @param key
     * @param value
     */
    fun <T : XPageFragment?> openPage(clazz: Class<T>?, key: String?, value: String?): Fragment? {
        return PageOption(clazz)
            .putString(key, value)
            .open(this)
    }

    /**
     * 打开一个页面
     * @param clazz
     * @param addToBackStack
     * @param key
     * @param value
     */
    fun <T : XPageFragment?> openPage(clazz: Class<T>?, addToBackStack: Boolean, key: String?, value: String?): Fragment? {
        return PageOption(clazz)
            .setAddToBackStack(addToBackStack)
            .putString(key, value)
            .open(this)
    }

    /**
     * 打开一个页面
     * @param clazz
     * @param key
     * @param value
     */
    fun <T : XPageFragment?> openPage(clazz: Class<T>?, key: String?, value: Any?): Fragment? {
        // Uses addToBackStack = true; since value is Any?, this resolves to the Any? overload
        // below and not to the String one.
        return openPage(clazz, true, key, value)
    }

    /**
     * 打开一个页面
     *
     * @param clazz
     * @param addToBackStack
     * @param key
     * @param value
     */
    fun <T : XPageFragment?> openPage(clazz: Class<T>?, addToBackStack: Boolean, key: String?, value: Any?): Fragment? {
        val pageOption = PageOption(clazz)
            .setAddToBackStack(addToBackStack)
        return openPage(pageOption, key, value)
    }

    /**
     * 打开一个页面
     * @param pageOption
     * @param key
     * @param value
     */
    private fun openPage(pageOption: PageOption?, key: String?, value: Any?): Fragment? {
        // Checks run in order, so a class that is both Parcelable and Serializable goes in as
        // Parcelable; a value that matches none of them, null included, reaches the else branch
        // and is stored as a JSON string, e.g. a plain data object becomes putString(key,
        // serializeObject(obj)). A null pageOption throws at the first !!.
        if (value is Int) {
            pageOption!!.putInt(key, value)
        } else if (value is Float) {
            pageOption!!.putFloat(key, value)
        } else if (value is String) {
            pageOption!!.putString(key, value)
        } else if (value is Boolean) {
            pageOption!!.putBoolean(key, value)
        } else if (value is Long) {
            pageOption!!.putLong(key, value)
        } else if (value is Double) {
            pageOption!!.putDouble(key, value)
        } else if (value is Parcelable) {
            pageOption!!.putParcelable(key, value)
        } else if (value is Serializable) {
            pageOption!!.putSerializable(key, value)
        } else {
            pageOption!!.putString(key, serializeObject(value))
        }
        return pageOption
            .open(this)
    }

    /**
     * 序列化对象,需要注册服务
     * @param object
     * @return
     */
    fun serializeObject(`object`: Any?): String {
        // Needs a SerializationService registered with XRouter; the receiving page reads the
        // string back with deserializeObject.
        return XRouter.getInstance().navigation(SerializationService::class.java).object2Json(`object`)
    }

    /**
     * 反序化对象
     * @param input
     * @param clazz 类类型
     * @param <T>   对象
     * @return 反序化对象
     */
    fun <T> deserializeObject(input: String?, clazz: Type?): T {
        // Takes a Type rather than a Class so generic targets can be described; the result is cast
        // to T unchecked.
        return XRouter.getInstance()
            .navigation(SerializationService::class.java)
            .parseObject(input, clazz)
    }
}
