/*
 * Builds the account page. It shows the stored shop name, account name and ID, a capacity bar and
 * expiry date for HD goods images, and three grouped menus that open other pages. On every
 * initViews call it re-authenticates with the stored token: clerks go through clerkLoginWithAuth
 * and managers through getUserInfoWithAuth, and each outcome comes back through an observer
 * registered at the end of initViews. The title-bar scan action starts CustomCaptureActivity. A
 * successful scan reaches handleScanResult through onActivityResult and starts a clerk login in
 * binding mode. isBindingScan is set before that login and cleared by onClerkLoginResult, so only
 * a scan-started login resets local data and restarts MainActivity.
 */
package com.garranor.warehousetreasure.mine

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.awthelper.ArchiveDBManager
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.base.BaseWebViewFragment
import com.garranor.warehousetreasure.custom.CustomCaptureActivity
import com.garranor.warehousetreasure.custom.CustomClickListener
import com.garranor.warehousetreasure.databinding.FragmentMyBinding
import com.garranor.warehousetreasure.goodshdimg.HDImageManager
import com.garranor.warehousetreasure.goodshdimg.HDTimeUpgradeFragment
import com.garranor.warehousetreasure.login.LoginViewModel
import com.garranor.warehousetreasure.login.User
import com.garranor.warehousetreasure.main.MainActivity
import com.garranor.warehousetreasure.moreusermanagement.ManagementFragment
import com.garranor.warehousetreasure.moreusermanagement.ManagementInfoFragment
import com.garranor.warehousetreasure.setting.SettingFragment
import com.garranor.warehousetreasure.utils.LoginUtils
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.garranor.warehousetreasure.version.WTAboutFragment
import com.garranor.warehousetreasure.version.WTVersionFragment
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.tencent.mmkv.MMKV
import com.xuexiang.xaop.annotation.SingleClick
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xpage.core.PageOption
import com.xuexiang.xqrcode.XQRCode
import com.xuexiang.xqrcode.util.QRCodeAnalyzeUtils
import com.xuexiang.xui.utils.StatusBarUtils
import com.xuexiang.xui.utils.WidgetUtils
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xui.widget.dialog.DialogLoader
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog
import com.xuexiang.xui.widget.grouplist.XUICommonListItemView
import com.xuexiang.xui.widget.grouplist.XUIGroupListView
import com.xuexiang.xutil.app.PathUtils

@Page(name = "我的")
class MyFragment : BaseFragment<FragmentMyBinding>() {

    /**
     * Request code for the scanner. getREQUEST_CODE returns it to the capture activity, and
     * onActivityResult matches it to route results to handleScanResult.
     */
    private val scanRequestCode = 111
    /**
     * For results with this code, onActivityResult checks only that data is non-null; the result
     * code is not checked.
     */
    private val analyzeRequestCode = 112
    private val reservedRequestCode = 113


    /**
     * Set to true only by handleScanResult, then read and reset by onClerkLoginResult. The
     * automatic clerk login in autoLoginWithStoredToken makes the same clerkLoginWithAuth call
     * with this flag still false, so that login only saves the clerk user.
     */
    private var isBindingScan: Boolean = false
    /**
     * Stays null if there is no context when initViews runs, so every later use goes through a
     * safe call.
     */
    private var loadingDialog: MiniLoadingDialog? = null

