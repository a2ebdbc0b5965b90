/*
 * Serves as the home screen, which combines page navigation, permission gating and session upkeep.
 * onCreate binds the views and registers LiveData observers first. It then wires three bottom
 * icons, a title-bar button and a bottom sheet of eight action tiles. Each onStart refreshes the
 * login's authorization, loads database data and starts a once-a-day backup upload. For a
 * logged-in user, onStart also fires requests whose results the observers store in MMKV and
 * HDImageManager. Navigation taps check the clerk power level and a last_loginTime of "0" before
 * opening a page. While the sheet is expanded, every tap only collapses it.
 */
package com.garranor.warehousetreasure.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewbinding.ViewBinding
import butterknife.BindView
import butterknife.ButterKnife
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.WTActionAdapter
import com.garranor.warehousetreasure.WTActionModel
import com.garranor.warehousetreasure.awthelper.ArchiveDBManager
import com.garranor.warehousetreasure.awthelper.ArchiveDBViewModel
import com.garranor.warehousetreasure.awthelper.HandleQNDataViewModel
import com.garranor.warehousetreasure.awthelper.UploadViewModel
import com.garranor.warehousetreasure.base.BaseActivity
import com.garranor.warehousetreasure.checkstand.CheckStandFragment
import com.garranor.warehousetreasure.combination.CombinationFragment
import com.garranor.warehousetreasure.dialog.CustomChooseGoodsDateDialogFragment
import com.garranor.warehousetreasure.dialog.CustomDialogFragment
import com.garranor.warehousetreasure.dialog.CustomScreenGoodsDialogFragment
import com.garranor.warehousetreasure.dialog.CustomUnitSetDialogFragment
import com.garranor.warehousetreasure.dialog.CustomUpdateDialogFragment
import com.garranor.warehousetreasure.earnings.ExWarehouseEarningFragment
import com.garranor.warehousetreasure.extend.ExtendFragment
import com.garranor.warehousetreasure.exwarehouse.ExWarehouseFragment
import com.garranor.warehousetreasure.goodshdimg.HDImageManager
import com.garranor.warehousetreasure.goodssorting.GoodsKindSortingFragment
import com.garranor.warehousetreasure.login.LoginViewModel
import com.garranor.warehousetreasure.login.RegisterViewModel
import com.garranor.warehousetreasure.mine.MyFragment
import com.garranor.warehousetreasure.moreusermanagement.ManagementViewModel
import com.garranor.warehousetreasure.multiplewarehouse.MultipleWarehouseFragment
import com.garranor.warehousetreasure.multiplewarehouse.WarehouseModel
import com.garranor.warehousetreasure.statistics.Statistics
import com.garranor.warehousetreasure.stocktaking.StockTakingFragment
import com.garranor.warehousetreasure.storage.StorageFragment
import com.garranor.warehousetreasure.utils.LoginUtils
import com.garranor.warehousetreasure.utils.SnackbarUtils
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.garranor.warehousetreasure.wtpublic.PublicImageCache
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.tencent.mmkv.MMKV
import com.xuexiang.xaop.annotation.SingleClick
import com.xuexiang.xpage.core.CoreSwitchBean
import com.xuexiang.xui.utils.WidgetUtils
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xui.widget.dialog.DialogLoader
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog
import com.xuexiang.xui.widget.popupwindow.bar.CookieBar
import me.wcy.datepicker.DatePickerDialog
import me.wcy.datepicker.DateType
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random

/**
 * Receives callbacks from the action adapter and from several dialog fragments by implementing
 * their listener interfaces, so every such callback lands on this activity.
 */
