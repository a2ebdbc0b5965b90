/*
 * Lets the user pick a goods size from named groups of size values, stored as one row with type
 * "size" in the goods params table. initViews reads that row into unitList, or builds default
 * groups if there is none, and hands the list to ParamsAdapter. Tapping a value sends it back as
 * fragment result 500 under "size" and pops the page. A group's add tag or the floating button
 * opens CustomAddClerkDialogFragment. onClerkConfirmed then rebuilds the single model, redraws the
 * adapter, updates or inserts the row and calls PublicMethod.wtUploadDBData.
 */
package com.garranor.warehousetreasure.goodsparams

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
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

@Page(name = "商品尺寸")
class GoodsParamsSizeFragment : BaseFragment<FragmentParamsColorBinding?>(),
    ParamsAdapter.ClerkTeamListener, CustomAddClerkDialogFragment.NoticeDialogListener {
    /**
     * Both point at this fragment once initViews has run; they are lateinit, so the adapter and
     * the dialogs must not be created before that.
     */
    lateinit var listener: ParamsAdapter.ClerkTeamListener
    lateinit var listener1: CustomAddClerkDialogFragment.NoticeDialogListener
    var databaseHelper: MyDatabaseHelper? = null
    var adapter: ParamsAdapter? = null
    /**
     * Shared by reference with the adapter; only element 0 is read or written, and its titleArr
     * and paramsArr stay the same length, one title per group.
     */
    val unitList = mutableListOf<WTUnitModel>()
    /**
     * Index of the group whose add tag was tapped; onClerkConfirmed reads it for type 4, so it
     * must be set before that dialog opens.
     */
    var selectedPosition = -1

    override fun onUnitSelected(unit: String, type: Int) {
        // The adapter passes -1 for an existing value and the group index for an add tag.
        if (type == -1) {
            val resultIntent = Intent()
            resultIntent.putExtra("size", unit)
            setFragmentResult(500, resultIntent)
            this.popToBack()
        } else {
            // Stored before the dialog is shown because the confirm callback receives only the
            // name and dialog type, not the group.
            selectedPosition = type
            showAddDialog(4)
        }
    }

    override fun onClerkConfirmed(dialog: DialogFragment, name: String?, type: Int) {
        // Null or empty input changes nothing and writes nothing.
        if (name.isNullOrEmpty()) {
            return
        } else {
            val titleArrList = mutableListOf<String>()
            val paramsArrList = mutableListOf<List<String>>()
            // Type 8 adds a group: the name becomes a new title and an empty value list is
            // appended, so both arrays grow by one together.
            if (type == 8) {
                val titleArr = unitList[0].titleArr!!
                titleArrList.addAll(titleArr)
                titleArrList.add(name)
                val paramsArr = mutableListOf<String>()
                paramsArrList.addAll(unitList[0].paramsArr!!)
                paramsArrList.add(paramsArr)
            } else if (type == 4) {
                // Example: paramsArr [[XS..XXL], []], selectedPosition 1, name "3XL" gives
                // updatedSection ["3XL"]; inserting at 1 gives [[XS..XXL], ["3XL"], []], and
                // removing index 2 drops the old section, giving [[XS..XXL], ["3XL"]].
                val section = unitList[0].paramsArr!![selectedPosition] as List<String>
                val titleArr = unitList[0].titleArr!!
                titleArrList.addAll(titleArr)
                // Add a new name to the section
                val updatedSection = mutableListOf<String>()
                updatedSection.addAll(section)
                updatedSection.add(name)
                paramsArrList.addAll(unitList[0].paramsArr!!)
                paramsArrList.add(selectedPosition, updatedSection)
                paramsArrList.removeAt(selectedPosition + 1)
            }
            val unitModel = WTUnitModel("size", titleArrList, paramsArrList)
            // Pass the data to the adapter
            unitList.clear()
            unitList.add(unitModel)
            adapter?.setUnitList(unitList)
            val mGson = Gson()
            val db = databaseHelper!!.writableDatabase

            // If any row typed "size" exists, every such row is updated; otherwise a new row is
            // inserted with creation time and type.
            val cursor = db.query(WTDataUtils.getGoodsParamsTableName(databaseHelper!!, db), null, "BG_paramsType = ?", arrayOf("size"), null, null, null)
            if (cursor.count > 0) {
                val values = ContentValues().apply {
                    put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
                    put("BG_titleArr", mGson.toJson(titleArrList))
                    // Both arrays are stored as JSON text, the same form that initViews parses
                    // back with Gson.
                    put("BG_paramsArr", mGson.toJson(paramsArrList))
                }
                db.update(WTDataUtils.getGoodsParamsTableName(databaseHelper!!, db), values, "BG_paramsType = ?", arrayOf("size"))
            } else {
                val values = ContentValues().apply {
                    put("BG_bg_createTime", PublicMethod.getCurrentDBTime())
                    put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
                    put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
                    put("BG_titleArr", mGson.toJson(titleArrList))
                    put("BG_paramsArr", mGson.toJson(paramsArrList))
                    put("BG_paramsType", "size")
                }
                db.insert(WTDataUtils.getGoodsParamsTableName(databaseHelper!!, db), null, values)
            }
            cursor.close()
            databaseHelper?.close()
            // Called only after the local update or insert has finished.
            PublicMethod.wtUploadDBData(activity as AppCompatActivity)
        }
    }

    override fun onCancelled(dialog: DialogFragment, name: String?) {

    }

    @SuppressLint("ResourceAsColor")
    override fun initTitle(): TitleBar? {
        return null
    }

    @SuppressLint("NotifyDataSetChanged", "Range", "SuspiciousIndentation")
    override fun initViews() {
        activity?.window?.statusBarColor = ResUtils.c(R.color.white)
        // Opened here and reused by onClerkConfirmed, so initViews must run before any confirm.
        databaseHelper = context?.let { MyDatabaseHelper(it, "FMDB.db", 3) }

        // 标题栏返回
        this.binding?.navBar?.o {
            val resultIntent = Intent()
            resultIntent.putExtra("size", "")
            setFragmentResult(500, resultIntent)
            popToBack()
        }
        listener = this
        listener1 = this

        val db = databaseHelper!!.writableDatabase
        // Every row typed "size" is loaded, but only unitList[0] is used afterwards.
        val cursor = db.query(WTDataUtils.getGoodsParamsTableName(databaseHelper!!, db), null, "BG_paramsType = ?", arrayOf("size"), null, null, null)
        val gson = Gson()
        // Gson needs these type tokens to rebuild generic lists with their String element type.
        val type = object : TypeToken<List<String>>() {}.type
        val type2 = object : TypeToken<List<List<String>>>() {}.type

        if (cursor.moveToFirst()) {
            do {
                val paramsType = cursor.getString(cursor.getColumnIndex("BG_paramsType"))
                val titleArr = gson.fromJson<MutableList<String>>(cursor.getString(cursor.getColumnIndex("BG_titleArr")), type)
                val paramsArr = gson.fromJson<MutableList<List<String>>>(cursor.getString(cursor.getColumnIndex("BG_paramsArr")), type2)
                val unitModel = WTUnitModel(paramsType, titleArr, paramsArr)
                unitList.add(unitModel)
            } while (cursor.moveToNext())
        }
        cursor.close()
        databaseHelper?.close()
        // With no stored row, two groups are shown: the first title with six sizes and the second
        // with no values; nothing is saved until the first confirm.
        if (unitList.isEmpty()) {
            val titleArr = mutableListOf("默认", "标题1")
            val paramsArr = mutableListOf<List<String>>()
            val paramsArr1 = mutableListOf("XS", "S", "M", "L", "XL", "XXL")
            val paramsArr2 = emptyList<String>()
            paramsArr.add(paramsArr1)
            paramsArr.add(paramsArr2)
            val unitModel = WTUnitModel("size", titleArr, paramsArr)
            unitList.add(unitModel)
        }
        // Must come after loading, because the adapter's getItemCount reads unitList[0] and would
        // fail on an empty list.
        adapter = ParamsAdapter(context, listener, unitList)
        val recyclerView = binding?.recyclerView
        recyclerView?.layoutManager = LinearLayoutManager(this.activity)
        recyclerView?.adapter = adapter
        recyclerView?.visibility = View.VISIBLE
        adapter!!.notifyDataSetChanged()
        val addButton = findViewById<FloatingActionButton>(R.id.supplier_add)
        // The floating button adds a whole new group, dialog type 8.
        addButton.setOnClickListener{
            showAddDialog(8)
        }
    }

    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup,
    ): FragmentParamsColorBinding? {
        return FragmentParamsColorBinding.inflate(inflater, container, false)
    }

    /**
     * onClerkConfirmed handles only types 8 and 4.
     */
    fun showAddDialog(type: Int) {
        val dialog = CustomAddClerkDialogFragment(listener1, type)
        dialog.show(parentFragmentManager, "add_clerk_dialog_1")
    }
}
