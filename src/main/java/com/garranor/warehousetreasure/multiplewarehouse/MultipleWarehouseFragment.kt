/*
 * Opens a screen that lists warehouses and switches the active one. The list comes from the JSON
 * in the BG_warehouseNameArr column of the user-info table's first row, and that JSON is also
 * cached in shared preferences. When the MMKV upgrade flag is set, the list is extended from five
 * entries to ten, and when nothing is stored it falls back to PublicMethod's local names. As the
 * adapter's listener, the fragment checks clerk permissions and saves the chosen type. It then
 * copies the stored goods-kind string into preferences, returns result 200 and pops back.
 */
package com.garranor.warehousetreasure.multiplewarehouse

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.awthelper.MyDatabaseHelper
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.databinding.FragmentMultipleWarehouseBinding
import com.garranor.warehousetreasure.utils.LoginUtils
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xui.utils.ResUtils
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.actionbar.TitleBar

@Page(name = "多仓库管理")
class MultipleWarehouseFragment : BaseFragment<FragmentMultipleWarehouseBinding?>(), MultipleWarehouseAdapter.OnClickListener {

    /**
     * Created in initViews and reused by onItemClick, so initViews must run before any tap.
     * initViews closes the helper, and onItemClick opens the database again through
     * writableDatabase.
     */
    private var dbHelper: MyDatabaseHelper? = null
    /**
     * 返回
     */
    fun onBackClick(view: View) {
        // Backing out sends the same result code 200 as a successful switch.
        setFragmentResult(200, Intent())
        popToBack();
    }

    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup,
    ): FragmentMultipleWarehouseBinding? {
        return FragmentMultipleWarehouseBinding.inflate(
            inflater, container, false
        )
    }

    /**
     * 初始化标题
     *
     * @return 标题
     */
    @SuppressLint("ResourceAsColor")
    override fun initTitle(): TitleBar? {
        return null
    }


    @SuppressLint("NotifyDataSetChanged", "Range")
    override fun initViews() {
        val window = activity?.window
        window?.setStatusBarColor(ResUtils.c(R.color.white))
        // With arguments present but no key, the default true applies. With no arguments at all,
        // the value is false.
        val paramBoolean = arguments?.getBoolean("paddingZero", true) ?: false
        if (paramBoolean) {
            // The cast only works while navBar's layout params are LinearLayout params.
            val params = binding?.navBar?.layoutParams as LinearLayout.LayoutParams
            params.setMargins(0, 0, 0,0)
            binding?.navBar?.layoutParams = params
        }
        binding?.navBar?.o { view: View -> onBackClick(view) }

        dbHelper = context?.let { MyDatabaseHelper(it, "FMDB.db", 3) }
        val sqLiteDatabase = dbHelper!!.writableDatabase
        var currentWarehousNameArr: MutableList<WarehouseModel> = mutableListOf()

        // Runs before the query so the user-info columns are in place when BG_warehouseNameArr is
        // read.
        WTDataUtils.addMissingColumns(dbHelper!!, sqLiteDatabase, WTDataUtils.getUserInfoTableName(dbHelper!!, sqLiteDatabase), WTDataUtils.getUserInfoColumns())
        val gson = Gson()
        val type = object : TypeToken<List<WarehouseModel>>() {}.type
        // The query returns every row, but only the first one is read.
        var cursor = sqLiteDatabase.query(WTDataUtils.getUserInfoTableName(dbHelper!!, sqLiteDatabase), null,null,null,null,null,null)
        if (cursor.moveToFirst()) {
            // A null column value becomes an empty string, which skips both parsing and caching.
            val warehouseNameArr =cursor.getString(cursor.getColumnIndex("BG_warehouseNameArr")) ?: ""
            if (warehouseNameArr.isNotEmpty()) {
                val  warehouseNameList: List<WarehouseModel>  = gson.fromJson(warehouseNameArr, type)
                currentWarehousNameArr.addAll(warehouseNameList.toMutableList())
                // The preference cache is written only when stored JSON exists. Otherwise any
                // earlier cached value stays.
                val mEditor = activity?.getSharedPreferences("warehouseNameArr", 0)?.edit()
                mEditor?.putString("warehouseNameArr", warehouseNameArr)
                mEditor?.apply()
            }
        }
        cursor.close()
        dbHelper?.close()
        val isUpgradeWarehous = MMKV.g().d("isUpgradeWarehouse", "0")
        // The five extra warehouses are added only for exactly five stored entries with the flag
        // "10". For example, 5 entries with flag "10" give 10 rows, while 7 stored entries stay at
        // 7.
        if (currentWarehousNameArr.size == 5 && isUpgradeWarehous == "10") {

            currentWarehousNameArr.add(WarehouseModel("仓库6", "6"))
            currentWarehousNameArr.add(WarehouseModel("仓库7", "7"))
            currentWarehousNameArr.add(WarehouseModel("仓库8", "8"))
            currentWarehousNameArr.add(WarehouseModel("仓库9", "9"))
            currentWarehousNameArr.add(WarehouseModel("仓库10", "10"))
        }
        // If nothing is stored, or the stored JSON parses to an empty list, PublicMethod's local
        // names fill the list.
        if (currentWarehousNameArr.isEmpty()) {
            val localWarehouseArr = PublicMethod.getLocalWarehouseName().toMutableList()
            currentWarehousNameArr.addAll(localWarehouseArr)
        }
       
        val adapter = MultipleWarehouseAdapter(currentWarehousNameArr)
        adapter.setOnClickListener(this@MultipleWarehouseFragment)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(activity)
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.visibility = View.VISIBLE
        adapter.notifyDataSetChanged()
    }

    @SuppressLint("Range")
    override fun onItemClick(position: Int) {
        // Non-clerks and logged-out users keep an empty level and are always allowed to switch.
        var warehouse_level = ""
        if (LoginUtils.isLogin() == true && LoginUtils.isClerk()== true) {
            warehouse_level = LoginUtils.getUserDataString("warehouse_level")!!
        }
        // A clerk whose level is, say, "3" gets a toast naming warehouse 3 and nothing is saved.
        // The levels "1,2,3,4,5" and all ten pass this check.
        if (warehouse_level.isNotEmpty() && warehouse_level != "1,2,3,4,5" && warehouse_level != "1,2,3,4,5,6,7,8,9,10") {
            XToastUtils.a("无法选择,你的仓库权限为:" + getWarehouseNameByLevel(warehouse_level))
            return
        }
        val mEditor = context?.getSharedPreferences("kWarehouseType", Context.MODE_PRIVATE)?.edit()
        // Position 0 is saved as "1", the inverse of how the adapter derives its starting
        // selection.
        mEditor?.putString("kWarehouseType", (position + 1).toString())
        mEditor?.apply()

        // Reopens the database that initViews closed.
        var sqLiteDatabase = dbHelper!!.writableDatabase
        WTDataUtils.addMissingColumns(dbHelper!!, sqLiteDatabase, WTDataUtils.getUserInfoTableName(dbHelper!!, sqLiteDatabase), WTDataUtils.getUserInfoColumns())

        val cursor = sqLiteDatabase.query(WTDataUtils.getUserInfoTableName(dbHelper!!, sqLiteDatabase), null, null, null, null, null, null)
        var goodsKindStr = ""
        if (cursor.moveToFirst()) {
            goodsKindStr = cursor.getString(cursor.getColumnIndex("BG_goodsKindStr")) ?: ""
        }
        cursor.close()

        // An empty BG_goodsKindStr leaves the existing kLocalGoodsKindArr entry unchanged.
        if (goodsKindStr.isNotEmpty()) {
            val mEditor1 = context?.getSharedPreferences("kLocalGoodsKindArr", Context.MODE_PRIVATE)?.edit()
            // The entry is keyed by WTDataUtils' goods-kind table name.
            mEditor1?.putString(WTDataUtils.getGoodsKindTableName(), goodsKindStr)
            mEditor1?.apply()
        }

        // The name is read after the new type was applied to preferences, so it reports the
        // warehouse just chosen.
        XToastUtils.c("「${WTDataUtils.getCurrentWarehouseName()}」切换成功！")
        setFragmentResult(200, Intent())
        popToBack()
    }

    /**
     * A single level "1" to "10" picks the local name at index level minus one. For example, "4"
     * gives the fourth name. Any other value, such as "2,3", returns "全部". The local list must
     * hold at least as many entries as the level number.
     */
    fun getWarehouseNameByLevel(warehouse_level: String?): String {
        var warehouseNameArr = PublicMethod.getLocalWarehouseName()
        var warehouseName = "全部"
        when (warehouse_level) {
            "1" -> warehouseName = warehouseNameArr[0].warehouseName
            "2" -> warehouseName = warehouseNameArr[1].warehouseName
            "3" -> warehouseName = warehouseNameArr[2].warehouseName
            "4" -> warehouseName = warehouseNameArr[3].warehouseName
            "5" -> warehouseName = warehouseNameArr[4].warehouseName
            "6" -> warehouseName = warehouseNameArr[5].warehouseName
            "7" -> warehouseName = warehouseNameArr[6].warehouseName
            "8" -> warehouseName = warehouseNameArr[7].warehouseName
            "9" -> warehouseName = warehouseNameArr[8].warehouseName
            "10" -> warehouseName = warehouseNameArr[9].warehouseName
        }

        return warehouseName
    }
}