class MainActivity: BaseActivity<ViewBinding>(),
    WTActionAdapter.CardDialogListener,
    CustomDialogFragment.NoticeDialogListener ,
    CustomUnitSetDialogFragment.NoticeDialogListener,
    CustomUpdateDialogFragment.NoticeDialogListener,CustomScreenGoodsDialogFragment.CardDialogListener, CustomChooseGoodsDateDialogFragment.ChooseGoodsDateDialogListener {

    /**
     * Stays null until onCreate builds it from the sheet layout. Every later use dereferences it
     * with !!, so no click or collapse path may run before onCreate.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>? = null
    /**
     * Created in onCreate, shown on each onStart and hidden after a delay. It is dismissed and
     * dropped in onDestroy.
     */
    private var loadingDialog: MiniLoadingDialog? = null
    /**
     * Limits the "warehouse enabled" snackbar to one showing per activity instance, even if the
     * database check callback runs again.
     */
    private var hasShownEnabledTip = false

    // 使用 lazy 获取 ViewModel 实例
    private val loginViewModel: LoginViewModel by lazy {
        ViewModelProvider(this)[LoginViewModel::class.java]
    }
    private val uploadViewModel: UploadViewModel by lazy {
        ViewModelProvider(this)[UploadViewModel::class.java]
    }
    private val registerViewModel: RegisterViewModel by lazy {
        // Resolves from the same activity-scoped ViewModelStore as the other lazy view models, so
        // repeated accesses return one instance.
        ViewModelProviders.of(this)[RegisterViewModel::class.java]
    }
    private val archiveViewModel: ArchiveDBViewModel by lazy {
        ViewModelProvider(this)[ArchiveDBViewModel::class.java]
    }
    private val qnDataViewModel: HandleQNDataViewModel by lazy {
        ViewModelProvider(this)[HandleQNDataViewModel::class.java]
    }

    private val managementViewModel: ManagementViewModel by lazy {
        ViewModelProvider(this)[ManagementViewModel::class.java]
    }

    /**
     * Dismisses the loading dialog before the window goes away and clears ArchiveDBManager's
     * collections before calling super.
     */
    override fun onDestroy() {
        loadingDialog?.dismiss()
        loadingDialog = null
        //清除已经存在的集合
        ArchiveDBManager.clear()
        super.onDestroy()
    }

    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.nav_bar)
    lateinit var nav_bar: TitleBar

    /**
     * Runs on every return to the foreground. It re-checks authorization and reloads data, then
     * triggers the auth-scoped requests whose results arrive through observers registered once in
     * onCreate.
     */
    override fun onStart() {
        super.onStart()
        //拉取授权信息
        refreshUserAuth()
        //加载数据库
        PublicMethod.wtRequestDBData(this)
        // 显示加载动画
        loadingDialog?.apply {
            a("")
            show()
        }
        PublicImageCache.preloadImages()

        // 使用 Handler 延时 550 毫秒，然后隐藏加载动画
        Handler(Looper.getMainLooper()).postDelayed({
            // The dialog is only hidden, not dismissed, so the same instance can be shown again on
            // the next onStart.
            hideLoadingDialog()
        }, 550)

        // The daily backup compares the current timestamp with the last upload stamp. When none is
        // stored, the default "0" goes to isDifferentDay.
        var date = PublicMethod.getCurrentTimestamp()
        var checkUploadDate  =  MMKV.defaultMMKV().decodeString("UploadFilesCkbDataList", "0")
        if(PublicMethod.isDifferentDay(date,checkUploadDate.toString())){
            //上传云端
            if(LoginUtils.isLogin() == true && PublicMethod.isNotEmptyDB()==true){
                uploadViewModel.uploadBackUp()
                MMKV.defaultMMKV().putString("UploadFilesCkbDataList",date)
            }
        }

        // Every request below is keyed by the manager id. Their results are handled by the
        // observers in observeViewModels and by the imageData observer.
        if(LoginUtils.isLogin()==true){
            // A logged-in session must have manager_id stored, otherwise !! throws here.
            val managerId = LoginUtils.getUserDataString("manager_id")!!
            registerViewModel.getWarehouseWithAuth(managerId)
            archiveViewModel.getArchiveFilesListWithAuth(managerId =  managerId)
            archiveViewModel.getHDImageTimeWithAuth(managerId =  managerId)
            archiveViewModel.getHDImageCountWithAuth(managerId =  managerId)
            qnDataViewModel.getServiceTypeWithAuth(managerId =  managerId)
            managementViewModel.requestImageData(managerId)
        }
    }

    // 隐藏加载动画
    private fun hideLoadingDialog() {
        loadingDialog?.hide()
    }

    /**
     * Filled once by initActionModels in onCreate. The adapter receives this same list, so its
     * order is the tile order.
     */
    private val actionModels = ArrayList<WTActionModel>()

    /**
     * Set to this activity in onCreate and passed to WTActionAdapter, so tile taps come back to
     * onActionClick.
     */
    lateinit var listener: WTActionAdapter.CardDialogListener

    /**
     * Set to this activity in onCreate and passed to CustomScreenGoodsDialogFragment by
     * showWarehouseDialog.
     */
    lateinit var listener2: CustomScreenGoodsDialogFragment.CardDialogListener

    /**
     * Read by onFieldClicked. It must be assigned before that callback fires, or the lateinit
     * access throws UninitializedPropertyAccessException.
     */
    lateinit var newFragment: CustomChooseGoodsDateDialogFragment

    /**
     * Opens the screen-goods dialog under the tag "screen_goods", with listener2 as its callback
     * and a warehouse list built in place.
     */
    private fun showWarehouseDialog() {
        // 创建测试数据
        val warehouseList = mutableListOf<WarehouseModel>()
        val model = WarehouseModel("仓库1","1")
        warehouseList.add(model)
        val model1 = WarehouseModel("仓库2","2")
        warehouseList.add(model1)
        val model2 = WarehouseModel("仓库3","3")
        warehouseList.add(model2)
        val model3 = WarehouseModel("仓库4","4")
        warehouseList.add(model3)

        warehouseList.add(model)
        warehouseList.add(model1)
        warehouseList.add(model2)
        warehouseList.add(model3)

        warehouseList.add(model)
        warehouseList.add(model1)
        warehouseList.add(model2)
        warehouseList.add(model3)

        warehouseList.add(model)
        warehouseList.add(model1)
        warehouseList.add(model2)
        warehouseList.add(model3)

        val dialogFragment = CustomScreenGoodsDialogFragment(listener2, warehouseList)
        dialogFragment.show(supportFragmentManager, "screen_goods")
    }

    /**
     * Shows the update dialog under the tag "update_dialog". handleActionModelClick uses it for
     * action names with no other branch.
     */
    private fun showUpdateDialog() {
        val dialogFragment = CustomUpdateDialogFragment()
        dialogFragment.show(supportFragmentManager, "update_dialog")
    }

    /**
     * Opens a year-month-day-hour-minute picker. The chosen millisecond time is formatted as
     * "yyyy.MM.dd HH:mm" in the default locale and written into newFragment. Type 0 fills the
     * shelf-life field and defaultDate. Any other type fills the base-date field and endDate.
     */
    override fun onFieldClicked(type: Int) {
        DatePickerDialog.Builder(this)
            .c(DateType.YMDHM)
            .f("选择保质期")
            .d(ContextCompat.getColor(this, R.color.theme))
            .b(true)
            .e { time ->
                // 处理选中时间
                val sdf = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())
                //处理逻辑
                if (type == 0) {
                    // Both the field's text and the stored string are written, so what is
                    // displayed and the value kept in defaultDate stay the same.
                    newFragment.shelfLifeField?.tvRight?.setText(sdf.format(Date(time)))
                    newFragment.defaultDate = sdf.format(Date(time))
                } else {
                    newFragment.baseDateField?.tvRight?.setText(sdf.format(Date(time)))
                    newFragment.endDate = sdf.format(Date(time))
                }
            }
            .a().show()
    }

    /**
     * Only echoes the selected end date in a toast.
     */
    override fun onDateSelected(endDate: String) {
        XToastUtils.d(endDate)
    }

    override fun onCancelled() {

    }

    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.mainStorage)
    lateinit var mainStorage: ImageView

    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.mainExware)
    lateinit var mainExware: ImageView

    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.mainStatistic)
    lateinit var mainStatistic: ImageView

    /**
     * Order matters. Observers are registered first, then the layout is set and bound, and only
     * then are bound views, the bottom sheet and the adapter used.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering observers only needs this activity as LifecycleOwner, so it can run before
        // setContentView. This also guarantees the observers exist before onStart fires the
        // requests.
        observeViewModels()
        setContentView(R.layout.activity_main)
        // Fills the @BindView fields from the layout just set. Touching nav_bar, mainStorage,
        // mainExware or mainStatistic before this line throws.
        ButterKnife.bind(this)
        val snackbarContainer = findViewById<CoordinatorLayout>(R.id.action_alertLayout)
        //加载提示框
        loadingDialog = WidgetUtils.b(this)

        // The lambda runs after the database check completes. The built-in icon data is loaded
        // inside it because it must wait until the database is ready.
        PublicMethod.wtCheckDBData(this){
            if ( !hasShownEnabledTip ) {
                // Gravity 48 equals Gravity.TOP, so the tip appears at the top of the coordinator
                // layout.
                SnackbarUtils.make(snackbarContainer, "已启用「" + WTDataUtils.getCurrentWarehouseName() + "」！")
                    .gravity(48)
                    .defaultStyle()
                    .backColor(-1083841)
                    .build()
                    .show()
                hasShownEnabledTip = true
            }
            //加载内置图标,需要等待就绪后即加载
            PublicMethod.wtCheckIconData(this)
        }
        val mLeftButton = nav_bar.c()
        if (mLeftButton != null) {
            // When the sheet is not expanded, the user icon opens MyFragment. When it is expanded,
            // the tap only collapses the sheet.
            mLeftButton.a(object : TitleBar.ImageAction(R.drawable.icon_main_user) {
                @SingleClick
                override fun performAction(view: View) {
                    if (bottomSheetBehavior!!.state != BottomSheetBehavior.STATE_EXPANDED) {
                        openNewPage(MyFragment::class.java)
                    } else {
                        collapseBottomSheet()
                    }
                }
            })
            if(LoginUtils.isClerk()==true){

            }
        }
        //获取七牛云token
        val cookie = if (LoginUtils.isLogin() == true) {
            LoginUtils.getUserDataString("manager_id")!!
        } else {
            "0"
        }
        // A logged-out user sends "0" in place of a manager id. The returned upload token is saved
        // to MMKV under "QNUploadToken" for later uploads.
        qnDataViewModel.getQNUploadToken(cookie)
        // 观察数据变化
        qnDataViewModel.qnTokenData.observe(this) { result ->
            result.onSuccess { tokenData ->
                // 保存上传凭证
                MMKV.defaultMMKV().putString("QNUploadToken",tokenData.uploadToken)
            }
        }

        // All three bottom icons follow the same rule: while the sheet is expanded, a tap
        // collapses it instead of navigating.
        mainStorage.setOnClickListener { v -> onStorageClick(v) }
        mainExware.setOnClickListener { v -> onExwareClick(v) }
        mainStatistic.setOnClickListener { v -> onStatisticClick(v) }
        //主页按钮菜单
        listener = this
        // Both listener fields point back to this activity, which implements each interface.
        listener2 = this
        // Must run before the adapter is built, so the adapter receives the list already holding
        // all eight tiles.
        initActionModels()
        val bottomSheetLayout: LinearLayout =
            findViewById(R.id.bottom_sheet_layout) // 布局中的根容器ID

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout)
        // Tapping the coordinator background collapses the sheet. This is the same container that
        // hosts the snackbar.
        snackbarContainer.setOnClickListener { v -> onOverlayClick(v) }
        val text = findViewById<TextView>(R.id.bottom_sheet_text)
        // 设置 RecyclerView
        val layoutManager = StaggeredGridLayoutManager(4, RecyclerView.VERTICAL)
        // 从bottomSheetLayout中查找RecyclerView
        val recyclerView = bottomSheetLayout.findViewById<RecyclerView>(R.id.recyclerView)
        // Four columns, so the eight tiles form two rows.
        recyclerView.layoutManager = layoutManager
        val adapter = WTActionAdapter(
            listener,
            actionModels
        )
        recyclerView.adapter = adapter

        // 底部按钮点击事件
        text.setOnClickListener { v: View? -> onBottomSheetTextClick(v!!) }

        bottomSheetBehavior!!.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {}

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        PublicMethod.checkUpdate(this,false)

        // 观察数据变化
        loginViewModel.userInfo.observe(this) { result ->
            result.onSuccess { user ->
                // 处理用户数据
                LoginUtils.saveUser(user)
                // "ckbDailyStatisticsDate" holds the last report time, and -1L means no report has
                // been made yet. The report is sent on the first success or when the stored time
                // falls on a different calendar day.
                val lastTimeMillis = MMKV.defaultMMKV().decodeLong("ckbDailyStatisticsDate", -1L)
                val nowMills = System.currentTimeMillis()
                // For example, a report made late one evening and a login early the next morning
                // fall on different DAY_OF_YEAR values, so another report is sent.
                if (lastTimeMillis == -1L || !isSameDay(nowMills, lastTimeMillis)) {
                    // 是第二天了或首次，需要上报一次
                    MMKV.defaultMMKV().putLong("ckbDailyStatisticsDate", nowMills)
                    // 上报用户授权数据
                    val manager_id = getLoginValueOrDash("manager_id")
                    // The admin path always reports clerk_id as "0". Other fields fall back to "-"
                    // when missing or empty.
                    val clerk_id = "0"
                    val shop_name = getLoginValueOrDash("shop_name")
                    val user_name = getLoginValueOrDash("user_name")
                    val power_level = getLoginValueOrDash("power_level")
                    val last_loginTime = "-"
                    val userType = "yes"

                    loginViewModel.reportUserAuthData(
                        manager_id, clerk_id, shop_name, user_name,
                        power_level, last_loginTime, userType
                    )
                    // userInfo can succeed again on every onStart. Removing earlier observers
                    // first keeps only one logger attached to reportUser.
                    loginViewModel.reportUser.removeObservers(this)
                    loginViewModel.reportUser.observe(this) { result ->
                        System.out.println("上报结果："+ (result.exceptionOrNull()?.message ?: ""))
                    }
                }
                // last_loginTime drives the ban and the reminders. "0" means banned. Otherwise the
                // value is passed to daysSinceTimestamp, and the day count picks which notice
                // appears.
                val last_loginTime = LoginUtils.getUserDataString("last_loginTime")
                // 判断是否为 null
                if (last_loginTime != null) {
                    // A banned user gets the cookie bar, and the day-count checks below are
                    // skipped.
                    if (last_loginTime == "0") {
                        CookieBar.a(this)
                            .c(800)
                            .d("你已被禁止使用！")
                            .e()
                        return@observe // 只跳出 Lambda 执行逻辑
                    }
                    //如果天数超过30天，提示已被禁用
                    val days = PublicMethod.daysSinceTimestamp(last_loginTime)
                    // For 30 days or more, the block notice is shown on every success. From 3 to
                    // 29 days, a reminder is shown at most once per 24 hours. Under 3 days nothing
                    // is shown.
                    if(days>=30){
                        DialogLoader.d().c(
                            this,
                            "温馨提示",
                            String.format("\n「团队管理」由阿里云提供技术支持，服务器的使用需按月付费。\n\n你已免费使用了30天！\n在连续30天内，你的团队里都无升级的店员账号，管理员账号已被禁！不能再使用「团队管理」服务。\n\n被禁后至少续费升级1个店员账号即可继续使用。或退出登录，继续使用单机+iCloud同步模式。", ""),
                            "知道了",
                            { dialog, _ -> dialog.dismiss() },
                            "",
                            { dialog, _ -> dialog.dismiss() }
                        )
                    }else if(days>=3){
                       // The throttle compares the current timestamp with "tipsTimeStamp". The
                       // default "0" makes the very first reminder pass the check.
                       var nowDate = PublicMethod.getCurrentTimestamp()
                        var savedDate  =  MMKV.defaultMMKV().decodeString("tipsTimeStamp", "0")
                        val currentMills = nowDate.toLong()
                        // Both values are parsed with toLong, so a stored stamp that is not
                        // numeric would throw here.
                        val lastTimeMills = savedDate!!.toLong()
                        // 判断是否已经超过一天（86400000毫秒）
                        val isOneDayPassed = (currentMills - lastTimeMills) > 86400000
                        // For example, with a stored stamp of 0 and a current value of 90,000,000,
                        // the difference exceeds 86,400,000 and the reminder is shown.
                        if(isOneDayPassed){
                            DialogLoader .d().c(
                                this,
                                "温馨提示",
                                String.format( "\n「团队管理」由阿里云提供技术支持，服务器的使用需按月付费。\n\n" +
                                        "您已免费使用" + days  + "天！\n" +
                                        "如果在连续30天内，团队里都无升级的店员账号，管理员账号将会被禁！不能再使用「团队管理」服务。"
                                        , ""),
                                "知道了",
                                { dialog, _ -> dialog.dismiss() },
                                "",
                                { dialog, _ -> dialog.dismiss() }
                            )
                            // The stamp is updated only when a reminder was shown, which starts
                            // the next 24-hour window.
                            MMKV.defaultMMKV().putString("tipsTimeStamp",nowDate)
                        }
                    }

                }
            }
            // The raw error message is replaced by a friendlier text in two cases: a hostname that
            // cannot be resolved, and "no access token". Any other message is shown as is, and a
            // null message shows as empty.
            result.onFailure { error ->
                // 处理错误信息
                var msg = error.message ?:""
                if(msg.contains("No address associated with hostname")){
                    msg = "没有网络连接,请检查网络配置!"
                }else if(msg.contains("no access token")){
                    msg = "管理员账号已在其它设备登录！你已被禁止使用，5天内可切换设备登录一次。"
                }
                DialogLoader .d().c(
                    this,
                    "温馨提示",
                    msg,
                    "知道了",
                    { dialog, _ -> dialog.dismiss() },
                    "",
                    { dialog, _ -> dialog.dismiss() }
                )
            }
        }
        // Handles the clerk login refreshed by refreshUserAuth. It saves the clerk, sends the same
        // daily report and may store the clerk's warehouse permissions.
        loginViewModel.clerkData.observe(this) { result ->
            result.onSuccess { user ->
                // 处理用户数据
                LoginUtils.saveClerkUser(user)
                // This path shares the "ckbDailyStatisticsDate" key with the admin path, so only
                // one report is sent per calendar day, whichever path runs first.
                var lastTimeMillis = MMKV.defaultMMKV().decodeLong("ckbDailyStatisticsDate", -1L)
                val nowMills = System.currentTimeMillis()
                if (lastTimeMillis == -1L || !isSameDay(nowMills, lastTimeMillis)) {
                    // 是第二天了或首次，需要上报一次
                    MMKV.defaultMMKV().putLong("ckbDailyStatisticsDate", nowMills)
                    // 上报用户授权数据
                    var manager_id = getLoginValueOrDash("manager_id")
                    // Unlike the admin path, the stored clerk_id is sent, with "-" as the
                    // fallback.
                    var clerk_id = getLoginValueOrDash("clerk_id")
                    var shop_name = getLoginValueOrDash("shop_name")
                    var user_name = getLoginValueOrDash("user_name")
                    var power_level = getLoginValueOrDash("power_level")
                    var last_loginTime = "-"
                    var userType = "yes"

                    loginViewModel.reportUserAuthData(
                        manager_id, clerk_id, shop_name, user_name,
                        power_level, last_loginTime, userType
                    )
                    loginViewModel.reportUser.removeObservers(this)
                    loginViewModel.reportUser.observe(this) { result ->
                        System.out.println("上报结果："+ (result.exceptionOrNull()?.message ?: ""))
                    }
                }
                // 1. 读取登录用户的仓库权限字符串
                val warehouseLevel: String = if (LoginUtils.isLogin() == true && LoginUtils.isClerk() == true) {
                    // A logged-in clerk must have warehouse_level stored, otherwise !! throws.
                    // Anyone else gets "" and nothing is saved.
                    LoginUtils.getUserDataString("warehouse_level")!!
                } else {
                    ""
                }
                // Only a partial list is persisted. For example, "1,3" is stored, while
                // "1,2,3,4,5", "1,2,3,4,5,6,7,8,9,10" and "" are not.
                val isNeedUpdate = warehouseLevel.isNotEmpty() && warehouseLevel != "1,2,3,4,5" && warehouseLevel != "1,2,3,4,5,6,7,8,9,10"
                if (isNeedUpdate) {
                    // 使用SharedPreferences存储
                    val prefs = getSharedPreferences("kWarehouseType", Context.MODE_PRIVATE)
                    // apply writes kWarehouseType asynchronously, under the same key as the
                    // preferences file.
                    prefs?.edit()?.apply {
                        putString("kWarehouseType", warehouseLevel)
                        apply()
                    }
                }
            }
        }
    }
    /**
     * Compares calendar year and day of year in the default time zone. Two instants with the same
     * DAY_OF_YEAR in different years return false.
     */
    fun isSameDay(date1Millis: Long, date2Millis: Long): Boolean {
        val cal1 = Calendar.getInstance().apply { timeInMillis = date1Millis }
        val cal2 = Calendar.getInstance().apply { timeInMillis = date2Millis }
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Called once from onCreate. Each observer stores the result of a request fired from onStart,
     * so the observers stay registered across every start.
     */
    private fun observeViewModels() {
        // An empty list or a failed result logs an error and skips the download.
        archiveViewModel.archiveFiles.observe(this as LifecycleOwner) { result ->
            result.getOrNull()?.toList()?.takeIf { it.isNotEmpty() }?.let { files ->
                //只下载路径中包含当前管理员ID的文件
                files.forEach{ info ->
                    info.download_path?.let { path ->
                        var full_access_path = if(path?.contains("ckb_db_files/team_management2/")==true){
                            "https://global.storage.example/" + path
                        }
                        else if(path?.contains("ckb_db_files/team_management/")==true){
                            "https://files.storage.example/" + path
                        }else{
                            "https://storage.example/" +  path
                        }
                        // A file is downloaded only when the built URL contains the current
                        // manager id as text, which limits downloads to this manager's files.
                        var managerId =  LoginUtils.getUserDataString("manager_id")
                        if(full_access_path.contains(managerId.toString())){
                            Log.d("Download", "准备下载:" + managerId + " ----- " + full_access_path)
                            //下载到本地
                            archiveViewModel.downloadArchiveFilesList(full_access_path)
                        }
                    }
                }
            } ?: Log.e("Download", "归档文件为空或异常: $result---")
        }

        //仓库升级
        registerViewModel.getWarehouseData.observe(this as LifecycleOwner) { result ->
            result.getOrNull()?.let { warehouseData ->
                warehouseData.data.takeIf { it.isNotEmpty() }?.forEach{ datum ->
                    if(datum == "10"){
                        // Every datum overwrites the same key, so the last entry decides. For
                        // example, ["10","3"] stores "0".
                        MMKV.defaultMMKV().putString("isUpgradeWarehouse","10")
                    }else{
                        MMKV.defaultMMKV().putString("isUpgradeWarehouse","0")
                    }
                }?: run {
                    // An empty data list stores "0", treating it the same as not upgraded.
                    MMKV.defaultMMKV().putString("isUpgradeWarehouse","0")
                }
            }
        }
        // 观察高清图片时间数据
        archiveViewModel.hdImageTimeData.observe(this as LifecycleOwner) { result ->
            result.getOrNull()?.let { warehouseData ->
                //符合条件的才挨着存
                System.out.println("ssssa= " + warehouseData.toString())
                // Each non-empty entry overwrites the expiry time in both HDImageManager and MMKV,
                // so the last non-empty entry wins.
                warehouseData?.forEach{ datum ->
                    if(datum?.length!! > 0){
                        HDImageManager.expireTime = datum.toString()
                        MMKV.defaultMMKV().putString("HDGoodsImageTime",datum)
                    }
                }
            }
        }

        // 观察高清图片数量数据
        archiveViewModel.hdImageCountData.observe(this as LifecycleOwner) { result ->
            result.getOrNull()?.let { warehouseData ->
                //符合条件的才挨着存
                System.out.println("ssssa1= " + warehouseData.toString())
                // As with the time data, each non-empty count overwrites "HDGoodsImageCount", so
                // the last one wins.
                warehouseData?.forEach{ datum ->
                    if(datum?.length!! > 0){
                        MMKV.defaultMMKV().putString("HDGoodsImageCount",datum.toString())
                    }
                }
            }
        }
        // 观察服务类型数据
        qnDataViewModel.serviceTypeData.observe(this) { result ->
            result.getOrNull()?.let { warehouseData ->
                //符合条件的才挨着存
                System.out.println("getServiceType= " + warehouseData.toString())
                // Each non-empty entry sets HDImageManager.capacity and "CurrentServiceType", so
                // the last non-empty entry wins.
                warehouseData?.forEach{ datum ->
                    if(datum?.length!! > 0){
                        HDImageManager.capacity = datum.toString()
                        MMKV.defaultMMKV().putString("CurrentServiceType",datum)
                    }
                }
            }
        }
        //观察图片数据
        managementViewModel.imageData.observe(this) { result ->
            result.onSuccess { images ->
                //更新数据
                HDImageManager.cachedImages = images
            }.onFailure { exception ->
                val message = exception.message ?: ""
                message.contains("No address associated with hostname")
            }
        }
    }

    // 在 MainActivity 中处理结果
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        System.out.print("处理二维码扫描结果m")
    }
    // 获取登录字段或显示默认值
    private fun getLoginValueOrDash(key: String): String {
        // Returns "-" for a missing or empty stored value, so the daily report never sends null.
        return LoginUtils.getUserDataString(key)?.takeIf { it.isNotEmpty() } ?: "-"
    }

    private fun wrapName(name: String):String{
        val nameLength  = Random().nextInt(20)
        var nameStr = ""
        nameStr +=  name
        return nameStr
    }

    /**
     * The sheet is collapsed first, and the page action runs 150 ms later on the main looper.
     */
    override fun onActionClick(fruit: WTActionModel) {
        // 先折叠底部菜单
        collapseBottomSheet()
        Handler(Looper.getMainLooper()).postDelayed({
            handleActionModelClick(fruit)
        }, 150) // 延时 150ms 再打开页面
    }
    /**
     * Checks run in order: clerk power level, then the ban marker, then an allow-list of tile
     * names. Only after all three does the name pick a page or dialog.
     */
    private fun handleActionModelClick(fruit: WTActionModel) {
        // 获取当前用户权限
        val currentPowerLevel: String = if (LoginUtils.isLogin() == true && LoginUtils.isClerk() == true) {
            // Only logged-in clerks are checked. A manager gets "" and passes the level check.
            LoginUtils.getUserDataString("power_level")!!
        } else {
            ""
        }

        // 权限检查
        when (currentPowerLevel) {
            "V级", "VI级", "VII级", "VIII级", "Ⅸ级" -> {
                // Levels V to Ⅸ are blocked from every action tile.
                XToastUtils.d("你当前是${currentPowerLevel}权限，无法使用该功能。")
                return
            }
        }

        // 检查是否被禁
        val last_loginTime = LoginUtils.getUserDataString("last_loginTime")
        // A last_loginTime of "0" marks a banned account and stops any action.
        if (last_loginTime == "0") {
            CookieBar.a(this).c(800).d("你已被禁止使用！").e()
            return
        }

        // 功能分发
        when (fruit.name) {
            "仓库", "排序", "收益", "收银", "组合" -> {
                // 可直接跳转
            }
            else -> {
                // Only the five listed names get past this point. Every other tile shows this
                // toast and returns.
                XToastUtils.d("暂时只开放「收益」「排序」「仓库」「收银」~")
                return
            }
        }

        // 根据名称执行对应操作
        when (fruit.name) {
            "收银" -> openNewPage(CheckStandFragment::class.java)
            "组合" -> openNewPage(CombinationFragment::class.java)
            "盘点" -> openNewPage(StockTakingFragment::class.java)

            "扩展" -> {

                val pageBean = CoreSwitchBean(ExtendFragment::class.java)
                    .m(true)
                pageBean.n(100)
                openPage(pageBean)
            }
            "收益" -> openNewPage(ExWarehouseEarningFragment::class.java)
            "排序" -> openNewPage(GoodsKindSortingFragment::class.java)
            "仓库" -> openNewPage(MultipleWarehouseFragment::class.java)
            "调拨" ->{
                showWarehouseDialog()
            }
            else -> {
                showUpdateDialog()
            }
        }
    }

    /**
     * Both dialog buttons only show a toast.
     */
    override fun onPositiveClick(dialog: DialogFragment) {
        XToastUtils.d("点击了确定！")
    }

    override fun onNegativeClick(dialog: DialogFragment) {
        XToastUtils.d("点击了取消！")
    }

    // ------------------------------ 存储页点击事件 ------------------------------
    private fun onStorageClick(view: View) {
        // 权限检查
        val currentPowerLevel: String = if (LoginUtils.isLogin() == true && LoginUtils.isClerk() == true) {
            // Only logged-in clerks are restricted here. The storage page blocks IV, V, VI, VII
            // and Ⅸ.
            LoginUtils.getUserDataString("power_level")!!
        } else {
            ""
        }
        val last_loginTime = LoginUtils.getUserDataString("last_loginTime")

        // With the sheet expanded, the tap only collapses it and no check runs.
        if (bottomSheetBehavior!!.state != BottomSheetBehavior.STATE_EXPANDED) {
            // 权限校验
            if (currentPowerLevel == "IV级" || currentPowerLevel == "V级" || currentPowerLevel == "VI级"
                || currentPowerLevel == "VII级" || currentPowerLevel == "Ⅸ级") {
                XToastUtils.d("你当前是${currentPowerLevel}权限，无法使用该功能。")
                return
            }

            // 状态检查
            if (last_loginTime == "0") {
                CookieBar.a(this).c(800).d("你已被禁止使用！").e()
            } else {
                openNewPage(StorageFragment::class.java)
            }
        } else {
            collapseBottomSheet()
        }
    }

    // ------------------------------ 出品页点击事件 ------------------------------
    private fun onExwareClick(view: View) {
        // The ex-warehouse page checks only the ban marker, not the power level.
        val last_loginTime = LoginUtils.getUserDataString("last_loginTime")

        if (bottomSheetBehavior!!.state != BottomSheetBehavior.STATE_EXPANDED) {
            if (last_loginTime == "0") {
                CookieBar.a(this).c(800).d("你已被禁止使用！").e()
            } else {
                openNewPage(ExWarehouseFragment::class.java)
            }
        } else {
            collapseBottomSheet()
        }
    }

    // ------------------------------ 统计页点击事件 ------------------------------
    private fun onStatisticClick(view: View) {
        // 权限检查
        val currentPowerLevel: String = if (LoginUtils.isLogin() == true && LoginUtils.isClerk() == true) {
            // The statistics page blocks V to Ⅸ, which differs from the storage page's list.
            LoginUtils.getUserDataString("power_level")!!
        } else {
            ""
        }
        val last_loginTime = LoginUtils.getUserDataString("last_loginTime")

        // As with storage, an expanded sheet only collapses.
        if (bottomSheetBehavior!!.state != BottomSheetBehavior.STATE_EXPANDED) {
            // 权限校验
            if (currentPowerLevel == "V级" || currentPowerLevel == "VI级" || currentPowerLevel == "VII级"
                || currentPowerLevel == "VIII级" || currentPowerLevel == "Ⅸ级") {
                XToastUtils.d("你当前是${currentPowerLevel}权限，无法使用该功能。")
                return
            }

            // 状态检查
            if (last_loginTime == "0") {
                CookieBar.a(this).c(800).d("你已被禁止使用！").e()
            } else {
                openNewPage(Statistics::class.java)
            }
        } else {
            collapseBottomSheet()
        }
    }

    // ------------------------------ 通用交互方法 ------------------------------
    private fun collapseBottomSheet() {
        // Sets the state only when it is not already collapsed, so repeated calls have no effect.
        if (bottomSheetBehavior!!.state != BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * Used for the coordinator background, so tapping outside the sheet collapses it.
     */
    private fun onOverlayClick(view: View) {
        collapseBottomSheet()
    }

    private fun onBottomSheetTextClick(view: View) {
        // Toggles the sheet. Any state other than expanded, including mid-drag, goes to expanded.
        if (bottomSheetBehavior!!.state != BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * wrapName returns each name unchanged. handleActionModelClick matches these exact strings, so
     * a renamed tile no longer passes its allow-list.
     */
    private fun initActionModels() {
        actionModels.add(WTActionModel(wrapName("收银"), R.drawable.icon_main_shouyintai))
        actionModels.add(WTActionModel(wrapName("组合"), R.drawable.icon_main_zuhe))
        actionModels.add(WTActionModel(wrapName("盘点"), R.drawable.icon_main_pandian))

        actionModels.add(WTActionModel(wrapName("收益"), R.drawable.icon_main_shouyi))
        actionModels.add(WTActionModel(wrapName("排序"), R.drawable.icon_main_paixu))
        actionModels.add(WTActionModel(wrapName("仓库"), R.drawable.icon_main_cangku))
        actionModels.add(WTActionModel(wrapName("调拨"), R.drawable.icon_main_diaobo))
        actionModels.add(WTActionModel(wrapName("扩展"), R.drawable.icon_main_buhuo))
    }

    // 每次 Activity 可见时判断是否需要刷新一次用户信息
    private fun refreshUserAuth() {
        // Clerks re-authenticate with clerkLoginWithAuth, and the result reaches the clerkData
        // observer. Managers refresh through getUserInfoWithAuth, and the result reaches userInfo.
        // A logged-in session must have user_token stored.
        if(LoginUtils.isLogin()==true){
            if(LoginUtils.isClerk() == true){
                var token_clerk =  LoginUtils.getUserDataString("user_token")!!
                loginViewModel.clerkLoginWithAuth(token_clerk,"binding")
            }else{
                var token_admin =  LoginUtils.getUserDataString("user_token")!!
                loginViewModel.getUserInfoWithAuth(token_admin)
            }
        }
    }
}
