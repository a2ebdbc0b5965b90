/*
 * Shows the stored suppliers in a searchable list, lets the user add a supplier through a dialog,
 * and returns the picked supplier name to the previous page. initViews reads every row of the
 * suppliers table once into items, which stays the full list; the search watcher, the focus
 * listener and the reload button each hand the adapter either items or a filtered copy of it.
 * Tapping a row calls back onSupplierSelected through the ClerkTeamListener interface. That path
 * and the back button both send result code 500 with a "supplierName" extra and then leave the
 * page. A confirmed add dialog inserts a new row and also leaves the page instead of refreshing
 * the list.
 */
package com.garranor.warehousetreasure.salerelationship

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.awthelper.Item
import com.garranor.warehousetreasure.awthelper.MyDatabaseHelper
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.custom.KeyboardsUtils
import com.garranor.warehousetreasure.databinding.FragmentSupplierBinding
import com.garranor.warehousetreasure.dialog.CustomAddSupplierDialogFragment
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xui.utils.ResUtils
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.actionbar.TitleBar

/**
 *@描述：供应商界面
 */
@Page(name = "供应商")
class SupplierFragment : BaseFragment<FragmentSupplierBinding>(),WTSupplierAdapter.ClerkTeamListener, CustomAddSupplierDialogFragment.SupplierDialogListener{

