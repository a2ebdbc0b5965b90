/*
 * Shows a bottom sheet that lists the warehouses passed to the constructor in a RecyclerView. The
 * listener comes from the constructor and is replaced in onAttach only when the hosting context
 * implements CardDialogListener. onCreateView inflates and binds the layout, and onCreateDialog
 * lowers the dim and registers a show listener. Only when the sheet is shown does
 * setupRecyclerView find the list inside the sheet's frame and attach the adapter. An instance
 * restored from saved state dismisses itself in onCreate, so the list is only built for an
 * instance that was created with its cards.
 */
package com.garranor.warehousetreasure.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garranor.warehousetreasure.databinding.ScreenGoodsDialogViewBinding
import com.garranor.warehousetreasure.multiplewarehouse.MultipleWarehouseAdapter
import com.garranor.warehousetreasure.multiplewarehouse.WarehouseModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.garranor.warehousetreasure.R
import com.xuexiang.xui.utils.XToastUtils

class CustomScreenGoodsDialogFragment(listener: CardDialogListener? = null, private val cards: List<WarehouseModel> = listOf()) :
    BottomSheetDialogFragment() {

    /**
     * Starts as the constructor argument and keeps that value unless onAttach finds a host
     * implementing CardDialogListener.
     */
    private var listener: CardDialogListener? = listener
    private lateinit var binding: ScreenGoodsDialogViewBinding

    /**
     * Consider Implement Interface
     */
    interface CardDialogListener {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        //使当前dlg获取到外部传进来的参数
        try {
            // When the context is not a CardDialogListener the cast throws, and the empty catch
            // leaves the constructor's listener in place.
            listener = context as CardDialogListener?
        } catch (e: ClassCastException) {
        }
    }

    // Rebuilt by the system after a rotation or a restored process, through the empty
    // constructor, the dialog has lost its caller's listener and data, so it closes at once.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    /**
     * 1.设置透明的背景
     * 2.监听dlg显示事件,dlg显示时设置布局
     ****************************************************************************/
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // 减弱背景遮罩
        dialog.window?.setDimAmount(0.1f)
        // The design_bottom_sheet container is looked up only when the dialog shows, after the
        // content view has been placed inside it.
        dialog.setOnShowListener {
            // 设置底部弹出框背景为透明
            val bottomSheet = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet.setBackgroundResource(android.R.color.transparent)

            setupRecyclerView(bottomSheet)
        }
        dialog.setOnDismissListener {
            XToastUtils.d("Dialog dismiss！")
            println("12345")
        }
        dialog.setOnCancelListener {
            XToastUtils.d("Dialog dismiss！")
            println("12345")
        }
        return dialog
    }

    /**
     * 把仓库列表装入底部弹框中的RecyclerView
     ****************************************************************************/
    @SuppressLint("UseCompatLoadingForDrawables", "ResourceType")
    private fun setupRecyclerView(bottomSheet: FrameLayout) {
        val inflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val constrainLayout = bottomSheet.getChildAt(0) as ConstraintLayout
        // 初始化appAdapter对象
        val appAdapter = MultipleWarehouseAdapter(this.cards)
        // 设置item的点击监听
        appAdapter.setOnClickListener(object : MultipleWarehouseAdapter.OnClickListener {
            override fun onItemClick(position: Int) {
                TODO("Not yet implemented")
            }
        })
        //初始化列表视图
        val recyclerView = bottomSheet.findViewById<RecyclerView>(com.garranor.warehousetreasure.R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = appAdapter
        recyclerView.visibility = View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding is assigned only here; the returned root is the view the bottom sheet hosts.
        binding = ScreenGoodsDialogViewBinding.bind(inflater.inflate(com.garranor.warehousetreasure.R.layout.screen_goods_dialog_view, container))
        return binding.root
    }
}
