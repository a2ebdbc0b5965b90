/*
 * Lets the user enter how much to take out of each stored batch of one perishable good and hands
 * the outcome back to the caller. initViews loads every batch whose name matches the "goodsName"
 * argument, earliest expiry first, and gives them to FreshGoodsOutAdapter with this fragment as
 * its edit listener. Each count edit comes back through onCountChanged, which keeps one picked
 * entry and one remainder entry per batch id. Confirming, from the title bar or the confirm
 * button, sums the picked counts and packs the remainders into an Intent sent with
 * setFragmentResult(500, ...) before popping back. requestDBData relies on dbHelper, so it must
 * run after initViews creates it.
 */
package com.garranor.warehousetreasure.freshgoods

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.garranor.warehousetreasure.awthelper.MyDatabaseHelper
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.custom.CustomClickListener
import com.garranor.warehousetreasure.databinding.FragmentFreshGoodsOutBinding
import com.garranor.warehousetreasure.storage.ChooseGoodsParamsModel
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xui.widget.actionbar.TitleBar
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.reflect.KMutableProperty
import kotlin.reflect.full.memberProperties

@Page(name = "保质期商品出库")
class FreshGoodsOutFragment : BaseFragment<FragmentFreshGoodsOutBinding>(), FreshGoodsOutAdapter.FreshGoodsEditListener {

    /**
     * Null until initViews builds it; requestDBData dereferences it with !!.
     */
    private var dbHelper: MyDatabaseHelper? = null
    /**
     * Filled by requestDBData, which appends and returns this same list to the adapter.
     */
    private var dataList: MutableList<FreshGoodsStorageModel> = mutableListOf()
    /**
     * At most one entry per freshGoodsId, carrying the picked count and batch number; summed on
     * confirm.
     */
    private var selectedList: MutableList<FreshGoodsStorageModel> = mutableListOf()
    /**
     * At most one entry per freshGoodsId, carrying the stock left after the pick; returned as
     * "parcelableList".
     */
    private var remainList: MutableList<FreshGoodsStorageModel> = mutableListOf()
    private var extraList: MutableList<FreshGoodsStorageModel> = mutableListOf()
    private var goodsKinds: List<String> = emptyList()
    private val kindNames: MutableList<String> = ArrayList()
    override fun initTitle(): TitleBar? = null

    private val mAdapter by lazy {
        RvAdapter()
    }
    private val mAdapter1 by lazy {
        GoodsSpecificationAdapter()
    }

    /**
     * Both lists drop any older entry for this batch id first, so a repeated edit replaces rather
     * than adds.
     */
    override fun onCountChanged(storageModel: FreshGoodsStorageModel?, count: String) {
        selectedList.removeIf {
            it.freshGoodsId == storageModel?.freshGoodsId
        }
        remainList.removeIf {
            it.freshGoodsId == storageModel?.freshGoodsId
        }
        // An empty count (cleared, zero or refused) leaves the batch unpicked.
        if (count.isEmpty()) return

        selectedList.add(FreshGoodsStorageModel().run {
            freshGoodsId = storageModel?.freshGoodsId
            goodsCount = count
            batchNum = storageModel?.batchNum
            this
        })
        remainList.add(FreshGoodsStorageModel().run {
            goodsKind = storageModel?.goodsKind
            goodsName = storageModel?.goodsName
            freshGoodsId = storageModel?.freshGoodsId
            expirationTime = storageModel?.expirationTime
            // Stock minus pick, with a non-positive pick counted as 0. Example: stock "5", count
            // "1.2345" gives 3.7655, which the three-decimal DOWN format trims to "3.765".
            val remain = storageModel?.goodsCount!!.toDouble() - (if (count.isNotEmpty() && count.toDouble() > 0) count.toDouble() else 0.0)
            val decimalFormat = DecimalFormat("#.###")
            decimalFormat.roundingMode = RoundingMode.DOWN
            goodsCount = decimalFormat.format(remain).toString()
            batchNum = storageModel?.batchNum
            this
        })
    }

