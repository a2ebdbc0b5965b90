/*
 * Shows the manager's team screen: the header shows the stored shop name, account and manager id,
 * and the clerk list arrives from ManagementViewModel through clerkData, with a new
 * ManagementTeamAdapter built on each success. The fragment is the adapter's ClerkTeamListener,
 * turning row actions into PageOption calls, and the add-clerk dialog's NoticeDialogListener,
 * whose confirmed name goes to requestCreateClerk. A create result with error_code "0" requests
 * the list again, so data runs from view to view model to the observers and back to the adapter.
 */
package com.garranor.warehousetreasure.moreusermanagement

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.awthelper.Item
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.databinding.FragmentManagementBinding
import com.garranor.warehousetreasure.dialog.CustomAddClerkDialogFragment
import com.garranor.warehousetreasure.moreusermanagement.adapter.ManagementTeamAdapter
import com.garranor.warehousetreasure.utils.LoginUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.xuexiang.xaop.annotation.SingleClick
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xpage.core.PageOption
import com.xuexiang.xui.utils.DrawableUtils
import com.xuexiang.xui.utils.ResUtils
import com.xuexiang.xui.utils.StatusBarUtils
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xui.widget.dialog.DialogLoader

@Page(name = "团队管理")
class ManagementFragment :
    BaseFragment<FragmentManagementBinding>(),
    ManagementTeamAdapter.ClerkTeamListener,
    CustomAddClerkDialogFragment.NoticeDialogListener {

    /**
     * Holds this fragment once initViews has run. showAddClerkDialog hands it to the dialog, so
     * this lateinit must be assigned before the add button can be used.
     */
    lateinit var listener: CustomAddClerkDialogFragment.NoticeDialogListener
    /**
     * Created on first access and scoped to this fragment, so initViews, both observers and
     * onClerkConfirmed all share one instance and its LiveData.
     */
    val viewModel: ManagementViewModel by lazy { ViewModelProvider(this)[ManagementViewModel::class.java] }

    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup,
    ): FragmentManagementBinding? =
        FragmentManagementBinding.inflate(inflater, container, false)

    @SuppressLint("ResourceAsColor")
    override fun initTitle(): TitleBar? {
        return super.initTitle()?.also {
            // 设置标题的背景颜色
            it.setBackgroundColor(Color.TRANSPARENT)
            // 设置标题的文字颜色
            it.u(Color.WHITE)
            // 设置白色的返回箭头
            it.p(
                DrawableUtils.j(
                    ResUtils.p(context, R.drawable.ic_navigation_back_black),
                    Color.WHITE
                )
            )
            it.a(object : TitleBar.ImageAction(R.drawable.about_more) {
                @SingleClick
                override fun performAction(view: View) {
                    val title = "暂未开放,敬请期待~"
                    XToastUtils.d(title)
                }
            })
            it.o { v -> onBackClicked(v) }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // 初始化状态栏
        StatusBarUtils.h(activity, false, 0)
        // Must come before any add-button click, because showAddClerkDialog reads this lateinit
        // field.
        listener = this

        //点击添加按钮
        val clerkAddView = findViewById<FloatingActionButton>(R.id.clerk_add_btn)
        clerkAddView.setImageDrawable(
            DrawableUtils.j(
                ResUtils.p(context, R.drawable.icon_moreuser), 0xFF00BFFF.toInt()
            )
        )
        clerkAddView.setOnClickListener {
            onAddClerkClicked(it)
        }
        // The team header leads to onManagementInfoClicked, whose PageOption carries
        // "isManagement" as true, the key ManagementInfoFragment checks first.
        binding?.teamView?.setOnClickListener {
            onManagementInfoClicked(it)
        }
        val items = ArrayList<Item>()
        items.add(Item("ID: 1234567890", "店员: 店员1号", "到期时间: 2023.5.31 14:30"))
        items.add(Item("ID: 1234567890", "店员: 店员2号", "到期时间: 2023.5.31 14:30"))
        items.add(Item("ID: 1234567890", "店员: 店员3号", "到期时间: 2023.5.31 14:30"))
        items.add(Item("ID: 1234567890", "店员: 店员4号", "到期时间: 2023.5.31 14:30"))
        items.add(Item("ID: 1234567890", "店员: 店员5号", "到期时间: 2023.5.31 14:30(已到期)"))

        // Read once here and captured by the createClerkResult observer, so the refresh after a
        // create uses this value. The cast needs a non-null String stored under "manager_id".
        val manager_id = LoginUtils.getUserDataString("manager_id") as String

        val shopName = LoginUtils.getUserDataString("shop_name")
        binding?.shopName?.text = shopName
        val account = LoginUtils.getUserDataString("user_name")
        binding?.accountNum?.text = "账号：${account}"
        binding?.accountId?.text = "ID：${manager_id}"
        // The request is made before the observers attach. LiveData hands its latest value to an
        // observer when it becomes active, so a result set earlier is still delivered.
        viewModel.requestManagementData(manager_id)
        viewModel.clerkData.observe(this, Observer { result ->
            val clerkList = result.getOrNull()
            if (clerkList != null) {
                // Each successful emission sets a new adapter and layout manager, with this
                // fragment as listener so row taps come back through onClerkAction. An empty list
                // also takes this branch.
                val adapter = ManagementTeamAdapter(this, clerkList)
                binding?.recyclerView?.layoutManager = LinearLayoutManager(activity)
                binding?.recyclerView?.adapter = adapter
                binding?.recyclerView?.visibility = View.VISIBLE
                adapter.notifyDataSetChanged()
            } else {
                val exception = result.exceptionOrNull()
                var errorMsg = exception?.message ?: ""
                // Only a message containing this exact phrase is replaced by the no-network hint.
                // Any other message is shown as it is, and a failure with no message shows an
                // empty toast.
                if (errorMsg.contains("No address associated with hostname")) {
                    errorMsg = "没有网络连接,请检查网络配置!"
                }
                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show()
            }
        })
        viewModel.createClerkResult.observe(this, Observer { result ->
            val msgModel = result.getOrNull()
            if (msgModel != null) {
                // Only error_code "0" counts as success. The list is then requested again so the
                // new clerk appears. Other codes and failures show their message.
                if (msgModel.error_code == "0") {
                    Toast.makeText(activity, msgModel.error_msg, Toast.LENGTH_SHORT).show()
                    viewModel.requestManagementData(manager_id)
                } else {
                    Toast.makeText(activity, msgModel.error_msg, Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(activity, result.exceptionOrNull()?.message ?: "", Toast.LENGTH_SHORT).show()
            }
        })

        val builder = DialogLoader.d()
        // The tip says the admin account's usage time follows the longest validity among its
        // sub-accounts. Both button lambdas only dismiss the dialog.
        val messageStr = String.format("管理员账号的使用时长依据子账号的最大有效时长。", "")
        builder.c(
            context,
            "温馨提示",
            messageStr,
            "知道了",
            { dialog15, _ -> dialog15.dismiss() },
            "",
            { dialog14, _ -> dialog14.dismiss() }
        )
    }

    @SuppressLint("ResourceAsColor")
    override fun onDestroy() {
        super.onDestroy()
        // Resets the activity's status bar to R.color.background when this fragment is destroyed,
        // because ManagementInfoFragment sets it to white.
        this@ManagementFragment.activity?.window?.statusBarColor = ResUtils.c(R.color.background)
    }

    @SuppressLint("ResourceAsColor")
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Repeats the status-bar call from initViews when a page opened from here returns, since
        // such pages can change the status bar.
        StatusBarUtils.h(activity, false, 0)
        data?.extras
    }

    private fun onBackClicked(v: View?) {
        // Result code 200 with an empty Intent is set before the page is popped.
        setFragmentResult(200, Intent())
        popToBack()
    }

    private fun onAddClerkClicked(v: View?) {
        showAddClerkDialog()
    }

    private fun onManagementInfoClicked(v: View?) {
        PageOption.z(ManagementInfoFragment::class.java)
            .x(100)
            .k("isManagement", true)
            .j(this)
    }

    /**
     * Type 0 builds a PageOption for ManagementInfoFragment with "isManagement" false and the
     * Clerk under "clerkModel", which that fragment reads in its clerk branch. Types 1 and 2 do
     * the same for LoginCredentialsFragment and ClerkUpgradeFragment, and any other type does
     * nothing.
     */
    override fun onClerkAction(item: Clerk, type: Int) {
        when (type) {
            0 -> {
                PageOption.z(ManagementInfoFragment::class.java)
                    .x(100)
                    .k("isManagement", false)
                    .p("clerkModel", item)
                    .j(this)
            }

            1 -> {
                PageOption.z(LoginCredentialsFragment::class.java)
                    .x(100)
                    .p("clerkModel", item)
                    .j(this)
            }

            2 -> {
                PageOption.z(ClerkUpgradeFragment::class.java)
                    .x(100)
                    .p("clerkModel", item)
                    .j(this)
            }
        }

    }

    /**
     * Each call creates a new dialog with type 0 and shows it through parentFragmentManager under
     * one fixed tag.
     */
    private fun showAddClerkDialog() {
        // 创建对话框
        val dialogFragment = CustomAddClerkDialogFragment(listener, 0)
        // 显示对话框
        dialogFragment.show(parentFragmentManager, "add_clerk_dialog_1")
    }

    /**
     * The manager id is read again and the name goes to requestCreateClerk, whose outcome arrives
     * through the createClerkResult observer. Only a null name shows the prompt, so an empty
     * non-null string is still sent. The type argument is not used.
     */
    override fun onClerkConfirmed(dialog: DialogFragment, string: String?, type: Int) {
        val manager_id = LoginUtils.getUserDataString("manager_id") as String
        if (string != null) {
            viewModel.requestCreateClerk(manager_id, string)
        } else {
            Toast.makeText(activity, "请输入子账号名!", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCancelled(dialog: DialogFragment, string: String?) {
        println("点击了取消")
    }

}
