/*
 * Shows checkout history records as RecyclerView rows, reading each record by position from the
 * list given at construction. Each row fills five labeled text fields from one record, and tapping
 * a row hands that record to the listener.
 */
package com.garranor.warehousetreasure.checkstand

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garranor.warehousetreasure.R

class WTCheckStandHistoryAdapter(
    private val placeList: List<CheckHistoryModel>,
    private val listener: WTCheckStandHistoryListener
) : RecyclerView.Adapter<WTCheckStandHistoryAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.checkstand_history_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val model = placeList[position]
        holder.orderNumber.text = model.checkoutListId
        holder.goodsCount.text = "商品数量：${model.checkoutGoodsCount}"
        //结算账户可有可无，为空时显示“无”
        if (model.checkoutMan.isNullOrEmpty()){
            holder.customer.text = "结算账户：无"
        }else {
            holder.customer.text = "结算账户：${model.checkoutMan}"
        }
        holder.totalMoney.text = "合计金额：${model.checkGoodsTotalMoney}"
        holder.orderTime.text = "出库时间：${model.checkoutListTime}"

        // The click listener is set again on every bind, so a recycled row reports the record it
        // shows now rather than an earlier one.
        holder.itemView.setOnClickListener { listener.onHistoryClick(model) }
    }

    override fun getItemCount(): Int {
        // The row count follows the list size, so an empty list shows no rows.
        return placeList.size
    }

    interface WTCheckStandHistoryListener {
        fun onHistoryClick(model: CheckHistoryModel)
    }

    /**
     * The five TextViews are looked up once per inflated row and reused on each later bind.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val orderNumber: TextView = view.findViewById(R.id.order_number)
        val goodsCount: TextView = view.findViewById(R.id.goods_count)
        val customer: TextView = view.findViewById(R.id.customer)
        val totalMoney: TextView = view.findViewById(R.id.total_money)
        val orderTime: TextView = view.findViewById(R.id.order_time)
    }
}
