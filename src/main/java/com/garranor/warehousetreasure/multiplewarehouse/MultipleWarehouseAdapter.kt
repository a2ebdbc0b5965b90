/*
 * Shows warehouses as rows, each with a chosen or not-chosen icon, and marks the row whose index
 * is one less than the stored warehouse type. A tap records the row as selected, passes its index
 * to the registered listener, and then redraws the list, except for a logged-in clerk whose
 * warehouse_level limits them. A tap only reaches the listener if setOnClickListener was called
 * first.
 */
package com.garranor.warehousetreasure.multiplewarehouse

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.utils.LoginUtils
import com.garranor.warehousetreasure.utils.WTDataUtils

class MultipleWarehouseAdapter(private val placeList: List<WarehouseModel>) : RecyclerView.Adapter<MultipleWarehouseAdapter.ViewHolder>() {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val versionText: TextView = view.findViewById(R.id.version)
        val chooseImage: ImageView = view.findViewById(R.id.choose_image)
    }
    
    // 条目点击回调
    interface OnClickListener {
        fun onItemClick(position: Int)
    }

    private var listener: OnClickListener? = null

    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    /**
     * A stored type of "3" gives index 2, so the third row starts out chosen. A non-numeric type
     * makes toInt throw.
     */
    private var selectedPosition = WTDataUtils.getWarehouseType().toInt() - 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // 加载布局
        val view = LayoutInflater.from(parent.context).inflate(R.layout.multiple_warehouse_item, parent, false)
        return ViewHolder(view)
    }

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // 设置展示内容
        val place = placeList[position]
        holder.versionText.text = place.warehouseName

        if (selectedPosition == position) {
            holder.chooseImage.setImageResource(R.drawable.icon_choose)
        } else {
            holder.chooseImage.setImageResource(R.drawable.icon_no_choose)
        }

        // The listener captures the position from bind time. Both the saved selection and the
        // callback use that index.
        holder.itemView.setOnClickListener {
            selectedPosition = position
            listener?.onItemClick(position)
            // The list is redrawn for non-clerks, and for clerks whose level is empty or exactly
            // "1,2,3,4,5". Any other clerk level changes selectedPosition without refreshing the
            // icons. The listener has already been called by then.
            if (LoginUtils.isLogin()==true && LoginUtils.isClerk()== true) {
                // The !! throws if a clerk has no stored warehouse_level.
                val warehouse_level = LoginUtils.getUserDataString("warehouse_level")!!

                if (warehouse_level.isEmpty() || warehouse_level == "1,2,3,4,5") {
                    notifyDataSetChanged()
                }

            } else {
                notifyDataSetChanged()
            }

        }

    }
    override fun getItemCount() = placeList.size

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)

    }
}
