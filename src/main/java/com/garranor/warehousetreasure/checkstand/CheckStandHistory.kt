/*
 * Lists past checkstand records in two tabs, uncancelled and cancelled, and opens a record's
 * detail page when it is clicked. Loading runs off the main thread. requestDbData reads every
 * database file that exists in the app's databases directory and maps each row onto a
 * CheckHistoryModel by reflection. It then filters the rows by showCancelled, sorts the merged
 * list and posts a message to the main-looper handler, which builds a fresh adapter over
 * histories. fromCombination is read from the page arguments on each onStart; it decides which
 * table is read and is passed on to the detail page.
 */
package com.garranor.warehousetreasure.checkstand

import android.annotation.SuppressLint
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.awthelper.MyDatabaseHelper
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.databinding.FragmentCheckstandHistoryBinding
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xpage.core.PageOption
import com.xuexiang.xui.utils.StatusBarUtils
import com.xuexiang.xui.widget.actionbar.TitleBar
import java.io.File
import kotlin.concurrent.thread
import kotlin.reflect.KMutableProperty
import kotlin.reflect.full.memberProperties

@Page(name = "收银历史")
class CheckStandHistory : BaseFragment<FragmentCheckstandHistoryBinding>(),
    WTCheckStandHistoryAdapter.WTCheckStandHistoryListener {

    /**
     * When true, rows come from the combination outlist table instead of the checkout list table.
     * It is set true when a result with request code 110 and non-null data arrives.
     */
    private var fromCombination = false

    /**
     * Read by requestDbData. True keeps only rows whose isCancelCheckList is 1, and false keeps
     * only rows where it is 0, so any other value appears in neither tab.
     */
    private var showCancelled: Boolean = false
    /**
     * Created in initViews. requestDbData dereferences it with !!, so a load started before
     * initViews has run throws.
     */
    var dbHelper: MyDatabaseHelper? = null

    /**
     * Assigned to this fragment in initViews and handed to every adapter the handler builds, so
     * row clicks reach onHistoryClick.
     */
    lateinit var listener: WTCheckStandHistoryAdapter.WTCheckStandHistoryListener
    /**
     * Each load replaces this with a whole new list instead of editing it in place, so the handler
     * always reads one complete list.
     */
    var histories:List<CheckHistoryModel> = arrayListOf()
    override fun initTitle(): TitleBar? {
        val bar = super.initTitle()
        bar?.n(true)
        bar?.setBackgroundColor(Color.WHITE)
        return bar
    }

    override fun initViews() {
        StatusBarUtils.h(requireActivity(), false, 0)
        dbHelper = context?.let { MyDatabaseHelper(it, "FMDB.db", 3) }
        listener = this
        binding?.pureInt?.setTextColor(Color.rgb(0, 191, 255))
        binding?.decimalNum?.setTextColor(Color.rgb(153, 153, 153))
        binding?.pureInt?.setBackgroundResource(R.drawable.selected_btn_bg)
        binding?.decimalNum?.setBackgroundResource(R.drawable.cancel_btn_shape)
        binding?.pureInt?.setOnClickListener(this::onUncancelledTabClick)
        binding?.decimalNum?.setOnClickListener(this::onCancelledTabClick)
    }

    /**
     * pureInt acts as the uncancelled tab and decimalNum as the cancelled tab; each
     * click restyles both and reloads.
     */
    private fun onUncancelledTabClick(view: View?){
        binding?.pureInt?.setTextColor(Color.rgb(0, 191, 255))
        binding?.decimalNum?.setTextColor(Color.rgb(153, 153, 153))
        binding?.pureInt?.setBackgroundResource(R.drawable.selected_btn_bg)
        binding?.decimalNum?.setBackgroundResource(R.drawable.cancel_btn_shape)
        showCancelled = false
        // Loads on a new thread because requestDbData opens database files; the UI update comes
        // back through handler.
        thread { requestDbData() }
    }
    private fun onCancelledTabClick(view: View?){
        binding?.decimalNum?.setTextColor(Color.rgb(0, 191, 255))
        binding?.pureInt?.setTextColor(Color.rgb(153, 153, 153))
        binding?.decimalNum?.setBackgroundResource(R.drawable.selected_btn_bg)
        binding?.pureInt?.setBackgroundResource(R.drawable.cancel_btn_shape)
        showCancelled = true
        thread { requestDbData() }
    }

    /**
     * Opens the detail page with request code 110, the code onFragmentResult reacts to.
     */
    override fun onHistoryClick(model: CheckHistoryModel) {
        PageOption.to(CheckStandDetailInfoFragment::class.java)
            .setRequestCode(110)
            .p("checkHistoryModel", model)
            .putBoolean("isFromCombination", fromCombination)
            .open(this)
    }

    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup,
    ): FragmentCheckstandHistoryBinding {
        return FragmentCheckstandHistoryBinding.inflate(inflater, container, false)
    }

    private fun reloadHistory(){
        requestDbData()
    }
    /**
     * Message code that requestDbData sends and handleMessage matches to refresh the list.
     */
    val refreshMessage = 0x02

    private val handler = object : Handler(Looper.getMainLooper()) {
        @SuppressLint("NotifyDataSetChanged")
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                refreshMessage -> {
                    // Each refresh builds a new adapter and layout manager instead of updating the
                    // previous ones.
                    val adapter =
                        WTCheckStandHistoryAdapter(histories, listener)
                    binding?.recyclerView.let {
                        it?.layoutManager = LinearLayoutManager(requireActivity())
                    }
                    binding?.recyclerView?.adapter = adapter
                    binding?.recyclerView?.visibility = View.VISIBLE
                    adapter.notifyDataSetChanged()
                }

                else -> {}
            }
        }
    }
    /**
     * Synchronized so that loads started by onStart and by the tab clicks run one at a time and do
     * not interleave their writes to histories.
     */
    @Synchronized
    fun requestDbData(){
        histories = ArrayList()
        val path =
            "/data" + Environment.getDataDirectory().absolutePath + "/com.garranor.warehousetreasure/databases"
        // Main database followed by the yearly archive databases
        val dbPathList = listOf(path + "/FMDB.db",
            path + "/fmdb_archive_2030.db",
            path + "/fmdb_archive_2029.db",
            path + "/fmdb_archive_2028.db",
            path + "/fmdb_archive_2027.db",
            path + "/fmdb_archive_2026.db",
            path + "/fmdb_archive_2025.db",
            path + "/fmdb_archive_2024.db",)
        // Only files present on disk are opened; missing ones are skipped without error.
        val isExistsDBPath = ArrayList<String>()
        dbPathList.forEach {
            if (File(it).exists()){
                isExistsDBPath.add(it)
            }
        }
        val histories = ArrayList<CheckHistoryModel>()
        // Only var properties can be filled. Each property name prefixed with "BG_" gives its
        // column, so checkoutListTime reads BG_checkoutListTime.
        val columns = CheckHistoryModel::class.memberProperties
        val mutableProperties = mutableListOf<KMutableProperty<*>>()
        columns.forEach { it ->
            if (it is KMutableProperty<*>) {
                mutableProperties.add(it)
            }
        }

        for (row in isExistsDBPath) {
            // Opened read-write, and the same handle is passed to the WTDataUtils calls below
            // before the query runs.
            val db = SQLiteDatabase.openDatabase(row, null, SQLiteDatabase.OPEN_READWRITE)
            val tableName = if (fromCombination) {
                WTDataUtils.getCombinationOutlistTableName(dbHelper!!, db)
            } else {
                WTDataUtils.getCheckoutListTableName(dbHelper!!, db)
            }
            val columns = WTDataUtils.getCheckoutListColumns()
            WTDataUtils.addMissingColumns(dbHelper!!,db, tableName, columns)
            val cursor = db.query(tableName, null, null,
                null, null, null, "BG_checkoutListTime desc")
            val isFirstRow = cursor.moveToFirst()
            if (isFirstRow) {
                do {
                    val history = CheckHistoryModel()
                    mutableProperties.forEach { property ->
                        val columnIndex = cursor.getColumnIndex("BG_" + property.name)
                        // A column the table lacks gives -1 and leaves the property at its
                        // default. isCancelCheckList is read as an Int, and null text in any other
                        // column is stored as "".
                        if (columnIndex != -1) {
                            val value = when (property.name) {
                                "isCancelCheckList" -> cursor.getInt(columnIndex)
                                else -> cursor.getString(columnIndex) ?: ""
                            }
                            property.setter.call(history, value)
                        }
                    }

                    if (showCancelled == true) {
                        if (history.isCancelCheckList == 1) {
                            histories += history
                        }

                    } else {
                        if (history.isCancelCheckList == 0) {
                            histories += history
                        }
                    }
                } while (cursor.moveToNext())
            }
            cursor.close()
            db.close()
        }
        // Each file's query is already ordered by BG_checkoutListTime descending, but rows from
        // several files need this second sort after merging. Times compare as text, so a null
        // time, taken as "", sorts last.
        this.histories = histories.sortedByDescending {
            it.checkoutListTime ?: ""
        }.toList()
        // The handler runs on the main looper, so the adapter is set on the UI thread even though
        // this method runs on a worker thread.
        val msg = Message()
        msg.what = refreshMessage
        // 将消息发送到Handler成员变量中
        this.handler.sendMessage(msg)
    }

    @SuppressLint("ResourceAsColor")
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Results with request code 200, or with no data, are ignored.
        if (data != null && requestCode != 200){
            data.extras.let {
                when(requestCode){
                    110 ->fromCombination = true
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Read again from the page arguments on every start, defaulting to false.
        arguments?.let {
        fromCombination = it.getBoolean("isFromCombination", false)
        }
        // The history reload runs on its own thread, and wtRequestDBData is then called on the
        // main thread without waiting for it.
        thread(
            start = true,
        ){
            reloadHistory()
        }
        PublicMethod.wtRequestDBData(requireActivity() as AppCompatActivity)
    }

}
