/*
 * Lets the user reorder the goods names within one kind and saves each name's position as its sort
 * number. initViews reads the kind from the "goodsKind" argument and shows it as the title. It
 * then loads that kind's non-empty BG_goodsName values from the storage table in ascending
 * BG_sortNum order. The list goes to the shared SortingRecyclerViewAdapter and drag helper, and
 * onSortChanged keeps goodsNames in step with each move. The 完成 action runs saveGoodsNameSorting,
 * which writes each name's index and then calls wtUploadDBData.
 */
package com.garranor.warehousetreasure.goodssorting

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.awthelper.MyDatabaseHelper
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.databinding.FragmentGoodsNameSortingBinding
import com.garranor.warehousetreasure.statistics.bean.ExWarehouseModel
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.xuexiang.xaop.annotation.SingleClick
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.actionbar.TitleBar

@Page(name = "名称排序")
class GoodsNameSortingFragment : BaseFragment<FragmentGoodsNameSortingBinding>(), SortingRecyclerViewAdapter.OnSortingListener {

    var databaseHelper: MyDatabaseHelper? = null
    val warehouseModels: MutableList<ExWarehouseModel> = mutableListOf()

    /**
     * Names in display order. The list stays empty when there are no arguments, the kind is empty
     * or no row has a name, and saving then does nothing.
     */
    var goodsNames: List<String> = listOf()


    override fun onSortChanged(fromPosition: Int, toPosition: Int, itemList: List<String>) {
        goodsNames = itemList
    }

    /**
     * Tapping a name has no effect on this page.
     */
    override fun onGoodsKindClick(string: String) {
    }

    override fun initTitle(): TitleBar? {
        return null;
    }

    @SuppressLint("Range")
    override fun initViews() {

        databaseHelper = context?.let { MyDatabaseHelper(it, "FMDB.db", 3) }

        if (arguments != null) {
            // When arguments exist, "goodsKind" must be present, or the !! throws.
            var title: String = requireArguments().getString("goodsKind")!!
            if (title.isNotEmpty()) {
                binding?.navBar?.s(title)
                val db = databaseHelper!!.writableDatabase
                WTDataUtils.addMissingColumns(databaseHelper!!, db, WTDataUtils.getStorageTableName(databaseHelper!!, db), WTDataUtils.getGoodsColumns())
                // Ordering by BG_sortNum asc makes the list start in the last saved order.
                val cursor = db.query(WTDataUtils.getStorageTableName(databaseHelper!!, db), null,
                    "BG_goodsKind = ?", arrayOf(title), null, null, "BG_sortNum asc");
                val goods: MutableList<String> = ArrayList<String>()

                if (cursor.moveToFirst()) {
                    do {
                        // Null names become "" and are skipped, so a row without a name never
                        // appears and never gets a sort number. A name stored in several rows of
                        // this kind appears once per row.
                        val goodsName = cursor.getString(cursor.getColumnIndex("BG_goodsName")) ?: ""
                        if (goodsName != "") {
                            goods.add(goodsName)
                        }
                    } while (cursor.moveToNext())
                }

                cursor.close()
                // The helper is closed once loading is done, and saveGoodsNameSorting later asks
                // it for writableDatabase again.
                databaseHelper?.close()
                goodsNames = goods;
            }
        }

        // Reports result code 200 with an empty Intent before popping, as the kind page does.
        binding?.navBar?.o { view: View ->
            setFragmentResult(200, Intent());
            popToBack()
        }
        binding?.navBar?.a(object : TitleBar.TextAction("完成") {
            @SingleClick
            override fun performAction(view: View) {
                saveGoodsNameSorting()
            }
        })

        val recyclerView: RecyclerView = findViewById(R.id.recyclerView)
        val adapter = SortingRecyclerViewAdapter(goodsNames)
        adapter.setSortingListener(this)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)

        // 长按拖动排序
        val itemTouchHelper = ItemTouchHelper(ItemMoveCallback(adapter))
        itemTouchHelper.attachToRecyclerView(recyclerView)

        XToastUtils.d("长按拖动排序,结束后请点击完成~");
    }

    fun saveGoodsNameSorting() {
        if (goodsNames.isEmpty()) {
            return
        }
        // Each index becomes the sort number as a string. For ["Pear", "Apple"], Pear gets "0" and
        // Apple gets "1". A name listed twice keeps the later index: for ["A", "B", "A"], A ends
        // with "2".
        for (i in 0 until goodsNames.size) {
            val db = databaseHelper!!.writableDatabase
            val goodsName = goodsNames[i]
            val values = ContentValues().apply {
                put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
                put("BG_sortNum", i.toString())
            }
            // Rows are matched by name and kind. Every row of this kind with that name receives
            // this number.
            db.update(WTDataUtils.getStorageTableName(databaseHelper!!, db), values, "BG_goodsName = ? AND BG_goodsKind = ?", arrayOf(goodsName, requireArguments().getString("goodsKind")!!))
        }
        // Closed once, after all the updates have run.
        databaseHelper?.close()
        PublicMethod.wtUploadDBData(activity as AppCompatActivity)
    }

    override fun viewBindingInflate(inflater: LayoutInflater, container: ViewGroup): FragmentGoodsNameSortingBinding? {
        return FragmentGoodsNameSortingBinding.inflate(inflater, container, false)
    }
}
