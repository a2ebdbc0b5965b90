/*
 * Shows a statistics screen with three horizontally snapping cards for stock-in, inventory and
 * stock-out, and keeps the tab arrows and label colours in step with whichever card is snapped.
 * Tapping a tab icon scrolls the pager and sets selectedTab. When scrolling settles, the scroll
 * listener reads the snapped card's position, updates selectedTab and the highlights, and attaches
 * the matching detail fragment under a fixed tag. The export button writes an .xlsx for the
 * current tab, taking rows from the tagged fragment or else from the list kept here. It then opens
 * a dialog whose cancel callback shares that same file; selectedTab links tabs, scrolling, export
 * and sharing.
 */
package com.garranor.warehousetreasure.statistics

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.custom.CustomRecyclerViewAtViewPager
import com.garranor.warehousetreasure.custom.CustomStorageSearchFragment
import com.garranor.warehousetreasure.databinding.FragmentStatisticsBinding
import com.garranor.warehousetreasure.dialog.StatisticXLSDialogFragment
import com.garranor.warehousetreasure.statistics.adapter.CommonRecyclerViewAdapter
import com.garranor.warehousetreasure.statistics.bean.ExWarehouseModel
import com.garranor.warehousetreasure.statistics.bean.StatisticsStorageModel
import com.garranor.warehousetreasure.storage.StorageModel
import com.garranor.warehousetreasure.utils.WTExcelUtil
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.xuexiang.xaop.annotation.SingleClick
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xpage.core.PageOption
import com.xuexiang.xui.utils.StatusBarUtils
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xutil.app.PathUtils
import java.io.File

/**
 * The fragment is its own dialog listener, so the export dialog's callbacks land in onCancel and
 * onExport below.
 */
