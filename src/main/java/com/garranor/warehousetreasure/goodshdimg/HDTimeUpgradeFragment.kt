/*
 * Shows the clerk passed in the "clerkModel" argument and two image-capacity plans as cards in a
 * three-column grid. A card tap sets the price label and opens a notice dialog that points the
 * user to customer service. The fragment assigns itself to the listener field and hands that to
 * WTUpgradeAdapter, so card taps come back into onItemSelected. The upgrade button shows the same
 * notice with no plan name, and the two protocol links each start BaseWebViewActivity with "title"
 * and "url" extras. The title bar adds a "购买记录" text action whose handler passes
 * PurchaseListFragment to PageOption, and the back handler sets a result before popping.
 */
package com.garranor.warehousetreasure.goodshdimg

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.WTActionModel
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.base.BaseWebViewActivity
import com.garranor.warehousetreasure.databinding.FragmentHdTimeUpgradeBinding
import com.garranor.warehousetreasure.moreusermanagement.Clerk
import com.garranor.warehousetreasure.moreusermanagement.PurchaseListFragment
import com.garranor.warehousetreasure.moreusermanagement.adapter.WTUpgradeAdapter
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.xuexiang.xaop.annotation.SingleClick
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xpage.core.PageOption
import com.xuexiang.xui.utils.DrawableUtils
import com.xuexiang.xui.utils.ResUtils
import com.xuexiang.xui.utils.StatusBarUtils
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xui.widget.dialog.DialogLoader
import java.util.Random

/**
 * Upgrade page for a clerk's image capacity. It is its own WTUpgradeAdapter card listener, so card
 * taps land in onItemSelected.
 */
