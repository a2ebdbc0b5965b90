/*
 * Loads every row of the customer table into the shared items list and shows it through
 * WTSupplierAdapter, with the search box filtering that list by goodsKind or goodsName, ignoring
 * case. The same filter runs after each text change, when the box loses focus and when the reload
 * icon is tapped; an empty query restores the full list. Adding opens a dialog whose confirm
 * callback checks the name, inserts a row, calls the upload helper and pops back. Picking a
 * customer returns result code 500 with its name, and the nav bar handler returns 200 with an
 * empty name.
 */
package com.garranor.warehousetreasure.salerelationship

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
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
import com.garranor.warehousetreasure.databinding.FragmentCustomerBinding
import com.garranor.warehousetreasure.dialog.CustomAddSupplierDialogFragment
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xui.utils.ResUtils
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.actionbar.TitleBar

@Page(name = "客户")
class CustomerFragment : BaseFragment<FragmentCustomerBinding?>(),WTSupplierAdapter.ClerkTeamListener, CustomAddSupplierDialogFragment.SupplierDialogListener {

    @SuppressLint("ResourceAsColor")
    override fun initTitle(): TitleBar? {
        // Returns null, so no TitleBar is built here; navBar is wired up in initViews instead.
        return null
    }

    /**
     * Assigned in initViews before the adapter is built; reading it earlier throws because it is
     * lateinit.
     */
    lateinit var listener: WTSupplierAdapter.ClerkTeamListener

    @SuppressLint("NotifyDataSetChanged", "Range")
    override fun initViews() {
        activity?.window?.statusBarColor = ResUtils.getColor(R.color.white)

        binding?.navBar?.o { view: View ->
            onCancelClicked(this, view)
        }

        listener = this

        // If context is null the helper stays null and the !! on the next line throws.
        databaseHelper = context?.let { MyDatabaseHelper(it, "FMDB.db", 3) }
        val db: SQLiteDatabase = databaseHelper?.writableDatabase!!; // 创建数据库
        val customerTableName = WTDataUtils.getCustomerTableName(databaseHelper!!, db)
        // All null arguments select every column and every row, with no ordering.
        val cursor: Cursor = db.query(customerTableName, null, null, null, null, null, null)
        if (cursor.moveToFirst()) {
            do {
                // Null cells become empty strings, so each Item is built from non-null values.
                val cName = cursor.getString(cursor.getColumnIndex("BG_cName")) ?: ""
                val phoneNum = cursor.getString(cursor.getColumnIndex("BG_phoneNum")) ?: ""
                val starValue = cursor.getString(cursor.getColumnIndex("BG_starValue")) ?: ""

                val item = Item(cName, phoneNum, starValue)
                items.add(item)
            } while (cursor.moveToNext())
        }
        cursor.close()
        // Cursor is closed before the helper; onSupplierConfirmed reopens the database through the
        // same helper.
        databaseHelper?.close()

        // The adapter starts with the full items list; later filters swap in sublists through
        // updateItems.
        val adapter = WTSupplierAdapter(listener, items)
        binding?.recyclerView?.setLayoutManager(LinearLayoutManager(activity))
        binding?.recyclerView?.setAdapter(adapter)
        binding?.recyclerView?.visibility = View.VISIBLE
        adapter.notifyDataSetChanged()

        // Looked up by id rather than through the binding.
        val addBtn = findViewById<FloatingActionButton>(R.id.customer_add)
        addBtn.setOnClickListener { view: View ->  onAddClicked(this, view)}

        binding?.etSearch?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                Log.d("ckb_string", p0.toString())
                println("ssss beforeTextChanged")
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                Log.d("ckb_string", p0.toString())
                println("ssss onTextChanged")
            }

