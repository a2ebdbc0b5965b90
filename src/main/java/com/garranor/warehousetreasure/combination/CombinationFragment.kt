/*
 * Shows the saved goods combinations in a list. onStart starts a worker thread that reads every
 * row of the combination table into CombinationModel objects. For each combination it then reads
 * that combination's goods rows and rebuilds CheckOutGoodsInfoModel objects from JSON stored in
 * the BG_param column. Both loaders fill model properties by reflection, matching each mutable
 * property name either to a column named "BG_" plus that name or to a key in the decoded JSON.
 * When loading ends, a message to a main-looper Handler builds a WTCombinationAdapter from the two
 * lists, which are paired by index.
 */
package com.garranor.warehousetreasure.combination

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.awthelper.MyDatabaseHelper
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.checkstand.CheckHistoryModel
import com.garranor.warehousetreasure.checkstand.CheckOutGoodsInfoModel
import com.garranor.warehousetreasure.checkstand.CheckStandHistory
import com.garranor.warehousetreasure.checkstand.WTCheckStandHistoryAdapter
import com.garranor.warehousetreasure.databinding.FragmentCombinationBinding
import com.garranor.warehousetreasure.storage.ChooseGoodsParamsModel
import com.garranor.warehousetreasure.freshgoods.FreshGoodsStorageModel
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xuexiang.xaop.annotation.SingleClick
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xpage.core.PageOption
import com.xuexiang.xui.utils.DensityUtils
import com.xuexiang.xui.utils.StatusBarUtils
import com.xuexiang.xui.widget.actionbar.TitleBar
import java.lang.reflect.Type
import kotlin.concurrent.thread
import kotlin.reflect.KMutableProperty
import kotlin.reflect.full.memberProperties

