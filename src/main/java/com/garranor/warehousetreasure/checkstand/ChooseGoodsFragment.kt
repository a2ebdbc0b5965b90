/*
 * Shows in-stock goods as a linked category list and goods list, built from the local SQLite
 * storage table, and lets the user pick goods for checkout; the picks go back as a parcelable list
 * when confirmed. loadGoodsFromDb runs on worker threads and rebuilds groupedItems, then posts a
 * message to refreshHandler, which re-initialises the linkage view on the main thread. Tapping a
 * row or scanning a QR code opens StorageDialogFragment or SNStorageDialogFragment. Their
 * callbacks may open other pages, and onFragmentResult then reopens the dialog, so currentModel,
 * pendingModel, qrModel and the color and size lists hold state across those trips.
 * dispatchTouchEvent tracks pointers in a bitmask so it can close open swipe menus and let only
 * one finger swipe a row.
 */
package com.garranor.warehousetreasure.checkstand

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
import com.garranor.warehousetreasure.databinding.FragmentChooseGoodsBinding
import com.garranor.warehousetreasure.dialog.CustomChooseSpecificationDialogFragment
import com.garranor.warehousetreasure.dialog.SNStorageDialogFragment
import com.garranor.warehousetreasure.dialog.StorageDialogFragment
import com.garranor.warehousetreasure.freshgoods.FreshGoodsFragment
import com.garranor.warehousetreasure.freshgoods.FreshGoodsOutFragment
import com.garranor.warehousetreasure.freshgoods.FreshGoodsStorageModel
import com.garranor.warehousetreasure.goodshdimg.GoodsHDImgFragment
import com.garranor.warehousetreasure.goodsparams.GoodsParamsColorFragment
import com.garranor.warehousetreasure.goodsparams.GoodsParamsSizeFragment
import com.garranor.warehousetreasure.salerelationship.CustomerFragment
import com.garranor.warehousetreasure.statistics.StatisticsDetailFragment
import com.garranor.warehousetreasure.storage.ChooseGoodsParamsModel
import com.garranor.warehousetreasure.storage.StorageModel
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
import com.xuexiang.xui.utils.StatusBarUtils
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xutil.app.PathUtils
import java.lang.reflect.Field
import java.math.BigDecimal
import kotlin.collections.ArrayList
import kotlin.concurrent.thread
import kotlin.reflect.KMutableProperty
import kotlin.reflect.full.memberProperties

/**
 * The fragment implements both dialog listener interfaces and both linkage adapter listener
 * interfaces itself, and initViews stores this in listener through listener3, so dialogs and
 * adapter configs call back into this same instance.
 */
@Page(name = "选择商品")

