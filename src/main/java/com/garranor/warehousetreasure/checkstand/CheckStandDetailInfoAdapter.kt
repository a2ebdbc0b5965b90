/*
 * Shows one mixed list of check-out records in a RecyclerView, one row per element of items.
 * getItemViewType turns each element's runtime class into a view-type constant. onCreateViewHolder
 * inflates the layout and holder for that constant, and onBindViewHolder casts the element at the
 * same position and passes it to that holder's bind. The three when blocks must keep the same
 * class-to-type-to-holder pairing. Goods rows are shown read-only, with a detail section the user
 * can open and close.
 */
package com.garranor.warehousetreasure.checkstand

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garranor.warehousetreasure.R

/**
 * Elements are shown in list order, and the adapter never changes the list. An element that is not
 * one of the five model classes makes getItemViewType throw as soon as its position is laid out.
 */
class CheckStandDetailInfoAdapter( val items: List<Any>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * RecyclerView pools and reuses holders by these ints, so each value must stay distinct and
     * map to exactly one holder class.
     */
    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_ITEM_A = 1
        private const val VIEW_TYPE_ITEM_B = 2
        private const val VIEW_TYPE_ITEM_C = 3
        private const val VIEW_TYPE_ITEM_D = 4
    }

    /**
     * Shows one goods line. Its views are looked up once when the holder is created and then
     * reused for every item bound to it.
     */
    class ItemCViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val goodsNameView: TextView = view.findViewById(R.id.goods_name)
        val goodsPriceView: TextView = view.findViewById(R.id.goods_price)


        val goodsCountView: TextView = view.findViewById(R.id.goods_count)


        val deleteButton: Button = view.findViewById(R.id.delete_button)

        val reloadImageButton: ImageButton = view.findViewById(R.id.id_reload_img)

        val priceEditText: EditText = view.findViewById(R.id.price_tf)
        val rateEditText: EditText = view.findViewById(R.id.rate_tf)
        val discountEditText: EditText = view.findViewById(R.id.discount_tf)
        val countEditText: EditText = view.findViewById(R.id.count_tf)

        val goodsBottomView: LinearLayout = view.findViewById(R.id.goods_bottom_view)
        val goodsActionView: LinearLayout = view.findViewById(R.id.goods_action_view)
        val goodsDetailView: LinearLayout = view.findViewById(R.id.goods_detail_view)


        /**
         * Holders are recycled between rows, so every visual property is set on each call rather
         * than only on the first. Otherwise a reused view could keep margins, visibility or text
         * from an earlier row.
         */
        fun bind(item: CheckOutGoodsInfoModel) {
            goodsBottomView.setBackgroundColor(Color.WHITE) // 设置为白色

            // 更新视图的 LayoutParams 以设置外边距为零
            val layoutParams = goodsBottomView.layoutParams as ViewGroup.MarginLayoutParams
            // The cast assumes the parent layout supplies MarginLayoutParams; any other params
            // type throws ClassCastException. Assigning layoutParams back at the next step is what
            // makes the view lay out again with the new margins.
            layoutParams.setMargins(0, 0, 0, 0)
            goodsBottomView.layoutParams = layoutParams


            // 更新视图的 LayoutParams 以设置外边距为 20
            val layoutParams1 = goodsNameView.layoutParams as ViewGroup.MarginLayoutParams
            // setMargins takes raw pixels, so these 20s come out at different physical sizes on
            // screens of different density.
            layoutParams1.setMargins(20, 20, 20, 20)
            goodsNameView.layoutParams = layoutParams1

            // With the delete button gone, a row here cannot be removed.
            deleteButton.visibility = View.GONE


            // The four edit fields only display values. Turning off focus, click, cursor and
            // long-press means they cannot take input or open text selection.
            priceEditText.apply {
                isFocusable = false
                isClickable = false
                isCursorVisible = false
                isLongClickable = false
            }

            rateEditText.apply {
                isFocusable = false
                isClickable = false
                isCursorVisible = false
                isLongClickable = false
            }

            discountEditText.apply {
                isFocusable = false
                isClickable = false
                isCursorVisible = false
                isLongClickable = false
            }

            // 针对 countEditText 进行配置
            countEditText.apply {
                isFocusable = false
                isClickable = false
                isCursorVisible = false
                isLongClickable = false
            }

            // The name line is the kind, then two spaces, then the name. For example, kind "X" and
            // name "Y" give "X  Y".
            goodsPriceView.text = item.goodsPrice
            goodsNameView.text = item.goodsKind + "  " + item.goodsName

            //  绑定其他字段
            goodsCountView.text = item.goodsCount


            // The count appears twice: in goodsCountView above and in countEditText here.
            priceEditText.setText(item.goodsSellSinglePrice)
            rateEditText.setText(item.goodsDiscountRate)
            discountEditText.setText(item.goodsDiscountPrice)
            countEditText.setText(item.goodsCount)



            // The open or closed state is not stored in the item, so every bind starts collapsed
            // with the down icon. Scrolling a row away and back closes it again.
            goodsDetailView.visibility = View.GONE
            reloadImageButton.setImageResource(R.drawable.icon_check_next)

            // 设置点击监听器
            goodsActionView.setOnClickListener {
                if (goodsDetailView.visibility == View.GONE) {
                    goodsDetailView.visibility = View.VISIBLE
                    reloadImageButton.setImageResource(R.drawable.icon_check_up)
                } else {
                    goodsDetailView.visibility = View.GONE
                    reloadImageButton.setImageResource(R.drawable.icon_check_next)
                }

            }

            // Listeners are replaced on each bind and use only this holder's views, so none of
            // them keeps a reference to an earlier item.
            reloadImageButton.setOnClickListener {
                if (goodsDetailView.visibility == View.GONE) {
                    goodsDetailView.visibility = View.VISIBLE
                    reloadImageButton.setImageResource(R.drawable.icon_check_up)
                } else {
                    goodsDetailView.visibility = View.GONE
                    reloadImageButton.setImageResource(R.drawable.icon_check_next)
                }
            }
        }
    }


    /**
     * Fills six plain text fields from one history record. It keeps no state between binds.
     */
    class ItemBViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val discountView: TextView = view.findViewById(R.id.discount)
        val moneyView: TextView = view.findViewById(R.id.money)
        val totalMoneyView: TextView = view.findViewById(R.id.total_money)
        val discountMoneyView: TextView = view.findViewById(R.id.discount_money)
        val guestNameView: TextView = view.findViewById(R.id.guest_name)
        val orderTimeView: TextView = view.findViewById(R.id.order_time)

        fun bind(item: CheckHistoryModel) {
            discountView.text = item.listDiscountRate
            moneyView.text = item.checkGoodsTotalMoney
            totalMoneyView.text = item.actualAmount
            discountMoneyView.text = item.preferential
            guestNameView.text = item.checkoutMan
            orderTimeView.text = item.checkoutListTime
        }
    }

    /**
     * Shows only the order's mark text.
     */
    class ItemDViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val markView: TextView = view.findViewById(R.id.order_mark)

        fun bind(item: CheckStandInfoMarkModel) {
            markView.text = item.mark

        }
    }

    /**
     * The model's left, center and right texts go to the order id, shop name and sales name views,
     * in that order.
     */
    class ItemAViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val orderIdView: TextView = view.findViewById(R.id.order_id)
        val shopNameView: TextView = view.findViewById(R.id.shop_name)
        val salesNameView: TextView = view.findViewById(R.id.sales_name)

        fun bind(item: CheckStandBaseInfoModel) {
            orderIdView.text = item.leftText
            shopNameView.text = item.centerText
            salesNameView.text = item.rightText
        }
    }

    /**
     * Section title row.
     */
    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView =
            view.findViewById(R.id.header_title)

        fun bind(header: CheckStandInfoHeadModel) {
            titleView.text = header.text
        }
    }


    /**
     * The checks are `is` tests tried in order, so an element that matched more than one class
     * would get the first matching type.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is CheckStandInfoHeadModel -> VIEW_TYPE_HEADER
            is CheckStandBaseInfoModel -> VIEW_TYPE_ITEM_A
            is CheckHistoryModel -> VIEW_TYPE_ITEM_B
            is CheckOutGoodsInfoModel -> VIEW_TYPE_ITEM_C
            is CheckStandInfoMarkModel -> VIEW_TYPE_ITEM_D
            else -> throw IllegalArgumentException("Invalid type of data $position")
        }
    }

    /**
     * Row count equals the list size, and nothing is added for headers or footers.
     */
    override fun getItemCount(): Int = items.size

    /**
     * Each cast is safe only because this holder was created from getItemViewType for the same
     * position, which reads the same element class. There is no else branch, since
     * onCreateViewHolder never makes any other holder class.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> holder.bind(items[position] as CheckStandInfoHeadModel)
            is ItemAViewHolder -> holder.bind(items[position] as CheckStandBaseInfoModel)
            is ItemBViewHolder -> holder.bind(items[position] as CheckHistoryModel)
            is ItemCViewHolder -> holder.bind(items[position] as CheckOutGoodsInfoModel)
            is ItemDViewHolder -> holder.bind(items[position] as CheckStandInfoMarkModel)
        }
    }

    /**
     * Passing parent with attachToRoot false lets the XML layout params resolve against the
     * RecyclerView, while RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.check_stand_header, parent, false)
                HeaderViewHolder(view)
            }
            VIEW_TYPE_ITEM_A -> {
                val viewA = LayoutInflater.from(parent.context)
                    .inflate(R.layout.check_stand_a, parent, false)
                ItemAViewHolder(viewA)
            }
            VIEW_TYPE_ITEM_B -> {
                val viewB = LayoutInflater.from(parent.context)
                    .inflate(R.layout.check_stand_b, parent, false)
                ItemBViewHolder(viewB)
            }
            VIEW_TYPE_ITEM_C -> {
                val viewC = LayoutInflater.from(parent.context)
                    .inflate(R.layout.checkstand_goods_item, parent, false)
                ItemCViewHolder(viewC)
            }
            VIEW_TYPE_ITEM_D -> {
                // The D type, which holds the mark, inflates the check_stand_c layout.
                val viewD = LayoutInflater.from(parent.context)
                    .inflate(R.layout.check_stand_c, parent, false)
                ItemDViewHolder(viewD)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }
}
