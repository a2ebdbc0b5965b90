/*
 * Shows an upgrade screen for one clerk passed in the fragment arguments, with a three-column grid
 * of duration cards. initViews reads the clerk and fills the name, ID and expiry lines, then fills
 * cards and hands them with this fragment as listener to WTUpgradeAdapter. The adapter calls back
 * into onItemSelected, which sets the price text from the day count in the card name and opens a
 * confirm dialog naming the choice. The upgrade button opens the same contact dialog without a
 * choice. The title bar opens a purchase list page with request code 100, or goes back with result
 * 200.
 */
package com.garranor.warehousetreasure.moreusermanagement

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.WTActionModel
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.base.BaseWebViewActivity
import com.garranor.warehousetreasure.databinding.FragmentClerkUpgradeBinding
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
import java.util.ArrayList
import java.util.Random

/**
 * 店员升级页面
 */
@Page(name = "店员升级")
class ClerkUpgradeFragment : BaseFragment<FragmentClerkUpgradeBinding?>(),WTUpgradeAdapter.CardDialogListener {

    /**
     * Set to this fragment in initViews just before the adapter is built; reading it earlier
     * throws UninitializedPropertyAccessException because it is lateinit.
     */
    lateinit var listener: WTUpgradeAdapter.CardDialogListener


