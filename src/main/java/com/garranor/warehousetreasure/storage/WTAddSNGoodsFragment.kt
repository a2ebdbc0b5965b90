/*
 * Lets the user create a goods item tracked by serial (SN) codes and register scanned serial codes
 * against it, keeping the local SQLite tables and the on-screen list in step. When the arguments
 * carry an "snModel", initViews fills and locks the form and lists one row per stored serial code.
 * Otherwise the form starts empty and createGoods writes a new storage row with count "0". A scan
 * result goes from onActivityResult to handleScanResult, which refuses codes already in the
 * storage or statistics tables and otherwise opens SNStorageDialogFragment with stGModel and a
 * fresh pendingModel. That dialog reports back through onStorageSaved, whose supplier pick returns
 * via onFragmentResult 101 and reopens the dialog, and through onStorageConfirmed, which re-reads
 * the storage rows and rebuilds the list; the activity-scoped UploadViewModel carries an uploaded
 * picture's URL until one of these write paths stores it and clears it.
 */
package com.garranor.warehousetreasure.storage

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.awthelper.MyDatabaseHelper
import com.garranor.warehousetreasure.awthelper.UploadViewModel
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.custom.CustomCaptureActivity
import com.garranor.warehousetreasure.custom.CustomClickListener
import com.garranor.warehousetreasure.custom.CustomStorageTextField
import com.garranor.warehousetreasure.custom.GlideEngine
import com.garranor.warehousetreasure.custom.ImageFileCompressEngine
import com.garranor.warehousetreasure.custom.ImageFileCropEngine
import com.garranor.warehousetreasure.databinding.FragmentAddSnGoodsBinding
import com.garranor.warehousetreasure.dialog.CustomAddClerkDialogFragment
import com.garranor.warehousetreasure.dialog.SNStorageDialogFragment
import com.garranor.warehousetreasure.salerelationship.SupplierFragment
import com.garranor.warehousetreasure.unitmanagement.UnitManagementFragment
import com.garranor.warehousetreasure.utils.LoginUtils
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.garranor.warehousetreasure.wtpublic.ImageCache
import com.garranor.warehousetreasure.wtpublic.PublicImageCache
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xpage.core.PageOption
import com.xuexiang.xqrcode.XQRCode
import com.xuexiang.xui.utils.DrawableUtils
import com.xuexiang.xui.utils.ResUtils
import com.xuexiang.xui.utils.StatusBarUtils
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xui.widget.dialog.DialogLoader
import com.xuexiang.xui.widget.edittext.materialedittext.MaterialEditText
import com.xuexiang.xutil.app.PathUtils

/**
 * Serves as its own text-field listener and SN storage dialog listener, so the form fields, the
 * scan flow and the dialog all report back into this one instance and work on its shared model
 * fields.
 */