@Page(name = "图片容量升级")
class HDTimeUpgradeFragment : BaseFragment<FragmentHdTimeUpgradeBinding>(),
    WTUpgradeAdapter.CardDialogListener {

    //<editor-fold defaultstate="collapsed" desc="variable">
    lateinit var listener: WTUpgradeAdapter.CardDialogListener
    /**
     * Stays null when the fragment has no arguments, and the clerk labels then keep whatever text
     * the layout gives them.
     */
    private var clerk: Clerk? = null
    /**
     * addActionModels appends to this list without clearing it, so one initViews call leaves
     * exactly two entries, and the adapter receives this same list.
     */
    private val actionModels = ArrayList<WTActionModel>()
    //</editor-fold>

    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup
    ): FragmentHdTimeUpgradeBinding? = FragmentHdTimeUpgradeBinding.inflate(inflater, container, false)

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        StatusBarUtils.h(activity, false, 0)
        // 初始化数据
        val arguments: Bundle? = getArguments()
        if (arguments != null) {
            clerk = arguments.getParcelable("clerkModel")
            binding?.clerkName?.text =  "店员: " + clerk?.user_name
            binding?.clerkId?.text = "ID: " +  clerk?.clerk_id
            // Appending "000" to the digit string scales the value by 1000 before toLong, so
            // "1700000000" becomes 1700000000000. A non-numeric string makes toLong throw
            // NumberFormatException. isExp is null when clerk or expiration_time is null, and that
            // case takes the else branch.
            val isExp = clerk?.expiration_time?.let { PublicMethod.isExpired((it + "000").toLong()) }
            if (isExp == true) {
                // Both branches format the same value and differ only in the prefix. With a null
                // expiration_time the let yields null, and the concatenation then shows "null"
                // after the prefix.
                binding?.clerkTime?.text =  "已到期: " + clerk?.expiration_time?.let { PublicMethod.transToString((it + "000").toLong()) }
            } else {
                binding?.clerkTime?.text = "到期时间: " + clerk?.expiration_time?.let { PublicMethod.transToString((it + "000").toLong()) }
            }
        }
        // This must run before the adapter is built below, because reading a lateinit property
        // before it is assigned throws UninitializedPropertyAccessException.
        listener = this

        addActionModels()
        // Three columns, with items stacking vertically.
        val manager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)

        this.findViewById<RecyclerView>(R.id.recyclerView).apply {
            setLayoutManager(manager)
            adapter = WTUpgradeAdapter(listener, actionModels)
        }
        // 用户协议
        binding?.tvUserProtocol?.setOnClickListener { openUserAgreement(it) }

        // 隐私政策
        binding?.tvPrivacyProtocol?.setOnClickListener { openPrivacyPolicy(it) }

        // 升级按钮
        binding?.btnUpgrade?.setOnClickListener { showServiceContact(it) }
    }

    private fun addActionModels() {
        // onItemSelected picks the price by matching these exact substrings, so changing a label
        // here means changing the match there too.
        actionModels.add(WTActionModel(decorateName("365天/200张"), R.drawable.icon_main_shouyintai))
        actionModels.add(WTActionModel(decorateName("365天/500张"), R.drawable.icon_main_zuhe))
    }

    /**
     * Returns name unchanged; "" + name only turns it into a new String.
     */
    private fun decorateName(name: String): String {
        Random().nextInt(20)
        return "" + name
    }

    /**
     * The price is chosen by substring: a name containing "365天/200张" gives "¥30", and one
     * containing "365天/500张" gives "¥60". Any other name leaves the price label as it was, but the
     * dialog still opens.
     */
    override fun onItemSelected(fruit: WTActionModel) {
        if (fruit.name.contains("365天/200张")) {
            binding?.price?.text = "¥30"
        } else if (fruit.name.contains("365天/500张")) {
            binding?.price?.text = "¥60"
        }
        // The negative button gets empty text, and both button handlers only dismiss the dialog.
        DialogLoader.d().c(context, "温馨提示",
            String.format("您选择了" + fruit.name + ",请联系客服升级图片容量。客服微信：EXAMPLE_KF", ""),
            "知道了",
            { dialog, which -> dismissAfterItemConfirm(dialog, which) },
            "",
            { dialog: DialogInterface, which: Int -> dismissAfterItemCancel(dialog, which) })
    }

    /**
     * Each dialog button has its own handler, and all four handlers do the same thing: they
     * dismiss the dialog they receive.
     */
    private fun dismissAfterItemConfirm(
        dialog: DialogInterface,
        which: Int
    ) {
        dialog?.dismiss()
    }

    private fun dismissAfterItemCancel(
        dialog: DialogInterface,
        which: Int
    ) {
        dialog?.dismiss()
    }

    private fun onBackClicked(view: View) {
        setFragmentResult(200, Intent())
        popToBack()
    }

    private fun openUserAgreement(view: View) {
        val intent = Intent(context, BaseWebViewActivity::class.java)
        intent.putExtra("title", "用户协议")
        intent.putExtra("url", "https://app.example/html/privacy_new.html")
        context?.startActivity(intent)
    }

    private fun openPrivacyPolicy(view: View) {
        val intent = Intent(context, BaseWebViewActivity::class.java)
        intent.putExtra("title", "隐私政策")
        intent.putExtra("url", "https://app.example/html/privacy_person.html")
        context?.startActivity(intent)
    }

    /**
     * Unlike onItemSelected, this does not change the price label.
     */
    private fun showServiceContact(view: View) {
        DialogLoader.d().c(context, "温馨提示", String.format("请联系客服升级图片容量。客服微信：EXAMPLE_KF", ""),
            "知道了",
            { dialog, which -> dismissAfterServiceConfirm(dialog, which) },
            "",
            { dialog: DialogInterface, which: Int -> dismissAfterServiceCancel(dialog, which) })
    }

    private fun dismissAfterServiceConfirm(
        dialog: DialogInterface,
        which: Int
    ) {
        dialog?.dismiss()
    }

    private fun dismissAfterServiceCancel(
        dialog: DialogInterface,
        which: Int
    ) {
        dialog?.dismiss()
    }

    //<editor-fold defaultstate="collapsed" desc="回退按钮">
    @SuppressLint("ResourceAsColor")
    override fun initTitle(): TitleBar? {
        // Every call below is null-safe, so if the base class returns no title bar, this method
        // returns null and adds nothing.
        val titleBar: TitleBar? = super.initTitle()

        titleBar?.setBackgroundColor(Color.TRANSPARENT)


        // 2. 设置标题（黑色字体）
        titleBar?.u(Color.BLACK)

        // 3. 设置右侧 Action 文字颜色
        titleBar?.k(0xFF00BFFF.toInt()) // 亮蓝色
        titleBar?.p(DrawableUtils.j(ResUtils.p(context, R.drawable.ic_navigation_back_black), Color.BLACK))

        // 4. 添加右侧 Action
        titleBar?.a(object : TitleBar.TextAction("购买记录") {

            @SingleClick
            override fun performAction(view: View) {
                // Made with -1 before leaving the page. onFragmentResult repeats the call with 0,
                // the value initViews uses, once the opened page returns.
                StatusBarUtils.h(activity, false, -1)
                PageOption.z(PurchaseListFragment::class.java).x(100).j(this@HDTimeUpgradeFragment)
            }
        })

        // 5. 设置返回按钮点击事件
        titleBar?.o { onBackClicked(it) }

        return titleBar
    }
    //</editor-fold>

    @SuppressLint("ResourceAsColor")
    override fun onDestroy() {
        super.onDestroy()
    }

    @SuppressLint("ResourceAsColor")
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Repeats the call initViews makes, undoing the -1 variant made in the "购买记录" action
        // handler.
        StatusBarUtils.h(activity, false, 0)
        val bundle = data?.extras
    }
}
