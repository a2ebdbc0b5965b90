/*
 * Lists upgrade options as cards and tracks which card the user last tapped. onBindViewHolder
 * works out a price, a duration and, for the image-capacity options, a detail line by searching
 * each WTActionModel name for known substrings. onCreateViewHolder resolves the listener, inflates
 * wtupgrade_item and installs a click handler. That handler reports the chosen model and swaps
 * card backgrounds, keeping the tapped card in selected so the next tap can restore it.
 */
package com.garranor.warehousetreasure.moreusermanagement.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.WTActionModel

class WTUpgradeAdapter(listener: CardDialogListener, private val fruitList: List<WTActionModel>)
    : androidx.recyclerview.widget.RecyclerView.Adapter<WTUpgradeAdapter.ViewHolder>() {
    /**
     * Root view of the last tapped card, or null before any tap; the click handler uses it to
     * reset that card's background when another card is tapped.
     */
    var selected: LinearLayout? = null
    private var listener: CardDialogListener? = listener
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val fruit = fruitList[position]
        // The order of tests matters because contains matches substrings: a name with "360" also
        // contains "60", so testing "360" first yields ¥72/360天 instead of ¥12/60天. The two
        // 365-day entries are reached only when none of the shorter numbers appear anywhere in the
        // name.
        if (fruit.name.contains("360")){
            holder.priceView().text = "¥72"
            holder.daysView().text = "360天"
        }else if (fruit.name.contains("180")){
            holder.priceView().text = "¥36"
            holder.daysView().text = "180天"
        }else if (fruit.name.contains("90")){
            holder.priceView().text = "¥18"
            holder.daysView().text = "90天"
        }else if (fruit.name.contains("60")){
            holder.priceView().text = "¥12"
            holder.daysView().text = "60天"
        }else if (fruit.name.contains("30")){
            holder.priceView().text = "¥6"
            holder.daysView().text = "30天"
        }else if (fruit.name.contains("365天/200张")){
            holder.priceView().text = "¥30"
            holder.daysView().text = "365天"
            holder.detailView().text = "200张图片容量"
        }else if (fruit.name.contains("365天/500张")) {
            holder.priceView().text = "¥60"
            holder.daysView().text = "365天"
            holder.detailView().text = "500张图片容量"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // prefer the hosting context as listener when it implements the interface
        try {
            // This cast runs every time a holder is created. When the context does not implement
            // CardDialogListener, the exception is swallowed and the listener from the constructor
            // is kept.
            listener = parent.context as CardDialogListener
        } catch (e: ClassCastException) {
        }
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.wtupgrade_item, parent, false)
        val viewHolder = ViewHolder(view)
        viewHolder.itemView.setOnClickListener {
            // The position is read at click time because the holder may be bound to a different
            // item than the one it showed when created.
            val position = viewHolder.adapterPosition
            val fruit = fruitList[position]
            listener?.onItemSelected(fruit)
            // The previous card goes back to list_all_radius and the tapped card takes
            // upgrade_type_shape. The item layout's root must be a LinearLayout, or the cast on
            // the next line throws.
            selected?.setBackgroundResource(R.drawable.list_all_radius)
            view.setBackgroundResource(R.drawable.upgrade_type_shape)
            selected = view as LinearLayout
        }
        return viewHolder
    }

    override fun getItemCount() = fruitList.size

    /**
     * Receives the WTActionModel behind the tapped card, before the card backgrounds are swapped.
     */
    interface CardDialogListener {
        fun onItemSelected(fruit: WTActionModel)
    }
    inner class ViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        private val priceTextView: TextView = view.findViewById(R.id.price)
        private val daysTextView: TextView = view.findViewById(R.id.days)
        private val detailTextView: TextView = view.findViewById(R.id.detail)
        fun daysView() = daysTextView
        fun detailView() = detailTextView
        fun priceView() = priceTextView
    }
}