    /**
     * Starts from the base class title bar, recolours it, and adds one image action that opens the
     * QR scanner.
     */
    override fun initTitle(): TitleBar? {
        val titleBar = super.initTitle()
        //为标题栏的背景设置一个颜色
        titleBar?.setBackgroundColor(0xFFF7F7F7.toInt())
        //为标题设置文字
        titleBar?.s(
            ""
        )


        val titleAction = object : TitleBar.ImageAction(R.drawable.icon_main_saomiao) {
            @SingleClick
            override fun performAction(view: View) {
                // The request code comes from getREQUEST_CODE (111), so the scan result returns to
                // this fragment's onActivityResult and passes its scan branch.
                CustomCaptureActivity.startCaptureForResult(
                    this@MyFragment,
                    getREQUEST_CODE(),
                    R.style.XQRCodeTheme_Custom
                )
            }
        }

        titleBar?.c()?.a(titleAction)
        return titleBar

    }
    @SuppressLint("ResourceAsColor", "SetTextI18n", "UseCompatLoadingForDrawables")
    override fun initViews() {
        // onFragmentResult repeats this same status bar call when a page opened from here returns.
        StatusBarUtils.h(Z(), false, R.color.background)

        val fragment = this

        findViewById<FloatingActionButton>(R.id.backHome).setOnClickListener { handleBackClick(fragment, it) }

        // Starts token re-authentication. Its results are handled by the userInfo and clerkData
        // observers registered at the end of this method.
        autoLoginWithStoredToken()

        val manageClickListener = object : CustomClickListener {
            override fun onDebouncedClick(view: View) {
                // Comparing with == true also treats a null result as false, so a logged-out
                // user's tap on the team view does nothing.
                if (LoginUtils.isLogin() == true) {
                    if (LoginUtils.isClerk() == true) {
                        // Clerks open the management info page with isManagement false and
                        // isMainClerk true; every other logged-in user opens ManagementFragment.
                        PageOption.z(ManagementInfoFragment::class.java)
                            .x(100)
                            .k("isManagement", false)
                            .k("isMainClerk", true)
                            .j(fragment)
                    } else {
                        PageOption.z(ManagementFragment::class.java)
                            .x(100)
                            .j(fragment)
                    }
                }
            }
        }
        binding?.teamView?.setOnClickListener(manageClickListener)

        initGroupList()

        // All three header texts are read from stored user data, so they show whatever the last
        // saveUser or saveClerkUser call stored.
        binding?.shopName?.setText(LoginUtils.getUserDataString("shop_name"))
        binding?.accountNum?.setText("账号：" + LoginUtils.getUserDataString("user_name"))
        // The ID field and the avatar depend on the role: clerks get clerk_id and the clerk
        // drawable, other users get manager_id and the team head drawable.
        if (LoginUtils.isClerk() == true) {
            binding?.accountId?.setText("ID：" + LoginUtils.getUserDataString("clerk_id"))
            binding?.mineImage?.setImageDrawable(resources.getDrawable(R.drawable.clerk_man_1))
        } else {
            binding?.accountId?.setText("ID：" + LoginUtils.getUserDataString("manager_id"))
            binding?.mineImage?.setImageDrawable(resources.getDrawable(R.drawable.team_head_man))
        }

        binding?.hdImgUpgrade?.setOnClickListener { openUpgradePage(fragment, it) }

        // Storage capacity
        val maxCount = MMKV.g().d("HDGoodsImageCount", "0")
        // Both MMKV values are strings that default to "0" when nothing is stored.
        val expireTime = MMKV.g().d("HDGoodsImageTime", "0")
        // Null when HDImageManager has no cached image collection; the next line turns that into
        // 0.
        val usedCount = HDImageManager.cachedImages?.size?.toString()

        // Example: 3 cached images and a stored count of "50" give the label "3/50 张图片", a
        // progress max of 50 and progress 3.
        val used = usedCount?.toIntOrNull() ?: 0
        binding?.capacityText?.setText("$used/$maxCount 张图片")
        // The stored count must be a decimal integer string for toInt to succeed here.
        binding?.capacityProgress?.max = maxCount!!.toInt()
        binding?.capacityProgress?.progress = used

        // Appending "000" to the text multiplies the stored value by 1000; for example "12"
        // becomes 12000 and the default "0" becomes "0000", which is 0. The same label is used
        // either way, with " 已到期" added when isExpired is true.
        if (PublicMethod.isExpired((expireTime + "000").toLong())) {
            binding?.hdTimeLabel?.setText(
                "容量到期时间：" +
                        PublicMethod.transToString((expireTime + "000").toLong()) + " 已到期"
            )
        } else {
            binding?.hdTimeLabel?.setText(
                "容量到期时间：" +
                        PublicMethod.transToString((expireTime + "000").toLong())
            )
        }



         loadingDialog = context?.let { WidgetUtils.b(it) }
            loadingDialog?.a("验证中...")


        // Gets the result of the manager-path getUserInfoWithAuth. Success stores the user through
        // LoginUtils.saveUser; failure shows a dialog with the error text.
        getViewModel().userInfo.observe(viewLifecycleOwner) { result ->
            result.onSuccess { user ->
                LoginUtils.saveUser(user)
            }
            result.onFailure { e ->
                var failureText = e.message ?: ""
                // When the error contains the host-lookup failure text, a readable no-network
                // message in Chinese replaces it; any other message is shown unchanged, and a null
                // message becomes an empty string.
                if (failureText.contains("No address associated with hostname")) {
                    failureText = "没有网络连接,请检查网络配置!"
                }
                // The first button uses the label "知道了" and the second an empty label; both
                // handlers only dismiss the dialog.
                DialogLoader.d()
                    .c(
                        context,
                        "温馨提示",
                        failureText,
                        "知道了",
                        { dialog, which -> dialog.dismiss() },
                        "",
                        { dialog, which -> dialog.dismiss() }
                    )

            }
        }

        // 观察店员登录结果
        getViewModel().clerkData.observe(viewLifecycleOwner) { result ->
            onClerkLoginResult(fragment, result)
        }
    }

