/*
 * Fills a single detail screen from one of three Parcelable records passed in the fragment
 * arguments: a stock record under "sModel", an inbound statistics record under "ssModel", or an
 * outbound record under "seModel". initViews reads each key in turn and, for every record found,
 * relabels or hides rows of the shared layout and writes the record's text into its views. For
 * stock records the total price may be computed from the count and a unit price and then truncated
 * to three decimals. The spec text is built by joining each goodsParamsArr entry onto its own
 * line. Leaving the screen through onBackClick hands result code 200 to the previous page before
 * popping.
 */
package com.garranor.warehousetreasure.statistics

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.databinding.FragmentStatisticsDetailBinding
import com.garranor.warehousetreasure.statistics.bean.ExWarehouseModel
import com.garranor.warehousetreasure.statistics.bean.StatisticsStorageModel
import com.garranor.warehousetreasure.storage.StorageModel
import com.garranor.warehousetreasure.wtpublic.PublicImageCache
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xui.utils.StatusBarUtils
import com.xuexiang.xui.widget.actionbar.TitleBar
import java.math.RoundingMode
import java.text.DecimalFormat

@Page(name = "统计详情")
class StatisticsDetailFragment : BaseFragment<FragmentStatisticsDetailBinding?>() {
    //库存
    private var storageModel: StorageModel? = null

    //入库统计
    private var statisticsStorageModel: StatisticsStorageModel? = null

    //统计出库
    private var exWarehouseModel: ExWarehouseModel? = null

    /**
     * 回传结果码 200 并返回上一页
     */
    private fun onBackClick(view: View?) {
        // The result is set before popping so the page underneath can receive it; the Intent
        // carries no extras.
        setFragmentResult(200, Intent())
        popToBack()
    }

