/*
 * Builds the upgrade page: a horizontal pager of four edition cards, created in code and added to
 * the pagerWrap group, plus two four-column grids of standard and professional feature tiles. When
 * a pager scroll comes to rest, the snapped card's position chooses the background of
 * containerLayout. initViews must fill normalActions and superActions and set listener before the
 * grid adapters are built from them. Card taps arrive in onItemClick and tile taps in
 * onActionSelected.
 */
package com.garranor.warehousetreasure.upgrade

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.WTActionModel
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.custom.CustomRecyclerViewAtViewPager
import com.garranor.warehousetreasure.databinding.FragmentUpgradeBinding
import com.garranor.warehousetreasure.utils.LoginUtils
import com.xuexiang.xaop.annotation.SingleClick
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xui.utils.DrawableUtils
import com.xuexiang.xui.utils.ResUtils
import com.xuexiang.xui.utils.StatusBarUtils
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.actionbar.TitleBar

/**
 * Implements both click interfaces so it can be the listener for the card adapter and for both
 * feature grids.
 */
@Page(name = "升级")
class UpgradeFragment : BaseFragment<FragmentUpgradeBinding?>()
                        ,AdapterView.OnItemClickListener,
                        WTUpgradeActionAdapter.CardDialogListener{

    /**
     * Created in code in initViews, not taken from the binding; null until then.
     */
    var recyclerView: CustomRecyclerViewAtViewPager? = null
    var layoutManager: LinearLayoutManager? = null
    var cardAdapter: UpgradeCardViewAdapter? = null

    /**
     * Only ever assigned a PagerSnapHelper, hence the casts below.
     */
    var snapHelper: SnapHelper? = null

    /**
     * Set to this in initViews; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: WTUpgradeActionAdapter.CardDialogListener


    @SuppressLint("ResourceAsColor")
    override fun initTitle(): TitleBar? {
        val titleBar = super.initTitle()

        titleBar?.setBackgroundColor(Color.TRANSPARENT)
        titleBar?.u(Color.WHITE)
        titleBar?.p(DrawableUtils.j(ResUtils.p(context, R.drawable.ic_navigation_back_black),
            Color.WHITE))
        titleBar?.a(object : TitleBar.ImageAction(R.drawable.about_more) {

            @SingleClick
            override fun performAction(view: View) {
                XToastUtils.d("点击了教程！")

                LoginUtils.handleTutorialClick()
            }

        })

        // The lambda records result code 200 with an empty Intent before popping, so the result is
        // in place when this page leaves the stack.
        titleBar?.o { v ->
            setFragmentResult(200, Intent())

            popToBack()

        }

        return titleBar
    }

    override fun initViews() {

        StatusBarUtils.h(getHostActivity(), false, 0);


        // Both lists are filled here, before the grid adapters below receive them.
        initNormalActions()
        initSuperActions()

        // Must come before the first grid adapter is built, because that adapter reads this
        // lateinit property.
        listener = this

        recyclerView = context?.let { CustomRecyclerViewAtViewPager(it) }
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView!!.setLayoutManager(layoutManager)
        cardAdapter = UpgradeCardViewAdapter()
        cardAdapter!!.setItemClickListener(this)
        //设置卡片个数
        cardAdapter!!.populate(4)
        // The populate(4) call above matches the four styled positions in the card adapter and the
        // four cases in the scroll listener below.
        recyclerView!!.setAdapter(cardAdapter)
        val pagerContainer = findViewById(R.id.pagerWrap) as ViewGroup
        // The pager lives inside the layout's pagerWrap group instead of being declared in the
        // XML.
        pagerContainer.addView(recyclerView)
        // PagerSnapHelper makes each fling settle with a single card centered, and that card is
        // the view findSnapView returns later.
        snapHelper = PagerSnapHelper()
        (snapHelper as PagerSnapHelper).attachToRecyclerView(recyclerView)
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            @SuppressLint("ResourceAsColor")
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reacts only once scrolling stops and the snap has finished, so the background
                // changes once per swipe rather than during the drag.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView.childCount > 0) {
                        // Returns null when there is no view to snap to, hence the check below.
                        val view = (snapHelper as PagerSnapHelper).findSnapView(layoutManager)
                        if (view != null) {
                            val pos = recyclerView.getChildAdapterPosition(view)

                            // Example: settling on card 2 sets super_power_bg1 and card 3 sets
                            // super_power_bg; cards 0 and 1 share normal_upgrade_bg, and any other
                            // position, such as RecyclerView.NO_POSITION, leaves the background
                            // unchanged.
                            when (pos) {
                                0 -> {
                                    binding?.containerLayout?.setBackgroundResource(R.drawable.normal_upgrade_bg)
                                }
                                1 -> {
                                    binding?.containerLayout?.setBackgroundResource(R.drawable.normal_upgrade_bg)
                                }
                                2 -> {
                                    binding?.containerLayout?.setBackgroundResource(R.drawable.super_power_bg1)
                                }
                                3 -> {
                                    binding?.containerLayout?.setBackgroundResource(R.drawable.super_power_bg)
                                }
                            }
                        }
                    }
                }
            }
        })

        var normalRecyclerView = binding?.recyclerView
        // With four spans, the 16 standard actions fill four rows of four.
        var staggeredGridLayoutManager : StaggeredGridLayoutManager  = StaggeredGridLayoutManager(4,StaggeredGridLayoutManager.VERTICAL)
        normalRecyclerView?.setLayoutManager(staggeredGridLayoutManager);
        var adapter : WTUpgradeActionAdapter = WTUpgradeActionAdapter(listener,normalActions);
        normalRecyclerView?.setAdapter(adapter);

        var superRecyclerView = binding?.superRecyclerView;
        var staggeredGridLayoutManager2: StaggeredGridLayoutManager = StaggeredGridLayoutManager(4,StaggeredGridLayoutManager.VERTICAL)
        superRecyclerView?.setLayoutManager(staggeredGridLayoutManager2);
        // Passes this directly, which is the same object as listener above, so both grids report
        // to onActionSelected.
        var adapter2 : WTUpgradeActionAdapter = WTUpgradeActionAdapter(this,superActions)
        superRecyclerView?.setAdapter(adapter2);



    }

    /**
     * The adapters keep these same list objects, so whatever the init functions add is what the
     * grids show.
     */
    private val superActions = ArrayList<WTActionModel>();
    private val normalActions = ArrayList<WTActionModel>();

    /**
     * Adds the 16 standard-edition feature tiles in display order, each a name paired with an icon
     * drawable.
     */
    private fun initNormalActions() {
        normalActions.add(WTActionModel("出库", R.drawable.normal_power_ck));
        normalActions.add(WTActionModel("入库", R.drawable.normal_power_rk));
        normalActions.add(WTActionModel("统计", R.drawable.normal_power_tj));
        normalActions.add(WTActionModel("收银台", R.drawable.normal_power_syt));
        normalActions.add(WTActionModel("数据备份", R.drawable.normal_power_sjbf));
        normalActions.add(WTActionModel("进销关系", R.drawable.normal_power_jxgx));
        normalActions.add(WTActionModel("商品规格", R.drawable.normal_power_gg));
        normalActions.add(WTActionModel("计数方式", R.drawable.normal_power_jsdw));
        normalActions.add(WTActionModel("S/N商品管理", R.drawable.normal_power_sn));
        normalActions.add(WTActionModel("商品日期管理", R.drawable.normal_power_rqgl));
        normalActions.add(WTActionModel("租赁商品管理", R.drawable.normal_power_zlsp));
        normalActions.add(WTActionModel("商品图片管理", R.drawable.normal_power_tpgl));
        normalActions.add(WTActionModel("出入库提示音", R.drawable.normal_power_tsy));
        normalActions.add(WTActionModel("商品推送提醒", R.drawable.normal_power_tstx));
        normalActions.add(WTActionModel("库存数量排序", R.drawable.normal_power_slpx));
        normalActions.add(WTActionModel("无库存不展出", R.drawable.normal_power_wkc));
    }

    /**
     * Adds the 16 professional-edition tiles shown in the second grid, in display order.
     */
    private fun initSuperActions() {

        //专业版新增功能
        superActions.add(WTActionModel("客户管理", R.drawable.super_power_khgl));
        superActions.add(WTActionModel("数据跨月查询", R.drawable.super_power_kycx));
        superActions.add(WTActionModel("统览数据导出", R.drawable.super_power_tlsj));
        superActions.add(WTActionModel("库存预警", R.drawable.super_power_kcyj));
        superActions.add(WTActionModel("出库收益", R.drawable.super_power_cksy));
        superActions.add(WTActionModel("统计筛选", R.drawable.super_power_tjsx));
        superActions.add(WTActionModel("库存盘点", R.drawable.super_power_pd));
        superActions.add(WTActionModel("商品排序", R.drawable.super_power_px));
        superActions.add(WTActionModel("单位管理", R.drawable.super_power_dwgl));
        superActions.add(WTActionModel("超级库管", R.drawable.super_power_cjkg));
        superActions.add(WTActionModel("赊账管理", R.drawable.super_power_sz));
        superActions.add(WTActionModel("XLS入库", R.drawable.super_power_xls));
        superActions.add(WTActionModel("多仓库", R.drawable.super_power_dck));
        superActions.add(WTActionModel("一客一价", R.drawable.super_power_ykyj));
        superActions.add(WTActionModel("出库调拨", R.drawable.super_power_db));
        superActions.add(WTActionModel("组合销售", R.drawable.super_power_zhxs));
    }


    /**
     * Inflated without attaching to container; recyclerView, superRecyclerView and containerLayout
     * used in initViews come from this binding.
     */
    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup
    ): FragmentUpgradeBinding? {
        return FragmentUpgradeBinding.inflate(inflater, container, false)
    }


    @SuppressLint("ResourceAsColor")
    override fun onDestroy() {
        // The ?. chain skips the status-bar change when there is no host activity or window.
        super.onDestroy()
        //退出时恢复状态栏样式
        getHostActivity()?.window?.statusBarColor = ResUtils.c(R.color.background)

    }

    /**
     * Receives the WTActionModel of a tapped tile from either grid, unless that grid's adapter has
     * switched to its context as listener.
     */
    override fun onActionSelected(fruit: WTActionModel) {
    }

    /**
     * Called from UpgradeCardViewAdapter.performItemClick with a null parent; prints the tapped
     * card's adapter position to standard output.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        println(position)
    }


}
