/*
 * Shows one row per combination in placeList with its name, its price and a horizontal strip of
 * goods images, which WTCombinationImgAdapter fills from the goodsInfoList entry at the same
 * position. The two constructor lists run in parallel: row i reads placeList[i] and
 * goodsInfoList[i]. Click listeners are attached once for each created holder rather than on every
 * bind, and the edit and storage handlers only show a debug toast.
 */
package com.garranor.warehousetreasure.combination

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.checkstand.CheckOutGoodsInfoModel
import com.garranor.warehousetreasure.custom.HorizontalRecyclerView
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.button.roundbutton.RoundButton

class WTCombinationAdapter(
    private val placeList: MutableList<CombinationModel>,
    private val goodsInfoList: List<List<CheckOutGoodsInfoModel>>,
    private val context: Context
) :
    RecyclerView.Adapter<WTCombinationAdapter.ViewHolder>() {
    @SuppressLint("NotifyDataSetChanged", "ClickableViewAccessibility")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each bind builds a fresh image adapter and layout manager for the nested list, so a
        // recycled holder never keeps the previous row's goods strip.
        val auditResultModel = placeList[position]
        holder.title.text = "组合名：" + auditResultModel.combinationName
        holder.content.text = "组合价：￥" + auditResultModel.combinationGoodsTotalMoney
        // goodsInfoList is indexed with the row position, so it throws IndexOutOfBoundsException
        // if it holds fewer entries than placeList.
        val wtTalliedOutAdapter = WTCombinationImgAdapter(goodsInfoList[position])
        holder.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        holder.recyclerView.adapter = wtTalliedOutAdapter
        holder.recyclerView.visibility = View.VISIBLE
        wtTalliedOutAdapter.notifyDataSetChanged()
    }

    /**
     * Only placeList sets the row count; goodsInfoList is not consulted here.
     */
    override fun getItemCount() = placeList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.combination_list_item, parent, false)
        val viewHolder = ViewHolder(inflate)
        viewHolder.itemView.setOnClickListener {
            onItemClick(it)
        }
        viewHolder.editButton.setOnClickListener {
            onEditClick(it)
        }
        viewHolder.storageButton.setOnClickListener {
            onStorageClick(it)
        }
        return viewHolder
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.level_2_title)
        val content: TextView = view.findViewById(R.id.level_2_content)
        val editButton: ImageView = view.findViewById(R.id.combination_edit)
        val storageButton: RoundButton = view.findViewById(R.id.storage_btn)
        val recyclerView: HorizontalRecyclerView = view.findViewById(R.id.recyclerView)
    }

    companion object {
        private fun onItemClick(view: View) {}

        private fun onEditClick(view: View) {
            XToastUtils.d("点击了编辑按钮~")
        }

        private fun onStorageClick(view: View) {
            XToastUtils.d("点击了入库按钮~")
        }
    }
}
