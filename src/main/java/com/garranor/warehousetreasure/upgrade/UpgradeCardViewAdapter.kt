/*
 * Feeds a horizontal pager of edition cards. populate fills items with numbered Data entries, and
 * each bind styles a card's background, title and text colors by its position alone. A click on a
 * card goes from its ViewHolder through performItemClick to an optional
 * AdapterView.OnItemClickListener, with a null parent.
 */
package com.garranor.warehousetreasure.upgrade

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garranor.warehousetreasure.R

class UpgradeCardViewAdapter() : RecyclerView.Adapter<UpgradeCardViewAdapter.ViewHolder>() {

    class Data(var text: String)

    val items = mutableListOf<Data>()

    /**
     * Reassigned on every onCreateViewHolder call, so it refers only to the most recently inflated
     * card.
     */
    lateinit var rootView: View

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // The parent is passed so the XML layout params resolve, but attachToRoot is false because
        // RecyclerView attaches the view itself.
        rootView  =  LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.upgrade_card_view, viewGroup, false /* attachToRoot */)

        return ViewHolder(rootView, this)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val data = items[position]

        val mSampleDemoContainer = viewHolder.itemView.findViewById<LinearLayout>(R.id.linearLayout);
        val mSampleTitle = viewHolder.itemView.findViewById<TextView>(R.id.power_name);
        val mSampleTime = viewHolder.itemView.findViewById<TextView>(R.id.power_time);
        val mSampleLab = viewHolder.itemView.findViewById<TextView>(R.id.power_lab);

        // Styling follows position, not data; with populate(4) each card hits one branch, while a
        // position above 3 matches none and keeps the background, title and colors the view
        // already had.
        when (position) {
            0 -> {
                mSampleDemoContainer.setBackgroundResource(R.drawable.visitor_card_bg);
                mSampleTitle.text = "试用版";
                // The hex literal exceeds Int range, so Kotlin types it as Long; toInt() keeps its
                // low 32 bits as the signed ARGB Int that setTextColor takes.
                mSampleTitle.setTextColor(0xFF00BFFF.toInt());
                mSampleTime.setTextColor(0xFF00BFFF.toInt());
                mSampleLab.setTextColor(0xFF00BFFF.toInt());
            }
            1 -> {
                mSampleDemoContainer.setBackgroundResource(R.drawable.icon_normal_power_card);
                mSampleTitle.text = "普通版";
                mSampleTitle.setTextColor(0xFFCC9042.toInt());
                mSampleTime.setTextColor(0xFFCC9042.toInt());
                mSampleLab.setTextColor(0xFFCC9042.toInt());

            }
            2 -> {
                mSampleDemoContainer.setBackgroundResource(R.drawable.super_card_bg1);
                mSampleTitle.text = "专业版-升级";
                mSampleTitle.setTextColor(0xFF8B36CF.toInt());
                mSampleTime.setTextColor(0xFF8B36CF.toInt());
                mSampleLab.setTextColor(0xFF8B36CF.toInt());
            }
            3 -> {
                mSampleDemoContainer.setBackgroundResource(R.drawable.super_card_bg);
                mSampleTitle.text = "专业版";
                mSampleTitle.setTextColor(0xFFFFDFA5.toInt());
                mSampleTime.setTextColor(0xFFFFDFA5.toInt());
                mSampleLab.setTextColor(0xFFFFDFA5.toInt());
            }
        }

        viewHolder.bindText(data.text)
    }

    override fun getItemCount() = items.size

    /**
     * Replaces the whole list, so calling it twice with 4 still gives four items, then redraws
     * every row.
     */
    fun populate(size: Int) {
        items.clear()
        items.addAll(createData(size))
        notifyDataSetChanged()
    }

    private var itemClickListener: AdapterView.OnItemClickListener? = null
    /**
     * The adapter doesn't override getItemId, so itemId is RecyclerView.NO_ID; with no listener
     * set, the click is dropped.
     */
    fun performItemClick(itemHolder: RecyclerView.ViewHolder) {
        itemClickListener?.onItemClick(null,
            itemHolder.itemView,
            itemHolder.adapterPosition,
            itemHolder.itemId
            )
    }

    fun setItemClickListener(onItemClickListener: AdapterView.OnItemClickListener?) {
        itemClickListener = onItemClickListener
    }


    /**
     * 创建Data数据，该方法模拟后台数据请求
     */
    companion object {
        fun createData(size: Int): List<Data> {
            val list = mutableListOf<Data>()

            // For size 4 this yields texts "0" to "3"; a size of 0 or less gives an empty range
            // and an empty list.
            for (i in 0..size-1) {
                list.add(Data("$i"))
            }

            return list
        }
    }

    class ViewHolder(
        itemView: View,
        private val adapter: UpgradeCardViewAdapter
    ) : RecyclerView.ViewHolder(itemView)
            , View.OnClickListener {


        init {
            itemView.setOnClickListener(this)

        }

        fun bindText(text: String?) {
        }

        override fun onClick(v: View) {
            adapter.performItemClick(this)


        }
    }

}
