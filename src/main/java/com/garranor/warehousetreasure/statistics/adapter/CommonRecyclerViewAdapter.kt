/*
 * Builds a RecyclerView list of numbered rows and reports row taps to a single
 * AdapterView.OnItemClickListener. populate replaces the items with Data objects whose text runs
 * from "0" up to count minus one, then redraws the list. Each ViewHolder registers itself as the
 * click listener of its row in init. A tap goes through the companion's onHolderClick to the
 * owning adapter's dispatchItemClick, which forwards the row's view, position and id to the last
 * listener set.
 */
package com.garranor.warehousetreasure.statistics.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.recyclerview.widget.RecyclerView
import com.garranor.warehousetreasure.R

class CommonRecyclerViewAdapter : RecyclerView.Adapter<CommonRecyclerViewAdapter.ViewHolder>(){

    class ViewHolder(itemView: View, private val owner: CommonRecyclerViewAdapter) : RecyclerView.ViewHolder(itemView), View.OnClickListener{
        init{
            itemView.setOnClickListener(this)
        }

        fun bindText(text: String?){

        }

        override fun onClick(v: View) {
            onHolderClick(owner,this)
        }

    }
    class Data(var text: String)

    private val items = mutableListOf<Data>()

    private var itemClickListener: AdapterView.OnItemClickListener? = null


    companion object{
        /**
         * Each entry's text is its decimal index, so count 3 yields "0", "1", "2"; a zero or
         * negative count yields an empty list.
         */
        fun createData(count: Int) : List<Data>{
            val out = ArrayList<Data>()
            for (index in 0 until count){
                out.add(Data(index.toString()))
            }
            return out
        }


        /**
         * Gives the nested ViewHolder a path back to its owning adapter's dispatch while staying
         * private to this class.
         */
        private fun onHolderClick(adapt:CommonRecyclerViewAdapter, holder: RecyclerView.ViewHolder){
            adapt.dispatchItemClick(holder)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindText(items[position].text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_common_recycler_view,
            parent,false)
        return ViewHolder(itemView,this)
    }

    fun dispatchItemClick(itemHolder: RecyclerView.ViewHolder){
        // The parent argument is always null, so listeners must not use it. The position is read
        // from the holder at click time. With no listener set, the tap is dropped.
        itemClickListener?.onItemClick(null,itemHolder.itemView,itemHolder.adapterPosition,itemHolder.itemId)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun populate(count: Int){
        // Clearing first makes repeated calls replace the rows rather than append to them.
        items.clear()
        val newData = createData(count)
        items.addAll(newData)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: AdapterView.OnItemClickListener?){
        itemClickListener = onItemClickListener
    }
}
