/*
 * Binds a list of Item to supplier rows that show goodsKind and goodsName, and reports the tapped
 * row's displayed name to a ClerkTeamListener. updateItems swaps the whole list at once and
 * redraws every row.
 */
package com.garranor.warehousetreasure.salerelationship

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.awthelper.Item

/**
 *@描述：供应商适配器
 */
class WTSupplierAdapter(listener: ClerkTeamListener, private var placeList: List<Item>): RecyclerView.Adapter<WTSupplierAdapter.ViewHolder>() {
    interface ClerkTeamListener {
        fun onSupplierSelected(string: String)
    }
    private var listener: ClerkTeamListener?

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val placeName: TextView = view.findViewById(R.id.supplier_name)
        val phoneNum: TextView = view.findViewById(R.id.phone_num)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = placeList[position]
        holder.placeName.text = item.goodsKind
        holder.phoneNum.text = item.goodsName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.supplier_list_item, parent, false)
        val holder = ViewHolder(view)
        // The listener is set once per holder and reads the holder's text at tap time. A recycled
        // view therefore reports the row it currently shows.
        holder.itemView.setOnClickListener { v ->
            onItemClick(holder, v)
        }
        return holder
    }

    private fun onItemClick(holder: ViewHolder, v: View) {
        val selectedClerkTeam = holder.placeName.text.toString()
        listener?.onSupplierSelected(selectedClerkTeam)
    }

    override fun getItemCount(): Int {
        return placeList.size
    }

    /**
     * The list reference is replaced, not copied, and notifyDataSetChanged redraws every row.
     */
    fun updateItems(newList: List<Item>) {
        placeList = newList
        notifyDataSetChanged()
    }

    init {
        this.listener = listener
    }
}
