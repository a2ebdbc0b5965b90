/*
 * Runs the checkout counter page: it keeps a cart of chosen goods, shows it through
 * WTCheckStandGoodsAdapter and keeps the category count, piece count and total money in step with
 * it. The cart goes to ChooseGoodsFragment as a copy and comes back through onFragmentResult,
 * which replaces it. The adapter reports edits and deletions through the listener methods, and
 * each change ends in refreshTotals. Checkout sends the cart, totals and shop and clerk names to
 * CheckStandDetailFragment, and a 109 answer from it clears the cart.
 */
package com.garranor.warehousetreasure.checkstand

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.databinding.FragmentCheckstandBinding
import com.garranor.warehousetreasure.utils.LoginUtils
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.xuexiang.xaop.annotation.SingleClick
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xpage.core.PageOption
import com.xuexiang.xui.utils.DensityUtils
import com.xuexiang.xui.utils.StatusBarUtils
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.actionbar.TitleBar
import java.math.BigDecimal

/* WT收银台 */

@Page(name = "收银台")
@Suppress("DEPRECATION")
class CheckStandFragment : BaseFragment<FragmentCheckstandBinding?>(), WTCheckStandGoodsAdapter.WTCheckStandGoodsListener {

    lateinit var adapter: WTCheckStandGoodsAdapter
    /**
     * Holds the last sum built by refreshTotals; it and totalCount are stale until that runs, and
     * both go to the detail page as strings.
     */
    private var totalMoney = 0.00
    private var totalCount = 0
    /**
     * The adapter is built over this same list, but a 108 result swaps in a new list, so every
     * change here is followed by adapter.setGoods to keep both pointing at the cart.
     */
    private var selectedGoods: MutableList<CheckOutGoodsInfoModel> = ArrayList()  // 选中的商品信息

    override fun viewBindingInflate(inflater: LayoutInflater, container: ViewGroup): FragmentCheckstandBinding {
        return FragmentCheckstandBinding.inflate(inflater, container, false)
    }

    override fun initTitle(): TitleBar? {
        // Each step checks for null, so a page without a title bar returns null untouched.
        val titleBar = super.initTitle()
        if (titleBar != null) {
            titleBar!!.n(true)
        }
        if (titleBar != null) {
            titleBar!!.setBackgroundColor(Color.TRANSPARENT)
        } // 背景透明
        if (titleBar != null) {
            titleBar!!.k(0xFF0099FF.toInt())
        }
        if (titleBar != null) {
            // This text action opens the CheckStandHistory page.
            titleBar!!.a(object : TitleBar.TextAction("收银历史") {
                @SingleClick
                public override fun performAction(view: View) {
                    openNewPage(CheckStandHistory::class.java)
                }

                override fun rightPadding(): Int {
                    return DensityUtils.a(context, 8f)
                }
            })
        }
        return titleBar
    }

    override fun initViews() { // 初始化布局
        StatusBarUtils.h(Z(), false, 0)
        binding?.btnScan?.setOnClickListener { view: View? -> showComingSoonToast(view) } //保留,暂未开发
        binding?.btnPick?.setOnClickListener { view: View -> openChooseGoods(view) } // 选购
        binding?.checkOutButton?.setOnClickListener { view: View -> submitCheckout(view) } // 收银
        // These two names are the ones submitCheckout later refuses when empty; a clerk sees their
        // own user name, anyone else a fixed label.
        binding?.shopName?.setText(LoginUtils.getUserDataString("shop_name"))
        if (LoginUtils.isClerk() == true) {
            binding?.clerkName?.setText(LoginUtils.getUserDataString("user_name"))
        } else {
            binding?.clerkName?.setText("管理员")
        }
        // 初始化 RecyclerView
        adapter = WTCheckStandGoodsAdapter(selectedGoods, this)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(Z())
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.visibility = View.VISIBLE
        adapter.notifyDataSetChanged()
        // A page rebuilt after backing out of the checkout still holds its goods, so its totals are
        // shown again.
        if (selectedGoods.isNotEmpty()) refreshTotals()

        // 添加全局布局变化监听
        binding?.container?.viewTreeObserver?.addOnGlobalLayoutListener { handleKeyboardVisibility() }
    }

    private fun showComingSoonToast(view: View?) { // 显示即将推出的提示
        XToastUtils.d("敬请期待~")
    }

    private fun openChooseGoods(view: View) { // 打开选择商品页面
        // The chooser gets a new list built from the cart, so the cart changes only when a 108
        // result replaces it.
        val goodsList = ArrayList<CheckOutGoodsInfoModel>()
        for (goods in selectedGoods) {
            goodsList.add(goods)
        }
        // 打开选商品界面
        PageOption.z(ChooseGoodsFragment::class.java)
            .x(108)
            .q("oldCheckList", goodsList.toTypedArray<Parcelable?>())
            .j(this)
    }