@Page(name = "新增SN商品")
class WTAddSNGoodsFragment : BaseFragment<FragmentAddSnGoodsBinding>(),
    CustomStorageTextField.OnTFEditListener, CustomAddClerkDialogFragment.NoticeDialogListener,
    SNStorageDialogFragment.CardDialogListener {

    /**
     * Set to this fragment in initViews and then handed to each text field, so field events land
     * in onFocusLost and the text-change overrides below.
     */
    lateinit var tfEditListener: CustomStorageTextField.OnTFEditListener

    /**
     * Opened in initViews and again in onStorageConfirmed with the "FMDB.db" name and version 3;
     * several methods close it after their queries, and the next method asks it for
     * writableDatabase again.
     */
    private var databaseHelper: MyDatabaseHelper? = null
    private var isCredit = false

    lateinit var cachedNames: ArrayList<String>

    /**
     * Assigned right before each show, in handleScanResult for a new code and in onFragmentResult
     * after the supplier page returns, from the current stModel and pendingModel.
     */
    lateinit var storageDialog: SNStorageDialogFragment
    /**
     * Copy of stGModel taken when a new code is scanned; onFragmentResult reopens the dialog only
     * while this is non-null.
     */
    private var stModel: StorageModel? = null
    /**
     * Per-scan data: handleScanResult creates it holding just the scanned code, onStorageSaved
     * replaces it with the dialog's model, and the supplier result writes supplierName into it.
     */
    private var pendingModel: StorageModel? = null

    /**
     * Set to this fragment in initViews and passed as the listener argument of each
     * SNStorageDialogFragment this class creates.
     */
    lateinit var cardListener: SNStorageDialogFragment.CardDialogListener


    /**
     * Created in initViews with the SN rows built there; onStorageConfirmed hands it a freshly
     * built list.
     */
    private var sGoodsAdapter: SNGoodsStroageListAdapter? = null

    /**
     * The goods item in view: read from the "snModel" argument in initViews or replaced by the
     * model createGoods builds; its kind and name select the rows onStorageConfirmed reloads.
     */
    private var stGModel: StorageModel? = null

    /**
     * Scoped to the activity, so its currentImageUrl is shared with other fragments of that
     * activity and outlives this fragment's view; onStorageConfirmed and createGoods store the URL
     * and reset it to an empty string.
     */
    val uploadViewModel: UploadViewModel by lazy {
        ViewModelProvider(requireActivity())[UploadViewModel::class.java]
    }

    private var isGCreate = true

    /**
     * Passed to CustomCaptureActivity by both scan buttons and matched in onActivityResult;
     * GALLERY_REQUEST_CODE is matched there too and sends the returned Uri to
     * getAnalyzeQRCodeResult.
     */
    val REQUEST_CODE = 111 // 扫码请求码
    private val GALLERY_REQUEST_CODE = 112 // 相册请求码
    private val KIND_REQUEST_CODE = 113 // 定义请求码

    /**
     * attachToRoot is false, so the binding's root is not added to the container here.
     */
    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup
    ): FragmentAddSnGoodsBinding {
        return FragmentAddSnGoodsBinding.inflate(inflater, container, false)
    }

    /**
     * Runs when the SN storage dialog confirms: it first files any pending uploaded image, then
     * reloads the storage rows for stGModel's kind and name and rebuilds the SN list from them.
     */
    @SuppressLint("Range", "NotifyDataSetChanged")
    override fun onStorageConfirmed(model: StorageModel?) {
        val db = databaseHelper?.writableDatabase
        // An image row is written only when an upload left a URL in the shared view model; the
        // name joins kind, name and QR code, and a null model puts the text "null" in each slot
        // through the string template.
        if (uploadViewModel.currentImageUrl.isNotEmpty()) {
            val values = ContentValues()
            values.put("BG_bg_createTime", PublicMethod.getCurrentDBTime())
            values.put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
            values.put("BG_imageName", "${model?.goodsKind}_${model?.goodsName}_${model?.goodsQRCode}")
            values.put("BG_imageUrl", uploadViewModel.currentImageUrl)

            WTDataUtils.addMissingColumns(
                databaseHelper!!, db!!, WTDataUtils.getGoodsImageTableName(databaseHelper!!, db), values.keySet().toList()
            )
            db.insert(WTDataUtils.getGoodsImageTableName(databaseHelper!!, db), null, values)
            // The cache entry uses the same kind_name_QR string as the stored image row.
            ImageCache.putImage(PublicImageCache.imageKey("${model?.goodsKind}_${model?.goodsName}_${model?.goodsQRCode}"),
                uploadViewModel.currentImageUrl, "")
            // Clearing the URL keeps the next confirm or createGoods from filing the same picture
            // a second time.
            uploadViewModel.currentImageUrl = ""
        }
        databaseHelper?.close()

        // Needs the fragment attached to an AppCompatActivity; the cast throws if activity is
        // null.
        PublicMethod.wtUploadDBData(activity as AppCompatActivity)

        // A new helper replaces the one closed above, opened with the same name and version as in
        // initViews.
        databaseHelper = context?.let { MyDatabaseHelper(it, "FMDB.db", 3) }
        val goodsKind = stGModel?.goodsKind
        val goodsName = stGModel?.goodsName
        // Without a kind and a name on stGModel there is nothing to reload, and the list keeps its
        // current rows.
        if (!goodsKind.isNullOrEmpty() && !goodsName.isNullOrEmpty()) {
            val db = databaseHelper?.writableDatabase
            WTDataUtils.addMissingColumns(
                databaseHelper!!, db!!, WTDataUtils.getStorageTableName(databaseHelper!!, db),
                WTDataUtils.getGoodsColumns())
            // Rows for this kind and name come back in ascending BG_sortNum order; each one
            // overwrites the count and QR code on stGModel, so the last row's values are what
            // remain.
            val cursor = db.query(WTDataUtils.getStorageTableName(databaseHelper!!, db),
                null,
                "BG_goodsKind = ? and BG_goodsName = ?",
                arrayOf(goodsKind, goodsName),
                null,
                null,
                "BG_sortNum asc")
            val goodsModel = mutableListOf<SNGGoodsParamsModel>()
            if (cursor.moveToFirst()) {
                do {
                    var goodsQRCode=""
                    var goodsCount=""

                    goodsQRCode = cursor.getString(cursor.getColumnIndex("BG_goodsQRCode")) ?: ""
                    goodsCount = cursor.getString(cursor.getColumnIndex("BG_goodsCount")) ?: ""
                    // The next scan's dialog builds on what is stored now.
                    stGModel?.goodsQRCode = goodsQRCode
                    stGModel?.goodsCount = goodsCount
                    // Shows the stored count and, when that count and the purchase-price field
                    // both parse above zero, sets the total to their product: count "3" and
                    // purchase "12.5" give "37.5".
                    binding?.goodsCount?.tvRight?.setText(goodsCount)
                    val goodsTotalPrice = binding?.goodsPurchase?.tvRight?.text.toString()
                    if((goodsCount.toDoubleOrNull() ?: 0.0)>0&&(goodsTotalPrice.toDoubleOrNull() ?: 0.0)>0) {
                        val price = (goodsCount.toDouble()) * (goodsTotalPrice.toDouble())
                        binding?.goodsTotalPrice?.tvRight?.setText(price.toString())
                    }
                    // 多个SN码以¥分隔
                    goodsQRCode.split("¥").forEach { qrCode ->
                        val goodsParamsModel = SNGGoodsParamsModel(stGModel?.goodsKind, stGModel?.goodsName, "1")
                        // Each ¥-separated code becomes one list row with quantity "1"; a QR
                        // string "A¥B" gives two rows, and an empty string gives one row with an
                        // empty code.
                        goodsParamsModel.snCode = qrCode
                        goodsParamsModel.purchasePrice = stGModel?.goodsSinglePrice
                        val snDb = databaseHelper?.writableDatabase!!
                        // Looks up the serial code's own record; stGModel's single price stays as
                        // the row's purchase price unless that record carries a non-empty one.
                        val cursor1 = snDb.query(
                            WTDataUtils.getSnGoodsInfoTableName(databaseHelper!!, snDb),
                            null,"BG_snCode = ?", arrayOf(qrCode),null,null,null)
                        // If several records share the code, the loop leaves the values of the
                        // last one.
                        if (cursor1.moveToFirst()) {
                            do{
                                val goodsTag = cursor1.getString(cursor1.getColumnIndex("BG_goodsTag")) ?: ""
                                val goodsStorageTime = cursor1.getString(cursor1.getColumnIndex("BG_bg_updateTime")) ?: ""
                                val purchasePrice = cursor1.getString(cursor1.getColumnIndex("BG_purchasePrice")) ?: ""
                                goodsParamsModel.goodsStorageTime=goodsStorageTime
                                goodsParamsModel.goodsTag = goodsTag
                                if(purchasePrice.isNotEmpty()) {
                                    goodsParamsModel.purchasePrice = purchasePrice
                                }
                            } while (cursor1.moveToNext())
                        }
                        cursor1.close()
                        goodsModel.add(goodsParamsModel)
                    }
                } while (cursor.moveToNext())
            }
            cursor.close()
            databaseHelper?.close()
            // The adapter receives the whole rebuilt list, and notifyDataSetChanged redraws every
            // row.
            sGoodsAdapter?.updateData(goodsModel)
            sGoodsAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Opens the gallery for a single image with crop and compress engines, starts the upload
     * through the shared view model and previews the chosen file in the given view.
     */
    override fun showGoodsImage(model: StorageModel?, view: ImageView) {
        PictureSelector.create(this@WTAddSNGoodsFragment)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.getInstance())
            .setCropEngine(ImageFileCropEngine())
            .setCompressEngine(ImageFileCompressEngine())
            .setMaxSelectNum(1) // 设置最大选择数量为 1
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    if (result.isNullOrEmpty()) return
                    val localMedia = result[0]
                    // Prefers the cropped file, then the compressed one, then the original path,
                    // so the upload and the preview use the most processed version there is.
                    val path = when {
                        localMedia.isCut -> localMedia.cutPath
                        localMedia.isCompressed -> localMedia.compressPath
                        else -> localMedia.path
                    }

                    // 将图片上传处理逻辑
                    uploadViewModel.uploadGoodsIcon(path)
                    // One placeholder covers loading, failure and a null path, and Glide rounds
                    // the corners with a 15-pixel radius.
                    val options: RequestOptions = RequestOptions()
                        .placeholder(R.drawable.icon_goods_placeholder) // 加载中显示的图片
                        .error(R.drawable.icon_goods_placeholder) // 加载失败显示的图片
                        .fallback(R.drawable.icon_goods_placeholder) // 当 url 为 null 时显示的图片
                    Glide.with(context!!)
                        .load(path)
                        .apply(options) // 应用默认配置
                        .transform(RoundedCorners(15)) // 设置圆角
                        .into(view)
                }

                override fun onCancel() {
                }
            })

    }


    /**
     * These text-field callbacks only print traces; the form logic lives in onFocusLost.
     */
    override fun onDelayedTextChanged(view: MaterialEditText, text: String) {
        println("ssss1=" + view.tag + "-编辑结束-延迟1s-" + text)
    }

    override fun onCancelled(dialog: DialogFragment, type: String?) {
    }

    override fun onFocusGained(view: MaterialEditText, text: String) {
        println("ssss1=" + view.tag + "-开始编辑")
    }

    /**
     * Keeps the dialog's model in pendingModel and opens the supplier page with request code 101;
     * onFragmentResult picks up the answer and reopens the storage dialog.
     */
    override fun onStorageSaved(model: StorageModel?) {
        // 保存临时数据
        pendingModel = model
        // 跳转到供应商选择页面
        PageOption.to(SupplierFragment::class.java)
            .setRequestCode(101)
            .open(this)
    }

    /**
     * Main form logic, run when a field loses focus: tag 2 checks the name for duplicates, tags 4
     * to 8 must hold valid numbers, and then count, purchase price and total are derived from one
     * another.
     */
    override fun onFocusLost(view: MaterialEditText, text: String) {
        // Sits before the empty-text check, so it runs on every focus loss.
        PublicMethod.wtRequestDBData(activity as AppCompatActivity)
        println("ssss1=" + view.tag + "-编辑结束-" + text)
        // Empty input is left alone, so clearing a field does not trigger the duplicate check or a
        // recalculation.
        if (text.isEmpty()) return
        // A stored row already holding this BG_goodsName clears the field and ends the handler
        // before any price work.
        if (view.tag == 2) {
            val db = databaseHelper?.writableDatabase!!
            val cursor = db.query(
                WTDataUtils.getStorageTableName(databaseHelper!!, db),
                null,
                "BG_goodsName = ?",
                arrayOf(text),
                null,
                null,
                "BG_sortNum asc"
            )
            if (cursor != null && cursor.moveToFirst()) {
                // 如果查询结果不为空，则表示数据已存在
                XToastUtils.a("库中已存在该商品名,请勿重复添加~")
                binding?.goodsName?.tvRight?.setText("")
                cursor.close()
                databaseHelper?.close()
                return
            }
            cursor?.close()
            databaseHelper?.close()
        }
        //如果tag是其它数字就处理3个价格关系
        if ((view.tag == 4 || view.tag == 5 || view.tag == 6 || view.tag == 7 || view.tag == 8) && !PublicMethod.isValidateNumber(text)
        ) {
            // An invalid number in one of tags 4 to 8 is cleared and no price is recalculated;
            // other tags skip this check.
            XToastUtils.a("请输入有效数字~")
            view.setText("")
            return
        } else {
            // Derivation runs only when the count field is non-empty and not the literal "0",
            // which keeps the divisions below off a count of exactly "0".
            if (binding?.goodsCount?.tvRight?.text.toString()
                    .isNotEmpty() && binding?.goodsCount?.tvRight?.text.toString() != "0"
            ) {
                //如果进货价等于空则通过 进货价=总价/总量的关系运算，
                if (binding?.goodsPurchase?.tvRight?.text.toString().isEmpty()) {
                    // A missing purchase price is derived as total divided by count: total "100"
                    // and count "4" give "25.0".
                    val goodsCount = binding?.goodsCount?.tvRight?.text.toString()
                    val goodsTotalPrice = binding?.goodsTotalPrice?.tvRight?.text.toString()
                    if (goodsTotalPrice.isNotEmpty()) {
                        val price = (goodsTotalPrice.toDouble()) / (goodsCount.toDouble())
                        binding?.goodsPurchase?.tvRight?.setText(price.toString())
                    }
                } else if (binding?.goodsTotalPrice?.tvRight?.text.toString().isEmpty()) {
                    //如果总价等于空则根据总量*进货价运算
                    val goodsCount = binding?.goodsCount?.tvRight?.text.toString()
                    // A missing total is derived as count times purchase price: count "4" and
                    // purchase "25" give "100.0".
                    val goodsPurchase = binding?.goodsPurchase?.tvRight?.text.toString()
                    if (goodsPurchase.isNotEmpty()) {
                        val price = (goodsCount.toDouble()) * (goodsPurchase.toDouble())
                        binding?.goodsTotalPrice?.tvRight?.setText(price.toString())
                    }
                } else {
                    //三个都有值
                    if (binding?.goodsPurchase?.tvRight?.text.toString()
                            .isNotEmpty()
                    ) {
                        if (binding?.goodsTotalPrice?.tvRight?.text.toString().isNotEmpty()
                        ) {
                            // With all three filled, the edited field decides the direction: tags
                            // 5 and 6 recompute the total from count and purchase price, and any
                            // other tag recomputes the purchase price from total and count.
                            when (view.tag) {
                                5, 6 -> {
                                    val goodsCount = binding?.goodsCount?.tvRight?.text.toString()
                                    val goodsPurchase = binding?.goodsPurchase?.tvRight?.text.toString()
                                    val price = (goodsCount.toDouble()) * (goodsPurchase.toDouble())
                                    binding?.goodsTotalPrice?.tvRight?.setText(price.toString())
                                }

                                else -> {
                                    val goodsCount = binding?.goodsCount?.tvRight?.text.toString()
                                    val price =
                                        (binding?.goodsTotalPrice?.tvRight?.text.toString().toDouble()) / (goodsCount.toDouble())
                                    binding?.goodsPurchase?.tvRight?.setText(price.toString())
                                }
                            }

                        }
                    }
                }
            }
        }
    }


    override fun afterTextChanged2(view: MaterialEditText, text: String) {
        println("ssss1=" + view.tag + "-编辑之后-" + text)
    }

    override fun onCancelled() {

    }

    override fun beforeTextChanged2(view: MaterialEditText, text: String) {
        println("ssss1=" + view.tag + "-编辑之前-" + text)
    }

    override fun onTextChanged2(view: MaterialEditText, text: String) {
        println("ssss1=" + view.tag + "-编辑之中-" + text)
    }

    override fun onClerkConfirmed(dialog: DialogFragment, name: String?, position: Int) {

    }

    @SuppressLint("ResourceAsColor")
    override fun initTitle(): TitleBar? {
        val titleBar = super.initTitle()
        titleBar?.u(Color.BLACK)
        titleBar?.p(
            DrawableUtils.j(
                ResUtils.p(context, R.drawable.ic_navigation_back_black),
                Color.BLACK
            )
        )
        titleBar?.a(object : TitleBar.TextAction("返回") {
            override fun performAction(view: View) {
            }
        })
        titleBar?.o { view -> onTitleBackClick(view) }
        return titleBar
    }

    /**
     * Sets result code 200 with an empty Intent before popping, so the page that opened this one
     * gets a result on the way back.
     */
    private fun onTitleBackClick(it: View) {
        // 设置结果码
        setFragmentResult(200, Intent())
        popToBack()
    }

    @SuppressLint("Range")
    override fun initViews() {
        StatusBarUtils.h(activity, false, 0)
        databaseHelper = context?.let { MyDatabaseHelper(it, "FMDB.db", 3) }

        // Both listener fields point at this fragment and must be set before the text fields and
        // dialogs receive them below.
        tfEditListener = this
        cardListener = this

        cachedNames = ArrayList()

        // The callback reads the name field when it is invoked: after a successful check a
        // duplicate name is cleared, while an empty name shows a message and leaves the page.
        PublicMethod.wtCheckDBData(activity as AppCompatActivity) { success ->
            // 处理检查结果
            if (success) {
                val goodsName = binding?.goodsName?.tvRight?.text.toString()
                if (goodsName.isNotEmpty()) {
                    // use closes both the database and the cursor when the block ends.
                    databaseHelper?.writableDatabase?.use { db ->
                        db.query(
                            WTDataUtils.getStorageTableName(databaseHelper!!, db),
                            null,
                            "BG_goodsName = ?",
                            arrayOf(goodsName),
                            null,
                            null,
                            "BG_sortNum asc"
                        )?.use { cursor ->
                            if (cursor.moveToFirst()) {
                                // 如果查询结果不为空，则表示数据已存在
                                XToastUtils.a("库中已存在该商品名,请勿重复添加~")
                                binding?.goodsName?.tvRight?.setText("")
                            }
                        }
                    }
                } else {
                    XToastUtils.d("数据有更新,请重新操作~")
                    popToBack()
                }
            }
        }

        // Stays empty unless an existing item is passed in, so a new item starts with an empty SN
        // list.
        val goodsModel = mutableListOf<SNGGoodsParamsModel>()
        // 获取传入的参数
        val bundle = arguments
        // An "snModel" Parcelable switches to showing an existing item: the create button is
        // hidden, the SN scan button shown, and kind, second unit, name and the price fields are
        // locked; count is not locked here.
        stGModel = bundle?.getParcelable("snModel")
        // 传入了已有的SN商品时进入编辑展示模式
        if (bundle != null && stGModel != null) {
            binding?.createSnBtn?.visibility = View.GONE
            binding?.btnSnCode?.visibility = View.VISIBLE
            binding?.goodsKind?.isEnabled = false
            binding?.goodsSecondUnit?.isEnabled = false
            binding?.goodsKind?.tvRight?.isEnabled = false
            binding?.goodsName?.tvRight?.isEnabled = false
            binding?.goodsPurchase?.tvRight?.isEnabled = false
            binding?.goodsSalePrice?.tvRight?.isEnabled = false
            binding?.goodsTotalPrice?.tvRight?.isEnabled = false

            binding?.goodsKind?.tvRight?.setText(stGModel?.goodsKind)
            binding?.goodsName?.tvRight?.setText(stGModel?.goodsName)
            binding?.goodsCount?.tvRight?.setText(stGModel?.goodsCount)
            binding?.goodsPurchase?.tvRight?.setText(stGModel?.goodsSinglePrice)
            binding?.goodsSalePrice?.tvRight?.setText(stGModel?.salePrice)
            //如果二个单位也带过来显示
            if (!stGModel?.secondUnit.isNullOrEmpty()) {
                binding?.goodsSecondUnit?.setText(stGModel?.secondUnit)
            }
            val goodsCount = binding?.goodsCount?.tvRight?.text.toString()
            val goodsPurchase = binding?.goodsPurchase?.tvRight?.text.toString()
            // The total is filled only when count and purchase price both parse above zero: count
            // "2" and purchase "30" give "60.0".
            if((goodsCount.toDoubleOrNull() ?: 0.0)>0&&(goodsPurchase.toDoubleOrNull() ?: 0.0)>0) {
                val price = (goodsCount.toDouble()) * (goodsPurchase.toDouble())
                binding?.goodsTotalPrice?.tvRight?.setText(price.toString())
            }

            // 设置商品图片
            PublicImageCache.setGoodsImage(
                binding?.goodsImage!!,
                stGModel?.goodsKind,
                stGModel?.goodsName
            )

            val goodsQRCode = stGModel?.goodsQRCode
            // 多个SN码以¥分隔
            val qrCodeArray = if (!goodsQRCode.isNullOrEmpty()) goodsQRCode.split("¥").toTypedArray() else null
            qrCodeArray?.forEach { qrCode ->
                val goodsParamsModel = SNGGoodsParamsModel(stGModel?.goodsKind, stGModel?.goodsName, "1")
                goodsParamsModel.snCode = qrCode
                goodsParamsModel.purchasePrice = stGModel?.goodsSinglePrice
                val db = databaseHelper?.writableDatabase!!
                val cursor1 = db.query(
                    WTDataUtils.getSnGoodsInfoTableName(databaseHelper!!, db),
                    null,"BG_snCode = ?", arrayOf(qrCode),null,null,null)
                if (cursor1.moveToFirst()) {
                    do{
                        val goodsTag = cursor1.getString(cursor1.getColumnIndex("BG_goodsTag")) ?: ""
                        val goodsStorageTime = cursor1.getString(cursor1.getColumnIndex("BG_bg_updateTime")) ?: ""
                        val purchasePrice = cursor1.getString(cursor1.getColumnIndex("BG_purchasePrice")) ?: ""
                        goodsParamsModel.goodsStorageTime=goodsStorageTime
                        goodsParamsModel.goodsTag = goodsTag
                        if(purchasePrice.isNotEmpty()) {
                            goodsParamsModel.purchasePrice = purchasePrice
                        }
                    } while (cursor1.moveToNext())
                }
                cursor1.close()
                // The helper is closed after each code's lookup, and the next iteration asks it
                // for writableDatabase again.
                databaseHelper?.close()
                goodsModel.add(goodsParamsModel)
            }
        }

        // Tapping the image opens the picker through onPickImageClick, which previews into the
        // tapped view.
        binding?.goodsImage?.setOnClickListener { view -> onPickImageClick(view) }

        // Kind selection returns through onFragmentResult with request code 100; both the row and
        // its text field open it.
        val kindListener: CustomClickListener = object : CustomClickListener {
            override fun onDebouncedClick(view: View) {
                // 跳转到商品种类选择页面
                PageOption.to(WTGoodsKindFragment::class.java)
                    .setRequestCode(100)
                    .open(this@WTAddSNGoodsFragment)
            }
        }
        binding?.goodsKind?.setOnClickListener(kindListener)
        binding?.goodsKind?.tvRight?.setOnClickListener(kindListener)
        // Opens unit management for the second unit with isFirstUnit false; the chosen name comes
        // back with request code 102.
        val unitListener: CustomClickListener = object : CustomClickListener {
            override fun onDebouncedClick(view: View) {
                // 跳转到单位选择页面
                PageOption.to(UnitManagementFragment::class.java)
                    .setRequestCode(102)
                    .putBoolean("isFirstUnit", false)
                    .open(this@WTAddSNGoodsFragment)
            }
        }
        binding?.goodsSecondUnit?.setOnClickListener(unitListener)
        // Both scan buttons share this listener and start the capture screen with REQUEST_CODE,
        // whose result is read in onActivityResult.
        val clickListener: CustomClickListener = object : CustomClickListener {
            override fun onDebouncedClick(view: View) {
                // 在这里处理防抖后的点击事件
                CustomCaptureActivity.startCaptureForResult(
                    this@WTAddSNGoodsFragment,
                    REQUEST_CODE,
                    R.style.XQRCodeTheme_Custom
                )
            }
        }
        // Name, count and the three price fields report to this fragment; the kind and unit rows
        // use click listeners instead.
        binding?.goodsName?.setCustomTFListener(tfEditListener)
        binding?.goodsCount?.setCustomTFListener(tfEditListener)
        binding?.goodsPurchase?.setCustomTFListener(tfEditListener)
        binding?.goodsSalePrice?.setCustomTFListener(tfEditListener)
        binding?.goodsTotalPrice?.setCustomTFListener(tfEditListener)
        binding?.createSnBtn?.setOnClickListener { view -> onCreateGoodsClick(view) }
        binding?.btnSnCode?.setOnClickListener(clickListener)
        binding?.idScanImg?.setOnClickListener(clickListener)
        // The adapter starts with the rows built above, which are empty for a new item.
        sGoodsAdapter = SNGoodsStroageListAdapter(goodsModel)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(activity)
        binding?.recyclerView?.adapter = sGoodsAdapter
        binding?.recyclerView?.visibility = View.VISIBLE
    }

    /**
     * Validates kind and name, builds a StorageModel from the form, stores it as stGModel, files
     * any uploaded image, inserts the storage row, runs the upload and then calls callBack with a
     * fixed success message; a missing kind or name shows a message and returns without calling
     * callBack.
     */
    fun createGoods(callBack: (String) -> Unit) {
        if (binding?.goodsKind?.tvRight?.text.isNullOrEmpty()) {
            XToastUtils.a("请选择商品种类~")
            return
        }
        if (binding?.goodsName?.tvRight?.text.isNullOrEmpty()) {
            XToastUtils.a("请输入商品名称~")
            return
        }
        // Count starts at "0"; prices and the second unit are copied only when their fields hold
        // text, leaving the model's defaults otherwise.
        val bundle = StorageModel()
        bundle.goodsKind = "${binding?.goodsKind?.tvRight?.text}"
        bundle.goodsName = "${binding?.goodsName?.tvRight?.text}"
        //商品数量默认0
        bundle.goodsCount = "0"
        if (binding?.goodsPurchase?.tvRight?.text.toString().isNotEmpty()) {
            bundle.purchasePrice = "${binding?.goodsPurchase?.tvRight?.text}"
        }
        if (binding?.goodsSalePrice?.tvRight?.text.toString().isNotEmpty()) {
            bundle.salePrice = "${binding?.goodsSalePrice?.tvRight?.text}"
        }
        if (binding?.goodsSecondUnit?.text.isNullOrEmpty()) {
        } else {
            bundle.secondUnit = binding?.goodsSecondUnit?.text as String?
        }
        bundle.isWeightSalesModel = "no"

        // Assigning stGModel here lets a later scan open the storage dialog for this new item and
        // lets onStorageConfirmed reload its rows.
        stGModel = bundle

        val db = databaseHelper?.writableDatabase
        if (uploadViewModel.currentImageUrl.isNotEmpty()) {
            val values = ContentValues()
            values.put("BG_bg_createTime", PublicMethod.getCurrentDBTime())
            values.put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
            // Here the image name is kind_name with no QR part, unlike the name onStorageConfirmed
            // builds.
            values.put("BG_imageName", "${bundle.goodsKind}_${bundle.goodsName}")
            values.put("BG_imageUrl", uploadViewModel.currentImageUrl)

            db!!.insert(WTDataUtils.getGoodsImageTableName(databaseHelper!!, db), null, values)
            ImageCache.putImage(PublicImageCache.imageKey("${bundle.goodsKind}_${bundle.goodsName}"),
                uploadViewModel.currentImageUrl, "")
            uploadViewModel.currentImageUrl = ""
        }


        // 插入新商品
        val newGoodsValues = ContentValues().apply {
            put("BG_bg_createTime", PublicMethod.getCurrentDBTime())
            put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
            put("BG_goodsKind", bundle.goodsKind)
            put("BG_goodsName", bundle.goodsName)
            put("BG_goodsCount", bundle.goodsCount)
            put("BG_goodsStorageTime", PublicMethod.getCurrentTime())
            put("BG_isWeightSalesModel", bundle.isWeightSalesModel)
            put("BG_goodsSinglePrice", bundle.purchasePrice)
            put("BG_salePrice", bundle.salePrice)
            put("BG_secondUnit", bundle.secondUnit)
            // A fixed BG_sortNum of "99999" places the new item after rows with lower sort numbers
            // in the ascending queries this class runs.
            put("BG_sortNum", "99999")
        }
        WTDataUtils.addMissingColumns(
            databaseHelper!!,
            db!!,
            WTDataUtils.getStorageTableName(databaseHelper!!, db),
            newGoodsValues.keySet().toList()
        )
        // Missing columns are added to the storage table before this insert.
        db.insert(WTDataUtils.getStorageTableName(databaseHelper!!, db), null, newGoodsValues)

        // 插入流水表数据
        val snID = PublicMethod.getCurrentTimestamp()
        if (bundle.goodsCount != "0") {
            val statisticsValues = ContentValues().apply {
                put("BG_bg_createTime", PublicMethod.getCurrentDBTime())
                put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
                put("BG_goodsKind", bundle.goodsKind)
                put("BG_goodsName", bundle.goodsName)
                put("BG_goodsCount", bundle.goodsCount)
                put("BG_goodsStorageTime", PublicMethod.getCurrentTime())
                if (binding?.goodsTotalPrice?.tvRight?.text.toString().isNotEmpty()) {
                    put("BG_goodsPrice", "${binding?.goodsTotalPrice?.tvRight?.text}")
                }
                put("BG_goodsMark", bundle.goodsMark)
                if (isCredit) {
                    put("BG_creditMark", "1")
                } else {
                    put("BG_creditMark", "0")
                }
                put("BG_paymentMark", "0")
                put("BG_recallGoodsId", "REC" + snID)
                put("BG_goodsQRCode", bundle.goodsQRCode)
                put("BG_goodsTag", bundle.goodsTag)
                put(
                    "BG_executor", if (LoginUtils.isLogin() == true && LoginUtils.isClerk() == true
                    ) {
                        "${LoginUtils.getUserDataString("user_name")}"
                    } else {
                        "管理员"
                    }
                )
            }
            WTDataUtils.addMissingColumns(
                databaseHelper!!,
                db,
                WTDataUtils.getStatisticsStorageTableName(databaseHelper!!, db),
                statisticsValues.keySet().toList()
            )
            db.insert(
                WTDataUtils.getStatisticsStorageTableName(databaseHelper!!, db),
                null,
                statisticsValues)

        }
        // The helper is closed before the upload call; later methods reopen it through
        // writableDatabase.
        databaseHelper?.close()

        PublicMethod.wtUploadDBData(activity as AppCompatActivity)

        // The create button's handler passes an empty lambda, so nothing on this screen reacts to
        // the message.
        callBack("创建成功")
    }

    /**
     * Same picker flow as showGoodsImage but previews into the clicked view, which must be an
     * ImageView or the cast throws.
     */
    private fun onPickImageClick(it: View) {
        PictureSelector.create(this@WTAddSNGoodsFragment)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.getInstance())
            .setCropEngine(ImageFileCropEngine())
            .setCompressEngine(ImageFileCompressEngine())
            .setMaxSelectNum(1) // 设置最大选择数量为 1
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    if (result.isNullOrEmpty()) return
                    val localMedia = result[0]
                    val path = when {
                        localMedia.isCut -> localMedia.cutPath
                        localMedia.isCompressed -> localMedia.compressPath
                        else -> localMedia.path
                    }

                    // 将图片上传处理逻辑
                    uploadViewModel.uploadGoodsIcon(path)
                    val options: RequestOptions = RequestOptions()
                        .placeholder(R.drawable.icon_goods_placeholder) // 加载中显示的图片
                        .error(R.drawable.icon_goods_placeholder) // 加载失败显示的图片
                        .fallback(R.drawable.icon_goods_placeholder) // 当 url 为 null 时显示的图片
                    Glide.with(requireContext())
                        .load(path)
                        .apply(options) // 应用默认配置
                        .transform(RoundedCorners(15)) // 设置圆角
                        .into(it as ImageView)
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * 处理商品创建的逻辑
     */
    private fun onCreateGoodsClick(it: View) {
        createGoods {  }
    }

    /**
     * Called from onActivityResult for GALLERY_REQUEST_CODE with the returned Uri; the success
     * callback body is empty and failure only prints a trace.
     */
    fun getAnalyzeQRCodeResult(uri: Uri?) {
        // 解析相册图片中的二维码/条码
        XQRCode.a(PathUtils.g(context, uri), object : XQRCode.AnalyzeQRCodeListener {
            override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
            }

            override fun onAnalyzeFailed() {
                // 二维码解析失败
                println("ssa:二维码解析失败")
            }
        })
    }

    @SuppressLint("Range")
    fun handleScanResult(data: Intent?) {
        data?.extras?.let {
            // result_type 1 carries the decoded text in result_data, type 2 reports a failed
            // decode, and other types do nothing.
            if (it.getInt("result_type") == 1) {
                val qrCodeData = it.getString("result_data")
                // 扫码结果为空字符串时不处理
                if (qrCodeData == null || qrCodeData.isNotEmpty()) {
                    //判断二维码是否已经使用或者无效
                    val db = databaseHelper?.writableDatabase!!
                    // A code already recorded on a storage row is refused, naming the goods that
                    // hold it.
                    val cursor = db.query(
                        WTDataUtils.getStorageTableName(
                            databaseHelper!!,
                            db
                        ),
                        null,
                        "BG_goodsQRCode = ?",
                        arrayOf(qrCodeData),
                        null,
                        null,
                        "BG_sortNum asc"
                    )
                    if (cursor != null && cursor.moveToFirst()) {
                        // 如果查询结果不为空，则表示数据已存在
                        XToastUtils.a("库中已存在该条码:" + (cursor.getString(cursor.getColumnIndex("BG_goodsName"))
                            ?: "") + ",请勿重复添加~")
                        cursor.close()
                        databaseHelper?.close()
                        return
                    }
                    cursor?.close()
                    // A code seen in the statistics table was stored before; the outbound table
                    // then decides between a dialog saying when it left and a plain refusal.
                    val cursor1 = db.query(
                        WTDataUtils.getStatisticsStorageTableName(
                            databaseHelper!!,
                            db
                        ),
                        null,
                        "BG_goodsQRCode = ?",
                        arrayOf(qrCodeData),
                        null,
                        null,
                        null
                    )
                    if (cursor1 != null && cursor1.moveToFirst()) {
                        // 如果查询结果不为空，则表示数据已存在
                        val goodsName = (cursor1.getString(cursor1.getColumnIndex("BG_goodsName"))
                            ?: "")
                        val cursor2 = db.query(
                            WTDataUtils.getExwarehouseTableName(
                                databaseHelper!!,
                                db
                            ),
                            null,
                            "BG_goodsQRCode = ?",
                            arrayOf(qrCodeData),
                            null,
                            null,
                            null
                        )
                        // When the code also has an outbound row, the notice gives that row's name
                        // and BG_goodsStorageTime, taken from the first matching row.
                        if (cursor2 != null && cursor2.moveToFirst()) {
                            val goodsName = (cursor2.getString(cursor2.getColumnIndex("BG_goodsName"))
                                ?: "")
                            val time = (cursor2.getString(cursor2.getColumnIndex("BG_goodsStorageTime"))
                                ?: "")
                            val tipText = "商品:" + goodsName + " 已于" + time + " 出库"
                            DialogLoader.d()
                                .c(context,
                                    "温馨提示",
                                    tipText,
                                    "知道了",
                                    { dialog, which ->
                                        dismissDialogOk(dialog, which)
                                    },
                                    "",
                                    { dialog, which ->
                                        dismissDialogCancel(dialog, which)
                                    }
                                )
                        } else {
                            XToastUtils.a("库中已存在该条码:" + goodsName + ",请勿重复添加~")
                        }
                        cursor1.close()
                        cursor2?.close()
                        databaseHelper?.close()
                        return
                    }

                    cursor1?.close()
                    databaseHelper?.close()
                    //两个表中都没有的新条码,弹出SN入库对话框
                    stModel = stGModel
                    // Only a code absent from both tables reaches here; stModel takes the current
                    // item and pendingModel starts fresh with just the code, and both go to the
                    // dialog.
                    pendingModel = StorageModel()
                    pendingModel!!.goodsQRCode = qrCodeData

                    // The final false argument is passed the same way in onFragmentResult, so both
                    // ways of opening the dialog configure it alike.
                    storageDialog = SNStorageDialogFragment(this,
                        cardListener,
                        stModel,
                        pendingModel,
                        false)
                    storageDialog.show(parentFragmentManager, "snStorage")
                }
            } else if (it.getInt("result_type") == 2) {
                XToastUtils.e("解析二维码失败", 1)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        print("处理二维码扫描结果")
        // 二维码扫描的结果
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            handleScanResult(data)
        } else if (requestCode == GALLERY_REQUEST_CODE && data != null) {
            // 二维码从相册的结果
            getAnalyzeQRCodeResult(data.data)
        }
    }

    @SuppressLint("ResourceAsColor")
    override fun onDestroy() {
        super.onDestroy()
    }

    @SuppressLint("ResourceAsColor")
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onFragmentResult(requestCode, resultCode, data)
        data?.let {
            val bundle = it.extras
            when (requestCode) {

                // A missing goodsKind extra sets the kind field to an empty string.
                100 -> {
                    // 处理从 WTGoodsKindFragment 返回的商品种类名称
                    val goodsKind = bundle?.getString("goodsKind") ?: ""
                    binding?.goodsKind?.tvRight?.setText(goodsKind)
                }

                // 处理从 UnitManagementFragment 返回的单位名称(二单位)
                102 -> {
                    val unitName = bundle?.getString("unitName") ?: ""
                    bundle?.getBoolean("isFirstUnit")
                    binding?.goodsSecondUnit?.setText(unitName)
                }
                //这是供应商界面返回的供应商名称
                101 -> {
                    // An empty supplier name leaves pendingModel unchanged; the dialog is reopened
                    // only if a scan set stModel, and any image URL still in the view model is
                    // passed into it.
                    val supplierName = bundle?.getString("supplierName") ?: ""
                    if (supplierName.isNotEmpty()) {
                        pendingModel?.supplierName = supplierName
                    }
                    if (stModel != null) {
                        storageDialog = SNStorageDialogFragment(this,
                            cardListener,
                            stModel,
                            pendingModel,
                            false)
                        if (uploadViewModel.currentImageUrl.isNotEmpty()) {
                            storageDialog.setImageUrl(uploadViewModel.currentImageUrl)
                        }
                        storageDialog.show(parentFragmentManager, "snStorage")
                    }
                }

                200 -> {}
            }
        }
    }

    /**
     * Both buttons of the outbound notice only close it.
     */
    private fun dismissDialogOk(dialog: DialogInterface, which: Int) {
        // 处理确认按钮点击事件
        dialog.dismiss()
    }

    private fun dismissDialogCancel(dialog: DialogInterface, which: Int) {
        // 处理取消按钮点击事件
        dialog.dismiss()
    }

    /**
     * Runs PublicMethod.wtRequestDBData each time the fragment starts, the same call onFocusLost
     * makes.
     */
    override fun onStart() {
        super.onStart()
        PublicMethod.wtRequestDBData(activity as AppCompatActivity)
    }

    override fun onFragmentDataReset(bundle: Bundle?) {
        super.onFragmentDataReset(bundle)
        print("处理二维码扫描结果1")
    }

}