    /**
     * Does nothing when not logged in. Otherwise it picks the call by role, and both calls pass
     * the stored user_token, which must be non-null for the !! to succeed.
     */
    private fun autoLoginWithStoredToken() {
        if (LoginUtils.isLogin() == true) {
            if (LoginUtils.isClerk() == true) {
                var token = LoginUtils.getUserDataString("user_token")
                // Uses the same "binding" mode as a scanned login. Because isBindingScan is false
                // here, onClerkLoginResult only saves the clerk user and skips the reset and
                // restart.
                getViewModel().clerkLoginWithAuth(token!!, "binding")
            } else {
                var token = LoginUtils.getUserDataString("user_token")
                getViewModel().getUserInfoWithAuth(token!!)
            }

        }
    }

    private fun handleBackClick(fragment: MyFragment, view: View) {
        fragment.popToBack()
    }

    /**
     * Scoped to this fragment through ViewModelProvider(this) and created on the first
     * getViewModel call. The auto-login calls, the observers and handleScanResult therefore all
     * share one LoginViewModel.
     */
    private val viewModelLazy: Lazy<LoginViewModel> = lazy {
        ViewModelProvider(this).get(LoginViewModel::class.java)
    }
    fun getViewModel(): LoginViewModel = viewModelLazy.value


    /**
     * The clicked view is not used; every tap opens the same HD image time upgrade page.
     */
    private fun openUpgradePage(fragment: MyFragment, it: View) {
        PageOption.z(HDTimeUpgradeFragment::class.java).x(100).j(fragment)
    }

