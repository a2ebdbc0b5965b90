/*
 * Shows checkout goods in a RecyclerView, one row per CheckOutGoodsInfoModel, with four editable
 * fields (single price, discount rate, discounted price and count) kept consistent with each other
 * and with a row total. onBindViewHolder fills a row and attaches one text watcher and one focus
 * listener to each field. Both route into applyInput, which recomputes the dependent values,
 * writes them back into the model as strings and calls listener.onDataChanged. The updatingText
 * flag is shared by every row and is held true around each programmatic setText so the watchers
 * skip those changes, and restoreEmptyInputs walks all created holders to refill blank or invalid
 * fields.
 */
package com.garranor.warehousetreasure.checkstand

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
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
import com.garranor.warehousetreasure.custom.KeyboardsUtils
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.xuexiang.xui.utils.XToastUtils
import java.math.RoundingMode
import java.text.DecimalFormat

class WTCheckStandGoodsAdapter(placeList: List<CheckOutGoodsInfoModel>,val listener: WTCheckStandGoodsListener) : RecyclerView.Adapter<WTCheckStandGoodsAdapter.ViewHolder>() {

    private var goodsList: List<CheckOutGoodsInfoModel> = placeList
    /**
     * Last item bound by onBindViewHolder; restoreEmptyInputs also reuses it to hold the item of
     * the row it is handling.
     */
    private var currentModel: CheckOutGoodsInfoModel? = null

