/*
 * Lets the user reorder goods kinds by long-press dragging and then saves that order. initViews
 * loads the list from PublicMethod.getLocalGoodsKind, gives it to SortingRecyclerViewAdapter and
 * attaches an ItemTouchHelper built on ItemMoveCallback. Each move comes back through
 * onSortChanged, which replaces goodsKinds. Tapping a kind passes it on to
 * GoodsNameSortingFragment, which orders the names within that kind. The 完成 action runs
 * saveGoodsKindSorting, which writes the joined order to SharedPreferences and the user info table
 * and then calls wtUploadDBData.
 */
package com.garranor.warehousetreasure.goodssorting

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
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
import com.garranor.warehousetreasure.databinding.FragmentGoodsSortingBinding
import com.garranor.warehousetreasure.statistics.bean.ExWarehouseModel
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.xuexiang.xaop.annotation.SingleClick
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xpage.core.PageOption
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.actionbar.TitleBar

@Page(name = "种类排序")
class GoodsKindSortingFragment : BaseFragment<FragmentGoodsSortingBinding>(), SortingRecyclerViewAdapter.OnSortingListener {

    var databaseHelper: MyDatabaseHelper? = null
    val warehouseModels: MutableList<ExWarehouseModel> = mutableListOf()

    /**
     * The current kind order. After a drag this is the same list instance the adapter swaps in
     * place. An empty list makes saving do nothing.
     */
    var goodsKinds: List<String> = listOf()

    val pendingNames: MutableList<String> = mutableListOf()


    /**
     * Runs after every step of a drag, not only when the drag ends, so goodsKinds always matches
     * the order on screen.
     */
    override fun onSortChanged(fromPosition: Int, toPosition: Int, itemList: List<String>) {
        goodsKinds = itemList
    }

    /**
     * GoodsNameSortingFragment reads its title and row filter from the "goodsKind" argument, so
     * the tapped kind is passed under that key.
     */
    override fun onGoodsKindClick(string: String) {
        PageOption.z(GoodsNameSortingFragment::class.java)
            .x(100).s("goodsKind", string).j(this);
    }

    override fun initTitle(): TitleBar? {
        return null;
    }

    override fun initViews() {

        // Stays null when the fragment has no context, and the !! uses in saveGoodsKindSorting
        // then throw.
        databaseHelper = context?.let { MyDatabaseHelper(it, "FMDB.db", 3) }

        // With no arguments the check is false and the margins stay. With arguments but no
        // "paddingZero" key, the default true clears them. The cast requires
        // LinearLayout.LayoutParams.
        if (arguments?.getBoolean("paddingZero", true) == true) {
            val params = binding?.navBar?.layoutParams as LinearLayout.LayoutParams
            params.setMargins(0, 0, 0, 0)
            binding?.navBar?.layoutParams = params
        }
        // Reports result code 200 with an empty Intent before popping, so the opening page always
        // receives a result.
        binding?.navBar?.o { view: View ->
            setFragmentResult(200, Intent());
            popToBack()
        }

        binding?.navBar?.a(object : TitleBar.TextAction("完成") {
            @SingleClick
            override fun performAction(view: View) {
                saveGoodsKindSorting()
            }
        })

        // The adapter keeps this same list object, so its later swaps also change goodsKinds.
        goodsKinds = PublicMethod.getLocalGoodsKind()
        val recyclerView: RecyclerView = findViewById(R.id.recyclerView)
        val adapter = SortingRecyclerViewAdapter(goodsKinds)
        adapter.setSortingListener(this)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)

        // 长按拖动排序
        val itemTouchHelper = ItemTouchHelper(ItemMoveCallback(adapter))
        itemTouchHelper.attachToRecyclerView(recyclerView)
        XToastUtils.d("长按拖动排序,结束后请点击完成~");
    }

    fun saveGoodsKindSorting() {
        if (goodsKinds.isEmpty()) {
            return
        }
        // For example, ["Fruit", "Tea"] becomes "Fruit,Tea".
        val goodsKindStr = goodsKinds.joinToString(",")
        // The order is stored in the "kLocalGoodsKindArr" preferences file under the key from
        // WTDataUtils.getGoodsKindTableName. apply writes it asynchronously.
        val sp = context?.getSharedPreferences("kLocalGoodsKindArr", Context.MODE_PRIVATE)
        val editor = sp?.edit()
        editor?.putString(WTDataUtils.getGoodsKindTableName(), goodsKindStr)
        editor?.apply()

        val db = databaseHelper!!.writableDatabase
        WTDataUtils.addMissingColumns(databaseHelper!!, db, WTDataUtils.getUserInfoTableName(databaseHelper!!, db), WTDataUtils.getUserInfoColumns())
        val cursor = db.query(WTDataUtils.getUserInfoTableName(databaseHelper!!, db), null, "BG_userInfoKey = ?", arrayOf("1005"), null, null, null)
        // Only the row whose BG_userInfoKey is "1005" counts as existing, and the update matches
        // that same row.
        if (cursor.count > 0) {
            // An update leaves the row's create time alone and refreshes only the update time and
            // the kind string.
            val values = ContentValues().apply {
                put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
                put("BG_goodsKindStr", goodsKindStr)
            }
            db.update(WTDataUtils.getUserInfoTableName(databaseHelper!!, db), values, "BG_userInfoKey = ?", arrayOf("1005"))
        } else {
            // A new row gets both timestamps set to now and the fixed key "1005".
            val values = ContentValues().apply {
                put("BG_bg_createTime", PublicMethod.getCurrentDBTime())
                put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
                put("BG_userInfoKey", "1005")
                put("BG_goodsKindStr", goodsKindStr)
            }
            db.insert(WTDataUtils.getUserInfoTableName(databaseHelper!!, db), null, values)
        }
        // The cursor is used only for its count and is closed after the write.
        cursor.close()
        databaseHelper?.close()
        // Runs after both local writes. The cast requires the host activity to be an
        // AppCompatActivity.
        PublicMethod.wtUploadDBData(activity as AppCompatActivity)
    }

    override fun viewBindingInflate(inflater: LayoutInflater, container: ViewGroup): FragmentGoodsSortingBinding? {
        return FragmentGoodsSortingBinding.inflate(inflater, container, false)
    }
}
