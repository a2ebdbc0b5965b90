/*
 * Lists goods colour options, grouped under titles, that are stored as JSON in the goods-params
 * rows whose BG_paramsType is "color", and lets the user pick one or add entries. initViews loads
 * those rows into unitModels, or seeds a default model, then binds them to ParamsAdapter and wires
 * the add button. Row taps reach onUnitSelected: position -1 returns the tapped colour under
 * result code 500, and any other position records selectedIndex and opens the dialog in mode 3.
 * The add button opens the dialog in mode 5. onClerkConfirmed rebuilds the first model, refreshes
 * the adapter, writes the row back and then starts an upload.
 */
package com.garranor.warehousetreasure.goodsparams

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.awthelper.MyDatabaseHelper
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.databinding.FragmentParamsColorBinding
import com.garranor.warehousetreasure.dialog.CustomAddClerkDialogFragment
import com.garranor.warehousetreasure.unitmanagement.WTUnitModel
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xui.utils.ResUtils
import com.xuexiang.xui.widget.actionbar.TitleBar
import java.util.ArrayList

/**
 * 商品颜色页面
 */
@Page(name = "商品颜色")
class GoodsParamsColorFragment : BaseFragment<FragmentParamsColorBinding>(), ParamsAdapter.ClerkTeamListener,
    CustomAddClerkDialogFragment.NoticeDialogListener {
    /**
     * Set to this fragment in initViews, before ParamsAdapter is built with it.
     */
    lateinit var listener: ParamsAdapter.ClerkTeamListener
    /**
     * Passed to each dialog from showAddDialog, so confirmations arrive in onClerkConfirmed.
     */
    lateinit var noticeListener: CustomAddClerkDialogFragment.NoticeDialogListener
    private var dbHelper: MyDatabaseHelper? = null
    private var adapter: ParamsAdapter? = null
    /**
     * Index of the group tapped last. It stays -1 until onUnitSelected gets a position other than
     * -1, and mode 3 uses it as a list index.
     */
    private var selectedIndex = -1
    /**
     * Shared by the adapter and onClerkConfirmed. After a confirmation that reaches the rebuild
     * step it holds one model, and only element 0 is ever edited.
     */
    @JvmField
    var unitModels: MutableList<WTUnitModel> = ArrayList<WTUnitModel>()

    @SuppressLint("ResourceAsColor")
    override fun initTitle(): TitleBar? {
        return null
    }

    @SuppressLint("NotifyDataSetChanged", "Range", "SuspiciousIndentation")
    override fun initViews() {
        activity?.getWindow()?.setStatusBarColor(ResUtils.getColor(R.color.white))
        // The helper is closed at the end of initViews and again in onClerkConfirmed. There it is
        // asked for a writable database again, which reopens it.
        dbHelper = context?.let { MyDatabaseHelper(it, "FMDB.db", 3) }
        // 返回时回传空颜色
        binding?.navBar?.setLeftClickListener {
            // The back button still reports result 500, but with an empty colour, so the caller
            // can tell that nothing was picked.
            val intent = Intent()
            intent.putExtra("color", "")
            setFragmentResult(500, intent)
            popToBack()
        }
        listener = this
        noticeListener = this
        val db = dbHelper!!.getWritableDatabase()
        val cursor: Cursor = db.query(
            WTDataUtils.getGoodsParamsTableName(dbHelper!!, db),
            null,
            "BG_paramsType = ?",
            arrayOf<String>("color"),
            null,
            null,
            null
        )
        val gson = Gson()
        // Gson needs these TypeTokens to restore generic lists. Titles are a flat string list, and
        // params are a list of string lists, one inner list per title.
        val type = object : TypeToken<List<String>>() {
        }.getType()
        val type2 = object : TypeToken<List<List<String>>>() {
        }.getType()
        if (cursor.moveToFirst()) {
            do {
                val paramsType = cursor.getString(cursor.getColumnIndex("BG_paramsType"))
                val titleArr: List<String> = gson.fromJson<List<String>>(
                    cursor.getString(cursor.getColumnIndex("BG_titleArr")),
                    type
                )
                val paramsArr: List<List<String>> = gson.fromJson<List<List<String>>>(
                    cursor.getString(cursor.getColumnIndex("BG_paramsArr")),
                    type2
                )
                val unitModel = WTUnitModel(paramsType, titleArr, paramsArr)
                unitModels.add(unitModel)
            } while (cursor.moveToNext())
        }
        //关闭游标
        cursor.close()
        // With no stored row, a default model is shown but not saved until the first confirmation.
        // Its first title owns the eight preset colours, and its second title starts empty.
        if (unitModels.isEmpty()) {
            val chapter1Title = listOf("默认", "标题1")
            val chapter1Arr: MutableList<List<String>> = ArrayList<List<String>>()
            val title = listOf<String>("黑色", "蓝色", "灰色", "橙色", "紫色", "黄色", "棕色", "粉色")
            val content = emptyList<String>()
            chapter1Arr.add(title)
            chapter1Arr.add(content)

            val unitModel = WTUnitModel(
                "color",
                chapter1Title,
                chapter1Arr
            )
            unitModels.add(unitModel)
        }

        //创建 adapter
        adapter = ParamsAdapter(
            context,
            listener,
            unitModels
        )
        binding?.recyclerView?.setLayoutManager(LinearLayoutManager(activity))
        // 设置列表适配
        binding?.recyclerView?.setAdapter(adapter)
        binding?.recyclerView?.setVisibility(View.VISIBLE)

        //添加按钮
        val btnAdd: FloatingActionButton = findViewById(R.id.supplier_add)

        //设置添加按钮点击事件
        btnAdd.setOnClickListener { showAddDialog(5) }

        if (dbHelper != null) {
            dbHelper!!.close()
        }
    }

    /**
     * 展示添加/编辑对话框
     */
    fun showAddDialog(type: Int) {
        val dialogTag: String = "add_clerk_dialog_1"
        // The type comes back in onClerkConfirmed: 5 appends a title, and 3 appends an entry to
        // the group at selectedIndex.
        val newFragment = CustomAddClerkDialogFragment(noticeListener, type)
        newFragment.show(getParentFragmentManager(), dialogTag)
    }

    /**
     * 点击行调用
     */
    override fun onUnitSelected(title: String, position: Int) {
        if (position == -1) {
            val intent = Intent()
            intent.putExtra("color", title)
            setFragmentResult(500, intent)
            popToBack()
        } else {
            selectedIndex = position
            showAddDialog(3)
        }

    }

    override fun onClerkConfirmed(dialog: DialogFragment, clerkName: String?, type: Int) {
        // Null or empty input changes nothing and skips the database write.
        if (clerkName.isNullOrEmpty()) {
            return
        }

        // Fresh outer lists are filled from unitModels[0], so the stored model is replaced rather
        // than edited in place.
        var paramsArr = mutableListOf<List<String>>()
        var titleArr = mutableListOf<String>()
        when (type) {
            // Appends the name as a title together with an empty entry list, so titleArr and
            // paramsArr keep the same length.
            5 -> {
                titleArr.addAll(unitModels[0].titleArr!!)
                titleArr.add(clerkName)

                val paramsModel = mutableListOf<String>()

                paramsArr.addAll(unitModels[0].paramsArr!!)

                paramsArr.add(paramsModel)
            }
            3 -> {
                // Throws if selectedIndex is still -1 or past the end of paramsArr.
                val paramsModel = unitModels[0].paramsArr!![selectedIndex] as List<String>

                titleArr.addAll(unitModels[0].titleArr!!)

                val paramsModels = mutableListOf<String>()
                paramsModels.addAll(paramsModel)
                paramsModels.add(clerkName)

                paramsArr.addAll(unitModels[0].paramsArr!!)
                // Inserting the extended copy and removing the next slot replaces the group in
                // place. For example, with [[a],[b]] and selectedIndex 1, the insert gives
                // [[a],[b,new],[b]], and removeAt(2) leaves [[a],[b,new]].
                paramsArr.add(selectedIndex,paramsModels)
                paramsArr.removeAt(selectedIndex + 1)
            }
        }

        // For a type other than 5 or 3, both lists are still empty here.
        val unitModel = WTUnitModel("color",titleArr,paramsArr)
        unitModels.clear()
        unitModels.add(unitModel)
        adapter?.setUnitList(unitModels)

        val gson = Gson()
        // The number of "color" rows decides the write. If any exist, all of them are updated;
        // otherwise one row is inserted with its creation time and type.
        val db = dbHelper!!.getWritableDatabase()

        //判断是插入数据还是替换数据
        val cursor: Cursor = db.query(
            WTDataUtils.getGoodsParamsTableName(dbHelper!!, db),
            null,
            "BG_paramsType = ?",
            arrayOf<String>("color"),
            null,
            null,
            null
        )

        //更新本地数据库
        if (cursor.getCount() > 0) {
            val updateDb = ContentValues()
            updateDb.put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
            updateDb.put("BG_titleArr", gson.toJson(titleArr))
            updateDb.put("BG_paramsArr", gson.toJson(paramsArr))
            db.update(
                WTDataUtils.getGoodsParamsTableName(dbHelper!!, db),
                updateDb,
                "BG_paramsType = ?",
                arrayOf<String>("color")
            )
        } else {
            val insertDb = ContentValues()
            insertDb.put("BG_bg_createTime", PublicMethod.getCurrentDBTime())
            insertDb.put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
            insertDb.put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
            insertDb.put("BG_titleArr", gson.toJson(titleArr))
            insertDb.put("BG_paramsArr", gson.toJson(paramsArr))
            insertDb.put("BG_paramsType", "color")
            db.insert(
                WTDataUtils.getGoodsParamsTableName(dbHelper!!, db),
                null,
                insertDb
            )
        }

        //关闭游标
        cursor.close()
        if (dbHelper != null) {
            dbHelper!!.close()
        }
        // Runs after the local write and the close. The cast throws if the host activity is not an
        // AppCompatActivity.
        PublicMethod.wtUploadDBData(activity as AppCompatActivity)
    }

    /**
     * Cancelling needs no action, because nothing has been changed before confirmation.
     */
    override fun onCancelled(dialog: DialogFragment, type: String?) {

    }

    override fun viewBindingInflate(inflater: LayoutInflater, container: ViewGroup): FragmentParamsColorBinding? {
        return FragmentParamsColorBinding.inflate(inflater, container, false)
    }
}
