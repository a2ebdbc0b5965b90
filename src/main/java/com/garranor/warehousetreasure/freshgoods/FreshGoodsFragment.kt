/*
 * Lists fresh-goods storage records, earliest expiration first. initViews creates the database
 * helper, optionally clears the nav bar margins, sets up a flow tag layout with seven fixed
 * labels, then loads every row through loadStorageList and hands the result to FreshGoodsAdapter.
 * loadStorageList first makes sure the table has the expected columns. It then queries the whole
 * table and fills each FreshGoodsStorageModel by reflection, mapping every mutable property to a
 * column named "BG_" plus the property name. dbHelper must be set before loadStorageList runs,
 * because that method dereferences it with !!.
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
import com.garranor.warehousetreasure.databinding.FragmentFreshGoodsBinding
import com.garranor.warehousetreasure.storage.ChooseGoodsParamsModel
import com.garranor.warehousetreasure.storage.FlowTagAdapter
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.actionbar.TitleBar
import kotlin.reflect.KMutableProperty
import kotlin.reflect.full.memberProperties

/** 生鲜商品管理 */
@Page(name = "商品日期管理")
class FreshGoodsFragment : BaseFragment<FragmentFreshGoodsBinding>() {
    override fun initTitle(): TitleBar? {
        return null;
    }

    /**
     * Stays null until initViews, and stays null there too if the fragment has no context.
     */
    var dbHelper: MyDatabaseHelper? = null
    var tagAdapter: FlowTagAdapter? = null
    /**
     * loadStorageList appends into this list and returns this same instance, so the adapter shares
     * it.
     */
    val storageList = mutableListOf<FreshGoodsStorageModel>()
    private var goodsKinds: List<String> = emptyList()
    private val selectedTags = mutableListOf<String>()

    private val rvAdapter by lazy { RvAdapter() }
    private val specificationAdapter by lazy { GoodsSpecificationAdapter() }

    override fun viewBindingInflate(
            inflater: LayoutInflater,
            container: ViewGroup
    ): FragmentFreshGoodsBinding? {
        return FragmentFreshGoodsBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        // Opens "FMDB.db" at schema version 3.
        dbHelper = context?.let { MyDatabaseHelper(it, "FMDB.db", 3) }
        // getBoolean defaults to true when the key is absent. If arguments itself is null, the
        // safe call yields null, the comparison with true fails, and the margins are kept.
        if (arguments?.getBoolean("paddingZero", true) == true) {
            (binding?.navBar?.layoutParams as LinearLayout.LayoutParams).let {
                it.setMargins(0, 0, 0, 0)
                binding?.navBar?.layoutParams = it
            }
        }
        binding?.navBar?.o {
            setFragmentResult(200, Intent())
            popToBack()
        }
        goodsKinds = PublicMethod.getLocalGoodsKind()
        tagAdapter = FlowTagAdapter(context)
        binding?.flowlayoutNormalSelect?.i(tagAdapter)
        binding?.flowlayoutNormalSelect?.p(1)
        binding?.flowlayoutNormalSelect?.n { parent, position, selectedList ->
            XToastUtils.d(parent.adapter.n().toString())
        }
        // The tag adapter gets a fixed list of seven labels, not the goodsKinds read above.
        tagAdapter!!.i(listOf("一", "二", "三", "四", "五", "六", "七"))

        // Loading runs synchronously, reading the whole table before the adapter is attached.
        val freshGoodsAdapter = FreshGoodsAdapter(loadStorageList())
        binding?.recyclerView?.layoutManager = LinearLayoutManager(Z())
        binding?.recyclerView?.adapter = freshGoodsAdapter
        binding?.recyclerView?.visibility = View.VISIBLE
    }

    @SuppressLint("Range", "Recycle")
    private fun loadStorageList(): MutableList<FreshGoodsStorageModel> {
        // A writable database is needed because addMissingColumns may alter the table.
        val database = dbHelper?.getWritableDatabase()
        // Missing columns are added before the query so that each later getColumnIndex lookup of a
        // "BG_" name finds a column. getColumnIndex returns -1 for an absent column.
        WTDataUtils.addMissingColumns(
                dbHelper!!,
                database!!,
                WTDataUtils.getFreshGoodsStorageListTableName(dbHelper!!, database),
                WTDataUtils.getStorageColumns()
        )
        // All columns and all rows are selected, sorted ascending on the stored BG_expirationTime
        // values.
        val cursor =
                database.query(
                        WTDataUtils.getFreshGoodsStorageListTableName(dbHelper!!, database),
                        null,
                        null,
                        null,
                        null,
                        null,
                        "BG_expirationTime asc"
                )
        // The reflected property list is built once and reused for every row. Only var properties
        // are included, and each one needs a matching "BG_" column.
        val props: List<KMutableProperty<*>> =
                FreshGoodsStorageModel::class
                        .memberProperties
                        .filterIsInstance<KMutableProperty<*>>()
        if (cursor.moveToFirst()) {
            do {
                val bean = FreshGoodsStorageModel()
                props.forEach {
                    // goodsParamsArr is stored as a JSON array of string maps, and each map's
                    // first value is itself the JSON of one ChooseGoodsParamsModel. For example, a
                    // two-map array yields two models. A null or empty column leaves the property
                    // at its default.
                    if (it.name == "goodsParamsArr") {
                        val paramsJson: String? =
                                cursor.getString(cursor.getColumnIndex("BG_${it.name}"))
                        if (paramsJson != null && paramsJson != "") {
                            val gson = Gson()
                            val goodsParamsArr: List<Map<String, String>> =
                                    gson.fromJson(
                                            paramsJson,
                                            object :
                                                    TypeToken<List<Map<String, String>>>() {}
                                                    .type
                                    )
                            it.setter.call(
                                bean,
                                goodsParamsArr.map {
                                    gson.fromJson(
                                            it.values.first(),
                                            ChooseGoodsParamsModel::class.java
                                    )
                                }
                            )
                        }
                    } else if (it.name == "expirationDays") {
                        // expirationDays is the only property read as an Int; every other property
                        // goes through the String branch.
                        val expirationDays =
                                cursor.getInt(cursor.getColumnIndex("BG_${it.name}"))
                        it.setter.call(bean, expirationDays)
                    } else {
                        // Every remaining property is set from a string, with NULL mapped to "".
                        // These properties must therefore accept a String, or the reflective call
                        // throws.
                        it.setter.call(
                                bean,
                                cursor.getString(cursor.getColumnIndex("BG_${it.name}")) ?: ""
                        )
                    }
                }
                storageList.add(bean)
            } while (cursor.moveToNext())
        }
        // The cursor and the helper are closed only after all rows are read. A later
        // getWritableDatabase call on the helper opens the database again.
        cursor.close()
        dbHelper?.close()
        return storageList
    }
}