    override fun initViews() {
        binding?.navBar?.o {
            confirmResult()
        }

        dbHelper = context?.let { MyDatabaseHelper(it, "FMDB.db", 3) }
        // Margins are zeroed unless the caller passes paddingZero=false; a missing key counts as
        // true.
        if (arguments?.getBoolean("paddingZero", true) == true) {
            val params = binding?.navBar?.layoutParams as LinearLayout.LayoutParams
            params.setMargins(0, 0, 0, 0)
            binding?.navBar?.layoutParams = params
        }
        goodsKinds = PublicMethod.getLocalGoodsKind()
        // Reads the database synchronously on this call, after dbHelper has been set above.
        val adapter = FreshGoodsOutAdapter(requestDBData(), this)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.visibility = View.VISIBLE

        // Does the same steps as confirmResult, but routed through the debounced listener.
        binding?.confirmButton?.setOnClickListener(object : CustomClickListener {
            override fun onDebouncedClick(v: View) {
                val intent = Intent()
                arguments?.let {
                    // "newCountStr" holds the sum over the picked batches.
                    var change = 0.0
                    // The extra is written inside the loop, so each pass overwrites it with the
                    // running total and it is present only when at least one batch was picked.
                    // Example: picks "1.5" and "2" end as "3.5".
                    for (item in selectedItems()) {
                        if (item.goodsCount!!.isNotEmpty() && item.goodsCount!!.toDouble() > 0) {
                            change += item.goodsCount!!.toDouble()
                        }
                        val decimalFormat = DecimalFormat("#.###")
                        decimalFormat.roundingMode = RoundingMode.DOWN
                        intent.putExtra("newCountStr", decimalFormat.format(change).toString())
                    }
                    // Remainders are copied into an ArrayList because putParcelableArrayListExtra
                    // needs one.
                    val fItems = ArrayList<FreshGoodsStorageModel?>()
                    for (freshGoodsItem in remainItems()) {
                        fItems.add(freshGoodsItem)
                    }
                    intent.putParcelableArrayListExtra("parcelableList", fItems)
                }
                // Result code 500 is sent even when arguments is null, in which case the Intent
                // carries no extras.
                setFragmentResult(500, intent)
                popToBack()
            }
        })
    }

    private fun confirmResult() {
        val intent = Intent()
        arguments?.let {
            var change = 0.0
            for (item in selectedItems()) {
                if (item.goodsCount!!.isNotEmpty() && item.goodsCount!!.toDouble() > 0) {
                    change += item.goodsCount!!.toDouble()
                }
                val decimalFormat = DecimalFormat("#.###")
                decimalFormat.roundingMode = RoundingMode.DOWN
                intent.putExtra("newCountStr", decimalFormat.format(change).toString())
            }
            val fItems = ArrayList<FreshGoodsStorageModel>()
            for (freshGoodsItem in remainItems()) {
                fItems.add(freshGoodsItem)
            }
            intent.putParcelableArrayListExtra("parcelableList", fItems)
        }
        setFragmentResult(500, intent)
        popToBack()
    }

    /**
     * Returns the live list itself, not a snapshot.
     */
    private fun remainItems(): List<FreshGoodsStorageModel> {
        return remainList
    }

    private fun selectedItems(): List<FreshGoodsStorageModel> {
        return selectedList
    }

    // Fills each mutable property of the model from its "BG_"-prefixed column
    @SuppressLint("Range", "Recycle")
    private fun requestDBData(): List<FreshGoodsStorageModel> {
        // With no arguments at all, the name is empty and the query matches only rows with an
        // empty name.
        val goodsName = arguments?.let {
            it.getString("goodsName").toString()
        } ?: ""
        val db = dbHelper!!.writableDatabase
        // Called with the storage column list before the query, so the "BG_" lookups below find
        // their columns.
        WTDataUtils.addMissingColumns(dbHelper!!, db, WTDataUtils.getFreshGoodsStorageListTableName(dbHelper!!, db), WTDataUtils.getStorageColumns())
        val fields =
            FreshGoodsStorageModel::class.memberProperties.filterIsInstance<KMutableProperty<*>>()
        // Ordering by BG_expirationTime ascending puts the soonest-expiring batch first in the
        // adapter.
        val cursor = db.query(
            WTDataUtils.getFreshGoodsStorageListTableName(
                dbHelper!!,
                db
            ), null, "BG_goodsName = ?", arrayOf(goodsName), null, null, "BG_expirationTime asc"
        )
        if (cursor.moveToFirst()) {
            do {
                var bean = FreshGoodsStorageModel()
                fields.forEach { field ->
                    if (field.name == "goodsParamsArr") {
                        val goodsParamsArrStr =
                            cursor.getString(cursor.getColumnIndex("BG_" + field.name)) ?: ""
                        // An empty or null column leaves the property at its default.
                        if (goodsParamsArrStr != "") {
                            val gson = Gson()
                            val list = gson.fromJson<List<Map<String, String>>>(
                                goodsParamsArrStr,
                                object : TypeToken<List<Map<String, String>>>() {}.type
                            )
                            val goodsParamsArr = list.map {
                                gson.fromJson(it.values.first(), ChooseGoodsParamsModel::class.java)
                            }
                            field.setter.call(bean, goodsParamsArr)
                        }
                    } else if (field.name == "expirationDays") {
                        // Read as an int, since this property is the only one set with a number.
                        val days = cursor.getInt(cursor.getColumnIndex("BG_" + field.name))
                        field.setter.call(bean, days)
                    } else {
                        // Every other property is set as text, with a null column stored as "".
                        val str = cursor.getString(cursor.getColumnIndex("BG_" + field.name)) ?: ""
                        field.setter.call(bean, str)
                    }
                }
                dataList.add(bean)
            } while (cursor.moveToNext())
        }
        // The cursor is closed before the helper, after all rows have been copied into beans.
        cursor.close()
        dbHelper?.close()
        return dataList
    }

    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup
    ): FragmentFreshGoodsOutBinding? {
        return FragmentFreshGoodsOutBinding.inflate(inflater, container, false)
    }

}