@Page(name = "统计")
class Statistics: BaseFragment<FragmentStatisticsBinding>(), AdapterView.OnItemClickListener, StatisticXLSDialogFragment.XLSDialogListener {
    private var recyclerView: CustomRecyclerViewAtViewPager? = null
    var layoutManager: LinearLayoutManager? = null
    private var adapter: CommonRecyclerViewAdapter? = null
    var snapHelper: SnapHelper? = null
    /**
     * Reassigned on every export click; reading it before the first click throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialog: StatisticXLSDialogFragment
    lateinit var listener: StatisticXLSDialogFragment.XLSDialogListener
    /**
     * These three lists are the fallback rows for export when no detail fragment is found by tag;
     * showStatisticFragment repoints them at each newly created fragment's list.
     */
    private var storageList: List<StatisticsStorageModel> = ArrayList()
    private var inventoryList: List<StorageModel> = ArrayList()
    private var exWarehouseList: List<ExWarehouseModel> = ArrayList()
    /**
     * 0 is stock-in, 1 inventory, 2 stock-out, matching adapter positions; it starts at 1 to agree
     * with the initial scroll to position 1.
     */
    private var selectedTab = 1
    /**
     * Both exportExcel and onCancel pass this to getExternalFilesDir, so the shared file is the
     * one just written.
     */
    private var appDir = "com.garranor.warehousetreasure"
    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup
    ): FragmentStatisticsBinding {
        return FragmentStatisticsBinding.inflate(inflater,container,false)
    }

    override fun initTitle(): TitleBar? {
        // If the base class returns no title bar, none of the actions below are added.
        return super.initTitle()?.also { titleBar ->
                titleBar.n(true)
                titleBar.setBackgroundColor(Color.TRANSPARENT)
                titleBar.a(object : TitleBar.ImageAction(R.drawable.icon_add) {
                    @SingleClick
                    override fun performAction(view: View) {
                        XToastUtils.d("暂未开放,敬请期待~")
                    }
                })
                titleBar.b(object : TitleBar.ImageAction(R.drawable.icon_statistic_search) {
                    @SingleClick
                    override fun performAction(view: View) {
                        PageOption.z(CustomStorageSearchFragment::class.java)
                            .x(100)
                            .k("isStatistics", true)
                            .j(this@Statistics)
                    }
                    // Only the search action overrides its right padding.
                    override fun rightPadding(): Int {
                        return 35
                    }
                }, 0)

        }
    }

    override fun initViews() {
        StatusBarUtils.h(getHostActivity(),false,0)
        listener = this
        // The file is written before the dialog opens, so it already exists when onCancel shares
        // it.
        findViewById<FloatingActionButton>(R.id.excelExport).setOnClickListener{
            exportExcel(selectedTab)
            dialog = StatisticXLSDialogFragment(listener)
            dialog.show(parentFragmentManager,"Excel")
        }
        //ViewPager首页统计表
       recyclerView = context?.let { CustomRecyclerViewAtViewPager(it) }
        layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        recyclerView!!.layoutManager = layoutManager
        adapter = CommonRecyclerViewAdapter().also { adapter->
            adapter.setOnItemClickListener(this)
            // Three cards, at positions 0 to 2, one per tab.
            adapter.populate(3)
        }
        recyclerView!!.adapter = adapter
        findViewById<ViewGroup>(R.id.pagerWrap).addView(recyclerView)
        // Pager snapping settles on one card at a time, so findSnapView in the scroll listener
        // yields a single card to read.
        snapHelper = PagerSnapHelper().also { snapHelper -> snapHelper.attachToRecyclerView(recyclerView) }
        // When this first scroll goes idle, the listener attaches the inventory fragment and
        // highlights its tab.
        recyclerView!!.smoothScrollToPosition(1)

        //Tab view  statistic--storage
        val storageImgView = findViewById<ImageView>(R.id.statisticStorage)
        val storageText = findViewById<TextView>(R.id.text_statistic_storage)
        val storageArrow = findViewById<ImageView>(R.id.statistic_arrow)
        // selectedTab changes at once, but the highlight and the fragment follow only when the
        // scroll goes idle.
        storageImgView.setOnClickListener{
            //入库
            recyclerView!!.smoothScrollToPosition(0)
            selectedTab = 0
        }

        //statistic-inventory
        val inventoryImgView = findViewById<ImageView>(R.id.statisticInventory)
        val inventoryText = findViewById<TextView>(R.id.text_statistic_inventory)
        val inventoryArrow = findViewById<ImageView>(R.id.statistic_arrow1)
        inventoryImgView.setOnClickListener{
            //库存
            recyclerView!!.smoothScrollToPosition(1)
            selectedTab = 1
        }

        //statistic-exWarehouse
        val exWarehouseImgView = findViewById<ImageView>(R.id.statisticExWarehouse)
        val exWarehouseText= findViewById<TextView>(R.id.text_statistic_exWarehouse)
        val exWarehouseArrow = findViewById<ImageView>(R.id.statistic_arrow2)
        exWarehouseImgView.setOnClickListener{
            //出库
            recyclerView!!.smoothScrollToPosition(2)
            selectedTab = 2
        }
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acting only when idle keeps the cards passed over during a fling from attaching
                // fragments.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取当前的可见Item位置
                    val itemView = recyclerView.childCount
                    if (itemView > 0) {
                        val cardView =
                            (snapHelper as PagerSnapHelper).findSnapView(layoutManager)
                        cardView?.let {
                            // If this yields RecyclerView.NO_POSITION (-1), selectedTab becomes
                            // -1: no branch below matches, exportExcel writes nothing, and
                            // onCancel falls back to the inventory file name.
                            val itemPosition = recyclerView.getChildAdapterPosition(cardView)
                            selectedTab = itemPosition
                            // Unselected labels use this theme colour; the selected label uses a
                            // fixed colour int.
                            val titleColor = ContextCompat.getColor(recyclerView.context, R.color.title_color)
                            // Each branch shows one arrow, highlights one label and attaches that
                            // tab's fragment.
                            when(recyclerView.getChildAdapterPosition(cardView)){
                                0 ->{
                                    storageArrow.visibility = View.VISIBLE
                                    inventoryArrow.visibility = View.GONE
                                    exWarehouseArrow.visibility = View.GONE
                                    storageText.setTextColor(-16728065)
                                    inventoryText.setTextColor(titleColor)
                                    exWarehouseText.setTextColor(titleColor)
                                    showStatisticFragment(0)
                                }
                                1 ->{
                                    storageArrow.visibility = View.GONE
                                    inventoryArrow.visibility = View.VISIBLE
                                    exWarehouseArrow.visibility = View.GONE
                                    storageText.setTextColor(titleColor)
                                    inventoryText.setTextColor(-16728065)
                                    exWarehouseText.setTextColor(titleColor)
                                    showStatisticFragment(1)
                                }
                                2 ->{
                                    storageArrow.visibility = View.GONE
                                    inventoryArrow.visibility = View.GONE
                                    exWarehouseArrow.visibility = View.VISIBLE
                                    storageText.setTextColor(titleColor)
                                    inventoryText.setTextColor(titleColor)
                                    exWarehouseText.setTextColor(-16728065)
                                    showStatisticFragment(2)
                                }
                            }
                        }
                    }
                }
            }
        })
    }
    /**
     * The branch is picked from selectedTab, not from index; each branch writes the header row and
     * then appends the rows to the same path.
     */
    private fun exportExcel(index:Int){
        //创建导出目录
        val file = context?.getExternalFilesDir(appDir)
        if (file != null && !file.exists()) {
            file.mkdirs()
        }
        //将模型装入集合
        when(selectedTab){
            0 ->{
                // The tag must equal the one used in showStatisticFragment. The fragment is
                // attached once its card has snapped; until then the list kept here is written.
                val fragment = (childFragmentManager.findFragmentByTag("StorageStatisticsFragment"))
                // The safe cast yields null when no fragment has that tag, so the last kept list
                // is exported.
                storageList = (fragment as? StorageStatisticsFragment)?.models ?: storageList
                val titles = arrayOf("商 品 名", "数  量", "入 库 金 额", "商 品 码", "供 应 商",  "更 新 时 间",  "备  注")
                val fileDir = File(context?.getExternalFilesDir(appDir), "零售仓库宝--入库统计.xlsx")
                WTExcelUtil.writeExcelFile(fileDir.absolutePath, selectedTab,"入库",titles)
                WTExcelUtil.appendToExcelFile(storageList, selectedTab, fileDir.absolutePath)
            }
            1 ->{
                val fragment = (childFragmentManager.findFragmentByTag("InventoryStatisticsFragment"))
                inventoryList = (fragment as? InventoryStatisticsFragment)?.storageModels ?: inventoryList
                val titles = arrayOf("商 品 名", "数  量", "进  价", "预 售 价", "平均成本价", "总成本价", "商 品 码", "更 新 时 间",  "备  注")
                val fileDir = File(context?.getExternalFilesDir(appDir), "零售仓库宝--库存统计.xlsx")
                WTExcelUtil.writeExcelFile(fileDir.absolutePath, selectedTab,"库存",titles)
                WTExcelUtil.appendToExcelFile(inventoryList, selectedTab, fileDir.absolutePath)
            }
            2 ->{
                val fragment = (childFragmentManager.findFragmentByTag("ExWarehouseStatisticsFragment"))
                exWarehouseList = (fragment as? ExWarehouseStatisticsFragment)?.models ?: exWarehouseList
                val titles = arrayOf("商 品 名", "数  量", "出 库 金 额", "商 品 码", "客  户",  "更 新 时 间",   "备  注")
                val file = File(context?.getExternalFilesDir(appDir),"零售仓库宝--出库统计.xlsx")
                WTExcelUtil.writeExcelFile(file.absolutePath, selectedTab,"出库",titles)
                WTExcelUtil.appendToExcelFile(exWarehouseList, selectedTab, file.absolutePath)
            }
        }
    }

    /**
     * Card taps are only printed.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        //点击了首页Fragment的Item项
        println(position)
    }

    /**
     * A fresh fragment is created for the type on every call and the kept list is repointed at it,
     * but it is added only if none carries the tag yet. Snapping to card 1 twice adds one
     * InventoryStatisticsFragment. On the second snap inventoryList points at an unattached
     * instance, while export still reads the attached one by tag.
     */
    private fun showStatisticFragment(type: Int){
        var beginTransactionTag = ""
        var beginTransactionFragment: BaseFragment<*>? = null
        when(type){
            0 ->{
                beginTransactionFragment = StorageStatisticsFragment().also { f ->
                    storageList = f.models
                }
                beginTransactionTag = "StorageStatisticsFragment"
            }
            1 ->{
                beginTransactionFragment = InventoryStatisticsFragment().also { f ->
                    inventoryList = f.storageModels
                }
                beginTransactionTag = "InventoryStatisticsFragment"
            }
            2 ->{
                beginTransactionFragment = ExWarehouseStatisticsFragment().also { f ->
                    exWarehouseList = f.models
                }
                beginTransactionTag = "ExWarehouseStatisticsFragment"
            }
        }
        // At most one fragment per type is added into R.id.relativeLayout; fragments for other
        // types stay attached.
        if (childFragmentManager.findFragmentByTag(beginTransactionTag) == null) {
            childFragmentManager.beginTransaction().also { fragmentTransaction ->
                beginTransactionFragment?.let {
                    // For a type outside 0 to 2 the fragment is null and an empty transaction is
                    // committed.
                    fragmentTransaction.add(R.id.relativeLayout, it,beginTransactionTag)
                }
            }.commit()
        }
    }
    /**
     * A null URI only shows a failure toast; otherwise the file goes out as an ACTION_SEND stream
     * through a chooser.
     */
    private fun shareFile(uri: Uri?){
        if (uri == null) {
            XToastUtils.d("文件加载失败！")
        }else{
            Intent().also {intent->
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                // A wildcard MIME type lets any app that accepts sends be offered in the chooser.
                intent.type = "*/*"
                startActivity(Intent.createChooser(intent, "分享到"))
            }
        }
    }

    override fun onCancel() {
        // These names must match the ones in exportExcel, or the shared path points at a file that
        // was never written.
        val fileName = when(selectedTab){
            0->"零售仓库宝--入库统计.xlsx"
            1->"零售仓库宝--库存统计.xlsx"
            2->"零售仓库宝--出库统计.xlsx"
            else -> "零售仓库宝--库存统计.xlsx"
        }
        shareFile(PathUtils.h(File(context?.getExternalFilesDir(appDir),fileName)))
    }

    /**
     * Export needs nothing here, since the file was written before the dialog opened.
     */
    override fun onExport() {
    }
}
