/*
 * Shows stored goods grouped by kind in a two-level linkage list, and opens outbound stock dialogs
 * from a row tap, a QR scan, an album image or the search page. loadLocalData reads the storage
 * table into groupedItems, often on a worker thread, then posts a message so the main-looper
 * handler hides, shows or rebuilds the linkage view. Dialog callbacks and onFragmentResult pass
 * currentModel, selectedModel and snModel between the storage, SN and specification dialogs and
 * the picker pages, keyed by request code, and reopen a dialog with the updated model.
 * dispatchTouchEvent tracks each pointer's down point and an activePointers bitmask, locks a
 * horizontal swipe to one pointer, and closes open swipe menus in the secondary RecyclerView,
 * which is reached by reflection.
 */
package com.garranor.warehousetreasure.exwarehouse

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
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
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.aitsuki.swipe.SwipeLayout
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.awthelper.MyDatabaseHelper
import com.garranor.warehousetreasure.awthelper.UploadViewModel
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.custom.CustomCaptureActivity
import com.garranor.warehousetreasure.custom.CustomClickListener
import com.garranor.warehousetreasure.custom.CustomGroupedItem
import com.garranor.warehousetreasure.custom.CustomLinkagePrimaryAdapterConfig
import com.garranor.warehousetreasure.custom.CustomLinkageSecondaryAdapterConfig
import com.garranor.warehousetreasure.custom.CustomStorageSearchFragment
import com.garranor.warehousetreasure.databinding.FragmentExwarehouseBinding
import com.garranor.warehousetreasure.dialog.CustomChooseSpecificationDialogFragment
import com.garranor.warehousetreasure.dialog.SNStorageDialogFragment
import com.garranor.warehousetreasure.dialog.StorageDialogFragment
import com.garranor.warehousetreasure.freshgoods.FreshGoodsFragment
import com.garranor.warehousetreasure.freshgoods.FreshGoodsOutFragment
import com.garranor.warehousetreasure.goodshdimg.GoodsHDImgFragment
import com.garranor.warehousetreasure.goodsparams.GoodsParamsColorFragment
import com.garranor.warehousetreasure.goodsparams.GoodsParamsSizeFragment
import com.garranor.warehousetreasure.salerelationship.CustomerFragment
import com.garranor.warehousetreasure.statistics.StatisticsDetailFragment
import com.garranor.warehousetreasure.storage.ChooseGoodsParamsModel
import com.garranor.warehousetreasure.storage.StorageModel
import com.garranor.warehousetreasure.utils.LoginUtils
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kunminx.linkage.adapter.viewholder.LinkagePrimaryViewHolder
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryViewHolder
import com.kunminx.linkage.bean.BaseGroupedItem
import com.xuexiang.xaop.annotation.SingleClick
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xpage.core.PageOption
import com.xuexiang.xqrcode.XQRCode
import com.xuexiang.xqrcode.util.QRCodeAnalyzeUtils
import com.xuexiang.xui.utils.DensityUtils
import com.xuexiang.xui.utils.SnackbarUtils
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xutil.app.PathUtils
import java.lang.reflect.Field
import java.math.BigDecimal
import java.util.ArrayList
import kotlin.concurrent.thread
import kotlin.reflect.KMutableProperty
import kotlin.reflect.full.memberProperties

/**
 * 出仓（库存信息）
 *
 */