    /**
     * Both dismiss helpers are the button handlers for the clerk-login failure dialog and only
     * close it.
     */
    private fun dismissFirstDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun dismissSecondDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Handles each clerkData result: it hides the loading dialog, consumes the scan flag, and on
     * success saves the clerk user.
     */
    private fun onClerkLoginResult(fragment: MyFragment, result: Result<User>) {
            loadingDialog?.hide()
            // The flag is read and then cleared before the result is examined, so a later clerk
            // result, such as the next auto-login, is not treated as a scan.
            val wasBindingScan = fragment.isBindingScan
            fragment.isBindingScan = false
            result.onSuccess {
                LoginUtils.saveClerkUser(it)
                // Only for scan-started logins: the stored db and icon preferences are reset and
                // the archive is handled through ArchiveDBManager before the new token is used.
                if (wasBindingScan == true) {
                    WTDataUtils.resetDbDataPrefs()
                    WTDataUtils.resetIconDataPrefs()
                    ArchiveDBManager.reLoginAndRemoveArchiveFile()

                    // Logs in again with the token from the returned user. If this returns false,
                    // the page stays open and no navigation happens.
                    val isLoginSuccess = LoginUtils.loginWithToken(it.user_token)

                    if (isLoginSuccess) {

                        // Pops this page first, then starts MainActivity with
                        // overridePendingTransition(0, 0), which turns off the transition
                        // animation.
                        fragment.popToBack()
                        // MainActivity is then started with no transition animation.
                        val intent = Intent(fragment.context, MainActivity::class.java)
                        context?.startActivity(intent)
                        (context as Activity).overridePendingTransition(0, 0)
                    }
                }
            }

            // Failures show the same two-button dialog as the userInfo observer but without the
            // no-network text replacement; both buttons only dismiss.
            result.onFailure {
                val failureText = it.message ?: ""
                DialogLoader.d()
                    .c(
                            context,
                            "温馨提示",
                            failureText,
                            "知道了",
                            { dialog, which -> dismissFirstDialog(dialog, which) },
                            "",
                            { dialog, which -> dismissSecondDialog(dialog, which) })
            }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun initGroupList() {
        val groupListView = binding?.groupListView

        // 第一组列表项
        val itemTeamSync = groupListView!!
            .createItemView("同步")
            .apply {
                setAccessoryType(3)
                textView.run {
                    setTextColor(Color.parseColor("#FF666666"))
                    setTextSize(14F)
                }
                // The ImageView uses wrap-content size and CENTER scaling, so the icon keeps its
                // own size inside the accessory container.
                val accessoryView = ImageView(this@MyFragment.context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    scaleType = ImageView.ScaleType.CENTER
                    setImageDrawable(getResources().getDrawable(R.drawable.icon_mine_next))
                }
                a(accessoryView)
                accessoryContainerView.setPadding(0,0,20,0)
            }

        // Built like the other items, but through also with an explicit it receiver; the
        // fragment's context is the same one used elsewhere.
        val itemTeamUpgrade = groupListView.createItemView("升级").also {
            it.setAccessoryType(3)
            it.textView.run {
                setTextColor(Color.parseColor("#FF666666"))
                setTextSize(14F)
            }
            val accessoryView = ImageView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                scaleType = ImageView.ScaleType.CENTER
                setImageDrawable(getResources().getDrawable(R.drawable.icon_mine_next))
            }
            it.a(accessoryView)
            it.accessoryContainerView.setPadding(0,0,20,0)
        }


        //设置
        val itemSetting = groupListView.createItemView("设置")
                .apply {
                    setAccessoryType(3)
                    textView.run {
                        setTextColor(Color.parseColor("#FF666666"))
                        setTextSize(14F)
                    }
                    val accessoryView = ImageView(this@MyFragment.context).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        scaleType = ImageView.ScaleType.CENTER
                        setImageDrawable(getResources().getDrawable(R.drawable.icon_mine_next))
                    }
                    a(accessoryView)
                    accessoryContainerView.setPadding(0,0,20,0)
                }
        //扩展
        val itemTeamDevelop = groupListView.createItemView("扩展").apply {
            setAccessoryType(3)
            textView.run {
                setTextColor(Color.parseColor("#FF666666"))
                setTextSize(14F)
            }
            val accessoryView = ImageView(this@MyFragment.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                scaleType = ImageView.ScaleType.CENTER
                setImageDrawable(getResources().getDrawable(R.drawable.icon_mine_next))
            }
            a(accessoryView)
            accessoryContainerView.setPadding(0,0,20,0)
        }

