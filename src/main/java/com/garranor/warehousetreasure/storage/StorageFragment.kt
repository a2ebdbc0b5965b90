/*
 * Shows in-stock goods from a local SQLite storage table in a two-level linkage list grouped by
 * kind, and starts stock-in, edit, delete and QR lookup flows from it. refreshData reads rows
 * whose kind is one of the local kinds and whose count is above 0, maps each "BG_<property>"
 * column onto a StorageModel by reflection, groups the rows into goodsList and posts refreshList
 * to the main-thread handler, which rebuilds the linkage. Item and dialog callbacks share
 * selectModel, currentModel, colorArr, sizeArr and goodsParamsArr, so each dialog reads what
 * earlier callbacks stored. dispatchTouchEvent keeps per-pointer start points in arrays and a bit
 * mask, locks a horizontal swipe to one finger, and closes open swipe menus when another card is
 * touched.
 */
package com.garranor.warehousetreasure.storage

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.aitsuki.swipe.SwipeLayout
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.awthelper.MyDatabaseHelper
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.custom.CustomCaptureActivity
import com.garranor.warehousetreasure.custom.CustomClickListener
import com.garranor.warehousetreasure.custom.CustomGroupedItem
import com.garranor.warehousetreasure.custom.CustomGroupedItem.ItemInfo
import com.garranor.warehousetreasure.custom.CustomLinkagePrimaryAdapterConfig
import com.garranor.warehousetreasure.custom.CustomLinkageSecondaryAdapterConfig
import com.garranor.warehousetreasure.custom.CustomStorageSearchFragment
import com.garranor.warehousetreasure.databinding.FragmentStorageBinding
import com.garranor.warehousetreasure.dialog.CustomChooseGoodsDateDialogFragment
import com.garranor.warehousetreasure.dialog.CustomChooseSpecificationDialogFragment
import com.garranor.warehousetreasure.dialog.StorageDialogFragment
import com.garranor.warehousetreasure.goodshdimg.GoodsHDImgFragment
import com.garranor.warehousetreasure.goodsparams.GoodsParamsColorFragment
import com.garranor.warehousetreasure.goodsparams.GoodsParamsSizeFragment
import com.garranor.warehousetreasure.salerelationship.SupplierFragment
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kunminx.linkage.adapter.viewholder.LinkagePrimaryViewHolder
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryViewHolder
import com.kunminx.linkage.bean.BaseGroupedItem
import com.tencent.mmkv.MMKV
import com.xuexiang.xaop.annotation.SingleClick
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xpage.core.PageOption
import com.xuexiang.xqrcode.XQRCode
import com.xuexiang.xqrcode.util.QRCodeAnalyzeUtils
import com.xuexiang.xui.adapter.simple.XUISimpleAdapter
import com.xuexiang.xui.utils.DensityUtils
import com.xuexiang.xui.utils.SnackbarUtils
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xui.widget.popupwindow.popup.XUIListPopup
import com.xuexiang.xutil.app.PathUtils
import me.wcy.datepicker.DateType
import me.wcy.datepicker.DatePickerDialog
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.full.memberProperties

