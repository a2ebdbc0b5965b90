/*
 * Shows a fixed list of WTActionModel entries in a RecyclerView, each row with an icon and a
 * label, and reports taps to a CardDialogListener. onCreateViewHolder resolves the listener and
 * wires clicks once per holder, while onBindViewHolder fills the views by position.
 */
package com.garranor.warehousetreasure

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class WTActionAdapter(
    listener: CardDialogListener,
    private val fruitList: List<WTActionModel>
) :
    RecyclerView.Adapter<WTActionAdapter.ViewHolder>() {
    /**
     * Reassignable so onCreateViewHolder can replace it with the hosting context.
     */
    private var listener: CardDialogListener? = listener

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // Prefer the hosting context as listener when it implements the interface
        try {
            // If the context does not implement the interface, the cast throws and the listener
            // already held stays in place.
            listener = viewGroup.context as CardDialogListener
        } catch (e: ClassCastException) {
        }
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.wtaction_item, viewGroup, false)
        val viewHolder = ViewHolder(view)
        viewHolder.itemView.setOnClickListener { v ->
            val position = viewHolder.adapterPosition
            // The position is read at click time, so a recycled holder reports the row it
            // currently shows.
            val fruit = fruitList[position]
            listener?.onActionClick(fruit)
        }
        // The icon gets its own handler with the same effect as the row.
        viewHolder.image.setOnClickListener { v ->
            val position = viewHolder.adapterPosition
            val fruit = fruitList[position]
            listener?.onActionClick(fruit)
        }
        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        val fruit = fruitList[i]
        viewHolder.image.setImageResource(fruit.imageId)
        viewHolder.name.text = fruit.name
    }

    override fun getItemCount(): Int {
        return fruitList.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView
        val name: TextView

        init {
            image = view.findViewById(R.id.actionImage)
            name = view.findViewById(R.id.actionName)
        }
    }

    interface CardDialogListener {
        fun onActionClick(fruit: WTActionModel)
    }
}
