/*
 * Shows a list of WTActionModel entries as icon-and-name tiles and reports a tapped tile's action
 * to a CardDialogListener. The listener starts as the constructor argument, but each new holder
 * first tries to swap in the parent's context if that context implements the interface. Click
 * handlers look up the action by the holder's position at tap time.
 */
package com.garranor.warehousetreasure.upgrade

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.WTActionModel

class WTUpgradeActionAdapter(listener: CardDialogListener, fruitList: List<WTActionModel>)
    : RecyclerView.Adapter<WTUpgradeActionAdapter.ViewHolder>() {
    /**
     * This is the same list object the caller passed in, not a copy.
     */
    private val actions: List<WTActionModel> = fruitList
    private var listener: CardDialogListener? = null

    interface CardDialogListener {
        fun onActionSelected(fruit: WTActionModel)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.actionImage)
        val name: TextView = view.findViewById(R.id.actionName)

    }

    init {
        this.listener = listener;
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        try {

            // If the context doesn't implement CardDialogListener, the cast throws and the catch
            // keeps the current listener.
            listener = parent.context as CardDialogListener

        } catch (e: ClassCastException) {

        }
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.wtpower_item,
                parent, false)

        val holder = ViewHolder(view)

        holder.itemView.setOnClickListener {
            // Read at click time so it reflects the holder's current position after recycling.
            val position: Int = holder.adapterPosition

            val action: WTActionModel = actions[position]

            if (listener != null) {
                listener!!.onActionSelected(action)
            }


        }

        // The icon consumes its own taps, so it repeats the tile's lookup and callback.
        holder.icon.setOnClickListener {
            val position: Int = holder.adapterPosition

            val action: WTActionModel = actions[position]

            if (listener != null) {
                listener!!.onActionSelected(action)
            }


        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val action: WTActionModel = actions[position]

        holder.icon.setImageResource(action.imageId)
        holder.name.text = action.name
    }

    override fun getItemCount() = actions.size
}