@Page(name = "出库")
class ExWarehouseFragment : BaseFragment<FragmentExwarehouseBinding?>(), CustomLinkagePrimaryAdapterConfig.OnPrimaryItemClickListener, CustomLinkageSecondaryAdapterConfig.OnSecondaryItemClickListener,
    StorageDialogFragment.CardDialogListener, SNStorageDialogFragment.CardDialogListener, CustomChooseSpecificationDialogFragment.SpecificationDialogListener {

    /**
     * Both click listeners are lateinit and are set to this fragment in initViews. The handler
     * reads them through the getters, so a refresh message handled before initViews would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var primaryClickListener: CustomLinkagePrimaryAdapterConfig.OnPrimaryItemClickListener
    private lateinit var secondaryClickListener: CustomLinkageSecondaryAdapterConfig.OnSecondaryItemClickListener
    /**
     * The storage dialog for goods with an empty goodsSinglePrice that was shown last. It is
     * dismissed when wtCheckDBData reports true.
     */
    private var storageDialog:StorageDialogFragment? = null
    private var dbHelper: MyDatabaseHelper? = null
    /**
     * The secondary RecyclerView of the linkage view, read by reflection in initViews. The touch
     * helpers dereference it with !!, so they rely on initViews having run.
     */
    private var swipeContainer: RecyclerView? = null
    /**
     * Stays null when there is no context. ACTION_MOVE unwraps it with !!.
     */
    private var touchSlop: Int? = null
    /**
     * Set when an ACTION_DOWN closes another row's open menu, and cleared once the pointer moves
     * past the touch slop. If it is still set at UP, the UP is turned into CANCEL so the touch
     * that closed the menu does not also click a row.
     */
    private var isTapCandidate = false
    /**
     * A bitmask of pointer ids that are down: bit n is set while pointer id n is down. For
     * example, ids 0 and 2 down give 0b101 = 5.
     */
    private var activePointers = 0
    /**
     * The working outbound record holding edited values, customer name and count. It is handed
     * back into the dialogs when a picker result returns.
     */
    private var currentModel : StorageModel? =null
    /**
     * The stored row chosen for the non-SN storage dialog. Results 102 and 106 and
     * onSpecificationConfirmed reopen that dialog only while it is non-null.
     */
    private var selectedModel: StorageModel? = null
    /**
     * The stored row found by searchByQrCode when its goodsSinglePrice is non-empty. Result 103
     * reopens the SN dialog with it.
     */
    var snModel: StorageModel? =null
    private var snDialog: SNStorageDialogFragment? =null
    private lateinit var cardListener: StorageDialogFragment.CardDialogListener
    private lateinit var snCardListener: SNStorageDialogFragment.CardDialogListener
    /**
     * The option lists given to the specification dialog. onStockInRequested refills them from
     * resetModel's specs, and results 104 and 105 add single entries to them.
     */
    var colorList: MutableList<String>? = ArrayList()
    var sizeList: MutableList<String>? = ArrayList()
    /**
     * Spec entries kept while a color or size picker page is open, so the reopened specification
     * dialog gets them back.
     */
    private var goodsParamsList: MutableList<ChooseGoodsParamsModel>? = ArrayList()
    /**
     * Reused by findChildAt for every hit test instead of allocating a Rect per touch event.
     */
    val hitRect = Rect()
    /**
     * A flat list with one header item per kind followed by that kind's goods. loadLocalData
     * replaces it with a new list each time.
     */
    var groupedItems: MutableList<CustomGroupedItem> = ArrayList()
    /**
     * Down coordinates indexed by pointer id, so downX[2] is where pointer id 2 went down. They
     * start at size 1 and grow through ensurePointerCapacity.
     */
    private var downX = FloatArray(1)
    private var downY = FloatArray(1)
    /**
     * The id of the pointer that started a horizontal swipe, or -1 when none has. It is reset on
     * every ACTION_DOWN.
     */
    private var swipingPointer: Int = -1
    /**
     * Bit masks tested against SwipeLayout.getSwipeFlags(). Either bit marks the row as
     * horizontally swipeable.
     */
    private val swipeFlagLeft = 1
    private val swipeFlagRight = 2
    /**
     * Scoped to the activity, so fragments of the same activity share one instance. It is created
     * on first access.
     */
    private val uploadViewModel: UploadViewModel by lazy {
        ViewModelProvider(requireActivity())[UploadViewModel::class.java]
    }
    /**
     * REQUEST_CODE marks scanner results and REQUEST_IMAGE marks album picks in onActivityResult.
     */
    val REQUEST_CODE = 111
    private val REQUEST_IMAGE = 112
    private val REQUEST_HD_IMAGE = 113
    /**
     * loadLocalData sends this value as msg.what, while the handler matches the literal 2, so the
     * two must stay equal.
     */
    private val refreshWhat = 2

    /**
     * Bound to the main looper, so the linkage view is only changed on the UI thread even when
     * loadLocalData runs on a worker thread.
     */
    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                2 -> {
                    // Hidden when no goods kinds are configured or no grouped items were built;
                    // shown otherwise.
                    if (PublicMethod.getLocalGoodsKind().isEmpty() || groupedItems.isEmpty()) {
                        binding?.linkage?.visibility = View.GONE
                    } else {
                        binding?.linkage?.visibility = View.VISIBLE
                    }
                    // init runs only with at least one item. With an empty list the view keeps its
                    // old adapters but was hidden above.
                    if (binding?.linkage != null && groupedItems.count() > 0) {
                        binding?.linkage?.init(
                            groupedItems,
                            CustomLinkagePrimaryAdapterConfig(getPrimaryClickListener()).setItemClickListener(getPrimaryClickListener()),
                            CustomLinkageSecondaryAdapterConfig(getSecondaryClickListener(), true).setItemClickListener(getSecondaryClickListener())
                        )
                    }
                }
            }
        }
    }

    @SuppressLint("Range")
    @Synchronized
    fun loadLocalData() {
        // A fresh list for each reload. The handler reads whichever list this field holds when the
        // message is handled.
        groupedItems = ArrayList()
        // use closes the database when the block ends. When dbHelper is null the block is skipped
        // and the empty list is still posted, which hides the linkage view.
        dbHelper?.writableDatabase?.use { db ->
            WTDataUtils.addMissingColumns(dbHelper!!,db,WTDataUtils.getStorageTableName(dbHelper!!,db), WTDataUtils.getBgParamColumns())
            val arrs = PublicMethod.getLocalGoodsKind()

            // One placeholder per kind. For example, kinds ["A","B"] give "BG_goodsKind IN (?,?)
            // AND BG_goodsCount > 0", with the kinds bound as the arguments.
            val selection1 = "BG_goodsKind IN (${arrs.joinToString(",") { "?" }}) " +
                    "AND BG_goodsCount > 0"
            val selectionArgs1 = arrs.toTypedArray()
            // Adding 0 makes SQLite order the text counts as numbers. Descending, "10" then comes
            // before "9", where a text sort would put "9" first.
            val sortOrder = "(BG_goodsCount + 0) DESC"
            val cursor =
                db.query(WTDataUtils.getStorageTableName(dbHelper!!,db), null, selection1, selectionArgs1, null,null, sortOrder)
            val data = mutableMapOf<String, MutableList<StorageModel>>()
            val gson = Gson()
            // Every mutable property of StorageModel is filled from the column named "BG_" plus
            // the property name; for example, goodsName reads BG_goodsName.
            val columns: List<KMutableProperty<*>> = StorageModel::class.memberProperties
                .filterIsInstance<KMutableProperty<*>>()
            cursor.use {
                if (it.moveToFirst()) {
                    do {
                        val model = StorageModel()
                        columns.forEach {item ->
                            val currentValue: String? = it.getString(
                                it.getColumnIndex("BG_${item.name}"))?:""
                            when {
                                // goodsParamsArr is stored as a JSON list of maps, and each map's
                                // first value is itself a JSON ChooseGoodsParamsModel, so it is
                                // parsed twice. An empty value leaves the property at its default.
                                item.name == "goodsParamsArr" -> {
                                    if (currentValue?.isNotEmpty() == true) {
                                        val listType = object : TypeToken<List<Map<String, String>>>() {}.type
                                        val list : List<Map<String, String>> = gson.fromJson(currentValue, listType)
                                        val colorSpec = list.map { item ->
                                            var str = item.values.first()
                                            gson.fromJson(str, ChooseGoodsParamsModel::class.java)
                                        }
                                        item.setter.call(model,colorSpec)
                                    }
                                }
                                else -> {
                                    // Every other property gets the column text as it is.
                                    item.setter.call(model,currentValue)
                                }
                            }
                        }
                        // Rows with a null goodsKind are left out. The others are bucketed by
                        // kind, keeping the query's count-descending order inside each bucket.
                        model.goodsKind?.let { item ->
                            val list = data.getOrPut(item){ mutableListOf() }
                            list.add(model)
                        }
                    } while (it.moveToNext())
                }
            }
            // Sections follow the order of the local kind list, not counts, and kinds with no rows
            // get no header. For example, kinds [A,B,C] with rows only for A and C give A-header,
            // A goods, C-header, C goods.
            for (publicKindStr in arrs) {
                if (!(data[publicKindStr].isNullOrEmpty())) {
                    var models = data[publicKindStr]?: mutableListOf()
                    // The header item takes true as its first argument, while goods items are
                    // built from ItemInfo.
                    this.groupedItems.add(CustomGroupedItem(true,publicKindStr,""));
                    for (model in models) {
                        val info =
                            CustomGroupedItem.ItemInfo(model.goodsName, model.goodsKind,"",model.goodsCount?:"",model.firstUnit?:"",model)
                        this.groupedItems.add(CustomGroupedItem(info));
                    }
                }
            }
        }
        // Posted even when nothing was read, so an empty result still hides the linkage view.
        val msg = Message.obtain()
        msg.what = this.refreshWhat
        handler.sendMessage(msg)
    }

    /**
     * Finds goods whose BG_goodsQRCode contains the code, since LIKE with surrounding % matches
     * substrings, and opens a dialog for the first match. A non-empty goodsSinglePrice takes the
     * SN path: snModel is the row, currentModel gets the code, sale price and tag, and the SN
     * dialog opens. Otherwise fresh goods are refused and the storage dialog opens with an empty
     * edit model. With no match an error toast is shown.
     */
    @SuppressLint("Range", "Recycle")
    fun searchByQrCode(qrCode: String) {
        val models = mutableListOf<StorageModel>()
        val db = dbHelper?.getWritableDatabase()

        val columns: List<KMutableProperty<*>> = StorageModel::class.memberProperties
            .filterIsInstance<KMutableProperty<*>>()

        WTDataUtils.addMissingColumns(dbHelper!!, db!!, WTDataUtils.getStorageTableName(dbHelper!!, db), WTDataUtils.getBgParamColumns())

        val cursor =
            db.rawQuery(
                "SELECT * FROM '${WTDataUtils.getStorageTableName(dbHelper!!,db)}' WHERE BG_goodsQRCode LIKE ?",
                arrayOf("%${qrCode}%"))

        val gson = Gson()
        if (cursor.moveToFirst()) {
            do {
                val model = StorageModel()
                columns.forEach {item ->
                    val currentValue: String? = cursor.getString(
                        cursor.getColumnIndex("BG_${item.name}") )?:""
                    when {
                        item.name == "goodsParamsArr" -> {
                            // Null was already turned into "", so this test skips only empty
                            // values.
                            if (currentValue != "") {
                                val listType =
                                    object : TypeToken<List<Map<String, String>>>() {}.type
                                val list: List<Map<String, String>> =
                                    gson.fromJson(currentValue, listType)
                                val colorSpec = list.map { item ->
                                    val str = item.values.first()
                                    gson.fromJson(str, ChooseGoodsParamsModel::class.java)
                                }
                                item.setter.call(model, colorSpec)
                            }
                        }
                        else -> {
                            item.setter.call(model, currentValue)
                        }
                    }

                }
                models.add(model)
            } while (cursor.moveToNext())
        }
        cursor.close()

        // When the LIKE finds several rows, only the first is used.
        if (models.size > 0) {
            val model = models.first()
            if (model.goodsSinglePrice != "") {
                snModel = model
                // A new record for the SN dialog carrying the scanned code and the stored sale
                // price.
                currentModel = StorageModel()
                currentModel?.goodsQRCode = qrCode
                currentModel?.salePrice = model.salePrice
                val db = dbHelper?.getWritableDatabase()!!
                // Looks up the SN table by exact code, unlike the substring match above.
                val cursor = db.query(WTDataUtils.getSnGoodsInfoTableName(dbHelper!!,db), null, "BG_snCode = ?", arrayOf(qrCode), null, null, null)
                if (cursor.moveToFirst()) {
                    do {
                        // With several matching rows the loop keeps overwriting goodsTag, so the
                        // last row's tag wins.
                        val goodsTag = cursor.getString(cursor.getColumnIndex("BG_goodsTag"))?:""
                        currentModel?.goodsTag = goodsTag
                    } while (cursor.moveToNext())
                }
                cursor.close()
                snDialog = SNStorageDialogFragment(this@ExWarehouseFragment, getSnCardListener(), snModel, currentModel,true)
                snDialog!!.show(parentFragmentManager, "snStorage")
            } else {
                // Rows flagged "yes" as fresh goods are refused with a toast and no dialog opens.
                if (model.isFreshGoodsModel == "yes") {
                    XToastUtils.d("保质期商品暂不支持出库~")
                    return;
                }
                this.selectedModel = model
                storageDialog = StorageDialogFragment(this@ExWarehouseFragment, getCardListener(), selectedModel, StorageModel(),true)
                storageDialog!!.show(parentFragmentManager, "qr_alert")
            }
        } else {
            XToastUtils.e("库中暂无编号为:${qrCode}的商品。",1)
        }
        // Closes the helper after the search. A later getWritableDatabase call on the helper opens
        // the database again.
        dbHelper?.close()
    }

    /**
     * Any confirmation reloads the list. This call runs on the caller's thread, and the view
     * update still arrives through the handler.
     */
    override fun onStorageConfirmed(model: StorageModel?) {
        loadLocalData()
    }

    override fun onSpecificationConfirmed(
        paramsDialog: DialogFragment,
        goodsParamsArr: MutableList<ChooseGoodsParamsModel>?,
        colorArr: MutableList<String>?,
        sizeArr: MutableList<String>?
    ) {
        // A null or empty spec list leaves currentModel's count and specs unchanged.
        if (goodsParamsArr != null && goodsParamsArr.count() > 0) {
            var counts = BigDecimal.ZERO
            for (specModel in goodsParamsArr) {
                // Adds up the count of every spec entry exactly, with null counts as 0. For
                // example, "2", "3" and null give 5, and "1.5" and "2" give 3.5.
                counts += specModel.count?.let { BigDecimal(it) } ?: BigDecimal.ZERO
            }
            // Gives a plain text count without trailing zeros: 3.50 becomes "3.5", and 10 stays
            // "10" instead of "1E+1".
            currentModel?.goodsCount = counts.stripTrailingZeros().toPlainString()
            currentModel?.goodsParamsArr = goodsParamsArr
        }
        // Only the non-SN path sets selectedModel, so after an SN scan no storage dialog is
        // reopened here.
        if (this.selectedModel != null) {
            this.storageDialog = StorageDialogFragment(
                this@ExWarehouseFragment,
                getCardListener(),
                this.selectedModel,
                this.currentModel,true
            )
            this.storageDialog!!.show(parentFragmentManager, "tag")
        }
    }

    override fun onCancelled2() {

    }

    /**
     * These setter and getter pairs wrap the lateinit listener fields. initViews points all four
     * at this fragment, and each getter throws if used before then.
     */
    fun setCardListener(listener: StorageDialogFragment.CardDialogListener) {
        this.cardListener = listener
    }

    fun getCardListener(): StorageDialogFragment.CardDialogListener {
        return this.cardListener
    }

    fun setSnCardListener(listener: SNStorageDialogFragment.CardDialogListener) {
        this.snCardListener = listener
    }

    fun getSnCardListener(): SNStorageDialogFragment.CardDialogListener {
        return this.snCardListener
    }

    fun setPrimaryClickListener(listener: CustomLinkagePrimaryAdapterConfig.OnPrimaryItemClickListener) {
        this.primaryClickListener = listener
    }

    fun getPrimaryClickListener(): CustomLinkagePrimaryAdapterConfig.OnPrimaryItemClickListener {
        return this.primaryClickListener
    }

    fun setSecondaryClickListener(listener: CustomLinkageSecondaryAdapterConfig.OnSecondaryItemClickListener) {
        this.secondaryClickListener = listener
    }

    fun getSecondaryClickListener(): CustomLinkageSecondaryAdapterConfig.OnSecondaryItemClickListener {
        return this.secondaryClickListener
    }

    fun getRefreshWhat(): Int {
        return this.refreshWhat
    }

    /**
     * Intentionally a no-op here. Dialogs that call back to show a goods image get nothing from
     * this fragment.
     */
    override fun showGoodsImage(model: StorageModel?, imageView: ImageView) {

    }

    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup
    ): FragmentExwarehouseBinding {
        return FragmentExwarehouseBinding.inflate(inflater,container,false)
    }

    /**
     * Delegates to the activePointers bit test.
     */
    fun isTrackingPointer(pointerId: Int): Boolean {
        return isPointerDown(pointerId)
    }

    override fun initTitle(): TitleBar? {
        val titleBar = super.initTitle()
        titleBar?.addAction(object : TitleBar.ImageAction(R.drawable.icon_fresh_goods) {
            @SingleClick
            override fun performAction(view: View) {
                openNewPage(FreshGoodsFragment::class.java)
            }
            override fun rightPadding(): Int {
                return DensityUtils.a(getContext(), 8f)
            }
        })
        return titleBar
    }

    @SuppressLint("Range")
    override fun initViews() {
        // Opens the helper for "FMDB.db" at version 3. It stays null when there is no context.
        dbHelper = context?.let { MyDatabaseHelper(it, "FMDB.db", 3) }
        binding?.linkage?.setPercent(0.2f)
        binding?.linkage?.setScrollSmoothly(false)

        // When no goods kinds are stored, the kind string from the first row of the user info
        // table is saved to shared preferences.
        if (PublicMethod.getLocalGoodsKind().isEmpty()) {
            var goodsKindStr = ""
            val db = dbHelper?.writableDatabase
            WTDataUtils.addMissingColumns(dbHelper!!, db!!, WTDataUtils.getUserInfoTableName(dbHelper!!, db), WTDataUtils.getUserInfoColumns())
            val cursor = db.query(WTDataUtils.getUserInfoTableName(dbHelper!!,db), null, null, null, null, null, null)
            if (cursor.moveToFirst()) {
                goodsKindStr = cursor.getString(cursor.getColumnIndex("BG_goodsKindStr"))
            }
            cursor.close()
            if (goodsKindStr.isNotEmpty()) {
                // Mode 0 is Context.MODE_PRIVATE. The value is stored under the key returned by
                // getGoodsKindTableName.
                val sharedPreferences = context?.getSharedPreferences("kLocalGoodsKindArr", 0)
                val editor = sharedPreferences?.edit()
                editor?.putString(WTDataUtils.getGoodsKindTableName(), goodsKindStr)
                editor?.apply()
            }
        }

        // When the check reports true, any open storage or SN dialog is dismissed and the list is
        // reloaded on a new thread. False leaves both as they are.
        PublicMethod.wtCheckDBData(activity as AppCompatActivity) {
            if (it) {
                storageDialog?.dismiss()
                snDialog?.dismiss()
                thread { loadLocalData() }
            }
        }
        // These must be set before a refresh message is handled or a dialog is opened, since both
        // read them through the lateinit getters.
        setCardListener(this)
        setSnCardListener(this)
        this.setPrimaryClickListener(this)
        this.setSecondaryClickListener(this)
        // Opens the search page in ex-warehouse mode with request code 100. Any non-null result
        // for 100 reloads the list.
        binding?.searchGoods?.setOnClickListener(object : CustomClickListener {
            override fun onDebouncedClick(v: View) {
                PageOption.to(CustomStorageSearchFragment::class.java).setRequestCode(100)
                    .putBoolean("isExWarehouse", true).open(this@ExWarehouseFragment)
            }
        })

        binding?.scanGoodsQr?.setOnClickListener(object : CustomClickListener {
            override fun onDebouncedClick(v: View) {
                val isLogin = LoginUtils.isLogin()
                // Logged-out users and non-clerks get "", so they are never blocked. A clerk whose
                // power_level equals the compared level string gets a toast, and no scanner opens.
                var level_str = if (isLogin == true && LoginUtils.isClerk() == true) LoginUtils.getUserDataString("power_level")!! else ""
                if (level_str == "Ⅸ级") {
                    XToastUtils.d("你当前是${level_str}权限，无法使用该功能。")
                    return
                }
                // The scanner's result comes back through onActivityResult under REQUEST_CODE.
                CustomCaptureActivity.startCaptureForResult(this@ExWarehouseFragment, REQUEST_CODE, R.style.XQRCodeTheme_Custom)
            }
        })

        touchSlop = context?.let { ViewConfiguration.get(it).scaledTouchSlop }
        val linkageView = binding?.linkage
        val viewClass: Class<*>? = linkageView?.javaClass
        // Reads the linkage view's private field mRvSecondary. getDeclaredField throws
        // NoSuchFieldException when the class declares no field by that name, so this depends on
        // the library's field name.
        val fd: Field? = viewClass?.getDeclaredField("mRvSecondary")
        fd?.isAccessible = true
        swipeContainer = fd?.get(linkageView) as RecyclerView
        // Any change of scroll state closes every open swipe menu.
        swipeContainer!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            @SuppressLint("ResourceAsColor")
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                closeAllSwipes()
            }
        })
    }

    override fun onPrimaryItemClick(holder: LinkagePrimaryViewHolder?, view: View?, title: String?) {
        SnackbarUtils.a(view,title).d()
    }

    /**
     * Each tap requests database data first. Rows with a non-empty goodsSinglePrice, or with no
     * storageModel at all (null is not ""), open the scanner instead of a dialog, so such goods
     * are handled through searchByQrCode.
     */
    @SingleClick
    override fun onSecondaryItemStorageClick(
        holder: LinkageSecondaryViewHolder?,
        view: ViewGroup?,
        item: BaseGroupedItem<CustomGroupedItem.ItemInfo>?
    ) {
        PublicMethod.wtRequestDBData(activity as AppCompatActivity)

        if (item != null) {
            if (item.info.storageModel?.goodsSinglePrice != "") {
                CustomCaptureActivity.startCaptureForResult(this@ExWarehouseFragment, REQUEST_CODE, R.style.XQRCodeTheme_Custom)
                return
            }
            this.selectedModel = item.info.storageModel
            // The dialog edits a new empty StorageModel rather than the stored row.
            this.storageDialog = StorageDialogFragment(this,getCardListener(), selectedModel,StorageModel(),true)
            this.storageDialog!!.show(parentFragmentManager, "tag")
        }
    }

    override fun onSecondaryItemImageClick(
        holder: LinkageSecondaryViewHolder?,
        view: ViewGroup?,
        item: BaseGroupedItem<CustomGroupedItem.ItemInfo>?
    ) {
        // The image name is kind followed by name; for example, "Shoes" and "Boot" give
        // "ShoesBoot". A null part is concatenated as the text "null".
        val imgName = item?.info?.storageModel?.goodsKind + item?.info?.storageModel?.goodsName
        openNewPage(GoodsHDImgFragment::class.java, "imageName",imgName)
    }

    override fun onSecondaryItemSwipeEdit(
        holder: LinkageSecondaryViewHolder?,
        view: ViewGroup?,
        item: BaseGroupedItem<CustomGroupedItem.ItemInfo>?
    ) {
        if (item != null) {
            // Opens the statistics detail page for the swiped row's model.
            openNewPage(StatisticsDetailFragment::class.java, "sModel", item.info.storageModel)
        }
    }

    override fun onSecondaryItemAddClick(
        holder: LinkageSecondaryViewHolder?,
        view: ViewGroup?,
        item: BaseGroupedItem<CustomGroupedItem.ItemInfo>?
    ) {

    }

    override fun onCancelled(dialog: DialogFragment, cardStr: String?) {

    }

    /**
     * Keeps the dialog's current specs and lists before opening the color page, so result 104 can
     * rebuild the specification dialog from them. onAddSize does the same for the size page and
     * result 105.
     */
    override fun onAddColor(
        goodsParamsArr: MutableList<ChooseGoodsParamsModel>?,
        colorArr: MutableList<String>?,
        sizeArr: MutableList<String>?
    ) {
        this.colorList = colorArr
        this.sizeList = sizeArr
        this.goodsParamsList = goodsParamsArr
        PageOption.to(GoodsParamsColorFragment::class.java).setRequestCode(104).open(this)
    }

    override fun onAddSize(
        goodsParamsArr: MutableList<ChooseGoodsParamsModel>?,
        colorArr: MutableList<String>?,
        sizeArr: MutableList<String>?
    ) {
        this.colorList = colorArr
        this.sizeList = sizeArr
        this.goodsParamsList = goodsParamsArr
        PageOption.to(GoodsParamsSizeFragment::class.java).setRequestCode(105).open(this)
    }

    /**
     * Keeps the edited model and opens the customer page. Result 102 writes the chosen customer
     * and reopens the storage dialog.
     */
    override fun onGoodsEdited(model: StorageModel?) {
        currentModel = model
        PageOption.to(CustomerFragment::class.java).setRequestCode(102).open(this)
    }

    override fun resetModel(model: StorageModel) {
        loadLocalData()
    }

    override fun onCancelled() {

    }

    /**
     * Rebuilds the color and size lists from resetModel's specs without duplicates, keeping
     * first-seen order, then opens the specification dialog. For example, specs (red,S), (red,M),
     * (blue,"") give colors [red, blue] and sizes [S, M].
     */
    override fun onStockInRequested(model: StorageModel?, resetModel: StorageModel?) {
        this.currentModel = model
        colorList?.let { (it as MutableList<String>).clear() }
        sizeList?.let { (it as MutableList<String>).clear() }
        val specList = resetModel?.goodsParamsArr
        if (specList != null && specList.isNotEmpty()) {
            for (specModel in specList) {
                val color = specModel.colorParams ?: ""
                if (!color.isNullOrEmpty()) {
                   this.colorList?.let { item ->
                       if (!item.contains(color)) {
                           (item as MutableList<String>).add(color)
                       }
                   }
                }

                val size = specModel.sizeParams ?: ""
                if (!size.isNullOrEmpty()) {
                    this.sizeList?.let { item ->
                        if (!item.contains(size)) {
                            (item as MutableList<String>).add(size)
                        }
                    }
                }
            }
        }
        this.showSpecificationDialog()
    }

    /**
     * Keeps resetModel as the working record and opens the fresh-goods-out page. Result 106 writes
     * the new count and reopens the storage dialog.
     */
    override fun onStockOutRequested(model: StorageModel?, resetModel: StorageModel?) {
        this.currentModel = resetModel
        PageOption.to(FreshGoodsOutFragment::class.java).setRequestCode(106)
            .putString("goodsName", model?.goodsName).open(this)
    }

    override fun onFreshStockRequested(model: StorageModel?, resetModel: StorageModel?) {

    }

    /**
     * Keeps the saved model and opens the customer page. Result 103 writes the customer and
     * reopens the SN dialog with snModel.
     */
    override fun onStorageSaved(model: StorageModel?) {
        this.currentModel = model
        PageOption.to(CustomerFragment::class.java).setRequestCode(103).open(this)
    }

    /**
     * Opened with mode 1 and a copy of selectedModel's spec list, made by toMutableList, so edits
     * in the dialog do not change the stored row's list. Results 104 and 105 reopen the dialog
     * with mode 0 and no such list.
     */
    fun showSpecificationDialog() {
        val dialog: DialogFragment = CustomChooseSpecificationDialogFragment(this@ExWarehouseFragment, 1, goodsParamsList, colorList, sizeList,this.selectedModel?.goodsParamsArr?.toMutableList())
        dialog!!.show(parentFragmentManager, "choose_specification_dialog")
    }

    /**
     * Handles touches before normal dispatch to coordinate swipe menus in the secondary list. DOWN
     * closes menus on other rows, MOVE locks a horizontal swipe to one pointer, and a second
     * pointer is swallowed while any menu is open. UP or CANCEL clears all pointer state and
     * cancels a tap that only closed a menu.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Each new gesture drops any earlier swipe lock.
                swipingPointer = -1
                val pointerId = ev.getPointerId(0)
                recordTouch(ev.x, ev.y, pointerId)
                var touchedView: View? = findChildAt(ev.x.toInt(), ev.y.toInt())
                // Each open row that is not the touched row gets its menu closed, and the touch
                // becomes a tap candidate. A touch outside every row (touchedView null) closes
                // nothing.
                for (openView in getOpenSwipeViews()) {
                    if (touchedView != null) {
                        if (findSwipeLayout(openView) != findSwipeLayout(touchedView)) {
                            findSwipeLayout(openView)?.closeMenu(true)
                            isTapCandidate = true
                        }
                    }

                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (downX.isNotEmpty()) {
                    val count = ev.pointerCount
                    for (i in 0 until count) {
                        val id = ev.getPointerId(i)
                        // Pointers not recorded in the bitmask are skipped.
                        if (!isTrackingPointer(id)) continue

                        val x = ev.getX(i)
                        val y = ev.getY(i)
                        val dx = x - downX[id]
                        val dy = y - downY[id]

                        // 普通 tap 时取消兜底
                        val dist = dx * dx + dy * dy
                        // Squared distance is compared with squared slop, so no square root is
                        // needed. With a slop of 8, a move of (5,5) gives 50 < 64 and stays a tap,
                        // while (6,6) gives 72 and does not.
                        if (dist > touchSlop!! * touchSlop!!) {
                            isTapCandidate = false
                        }

                        // 识别滑动方向
                        if (swipingPointer == -1) {
                            // The row under the pointer's current position is used, not the row
                            // under its down point.
                            val view = findChildAt(x.toInt(), y.toInt())
                            val layout =
                                if (view != null) findSwipeLayout(view) else null

                            if (layout != null) {
                                val flags = layout.getSwipeFlags()
                                val horizontal = (flags and swipeFlagLeft) != 0 || (flags and swipeFlagRight) != 0
                                // The swipe is locked when the row swipes horizontally and the
                                // move is past the slop and more horizontal than vertical. With a
                                // slop of 8, dx=12 and dy=5 lock it, while dx=12 and dy=15 do not.
                                if (horizontal && Math.abs(dx) > touchSlop!! && Math.abs(dx) > Math.abs(dy)) {
                                    swipingPointer = id
                                }

                            }
                        } else {
                            // 已经进入滑动状态，锁定手势
                            if (swipingPointer != -1 && swipingPointer != id) {
                                // 清理其他触点（防多点误触）
                                ev.action = MotionEvent.ACTION_CANCEL
                            }

                        }
                    }


                }
                // MOVE returns straight after normal dispatch, skipping the final return below.
                return super.dispatchTouchEvent(ev)
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                val index = ev.actionIndex
                // Records the extra pointer's down point and sets its bit.
                recordTouch(ev.getX(index), ev.getY(index), ev.getPointerId(index))
                // While any menu is open, the second pointer's event is not passed on and false is
                // returned.
                if (getOpenSwipeViews().size > 0) {
                    return false
                }
            }

            MotionEvent.ACTION_POINTER_UP -> {
                // Clears only the lifted pointer's bit and coordinates.
                releasePointer(ev.getPointerId(ev.actionIndex))
                return super.dispatchTouchEvent(ev)
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // All pointer state is cleared when the gesture ends.
                resetPointers()
                // Turning the UP into CANCEL keeps children from treating the menu-closing touch
                // as a click.
                if (isTapCandidate) {
                    ev.action = MotionEvent.ACTION_CANCEL
                    isTapCandidate = false
                }
            }

        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Grows the arrays if needed, stores the down point, and sets the pointer's bit. For example,
     * id 3 adds 1 shl 3 = 8 to the mask.
     */
    fun recordTouch(x: Float, y: Float, pointerId: Int) {
        ensurePointerCapacity(pointerId)
        downX[pointerId] = x
        downY[pointerId] = y
        activePointers = activePointers or (1 shl pointerId) // 位图标记触点存活
    }

    fun isPointerDown(pointerId: Int): Boolean {
        // Infix and binds tighter than !=. With a mask of 5, id 2 gives (5 shr 2) and 1 = 1, which
        // is down, and id 1 gives 2 and 1 = 0, which is up.
        return (activePointers shr pointerId) and 1 != 0
    }

    fun releasePointer(pointerId: Int) {
        // Ids that are not down are ignored.
        if (downX.isEmpty()) return
        if (isPointerDown(pointerId)) {
            downX[pointerId] = 0f
            downY[pointerId] = 0f
            // Clears just this bit; for example, mask 5 with id 0 released becomes 4.
            activePointers = activePointers and (1 shl pointerId).inv()
        }
    }

    /**
     * The arrays keep their size and only their values are zeroed.
     */
    fun resetPointers() {
        if (downX.isEmpty()) return
        downX.fill(0f)
        downY.fill(0f)
        activePointers = 0
    }

    fun closeAllSwipes() {
        // Collects the open rows first and then closes each menu with closeMenu(true).
        val views = getOpenSwipeViews()
        for (v in views) {
            findSwipeLayout(v)?.closeMenu(true)
        }

    }

    /**
     * Checks only the RecyclerView's current children. Each row's SwipeLayout has its private
     * Float field onScreen read by reflection, and a value above 0 counts as open.
     */
    fun getOpenSwipeViews(): List<View> {
        val result = mutableListOf<View>()
        for (i in 0 until swipeContainer!!.childCount) {
            val child = swipeContainer!!.getChildAt(i)
            val swipeLayout = findSwipeLayout(child)
            if (swipeLayout != null) {
                val f: Field = SwipeLayout::class.java.getDeclaredField("onScreen")
                f.isAccessible = true
                val isOpen = f.get(swipeLayout) as Float
                if (isOpen > 0) {
                    result.add(child)
                }
            }
        }
        return result
    }

    /** 递归找到 SwipeLayout */
    fun findSwipeLayout(view: View?): SwipeLayout? {
        // Only the first child is followed at each level, so a SwipeLayout placed as a second or
        // later child is not found. A null view returns null.
        if (view is SwipeLayout) return view
        if (view is ViewGroup) {
            if (view.getChildCount() > 0) {
                return findSwipeLayout(view.getChildAt(0))
            }
        }
        return null
    }
    fun ensurePointerCapacity(pointerId: Int) {
        // copyOf pads the new slots with 0f. For example, size 1 and pointer id 2 grow the arrays
        // to size 3.
        if (downX.size <= pointerId) {
            val newSize = pointerId + 1
            downX = downX.copyOf(newSize)
            downY = downY.copyOf(newSize)
        }

    }

    /** 根据坐标找到所在的 child */
    fun findChildAt(x: Int, y: Int): View? {
        // Returns the first visible child whose hit rect contains the point. getHitRect gives
        // bounds in the parent's coordinates, so x and y are tested in that space.
        for (i in 0 until swipeContainer!!.childCount) {
            val child = swipeContainer!!.getChildAt(i)
            if (child.visibility != View.VISIBLE) continue
            child.getHitRect(hitRect)
            if (hitRect.contains(x, y)) {
                return child
            }
        }
        return null
    }

    @Deprecated("")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        System.out.print("处理二维码扫描结果")
        if (requestCode == REQUEST_CODE) {
            //处理扫描结果
            if (resultCode == Activity.RESULT_OK) {
                handleScanResult(data);
            }
        } else if (requestCode == REQUEST_IMAGE) {
            if (data == null) {
                return;
            }
            getAnalyzeQRCodeResult(data.data);
        }
    }

    override fun onFragmentDataReset(data: Bundle?) {
        super.onFragmentDataReset(data)
        System.out.print("处理二维码扫描结果1")
    }

    /**
     * 处理扫描结果
     */
    fun handleScanResult(data: Intent?) {
        // result_type 1 searches with result_data, and 2 shows a parse error toast. Missing extras
        // or any other type do nothing.
        val bundle = data?.extras ?: return
        if (bundle.getInt("result_type") == 1) {
            searchByQrCode(bundle.getString("result_data").toString())
        } else if (bundle.getInt("result_type") == 2) {
            XToastUtils.e("解析二维码失败",1)
        }
    }
    /**
     * 从相册中选择获取分析的二维码结果
     */
    fun getAnalyzeQRCodeResult(uri: Uri?) {
        val path = PathUtils.g(context, uri)
        XQRCode.a(path, object : QRCodeAnalyzeUtils.AnalyzeCallback {
            // A decoded image goes through the same search as a camera scan, and a failed decode
            // shows an error toast.
            override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
                searchByQrCode(result)
            }

            override fun onAnalyzeFailed() {
                XToastUtils.e("解析二维码失败",1)
            }
        })
    }


    /**
     * Routes page results by request code: 100 reloads the list, 102 and 103 apply a customer name
     * and reopen the storage or SN dialog, 104 and 105 add a color or size and reopen the
     * specification dialog, and 106 applies a new count. Null data and code 200 are ignored.
     */
    @SuppressLint("ResourceAsColor")
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (data == null || requestCode == 200) {
            return;
        }
        val bundle = data.extras
        when (requestCode) {
            100 -> {
                loadLocalData()
            }
            101 -> {
                bundle?.getString("supplierName")
            }
            102 -> {
                // An empty customer name keeps the previous one, and the dialog still reopens.
                var customName = bundle?.getString("customerName") ?: ""
                if (customName.isNotEmpty()) {
                    currentModel?.customerName = customName
                }
                if (selectedModel != null) {
                    storageDialog = StorageDialogFragment(this,getCardListener(), selectedModel, currentModel,true)
                    storageDialog!!.show(this.parentFragmentManager, "tag")
                }
            }
            103 -> {
                var customName = bundle?.getString("customerName") ?: ""
                if (customName.isNotEmpty()) {
                    currentModel?.customerName = customName
                }
                if (snModel != null) {
                    snDialog = SNStorageDialogFragment(this, getSnCardListener(), snModel, currentModel, true)
                    snDialog!!.show(parentFragmentManager, "snStorage")
                }
            }
            104 -> {
                // The color is added only once. A null list is replaced by a one-item list, and
                // the dialog reopens in mode 0 with the current lists.
                var color = bundle?.getString("color") ?: ""
                if (color.isNotEmpty()) {
                    if (colorList == null) {
                        this.colorList = mutableListOf<String>(color)
                    } else if(colorList?.contains(color) == false) {
                        (this.colorList as MutableList<String>).add(color)
                    }
                }
                val dialog: DialogFragment = CustomChooseSpecificationDialogFragment(this@ExWarehouseFragment, 0, goodsParamsList, this.colorList, this.sizeList)
                dialog!!.show(parentFragmentManager, "choose_specification_dialog")
            }
            105 -> {
                var size = bundle?.getString("size") ?: ""
                if (size.isNotEmpty()) {
                    if (this.sizeList == null) {
                        this.sizeList = mutableListOf<String>(size)
                    } else if(this.sizeList?.contains(size) == false) {
                        (this.sizeList as MutableList<String>).add(size)
                    }
                }
                val dialog: DialogFragment = CustomChooseSpecificationDialogFragment(this@ExWarehouseFragment, 0, goodsParamsList,this.colorList, this.sizeList)
                dialog!!.show(parentFragmentManager, "choose_specification_dialog")
            }
            106 -> {
                // A missing newCountStr becomes "0" and is written, while an empty string leaves
                // the count unchanged.
                var countStr = bundle?.getString("newCountStr") ?: "0"
                if (countStr.isNotEmpty()) {
                    currentModel?.goodsCount = countStr
                }
                if (this.selectedModel != null) {
                    // Passes the result's parcelable list, or an empty list when there is none.
                    storageDialog = StorageDialogFragment(this,getCardListener(), selectedModel, currentModel, true,"",
                        bundle?.getParcelableArrayList("parcelableList") ?: ArrayList())
                    storageDialog!!.show(this.parentFragmentManager, "tag")
                }
            }
        }
    }

    /**
     * Each start reloads the list on a new thread and requests database data.
     */
    override fun onStart() {
        super.onStart()
        thread { loadLocalData() }
        PublicMethod.wtRequestDBData(activity as AppCompatActivity)
    }

}
