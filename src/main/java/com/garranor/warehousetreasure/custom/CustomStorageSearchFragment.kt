/*
 * Searches the local goods storage table by goods name, falling back to goods kind when the name
 * finds nothing, and lists the matches in a RecyclerView that stays hidden while there are none.
 * Tapping a row opens StorageDialogFragment, and this class answers the dialog's callbacks:
 * stock-in opens a specification dialog, and editing opens a supplier or customer page, depending
 * on isExWarehouse. Results from those dialogs and pages come back through
 * onSpecificationConfirmed and onFragmentResult. These update selectedModel and then reopen the
 * storage dialog for pendingModel. The last submitted query is kept so that a database check or a
 * model reset can run the same search again.
 */
package com.garranor.warehousetreasure.custom

import android.annotation.SuppressLint
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.speech.RecognizerIntent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.awthelper.MyDatabaseHelper
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.databinding.FragmentSearchViewBinding
import com.garranor.warehousetreasure.dialog.CustomChooseSpecificationDialogFragment
import com.garranor.warehousetreasure.dialog.StorageDialogFragment
import com.garranor.warehousetreasure.goodsparams.GoodsParamsColorFragment
import com.garranor.warehousetreasure.goodsparams.GoodsParamsSizeFragment
import com.garranor.warehousetreasure.salerelationship.CustomerFragment
import com.garranor.warehousetreasure.salerelationship.SupplierFragment
import com.garranor.warehousetreasure.statistics.StatisticsDetailFragment
import com.garranor.warehousetreasure.storage.ChooseGoodsParamsModel
import com.garranor.warehousetreasure.storage.StorageModel
import com.garranor.warehousetreasure.storage.StorageSearchAdapter
import com.garranor.warehousetreasure.storage.WTAddSNGoodsFragment
import com.garranor.warehousetreasure.utils.LoginUtils
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xuexiang.xaop.annotation.SingleClick
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xpage.core.PageOption
import com.xuexiang.xui.utils.StatusBarUtils
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xui.widget.searchview.MaterialSearchView
import java.math.BigDecimal
import kotlin.reflect.KMutableProperty
import kotlin.reflect.full.memberProperties

/**
 * 物品搜索
 */
@Page(name = "搜索", extra = R.drawable.icon_statistic_search)
class CustomStorageSearchFragment : BaseFragment<FragmentSearchViewBinding>(), StorageDialogFragment.CardDialogListener, StorageSearchAdapter.OnClickListener, CustomChooseSpecificationDialogFragment.SpecificationDialogListener {
    var searchView: MaterialSearchView? = null
    lateinit var adapter: StorageSearchAdapter
    private var dbHelper: MyDatabaseHelper? = null
    private var dialogFragment: StorageDialogFragment? = null
    lateinit var listener: StorageDialogFragment.CardDialogListener
    /**
     * Working model that the storage dialog edits; onStockInRequested and onGoodsEdited set it,
     * and the supplier, customer and specification results write into it.
     */
    private var selectedModel: StorageModel? = null
    /**
     * Item whose row was tapped in onStockClick; every reopened StorageDialogFragment is built
     * from it, and nothing reopens while it is null.
     */
    private var pendingModel: StorageModel? = null
    private var isExWarehouse= false // 判断是出库还是入库，true - 出库，false - 入库
    /**
     * Read from the arguments; when true the title bar turns white and the search layout gets a
     * top margin, and the flag is also passed to the adapter.
     */
    private var isStatistics= false
    private var titleBar: TitleBar? = null
    /**
     * Distinct colours and sizes offered by the specification dialog, rebuilt per item in
     * onStockInRequested and extended by the 103 and 104 results.
     */
    private var colorList: MutableList<String>? = mutableListOf()
    private var sizeList: MutableList<String>? = mutableListOf()
    /**
     * Specification rows the dialog last handed back through onAddColor or onAddSize, passed in
     * again when it is reopened.
     */
    private var goodsParamsList: MutableList<ChooseGoodsParamsModel>? = mutableListOf()
    /**
     * Last submitted search text, kept so resetModel and the database-check callback repeat the
     * same search; it stays empty until the first submit.
     */
    private var query: String = ""