    override fun initTitle(): TitleBar? {
        // Returns no TitleBar, so the navBar view in this layout is the only header set up here.
        return null
    }

    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup
    ): FragmentStatisticsDetailBinding? {
        // Passing false leaves attaching the inflated view to the caller, while the container
        // still supplies layout parameters.
        return FragmentStatisticsDetailBinding.inflate(inflater, container, false)
    }

    /**
     * 初始化控件
     */
    @SuppressLint("ResourceAsColor")
    override fun initViews() {
        StatusBarUtils.h(Z(), false, R.color.background)
        // Passes a lambda that forwards the clicked view to onBackClick.
        binding?.navBar?.o { view: View? -> onBackClick(view) }
        val bundle = this.arguments
        // With no arguments bundle nothing is filled in, and the layout keeps its default texts.
        // Each of the three keys is checked on its own, so a bundle carrying more than one would
        // let the later branch overwrite the text of the views they share.
        if (bundle != null) {
            //库存详情
            val sModel = bundle.getParcelable<StorageModel>("sModel")
            // The stock branch hides the supplier and credit rows, which the other two branches
            // fill in.
            if (sModel != null) {
                storageModel = sModel
                binding?.navBar?.s("库存信息")
                binding?.supplierLab?.setVisibility(View.GONE)
                binding?.supplierName?.setVisibility(View.GONE)
                binding?.creditLab?.setVisibility(View.GONE)
                binding?.credit?.setVisibility(View.GONE)
                binding?.goodsName?.setText(storageModel!!.goodsKind + "-" + storageModel!!.goodsName)
                binding?.goodsBarCode?.setText("商品码：" + storageModel!!.goodsQRCode)
                binding?.goodsCount?.setText(storageModel!!.goodsCount)
                binding?.goodsPurchase?.setText(storageModel!!.purchasePrice)
                binding?.goodsSalePrice?.setText(storageModel!!.salePrice)
                binding?.averagePrice?.setText(storageModel!!.averageCostPrice)
                binding?.goodsMark?.setText(storageModel!!.goodsMark)
                binding?.goodsTag?.setText(storageModel!!.goodsTag)
                binding?.operator?.setText("操作人：管理员")
                binding?.listCreateTime?.setText("时间：" + storageModel!!.goodsStorageTime)
                //商品总价计算
                if (!storageModel!!.allSNpurchasePrice.isNullOrEmpty()) {
                    binding?.goodsTotalPrice?.setText(storageModel!!.allSNpurchasePrice)
                } else {
                    // Starts at zero, so a record with no usable price fields shows a total of
                    // "0".
                    var purchasePrice = 0.00
                    // A null or empty goodsSinglePrice takes the fallback path.
                    if (storageModel!!.goodsSinglePrice.isNullOrEmpty()) {
                        if (!storageModel!!.averageCostPrice.isNullOrEmpty()) {
                            //均摊成本
                            val averagCostPrice =
                                storageModel!!.averageCostPrice?.toDoubleOrNull() ?: 0.00
                            val goodsCount =
                                storageModel!!.goodsCount?.toDoubleOrNull() ?: 0.00
                            purchasePrice = goodsCount * averagCostPrice
                        } else {
                            // When the average cost is also empty, the total is the purchase price
                            // times goodsCount. If the purchase price is empty too, the total
                            // stays at zero.
                            if (!storageModel!!.purchasePrice.isNullOrEmpty()) {
                                purchasePrice =
                                    storageModel!!.purchasePrice!!.toDouble() * storageModel!!.goodsCount!!
                                        .toDouble()
                            }
                        }
                    } else {
                        // Example: goodsSinglePrice "3.5" with goodsCount "2" gives 7.0.
                        purchasePrice = storageModel!!.goodsSinglePrice!!.toDouble() * storageModel!!.goodsCount!!.toDouble()
                    }
                    // The pattern allows at most three decimals and drops trailing zeros. With
                    // RoundingMode.DOWN the extra digits are cut off rather than rounded: 10.0
                    // becomes "10", 3.14159 becomes "3.141", and 2.9999 becomes "2.999".
                    val df = DecimalFormat("#.###")
                    //直接舍去
                    df.roundingMode = RoundingMode.DOWN
                    // String.valueOf on the already formatted String returns that same text.
                    val total = java.lang.String.valueOf(df.format(purchasePrice))
                    binding?.goodsTotalPrice?.setText(total)
                }
                //规格参数拼装
                var content: String
                // Each entry is written as colour, two spaces, size, " x ", then count, plus " x "
                // and the purchase price when that price is non-empty. The first entry has no
                // leading newline and every later one begins with "\n". Example:
                // ("Red","M",3,"12") and ("Blue","L",1,"") give "Red  M x 3 x 12" and "Blue  L x
                // 1" on two lines. A null or empty array shows "无".
                if (!storageModel!!.goodsParamsArr.isNullOrEmpty()) {
                    content = ""
                    for (model in storageModel!!.goodsParamsArr!!) {
                        val purchasePrice = model?.purchasePrice
                        content = if (content.isEmpty()) {
                            if (purchasePrice != null && !purchasePrice.isEmpty()) {
                                model.colorParams + "  " + model.sizeParams + " x " + model.count + " x " + purchasePrice
                            } else {
                                model.colorParams + "  " + model.sizeParams + " x " + model.count
                            }
                        } else {
                            if (purchasePrice != null && !purchasePrice.isEmpty()) {
                                StringBuilder(content)
                                    .append("\n")
                                    .append(model.colorParams).append("  ")
                                    .append(model.sizeParams).append(" x ")
                                    .append(model.count).append(" x ")
                                    .append(purchasePrice).toString()
                            } else {
                                StringBuilder(content)
                                    .append("\n")
                                    .append(model.colorParams).append("  ")
                                    .append(model.sizeParams).append(" x ")
                                    .append(model.count).toString()
                            }
                        }
                    }
                } else {
                    content = "无"
                }
                binding?.spec?.setText(content)
                binding?.goodsImage?.let {
                    PublicImageCache.setGoodsImage(
                        it,
                        storageModel!!.goodsKind,
                        storageModel!!.goodsName
                    )
                }
            }

            //入库统计详情
            val ssModel = bundle.getParcelable<StatisticsStorageModel>("ssModel")
            // The inbound branch relabels the count row and hides the linear4, linear5, linear7
            // and linear8 rows. Unlike the stock branch, it shows goodsPrice directly as the total
            // with no calculation.
            if (ssModel != null) {
                statisticsStorageModel = ssModel
                binding?.navBar?.s("入库统计")
                binding?.goodsCountLab?.setText("商品数量")
                binding?.linear4?.setVisibility(View.GONE)
                binding?.linear5?.setVisibility(View.GONE)
                binding?.linear7?.setVisibility(View.GONE)
                binding?.linear8?.setVisibility(View.GONE)
                binding?.goodsName?.setText(statisticsStorageModel!!.goodsKind + "-" + statisticsStorageModel!!.goodsName)
                binding?.goodsBarCode?.setText("商品码：" + statisticsStorageModel!!.goodsQRCode)
                binding?.goodsCount?.setText(statisticsStorageModel!!.goodsCount)
                binding?.goodsTotalPrice?.setText(statisticsStorageModel!!.goodsPrice)
                binding?.goodsMark?.setText(statisticsStorageModel!!.goodsMark)
                binding?.goodsTag?.setText(statisticsStorageModel!!.goodsTag)
                binding?.supplierName?.setText(statisticsStorageModel!!.suppliersName)
                binding?.operator?.setText("操作人：管理员")
                binding?.listCreateTime?.setText("时间：" + statisticsStorageModel!!.goodsStorageTime)
                binding?.goodsImage?.let {
                    PublicImageCache.setGoodsImage(
                        it,
                        statisticsStorageModel!!.goodsKind,
                        statisticsStorageModel!!.goodsName
                    )
                }
                // Only the exact string "1" counts as set. When creditMark is "1", the final label
                // depends on paymentMark: "1" shows the paid text, and any other value, including
                // null, shows the unpaid text. Any other creditMark shows "否".
                if ("1" == statisticsStorageModel!!.creditMark) {
                    binding?.credit?.setText("赊账")
                    if ("1" == statisticsStorageModel!!.paymentMark) {
                        binding?.credit?.setText("赊账-已付款")
                    } else {
                        binding?.credit?.setText("赊账-未付款")
                    }
                } else {
                    binding?.credit?.setText("否")
                }
                //规格参数拼装
                var content: String
                // Built the same way as the stock spec, except that two spaces rather than " x "
                // separate the size from the count. Example: ("Red","M",3,"12") gives "Red  M  3 x
                // 12".
                if (!statisticsStorageModel!!.goodsParamsArr.isNullOrEmpty()) {
                    content = ""
                    for (model in statisticsStorageModel!!.goodsParamsArr!!) {
                        val purchasePrice = model?.purchasePrice
                        content = if (content.isEmpty()) {
                            if (purchasePrice != null && !purchasePrice.isEmpty()) {
                                model.colorParams + "  " + model.sizeParams + "  " + model.count + " x " + purchasePrice
                            } else {
                                model.colorParams + "  " + model.sizeParams + "  " + model.count
                            }
                        } else {
                            if (purchasePrice != null && !purchasePrice.isEmpty()) {
                                StringBuilder(content)
                                    .append("\n")
                                    .append(model.colorParams).append("  ")
                                    .append(model.sizeParams).append("  ")
                                    .append(model.count).append(" x ")
                                    .append(purchasePrice).toString()
                            } else {
                                StringBuilder(content)
                                    .append("\n")
                                    .append(model.colorParams).append("  ")
                                    .append(model.sizeParams).append("  ")
                                    .append(model.count).toString()
                            }
                        }
                    }
                } else {
                    content = "无"
                }
                binding?.spec?.setText(content)
            }

            //出库统计详情
            val seModel = bundle.getParcelable<ExWarehouseModel>("seModel")
            // The outbound branch reuses the supplier row for the customer: its label becomes "客户"
            // and customerName goes into supplierName. It hides the same four rows as the inbound
            // branch and likewise shows goodsPrice as the total unchanged.
            if (seModel != null) {
                exWarehouseModel = seModel
                binding?.navBar?.s("出库统计")
                binding?.supplierLab?.setText("客户")
                binding?.goodsCountLab?.setText("商品数量")
                binding?.linear4?.setVisibility(View.GONE)
                binding?.linear5?.setVisibility(View.GONE)
                binding?.linear7?.setVisibility(View.GONE)
                binding?.linear8?.setVisibility(View.GONE)
                binding?.goodsName?.setText(exWarehouseModel!!.goodsKind + "-" + exWarehouseModel!!.goodsName)
                binding?.goodsBarCode?.setText("商品码：" + exWarehouseModel!!.goodsQRCode)
                binding?.goodsCount?.setText(exWarehouseModel!!.goodsCount)
                binding?.goodsTotalPrice?.setText(exWarehouseModel!!.goodsPrice)
                binding?.goodsMark?.setText(exWarehouseModel!!.goodsMark)
                binding?.goodsTag?.setText(exWarehouseModel!!.goodsTag)
                binding?.supplierName?.setText(exWarehouseModel!!.customerName)
                binding?.operator?.setText("操作人：管理员")
                binding?.listCreateTime?.setText("时间：" + exWarehouseModel!!.goodsStorageTime)
                binding?.goodsImage?.let {
                    PublicImageCache.setGoodsImage(
                        it,
                        exWarehouseModel!!.goodsKind,
                        exWarehouseModel!!.goodsName
                    )
                }
                // Uses the same "1" checks as the inbound branch, here read from the outbound
                // record's creditMark and paymentMark.
                if ("1" == exWarehouseModel!!.creditMark) {
                    binding?.credit?.setText("赊账")
                    if ("1" == exWarehouseModel!!.paymentMark) {
                        binding?.credit?.setText("赊账-已付款")
                    } else {
                        binding?.credit?.setText("赊账-未付款")
                    }
                } else {
                    binding?.credit?.setText("否")
                }

                //规格参数拼装
                var content: String
                // Same line layout as the inbound spec, but each entry's salePrice is appended
                // instead of its purchasePrice, and only when that sale price is non-empty. A null
                // or empty array shows "无".
                if (!exWarehouseModel!!.goodsParamsArr.isNullOrEmpty()) {
                    content = ""
                    for (model in exWarehouseModel!!.goodsParamsArr!!) {
                        val salePrice = model?.salePrice
                        content = if (content.isEmpty()) {
                            if (salePrice != null && !salePrice.isEmpty()) {
                                model.colorParams + "  " + model.sizeParams + "  " + model.count + " x " + salePrice
                            } else {
                                model.colorParams + "  " + model.sizeParams + "  " + model.count
                            }
                        } else {
                            if (salePrice != null && !salePrice.isEmpty()) {
                                StringBuilder(content)
                                    .append("\n")
                                    .append(model.colorParams).append("  ")
                                    .append(model.sizeParams).append("  ")
                                    .append(model.count).append(" x ")
                                    .append(salePrice).toString()
                            } else {
                                StringBuilder(content)
                                    .append("\n")
                                    .append(model.colorParams).append("  ")
                                    .append(model.sizeParams).append("  ")
                                    .append(model.count).toString()
                            }
                        }
                    }
                } else {
                    content = "无"
                }
                binding?.spec?.setText(content)
            }
        }
    }
}
