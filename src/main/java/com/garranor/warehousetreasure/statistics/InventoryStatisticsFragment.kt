/*
 * Shows stock statistics grouped by goods kind in a two-level linkage list: a primary column of
 * kinds and a secondary column of the goods in each kind. A worker thread queries rows with a
 * positive count, fills a StorageModel from each row by reflection, groups them by kind in the
 * order of the locally saved kind list, and builds one header per kind labelled with total
 * quantity and total value. The result is posted to a main-looper Handler, which sets visibility
 * and initialises the linkage view. Tapping a secondary item or its image opens a detail page for
 * that item's model.
 */
package com.garranor.warehousetreasure.statistics

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.garranor.warehousetreasure.awthelper.MyDatabaseHelper
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.custom.CustomGroupedItem
import com.garranor.warehousetreasure.databinding.FragmentInventoryStatisticsBinding
import com.garranor.warehousetreasure.statistics.adapter.StatisticsLinkagePrimaryAdapterConfig
import com.garranor.warehousetreasure.statistics.adapter.StatisticsLinkageSecondaryAdapterConfig
import com.garranor.warehousetreasure.storage.ChooseGoodsParamsModel
import com.garranor.warehousetreasure.storage.StorageModel
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kunminx.linkage.LinkageRecyclerView
import com.kunminx.linkage.adapter.viewholder.LinkagePrimaryViewHolder
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryViewHolder
import com.kunminx.linkage.bean.BaseGroupedItem
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xui.widget.actionbar.TitleBar
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.concurrent.thread
import kotlin.reflect.KMutableProperty
import kotlin.reflect.full.memberProperties

@Page(name = "库存统计")
class InventoryStatisticsFragment : BaseFragment<FragmentInventoryStatisticsBinding>(), StatisticsLinkagePrimaryAdapterConfig.OnPrimaryItemClickListener, StatisticsLinkageSecondaryAdapterConfig.OnSecondaryItemClickListener{
    /**
     * Created in initViews; stays null when the fragment has no context, and requestDBData then
     * reads nothing but still posts the refresh message.
     */
    private var databaseHelper: MyDatabaseHelper? = null
    private var secondaryRecyclerView: RecyclerView? = null
    /**
     * Both listeners are set to this fragment in initViews and read by refreshHandler when it
     * builds the adapter configs.
     */
    lateinit var listener1: StatisticsLinkagePrimaryAdapterConfig.OnPrimaryItemClickListener
    lateinit var listener2: StatisticsLinkageSecondaryAdapterConfig.OnSecondaryItemClickListener
    /**
     * Cleared and refilled on the worker thread at the start of every load.
     */
    val storageModels = mutableListOf<StorageModel>()
    /**
     * Replaced with a new list at the start of every load and filled on the worker thread;
     * refreshHandler reads it on the main thread.
     */
    var groupedItems: MutableList<CustomGroupedItem> = arrayListOf()
        private set
    /**
     * Tags the refresh message; refreshHandler ignores any other what value.
     */
    val MESSAGE_WHAT = 3
    override fun onImageClick(
        holder: LinkageSecondaryViewHolder?,
        view: ViewGroup?,
        item: BaseGroupedItem<CustomGroupedItem.ItemInfo>?
    ) {
        // A null item is ignored; otherwise its StorageModel is passed to the detail page under
        // the key "sModel".
        item?.let {
            openNewPage(StatisticsDetailFragment::class.java, "sModel", it.info.storageModel)
        }
    }

    override fun onPrimaryItemClick(holder: LinkagePrimaryViewHolder?, view: View?, title: String?) {
        //一级列表点击事件
    }

    /**
     * Same action as onImageClick, so tapping the row or its image opens the same detail page.
     */
    override fun onItemClick2(
        holder: LinkageSecondaryViewHolder?,
        view: ViewGroup?,
        item: BaseGroupedItem<CustomGroupedItem.ItemInfo>?
    ) {
        item?.let {
            openNewPage(StatisticsDetailFragment::class.java, "sModel", it.info.storageModel)
        }
    }

    override fun initTitle(): TitleBar? {
        // Returning null means no title bar is built for this page.
        return null
    }

