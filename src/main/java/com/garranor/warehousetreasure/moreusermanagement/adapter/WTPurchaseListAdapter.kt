/*
 * Lists purchase receipts, turning each ReceiptList into a row of three text views inflated from
 * version_list_item. onBindViewHolder reads the receipt's amount field, which holds a product
 * identifier string, and maps it to a fixed price and entitlement label. It fills the second line
 * with the date, or with the title when the date is "0".
 */
package com.garranor.warehousetreasure.moreusermanagement.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.moreusermanagement.ReceiptList

class WTPurchaseListAdapter(private val placeList: List<ReceiptList>)
    : androidx.recyclerview.widget.RecyclerView.Adapter<WTPurchaseListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.version_list_item, parent, false)
        val viewHolder = ViewHolder(view)
        // The empty listener makes each row clickable without tying any action to a receipt.
        viewHolder.itemView.setOnClickListener { }
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val receipt = placeList[position]
        // The remark text goes into the view whose id is version_time.
        holder.timeView().text = receipt.remark

        // Matching uses exact string equality on amount, checked top to bottom. An identifier that
        // matches no branch gets no text set in contentView by this method.
        if (receipt.amount == "WarehouseTreasure.com.product0") {
            holder.contentView().text = "¥ 30  基础版使用权限"
        }else if (receipt.amount == "WarehouseTreasure.com.product01") {
            holder.contentView().text = "¥ 30  专业版(升级)使用权限"
        }else if (receipt.amount == "WarehouseTreasure.com.product02") {
            holder.contentView().text = "¥ 60  专业版使用权限"
        }else if (receipt.amount == "WarehouseTreasure.com.product03") {
            holder.contentView().text = "¥ 6  30天/1个子账号使用权限"
        }else if (receipt.amount == "WarehouseTreasure.com.product04") {
            holder.contentView().text = "¥ 12  60天/1个子账号使用权限"
        }else if (receipt.amount == "WarehouseTreasure.com.product05") {
            holder.contentView().text = "¥ 18  90天/1个子账号使用权限"
        }else if (receipt.amount == "WarehouseTreasure.com.products6") {
            holder.contentView().text = "¥ 36  180天/1个子账号使用权限"
        }else if (receipt.amount == "WarehouseTreasure.com.product07") {
            holder.contentView().text = "¥ 72  360天/1个子账号使用权限"
        }else if (receipt.amount == "WarehouseTreasure.com.product08") {
            holder.contentView().text = "¥ 30  5个新仓库使用权限"
        }else if (receipt.amount == "WarehouseTreasure.com.product09") {
            holder.contentView().text = "¥ 30  365天/200张图片容量"
        }else if (receipt.amount == "WarehouseTreasure.com.product10") {
            holder.contentView().text = "¥ 60  365天/500张图片容量"
        }

        // A date of exactly "0" is treated as missing, so the title is shown instead; any other
        // date value is shown unchanged.
        if (receipt.date == "0"){
            holder.versionView().text = receipt.title
        }else {
            holder.versionView().text = receipt.date
        }
    }

    /**
     * The row count is the size of the list passed in; the adapter never changes that list.
     */
    override fun getItemCount() = placeList.size

    inner class ViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        private val timeTextView: TextView = view.findViewById(R.id.version_time)
        private val versionTextView: TextView = view.findViewById(R.id.version)
        private val contentTextView: TextView = view.findViewById(R.id.version_content)

        fun contentView() = contentTextView
        fun versionView() = versionTextView
        fun timeView() = timeTextView

    }
}