            override fun afterTextChanged(p0: Editable?) {
                Log.d("ckb_string", p0.toString())

                // Trimming means a query such as "  ab " becomes "ab", which matches "xAbx"
                // because the comparison ignores case.
                var string: String = p0.toString().trim()
                var filteredWarehouseItems: List<Item> = if (string.isEmpty()) {
                    // An empty query hands the adapter the items list itself, not a copy.
                    items
                } else {
                    items.filter { wareItem ->
                        wareItem.goodsKind.contains(string, ignoreCase = true) || wareItem.goodsName.contains(string, ignoreCase = true)
                    }
                }
                adapter.updateItems(filteredWarehouseItems)
            }

        })

        binding?.etSearch?.setOnFocusChangeListener { view, hasFocus ->
            onSearchFocusChanged(this, adapter, view, hasFocus)
        }
        binding?.idReloadImg?.setOnClickListener { view: View ->  onSearchClicked(this, adapter, view)}
    }

    /**
     * Sends code 200 with an empty customerName, so the caller can tell a cancel from a pick.
     */
    private fun onCancelClicked(fragment: CustomerFragment, view: View) {
        var intent = Intent()
        intent.putExtra("customerName", "")
        fragment.setFragmentResult(200, intent)
        fragment.popToBack()
    }

    private fun onAddClicked(fragment: CustomerFragment, view: View) {
        fragment.showAddSupplierDialog()
    }

    private fun onSearchFocusChanged(
        fragment: CustomerFragment,
        adapter: WTSupplierAdapter,
        view: View,
        hasFocus: Boolean
    ) {
        // Filtering runs only when focus is lost; gaining focus does nothing.
        if (!hasFocus) {
            // 失去焦点的逻辑
            KeyboardsUtils.hideKeyboard(fragment.binding?.etSearch)
            var string: String = fragment.binding?.etSearch?.text.toString().trim()
            var filteredWarehouseItems: List<Item> = if (string.isEmpty()) {
                fragment.items
            } else {
                fragment.items.filter { wareItem ->
                    wareItem.goodsKind.contains(string, ignoreCase = true) || wareItem.goodsName.contains(string, ignoreCase = true)
                }
            }
            adapter.updateItems(filteredWarehouseItems)
        }
    }

    /**
     * Same filter as afterTextChanged, run on demand from the reload icon.
     */
    private fun onSearchClicked(fragment: CustomerFragment, adapter: WTSupplierAdapter, view: View) {
        var string: String = fragment.binding?.etSearch?.text.toString().trim()
        var filteredWarehouseItems: List<Item> = if (string.isEmpty()) {
            fragment.items
        } else {
            fragment.items.filter { wareItem ->
                wareItem.goodsKind.contains(string, ignoreCase = true) || wareItem.goodsName.contains(string, ignoreCase = true)
            }
        }
        adapter.updateItems(filteredWarehouseItems)
    }

    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup
    ): FragmentCustomerBinding? {
        return FragmentCustomerBinding.inflate(inflater, container, false)
    }

    /**
     * Filled once in initViews and read by the filters and the duplicate check; a new customer is
     * not added here, because the fragment pops back after the insert.
     */
    var items: MutableList<Item> = mutableListOf()
    private var databaseHelper : MyDatabaseHelper ?= null

    //确定
    override fun onSupplierConfirmed(dialog: DialogFragment, name: String?, phoneNum: String?) {
        // An empty name only shows a toast, and nothing is written.
        if (name == null || name.length == 0) {
            XToastUtils.a("请输入客户名~");
            return;
        }

        if (!items.isEmpty()) {
            for (clerkItem: Item in items) {
                // Unlike the search, this check is case-sensitive: with "Li" stored, "li" is still
                // accepted.
                if (clerkItem.goodsKind.equals(name)) {
                    XToastUtils.a("存在相同客户名,请勿重复添加~");
                    return;
                }
            }
        }

        var contentValue = ContentValues()
        // getCurrentDBTime is called separately for create and update time.
        contentValue.put("BG_bg_createTime", PublicMethod.getCurrentDBTime())
        contentValue.put("BG_bg_updateTime",PublicMethod.getCurrentDBTime())
        contentValue.put("BG_cName",name)
        // A null or empty phone number is stored as an empty string, matching how initViews reads
        // null cells.
        if (phoneNum == null || phoneNum.length == 0) {
            contentValue.put("BG_phoneNum","")
        } else {
            contentValue.put("BG_phoneNum",phoneNum)
        }

        // Reopens through the same helper that initViews closed, then closes it again after the
        // insert.
        var db2: SQLiteDatabase = databaseHelper?.writableDatabase!!; // 创建数据库
        val customerTableName = WTDataUtils.getCustomerTableName(databaseHelper!!, db2)
        // The row id returned by insert is ignored, so a failed insert still goes on to upload and
        // pop back.
        db2.insert(customerTableName, null, contentValue)
        databaseHelper?.close()

        // Runs before popToBack, while activity is still attached for the cast.
        PublicMethod.wtUploadDBData(activity as AppCompatActivity);
        popToBack()
    }

    /**
     * Cancelling the dialog leaves this fragment unchanged.
     */
    override fun onCancelled(dialog: DialogFragment, name: String?) {}

    fun showAddSupplierDialog() {
        val fragmentManager = activity?.supportFragmentManager
        // Shown only when the hosting activity is present; otherwise nothing happens.
        val dialogFragment = CustomAddSupplierDialogFragment(this, 1)
        if (fragmentManager != null) {
            dialogFragment.show(fragmentManager, "add_clerk_dialog")
        }
    }

    /**
     * Code 500 carries the chosen name back, unlike the 200 sent on cancel.
     */
    override fun onSupplierSelected(supplierName: String) {
        var intent = Intent()
        intent.putExtra("customerName", supplierName)
        setFragmentResult(500, intent)
        popToBack()
    }
}