        val itemAbout = groupListView.createItemView("关于").apply {
            setAccessoryType(3)
            textView.run {
                setTextColor(Color.parseColor("#FF666666"))
                setTextSize(14F)
            }
            val accessoryView = ImageView(this@MyFragment.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                scaleType = ImageView.ScaleType.CENTER
                setImageDrawable(getResources().getDrawable(R.drawable.icon_mine_next))
            }
            a(accessoryView)
            accessoryContainerView.setPadding(0,0,20,0)
        }
        val itemVersion = groupListView.createItemView("版本").apply {
            setAccessoryType(3)
            textView.run {
                setTextColor(Color.parseColor("#FF666666"))
                setTextSize(14F)
            }
            val accessoryView = ImageView(this@MyFragment.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                scaleType = ImageView.ScaleType.CENTER
                setImageDrawable(getResources().getDrawable(R.drawable.icon_mine_next))
            }
            a(accessoryView)
            accessoryContainerView.setPadding(0,0,20,0)
        }

        val itemHelp = groupListView.createItemView("帮助").apply {
            setAccessoryType(3)
            textView.run {
                setTextColor(Color.parseColor("#FF666666"))
                setTextSize(14F)
            }
            val accessoryView = ImageView(this@MyFragment.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                scaleType = ImageView.ScaleType.CENTER
                setImageDrawable(getResources().getDrawable(R.drawable.icon_mine_next))
            }
            a(accessoryView)
            accessoryContainerView.setPadding(0,0,20,0)
        }


        // 统一的 OnClickListener
        val onClickListener = object : CustomClickListener {
            // One listener serves all items. It is chosen by the item's displayed text, and views
            // that are not XUICommonListItemView are ignored.
            override fun onDebouncedClick(v: View) {
                if (v is XUICommonListItemView) {
                    val view = v as XUICommonListItemView
                    view.text
                    // The branch labels must match the createItemView strings exactly, because the
                    // when has no else branch and an item whose text matches no branch does
                    // nothing when tapped.
                    when (view.text) {
                        "同步" -> {
                            // Sync, upgrade and extend have no page and all show the same
                            // coming-soon toast.
                            XToastUtils.d("暂未开放,敬请期待~")
                        }
                        "升级" -> {
                            XToastUtils.d("暂未开放,敬请期待~")
                        }
                        "设置" -> {
                            PageOption.z(SettingFragment::class.java)
                                .x(100)
                                .j(this@MyFragment)
                        }
                        "扩展" -> {
                            XToastUtils.d("暂未开放,敬请期待~")
                        }
                        "关于" -> {
                            PageOption.z(WTAboutFragment::class.java)
                                .x(100)
                                .j(this@MyFragment)
                        }
                        "版本" -> {
                            PageOption.z(WTVersionFragment::class.java)
                                .x(100)
                                .j(this@MyFragment)
                        }
                        "帮助" -> {
                            // Help opens the shared web view page with is_need_back true, the
                            // help-center title in event_name and the help page address in
                            // event_data.
                            PageOption.z(BaseWebViewFragment::class.java)
                                .k("is_need_back", true)
                                .s("event_name", "帮助中心")
                                .s("event_data", "https://app.example/html/help.html")
                                .x(100)
                                .j(this@MyFragment)
                        }
                    }
                }
            }
        }

        // 20 px padding on both sides, applied before the groups are added.
        groupListView.setPadding(20,0,20,0)
        groupListView.setSeparatorStyle(0)
        // 创建分组并将列表项添加到分组中
        XUIGroupListView.f(context)
            .c(itemTeamSync, onClickListener)
            .c(itemTeamUpgrade, onClickListener)
            .e(groupListView)

        // Second group: settings and extend. The three groups are added in order, so items appear
        // in the same order as these chains.
        XUIGroupListView.f(context)
            .c(itemSetting, onClickListener)
            .c(itemTeamDevelop, onClickListener)
            .e(groupListView)

