/*
 * Shows a list of strings in R.layout.sorting rows and reorders that list in place while items are
 * dragged. ItemMoveCallback calls onItemMove for each drag step. The adapter then swaps elements,
 * tells the RecyclerView about the move and passes the same list to the registered
 * OnSortingListener. Tapping a row sends its string to onGoodsKindClick.
 */
package com.garranor.warehousetreasure.goodssorting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garranor.warehousetreasure.R

import java.util.Collections

/**
 * itemList is typed read-only, but onItemMove swaps its elements with Collections.swap, so the
 * list passed in must support set.
 */
class SortingRecyclerViewAdapter(val itemList: List<String>) :
    RecyclerView.Adapter<SortingRecyclerViewAdapter.ViewHolder>(),
    ItemMoveCallback.ItemTouchHelperContract {

    private var sortingListener: OnSortingListener? = null

    interface OnSortingListener {
        fun onSortChanged(fromPosition: Int, toPosition: Int, itemList: List<String>)
        fun onGoodsKindClick(string: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.sorting, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = itemList[holder.adapterPosition]
        holder.titleTextView.text = item
        holder.itemLayout.setOnClickListener {
            sortingListener?.onGoodsKindClick(item)
        }
    }

    override fun getItemCount(): Int {
        return itemList.size;
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // Adjacent swaps move the dragged item one slot at a time. Moving from 1 to 3 on [A,B,C,D]
        // swaps (1,2) and then (2,3), giving [A,C,D,B].
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(itemList, i, i + 1)
            }
        } else {
            // Moving from 3 to 1 on [A,B,C,D] swaps (3,2) and then (2,1), giving [A,D,B,C].
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(itemList, i, i - 1)
            }
        }
        notifyItemMoved(fromPosition, toPosition)
        // The listener receives the list after the swaps. With no listener set, nothing is
        // reported.
        sortingListener?.onSortChanged(fromPosition, toPosition, itemList)
    }

    override fun onItemDragFinished(viewHolder: RecyclerView.ViewHolder) {
        // do nothing
    }

    fun setSortingListener(listener: OnSortingListener) {
        sortingListener = listener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
        val itemLayout: LinearLayout = itemView.findViewById(R.id.goods_kind_item);
    }
}