    @SuppressLint("ResourceAsColor")
    override fun initViews() {
        // Opens database "FMDB.db" at schema version 3.
        this.databaseHelper = context?.let {
            MyDatabaseHelper(
                it,
                "FMDB.db", 3
            )
        }

        listener1 = this
        listener2 = this
        binding?.linkage?.setPercent(0.2f)
        // The first load starts only when the check reports true, and then runs on a new thread so
        // the query stays off the main thread.
        val requestCallback = { res: Boolean ->
            if(res == true){
                thread {
                    runRequestDBData()
                }
            }
        }
        PublicMethod.wtCheckDBData(this.activity as AppCompatActivity, requestCallback)
        binding?.linkage?.setScrollSmoothly(false)
        // LinkageRecyclerView does not expose its secondary list, so it is read by reflection
        val linkage: LinkageRecyclerView? = binding?.linkage
        val rv_secondary = linkage?.javaClass?.getDeclaredField("mRvSecondary")
        // The field is private, so access must be enabled before get is called.
        rv_secondary?.isAccessible = true
        secondaryRecyclerView = rv_secondary?.get(linkage) as RecyclerView

        // The scroll listener only prints a log line on each state change.
        secondaryRecyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            @SuppressLint("ResourceAsColor")
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                println("sss-滑动了")
            }
        })
    }

    @SuppressLint("Range", "DefaultLocale")
    fun requestDBData(){
        storageModels.clear()
        groupedItems = arrayListOf()

        // use closes the database when the block ends, including after an exception.
        databaseHelper?.writableDatabase?.use { db ->
            val tName = WTDataUtils.getStorageTableName(databaseHelper!!, db)
            // Adds any goods columns the table lacks before the query, so each BG_ column looked
            // up below can exist.
            WTDataUtils.addMissingColumns(databaseHelper!!, db, tName, WTDataUtils.getGoodsColumns())

            val filterGoodsKind = PublicMethod.getLocalGoodsKind()
            val goodsKindSel = filterGoodsKind
            // One placeholder per saved kind: kinds [A, B] give "?,?", making the clause
            // "BG_goodsKind IN (?,?)"; with no kinds the list is empty and SQLite matches no rows.
            val pl = goodsKindSel.joinToString(",") { "?" }
            val whereClauses = listOf(
                "BG_goodsKind IN ($pl)",
                "BG_goodsCount > 0"
            )
            // Adding 0 makes SQLite compare counts as numbers, so "10" sorts before "9", which a
            // text comparison would reverse.
            db.query(
                WTDataUtils.getStorageTableName(databaseHelper!!, db),
                null,
                whereClauses.joinToString(" AND "),
                goodsKindSel.toTypedArray(),
                null,
                null,
                "(BG_goodsCount + 0) DESC"
            ).use { c ->
                if (c != null && c.moveToFirst()) {
                    do {
                        val goods = StorageModel()
                        // Every mutable property of StorageModel is filled from the column named
                        // "BG_" plus the property name.
                        val sgModelProperties = StorageModel::class.memberProperties.filterIsInstance<KMutableProperty<*>>()
                        val gson = Gson()
                        for (property in sgModelProperties) {
                            val index: Int = c.getColumnIndex("BG_" + property.name)
                            // goodsParamsArr holds a JSON array of maps; the first value of each
                            // map is itself JSON for one ChooseGoodsParamsModel. An empty string
                            // leaves the property unset.
                            if(property.name == "goodsParamsArr"){
                                val goodsParamsStr = c.getString(index) ?: ""
                                var goodsParams = mutableListOf<ChooseGoodsParamsModel>()
                                if(goodsParamsStr.isNotEmpty()){
                                    val type = object : TypeToken<List<Map<String, String>>>() {}.type
                                    val mapParams: List<Map<String, String>> = gson.fromJson(goodsParamsStr, type)
                                    for (gParamMap in mapParams) {
                                        val gParamModel = gson.fromJson(
                                            gParamMap.values.first(),
                                            ChooseGoodsParamsModel::class.java
                                        )
                                        goodsParams.add(gParamModel)
                                    }
                                    property.setter.call(goods, goodsParams)
                                }
                            }else{
                                // Every other property is set as a string, with a null column
                                // becoming "".
                                val value = c.getString(index) ?: ""
                                property.setter.call(goods, value)
                            }
                        }

                        storageModels.add(goods)
                    } while (c.moveToNext())
                }
            }

            //按照goodsKind分组
            val listGroup: MutableMap<String, MutableList<StorageModel>> = HashMap()
            for (item in storageModels) {
                item.goodsKind?.let { kind ->
                    listGroup.computeIfAbsent(kind) { arrayListOf() }.add(item)
                }
            }



            //处理数据-打包进组
            for(goods in filterGoodsKind){
                val g = listGroup[goods];
                // Kinds with no goods are skipped, so no empty header is added.
                if(g == null || g.isEmpty()){
                    continue
                }
                var temp = 0.0
                g.forEach { item ->
                    val goodsCount = item.goodsCount
                    // A count that does not parse adds 0.
                    val count = goodsCount?.toDoubleOrNull() ?: 0.0
                    temp += count
                }
                // A whole total shows with no decimals and any other with two: 5.0 gives "5", 2.5
                // gives "2.50".
                var count = if(temp % 1.0 == 0.0) temp.toInt().toString() else String.format("%.2f", temp)

                //求总价-优先顺序：总实名号采购价,单价（数量*单价）,单次成本价（数量*单次成本）,采购价（数量*采购价）
                var allPrice = 0.0
                // Per item, the first non-empty price is used: allSNpurchasePrice as a total, else
                // count × single price, else average cost × count, else count × purchase price; an
                // item with none adds nothing. Example: count 3 and single price 2.5 add 7.5.
                g.forEach { item ->
                    val ac: Double = item.goodsCount?.toDoubleOrNull() ?: 0.0
                    if(!item.allSNpurchasePrice.isNullOrEmpty()){
                        allPrice += item.allSNpurchasePrice?.toDoubleOrNull() ?: 0.0
                    }else if(!item.goodsSinglePrice.isNullOrEmpty()){
                        allPrice += (ac * item.goodsSinglePrice!!.toDouble())
                    }else if(!item.averageCostPrice.isNullOrEmpty()){
                        allPrice += ((item.averageCostPrice?.toDoubleOrNull() ?: 0.0) * ac)
                    }else if(!item.purchasePrice.isNullOrEmpty()){
                        allPrice += (ac * item.purchasePrice!!.toDouble())
                    }
                }
                var df :DecimalFormat
                df = DecimalFormat("#.###")
                // Truncates to at most three decimals: 12.34567 gives "12.345" and 7.5 gives
                // "7.5".
                df.roundingMode = RoundingMode.DOWN
                var xx = df.format(allPrice)

                //添加一级分组
                groupedItems.add(
                    CustomGroupedItem(
                        true,
                        goods,
                        count+"/"+"￥"+xx
                    )
                )
                // Each child repeats the group label (for example "5/￥12.345") and also carries
                // its own count, unit and model for the detail page.
                g.forEach { item ->
                    //添加二级分组
                    groupedItems.add(CustomGroupedItem(CustomGroupedItem.ItemInfo(
                        item.goodsName,
                        item.goodsKind,
                        count+"/"+"￥"+xx,
                        item.goodsCount ?: "",
                        item.firstUnit ?: "",
                        item
                    )))
                }
            }
        }

        // The view may only be touched on the main thread, so the worker hands off through
        // refreshHandler.
        val msg = Message.obtain()
        msg.what = MESSAGE_WHAT
        refreshHandler.sendMessage(msg)
    }

    private val refreshHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MESSAGE_WHAT) {
                // The list is shown only when saved kinds exist and at least one item was built.
                if (!(PublicMethod.getLocalGoodsKind().isEmpty() || groupedItems.isEmpty())) {
                    binding?.linkage?.visibility = View.VISIBLE
                } else {
                    binding?.linkage?.visibility = View.GONE
                }
                if(binding?.linkage != null && groupedItems.size > 0){
                    // init runs on every refresh with new adapter configs, replacing the previous
                    // data.
                    binding?.linkage?.init(
                        groupedItems,
                        StatisticsLinkagePrimaryAdapterConfig(listener1)
                            .setItemClickListener(listener1),
                        StatisticsLinkageSecondaryAdapterConfig(listener2)
                            .setItemClickListener(listener2)
                    )
                }
            }
        }
    }

    /**
     * Reloads each time the fragment starts, so changes made on other pages appear on return.
     */
    override fun onStart() {
        super.onStart()
        // 启动子线程
        thread {
            runRequestDBData()
        }
        PublicMethod.wtRequestDBData(this.activity as AppCompatActivity)
    }

    private fun runRequestDBData(){
        requestDBData()
    }

    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup): FragmentInventoryStatisticsBinding? {
        // Inflates without attaching to container.
        return FragmentInventoryStatisticsBinding.inflate(inflater, container, false)
    }

}