        XUIGroupListView.f(context)
            .c(itemAbout, onClickListener)
            .c(itemVersion, onClickListener)
            .c(itemHelp, onClickListener)
            .e(groupListView)

        // Backgrounds follow each item's place in its group: the first item gets the top-radius
        // drawable, the last gets the bottom-radius one, and the middle item of the three-item
        // group gets the middle-line drawable.
        itemTeamSync.background = getResources().getDrawable(R.drawable.list_top_radius)
        itemTeamUpgrade.background = getResources().getDrawable(R.drawable.list_bottom_radius)

        itemSetting.background = getResources().getDrawable(R.drawable.list_top_radius)
        itemTeamDevelop.background = getResources().getDrawable(R.drawable.list_bottom_radius)

        itemAbout.background = getResources().getDrawable(R.drawable.list_top_radius)
        itemVersion.background = getResources().getDrawable(R.drawable.list_middle_line)
        itemHelp.background = getResources().getDrawable(R.drawable.list_bottom_radius)


    }

    /**
     * attachToRoot is false, so the inflated layout is returned without being added to container.
     */
    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup
    ): FragmentMyBinding {
        return FragmentMyBinding.inflate(inflater, container, false)
    }

    @Deprecated("Deprecated in Java")
    override
    /**
     * Routes activity results by request code: 111 needs RESULT_OK and non-null data, while 112
     * needs only non-null data and passes its Uri on for image analysis.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        System.out.print("处理二维码扫描结果")
        if (requestCode == scanRequestCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                handleScanResult(data)
            }
        } else if (requestCode == analyzeRequestCode) {
            if (data == null) {
                return
            }
            getAnalyzeQRCodeResult(data.getData())
        }
    }

    /**
     * The outcome is only reported in a toast: either the decoded text with a "解析结果:" prefix or a
     * fixed failure message. It does not start any login.
     */
    fun getAnalyzeQRCodeResult( data: Uri?) {
        XQRCode.a(PathUtils.g(context, data),
            object : QRCodeAnalyzeUtils.AnalyzeCallback {
                override fun onAnalyzeSuccess(
                    mBitmap: Bitmap,
                    result: String
                ) {
                    XToastUtils.e("解析结果:$result", 1)
                }

                override fun onAnalyzeFailed()  {
                    XToastUtils.e("解析二维码失败", 1)
                }
            })
    }

    /**
     * result_type 1 is a successful scan and triggers a clerk login with the scanned text; type 2
     * shows a failure toast. Missing extras or any other type are ignored.
     */
    fun handleScanResult(data: Intent?) {
        val bundle = data?.extras
        if (bundle != null) {
            if (bundle.getInt("result_type") == 1) {
                val scanResult = bundle.getString("result_data")

                // Set before the request so onClerkLoginResult treats this login as a binding: it
                // resets local data and restarts MainActivity on success.
                isBindingScan = true
                getViewModel().clerkLoginWithAuth(scanResult.toString(), "binding")

            } else if (bundle.getInt("result_type") == 2) {
                XToastUtils.e("解析二维码失败", 1)
            }
        }
    }

    /**
     * Calls the base implementation and prints a trace line to standard output; it has no other
     * effect.
     */
    public override fun onFragmentDataReset(args: Bundle?) {
        super.onFragmentDataReset(args)
        System.out.print("处理二维码扫描结果1")
    }

    /**
     * Runs when a page opened from here returns a result. It reapplies the status bar call from
     * initViews; the returned extras are read but not acted on.
     */
    @SuppressLint("ResourceAsColor")
    public override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onFragmentResult(requestCode, resultCode, data)
        StatusBarUtils.h(Z(), false, R.color.background)
        if (data != null) {
            val bundle = data.extras
        }
    }

    /**
     * Supplies the scan request code (111) to the title-bar action, so the capture activity and
     * onActivityResult use the same value.
     */
    fun getREQUEST_CODE(): Int {
        return scanRequestCode
    }

}
