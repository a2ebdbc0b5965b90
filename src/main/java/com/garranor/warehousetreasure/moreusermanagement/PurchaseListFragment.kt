/*
 * Shows the signed-in manager's purchase records. Setup reads the stored manager id, requests the
 * receipt list and observes receiptData. A non-null list is bound to WTPurchaseListAdapter, and a
 * failure shows its message as a toast. Pressing back returns result code 200 to the caller before
 * the fragment is popped.
 */
package com.garranor.warehousetreasure.moreusermanagement

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.awthelper.Item
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.databinding.FragmentPurchaseListBinding
import com.garranor.warehousetreasure.moreusermanagement.adapter.WTPurchaseListAdapter
import com.garranor.warehousetreasure.utils.LoginUtils
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xui.utils.ResUtils
import com.xuexiang.xui.widget.actionbar.TitleBar

@Page(name = "购买记录")
class PurchaseListFragment : BaseFragment<FragmentPurchaseListBinding?>() {
    /**
     * The ViewModel is scoped to this fragment and is created on first access.
     */
    val viewModel: ManagementViewModel by lazy { ViewModelProvider(this).get(ManagementViewModel::class.java) }

    @SuppressLint("ResourceAsColor")
    override fun initTitle(): TitleBar? {
        return null
    }

    @SuppressLint("NotifyDataSetChanged", "ResourceAsColor")
    override fun initViews() {
        activity?.window?.statusBarColor = ResUtils.c(R.color.white)

        binding?.let {
            it.navBar.o {
                onBackClick(it)
            }
        }

        // The cast throws if the stored value is null or not a String.
        val mangerID = LoginUtils.getUserDataString("manager_id") as String
        viewModel.requestReceiptList(mangerID)
        // Observation starts after the request is set, and switchMap still delivers it because the
        // trigger keeps its latest value.
        viewModel.receiptData.observe(this, ::onReceiptResult)
    }

    private fun onBackClick(v: View) {
        // The caller receives code 200 with an empty Intent, set before popping so it is in place
        // when the fragment leaves.
        setFragmentResult(200, Intent())

        popToBack()
    }

    private fun onReceiptResult(result: Result<List<ReceiptList>?>) {
        val data = result.getOrNull()
        // A success carrying a null list falls into the else branch, and its message is empty
        // because there is no exception.
        if (data != null) {
            val list = ArrayList<Item>()
            val adapter = WTPurchaseListAdapter(data)

            val item = Item("2023.05", "0.0.1", "零售仓库宝")
            list.add(item)

            binding?.let {
                // The layout manager and adapter are rebuilt on every delivered result.
                it.recyclerView.layoutManager = LinearLayoutManager(activity)
                it.recyclerView.adapter = adapter
                it.recyclerView.visibility = View.VISIBLE
            }
            adapter.notifyDataSetChanged()
        } else {
            // A missing exception message yields an empty toast.
            val msg = result.exceptionOrNull()?.message ?: ""
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun viewBindingInflate(
        inflater: LayoutInflater, container: ViewGroup
    ): FragmentPurchaseListBinding? {
        return FragmentPurchaseListBinding.inflate(inflater, container, false)
    }
}
