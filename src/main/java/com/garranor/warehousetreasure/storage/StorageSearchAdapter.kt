/*
 * Binds a list of StorageModel records into RecyclerView rows that show name, stock count, update
 * time, image and one price, and forwards row and button taps to an optional listener. Two flags
 * fixed at construction choose the mode: outbound mode shows the sale price and an outbound label,
 * inbound mode the purchase price and an inbound label, and statistics mode hides the stock
 * button. Assigning places swaps the data and redraws every row.
 */
package com.garranor.warehousetreasure.storage

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.utils.LoginUtils
import com.garranor.warehousetreasure.wtpublic.PublicImageCache
import com.xuexiang.xui.utils.XToastUtils

class StorageSearchAdapter(placeList: List<StorageModel>, isExWarehouse: Boolean ,isStatistics: Boolean):
    RecyclerView.Adapter<StorageSearchAdapter.ViewHolder>() {
    interface OnClickListener {
        fun onItemSelected(place: StorageModel)
        fun onStockClick(place: StorageModel)
    }

    /**
     * Read when a tap happens, not at bind time, so it can be set after rows are shown; while
     * null, taps do nothing.
     */
    var listener: OnClickListener? = null

    /**
     * The setter rebinds the whole list on every assignment.
     */
    @SuppressLint("NotifyDataSetChanged")
    var places: List<StorageModel> = placeList
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    private val exWarehouse: Boolean = isExWarehouse
    private val statistics: Boolean = isStatistics

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = places[position]
        // String templates print null fields as "null", e.g. goodsKind "Tea" with goodsName null
        // gives "Tea-null".
        holder.titleView.text = "${item.goodsKind}-${item.goodsName}"
        holder.storageNum.text = "库存:${item.goodsCount}"
        holder.updateTime.text = "更新时间:${item.goodsStorageTime}"
        PublicImageCache.setGoodsImage(holder.goodsImage,item.goodsKind,item.goodsName)
        if (exWarehouse){
            holder.purchasePrice.text = "售价:${item.salePrice}"
            holder.storageButton.text= "出库"
        }else{
            holder.purchasePrice.text = "进价:${item.purchasePrice}"
            holder.storageButton.text= "入库"
        }
        // The button is only ever hidden here, never shown again; the flag is the same for every
        // row, so recycled views stay consistent.
        if (statistics){
            holder.storageButton.visibility=View.GONE
        }
        // Listeners are set on every bind so that a recycled holder reports its current item, not
        // the one it showed before.
        holder.itemView.setOnClickListener {
            listener?.onItemSelected(item)
        }
        holder.storageButton.setOnClickListener {
            // Only logged-in clerks get a stored power level, and !! throws if it is missing;
            // everyone else gets an empty string and passes the check.
            val userPower = if ((LoginUtils.isLogin() == true) && (LoginUtils.isClerk() == true)) {
                LoginUtils.getUserDataString("power_level")!!
            } else {
                ""
            }
            // Only this exact level is blocked with a toast; any other value reaches onStockClick.
            if (userPower == "Ⅸ级") {
                XToastUtils.d("你当前是${userPower}权限，无法使用该功能。")
            } else {
                listener?.onStockClick(item)
            }
        }
    }

    override fun getItemCount(): Int = places.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.storage_search_item, parent, false)
        // This empty handler is replaced in onBindViewHolder.
        return ViewHolder(view).apply {
            itemView.setOnClickListener {
            }
        }
    }

    /**
     * Views are looked up once per holder, so binding does not repeat findViewById.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.level_2_title)
        val storageButton: TextView = view.findViewById(R.id.storage_btn)
        val goodsImage: ImageView = view.findViewById(R.id.goodsImage)
        val storageNum: TextView = view.findViewById(R.id.storage_num)
        val purchasePrice: TextView = view.findViewById(R.id.purchase_price)
        val updateTime: TextView = view.findViewById(R.id.update_time)
    }
}