    /**
     * 描述：设置布局
     *
     * @param inflater  LayoutInflater
     * @param container ViewGroup
     * @return ViewBinding
     */
    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup
    ): FragmentSearchViewBinding {
        return FragmentSearchViewBinding.inflate(inflater, container, false)
    }

    /**
     * 初始化标题栏
     *
     * @return 默认标题栏
     */
    override fun initTitle(): TitleBar? {
        titleBar = super.initTitle()
        //自定义搜索图标
        titleBar?.addAction(object : TitleBar.ImageAction(R.drawable.icon_statistic_search) {
            @SingleClick
            override fun performAction(view: View) {
                searchView!!.A()
            }
        })
        // The block passed here reports result code 100 with an empty Intent before popToBack, so
        // the calling page receives a result on this path.
        titleBar?.o {
            setFragmentResult(100, Intent())
            popToBack()
        }
        return titleBar
    }


    /**
     * 描述：初始化控件
     */
    override fun initViews() {
        // Both flags default to false when no arguments are supplied, which means stock-in mode
        // with the normal title bar.
        if (arguments != null) {
            isExWarehouse = requireArguments().getBoolean("isExWarehouse", false)
            isStatistics = requireArguments().getBoolean("isStatistics", false)
            if(isStatistics){
                StatusBarUtils.h(Z(), false, -1)
                titleBar?.setBackgroundColor(Color.WHITE)
                val relativeLayout: RelativeLayout = findViewById(R.id.search_layout)
                val layoutParams: ViewGroup.MarginLayoutParams = relativeLayout.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = 60 // 设置顶部边距为60px
                relativeLayout.layoutParams = layoutParams
            }
        }
        dbHelper = context?.let { MyDatabaseHelper(it, "FMDB.db", 3) }
        val activity = Z() as AppCompatActivity
        // When the check reports success, any open storage dialog is dismissed and the current
        // query runs again so the list shows the checked data.
        PublicMethod.wtCheckDBData(activity) { isSuccess2 ->
            if (isSuccess2) {
                dialogFragment?.dismiss()
                searchGoods(query)
            }
        }
        listener = this



        searchView = binding?.searchView
        searchView!!.setVoiceSearch(false)
        searchView!!.setEllipsize(true)
        searchView!!.setOnQueryTextListener(object : MaterialSearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                // Stored before searching so that later re-runs use the text that was actually
                // submitted rather than the live contents of the field.
                this@CustomStorageSearchFragment.query  = query
                searchGoods(query)
                KeyboardsUtils.hideKeyboard(searchView)
                return true
            }
        })
        searchView!!.setOnSearchViewListener(object :
            MaterialSearchView.SearchViewListener {
            override fun a() {
            }

            override fun b() {
            }
        })
        searchView!!.setSubmitOnClick(true)
        // The adapter starts with an empty list and the list view is hidden; searchGoods swaps in
        // results and shows it only when rows are found.
        val places = ArrayList<StorageModel>()
        adapter = StorageSearchAdapter(places, isExWarehouse, isStatistics)
        adapter.listener = this
        binding?.recyclerView?.layoutManager = LinearLayoutManager(Z())
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.visibility = View.GONE

    }

    /**
     * Gathers the distinct, non-empty colours and sizes of goodsModel's specification rows in
     * order of first appearance. For example, rows (red, S), (red, M) and (blue, S) give colours
     * [red, blue] and sizes [S, M]. The specification dialog is shown afterwards.
     */
    override fun onStockInRequested(tempModel: StorageModel?, goodsModel: StorageModel?) {
        this.selectedModel = tempModel
        colorList?.clear()
        sizeList?.clear()
        goodsModel?.goodsParamsArr?.let {
            if (it.isNotEmpty()){
                for (data in it){
                    if (data.colorParams !=null && data.colorParams!!.isNotEmpty() && colorList!=null && colorList!!.contains(data.colorParams!!) == false ){
                        colorList!!.add(data.colorParams!!)
                    }
                    if (data.sizeParams !=null && data.sizeParams!!.isNotEmpty() && sizeList!=null && sizeList!!.contains(data.sizeParams!!) == false ){
                        sizeList!!.add(data.sizeParams!!)
                    }
                }
            }
        }
        showSpecificationDialog()

    }

    override fun onStockOutRequested(goodsModel: StorageModel?, tempModel: StorageModel?) {

    }

    override fun onFreshStockRequested(goodsModel: StorageModel?, tempModel: StorageModel?) {

    }

    override fun onItemSelected(model:StorageModel) {
        // Only a logged-in clerk gets a real power level; everyone else is left with an empty
        // string and can always open the detail page.
        val isLogin = LoginUtils.isLogin()
        var power_level = ""
        if (isLogin == true && LoginUtils.isClerk() == true) {
            power_level = LoginUtils.getUserDataString("power_level")!!
        } else {
            power_level = ""
        }
        // A clerk whose power level is exactly "Ⅸ级" sees a toast instead of the statistics detail
        // page.
        if(power_level == "Ⅸ级"){
            XToastUtils.d("你当前是"+power_level+"权限，无法使用该功能。")
        } else{
            openNewPage(StatisticsDetailFragment::class.java, "sModel", model)
        }
    }

    /**
     * The numbers 102 and 101 are the codes that onFragmentResult handles by reading customerName
     * and supplierName, after which the storage dialog reopens.
     */
    override fun onGoodsEdited(selectedModel: StorageModel?) {
        this.selectedModel = selectedModel
        if(isExWarehouse){
            PageOption.z(CustomerFragment::class.java).x(102).j(this)
        } else{
            PageOption.z(SupplierFragment::class.java).x(101).j(this)
        }
    }



    /**
     * 描述：页面销毁
     */
    override fun onDestroyView() {
        if (searchView!!.s()) {
            searchView!!.m()
        }
        super.onDestroyView()
    }


    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request 9999 with RESULT_OK is handled here; it returns without calling super.
        // Every other request goes to the base class.
        if (requestCode == 9999 && resultCode == AppCompatActivity.RESULT_OK) {


            val matches = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)

            if (matches != null && matches.size > 0) {

                // Only the first recognised phrase is used, and an empty phrase is ignored.
                var searchWrd = matches[0]


                if (!TextUtils.isEmpty(searchWrd)) {


                    searchView!!.x(searchWrd, false)


                }


            }


            return


        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onStockClick(initialModel:StorageModel) {
        val activity = Z() as AppCompatActivity
        PublicMethod.wtRequestDBData(activity)
        // Any value other than the empty string sends the item to WTAddSNGoodsFragment, and the
        // storage dialog is not opened.
        val isSNGoods = initialModel.goodsSinglePrice
        if(isSNGoods != ""){
            openNewPage(WTAddSNGoodsFragment::class.java, "snModel", initialModel)
            return
        }

        val isFreshGoods = initialModel.isFreshGoodsModel
        // Items marked "yes" as fresh goods are refused with a toast before pendingModel is
        // touched.
        if(isFreshGoods == "yes"){
            XToastUtils.d("保质期商品暂不支持入库~")
            return
        }
        pendingModel = initialModel
        // The first dialog for an item gets a blank StorageModel as its working model; later
        // reopenings pass selectedModel instead.
        dialogFragment = StorageDialogFragment(
            this, listener, initialModel, StorageModel(),
            isExWarehouse
        )
        dialogFragment!!.show(parentFragmentManager, "search_dialog")
    }

    override fun onCancelled(dialog: DialogFragment, tag: String?) {

    }
    override fun onCancelled2() {

    }

    /**
     * The argument is ignored; the list is reloaded with the stored query so it reflects whatever
     * the dialog changed.
     */
    override fun resetModel(selectedModel: StorageModel) {
        searchGoods(query)
    }

    @SuppressLint("ResourceAsColor")
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // A page that closes without returning an Intent does not reopen any dialog, and code 200
        // is ignored in the same way.
        if(data == null){
            return
        }
        if(requestCode == 200){
            return
        }
        val extStr = data?.extras
        var goodsKind = ""

        when (requestCode) {
            100 -> {
                if(extStr != null){
                    goodsKind = extStr.getString("goodsKind") ?: ""
                }
            }
            101 -> {
                if(extStr != null){
                    goodsKind = extStr.getString("supplierName") ?: ""
                }
                // An empty or missing supplier name leaves selectedModel unchanged, but the
                // storage dialog is still reopened for pendingModel.
                if(goodsKind.isNotEmpty()){
                    selectedModel?.supplierName = goodsKind
                }
                if (pendingModel != null) {
                    dialogFragment = StorageDialogFragment(
                        this, listener, pendingModel, selectedModel,
                        isExWarehouse
                    )
                    dialogFragment!!.show(parentFragmentManager, "search_dialog")
                }
            }
            102 -> {
                if(extStr != null){
                    goodsKind = extStr.getString("customerName") ?: ""
                }
                if(goodsKind.isNotEmpty()){
                    selectedModel?.customerName = goodsKind
                }

                if (pendingModel != null) {
                    dialogFragment = StorageDialogFragment(
                        this, listener, pendingModel, selectedModel,
                        isExWarehouse
                    )
                    dialogFragment!!.show(parentFragmentManager, "search_dialog")
                }
            }
            103 -> {
                if(extStr != null){
                    goodsKind = extStr.getString("color") ?: ""
                }
                // A new colour is appended only if it is not already listed, and a null list is
                // replaced by a one-item list. The specification dialog then reopens with the
                // updated lists.
                if(goodsKind.isNotEmpty()){
                    if (colorList==null){
                        colorList = mutableListOf(goodsKind)
                    } else if (colorList!!.contains(goodsKind) == false){
                        colorList!!.add(goodsKind)
                    }
                }
                val dialogFragment: DialogFragment = CustomChooseSpecificationDialogFragment(this, 0, goodsParamsList,colorList, sizeList)
                dialogFragment.show(parentFragmentManager, "choose_specification_dialog")
            }
            104 -> {
                if(extStr != null){
                    goodsKind = extStr.getString("size") ?: ""
                }
                // Sizes follow the same rule as colours in the 103 branch: no duplicates, and a
                // null list becomes a one-item list.
                if(goodsKind.isNotEmpty()){
                    if (sizeList==null){
                        sizeList = mutableListOf(goodsKind)
                    } else if (sizeList!!.contains(goodsKind) == false){
                        sizeList!!.add(goodsKind)
                    }
                }
                val dialogFragment: DialogFragment = CustomChooseSpecificationDialogFragment(this, 0, goodsParamsList,colorList, sizeList)
                dialogFragment.show(parentFragmentManager, "choose_specification_dialog")

            }
            else -> {

            }
        }
    }


    /**
     * Saves the dialog's current lists first so the dialog rebuilt in the 103 branch of
     * onFragmentResult shows the same selections. Code 103 is the branch that reads "color".
     */
    override fun onAddColor(goodsParamsArr: MutableList<ChooseGoodsParamsModel>?, colorArr: MutableList<String>?, sizeArr: MutableList<String>?) {
        colorList = colorArr
        sizeList = sizeArr
        goodsParamsList = goodsParamsArr

        PageOption.z(GoodsParamsColorFragment::class.java).x(103).j(this)
    }

    /**
     * Same hand-off as onAddColor, but through code 104, the branch that reads "size".
     */
    override fun onAddSize(goodsParamsArr: MutableList<ChooseGoodsParamsModel>?, colorArr: MutableList<String>?, sizeArr: MutableList<String>?) {
        colorList = colorArr
        sizeList = sizeArr
        goodsParamsList = goodsParamsArr

        PageOption.z(GoodsParamsSizeFragment::class.java).x(104).j(this)
    }

    private fun showSpecificationDialog() {
        // Mode 1 is passed when taking goods out and 0 when putting them in. The tapped item's own
        // specification rows are passed as a separate copy.
        var dialogFragment: DialogFragment = CustomChooseSpecificationDialogFragment(this, if(isExWarehouse){1}else{0}, goodsParamsList,colorList, sizeList, pendingModel?.goodsParamsArr?.toMutableList())
        dialogFragment.show(parentFragmentManager, "choose_specification_dialog")
    }

    override fun onSpecificationConfirmed(
        paramsDialog: DialogFragment,
        goodsParamsArr: MutableList<ChooseGoodsParamsModel>?,
        colorArr: MutableList<String>?,
        sizeArr: MutableList<String>?
    ) {
        var goodsCount: BigDecimal = BigDecimal.ZERO
        goodsParamsArr?.let {
            // An empty or null list leaves the count and specification rows of selectedModel
            // untouched, but the storage dialog below still reopens.
            if (it.isNotEmpty()){
                for (data in it) {
                    // Totals the per-specification counts exactly, for example 2 and 3 give "5"
                    // and 1.5 and 2 give "3.5". An empty or null list leaves goodsCount unchanged.
                    goodsCount += data.count?.let { BigDecimal(it) } ?: BigDecimal.ZERO
                }
                // Trailing zeros are dropped and plain notation is kept: a total of 3.50 becomes
                // "3.5", and 10 becomes "10" rather than "1E+1".
                selectedModel?.goodsCount = goodsCount.stripTrailingZeros().toPlainString()
                selectedModel?.goodsParamsArr = goodsParamsArr
            }
        }
        // The storage dialog is rebuilt for the tapped item with the updated working model, so the
        // count just computed shows up there.
        pendingModel?.let { model ->
            dialogFragment = StorageDialogFragment(
                this, listener, model, selectedModel,
                isExWarehouse
            )
            dialogFragment!!.show(parentFragmentManager, "tag")
        }
    }

    override fun onStart() {
        super.onStart()
        val activity = Z() as AppCompatActivity
        PublicMethod.wtRequestDBData(activity)
    }

    /**
     * 添加搜索数据方法
     */
    @SuppressLint("Range", "Recycle")
    private fun searchGoods(childName: String) {
        val models = ArrayList<StorageModel>()
        // Every mutable property of StorageModel is filled from the column named "BG_" plus the
        // property name, so each such property needs a matching column. addMissingColumns is
        // called with the storage table name and the goods column list before any query runs.
        val db: SQLiteDatabase = dbHelper!!.writableDatabase
        val goodsProperties =
            StorageModel::class.memberProperties.filterIsInstance<KMutableProperty<*>>()
        WTDataUtils.addMissingColumns(dbHelper!!,db,WTDataUtils.getStorageTableName(dbHelper!!,db), WTDataUtils.getGoodsColumns())
        val table = WTDataUtils.getStorageTableName(dbHelper!!,db)
        // 搜索词作为参数绑定，避免拼接进 SQL
        val cursor: Cursor = db.rawQuery("SELECT * FROM '"+ table+"' WHERE BG_goodsName LIKE ? ORDER BY (BG_goodsCount + 0) desc", arrayOf("%" + childName + "%"))

        if (cursor.moveToFirst()) {
            do {
                val goodsModel = StorageModel()
                goodsProperties.forEach {
                    // This column holds a JSON array of objects. The first value of each object is
                    // itself a JSON string of one ChooseGoodsParamsModel, so it is parsed twice.
                    // An empty or null column leaves the property at its default.
                    if(it.name == "goodsParamsArr"){
                        val tempString: String = cursor.getString(cursor.getColumnIndex("BG_" + it.name)) ?: ""
                        if (tempString!="") {
                            val gson = Gson()
                            val mapList: List<Map<String, String>> = gson.fromJson(
                                tempString,
                                object : TypeToken<List<Map<String, String>>>() {}.type
                            )
                            val myModelList = mapList.map { map ->
                                gson.fromJson(map.values.first(), ChooseGoodsParamsModel::class.java)
                            }
                            it.setter.call(goodsModel,myModelList)
                        }
                    } else{
                        // All other columns are read as text, and a NULL column is stored as an
                        // empty string rather than null.
                        val value: String =
                            cursor.getString(cursor.getColumnIndex("BG_" + it.name)) ?: ""
                        it.setter.call(goodsModel, value)
                    }

                }
                models.add(goodsModel)
            } while (cursor.moveToNext())
        }
        cursor.close()

        // The goods kind is searched only when no goods name matched. The rows are decoded exactly
        // as in the first query and come out in the same count order.
        if(models.isEmpty()){
            val cursor: Cursor = db.rawQuery("SELECT * FROM '"+ table+"' WHERE BG_goodsKind LIKE ? ORDER BY (BG_goodsCount + 0) desc", arrayOf("%" + childName + "%"))

            if (cursor.moveToFirst()) {
                do {
                    val goodsModel = StorageModel()
                    goodsProperties.forEach {
                        if(it.name == "goodsParamsArr"){
                            val tempString: String = cursor.getString(cursor.getColumnIndex("BG_" + it.name)) ?: ""
                            if (tempString!="") {
                                val gson = Gson()
                                val mapList: List<Map<String, String>> = gson.fromJson(
                                    tempString,
                                    object : TypeToken<List<Map<String, String>>>() {}.type
                                )
                                val myModelList = mapList.map { map ->
                                    gson.fromJson(map.values.first(), ChooseGoodsParamsModel::class.java)
                                }
                                it.setter.call(goodsModel,myModelList)
                            }
                        } else{
                            val value: String =
                                cursor.getString(cursor.getColumnIndex("BG_" + it.name)) ?: ""
                            it.setter.call(goodsModel, value)
                        }

                    }
                    models.add(goodsModel)
                } while (cursor.moveToNext())
            }
            cursor.close()
        }

        // An empty result only hides the list, so the adapter keeps the rows from the previous
        // search.
        if (models.size>0){
            adapter.places = models
            binding?.recyclerView?.visibility = View.VISIBLE
        } else{
            binding?.recyclerView?.visibility = View.GONE
        }
    }

}