    /**
     * Read from the "clerkModel" argument; stays null when the fragment has no arguments, and then
     * the header texts are left as laid out.
     */
    private var clerk: Clerk? = null // 传入的店员信息
    /**
     * Filled by initCards and handed to WTUpgradeAdapter; its order is the order of cells in the
     * grid.
     */
    private val cards = ArrayList<WTActionModel>()



    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup
    ): FragmentClerkUpgradeBinding? {
        return FragmentClerkUpgradeBinding.inflate(inflater, container, false)
    }

    /**
     * The card name alone picks the price, so a name with none of the listed day counts leaves
     * tvPrice null and the price text unchanged, while the dialog below still opens.
     */
    override fun onItemSelected(fruit: WTActionModel) {
        val tvPrice: TextView? = if (fruit.name.contains("360")) {
            binding?.price
        } else if (fruit.name.contains("180")) {
            binding?.price
        } else if (fruit.name.contains("90")) {
            binding?.price
        } else if (fruit.name.contains("60")) {
            binding?.price
        } else if (fruit.name.contains("30")) {
            binding?.price
        } else {
            null
        }
        // Longer counts are tested first because "360" also contains "60"; for "72元360天" the first
        // branch wins and the price reads ¥72, not ¥12.
        if (fruit.name.contains("360")) {
            tvPrice?.text = "¥72"

        } else if (fruit.name.contains("180")) {
            tvPrice?.text = "¥36"

        } else if (fruit.name.contains("90")) {
            tvPrice?.text = "¥18"

        } else if (fruit.name.contains("60")) {
            tvPrice?.text = "¥12"

        } else if (fruit.name.contains("30")) {
            tvPrice?.text = "¥6"

        }

        // The full card name goes into the message, e.g. "您选择了6元30天," for the first card.
        val warningText = "您选择了${fruit.name},请联系客服升级子账号。客服微信：DEMO_SERVICE"
        DialogLoader.getInstance().showConfirmDialog(
            context,
            "温馨提示",
            String.format(warningText, ""),
            "知道了",
            { dialog, which -> dismissPurchaseDialog(dialog, which) },
            "",
            { dialog, which -> dismissPurchaseCancel(dialog, which) }
        )

    }


    @SuppressLint("ResourceAsColor")
    override fun initTitle(): TitleBar? {
        // Starts from the base title bar; every later call is null-safe, so a null base bar is
        // returned unchanged.
        val titleBar = super.initTitle()
        titleBar?.setBackgroundColor(Color.TRANSPARENT)
        titleBar?.u(Color.BLACK)
        titleBar?.k(0xFF00BFFF.toInt())
        titleBar?.p(
            DrawableUtils.j(
                ResUtils.p(context, R.drawable.ic_navigation_back_black),
                Color.BLACK
            )
        )

        // Right-side text action; the purchase list opens with request code 100, and its return
        // lands in onFragmentResult.
        titleBar?.a(object : TitleBar.TextAction("购买记录") {
            @SingleClick
            override fun performAction(view: View) {
                StatusBarUtils.h(
                    this@ClerkUpgradeFragment.Z(),
                    false,
                    -1
                )
                PageOption.z(PurchaseListFragment::class.java).x(100)
                    .j(this@ClerkUpgradeFragment)

            }
        })

        // 设置返回按钮点击事件
        titleBar?.o { view ->
            // 返回上一页
            setFragmentResult(200, Intent())
            // The result 200 is set before popping so the previous page receives it.
            popToBack()
        }

        return titleBar
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // 设置状态栏颜色
        StatusBarUtils.h(
            this@ClerkUpgradeFragment.Z(),
            false,
            0
        )


        // 获取传递过来的店员数据
        arguments?.let { bundle ->
            clerk = bundle.getParcelable("clerkModel")
            binding?.clerkName?.text = "店员: ${clerk?.user_name}"
            binding?.clerkId?.text = "ID: ${clerk?.clerk_id}"
            var expired = false
            if (clerk?.expiration_time != null) {
                // expiration_time is text in seconds; appending "000" makes milliseconds before
                // toLong, e.g. "1700000000" becomes 1700000000000, and non-numeric text throws
                // NumberFormatException.
                expired = PublicMethod.isExpired((clerk?.expiration_time + "000").toLong())
            }
            // A null expiration_time counts as not expired and shows the "到期时间: " prefix with an
            // empty date.
            if (expired) {
                binding?.clerkTime?.text ="已到期: " +
                        clerk?.expiration_time?.let {
                            PublicMethod.transToString((it + "000").toLong())
                        }
            } else {
                binding?.clerkTime?.text ="到期时间: " +
                        (clerk?.expiration_time?.let {
                            PublicMethod.transToString((it + "000").toLong())
                        } ?: "")
            }

        }


        // cards must be filled before the adapter is created; initCards appends without clearing,
        // so each run of initViews adds another five cards.
        listener = this
        initCards()
        // 创建3列的网格布局
        val layoutManager: StaggeredGridLayoutManager =
            StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)

        val recyclerView: RecyclerView = this.findViewById(R.id.recyclerView)
        recyclerView.setLayoutManager(layoutManager)

        // 创建适配器
        val adapter = WTUpgradeAdapter(listener, cards)
        recyclerView.setAdapter(adapter)

        // 设置用户协议点击事件
        binding?.tvUserProtocol?.setOnClickListener { view ->
            openUserAgreement(view)
        }
        // 设置隐私协议提点击事件。
        binding?.tvPrivacyProtocol?.setOnClickListener { view ->
            openPrivacyPolicy(view)
        }

        // The button does not start a purchase; it only shows the customer service contact dialog.
        binding?.btnUpgrade?.setOnClickListener { view ->
            showServiceContact(view)

        }

    }

    @SuppressLint("ResourceAsColor")
    override fun onDestroy() {
        super.onDestroy()
    }

    @SuppressLint("ResourceAsColor")
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Called with the same arguments as in initViews, after returning from the purchase list
        // page.
        StatusBarUtils.h(this@ClerkUpgradeFragment.Z(), false, 0)
        if (data != null) {
            data.getExtras()
        }
    }

    /**
     * 标签构建
     *
     * @param name   名称
     * @return 标签
     */
    fun buildLabel(name: String?): String {
        // Concatenating with "" turns the name into a String, so a null name gives the label
        // "null".
        val random = Random()
        var label = "" + name
        val cost = random.nextInt(20)
        return label
    }


    /**
     * 初始化数据
     */
    fun initCards() {
        // Insertion order sets the grid order. Each label must contain a day count that
        // onItemSelected matches.
        cards.add(WTActionModel(buildLabel("6元30天"), R.drawable.icon_main_shouyintai))
        cards.add(WTActionModel(buildLabel("12元60天"), R.drawable.icon_main_zuhe))
        cards.add(WTActionModel(buildLabel("18元90天"), R.drawable.icon_main_pandian))
        cards.add(WTActionModel(buildLabel("36元180天"), R.drawable.icon_main_zuhe))
        cards.add(WTActionModel(buildLabel("72元360天"), R.drawable.icon_main_pandian))

    }



  /**
   * Same contact text as onItemSelected but without the chosen card name; both buttons only
   * dismiss the dialog.
   */
  private fun showServiceContact(view: View) {
        DialogLoader.getInstance().showConfirmDialog(
            context,
            "温馨提示",
            String.format("请联系客服升级子账号。客服微信：DEMO_SERVICE", ""),
            "知道了",
            { dialog, which -> dismissWarningDialog(dialog, which) },
            "",
            { dialog, which -> dismissWarningCancel(dialog, which) }
        )
    }

    /**
     * Positive button of the contact dialog; it only closes the dialog.
     */
    private fun dismissWarningDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()

    }

    /**
     * 关闭关闭对话框
     *
     * @param dialog
     * @param which
     */
    private fun dismissWarningCancel(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }


    /**
     * 打开用户协议页面
     *
     * @param view
     */
    private fun openUserAgreement(view: View) {
        // 跳转到WebView页面显示用户协议
        val intent = Intent(context, BaseWebViewActivity::class.java)
        intent.putExtra("title", "用户协议")
        // BaseWebViewActivity receives the page through the "title" and "url" extras; when the
        // fragment has no context, nothing is started.
        intent.putExtra("url", "https://vendor.example/html/privacy_new.html")
        context?.startActivity(intent)

    }

    /**
     * 打开隐私政保策页面。
     *
     * @param view
     */
    private fun openPrivacyPolicy(view: View) {
        // 跳转到WebView页面显示隐私政策。
        val intent = Intent(context, BaseWebViewActivity::class.java)
        intent.putExtra("title", "隐私政策")
        // Same flow as openUserAgreement, with the privacy policy title and page.
        intent.putExtra("url", "https://vendor.example/html/privacy_person.html")
        context?.startActivity(intent)

    }

    /**
     * Confirm button of the card selection dialog; it closes the dialog and records no purchase.
     */
    private fun dismissPurchaseDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * 购买关闭对话框
     *
     * @param dialog
     * @param which
     */
    private fun dismissPurchaseCancel(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