@Page(name = "入库")
@Suppress("DEPRECATION")
class StorageFragment : BaseFragment<FragmentStorageBinding>()
    , CustomLinkagePrimaryAdapterConfig.OnPrimaryItemClickListener
    , CustomLinkageSecondaryAdapterConfig.OnSecondaryItemClickListener
    , CustomChooseGoodsDateDialogFragment.ChooseGoodsDateDialogListener
    , StorageDialogFragment.CardDialogListener
    , CustomChooseSpecificationDialogFragment.SpecificationDialogListener {

    // Built once by showAddItems and then reused, so the menu entries and their click handler are
    // fixed at first use; initTitle dereferences it with !! right after calling showAddItems.
    private var popup: XUIListPopup<*>? = null
    // Created in initViews for the database file "FMDB.db" at version 3; stays null until then,
    // and most database methods here dereference it with !!.
    private var dbHelper: MyDatabaseHelper? = null
    // The linkage view's secondary list, taken by reflection in initViews; findChildAt,
    // visibleSwipeViews and closeAllSwipe all dereference it with !!.
    private var recyclerView: RecyclerView? = null
    // System scaled touch slop in pixels; dispatchTouchEvent compares it with a finger's move
    // distance, squared for the total and plain for the horizontal part.
    private var touchSlop: Int? = null
    // Set by showGoodsDateDialog each time; onFieldClicked writes picked dates into it, so it must
    // run after showGoodsDateDialog, or lateinit access throws.
    lateinit var newFragment : CustomChooseGoodsDateDialogFragment
    // The storage dialog shown last; wtCheckDBData's callback dismisses it before reloading the
    // list.
    private var dialogFragment: StorageDialogFragment? = null

    // All three listeners are set to this fragment in initViews; the handler reads listener1 and
    // listener2 to build the adapter configs, so they must be set before the first refreshList
    // message.
    lateinit var listener: StorageDialogFragment.CardDialogListener
    lateinit var listener1: CustomLinkagePrimaryAdapterConfig.OnPrimaryItemClickListener
    lateinit var listener2: CustomLinkageSecondaryAdapterConfig.OnSecondaryItemClickListener
    // Goods row whose stock-in was started, set by onSecondaryItemStorageClick and searchByQrCode;
    // onSpecificationConfirmed and fragment result 101 reopen the storage dialog only while it is
    // non-null.
    private var currentModel: StorageModel? = null

    // Reused by findChildAt for every hit test instead of allocating a Rect per child.
    private val rect = Rect()
    // Replaced by a new list at the start of each refreshData and filled there with one header
    // entry per kind followed by that kind's goods entries; only this class can assign it.
    var goodsList: MutableList<CustomGroupedItem> = ArrayList()
        private set
    // colorArr, sizeArr and goodsParamsArr feed every CustomChooseSpecificationDialogFragment
    // built here; onAddColor and onAddSize swap in the dialog's own lists, and results 103 and 104
    // add to them.
    private var colorArr : MutableList<String>? = ArrayList()
    private var sizeArr : MutableList<String>? = ArrayList()
    private var goodsParamsArr : MutableList<ChooseGoodsParamsModel>? = ArrayList()

    // Start x and y per pointer id, indexed by the id itself; ensureCapacity grows both arrays,
    // and the initial length 1 covers pointer id 0.
    private var startXs: FloatArray = floatArrayOf(0f)
    private var startYs: FloatArray = floatArrayOf(0f)
    // Id of the finger locked to a horizontal swipe; INVALID_POINTER_ID means no finger is locked
    // yet, and each ACTION_DOWN resets it.
    private var activePointerId = MotionEvent.INVALID_POINTER_ID
    // Bit n is set while pointer id n has a stored start point; for example, ids 0 and 2 down give
    // mask 0b101, which is 5.
    private var pointerIdMask = 0 // 用位掩码记录活着指针
    // Set on ACTION_DOWN when touching one card closes another card's open menu; unless the finger
    // then moves beyond the slop, the following UP is turned into CANCEL.
    private var cancelClick = false

    // 侧滑方向标记
    private val LEFT = 1
    // LEFT or RIGHT gives mask 3, tested against SwipeLayout.swipeFlags; a non-zero result means
    // the card can be swiped in at least one direction.
    private val RIGHT = 2

    // Passed to the capture activity; onActivityResult handles a scan only when this code comes
    // back with RESULT_OK.
    val REQUEST_CODE = 111
    // When a result arrives with this code and carries data, its Uri is decoded as a QR image by
    // getAnalyzeQRCodeResult.
    private val request_code_gallery = 112
    private val request_code_file = 113

    // The message `what` that refreshData sends once goodsList is rebuilt.
    val refreshList = 1
    // Bound to the main looper, so refreshData can run on worker threads while all view changes
    // happen on the UI thread.
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == refreshList) {
                // The linkage is hidden when there are no local kinds or when no goods have stock
                // left.
                if (PublicMethod.getLocalGoodsKind().isEmpty() || goodsList.isEmpty()) {
                    binding?.linkage?.visibility = View.GONE
                } else {
                    binding?.linkage?.visibility = View.VISIBLE
                }
                // Re-initialised only when there are entries; with an empty list the view is just
                // hidden and keeps its previous adapter.
                if (binding?.linkage != null && goodsList.size > 0) {
                    binding?.linkage?.init(
                        goodsList,
                        CustomLinkagePrimaryAdapterConfig(listener1)
                            .setItemClickListener(listener1),
                        CustomLinkageSecondaryAdapterConfig(listener2)
                            .setItemClickListener(listener2)
                    )
                }
                // The loading overlay shown by onStart is hidden after every reload, including
                // empty ones.
                binding?.loadingView?.visibility = View.GONE
                binding?.arcLoading?.j()
            }
        }
    }
    /*
    点击右上角图标弹出菜单
     */
    private fun showAddItems() {
        if (popup == null) {
            // The order of these labels sets the index i in the click handler below: 0 normal, 1
            // SN, 2 specification, 3 date goods.
            val data = arrayOf(
                "新增普通商品", "新增[SN]商品", "新增规格商品", "新增日期商品"
            )
            val adapter = XUISimpleAdapter.j(context, data)
            popup = XUIListPopup<XUIListPopup<*>>(context, adapter).
                x(
                DensityUtils.a(context, 150.0f),
                DensityUtils.a(context, 200.0f)
            ) { _, _, i, _ ->

                if (i == 0) {
                    // Each branch opens the add page for the chosen goods type; an index outside
                    // 0..3 opens nothing.
                    openNewPage(WTAddNormalGoodsFragment::class.java)
                } else if (i == 1) {
                    openNewPage(WTAddSNGoodsFragment::class.java)
                } else if(i == 2) {
                    openNewPage(WTAddSpecificationFragment::class.java)
                } else if (i == 3) {
                    openNewPage(WTAddExpirationDateFragment::class.java)
                }

                popup?.c()

            }
            popup?.y(true)
            popup?.n { }
        }
    }

    override fun onPrimaryItemClick(
        holder: LinkagePrimaryViewHolder?,
        view: View?,
        title: String?
    ) {
        SnackbarUtils.a(view, title).d()
    }

    override fun onSecondaryItemImageClick(
        holder: LinkageSecondaryViewHolder?,
        view: ViewGroup?,
        item: BaseGroupedItem<ItemInfo>?
    ) {
        // The image page gets goodsKind and goodsName joined into one string under "imageName",
        // for example kind "Drinks" and name "Cola" give "DrinksCola".
        openNewPage(GoodsHDImgFragment::class.java, "imageName",
            item?.info?.storageModel?.goodsKind + item?.info?.storageModel?.goodsName)
    }

    override fun onSecondaryItemSwipeEdit(
        holder: LinkageSecondaryViewHolder?,
        view: ViewGroup?,
        item: BaseGroupedItem<ItemInfo>?
    ) {
        if (item != null) {
            // The edit page opens with no arguments; the item is only checked for null.
            openNewPage(StorageEditFragment::class.java)
        }
    }

    override fun onSecondaryItemAddClick(
        holder: LinkageSecondaryViewHolder?,
        view: ViewGroup?,
        item: BaseGroupedItem<ItemInfo>?
    ) {
        // A null count, for example when the item has no model, passes the stock check below.
        val goodsCount = item?.info?.storageModel?.goodsCount?.toDouble()
        // 未开启强制删除时，只有库存为0的商品才能删除
        if (MMKV.g().d("forceDeleteType", "0") == "0") {
            if (goodsCount != null && goodsCount > 0.0) {
                XToastUtils.e("商品库存为0才能操作删除！", 1)
                return
            }
            deleteGoods(item)
        } else {
            showForceDeleteDialog(requireActivity(), { deleteGoods(item) }, {})
        }
    }

    /**
     * 强制删除前的警告弹窗
     */
    fun showForceDeleteDialog(context: Context, onConfirm: () -> Unit, onCancel: (() -> Unit)?) {
        // Null button listeners are given to the builder and the real ones attached after show(),
        // because getButton only returns buttons once the dialog is shown. Since
        // setCancelable(false) blocks back and outside taps, the dialog closes only through these
        // two buttons, and each runs its callback before dismiss().
        val dialog = AlertDialog.Builder(context)
            .setTitle("⚠️ 删除警告")
            .setMessage("该操作不可恢复，确定要强制删除吗？")
            .setCancelable(false)
            .setPositiveButton("删除", null)
            .setNegativeButton("取消", null)
            .create()
        dialog.show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            onConfirm()
            dialog.dismiss()
        }
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener {
            onCancel?.invoke()
            dialog.dismiss()
        }
    }

    /**
     * 从库中删除商品，成功后同步数据并刷新列表
     */
    private fun deleteGoods(item: BaseGroupedItem<ItemInfo>?) {
        // use closes the database when the block ends, whether the delete succeeds or not.
        val db = dbHelper?.writableDatabase
        db?.use {
            val dbTableName = WTDataUtils.getStorageTableName(dbHelper!!, db)
            val bgTime = item?.info?.storageModel?.bg_createTime
            // Rows are matched by BG_bg_createTime equal to the model's bg_createTime, so that
            // value acts as the row key; delete returns the number of removed rows, and with 0
            // nothing is shown or reloaded.
            if (db.delete(dbTableName, "BG_bg_createTime = ?", arrayOf(bgTime)) > 0) {
                XToastUtils.e("${item?.info?.storageModel?.goodsName}删除成功！", 1)
                //同步数据
                PublicMethod.wtUploadDBData(_mActivity as AppCompatActivity)
                refreshData()
            }
        }
    }

    // The model being built for stock-in; set from selectModel in onStockInRequested, from
    // editModel in onFreshStockRequested, and by onGoodsEdited; onSpecificationConfirmed writes
    // its count and params, and result 101 writes its supplier.
    private var selectModel : StorageModel? = null

    // Collects the distinct non-empty colors and sizes from editModel's params, for example
    // (red,S) and (red,M) give colors [red] and sizes [S,M]. Both lists are cleared first, so
    // values from an earlier goods item are not merged in; a list that an earlier callback set to
    // null stays null and gets nothing added.
    override fun onStockInRequested(selectModel: StorageModel?, editModel: StorageModel?) {
        this.selectModel = selectModel

        colorArr?.clear()
        sizeArr?.clear()

        if (!editModel?.goodsParamsArr.isNullOrEmpty()) {
            for (obj in editModel?.goodsParamsArr!!) {
                if (!obj.colorParams.isNullOrEmpty() && colorArr?.contains(obj.colorParams) == false) {
                    colorArr?.add(obj.colorParams!!)
                }
                if (!obj.sizeParams.isNullOrEmpty() && sizeArr?.contains(obj.sizeParams) == false) {
                    sizeArr?.add(obj.sizeParams!!)
                }
            }
        }

        // 弹出规格选择对话框
        showSpecificationDialog()
    }

    override fun onFreshStockRequested(selectModel: StorageModel?, editModel: StorageModel?) {
        // Unlike onStockInRequested, the edit model is the one stored here.
        this.selectModel = editModel

        // 弹出保质期选择对话框
        showGoodsDateDialog()
    }

    override fun onStockOutRequested(selectModel: StorageModel?, editModel: StorageModel?) {

    }

    // Stores the dialog's current lists so that, when the color page returns with code 103,
    // onFragmentResult rebuilds the specification dialog from them plus the new color.
    override fun onAddColor(
        goodsParamsArr: MutableList<ChooseGoodsParamsModel>?, colorArr: MutableList<String>?, sizeArr: MutableList<String>?
    ) {
        this.colorArr = colorArr
        this.sizeArr = sizeArr
        this.goodsParamsArr = goodsParamsArr

        // 103 is the request code that onFragmentResult matches for the picked color.
        PageOption.z(GoodsParamsColorFragment::class.java).x(103).j(this)
    }

    override fun onAddSize(
        goodsParamsArr: MutableList<ChooseGoodsParamsModel>?, colorArr: MutableList<String>?, sizeArr: MutableList<String>?
    ) {
        this.colorArr = colorArr
        this.sizeArr = sizeArr
        this.goodsParamsArr = goodsParamsArr

        // 104 is the request code that onFragmentResult matches for the picked size.
        PageOption.z(GoodsParamsSizeFragment::class.java).x(104).j(this)
    }

    // A new dialog is built on each call from the current colorArr, sizeArr and goodsParamsArr.
    private fun showSpecificationDialog() {
        // 创建对话框
        val specificationDialog = CustomChooseSpecificationDialogFragment(
            this,
            0,
            goodsParamsArr,
            colorArr,
            sizeArr
        )

        // 显示对话框
        specificationDialog.show(parentFragmentManager, "choose_specification_dialog")
    }

    /**
     * 弹出商品日期选择对话框
     */
    private fun showGoodsDateDialog() {
        // A new instance replaces the old one on each call, so onFieldClicked always writes into
        // the dialog shown last.
        newFragment = CustomChooseGoodsDateDialogFragment(this)
        newFragment.show(parentFragmentManager, "goods_date_dialog")
    }

    override fun onSpecificationConfirmed(
        dialog: DialogFragment, goodsParamsArr: MutableList<ChooseGoodsParamsModel>?
        , colorArr: MutableList<String>?, sizeArr: MutableList<String>?
    ) {
        // 确定按钮逻辑：获取商品数量的总和
        var totalCount = BigDecimal.ZERO

        // Sums the counts exactly, with null counted as 0, for example "3", "2", null give "5" and
        // "1.5", "2" give "3.5". Nothing is written when the list is empty.
        if (!goodsParamsArr.isNullOrEmpty()) {
            for (parm in goodsParamsArr) {
                totalCount += parm.count?.let { BigDecimal(it) } ?: BigDecimal.ZERO
            }
            // stripTrailingZeros then toPlainString keeps the text short and free of exponents,
            // for example a total of 3.50 becomes "3.5" and a total of 10 becomes "10" rather than
            // "1E+1".
            selectModel?.goodsCount = totalCount.stripTrailingZeros().toPlainString()
            selectModel?.goodsParamsArr = this.goodsParamsArr
        }

        // The storage dialog reopens with the updated selectModel only while a stock-in row has
        // been chosen.
        if (currentModel != null) {
            dialogFragment = StorageDialogFragment(
                this
                , listener
                , currentModel
                , selectModel
                , false
            )
            dialogFragment?.show(parentFragmentManager, "tag")
        }
    }

    // Same dialog as the other stock-in paths, with the picked end date passed as an extra
    // argument.
    override fun onDateSelected(endDate: String) {
        dialogFragment = StorageDialogFragment(
            this
            , listener
            , currentModel
            , selectModel
            , false
            , endDate
        )
        dialogFragment?.show(parentFragmentManager, "tag")
    }

    override fun onCancelled() {

    }

    // flag 0 writes the picked time into shelfLifeField and defaultDate, and any other flag writes
    // it into baseDateField and endDate, both on the current newFragment.
    override fun onFieldClicked(flag : Int) {

        DatePickerDialog.Builder(requireActivity())
            .c(DateType.YMDHM)
            .f("选择保质期")
            .d(ContextCompat.getColor(requireActivity(), R.color.theme))
            .b(true)
            .e {
                // The picked time in milliseconds is formatted with the pattern "yyyy.MM.dd HH:mm"
                // in the default locale and time zone.
                val initDateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())
                val date = initDateFormat.format(Date(it))
                if (flag == 0) {

                val field = newFragment.shelfLifeField

                field?.tvRight?.setText(date)

                newFragment.defaultDate = date
                } else {
                val field = newFragment.baseDateField

                field?.tvRight?.setText(date)

                newFragment.endDate = date
                }
            }
            .a()
            .show()
    }

    override fun onCancelled(dialog: DialogFragment, data: String?) {

    }

    override fun viewBindingInflate(inflater: LayoutInflater, container: ViewGroup): FragmentStorageBinding {
        // attachToRoot is false, so the container is used only for layout parameters.
        return FragmentStorageBinding.inflate(inflater, container, false)
    }


    @SuppressLint("Range")
    override fun initViews() {

        dbHelper = context?.let { MyDatabaseHelper(it, "FMDB.db", 3) }

        // The handler reads listener1 and listener2 when it builds the linkage, so they are set
        // here before any reload is started.
        listener = this
        listener1 = this
        listener2 = this
        touchSlop = context?.let { ViewConfiguration.get(it).scaledTouchSlop }

        binding?.linkage?.setPercent(0.2f)
        binding?.linkage?.setScrollSmoothly(false)

        // When no local kinds are stored, they are restored from the BG_goodsKindStr column of the
        // first user-info row.
        val goodsKindList = PublicMethod.getLocalGoodsKind().toTypedArray()

        System.out.println("本地商品种类: " + goodsKindList.joinToString(","))

        if (goodsKindList.isEmpty()) {

            val db = dbHelper?.writableDatabase
            // Missing user-info columns are added first, because getColumnIndex returns -1 for an
            // absent column and getString would then fail.
            WTDataUtils.addMissingColumns(dbHelper!!, db!!,
                WTDataUtils.getUserInfoTableName(dbHelper!!, db), WTDataUtils.getUserInfoColumns())
            val dbTableName = WTDataUtils.getUserInfoTableName(dbHelper!!, db)

            val cursor = db.query(dbTableName, null, null, null,
                null, null, null)

            var goodsKindStr = ""

            if (cursor.moveToFirst()) {
                goodsKindStr = cursor.getString(cursor.getColumnIndex("BG_goodsKindStr"))
            }
            cursor.close()

            // An empty kind string leaves the preferences untouched; otherwise it is saved in
            // "kLocalGoodsKindArr" under the key returned by getGoodsKindTableName.
            if (goodsKindStr.isNotEmpty()) {
                val sp = context?.getSharedPreferences("kLocalGoodsKindArr", Context.MODE_PRIVATE)
                val editeo = sp?.edit()
                editeo?.putString(WTDataUtils.getGoodsKindTableName(), goodsKindStr)
                editeo?.apply()
            }

        }

        // When the check reports true, any open storage dialog is dismissed and the list reloads
        // on a worker thread; the handler then shows the result.
        PublicMethod.wtCheckDBData(_mActivity as AppCompatActivity) {

            if (it) {
                if (dialogFragment != null) {
                    dialogFragment?.dismiss()
                }

                // refreshData is @Synchronized, so this reload and the one started in onStart run
                // one after the other.
                Thread{
                    refreshData()
                }.start()

            }

        }

        val linkageRecyclerView = binding?.linkage
        // The linkage view keeps its secondary list in the private field "mRvSecondary", read here
        // by reflection; the cast to a non-null RecyclerView throws if the field holds null.
        val rvSecondaryField = linkageRecyclerView?.javaClass?.getDeclaredField("mRvSecondary")
        rvSecondaryField?.isAccessible = true

        recyclerView = rvSecondaryField?.get(linkageRecyclerView) as RecyclerView

        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            @SuppressLint("ResourceAsColor")
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any change of scroll state closes every open swipe menu.
                closeAllSwipe()
            }
        })

        binding?.searchGoods?.setOnClickListener(object: CustomClickListener {
            override fun onDebouncedClick(v: View) {
                // The search page is opened with request code 100, and its result reloads the
                // list.
                PageOption.z(CustomStorageSearchFragment::class.java).x(100).j(this@StorageFragment)
            }
        })

        binding?.scanGoodsQr?.setOnClickListener(object: CustomClickListener {
            override fun onDebouncedClick(v: View) {
                // The scan result comes back through onActivityResult and handleScanResult.
                CustomCaptureActivity.startCaptureForResult(
                    this@StorageFragment,
                    REQUEST_CODE,
                    R.style.XQRCodeTheme_Custom
                )
            }
        })
    }

    override fun initTitle(): TitleBar? {
        val titleBar = super.initTitle()

        titleBar?.a(object : TitleBar.ImageAction(R.drawable.icon_add) {

            @SingleClick
            override fun performAction(view: View) {
                // showAddItems builds popup on first use, so the !! calls that follow find it
                // non-null.
                showAddItems()
                popup!!.s(3)
                popup!!.t(0)
                popup!!.o(view)
            }

            override fun rightPadding(): Int {
                return DensityUtils.a(context, 7.0f)
            }
        })

        return titleBar
    }

    /**
     * 刷新Secondary列表的数据.
     */
    @SuppressLint("Range")
    @Synchronized
    private fun refreshData() {

        // Each call starts from a fresh list, so entries are never duplicated across reloads.
        goodsList = ArrayList()
        val db = dbHelper?.writableDatabase

        db?.use {
            val dbTableName = WTDataUtils.getStorageTableName(dbHelper!!, db)
            // Missing storage columns are added so that every "BG_<property>" lookup below finds
            // its column.
            WTDataUtils.addMissingColumns(dbHelper!!, db, dbTableName, WTDataUtils.getStorageColumns())

            val localTypes: List<String> = PublicMethod.getLocalGoodsKind()

            // 构建占位符字符串
            val placeholders = localTypes.joinToString(",") { "?" }

                // One "?" per local kind, for example kinds [A,B] give "BG_goodsKind IN (?,?)".
                // Adding 0 sorts the count as a number, so "10" comes before "9" instead of after
                // it as text would put it.
                val cursor =
                db.query(dbTableName, null,
                    "BG_goodsKind IN ($placeholders) AND BG_goodsCount > 0",
                     localTypes.toTypedArray(), null, null, "(BG_goodsCount + 0) DESC")

            // Rows grouped by goodsKind; a row with a null kind is dropped.
            val dataMap = mutableMapOf<String, MutableList<StorageModel>>()
            // Every mutable StorageModel property is filled from the column "BG_" plus its name;
            // all except goodsParamsArr receive the column text, with null turned into "".
            val properties = StorageModel::class.memberProperties.filterIsInstance<KMutableProperty1<StorageModel, Any>>()
            val gsonStr = Gson()

            cursor.use {
                if (it.moveToFirst()) {
                    do {
                        val model = StorageModel()
                        for (property in properties) {
                            if (property.name == "goodsParamsArr") {
                                // The column holds a JSON array of maps whose first value is
                                // itself the JSON of one ChooseGoodsParamsModel, for example
                                // [{"k":"{\"count\":\"2\"}"}] gives one model with count "2". An
                                // empty column leaves the property at its default.
                                val goodsParamsStr = it.getString(it.getColumnIndex("BG_${property.name}")) ?: ""
                                if (goodsParamsStr != "") {
                                    val listType = object : TypeToken<List<Map<String, String>>>() {}.type
                                    val listOfObjects: List<Map<String, String>> = gsonStr.fromJson(goodsParamsStr, listType)
                                    var parms : MutableList<ChooseGoodsParamsModel> = mutableListOf()
                                    for (params in listOfObjects) {
                                        parms.add(gsonStr.fromJson(params.values.first(), ChooseGoodsParamsModel::class.java))
                                    }
                                    property.setter.call(model, parms)
                                }

                            } else {
                                val goodsValueStr = it.getString(it.getColumnIndex("BG_${property.name}")) ?: ""

                                property.setter.call(model, goodsValueStr)
                            }
                        }
                        model.goodsKind?.let { goodsKind ->
                            dataMap.getOrPut(goodsKind) {
                                mutableListOf()
                            }.add(model)
                        }
                    } while (it.moveToNext())
                }
            }

            // Iterate through localTypes
            for (localType in localTypes) {
                // Get the list of models for the current localType
                val entryList = dataMap[localType]

                // Skip processing if entryList is null or empty
                if (entryList.isNullOrEmpty()) continue
                // Process each entry
                goodsList.add(CustomGroupedItem(true, localType, ""))
                // A header item for each kind comes before its rows, and kinds without rows get no
                // header; with kinds [A,B] and rows only in B the list is [header B, B items].
                // Kinds follow localTypes order, and within a kind rows keep the query's
                // count-descending order.
                for (entry in entryList) {
                    val goodsName = entry.goodsName
                    val goodsKindName = entry.goodsKind

                    val goodsCount = entry.goodsCount ?: ""
                    val goodsUnit = entry.firstUnit ?: ""
                    // A missing count or first unit becomes "" so the item never shows null.
                    val itemInfo = ItemInfo(goodsName, goodsKindName, "", goodsCount, goodsUnit, entry)
                    goodsList.add(CustomGroupedItem(itemInfo))
                }
            }

        }

        // Posted rather than applied directly, because this method also runs on worker threads.
        val mMessage = Message.obtain()
        mMessage.what = refreshList
        handler.sendMessage(mMessage)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        System.out.print("处理二维码扫描结果")
        // A scan is handled only with RESULT_OK; the gallery path only checks that data is
        // present.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            handleScanResult(data)
            //选择系统图片并解析
        } else if (requestCode == request_code_gallery) {
            if (data != null) {
                getAnalyzeQRCodeResult(data.data)
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Results without data are ignored for every request code, and code 200 is skipped below.
        if (data == null) {
            return
        }

        if (requestCode != 200) {

            val bundle = data.extras

            when (requestCode) {
                100 -> {
                    // Result of the search page: reload on the calling thread.
                    refreshData()
                }

                101 -> {
                    // Result of the supplier page opened by onGoodsEdited: a non-empty supplier
                    // name is stored on selectModel before the storage dialog reopens.
                    val supplierName = bundle?.getString("supplierName") ?: ""
                    if (supplierName.isNotEmpty()) {
                        selectModel?.supplierName = supplierName
                    }
                    if (currentModel != null) {
                        dialogFragment =
                            StorageDialogFragment(
                                this
                                , listener
                                , currentModel
                                , selectModel
                                , false
                            )
                        dialogFragment!!.show(parentFragmentManager, "tag")
                    }
                }

                103 -> {
                    // A new color is added once, or starts the list when it was null; the
                    // specification dialog is then shown again with the lists.
                    val colorStr = bundle?.getString("color") ?: ""
                    if (colorStr.isNotEmpty()) {
                        if (colorArr == null) {
                            colorArr = mutableListOf(colorStr)
                        } else if (colorArr?.contains(colorStr) == false) {
                            colorArr?.add(colorStr)
                        }
                    }

                    val specificationDialog = CustomChooseSpecificationDialogFragment(
                        this,
                        0,
                        goodsParamsArr,
                        colorArr,
                        sizeArr
                    )
                    specificationDialog.show(parentFragmentManager, "choose_specification_dialog")

                }

                104 -> {
                    // Same as 103, for sizes.
                    val sizeStr = bundle?.getString("size") ?: ""
                    if (sizeStr.isNotEmpty()) {
                        if (sizeArr == null) {
                            sizeArr = mutableListOf(sizeStr)
                        } else if (sizeArr?.contains(sizeStr) == false) {
                            sizeArr?.add(sizeStr)
                        }
                    }
                    val specificationDialog = CustomChooseSpecificationDialogFragment(
                        this,
                        0,
                        goodsParamsArr,
                        colorArr,
                        sizeArr
                    )
                    specificationDialog.show(parentFragmentManager, "choose_specification_dialog")

                }
                else -> {
                }
            }
        }

    }

    @SingleClick
    override fun onSecondaryItemStorageClick(
        holder: LinkageSecondaryViewHolder?, view: ViewGroup?,
        item: BaseGroupedItem<ItemInfo>?
    ) {
        // Requests database data before the item is handled.
        PublicMethod.wtRequestDBData(_mActivity as AppCompatActivity)

        if (item != null) {

            // A non-empty single price sends the row to the SN page under the key "snModel"; a
            // null price also differs from "" and takes this branch.
            if (item.info.storageModel?.goodsSinglePrice != "") {
                openNewPage(WTAddSNGoodsFragment::class.java, "snModel", item.info.storageModel)
            } else {
                // 入库按钮的逻辑实现：弹出一个包含商品信息的对话框
                currentModel = item.info.storageModel
                // The dialog starts with an empty StorageModel as the model to fill in.
                dialogFragment = StorageDialogFragment(this, listener, currentModel, StorageModel(), false)
                dialogFragment?.show(parentFragmentManager, "tag")
            }

        }
    }

    override fun onCancelled2() {

    }

    override fun resetModel(model: StorageModel) {
        // The model passed in is ignored; the whole list reloads.
        refreshData()
    }

    /**
     * 搜索二维码/条码回调
     */
    @SuppressLint("Range", "Recycle")
    private fun searchByQrCode(queryString: String) {
        // 获取可写数据库实例
        var goodsModels = ArrayList<StorageModel>()
        val db = dbHelper?.writableDatabase
        val properties = StorageModel::class.memberProperties.filterIsInstance<KMutableProperty1<StorageModel, Any>>()
        WTDataUtils.addMissingColumns(dbHelper!!, db!!,
            WTDataUtils.getStorageTableName(dbHelper!!, db), WTDataUtils.getStorageColumns())
        // 获取的数据库表名
        val dbTableName = WTDataUtils.getStorageTableName(dbHelper!!, db)

        // The table name is placed in the SQL text, while the code is bound as a parameter.
        val query = "SELECT * FROM '$dbTableName' WHERE BG_goodsQRCode LIKE ?"

        // "%%" in a LIKE pattern is just two wildcards, so this is a substring match: "123"
        // matches "A1234".
        val cursor = db.rawQuery(query, arrayOf("%%$queryString%%"))

        // 遍历并显示结果
        if (cursor.moveToFirst()) {
            do {
                val goodsModel = StorageModel()
                for (property in properties) {
                    if (property.name == "goodsParamsArr") {
                        val goodsParamsStr = cursor.getString(cursor.getColumnIndex("BG_${property.name}")) ?: ""
                        if (goodsParamsStr != "") {
                            val gsonStr = Gson()
                            val listType = object : TypeToken<List<Map<String, String>>>() {}.type
                            val listOfObjects: List<Map<String, String>> = gsonStr.fromJson(goodsParamsStr, listType)
                            var parms : MutableList<ChooseGoodsParamsModel> = mutableListOf()
                            for (params in listOfObjects) {
                                parms.add(gsonStr.fromJson(params.values.first(), ChooseGoodsParamsModel::class.java))
                            }
                            property.setter.call(goodsModel, parms)
                        }

                    } else {
                        val goodsValueStr = cursor.getString(cursor.getColumnIndex("BG_${property.name}")) ?: ""
                        property.setter.call(goodsModel, goodsValueStr)
                    }
                }
                goodsModels.add(goodsModel)
            } while (cursor.moveToNext())
        }
        cursor.close()
        dbHelper?.close()

        if (goodsModels.isNotEmpty()) {
            // When several rows match, the last one returned is used.
            val goodsM = goodsModels.last()

            // A non-empty single price marks the code as an SN already in stock, so no dialog
            // opens.
            if (goodsM.goodsSinglePrice != "") {
                // 提示
                val msg = "该SN码已入库在「${goodsM.goodsName}」中~"
                XToastUtils.d(msg)
                return
            }

            // Only the exact value "yes" marks date goods, which are turned away here.
            if (goodsM.isFreshGoodsModel == "yes") {
                // 提示
                val msg = "保质期商品暂不支持入库~"
                XToastUtils.d(msg)
                return
            }

            // Opens the storage dialog with this row as the chosen row and an empty model to fill
            // in, as a list tap does.
            currentModel = goodsM

            dialogFragment = StorageDialogFragment(this
            , listener
            , currentModel
            , StorageModel()
            , false)


            dialogFragment?.show(parentFragmentManager, "qr_alert")

        } else {
            val msg = "库中暂无编号为:$queryString" + "的商品。"
            XToastUtils.e(msg, 1)
        }

        dbHelper?.close()
    }

    fun handleScanResult(data: Intent?) {
        if (data != null) {
            val bundle = data.extras
            if (bundle != null) {
                // result_type 1 carries the decoded text in result_data, 2 means decoding failed,
                // and any other value is ignored.
                if (bundle.getInt("result_type") == 1) {
                    searchByQrCode(bundle.getString("result_data").toString())
                } else if (bundle.getInt("result_type") == 2) {
                    XToastUtils.e("解析二维码失败", 1)
                }

            }
        }

    }

    override fun onGoodsEdited(model: StorageModel?) {
        // The model is kept so that result 101 can set its supplier and reopen the storage dialog.
        this.selectModel = model
        PageOption.z(SupplierFragment::class.java)
            .x(101)
            .j(this)
    }

    /*
    解析二维码
     */
    fun getAnalyzeQRCodeResult(uri: Uri?) {
        // The Uri is turned into a path and decoded; on success the text goes through the same
        // lookup as a camera scan.
        XQRCode.a(PathUtils.g(context, uri), object : QRCodeAnalyzeUtils.AnalyzeCallback {
            override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
                searchByQrCode(result)
            }

            override fun onAnalyzeFailed() {
                XToastUtils.e("解析二维码失败", 1)
            }
        })
    }

    override fun onStart() {
        super.onStart()

        // The overlay is shown on every start and hidden by the handler once the background reload
        // posts refreshList.
        binding?.loadingView?.visibility = View.VISIBLE
        binding?.arcLoading?.i()

        Thread{
            refreshData()
        }.start()

        PublicMethod.wtRequestDBData(_mActivity as AppCompatActivity)
    }

    override fun onFragmentDataReset(data: Bundle?) {
        super.onFragmentDataReset(data)
        System.out.print("处理二维码扫描结果1")
    }

    /**
     * dispatchTouchEvent 方法将一条新的触摸数据分发给该 View 树种所有 View，
     * 先是分发给触摸位置中的View，然后在冒泡给父View，从而到达树顶。
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // 获取动作遮罩事件类型（例如，MotionEvent.ACTION_DOWN，MotionEvent.ACTION_MOVE等）
        when (ev.actionMasked) {

            MotionEvent.ACTION_DOWN -> {
                // A new gesture starts with no finger locked and pointer index 0 recorded as the
                // first start point.
                activePointerId = MotionEvent.INVALID_POINTER_ID
                val firstIndex = ev.getPointerId(0)
                setStart(ev.getX(), ev.getY(), firstIndex)

                // 用触摸的坐标去找该位置对应的子View
                val target = findChildAt(ev.getX().toInt(), ev.getY().toInt())
                // Each card with an open menu that is not the touched card is closed, and the tap
                // is marked for cancelling; touching the open card itself, or no card at all,
                // closes nothing.
                for (v in visibleSwipeViews()) {
                    // 触摸到了其他卡片时，关闭已展开的侧滑菜单并取消这次点击
                    if (target != null && swipeLayoutOf(v) != swipeLayoutOf(target)) {
                        swipeLayoutOf(v)?.closeMenu(true)
                        cancelClick = true
                    }
                }
            }

             // 移动操作
            MotionEvent.ACTION_MOVE -> {
                // No start points means nothing to measure, so the event passes on unchanged.
                if (startXs.isEmpty()) return super.dispatchTouchEvent(ev)

                for (index in 0 until ev.getPointerCount()) {
                    // 如果pointer对应的指针不活跃，则continue
                    val pid = ev.getPointerId(index)
                    if (!isTrackedPointer(pid)) continue

                    val x = ev.getX(index)
                    val y = ev.getY(index)
                    // startXs is indexed by pointer id, and setStart has already sized it for any
                    // tracked id.
                    val dx = x - startXs[pid]
                    val dy = y - startYs[pid]

                    // 移动距离超过阈值时不再取消点击
                    if (dx * dx + dy * dy > touchSlop!! * touchSlop!!) {
                        cancelClick = false
                    }

                    if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
                        // 未锁定：找出手指落在的目标 Card
                        val target = findChildAt(x.toInt(), y.toInt())

                        // 找出目标 View 中是否存在侧滑按钮
                        val swipeLayout = target?.let { swipeLayoutOf(it) }
                        // swipeFlags左侧和右侧有一个侧滑
                        if (swipeLayout != null && (swipeLayout.swipeFlags and (LEFT or RIGHT)) != 0) {
                            // A finger is locked only when its horizontal move passes the slop and
                            // is larger than the vertical one, for example dx 20, dy 5 with slop
                            // 8.
                            if (abs(dx) > touchSlop!! && abs(dx) > abs(dy)) {
                                // 如果当前的滑动偏移量 > 移动的最小距离
                                activePointerId = pid // 锁定当前手指
                            }
                        }
                    } else {
                        // 已锁定：其他手指一律忽略
                        if (activePointerId != pid) {
                            // 把这条事件改成 CANCEL 以防侧滑按钮在移动时滑动出来
                            ev.action = MotionEvent.ACTION_CANCEL
                        }
                    }
                }
            }

             // 手指抬起或移动事件已经结束
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 清空所有指针记录
                clearAllPointers()

                // 按下时关闭了其他侧滑菜单，则取消这次点击
                if (cancelClick) {
                    // A tap that closed another card's menu on DOWN and never moved beyond the
                    // slop reaches the children as CANCEL, so it doesn't click.
                    ev.action = MotionEvent.ACTION_CANCEL
                    cancelClick = false
                }
            }

            // 多点触摸流程
            MotionEvent.ACTION_POINTER_DOWN -> { // 第二根手指落下
                // 如果当前有swipeView是拉开的，就停止向下传递这个比事件
                val swipeViews: List<View> = visibleSwipeViews()
                val actionIndex = ev.getActionIndex()
                // The new finger's start point is recorded; while any menu is open the event is
                // consumed by returning false instead of being passed on.
                setStart(ev.getX(actionIndex), ev.getY(actionIndex), ev.getPointerId(actionIndex)) // 维护起始位置
                // 如果有开启的就返回 false，不是就返回_super
                return if (!swipeViews.isEmpty()) false else return super.dispatchTouchEvent(ev)
            }

            MotionEvent.ACTION_POINTER_UP -> { // 第二根手指抬起
                // Only the lifted finger's start point and mask bit are cleared.
                clearPointer(ev.getPointerId(ev.getActionIndex()))
                return super.dispatchTouchEvent(ev)
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    // ===== 工具方法 =====
    /**
     * 检查一个id是否在ID掩码之中
     */
    private fun isPointerActive(pid: Int): Boolean =
        (pointerIdMask and (1 shl pid)) != 0

    /**
     * 判断该指针是否正在被跟踪
     */
    private fun isTrackedPointer(pid: Int): Boolean {
        // For example, pid 2 tests bit 4 of pointerIdMask.
        if (!isPointerActive(pid)) {
            return false
        }
        return true
    }

    private fun setStart(x: Float, y: Float, pid: Int) {
        // The arrays are grown first, so a pointer id higher than any seen before can be stored.
        ensureCapacity(pid)
        // 记录该指针的起始坐标
        startXs[pid] = x
        startYs[pid] = y
        pointerIdMask = pointerIdMask or (1 shl pid)
    }

    private fun clearPointer(pid: Int) {
        // 如果数组坐标不为空且当前id掩码中已经包含此id
        if (startXs.isNotEmpty() && isPointerActive(pid)) {
            // Runs only for an id whose bit is set, which setStart sized the arrays for.
            startXs[pid] = 0f
            startYs[pid] = 0f
            // 从mask中删除此id的掩码
            pointerIdMask = pointerIdMask and (1 shl pid).inv()
        }
    }

    /**
     * 清空所有指针的起始坐标和掩码
     */
    private fun clearAllPointers() {
        if (startXs.isEmpty()) {
            return
        }
        // The arrays keep their length, and only the values and the mask are reset.
        startXs.fill(0f)
        startYs.fill(0f)
        pointerIdMask = 0
    }

    private fun ensureCapacity(pid: Int) {
        // copyOf pads with 0f: arrays of size 1 and pid 3 give size 4.
        if (startXs.size <= pid) {
            // 扩展数组长度到 pid + 1
            startXs = startXs.copyOf(pid + 1)
            startYs = startYs.copyOf(pid + 1)
        }
    }

    /**
     * 关闭所有展开的 SwipeLayout
     */
    private fun closeAllSwipe() {
        for (v in visibleSwipeViews()) {
            swipeLayoutOf(v)?.closeMenu(true)
        }
    }

    /**
     * 根据坐标找recyclerView的子元素
     */
    private fun findChildAt(x: Int, y: Int): View? {
        // Children are checked in index order, and the first visible one whose hit rect contains
        // the point wins; getHitRect gives bounds in the RecyclerView's coordinates.
        for (i in 0 until recyclerView!!.childCount) {

            val v = recyclerView!!.getChildAt(i)
            if (v.visibility != View.VISIBLE) continue

            // 获取子视图在父布局中的点击区域
            v.getHitRect(rect)
            if (rect.contains(x, y)) return v
        }
        return null
    }

    /**
     * 返回侧滑菜单已展开的卡片（或item）
     */
    private fun visibleSwipeViews(): List<View> {
        val list: MutableList<View> = ArrayList()
        for (i in 0 until recyclerView!!.childCount) {
            val v = recyclerView!!.getChildAt(i)
            val sw = swipeLayoutOf(v) ?: continue
            // A card counts as open when SwipeLayout's private onScreen value is above 0, so a
            // menu dragged only partly open also counts.
            val field = SwipeLayout::class.java.getDeclaredField("onScreen")
            field.isAccessible = true
            val onScreen = field.get(sw) as Float
            if (onScreen > 0f) list.add(v)
        }
        return list
    }

    // 递归拿到视图中的 SwipeLayout
    private fun swipeLayoutOf(v: View?): SwipeLayout? {
        if (v is SwipeLayout) return v
        // Follows only the first child at each level, so the SwipeLayout must sit on that
        // first-child chain.
        if (v is ViewGroup && v.childCount > 0) return swipeLayoutOf(v.getChildAt(0))
        return null
    }

    override fun onDestroyView() {
        binding?.arcLoading?.g()
        super.onDestroyView()
    }

}