    private fun submitCheckout(view: View) { // 提交结账
        // Checks run in order: empty cart, then empty shop name, then empty clerk name, and the
        // first failure shows a toast and stops.
        if (selectedGoods.isEmpty()) {
            XToastUtils.e("请先选择商品!", 1)
            return
        }
        // 检查商店名称和销售员名称是否为空
        if (binding?.shopName?.text.toString().length == 0) {
            XToastUtils.e("请输入店铺名!", 1)
            return
        }
        if (binding?.clerkName?.text.toString().length == 0) {
            XToastUtils.e("请输入销售员名!", 1)
            return
        }
        // 打开收银详情页面
        val goodsList = ArrayList<CheckOutGoodsInfoModel>()
        // The detail page gets its own copy of the cart list plus the totals from the last
        // refreshTotals.
        for (goods in selectedGoods) {
            goodsList.add(goods)
        }
        PageOption.z(CheckStandDetailFragment::class.java)
            .x(109)
            .q("oldCheckList", goodsList.toTypedArray<Parcelable?>()) // 商品列表
            .s("goodsTotalCount", totalCount.toString()) // 商品总数
            .s("goodsTotalMoney", totalMoney.toString()) // 总金额
            .s("shopName", binding?.shopName?.text.toString()) // 店铺名
            .s("clerkName", binding?.clerkName?.text.toString()) // 销售员名
            .j(this)
    }

    // 处理键盘可见性的方法
    private fun handleKeyboardVisibility() {
        // The keyboard height is the root height minus the visible frame: a root of 2000 px with a
        // visible frame from 0 to 1300 gives 700, above 200, so it counts as shown. This runs on
        // every global layout pass.
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        val screenHeight = rootView.height
        val keypadHeight = screenHeight - (r.bottom - r.top)
        if (keypadHeight > 200) { // 根据实际情况调整这个值
            Log.d("Keyboard", "Soft keyboard is visible")
            // 处理键盘可见的逻辑
            adapter.restoreEmptyInputs(false)
        } else {
            Log.d("Keyboard", "Soft keyboard is hidden")
            // 处理键盘隐藏的逻辑
            adapter.restoreEmptyInputs(true)
        }
    }

    //===============================WTCheckStandGoodsListener===============================//
    // 删除商品请求
    override fun onDeleteRequested(goods: CheckOutGoodsInfoModel) {
        // Removal goes by equals and takes the first match; a goods object not in the cart, such
        // as a repeated delete, changes nothing.
        if (selectedGoods.contains(goods)) {
            selectedGoods.remove(goods)
            adapter.setGoods(selectedGoods)
            refreshTotals()
        }
    }

    /**
     * Called by the adapter when an item's values change, so the totals follow edits made in the
     * list.
     */
    override fun onDataChanged() {
        refreshTotals()
    }

    // 计算已选商品的总数和总金额
    @SuppressLint("SetTextI18n")
    private fun refreshTotals() {
        // Totals are rebuilt from zero each time, so calling this again never double counts.
        totalMoney = 0.00
        totalCount = 0
        var moneySum = BigDecimal.ZERO
        for (selectedGoods1 in selectedGoods) {
            // Summing in BigDecimal keeps prices such as "0.1" and "0.2" at 0.3, where plain
            // Double addition gives 0.30000000000000004. A null price or count throws here.
            moneySum = moneySum.add(selectedGoods1.goodsPrice!!.toDouble().toBigDecimal())
            // A count for which getIntegerPart gives null adds 0.
            totalCount += PublicMethod.getIntegerPart(selectedGoods1.goodsCount!!)?.toInt() ?: 0
        }
        totalMoney = moneySum.toDouble()
        binding?.goodsCount?.text = "已选择：" + selectedGoods.size + "类,共" + totalCount + "件"
        binding?.totalMoney?.text = "总金额 ￥" + totalMoney
    }

    //===============================WTCheckStandGoodsListener===============================//
    @SuppressLint("ResourceAsColor")
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onFragmentResult(requestCode, resultCode, data)
        val bundle = data?.extras
        // 根据请求码判断返回的结果
        when (requestCode) {
            108 -> {
                // 获取商品列表
                var parcelList =
                    bundle?.getParcelableArrayList<CheckOutGoodsInfoModel>("checkOutParcelList")
                // A missing bundle or key becomes an empty list.
                if (parcelList == null) {
                    parcelList = ArrayList<CheckOutGoodsInfoModel>() // 初始化为一个新的空列表
                }
                // An empty result leaves the cart as it was, so the chooser cannot empty it.
                if (parcelList.isNotEmpty()) {
                    selectedGoods = parcelList
                    adapter.setGoods(selectedGoods)
                    refreshTotals()
                }
            }

            // Code 109 is the request sent by submitCheckout. The detail page answers 109 once the
            // checkout is saved; that empties the cart and resets the totals. Backing out of the
            // page answers another code and leaves the cart as it is.
            109 -> if (resultCode == 109) {
                // 清空商品列表并刷新
                selectedGoods.clear()
                adapter.setGoods(selectedGoods)
                refreshTotals()
                XToastUtils.e("收银成功~", 1)
            }
        }
    }

    override fun onStart() { // 刷新数据
        super.onStart()
        // Asks PublicMethod.wtRequestDBData to load data each time the page starts, not just once
        // at creation.
        PublicMethod.wtRequestDBData(Z() as AppCompatActivity)
    }
}