    /**
     * Full supplier list loaded from the database. Search results are filtered copies, so this
     * list is never narrowed, and an empty query restores it.
     */
    val items: MutableList<Item> = ArrayList()
    /**
     * Created in initViews and reused by onSupplierConfirmed, so adding a supplier relies on
     * initViews having run with a non-null context.
     */
    var databaseHelper: MyDatabaseHelper? = null
    /**
     * Set to this fragment before the adapter is built, so row taps come back to
     * onSupplierSelected.
     */
    lateinit var  listener: WTSupplierAdapter.ClerkTeamListener

    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup
    ): FragmentSupplierBinding? {
        return FragmentSupplierBinding.inflate(inflater,container, false)
    }

    @SuppressLint("ResourceAsColor")
    override fun initTitle(): TitleBar? {
        return null
    }

    @SuppressLint("NotifyDataSetChanged", "Range")
    override fun initViews() {
        //设置状态栏颜色
        activity?.window?.statusBarColor = ResUtils.c(R.color.white)

        binding?.navBar?.o { v: View? -> this.onTitleBackClick(v) }

        listener = this
        databaseHelper = context?.let { MyDatabaseHelper(it, "FMDB.db", 3) }
        // The !! throws if there was no context and the helper was never created.
        val db = databaseHelper?.writableDatabase!!
        // The table name is looked up at run time through WTDataUtils rather than fixed in this
        // class.
        var suppliersTableName = WTDataUtils.getSuppliersTableName(databaseHelper!!, db)
        val cursor: Cursor = db.query(suppliersTableName, null, null, null, null, null, null)
        // moveToFirst returns false on an empty table, so items stays empty and the list shows no
        // rows.
        if (cursor.moveToFirst()) {
            do {
                val cname = cursor.getString(cursor.getColumnIndex("BG_cName"))
                val phoneNum = cursor.getString(cursor.getColumnIndex("BG_phoneNum"))
                val starValue = cursor.getString(cursor.getColumnIndex("BG_starValue"))
                val item =
                    Item(cname?:"", phoneNum?:"",starValue?:"")
                items.add(item)
            } while (cursor.moveToNext())
        }
        cursor.close()
        // The helper is closed after loading; onSupplierConfirmed later asks the same helper for a
        // writable database again.
        databaseHelper?.close()

        val wtSupplierAdapter = WTSupplierAdapter(listener,items)

        binding?.recyclerView?.layoutManager = LinearLayoutManager(activity)
        binding?.recyclerView?.adapter = wtSupplierAdapter
        binding?.recyclerView?.visibility = View.VISIBLE
        wtSupplierAdapter.notifyDataSetChanged()
        findViewById<FloatingActionButton>(R.id.supplier_add).setOnClickListener { v: View? ->
            this.onAddSupplierClick(v)
        }
        binding?.etSearch?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                Log.d("ckb_string", s.toString())
                System.out.println("ssss beforeTextChanged")
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.d("ckb_string", s.toString())
                System.out.println("ssss onTextChanged")
            }
            // Filtering happens here after each edit; the other two callbacks only log. Example:
            // typing " ab " is trimmed to "ab" and keeps rows whose goodsKind or goodsName
            // contains "ab", "AB" or "Ab", since ignoreCase is true. Clearing the box shows all of
            // items again.
            override fun afterTextChanged(s: Editable?) {
                Log.d("ckb_string", s.toString())
                val searchText = s.toString().trim()
                if (searchText.isEmpty()) {
                    wtSupplierAdapter.updateItems(items)
                } else {
                    val searchResult = items.filter { clerk ->
                        clerk.goodsKind.contains(searchText, ignoreCase = true)||(clerk.goodsName.contains(searchText, ignoreCase = true))
                    }
                    wtSupplierAdapter.updateItems(searchResult)
                }
            }
        })

        // When the box loses focus, the keyboard is hidden and the same filter runs again, so the
        // list matches the final text.
        binding?.etSearch?.setOnFocusChangeListener{v,hasFocus->
            if (!hasFocus) {
                KeyboardsUtils.hideKeyboard(binding?.etSearch)
                val searchText = binding?.etSearch?.text.toString().trim()
                if (searchText.isEmpty()){
                    wtSupplierAdapter.updateItems(items)
                }else {
                    val searchResult = items.filter { clerk ->
                        clerk.goodsKind.contains(searchText, ignoreCase = true)||(clerk.goodsName.contains(searchText, ignoreCase = true))
                    }
                    wtSupplierAdapter.updateItems(searchResult)
                }
            }
        }


        // The reload image reapplies the current search text through onSearchClick.
        binding?.idReloadImg?.setOnClickListener { v: View? ->
            this.onSearchClick(
                wtSupplierAdapter,
                v
            )
        }
    }

    private fun onSearchClick(
        wtSupplierAdapter: WTSupplierAdapter,
        v: View?
    ) {
        val searchText = binding?.etSearch?.text.toString().trim()
        if (searchText.isEmpty()) {
            wtSupplierAdapter.updateItems(items)
        } else {
            val searchResult = items.filter { clerk ->
                clerk.goodsKind.contains(searchText, ignoreCase = true)||(clerk.goodsName.contains(searchText, ignoreCase = true))
            }
            wtSupplierAdapter.updateItems(searchResult)
        }
    }

    /**
     * Backing out sends an empty supplier name with code 500, so the caller can tell that no
     * supplier was chosen.
     */
    private fun onTitleBackClick(v: View?) {
        val result = Intent()
        result.putExtra("supplierName", "")
        setFragmentResult(500, result)
        popToBack()
    }

    private fun onAddSupplierClick(v: View?) {
        // 显示对话框
        showAddSupplierDialog()
    }


    override fun onCancelled(dialog: DialogFragment, string: String?) {

    }

    /**
     * A null or empty name is rejected with a toast. A name exactly equal, case included, to any
     * loaded goodsKind is also rejected. Otherwise the new row is inserted.
     */
    override fun onSupplierConfirmed(dialog: DialogFragment, string: String?, phoneNum: String?) {
        if (string == null|| string.isEmpty()) {
            XToastUtils.a("请输入供应商名~")
            return
        }
        // isSave ends up true only when a matching goodsKind was found, and in that case nothing
        // is inserted.
        var isSave = false
        if (items.isNotEmpty()) {
            for(item in items){
                if (item.goodsKind == string){
                    XToastUtils.a("存在相同供应商名,请勿重复添加~")
                    isSave = true
                    break
                }
            }
        }
        if (isSave){
            return
        }
        val values = ContentValues()
        // Creation and update times are both filled from PublicMethod.getCurrentDBTime when the
        // row is inserted.
        values.put("BG_bg_createTime", PublicMethod.getCurrentDBTime())
        values.put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
        values.put("BG_cName", string)
        // A missing phone number is stored as an empty string rather than null.
        if (phoneNum == null|| phoneNum.isEmpty()) {
            values.put("BG_phoneNum", "")
        } else {
            values.put("BG_phoneNum", phoneNum)
        }
        val db = databaseHelper?.writableDatabase!!
        var suppliersTableName = WTDataUtils.getSuppliersTableName(databaseHelper!!, db)
        db.insert(suppliersTableName, null, values)
        databaseHelper?.close()

        // The cast throws if the host activity is not an AppCompatActivity.
        PublicMethod.wtUploadDBData(activity as AppCompatActivity)

        // The page closes without adding the new row to items; the supplier shows up when
        // initViews next reads the table.
        popToBack()
    }

    private fun showAddSupplierDialog() {
        val fm = activity?.supportFragmentManager
        // The fragment passes itself as the dialog's SupplierDialogListener. The dialog is shown
        // only while an activity is attached.
        val dialog = CustomAddSupplierDialogFragment(this, 0)
        fm?.let { dialog.show(it, "add_clerk_dialog") }
    }

    /**
     * Receives the row's displayed name from the adapter, returns it under "supplierName" with
     * code 500, and closes the page.
     */
    override fun onSupplierSelected(string: String) {
        val result = Intent()
        result.putExtra("supplierName", string)
        setFragmentResult(500, result)
        popToBack()
    }
}