class ChooseGoodsFragment : BaseFragment<FragmentChooseGoodsBinding>(), CustomLinkagePrimaryAdapterConfig.OnPrimaryItemClickListener, CustomLinkageSecondaryAdapterConfig.OnSecondaryItemClickListener, StorageDialogFragment.CardDialogListener , SNStorageDialogFragment.CardDialogListener,
    CustomChooseSpecificationDialogFragment.SpecificationDialogListener {

    /**
     * Holds the last non-SN storage dialog shown, so the database-update callback in initViews can
     * dismiss it before reloading.
     */
    private var storageDialog: StorageDialogFragment? = null

    /**
     * Passing false for attachToParent leaves attaching the root view to the fragment machinery.
     */
    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup,
    ): FragmentChooseGoodsBinding {
        return FragmentChooseGoodsBinding.inflate(inflater, container, false)
    }

    /**
     * All four are set to this in initViews, and refreshHandler and the dialog-opening methods
     * read them, so nothing that uses them may run before initViews.
     */
    lateinit var listener: StorageDialogFragment.CardDialogListener
    lateinit var listener1: SNStorageDialogFragment.CardDialogListener
    lateinit var listener2: CustomLinkagePrimaryAdapterConfig.OnPrimaryItemClickListener
    lateinit var listener3: CustomLinkageSecondaryAdapterConfig.OnSecondaryItemClickListener

    /**
     * Created in initViews for the database "FMDB.db" at version 3; the loaders dereference it
     * with !!, so they need initViews to have run with a context.
     */
    private var dbHelper: MyDatabaseHelper? = null

    /**
     * A confirmed dialog reloads the whole list on the calling thread; loadGoodsFromDb then posts
     * the UI refresh itself.
     */
    override fun onStorageConfirmed(StorageModel: StorageModel?) {
        loadGoodsFromDb()
    }
    /**
     * Taken by reflection in initViews; every swipe helper below reads it with !!, so they require
     * that lookup to have succeeded.
     */
    var secondaryRecyclerView:RecyclerView?=null
    /**
     * System touch slop in pixels, or null without a context; the MOVE branch compares squared
     * distance against its square, so no square root is needed.
     */
    var touchSlop:Int?=null

    /**
     * currentModel carries the values being edited into the dialogs, and pendingModel is the stock
     * row the user picked; both survive trips to other pages and are read again in
     * onFragmentResult.
     */
    private var currentModel: StorageModel? = null
    private var pendingModel: StorageModel? = null
    /**
     * The pendingModel parameter shadows the field: the distinct colors and sizes come from the
     * parameter, while showSpecificationDialog later reads the field. For example, params (red,S),
     * (red,M) and ("",L) give colorList [red] and sizeList [S, M, L].
     */
    override fun onStockInRequested(currentModel: StorageModel?, pendingModel: StorageModel?) {
        this.currentModel = currentModel
        // Clearing first stops colors and sizes of a previous goods from leaking into this one;
        // the list objects themselves are kept.
        colorList?.clear()
        sizeList?.clear()
        var goodsParamsList =pendingModel?.goodsParamsArr
        if (goodsParamsList != null && goodsParamsList.isNotEmpty()) {
            for (goodsParams in goodsParamsList){
                goodsParams.colorParams?.let {
                    // The contains check keeps each list free of duplicates, in order of first
                    // appearance, and skips empty strings.
                    if (it.isNotEmpty() && colorList != null && !colorList!!.contains(it)) {
                        colorList!!.add(it)
                    }
                }
                goodsParams.sizeParams?.let {
                    if (it.isNotEmpty() && sizeList != null && !sizeList!!.contains(it)) {
                        sizeList!!.add(it)
                    }
                }
            }
        }
        showSpecificationDialog()
    }


    /**
     * The stock row matched by an SN scan, kept so the 103 result branch can reopen
     * SNStorageDialogFragment with it.
     */
    private var qrModel: StorageModel? = null
    override fun showGoodsImage(currentModel: StorageModel?, it: ImageView) {
    }

    /**
     * Last SN dialog shown, dismissed by the database-update callback in initViews.
     */
    private var snDialog: SNStorageDialogFragment? = null


    /**
     * Only currentModel is stored here; the 106 branch of onFragmentResult later reads
     * "newCountStr" and "parcelableList" and reopens the storage dialog with the field
     * pendingModel.
     */
    override fun onStockOutRequested(pendingModel: StorageModel?, currentModel: StorageModel?) {
        this.currentModel = currentModel
        PageOption.z(FreshGoodsOutFragment::class.java).x(106)
            .s("goodsName", pendingModel?.goodsName).j(this)
    }

    /**
     * The dialog's in-progress lists are parked in fields before leaving, so the 105 result branch
     * can add the new size and reopen the specification dialog with the same lists; the casts do
     * not change the types.
     */
    override fun onAddSize(goodsParamsArr: MutableList<ChooseGoodsParamsModel>?, colorArr: MutableList<String>?, sizeArr: MutableList<String>?) {
        colorList = colorArr as MutableList<String>?
        sizeList = sizeArr as MutableList<String>?
        goodsParamsList = goodsParamsArr as MutableList<ChooseGoodsParamsModel>?
        PageOption.z(GoodsParamsSizeFragment::class.java).x(105).j(this)
    }

    /**
     * Both this and onStorageSaved open CustomerFragment; the 102 branch reopens the normal
     * storage dialog and the 103 branch reopens the SN dialog with the chosen customer name.
     */
    override fun onGoodsEdited(model: StorageModel?) {
        currentModel = model
        PageOption.z(CustomerFragment::class.java).x(102).j(this)
    }

    override fun onStorageSaved(model: StorageModel?) {
        currentModel = model
        PageOption.z(CustomerFragment::class.java).x(103).j(this)
    }

    override fun resetModel(model: StorageModel) {
    }

    override fun onFreshStockRequested(storageModel: StorageModel?, model: StorageModel?) {
    }

    /**
     * A single Rect reused by findChildAt, so no Rect is allocated for each touch event.
     */
    private val hitRect = Rect()
    /**
     * Opens StatisticsDetailFragment with the row's StorageModel under "sModel"; a null item does
     * nothing.
     */
    override fun onSecondaryItemSwipeEdit(
        holder: LinkageSecondaryViewHolder?,
        view: ViewGroup?,
        item: BaseGroupedItem<CustomGroupedItem.ItemInfo>?,
    ) {
        if (item != null) {
            openNewPage(
                StatisticsDetailFragment::class.java,
                "sModel",
                item.info.storageModel
            )
        }
    }

    /**
     * Synchronized because onStart's worker thread, the initViews update callback and main-thread
     * callbacks can all call it. For each kind from PublicMethod.getLocalGoodsKind it reads the
     * rows of that kind with a count above zero, adds a header item and then one item per row;
     * kinds with no rows get no header. It then closes the helper and posts refreshWhat, so the
     * view is touched only on the main thread.
     */
    @Synchronized
    @SuppressLint("Range")
    private fun loadGoodsFromDb() {
        // Replaced rather than cleared, so each load starts from an empty list.
        groupedItems = mutableListOf()
        val  db = dbHelper?.writableDatabase
        // Adding missing columns first ensures every "BG_" + property column exists; otherwise
        // getColumnIndex would return -1 and getString would throw.
        val tableName = WTDataUtils.getStorageTableName(dbHelper!!,db!!)
        WTDataUtils.addMissingColumns(dbHelper!!,db, tableName, WTDataUtils.getGoodsColumns())
        // Each mutable StorageModel property maps to the column "BG_" followed by its name.
        val propertys = StorageModel::class.memberProperties.filterIsInstance<KMutableProperty<*>>()
        for (goodsType in PublicMethod.getLocalGoodsKind()) {
            // Adding 0 makes SQLite order by numeric value: stored counts "10" and "9" come out 10
            // then 9, while plain text ordering would put "9" first.
            val cursor = db.query(WTDataUtils.getStorageTableName(dbHelper!!,db),null,"BG_goodsKind = ? AND BG_goodsCount > 0",arrayOf(goodsType),null,null,"(BG_goodsCount + 0) desc")
            val tempArr = mutableListOf<StorageModel>()
            if (cursor.moveToFirst()) { //游标移动到第一行
                do {
                    val storageModel = StorageModel()
                    for (property in propertys) {
                        // A NULL column becomes "", so every String property is set to a non-null
                        // value.
                        val propertyString = cursor.getString(cursor.getColumnIndex("BG_${property.name}")) ?: ""
                        when (property.name){
                            "goodsParamsArr" -> {
                                if(propertyString != ""){
                                    val gson = Gson()
                                    val goodsParams = gson.fromJson<List<Map<String, String>>>(
                                        propertyString,
                                        object : TypeToken<List<Map<String, String>>>() {}.type

                                    )
                                    val paramsArr = mutableListOf<ChooseGoodsParamsModel>()
                                    for (item in goodsParams){
                                        val itemData = gson.fromJson(item.values.first(), ChooseGoodsParamsModel::class.java)
                                        paramsArr.add(itemData)
                                    }
                                    property.setter.call(storageModel,paramsArr)
                                }
                            }
                            else -> property.setter.call(storageModel,propertyString)
                        }
                    }
                    tempArr.add(storageModel)
                } while (cursor.moveToNext())
            }
            // A header is CustomGroupedItem(true, kind, ""); a missing count or first unit is
            // shown as "".
            if(tempArr.size>0){
                groupedItems.add(CustomGroupedItem(true, goodsType, ""))
                for (model in tempArr){
                    val itemInfo =
                        CustomGroupedItem.ItemInfo(
                            model.goodsName, model.goodsKind, "",
                            model.goodsCount ?: "",
                            model.firstUnit ?: "",
                            model
                        )
                    groupedItems.add(
                        CustomGroupedItem(
                            itemInfo
                        )
                    )
                }
            }
            // Closed after each kind, because a new cursor is opened for every kind.
            cursor.close()
        }
        // Closing the helper means the next getWritableDatabase call opens the database again.
        dbHelper?.close()
        // The message goes through the main-looper handler because this method normally runs on a
        // worker thread started by onStart.
        val message = Message()
        message.what = refreshWhat
        refreshHandler.sendMessage(message)
    }

    /**
     * Matches the scanned text against stored QR codes and acts only on the first row found. A
     * non-empty goodsSinglePrice marks SN goods: a fresh model holding the QR code, sale price and
     * SN tag goes to SNStorageDialogFragment. Fresh goods are refused, and other goods open
     * StorageDialogFragment with an empty current model. If nothing matches, an error toast is
     * shown.
     */
    @SuppressLint("Range", "Recycle")
    private fun searchGoodsByQrCode(result:String) {
        val searchArr = mutableListOf<StorageModel>()
        val db = dbHelper?.writableDatabase
        val propertys = StorageModel::class.memberProperties.filterIsInstance<KMutableProperty<*>>()
        val tableName = WTDataUtils.getStorageTableName(dbHelper!!,db!!)
        WTDataUtils.addMissingColumns(dbHelper!!,db, tableName, WTDataUtils.getGoodsColumns())
        // The surrounding % signs match any code that contains the scanned text; scanning 123 also
        // finds a stored A1234.
        val cursor = db.rawQuery("SELECT * FROM '" + WTDataUtils.getStorageTableName(dbHelper!!,db) + "' WHERE BG_goodsQRCode LIKE ?", arrayOf("%$result%"))
        if (cursor.moveToFirst()) { //游标移动到第一行
            do {
                val storageModel = StorageModel()
                for (property in propertys) {
                    val propertyString = cursor.getString(cursor.getColumnIndex("BG_${property.name}")) ?: ""
                    when (property.name){
                        "goodsParamsArr" -> {
                            if(propertyString != ""){
                                val gson = Gson()
                                val goodsParams = gson.fromJson<List<Map<String, String>>>(
                                    propertyString,
                                    object : TypeToken<List<Map<String, String>>>() {}.type

                                )
                                val paramsArr = mutableListOf<ChooseGoodsParamsModel>()
                                for (item in goodsParams){
                                    val itemData = gson.fromJson(item.values.first(), ChooseGoodsParamsModel::class.java)
                                    paramsArr.add(itemData)
                                }
                                property.setter.call(storageModel,paramsArr)
                            }
                        }
                        else -> property.setter.call(storageModel,propertyString)
                    }
                }
                searchArr.add(storageModel)
            } while (cursor.moveToNext())
        }
        cursor.close()

        if(searchArr.size>0){
            val model = searchArr.first()
            // This is the same SN marker that onSecondaryItemStorageClick uses to refuse SN goods.
            if (model.goodsSinglePrice != ""){
                qrModel = model
                // Built fresh rather than copied from the stored row, so the SN dialog starts with
                // only the QR code, the sale price and the tag.
                val qrCodeModel = StorageModel()
                qrCodeModel.goodsQRCode = result
                currentModel = qrCodeModel
                currentModel?.salePrice = model.salePrice
                val  snDB = dbHelper?.writableDatabase!!
                // The SN table lookup matches the scanned text exactly, unlike the LIKE search
                // above.
                val snCursor = snDB.query(WTDataUtils.getSnGoodsInfoTableName(dbHelper!!,snDB), null, "BG_snCode = ?",arrayOf(result),null,null,null)
                // If several SN rows match, the loop leaves the tag of the last one.
                if (snCursor.moveToFirst()) { //游标移动到第一行
                    do {
                        val tag = snCursor.getString(snCursor.getColumnIndex("BG_goodsTag")) ?: ""
                        currentModel?.run {
                            this.goodsTag = tag
                        }
                    } while (snCursor.moveToNext())
                }
                snCursor.close()
                snDialog = SNStorageDialogFragment(this@ChooseGoodsFragment, listener1, qrModel, currentModel, true)
                snDialog?.show(this.parentFragmentManager, "snStorage")
            }else{
                if (model.isFreshGoodsModel == "yes"){
                    XToastUtils.d("保质期商品暂不支持出库~")
                    return
                }else{
                    pendingModel = model
                    // The dialog gets the matched row as pending and an empty StorageModel as
                    // current, with confirmFlag set as in the other openings.
                    storageDialog = StorageDialogFragment(this@ChooseGoodsFragment, listener, pendingModel, StorageModel(), true).also { it.confirmFlag = true }
                    storageDialog?.show(this@ChooseGoodsFragment.parentFragmentManager, "qr_alert")
                }
            }
        }else{
            XToastUtils.e("库中暂无编号为:"+result+"的商品。", 1)
        }
        dbHelper?.close()
    }


    /**
     * Sets up the database helper, the linkage view, the listeners, the search and scan buttons,
     * the swipe-closing scroll listener, any earlier selection and the confirm button. The
     * database-check callback dismisses both dialogs before reloading on a worker thread, so no
     * dialog stays open over data that has just changed.
     */
    override fun initViews() {
        StatusBarUtils.h(Z(), false, 0)
        dbHelper = context?.let { MyDatabaseHelper(it, "FMDB.db", 3) }
        binding?.linkage?.setPercent(0.2f)
        binding?.linkage?.setScrollSmoothly(false)
        PublicMethod.wtCheckDBData(Z() as AppCompatActivity) { dbIsUpdate ->
            if (dbIsUpdate){
                storageDialog?.dismiss()
                snDialog?.dismiss()
                thread { loadGoodsFromDb() }
            }
        }
        // 对话框接口
        listener = this
        listener1 = this
        listener2 = this
        listener3 = this

        // The search page is opened with "isExWarehouse" true; the 100 branch of onFragmentResult
        // reloads the list.
        binding?.searchGoods?.setOnClickListener(object: CustomClickListener {
            override fun onDebouncedClick(v: View) {
                PageOption.z(CustomStorageSearchFragment::class.java).x(100).k("isExWarehouse", true)
                    .j(this@ChooseGoodsFragment)
            }
        })

        // The capture activity's result comes back through onActivityResult under REQUEST_CODE.
        binding?.scanGoodsQr?.setOnClickListener(object: CustomClickListener {
            override fun onDebouncedClick(v: View) {
                CustomCaptureActivity.startCaptureForResult(this@ChooseGoodsFragment, REQUEST_CODE, R.style.XQRCodeTheme_Custom)
            }
        })

        touchSlop = context?.let { ViewConfiguration.get(it).scaledTouchSlop }
        val linkageView = binding?.linkage
        // getDeclaredField only sees fields declared on the linkage view's own runtime class, and
        // the cast throws if the field is missing or null, so this ties initViews to that class's
        // private "mRvSecondary".
        val getSecondaryRecyclerViewField: Field? = linkageView?.javaClass?.getDeclaredField("mRvSecondary")
        getSecondaryRecyclerViewField?.isAccessible = true
        secondaryRecyclerView = getSecondaryRecyclerViewField?.get(linkageView) as RecyclerView
        // Any change of scroll state closes every open swipe menu, so no row keeps its menu open
        // while the list moves.
        secondaryRecyclerView!!.addOnScrollListener(object :
            RecyclerView.OnScrollListener(){
            @SuppressLint("ResourceAsColor")
            override fun onScrollStateChanged(recyclerView:RecyclerView, newState:Int){
                super.onScrollStateChanged(recyclerView,newState)
                closeAllSwipeMenus()
            }
        })

        // An earlier selection passed in as "oldCheckList" is restored; elements that are not
        // CheckOutGoodsInfoModel are dropped, and an empty array leaves checkedGoods empty.
        val argument = arguments
        if (argument != null) {
            val parcelableArr = argument.getParcelableArray("oldCheckList")
            if (parcelableArr != null && parcelableArr.isNotEmpty()) {
               val checkList = mutableListOf<CheckOutGoodsInfoModel>()
               for (item in parcelableArr) {
                   if (item is CheckOutGoodsInfoModel) {
                       checkList.add(item)
                   }
               }
                checkedGoods = checkList.toMutableList()
                binding?.checkTotal?.text = "已选择:"+checkedGoods.size+"类"
            }
        }

        // Copies checkedGoods into an ArrayList under "checkOutParcelList", sets it as the
        // fragment result with code 500 and leaves the page.
        binding?.confirmButton?.setOnClickListener { view ->
            val intent = Intent()
            val checkOutGoodsInfoModelArr = mutableListOf<CheckOutGoodsInfoModel>()
            for (model in checkedGoods) {
                checkOutGoodsInfoModelArr.add(model)
            }
            val parcelableArrayList = ArrayList<CheckOutGoodsInfoModel>(checkOutGoodsInfoModelArr)
            intent.putParcelableArrayListExtra("checkOutParcelList", parcelableArrayList)
            setFragmentResult(500, intent)
            popToBack()
        }
    }

    /**
     * groupedItems is rebuilt by loadGoodsFromDb and read by refreshHandler. checkedGoods holds
     * the confirmed checkouts, matched by goodsName to stop a goods being picked twice.
     */
    private var groupedItems:MutableList<CustomGroupedItem> = mutableListOf()
    private var checkedGoods:MutableList<CheckOutGoodsInfoModel> = mutableListOf()

    /**
     * REQUEST_CODE and analyzeRequestCode are the two request codes that onActivityResult handles.
     */
    val REQUEST_CODE = 111
    val analyzeRequestCode = 112
    val pickImageRequestCode = 113

    /* 刷新UI的标识 */
    val refreshWhat: Int = 2

    /**
     * Runs on the main looper. It hides the linkage view when there are no kinds or no items. When
     * there are items, it builds new primary and secondary adapter configs and re-initialises the
     * view on every refresh.
     */
    private val refreshHandler = object : Handler(Looper.getMainLooper()){
        override fun handleMessage(msg: Message) {
            if (msg.what == refreshWhat){
                if (PublicMethod.getLocalGoodsKind().isEmpty() || getGroupedItems().isEmpty()) {
                    binding?.linkage?.visibility = View.GONE
                }else{
                    binding?.linkage?.visibility = View.VISIBLE
                }
                if (binding?.linkage != null && getGroupedItems().size > 0) {
                    binding?.linkage?.init(
                        getGroupedItems(), CustomLinkagePrimaryAdapterConfig(listener2).setItemClickListener(listener2),
                        CustomLinkageSecondaryAdapterConfig(listener3,true,true).setItemClickListener(
                            listener3)
                    )
                }
            }
        }
    }
    
    /**
     * A tap on a category only shows a snackbar with its title.
     */
    override fun onPrimaryItemClick(
        holder: LinkagePrimaryViewHolder?,
        view: View?,
        title: String?,
    ) {
        SnackbarUtils.a(view, title).d()
    }

    /**
     * Asks for a database sync first. It then refuses SN goods, goods with specifications, fresh
     * goods and goods already in checkedGoods, showing a toast for each. A row without a
     * storageModel is also refused as SN, because null != "" is true. Otherwise it opens the
     * storage dialog with the row as pendingModel and an empty current model.
     */
    @SingleClick
    override fun onSecondaryItemStorageClick(
        holder: LinkageSecondaryViewHolder?,
        view: ViewGroup?,
        item: BaseGroupedItem<CustomGroupedItem.ItemInfo>?,
    ) {
        PublicMethod.wtRequestDBData(Z() as AppCompatActivity)
        if (item != null) {
            if (item.info.storageModel?.goodsSinglePrice != ""){
                XToastUtils.e("暂不支持SN商品", 1)
                return
            }
            if (item.info.storageModel?.goodsParamsArr?.isNotEmpty() == true){
                XToastUtils.e("暂不支持规格商品", 1)
                return
            }
            if (item.info.storageModel?.isFreshGoodsModel == "yes"){
                XToastUtils.e("暂不支持生鲜商品", 1)
                return
            }
            // 判断是否包含该商品
            for (model in checkedGoods) {
                if (item.info.storageModel?.goodsName == model.goodsName){
                    XToastUtils.e("已选择该商品,返回直接编辑", 1)
                    return
                }
            }
            pendingModel = item.info.storageModel
            storageDialog = StorageDialogFragment(this@ChooseGoodsFragment, listener, pendingModel, StorageModel(), true).also { it.confirmFlag = true }
            storageDialog?.show(this@ChooseGoodsFragment.parentFragmentManager, "tag")
        }

    }


    override fun onSecondaryItemAddClick(
        holder: LinkageSecondaryViewHolder?,
        view: ViewGroup?,
        item: BaseGroupedItem<CustomGroupedItem.ItemInfo>?,
    ) {
    }

    /**
     * The image name is goodsKind followed by goodsName, for example "Drinks" and "Cola" give
     * "DrinksCola"; Kotlin's nullable string plus turns a missing value into the text "null".
     */
    override fun onSecondaryItemImageClick(
        holder: LinkageSecondaryViewHolder?,
        view: ViewGroup?,
        item: BaseGroupedItem<CustomGroupedItem.ItemInfo>?,
    ) {
        openNewPage(GoodsHDImgFragment::class.java,"imageName",item?.info?.storageModel?.goodsKind+item?.info?.storageModel?.goodsName)
    }

    /**
     * Grows both arrays to pointerId + 1 slots, and copyOf pads them with 0f; pointer id 3 on a
     * one-slot array gives four slots.
     */
    private fun ensurePointerCapacity(pointerId: Int) {
        val needed = pointerId + 1
        if (downXs.size < needed) {
            downXs = downXs.copyOf(needed)
            downYs = downYs.copyOf(needed)
        }
    }

    private fun isPointerTracked(pointerId: Int): Boolean {
        return isPointerActive(pointerId)
    }

    /**
     * downXs and downYs are indexed by pointer id. Bit n of activePointerMask is set while pointer
     * n is down. swipePointerId is the pointer that claimed a horizontal swipe, or -1 if none has.
     */
    private var downXs = FloatArray(1)
    private var downYs = FloatArray(1)
    private var hasMoved = false
    private var activePointerMask = 0 // 使用位掩码记录活跃指针
    private var swipePointerId = -1
    /**
     * These bits are tested against SwipeLayout.swipeFlags; a row counts as swipeable when either
     * bit is set.
     */
    private val swipeLeftFlag = 1
    private val swipeRightFlag = 2
    /**
     * Scoped to the activity, so fragments of the same activity share one instance; it is created
     * on first access.
     */
    private val uploadViewModel: UploadViewModel by lazy { ViewModelProvider(requireActivity()).get(
        UploadViewModel::class.java) }
    override fun onCancelled2() {
    }

    override fun onCancelled() {
    }

    override fun onCancelled(StorageDialog: DialogFragment, str: String?) {
    }

    /**
     * Records where the pointer went down and sets its bit; pointer id 2 ORs 4 into the mask.
     */
    private fun trackPointer(x: Float, y: Float, pointerId: Int) {
        ensurePointerCapacity(pointerId)
        downXs[pointerId] = x
        downYs[pointerId] = y
        activePointerMask = activePointerMask or (1 shl pointerId)
    }

    /**
     * Clears all coordinates and the mask but keeps the array size, so later pointer ids need no
     * regrowth.
     */
    private fun resetPointers() {
        if (downXs.isEmpty()) return
        downXs.fill(0f)
        downYs.fill(0f)
        activePointerMask = 0
    }

    /**
     * Only pointers whose bit is set are cleared; releasing id 2 from mask 0b101 leaves 0b001.
     */
    private fun releasePointer(pointerId: Int) {
        if (downXs.isNotEmpty() && isPointerActive(pointerId)) {
            downXs[pointerId] = 0f
            downYs[pointerId] = 0f
            activePointerMask = activePointerMask and (1 shl pointerId).inv()
        }
    }

    /**
     * Infix and binds more tightly than !=, so this tests the masked bit rather than comparing
     * first.
     */
    private fun isPointerActive(pointerId: Int): Boolean {
        return activePointerMask and (1 shl pointerId) != 0
    }

    /**
     * On DOWN it resets the swipe owner, records pointer 0 and closes any open swipe row other
     * than the one under the finger. It then marks hasMoved, so the matching UP is dispatched as
     * CANCEL and closing a menu does not also click a row. On MOVE the first tracked pointer that
     * drags a swipeable row horizontally claims the swipe, and moves from other pointers are
     * turned into CANCEL. A second finger is not passed on while a menu is open.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                swipePointerId = -1
                val pointerId = ev.getPointerId(0)
                trackPointer(ev.x, ev.y, pointerId)
                val touchView = findChildAt(ev.x.toInt(),ev.y.toInt())
                // 检查是否有其他已打开的SwipeLayout
                val openViews = getOpenSwipeLayouts()
                openViews.forEach {
                    // 如果当前触摸点不在已打开的SwipeLayout区域内，则关闭它
                    if (touchView != null) {
                        // Both sides resolve to SwipeLayout instances, and only a different
                        // instance from the one under the finger is closed.
                        if (  dismissSwipeLayout(it)
                            !=   dismissSwipeLayout(touchView)
                        ) {
                            dismissSwipeLayout(it)?.closeMenu(true)
                            hasMoved = true
                        }
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                resetPointers()
                if (hasMoved) {
                    // Rewriting the action before the final super call makes children receive a
                    // cancel instead of a click.
                    ev.action = MotionEvent.ACTION_CANCEL
                    hasMoved = false
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (downXs.isNotEmpty()) {
                    for (i in 0 until ev.pointerCount) {
                        val pointerId = ev.getPointerId(i)
                        if (!isPointerTracked(pointerId)) continue
                        val currentX = ev.getX(i)
                        val currentY = ev.getY(i)
                        val deltaX = currentX - downXs[pointerId]
                        val deltaY = currentY - downYs[pointerId]
                        // 移动阈值检测
                        if (deltaX * deltaX + deltaY * deltaY > touchSlop!! * touchSlop!!) {
                            hasMoved = false
                        }
                        // 多点触控处理逻辑
                        if (swipePointerId == -1) {
                            val view  = findChildAt(currentX.toInt(),currentY.toInt())
                            // 检查触摸点是否在SwipeLayout上并且有滑动标志
                            if (view != null) {
                            if  (dismissSwipeLayout(view) != null) {
                                val swipeFlags =  dismissSwipeLayout(view)?.swipeFlags ?: 0
                                if ((swipeFlags and (swipeLeftFlag or swipeRightFlag)) != 0) {
                                    // 检查是否是水平滑动
                                    if (Math.abs(deltaX) > touchSlop!! && Math.abs(deltaX) > Math.abs(deltaY)) {
                                        swipePointerId = pointerId
                                    }
                                }
                            }
                        }
                        } else if (swipePointerId != pointerId) {
                            // 如果当前指针不是滑动指针，则取消事件
                            ev.action = MotionEvent.ACTION_CANCEL
                        }
                    }
                }
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                val index = ev.actionIndex
                val pointerId = ev.getPointerId(index)
                trackPointer(ev.getX(index), ev.getY(index), pointerId)
                // 检查是否已经有滑动菜单打开
                val openViews = getOpenSwipeLayouts()
                if (openViews.isNotEmpty()) {
                    // Returning false without calling super means no child sees the new finger
                    // while a menu is open.
                    return false // 已有一个滑动菜单打开，新的手指触摸不触发滑动列表可移动
                }
                return super.dispatchTouchEvent(ev)
            }
            MotionEvent.ACTION_POINTER_UP -> {
                val index = ev.actionIndex
                val pointerId = ev.getPointerId(index)
                releasePointer(pointerId)
                return super.dispatchTouchEvent(ev)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Calls closeMenu(true) on the SwipeLayout of every open row; the scroll listener in initViews
     * uses it.
     */
    fun closeAllSwipeMenus() {
        // 关闭所有已打开的SwipeLayout
        val openViews = getOpenSwipeLayouts()
        openViews.forEach {
            dismissSwipeLayout(it)?.closeMenu(true)
        }
    }

    // 获取当前打开的SwipeLayout视图
    private fun getOpenSwipeLayouts(): List<View> {
        val openViews = mutableListOf<View>()
        for (i in 0 until secondaryRecyclerView!!.childCount) {
            val child = secondaryRecyclerView!!.getChildAt(i)
            val swipeLayout = dismissSwipeLayout(child)
            if (swipeLayout != null) {
                // 检查是否处于打开状态
                val onScreenField =
                    SwipeLayout::class.java.getDeclaredField("onScreen").apply { isAccessible = true }
                val onScreenPercent = onScreenField.get(swipeLayout) as Float
                if (onScreenPercent > 0) {
                    openViews.add(child)
                }
            }
        }
        return openViews
    }

    // 查找包含该坐标的可见子视图
    private fun findChildAt(x: Int, y: Int): View? {
        for (i in 0 until secondaryRecyclerView!!.childCount) {
            val child = secondaryRecyclerView!!.getChildAt(i)
            if (child.visibility == View.VISIBLE) {
                child.getHitRect(hitRect)
                if (hitRect.contains(x, y)) {
                    return child
                }
            }
        }
        return null
    }


    /**
     * Only looks up and never closes anything: it follows the chain of first children until it
     * finds a SwipeLayout. A FrameLayout holding a LinearLayout that holds a SwipeLayout resolves
     * to the SwipeLayout, while a SwipeLayout that is a second child is not found.
     */
    private fun dismissSwipeLayout(view: View): SwipeLayout? {
        if (view is SwipeLayout) {
            return view
        } else if (view is ViewGroup) {
            // 如果是ViewGroup，递归查找第一个子元素
            if (view.childCount > 0) {
                return dismissSwipeLayout(view.getChildAt(0))
            }
        }
        return null
    }

    /**
     * Returns the live list itself, so the handler always sees the latest assignment of
     * groupedItems.
     */
    private fun getGroupedItems(): List<CustomGroupedItem>{
        return groupedItems
    }

    /**
     * Works like onAddSize, but the 104 branch receives a color instead of a size.
     */
    override fun onAddColor(goodsParamsArr: MutableList<ChooseGoodsParamsModel>?, colorArr:MutableList<String>?, sizeArr: MutableList<String>?) {
        colorList = colorArr as MutableList<String>?
        sizeList = sizeArr as MutableList<String>?
        goodsParamsList = goodsParamsArr as MutableList<ChooseGoodsParamsModel>?
        PageOption.z(GoodsParamsColorFragment::class.java).x(104).j(this)
    }

    /**
     * These three lists are passed to the specification dialog and parked here across trips to the
     * color and size pages.
     */
    var colorList: MutableList<String>? = mutableListOf()
    var sizeList: MutableList<String>? = mutableListOf()
    var goodsParamsList: MutableList<ChooseGoodsParamsModel>? = mutableListOf()

    /**
     * The first opening passes mode 1 and a copy of pendingModel's params; the 104 and 105
     * branches reopen with mode 0 and no params.
     */
    private fun showSpecificationDialog() {
        CustomChooseSpecificationDialogFragment(this, 1, goodsParamsList, colorList, sizeList, pendingModel?.goodsParamsArr?.toMutableList())
            .show(this@ChooseGoodsFragment.parentFragmentManager, "choose_specification_dialog")
    }

    /**
     * Sums the counts with BigDecimal so decimal counts add exactly: "1.50" and "2" give 3.50,
     * which is stored as "3.5", and "10" plus "20" stays "30" because toPlainString avoids 3E+1. A
     * count that is not a number throws NumberFormatException. A null or empty list leaves the
     * count unchanged, and the dialog reopens only when pendingModel is set.
     */
    override fun onSpecificationConfirmed(StorageDialog: DialogFragment, goodsParamsArr: MutableList<ChooseGoodsParamsModel>?, colorArr:MutableList<String>?, sizeArr: MutableList<String>?) {
        var goodsCountStr = BigDecimal.ZERO
        if (goodsParamsArr != null && goodsParamsArr.isNotEmpty()) {
            for (item in goodsParamsArr) {
                item.count?.let {
                    goodsCountStr += BigDecimal(it)
                }
            }
            currentModel?.goodsCount = goodsCountStr.stripTrailingZeros().toPlainString()
            currentModel?.goodsParamsArr = goodsParamsList
        }
        pendingModel?.run {
            storageDialog = StorageDialogFragment(this@ChooseGoodsFragment,listener,pendingModel,currentModel,true).also { it.confirmFlag = true }
            storageDialog?.show(this@ChooseGoodsFragment.parentFragmentManager, "tag")
        }
    }

    /**
     * Adds a title-bar image action that opens FreshGoodsFragment.
     */
    override fun initTitle(): TitleBar? {
        val titleBar = super.initTitle()
        titleBar?.n(true)
        titleBar?.a(object : TitleBar.ImageAction(R.drawable.icon_fresh_goods) {
            @SingleClick
            override fun performAction(view: View) {
                openNewPage(FreshGoodsFragment::class.java)
            }
            override fun rightPadding(): Int {
                return DensityUtils.a(context, 8f)
            }
        })
        return titleBar
    }

    /**
     * A camera scan is handled only with RESULT_OK, while the image-analysis branch needs only
     * non-null data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        System.out.print("处理二维码扫描结果")
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            handleScanResult(data)
        }else if (requestCode == analyzeRequestCode && data != null) {
            getAnalyzeQRCodeResult(data.data)
        }
    }


    override fun onFragmentDataReset(argument: Bundle?) {
        super.onFragmentDataReset(argument)
        System.out.print("处理二维码扫描结果1")
    }
    /**
     * Null data and request code 200 are ignored. 100 reloads the list on the main thread. 102 and
     * 103 apply a non-empty customer name and reopen the normal or the SN dialog. 104 and 105 add
     * a new color or size, creating the list if it is null, then reopen the specification dialog.
     * 106 takes the new count and the fresh-goods list and reopens the storage dialog with them.
     */
    @SuppressLint("ResourceAsColor")
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (data != null && requestCode != 200) {
            val extras = data.extras
            if (requestCode == 100) {
                loadGoodsFromDb()
            }else if (requestCode == 101) {
                extras?.getString("supplierName")
            }else if (requestCode == 102) {
                val r = extras?.getString("customerName") ?: ""
                if (r.isNotEmpty()){
                    currentModel?.customerName = r
                }
                pendingModel?.run {
                    storageDialog = StorageDialogFragment(this@ChooseGoodsFragment,listener,pendingModel,currentModel,true).also { it.confirmFlag = true }
                    storageDialog?.show(this@ChooseGoodsFragment.parentFragmentManager, "tag")
                }
            }else if (requestCode == 103) {
                val r = extras?.getString("customerName") ?: ""
                if (r.isNotEmpty()){
                    currentModel?.customerName = r
                }
                qrModel?.run {
                    snDialog = SNStorageDialogFragment(this@ChooseGoodsFragment, listener1, qrModel, currentModel, true)
                    snDialog?.show(this@ChooseGoodsFragment.parentFragmentManager, "snStorage")
                }

            }else if (requestCode == 104) {
                val r = extras?.getString("color") ?: ""
                if (r.isNotEmpty()){
                    if (colorList != null){
                        if (!colorList!!.contains(r)){
                            colorList!!.add(r)
                        }
                    }else{
                        colorList = mutableListOf(r)
                    }
                }
                CustomChooseSpecificationDialogFragment(this,0, goodsParamsList, colorList, sizeList).show(this@ChooseGoodsFragment.parentFragmentManager, "choose_specification_dialog")
            }else if (requestCode == 105) {
                val r = extras?.getString("size") ?: ""
                if (r.isNotEmpty()){
                    if (sizeList != null){
                        if (!sizeList!!.contains(r)){
                            sizeList!!.add(r)
                        }
                    }else{
                        sizeList = mutableListOf(r)
                    }
                }
                CustomChooseSpecificationDialogFragment(this,0, goodsParamsList, colorList, sizeList).show(this@ChooseGoodsFragment.parentFragmentManager, "choose_specification_dialog")
            }else if (requestCode == 106) {
                // A missing count falls back to "0", which is non-empty and so overwrites
                // currentModel's count; an explicitly empty string keeps the old count.
                val countStr = extras?.getString("newCountStr") ?: "0"
                val arr = extras?.getParcelableArrayList<FreshGoodsStorageModel>("parcelableList") ?: arrayListOf()
                if (countStr.isNotEmpty()){
                    currentModel?.goodsCount = countStr
                }
                pendingModel?.run {
                    storageDialog = StorageDialogFragment(this@ChooseGoodsFragment,listener,pendingModel,currentModel,true,"",arr).also { it.confirmFlag = true }
                    storageDialog?.show(this@ChooseGoodsFragment.parentFragmentManager, "tag")
                }
            }
        }
    }

    /**
     * Appends without a duplicate check; that check happens in onSecondaryItemStorageClick before
     * the dialog opens. The caption counts entries.
     */
    override fun onCheckoutSubmitted(checkInfo: CheckOutGoodsInfoModel) {
            checkedGoods.add(checkInfo)
            binding?.checkTotal?.text = "已选择:"+checkedGoods.size+"件"
    }

    /**
     * Reloads on a worker thread every time the fragment starts, so returning from other pages
     * shows current stock; it also asks for a database sync.
     */
    override fun onStart() {
        super.onStart()
        thread { loadGoodsFromDb() }
        PublicMethod.wtRequestDBData(Z() as AppCompatActivity)
    }

    /**
     * A successful decode passes the text to searchGoodsByQrCode, and a failure shows an error
     * toast.
     */
    fun getAnalyzeQRCodeResult(uri: Uri?) {
        XQRCode.a(PathUtils.g(context, uri),
            object : QRCodeAnalyzeUtils.AnalyzeCallback {
                override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
                    searchGoodsByQrCode(result)
                }
                override fun onAnalyzeFailed() {
                    XToastUtils.e("解析二维码失败", 1)
                }
            })
    }

    /**
     * result_type 1 searches for the text, 2 shows a failure toast and any other value is ignored.
     * toString turns a missing "result_data" into the text "null", which is then searched for like
     * any scanned code.
     */
    fun handleScanResult(data: Intent?) {
        if (data != null) {
            val bundle = data.extras
            if (bundle != null) {
                if (bundle.getInt("result_type") == 1) {
                    searchGoodsByQrCode(bundle.getString("result_data").toString())
                }else if (bundle.getInt("result_type") == 2) {
                    XToastUtils.e("解析二维码失败",1)
                }
            }
        }
    }
}
