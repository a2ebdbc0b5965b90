/*
 * Lists fresh-goods stock batches for an outbound form and checks the quantity typed into each
 * row. Binding fills each row with the name, storage time, stock as the input hint, and an expiry
 * text that turns red and disables input when it marks the batch as expired. The adapter also
 * listens to every row's count field. When a field reports a delayed change or loses focus,
 * selectRow finds that row through the holder stored as a tag. The quantity is then checked
 * against that batch's stock before FreshGoodsEditListener receives it. The current field, model
 * and stock are shared mutable state, written by both binding and selectRow.
 */
package com.garranor.warehousetreasure.freshgoods

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.custom.CustomStorageTextField
import com.garranor.warehousetreasure.custom.CustomStorageTextField.OnTFEditListener
import com.garranor.warehousetreasure.wtpublic.PublicImageCache
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.edittext.materialedittext.MaterialEditText

class FreshGoodsOutAdapter(
    var dataList: List<FreshGoodsStorageModel>,
    private val listener: FreshGoodsEditListener
) : RecyclerView.Adapter<FreshGoodsOutAdapter.ViewHolder>(), OnTFEditListener {
    /**
     * Stock of the selected batch, kept as the text of goodsCount; while it is still "0", any
     * positive entry exceeds it and is rejected.
     */
    private var maxStock = "0"
    /**
     * Binding leaves this and currentModel on the last row bound, so the text callbacks reset both
     * through selectRow before reading them.
     */
    private var currentField: CustomStorageTextField? = null
    private var currentModel: FreshGoodsStorageModel? = null

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.level_2_title)
        val price: TextView = view.findViewById(R.id.level_2_price)
        val countField: CustomStorageTextField = view.findViewById(R.id.goods_count)
        val image: ImageView = view.findViewById(R.id.goodsImage)
        val supplier: TextView = view.findViewById(R.id.supplier)
        val updateTime:TextView = view.findViewById(R.id.update_time)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fresh_goods_out_item, parent, false)
        // RecyclerView creates a holder before binding it, so tfListener is set here before
        // onBindViewHolder reads it.
        tfListener = this
        val holder = ViewHolder(view)
        // 条目点击不做处理
        holder.itemView.setOnClickListener {
        }
        return holder
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = dataList[position]
        currentModel = data
        holder.title.text = data.goodsKind + data.goodsName
        holder.price.text = "入库时间：${data.goodsStorageTime}"
        currentField = holder.countField
        // The holder is stored under the goods_count id key, where selectRow looks it up on the
        // text view a callback passes in.
        holder.countField.tvRight.setTag(R.id.goods_count, holder)
        holder.countField.setCustomTFListener(tfListener)

        if (!data.goodsCount.isNullOrEmpty()) {
            // When goodsCount is null or empty, maxStock keeps its earlier value.
            maxStock = data.goodsCount!!
            holder.countField.tvRight.hint = maxStock
        }
        if (!data.expirationTime.isNullOrEmpty()){
            holder.supplier.text = PublicMethod.getNewDifferenceByDate(data.expirationTime!!)
            holder.supplier.visibility = View.VISIBLE
            // Only text containing the expired marker turns red and blocks input; any other text
            // enables input again, because a recycled row may have been disabled before.
            if (holder.supplier.text.contains("已过期")){
                holder.supplier.setTextColor(Color.RED)
                holder.countField.tvRight.isEnabled = false
            }else{
                holder.supplier.setTextColor(-0xff4001)
                holder.countField.tvRight.isEnabled = true
            }
        }else{
            holder.supplier.visibility = View.GONE
        }
        holder.updateTime.text = "过期时间：${data.expirationTime}"

//        加载商品图片
        PublicImageCache.setGoodsImage(holder.image, data.goodsKind, data.goodsName)
    }

    override fun getItemCount(): Int = dataList.size
//    自定义输入框内容监听
    override fun onDelayedTextChanged(textView: MaterialEditText, string: String) {
        // The row is selected again before reading, since currentField may point at another row
        // after later binds.
        selectRow(textView)
        val count = currentField?.tvRight?.text.toString()
        // Empty, zero or negative input, and a count over the stock once the field is reset,
        // report an empty count, so the page drops any earlier count of the batch.
        if (count.isNotEmpty() && count.toDouble() > 0) {
            // Example: with stock "10", input "12" gives 12.0 > 10.0, so the toast shows, the
            // field is cleared and an empty count is sent, while input "3.5" is sent as "3.5".
            val m = maxStock.toDouble()
//            判断出库数量会不会大于实际库存
            if (count.toDouble() > m) {
                XToastUtils.a("输入的数量超出该批次商品最大库存~")
                currentField?.tvRight?.setText("")
                listener.onCountChanged(currentModel, "")
                return
            }
            listener.onCountChanged(currentModel, count)
        } else {
            listener.onCountChanged(currentModel, "")
        }
    }

    override fun afterTextChanged2(textView: MaterialEditText, string: String) {

    }

    override fun beforeTextChanged2(textView: MaterialEditText, string: String) {

    }

    override fun onTextChanged2(textView: MaterialEditText, string: String) {

    }

    override fun onFocusGained(textView: MaterialEditText, string: String) {

    }

    override fun onFocusLost(textView: MaterialEditText, string: String) {
        // Runs the same check as onDelayedTextChanged, so leaving a field reports its count again
        // even without a new edit.
        selectRow(textView)
        val count = currentField?.tvRight?.text.toString()
        // 只在输入内容有效时报告数量，否则报告空数量
        if (count.isNotEmpty() && count.toDouble() > 0) {
            val m = maxStock.toDouble()
//            判断出库数量会不会大于实际库存
            if (count.toDouble() > m) {
                XToastUtils.a("输入的数量超出该批次商品最大库存~")
                currentField?.tvRight?.setText("")
                listener.onCountChanged(currentModel, "")
                return
            }
            listener.onCountChanged(currentModel, count)
        } else {
            listener.onCountChanged(currentModel, "")
        }
    }

    /** Points currentField, currentModel and maxStock at the row whose count field reported. */
    private fun selectRow(textView: MaterialEditText) {
        // A text view without a holder tag ends the method and leaves the earlier selection in
        // place.
        val holder = textView.getTag(R.id.goods_count) as? ViewHolder ?: return
        currentField = holder.countField
        // The position is read when the callback fires, so the model follows the reporting row
        // rather than the last bound one.
        currentModel = dataList[holder.bindingAdapterPosition]
        if (!currentModel?.goodsCount.isNullOrEmpty()) maxStock = currentModel?.goodsCount!!
    }

    // 接口：通知出库数量变化
    interface FreshGoodsEditListener {
        /**
         * Receives the batch and either a positive count no larger than the selected stock, or an
         * empty string meaning no count.
         */
        fun onCountChanged(storageModel: FreshGoodsStorageModel?, count: String)
    }

    /**
     * Set to this adapter in onCreateViewHolder and handed to each row's count field during
     * binding.
     */
    lateinit var tfListener: OnTFEditListener

}