@Page(name = "商品组合")
class CombinationFragment : BaseFragment<FragmentCombinationBinding?>(),
    WTCheckStandHistoryAdapter.WTCheckStandHistoryListener {


    /**
     * Created in initViews and left null when there is no context. The loaders force-unwrap it, so
     * initViews must run before the worker thread started in onStart uses it.
     */
    var databaseHelper : MyDatabaseHelper? = null

    /**
     * Replaced with a new list by loadCombinations on the worker thread, then handed to the
     * adapter on the main thread. Entries are ordered by BG_bg_createTime, oldest first.
     */
    var combinations = mutableListOf<CombinationModel>()

    /**
     * Holds one inner list per combination, in the same order, so goodsInfoGroups[i] holds the
     * goods of combinations[i].
     */
    var goodsInfoGroups = mutableListOf<MutableList<CheckOutGoodsInfoModel>>()

    override fun initTitle(): TitleBar? {
        return super.initTitle()?.apply {
            n(true)
            setBackgroundColor(Color.TRANSPARENT)
            addAction(object : TitleBar.ImageAction(R.drawable.icon_fresh_goods){
                @SingleClick
                override fun performAction(view: View) {
                    // Opens CheckStandHistory with request code 110 and the boolean extra
                    // isFromCombination set to true.
                    PageOption.to(CheckStandHistory::class.java).setRequestCode(110).putBoolean("isFromCombination", true).open(this@CombinationFragment)
                }

                override fun rightPadding(): Int {
                    return DensityUtils.a(this@CombinationFragment.context, 8f)
                }
            })
        }

    }

    override fun initViews() {
        StatusBarUtils.h(Z() ,false, 0)
        // Opens the helper on "FMDB.db" with version 3. Because of context?.let, the field stays
        // null when the fragment has no context.
        databaseHelper = context?.let { MyDatabaseHelper(it,"FMDB.db", 3) }
    }


    override fun onHistoryClick(model: CheckHistoryModel) {


    }

    @SuppressLint("Range")
    public fun loadCombinations(){
        // Starts from an empty list on every call, so repeated onStart calls do not pile up
        // duplicate rows.
        this.combinations = mutableListOf()
        val db = databaseHelper?.writableDatabase
        // Runs addMissingColumns on the combination table with the combination column list before
        // the query reads columns by name.
        WTDataUtils.addMissingColumns(databaseHelper!!,db!!, WTDataUtils.getCombinationInfoTableName(databaseHelper!!, db),WTDataUtils.getCombinationColumns())
        // 获取某个对象的所有属性
        val propertiesKPro = mutableListOf<KMutableProperty<*>>()
        // Only var properties are collected, because each value is written through its setter. For
        // CombinationModel that is all eight constructor properties.
        CombinationModel::class.memberProperties.forEach { modelProperty ->
            // Handle each property
            if (modelProperty is KMutableProperty<*>) {
                propertiesKPro.add(modelProperty)
            }
        }
        // 创建 Cursor 对象并从表格中读取数据
        val cursor = db.query(WTDataUtils.getCombinationInfoTableName(databaseHelper!!, db), null, null, null, null, null, "BG_bg_createTime asc")
        if (cursor.moveToFirst()) {

            do {
                val obj = CombinationModel()
                propertiesKPro.forEach { modelProperty ->
                    // Handle each property
                    val sql = "BG_" + modelProperty.name
                    // The column name is "BG_" plus the property name. For example,
                    // combinationName reads BG_combinationName and bg_createTime reads
                    // BG_bg_createTime. A SQL NULL becomes "", so every property receives a
                    // non-null String.
                    val paramValue: String = (cursor.getString(cursor.getColumnIndex(sql)) ?: "")
                    modelProperty.setter.call(obj,paramValue)
                }

                this.combinations.add(obj)
            } while (cursor.moveToNext())
        }
        // 关闭 Cursor 和数据库连接
        cursor.close()
        databaseHelper?.close()
        // Runs on the same worker thread, so goods loading finishes before the UI message is sent.
        loadGoodsInfo(this.combinations)
    }

    /**
     * Builds goodsInfoGroups for the given combinations. For each one it first selects BG_param
     * from rows whose BG_ckb equals combinationId. If that yields no goods, it scans every row of
     * the table and keeps only goods whose goodsSpecification equals combinationId. It ends by
     * closing the helper and posting loadedWhat to handler, so the adapter is built on the main
     * thread.
     */
    @SuppressLint("Range", "Recycle")
    fun loadGoodsInfo(items : MutableList<CombinationModel>) {
        goodsInfoGroups = mutableListOf()
        val db = databaseHelper?.writableDatabase
        // 获取某个对象的所有属性
        val propertiesKPro = mutableListOf<KMutableProperty<*>>()
        // Uses the same var-property collection as loadCombinations, here for
        // CheckOutGoodsInfoModel. The names are matched against JSON keys rather than columns.
        CheckOutGoodsInfoModel::class.memberProperties.forEach { modelProperty ->
            // Handle each property
            if (modelProperty is KMutableProperty<*>) {
                propertiesKPro.add(modelProperty)
            }
        }
        val tableName = WTDataUtils.getCombinationGoodsInfoTableName(databaseHelper!!, db!!)
        // 带参数表的新增自动 添加没有的字段到数据库中,
        WTDataUtils.addMissingColumns(databaseHelper!!,db, tableName,WTDataUtils.getBgParamColumns())

        val gson = Gson()
        items.forEach { model ->
            val tmpGoodsInfo = mutableListOf<CheckOutGoodsInfoModel>()
            // 创建 Cursor 对象并从表格中读取数据
            val whereAgr = model.combinationId
            // Binds combinationId as a query argument instead of splicing it into the SQL text.
            var cursor = db.rawQuery("SELECT BG_param FROM $tableName WHERE BG_ckb = ?", arrayOf(whereAgr))
            if (cursor.moveToFirst()) {

                do {
                    val param : String = cursor.getString(cursor.getColumnIndex("BG_param"))

                    // Keeps only the text before the first "$$$@". If the marker is absent,
                    // substringBefore returns the whole string.
                    val jsonString = param.substringBefore("$$$@")
                    println("jsonString====$jsonString")

                    // The expected shape is a JSON array of string-valued objects. Each object's
                    // "BGModel*Model4CheckstandGoodsInfo" entry is itself a JSON string encoding a
                    // flat map of property names to values, so it is parsed a second time. For
                    // example, [{"BGModel*Model4CheckstandGoodsInfo":"{\"recallGoodsId\":\"7\"}"}]
                    // yields one model with recallGoodsId "7".
                    val resultList: List<Map<String, String>> = gson.fromJson(jsonString, object : TypeToken<List<Map<String, String>>>() {}.type)
                    println("resultList====$resultList")
                    resultList.forEach { map ->
                        val paramsJson = map.get("BGModel*Model4CheckstandGoodsInfo")
                        val paramsMap: Map<String, String> = gson.fromJson(paramsJson, object : TypeToken<Map<String, String>>() {}.type)
                        println("paramsMap====$paramsMap")
                        val checkOutGoodsInfo = CheckOutGoodsInfoModel()

                        propertiesKPro.forEach { modelProperty ->
                            paramsMap.get(modelProperty.name)?.let {
                                // Boolean properties get String.toBoolean(), which is true only
                                // for "true" in any letter case, so "1" or "yes" become false. All
                                // other properties receive the raw String.
                                if (modelProperty.returnType.classifier == Boolean::class){
                                    modelProperty.setter.call(checkOutGoodsInfo, it.toBoolean())
                                }else{
                                    modelProperty.setter.call(checkOutGoodsInfo, it)
                                }
                            }
                        }

                        println("checkOutGoodsInfo====${checkOutGoodsInfo.recallGoodsId}")
                        tmpGoodsInfo.add(checkOutGoodsInfo)
                    }
                } while (cursor.moveToNext())
            }
            // 关闭 Cursor 和数据库连接
            cursor.close()


            // This fallback runs only when the BG_ckb lookup produced no goods, including when no
            // rows matched.
            if (tmpGoodsInfo.isEmpty()){

                // Reads all columns of every row, because list-valued properties are decoded from
                // their own BG_ columns below.
                cursor = db.rawQuery("SELECT * FROM $tableName" , null)
                if (cursor.moveToFirst()) {

                    do {
                        val param : String = cursor.getString(cursor.getColumnIndex("BG_param"))

                        val jsonString = param.substringBefore("$$$@")
                        println("jsonString====$jsonString")

                        val resultList: List<Map<String, String>> = gson.fromJson(jsonString, object : TypeToken<List<Map<String, String>>>() {}.type)
                        println("resultList====$resultList")
                        resultList.forEach { map ->
                            val paramsJson = map.get("BGModel*Model4CheckstandGoodsInfo")
                            val paramsMap: Map<String, String> = gson.fromJson(paramsJson, object : TypeToken<Map<String, String>>() {}.type)
                            println("paramsMap====$paramsMap")
                            val checkOutGoodsInfo = CheckOutGoodsInfoModel()

                            propertiesKPro.forEach { modelProperty ->
                                paramsMap.get(modelProperty.name)?.let {
                                    // For these two properties, the key being present in paramsMap
                                    // only triggers the read. The value comes from column
                                    // BG_goodsParamsArr or BG_oldParamsArr: an array of objects
                                    // whose "BGModel*Model4ChooseGoodsParams" entry is parsed into
                                    // a ChooseGoodsParamsModel. A missing column (-1) or empty
                                    // text leaves the property unset.
                                    if (modelProperty.name == "goodsParamsArr" || modelProperty.name == "oldParamsArr"){
                                        val columnIndex: Int = cursor.getColumnIndex("BG_" + modelProperty.name)
                                        if (columnIndex != -1) {
                                            var paramValue : String = (cursor.getString(columnIndex) ?: "")
                                            if (paramValue.length > 0) {
                                                val type: Type = object : TypeToken<List<Map<String, String>>>() {}.type
                                                val models: List<Map<String,String>> = Gson().fromJson(paramValue, type)
                                                val goodsParamsArr = mutableListOf<ChooseGoodsParamsModel>()
                                                models.forEach {
                                                    val tmpArr = it.get("BGModel*Model4ChooseGoodsParams")
                                                    goodsParamsArr.add(Gson().fromJson(tmpArr,ChooseGoodsParamsModel::class.java) as ChooseGoodsParamsModel)
                                                }
                                                modelProperty.setter.call(checkOutGoodsInfo, goodsParamsArr)
                                            }
                                        }
                                    }else if (modelProperty.name == "freshGoodsArr"){
                                        val columnIndex: Int = cursor.getColumnIndex("BG_" + modelProperty.name)
                                        if (columnIndex != -1) {
                                            var paramValue : String = (cursor.getString(columnIndex) ?: "")
                                            if (paramValue.length > 0) {
                                                val type: Type = object : TypeToken<List<Map<String, String>>>() {}.type
                                                val models: List<Map<String,String>> = Gson().fromJson(paramValue, type)
                                                val goodsParamsArr = mutableListOf<FreshGoodsStorageModel>()
                                                models.forEach {
                                                    val tmpArr = it.get("BGModel*Model4FreshGoodsStorage")
                                                    goodsParamsArr.add(Gson().fromJson(tmpArr,FreshGoodsStorageModel::class.java) as FreshGoodsStorageModel)
                                                }
                                                modelProperty.setter.call(checkOutGoodsInfo, goodsParamsArr)
                                            }
                                        }
                                    }else{
                                        // Handle each property
                                        if (modelProperty.returnType.classifier == Boolean::class){
                                            modelProperty.setter.call(checkOutGoodsInfo, it.toBoolean())
                                        }else{
                                            modelProperty.setter.call(checkOutGoodsInfo, it)
                                        }
                                    }

                                }
                            }

                            println("checkOutGoodsInfo====${checkOutGoodsInfo.recallGoodsId}")
                            // In this path a goods row is linked to its combination by
                            // goodsSpecification, whereas the first path links by BG_ckb.
                            if (checkOutGoodsInfo.goodsSpecification == model.combinationId) {
                                tmpGoodsInfo.add(checkOutGoodsInfo)
                            }


                        }
                    } while (cursor.moveToNext())
                }
                // 关闭 Cursor 和数据库连接
                cursor.close()
            }

            // Added even when empty, which keeps goodsInfoGroups aligned index for index with
            // items.
            this.goodsInfoGroups.add(tmpGoodsInfo)
        }

        databaseHelper?.close()


        // Sent from the worker thread. The handler runs on the main looper, where views may be
        // touched.
        val message = Message()
        message.what = this.loadedWhat
        handler.sendMessage(message)
    }

    /**
     * Message code checked by handler; messages with other codes are ignored.
     */
    val loadedWhat = 2

    val handler: Handler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            // Builds a new adapter over the current lists on each load. With no context the
            // adapter is null and the RecyclerView gets none. If binding is null, the view calls
            // are skipped.
            if (msg.what == loadedWhat) {
                val adapter = context?.let {
                    WTCombinationAdapter(combinations, goodsInfoGroups, it)
                }
                binding?.recyclerView?.layoutManager = LinearLayoutManager(Z())
                binding?.recyclerView?.adapter = adapter
                binding?.recyclerView?.visibility = View.VISIBLE
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup
    ): FragmentCombinationBinding {
        // attachToParent is false, so the inflated view is returned without being added to
        // container.
        return FragmentCombinationBinding.inflate(inflater, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Loading runs off the main thread because it does SQLite queries and reflection. It is
        // started on every onStart, so the list is rebuilt each time the fragment starts.
        thread {
            this.loadCombinations()
        }

        // Called right after the thread starts, without waiting for loading to finish.
        PublicMethod.wtRequestDBData(Z() as AppCompatActivity)

    }
}
