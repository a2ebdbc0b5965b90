/*
 * Shows a two-level list of units so the user can pick one or add new groups and units, and keeps
 * the list in the local database. initViews reads every row whose BG_paramsType is "unit" and
 * decodes its JSON titleArr and paramsArr with Gson into WTUnitModel objects. If there are none,
 * it uses a built-in default, then hands the list to UnitAdapter. Picking a concrete unit returns
 * it as fragment result 500 and pops back. Picking a group stores selectedIndex and opens the add
 * dialog, and onClerkConfirmed rebuilds units[0], writes it back and uploads the database.
 */
package com.garranor.warehousetreasure.unitmanagement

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
import com.garranor.warehousetreasure.databinding.FragmentUnitManagementBinding
import com.garranor.warehousetreasure.dialog.CustomAddClerkDialogFragment
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xui.utils.ResUtils
import com.xuexiang.xui.widget.actionbar.TitleBar
import java.lang.reflect.Type

@Page(name = "单位管理")
class UnitManagementFragment : BaseFragment<FragmentUnitManagementBinding?>(),
    UnitAdapter.ClerkTeamListener, CustomAddClerkDialogFragment.NoticeDialogListener{
    /**
     * Both listener fields are set to this in initViews and must be set before the adapter and the
     * dialog are created, or reading them throws.
     */
    lateinit var listener: UnitAdapter.ClerkTeamListener
    lateinit var listener1: CustomAddClerkDialogFragment.NoticeDialogListener
    var dbHelper: MyDatabaseHelper? = null
    private var adapter: UnitAdapter? = null
    /**
     * Filled from the database in initViews; after any confirmed addition it holds exactly one
     * model.
     */
    private val units: MutableList<WTUnitModel> = ArrayList()
    private var selectedIndex: Int = -1; //为-1表示没选中，否则为选中的index。

    @SuppressLint("ResourceAsColor")
    override fun initTitle(): TitleBar? {
        //隐藏标题栏
        return null
    }

    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup
    ): FragmentUnitManagementBinding? {
        return FragmentUnitManagementBinding.inflate(inflater, container, false)
    }

    @SuppressLint("NotifyDataSetChanged", "Range", "SuspiciousIndentation")
    override fun initViews() {
        //状态栏颜色设置
        getHostActivity()?.getWindow()?.setStatusBarColor(ResUtils.getColor(R.color.white));

        dbHelper = context?.let { MyDatabaseHelper(it,"FMDB.db", 3) }
        binding?.navBar?.o(){this.onBackClicked(it)}
        listener = this
        listener1 = this
        val db = dbHelper?.writableDatabase!!
        // Selects only rows tagged "unit"; each row becomes one WTUnitModel.
        val cursor: Cursor = db.query(WTDataUtils.getGoodsUnitTableName(dbHelper!!, db), null, "BG_paramsType = ?", arrayOf("unit"), null, null, null)
        val gson = Gson()
        // The TypeToken types keep the generic element types that Gson needs to decode nested JSON
        // lists.
        val listOfStringType: Type = object : TypeToken<List<String?>?>() {}.type
        val listOfStringsType: Type = object : TypeToken<List<List<String?>?>?>() {}.type
        cursor.apply {
            if (moveToFirst()) {
                do {
                    //处理头数组和参数数组
                    val paramsType = getString(getColumnIndex("BG_paramsType"))
                    val titleArr: List<String> =
                        gson.fromJson<List<String>>(getString(getColumnIndex("BG_titleArr")), listOfStringType)
                    val paramsArr: List<List<String>> =
                        gson.fromJson<List<List<String>>>(
                            getString(getColumnIndex("BG_paramsArr")),
                            listOfStringsType
                        )

                    //把数据放入数组
                    val unit = WTUnitModel(
                        paramsType,
                        titleArr,
                        paramsArr
                    )
                    units.add(unit)

                } while (moveToNext())
            }
        }
        cursor.close()
        dbHelper?.close()

        // These defaults are only shown, not saved; the first confirmed addition inserts them
        // together with the new entry.
        if (units.isEmpty()) {
            //没有数据时使用默认单位
            val titleArr = listOf("一级单位", "二级单位")
            val secondArr = arrayListOf<List<String>>()
            val oneLevel = listOf("箱", "件", "袋", "包", "桶", "盒", "筐", "篓", "打")
            val inBox = listOf("个", "瓶", "包", "袋", "罐", "只", "件", "条", "本", "斤", "克", "尾", "匹")
            secondArr.add(oneLevel)
            secondArr.add(inBox)
            units.add(
                WTUnitModel(
                    "unit",
                    titleArr,
                    secondArr
                )
            )
        }

        adapter = UnitAdapter(context, listener, units)
        binding?.recyclerView?.setLayoutManager(LinearLayoutManager(getHostActivity()))
        binding?.recyclerView?.setAdapter(adapter)
        binding?.recyclerView?.setVisibility(View.VISIBLE)
        val addBtn = findViewById<View>(R.id.supplier_add) as FloatingActionButton
        addBtn.setOnClickListener(View.OnClickListener { view: View ->
            this.onAddClicked(
                view
            )
        })
    }

    /**
     * 返回按钮
     */
    private fun onBackClicked(view: View?) {
        val resultIntent = Intent()
        resultIntent.putExtra("unitName", "")
        arguments?.let {
            resultIntent.putExtra("isFirstUnit", it.getBoolean("isFirstUnit", false))
        }
        // The caller gets an empty unitName, which tells it that nothing was picked, plus the
        // isFirstUnit flag it passed in, echoed back.
        setFragmentResult(500, resultIntent)
        popToBack()
    }

    /**
     * 点击添加按钮
     */
    private fun onAddClicked(view: View?) {
        // Type 2 adds a new title with an empty unit list.
        showAddClerkDialog(2)
    }

    /**
     * 对话框确认回调
     */
    override fun onClerkConfirmed(
        dialog: DialogFragment,
        clerkName: String?,
        type: Int
    ) { //type为1时向选中的分组添加单位，为2时新增一个标题及其单位数组
        // A null or empty name changes nothing and writes nothing.
        if (clerkName == null || clerkName.isEmpty()) {
            return
        }
        val titleArr: MutableList<String> = ArrayList<String>()
        val paramsArr:  MutableList<List<String>> = ArrayList()
        when (type) {
            1 -> {
                // This depends on units[0] existing, which initViews ensures, and on selectedIndex
                // having been set by onUnitSelected before the type 1 dialog opened.
                val newTitle = units[0].paramsArr!!.get(selectedIndex)
                titleArr.addAll(units[0].titleArr!!)
                val finalTitle: MutableList<String> = ArrayList<String>()
                finalTitle.addAll(newTitle)
                finalTitle.add(clerkName)

                paramsArr.addAll(units[0].paramsArr!!)
                // Inserting and then removing the next element replaces the group in place, e.g.
                // [[a],[b]] with index 1 and name x becomes [[a],[b,x],[b]] and then [[a],[b,x]].
                paramsArr.add(selectedIndex, finalTitle)
                paramsArr.removeAt(selectedIndex+1)
            }
            2 -> {
                //titleArr添加新标题，paramsArr添加对应的空数组
                titleArr.addAll(units[0].titleArr!!)
                titleArr.add(clerkName)
                val body = arrayListOf<String>()
                paramsArr.addAll(units[0].paramsArr!!)
                // The new empty list keeps paramsArr the same length as titleArr, so the two stay
                // index-aligned.
                paramsArr.add(body)
            }
            else -> {}
        }

        val model = WTUnitModel("unit",titleArr,paramsArr)
        // Any other loaded rows are dropped from the list; only the rebuilt first model is kept
        // and shown.
        units.clear()
        units.add(model)
        adapter?.setUnits(units)

        val gson = Gson()
        val db = dbHelper!!.writableDatabase
        val cursor = db.query(WTDataUtils.getGoodsUnitTableName(dbHelper!!, db), null, "BG_paramsType = ?", arrayOf("unit"), null, null, null)
        // Updates the existing "unit" rows if there are any, otherwise inserts one, so the
        // defaults shown earlier get stored on the first addition.
        if (cursor.count > 0) {
            //update
            val values1 = ContentValues()
            values1.put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
            values1.put("BG_titleArr", gson.toJson(titleArr))
            values1.put("BG_paramsArr", gson.toJson(paramsArr))
            db.update(WTDataUtils.getGoodsUnitTableName(dbHelper!!, db), values1, "BG_paramsType = ?", arrayOf("unit"))
        } else {
            val values = ContentValues().apply {
                put("BG_bg_createTime", PublicMethod.getCurrentDBTime())
                put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
                put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
                put("BG_titleArr", gson.toJson(titleArr))
                put("BG_paramsArr", gson.toJson(paramsArr))
                put("BG_paramsType", "unit")
            }
            db.insert(WTDataUtils.getGoodsUnitTableName(dbHelper!!, db), null, values)
        }
        cursor.close()
        dbHelper?.close()
        // Saving locally comes first, then the database is uploaded, so the upload includes this
        // change.
        PublicMethod.wtUploadDBData(getHostActivity() as AppCompatActivity)
    }

    /**
     * 点击取消
     */
    override fun onCancelled(dialog: DialogFragment, clerkName: String?) {
    }

    /**
     * 显示添加营业员对话框
     */
    private fun showAddClerkDialog(type: Int) {
        // Types 1 and 2 match the branches in onClerkConfirmed.
        val customDlg = CustomAddClerkDialogFragment(listener1,type)
        customDlg.show(parentFragmentManager, "add_clerk_dialog_1")
    }

    //点击单位的监听回调
    override fun onUnitSelected(unit: String, index: Int) {

        // An index of -1 marks a concrete unit; any other value is the position of a group in
        // paramsArr.
        if(index == -1){
            //点击的是具体单位，返回单位名unit
            val resultIntent = Intent()
            resultIntent.putExtra("unitName", unit)
            arguments?.let {
                resultIntent.putExtra("isFirstUnit", it.getBoolean("isFirstUnit", false))
            }
            setFragmentResult(500, resultIntent)
            popToBack()
        }else{
            //点击的是分组，弹出添加对话框
            selectedIndex = index
            showAddClerkDialog(1)
        }
    }
}