    /**
     * Points at the most recently created holder until restoreEmptyInputs moves it from row to
     * row.
     */
    private var currentHolder: ViewHolder? = null
    // Every row created, so that restoreEmptyInputs reaches each one.
    private val holders = mutableListOf<ViewHolder>()
    /**
     * One flag for the whole adapter, read by every watcher of every row, so it must be set true
     * before each internal setText and false after it; otherwise afterTextChanged would feed that
     * text back into applyInput.
     */
    private var updatingText = false   // 是否是程序内部赋值

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.checkstand_goods_item, parent, false)
        currentHolder = ViewHolder(itemView)
        holders.add(currentHolder!!)
        // This local copy pins the row for the listeners below, because currentHolder is
        // reassigned by later creations and by restoreEmptyInputs.
        val holder = currentHolder!!

        // Clearing focus on all four inputs sets off their focus listeners, which apply any
        // pending edit. The row itself is never the view the keyboard serves, so the check passes
        // on every tap.
        currentHolder!!.itemView.setOnClickListener {
            if ( !KeyboardsUtils.isKeyboardActive(holder.itemView)){
                KeyboardsUtils.hideKeyboard(holder.itemView)
                holder.getPriceInput().clearFocus()
                holder.getRateInput().clearFocus()
                holder.getDiscountInput().clearFocus()
                holder.getCountInput().clearFocus()
            }
        }

        val goods_action_view = currentHolder!!.itemView.findViewById<View>(R.id.goods_action_view) as LinearLayout
        val goods_detail_view = currentHolder!!.itemView.findViewById<View>(R.id.goods_detail_view) as LinearLayout

        // The action strip and the expand button toggle the same detail panel, and the icon shows
        // icon_check_up while it is open and icon_check_next while it is closed.
        goods_action_view.setOnClickListener {
            if (goods_detail_view.visibility == View.GONE){
                goods_detail_view.visibility = View.VISIBLE
                holder.getExpandButton().setImageResource(R.drawable.icon_check_up)
            }else{
                goods_detail_view.visibility = View.GONE
                holder.getExpandButton().setImageResource(R.drawable.icon_check_next)
            }
        }
        holder.getExpandButton().setOnClickListener {
            if (goods_detail_view.visibility == View.GONE){
                goods_detail_view.visibility = View.VISIBLE
                holder.getExpandButton().setImageResource(R.drawable.icon_check_up)
            }else{
                goods_detail_view.visibility = View.GONE
                holder.getExpandButton().setImageResource(R.drawable.icon_check_next)
            }
        }

        return currentHolder!!

    }
    override fun getItemCount(): Int = goodsList.size

    /**
     * Replaces the list reference and rebinds every visible row, which also re-attaches fresh
     * watchers bound to the new items.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setGoods(dataList: List<CheckOutGoodsInfoModel>) {
        goodsList = dataList
        notifyDataSetChanged()
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val goods = goodsList[position]
        // Overwritten on each bind, so after scrolling it holds whichever row was bound last, not
        // a selected one.
        currentModel = goods

        holder.getPriceView().text = goods.goodsPrice
        holder.getNameView().text = "${goods.goodsKind}  ${goods.goodsName}"
        holder.getCountView().text = goods.goodsCount

        // The fields still carry the watchers from this holder's previous bind, which captured the
        // old item; the flag stops those watchers from writing this item's text into the old item.
        updatingText = true
        holder.getPriceInput().setText(goods.goodsSellSinglePrice)
        holder.getRateInput().setText(goods.goodsDiscountRate)
        holder.getDiscountInput().setText(goods.goodsDiscountPrice)
        holder.getCountInput().setText(goods.goodsCount)
        updatingText = false

        //删除
        holder.getDeleteButton().setOnClickListener {
            // Passes the item bound in this call; the adapter itself never removes it from
            // goodsList.
            listener.onDeleteRequested(goods)
        }

        // Called after the setText calls above, so each field's new watcher only sees edits made
        // by the user from now on.
        bindInputWatcher(holder.getPriceInput(), holder, goods)
        bindInputWatcher(holder.getRateInput(), holder, goods)
        bindInputWatcher(holder.getDiscountInput(), holder, goods)
        bindInputWatcher(holder.getCountInput(), holder, goods)
    }

    // 根据被编辑的输入框，重新计算相关的价格并写回数据
    private fun applyInput(editText: EditText, holder: ViewHolder, item: CheckOutGoodsInfoModel) {
        // Called on every keystroke and on focus loss; the field is matched by identity against
        // the holder's four inputs, so an EditText from another row matches none of the branches
        // and nothing happens.
        val inputStr = editText.text.toString()
        // Truncates to at most two decimals with no trailing zeros: 12.349 becomes "12.34" and
        // 17.0 becomes "17".
        val df = DecimalFormat("#.##")
        df.roundingMode = RoundingMode.DOWN
        if (editText == holder.getPriceInput()) {
            // 单价  只更新 折扣价，根据折扣价更新计算总价格
            if (inputStr.toDoubleOrNull() == null) {
                // 如果为空，可以给默认值或清空显示
                XToastUtils.a("请输入有效数字~")
                // While the keyboard is still reported active for the field, the bad text is left
                // so typing can go on; otherwise the stored single price is put back.
                if (!KeyboardsUtils.isKeyboardActive(editText)){
                    updatingText = true
                    editText.setText(item.goodsSellSinglePrice)
                    updatingText = false
                    listener.onDataChanged()
                }
                return
            }
            val temp_price = inputStr.toDouble() * item.goodsDiscountRate!!.toDouble()/100
            val discountPrice = df.format(temp_price).toString()
            updatingText = true
            holder.getDiscountInput().setText(discountPrice)
            updatingText = false
            // The total uses the untruncated discounted price: 17.0 * count "3" = 51.0, shown and
            // stored as "51".
            val totalPrice = temp_price * item.goodsCount!!.toDouble()
            holder.getPriceView().setText(df.format(totalPrice).toString())
            item.goodsSellSinglePrice = inputStr
            item.goodsDiscountPrice = discountPrice
            item.goodsPrice = df.format(totalPrice).toString()
            listener.onDataChanged()
        } else if (editText == holder.getRateInput()) {
            // 折扣  更新 折扣价，根据折扣价更新计算总价格
            if (!PublicMethod.isPureInt(inputStr) || inputStr.toDouble() < 1.0) {
                // Rejects text that PublicMethod.isPureInt does not accept, or a value below 1,
                // using the same keyboard rule as the price branch.
                XToastUtils.a("请输入折扣1-100~")
                if (!KeyboardsUtils.isKeyboardActive(editText)){
                    updatingText = true
                    editText.setText(item.goodsDiscountRate)
                    updatingText = false
                    listener.onDataChanged()
                }
                return
            }
            // Above 100 the field is reset to "100" right away, whatever the keyboard state; the
            // model keeps its old rate until applyInput next runs on this field.
            if ( inputStr.toDouble() > 100.0 ){
                XToastUtils.a("请输入折扣1-100~")
                updatingText = true
                editText.setText("100")
                updatingText = false
                listener.onDataChanged()
                return
            }
            // Example: rate "50" with single price "20" gives 10.0, shown as "10".
            val temp_price = inputStr.toDouble() * item.goodsSellSinglePrice!!.toDouble()/100
            val discountPrice = df.format(temp_price).toString()
            updatingText = true
            holder.getDiscountInput().setText(discountPrice)
            updatingText = false
            val totalPrice = temp_price * item.goodsCount!!.toDouble()
            holder.getPriceView().setText(df.format(totalPrice).toString())
            item.goodsDiscountRate = inputStr
            item.goodsDiscountPrice = discountPrice
            item.goodsPrice = df.format(totalPrice).toString()
            listener.onDataChanged()
        } else if (editText == holder.getDiscountInput()) {
            // 折后价  更新 单价，根据折后价更新计算总价格
            if (inputStr.toDoubleOrNull() == null){
                XToastUtils.a("请输入有效数字~")
                if (!KeyboardsUtils.isKeyboardActive(editText)){
                    updatingText = true
                    editText.setText(item.goodsDiscountPrice)
                    updatingText = false
                    listener.onDataChanged()
                }
                return
            }
            // Works backwards from the discounted price: "10" at rate "50" gives 10 / 0.5 = 20, so
            // the single price becomes "20".
            val singlePrice = df.format(inputStr.toDouble() / (item.goodsDiscountRate!!.toDouble()/100)).toString()
            updatingText = true
            holder.getPriceInput().setText(singlePrice)
            updatingText = false
            val totalPrice = inputStr.toDouble() * item.goodsCount!!.toDouble()
            holder.getPriceView().setText(df.format(totalPrice).toString())
            item.goodsSellSinglePrice = singlePrice
            item.goodsDiscountPrice = inputStr
            item.goodsPrice = df.format(totalPrice).toString()
            listener.onDataChanged()
        } else if (editText == holder.getCountInput()) {
            // 数量  根据数量更新，更新总价格
            if (!PublicMethod.isPureInt(inputStr)) {
                XToastUtils.a("请输入有效数字~")
                if (!KeyboardsUtils.isKeyboardActive(editText)){
                    updatingText = true
                    editText.setText(item.goodsCount)
                    updatingText = false
                    listener.onDataChanged()
                }
                return
            }
            // goodsTotalCount is the stock ceiling; a larger count restores the previous
            // goodsCount at once, even while typing.
            if ( inputStr.toDouble()  > item.goodsTotalCount!!.toDouble()){
                XToastUtils.a("超过最大库存数~")
                updatingText = true
                editText.setText(item.goodsCount)
                updatingText = false
                listener.onDataChanged()
                return
            }
            // Example: count "4" with discounted price "17" gives 68.0, stored as "68"; the count
            // view mirrors the new count.
            val totalPrice = inputStr.toDouble() * item.goodsDiscountPrice!!.toDouble()
            holder.getPriceView().setText(df.format(totalPrice).toString())
            holder.getCountView().setText(inputStr)

            item.goodsCount = inputStr
            item.goodsPrice = df.format(totalPrice).toString()

            listener.onDataChanged()
        }
    }

    private fun bindInputWatcher(
        editText: EditText,
        holder: ViewHolder,
        item: CheckOutGoodsInfoModel
    ) {
        (editText.tag as? TextWatcher)?.let { editText.removeTextChangedListener(it) }
        // Only afterTextChanged acts; the other two callbacks just log, and the watcher left by
        // this field's previous bind was removed just above through the tag.
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                Log.d("ckb_string","$s")
                if (updatingText) return
                println("ssss beforeTextChanged")
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.d("ckb_string","$s")
                if (updatingText) return
                println("ssss onTextChanged")
            }
            override fun afterTextChanged(s: Editable?) {
                // Runs applyInput on each change of the text, so the model follows the field while
                // the user types.
                if (updatingText) return // 如果是程序内部赋值，直接忽略
                Log.d("ckb_string","$s")
                applyInput(editText, holder, item)

                println("ssss afterTextChanged")
            }

        }
        editText.addTextChangedListener(watcher)
        // The tag keeps this watcher so the next bind of a recycled row can remove it before
        // adding its own.
        editText.tag = watcher
        // setOnFocusChangeListener replaces any earlier listener, so each field keeps one; losing
        // focus hides the keyboard and re-applies the text, which lets the invalid-input branches
        // restore stored values.
        editText.setOnFocusChangeListener { _, hasFocus->
            if ( !hasFocus){
                KeyboardsUtils.hideKeyboard(editText)
                applyInput(editText, holder, item)
            }
        }
    }
    /**
     * Lets callers tell an internal setText from user typing while the flag is raised.
     */
    fun getUpdatingText(): Boolean {
        return updatingText
    }
    /**
     * Each row shown is handled with the item it is bound to, through currentHolder and
     * currentModel. Nothing happens when isFinish is false or no holder has been created.
     */
    fun restoreEmptyInputs(isFinish: Boolean) {
        // Covers every holder ever created, including ones not on screen.
        for (holder in holders) {
            currentHolder = holder
            // A holder with no adapter position gives -1, getOrNull returns null and the holder is
            // skipped.
            currentModel = goodsList.getOrNull(holder.bindingAdapterPosition) ?: continue
            if (currentHolder != null && isFinish){
                // 单价
                currentHolder!!.getPriceInput().clearFocus()
                // Clearing focus first fires the field's focus listener, so pending text is
                // applied before the empty check.
                if (currentHolder!!.getPriceInput().text.toString().length == 0){
                    updatingText = true
                    currentHolder!!.getPriceInput().setText(currentModel?.goodsSellSinglePrice)
                    updatingText = false
                    listener.onDataChanged()
                    if (currentModel != null){
                        applyInput(currentHolder!!.getPriceInput(), currentHolder!!, currentModel!!)
                    }
                }
                // 折扣
                currentHolder!!.getRateInput().clearFocus()
                // Example: a blank rate with single price "20" and count "2" is set to "100",
                // giving a discounted price of "20" and a total of "40".
                if (currentHolder!!.getRateInput().text.toString().length == 0){
                    updatingText = true
                    currentHolder!!.getRateInput().setText("100")
                    updatingText = false
                    if (currentModel != null){
                        applyInput(currentHolder!!.getRateInput(), currentHolder!!, currentModel!!)
                    }

                    listener.onDataChanged()
                }
                // Text that PublicMethod.isPureInt rejects is also replaced with "100" and
                // re-applied.
                if (!PublicMethod.isPureInt(currentHolder!!.getRateInput().text.toString())){
                    updatingText = true
                    currentHolder!!.getRateInput().setText("100")
                    updatingText = false
                    if (currentModel != null){
                        applyInput(currentHolder!!.getRateInput(), currentHolder!!, currentModel!!)
                    }

                    listener.onDataChanged()
                }

                // 折后价
                currentHolder!!.getDiscountInput().clearFocus()
                if (currentHolder!!.getDiscountInput().text.toString().length == 0){
                    updatingText = true
                    currentHolder!!.getDiscountInput().setText(currentModel?.goodsDiscountPrice)
                    updatingText = false
                    if (currentModel != null){
                        applyInput(currentHolder!!.getDiscountInput(), currentHolder!!, currentModel!!)
                    }

                    listener.onDataChanged()
                }
                // 数量
                currentHolder!!.getCountInput().clearFocus()
                // A blank count is refilled from the model's goodsCount and re-applied, which
                // recomputes the total.
                if (currentHolder!!.getCountInput().text.toString().length == 0){
                    updatingText = true
                    currentHolder!!.getCountInput().setText(currentModel?.goodsCount)
                    updatingText = false
                    if (currentModel != null){
                        applyInput(currentHolder!!.getCountInput(), currentHolder!!, currentModel!!)
                    }

                    listener.onDataChanged()
                }
                // As with the rate, a count that PublicMethod.isPureInt rejects is replaced, here
                // with the stored goodsCount, and re-applied.
                if (!PublicMethod.isPureInt(currentHolder!!.getCountInput().text.toString())){
                    updatingText = true
                    currentHolder!!.getCountInput().setText(currentModel?.goodsCount)
                    updatingText = false
                    if (currentModel != null){
                        applyInput(currentHolder!!.getCountInput(), currentHolder!!, currentModel!!)
                    }

                    listener.onDataChanged()
                }
            }
        }

    }
    /**
     * Inner class, so its rows share the adapter's updatingText flag; views are looked up once
     * when the row is created.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val nameView: TextView = view.findViewById(R.id.goods_name)
        private val priceView: TextView = view.findViewById(R.id.goods_price)
        private val countView: TextView = view.findViewById(R.id.goods_count)
        private val deleteButton: Button = view.findViewById(R.id.delete_button)
        /**
         * Returned by getExpandButton and used as the toggle for the detail panel.
         */
        private val reloadButton: ImageButton = view.findViewById(R.id.id_reload_img)

        private val priceInput: EditText = view.findViewById(R.id.price_tf)
        private val rateInput: EditText = view.findViewById(R.id.rate_tf)
        private val discountInput: EditText = view.findViewById(R.id.discount_tf)
        private val countInput: EditText = view.findViewById(R.id.count_tf)

        fun getCountInput(): EditText {
            return countInput
        }
        fun getDeleteButton(): Button {
            return deleteButton
        }
        fun getDiscountInput(): EditText {
            return discountInput
        }
        fun getCountView(): TextView {
            return countView
        }
        fun getNameView(): TextView {
            return nameView
        }
        fun getPriceView(): TextView {
            return priceView
        }
        fun getExpandButton(): ImageButton {
            return reloadButton
        }
        fun getPriceInput(): EditText {
            return priceInput
        }
        fun getRateInput(): EditText {
            return rateInput
        }
    }
    /**
     * onDataChanged is called after every applied edit and every restored value, so it can fire
     * many times per edit.
     */
    public interface WTCheckStandGoodsListener {
        fun onDeleteRequested(item:CheckOutGoodsInfoModel)
        fun onDataChanged()
    }
}
