/*
 * Shows the high-definition images stored for one goods name in a three-column grid and lets the
 * user pick, crop, compress and upload up to six more per batch. initViews reads the name from the
 * arguments, initializes HDImageManager, loads the current list and observes the view model so
 * that each confirmed upload reloads the grid. An upload first passes the expiry, quota and role
 * checks, then sends each picked file to HDImageManager.uploadImage, and each success is
 * registered through the view model. refreshCurrentImages turns the stored keys into full URLs by
 * folder, and a tap opens ImageViewerFragment.
 */
package com.garranor.warehousetreasure.goodshdimg

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.awthelper.HandleQNDataViewModel
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.custom.GlideEngine
import com.garranor.warehousetreasure.custom.NewImageFileCompressEngine
import com.garranor.warehousetreasure.custom.NewImageFileCropEngine
import com.garranor.warehousetreasure.databinding.FragmentGoodshdimgBinding
import com.garranor.warehousetreasure.utils.LoginUtils
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.tencent.mmkv.MMKV
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xpage.core.PageOption
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog

/**
 * @Description: 高清商品图片
 */
@Page(name = "商品图片")
class GoodsHDImgFragment : BaseFragment<FragmentGoodshdimgBinding>() {

    /**
     * Created on the first picker result and reused for later batches; it is shown while uploads
     * start and hidden by the delayed callback at the end of onResult.
     */
    var mMiniLoadingDialog: MiniLoadingDialog? = null
    var imageName: String = ""
    /**
     * Replaced on each non-empty refresh with the full URLs given to the adapter; an empty result
     * leaves the previous value in place.
     */
    var imageUrls: List<String> = emptyList() // 当前显示的图片地址

    /**
     * Scoped to this fragment, so the LiveData observed in initViews and the upload registrations
     * made from the callbacks go through the same instance.
     */
    private val qnDataViewModel by lazy {
        ViewModelProvider(this).get(HandleQNDataViewModel::class.java)
    }

    override fun initTitle(): TitleBar? {
        return super.initTitle()
    }

    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup
    ): FragmentGoodshdimgBinding {
        return FragmentGoodshdimgBinding.inflate(inflater, container, false)
    }

    override fun initViews() {

        // 获取传递过来的商品名称
        arguments?.let {
            imageName = it.getString("imageName").toString()
        }

        // Without a name there is nothing to query, so the manager init, the observer and the
        // upload listener are all skipped.
        if (imageName.isEmpty()) {
            return
        }

        HDImageManager.init(this)

        // 刷新当前屏显的商品图片
        refreshCurrentImages()

        // Each successful registration triggers a full reload; a failed Result gives null from
        // getOrNull and is ignored.
        qnDataViewModel.uploadHDImageData.observe(this) { result ->

            result.getOrNull()?.let {

                println("uploadHDImageData= $it")
                refreshCurrentImages()
            }
        }

        // Shared across clicks: it holds the size of the latest picked batch and sets how long the
        // loading dialog stays up before the reload.
        var imgCount = 0

        binding?.uploadImg?.setOnClickListener {

            // Quota and expiry come from MMKV as strings and default to "0"; with a quota of "0"
            // the check below blocks every upload, since any count is at least 0.
            var maxImageCount =
                MMKV.defaultMMKV().decodeString("HDGoodsImageCount", "0")

            var imageTime = MMKV.defaultMMKV().decodeString("HDGoodsImageTime", "0")

            // Appending three zeros multiplies the stored value by 1000 before the expiry test,
            // e.g. 1234 becomes 1234000.
            if (PublicMethod.isExpired((imageTime + "000").toLong())) {
                Toast.makeText(
                    requireContext(),
                    if (LoginUtils.isClerk() == true) "图片容量已到期,请管理员续费容量~" else "图片容量已到期,请续费容量~",
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }

            var currentNum = 0

            // 当前已有图片数量
            HDImageManager.cachedImages?.let {

                currentNum = it.size
            }

            // Example: with a quota of 20 and 20 images cached, 20 >= 20 refuses before the picker
            // opens.
            if (maxImageCount != null && (currentNum) >= maxImageCount.toInt()) {
                Toast.makeText(
                    requireContext(),
                    "图片容量已满,请管理员续费容量~",
                    Toast.LENGTH_SHORT
                ).show()

                return@setOnClickListener
            }

            // 门店身份
            var role = ""
            // Only logged-in clerks get a power level; everyone else keeps the empty role and
            // reaches the picker branch.
            if (LoginUtils.isLogin() == true) {
                if (LoginUtils.isClerk() == true) {
                    role = LoginUtils.getUserDataString("power_level")!!
                }
            }

            // The listed levels are refused with a message; any other value, including the empty
            // role, opens the picker.
            when (role) {

                "VII级", "VI级", "IV级", "Ⅸ级", "V级" -> {
                    Toast.makeText(
                        requireContext(),
                        "你当前是${role}权限，无法使用该功能。",
                        Toast.LENGTH_SHORT
                    ).show()
                }

                else -> {
                    // Opens the gallery for images only, with Glide loading thumbnails and the
                    // crop and compress engines applied to each pick.
                    PictureSelector.create(this)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(GlideEngine.getInstance())
                        .setCropEngine(
                            NewImageFileCropEngine()
                        )
                        .setCompressEngine(
                            NewImageFileCompressEngine()
                        )
                        .setMaxSelectNum(6)
                        .forResult(object : OnResultCallbackListener<LocalMedia?> {
                            override fun onResult(result: ArrayList<LocalMedia?>?) {

                                // Rechecks the quota with the batch added; e.g. quota 10, 7 cached
                                // and 3 picked gives 10 >= 10, so nothing from this batch is
                                // uploaded.
                                if (result != null && maxImageCount != null && (currentNum + result.size) >= (maxImageCount.toInt())) {
                                    Toast.makeText(
                                        requireContext(),
                                        "图片容量已满,请管理员续费容量~",
                                        Toast.LENGTH_SHORT
                                    ).show()

                                    return
                                }

                                if (mMiniLoadingDialog == null) {
                                    mMiniLoadingDialog = MiniLoadingDialog(requireContext())
                                }
                                mMiniLoadingDialog?.a("")
                                mMiniLoadingDialog?.show()

                                // A null or empty result skips the loop but still reaches the
                                // delayed hide below, with imgCount keeping its value from the
                                // previous batch.
                                if (!result.isNullOrEmpty()) {

                                    imgCount = result.size

                                    for ((index, i) in result.withIndex()) {

                                        // 本地路径 path
                                        // 内部拷贝路径 androidQToPath、
                                        // 裁剪路径 cutPath
                                        // 压缩路径 compressPath
                                        var lPath = i?.path

                                        // A cropped file takes priority over a compressed one, and
                                        // either one over the original path.
                                        if (i != null && i.isCut) {

                                            lPath = i.cutPath

                                        } else if (i != null && i.isCompressed) {

                                            lPath = i.compressPath
                                        }

                                        // 账号
                                        val managerId = LoginUtils.getUserDataString("manager_id") as String
                                        // 当前时间戳
                                        val currentTimestamp = PublicMethod.getCurrentTimestamp() + "_" + index

                                        // The remote key is folder, account, timestamp and index; the
                                        // folder set here later picks the download host in
                                        // refreshCurrentImages.
                                        var qPath =
                                            "ckb_hd_images/" + managerId + "/" + currentTimestamp + ".png"

                                        // The stored service type picks the folder: "2" switches
                                        // to the second folder, while "1" or any other value keeps
                                        // the first.
                                        var currentService =
                                            MMKV.defaultMMKV().decodeString("CurrentServiceType", "0")

                                        if (currentService == "1") {
                                            qPath =
                                                "ckb_hd_images/" + managerId + "/" + currentTimestamp + ".png"
                                        } else if (currentService == "2") {
                                            qPath =
                                                "ckb_hd_images2/" + managerId + "/" + currentTimestamp + ".png"
                                        }

                                        // Uploads start one after another without waiting for each
                                        // other, so they can finish in any order; each success is
                                        // registered on its own and triggers its own reload
                                        // through the observer.
                                        HDImageManager.uploadImage(
                                            lPath.toString(),
                                            qPath,
                                            object : HDImageManager.UploadCallback {

                                                override fun onSuccess(remoteKey: String) {

                                                    println("上传成功: $remoteKey")
                                                    // 提交图片信息
                                                    qnDataViewModel.uploadHDImgWithAuth(
                                                        managerId,
                                                        imageName,
                                                        remoteKey
                                                    )
                                                }

                                                override fun onFailure(error: String) {

                                                    println("上传失败: $error")
                                                }

                                                override fun onProgress(percent: Double) {

                                                    println("上传进度: ${(percent * 100).toInt()}%")
                                                }
                                            }
                                        )
                                    }
                                }

                                // The dialog is hidden after one second per picked image whether
                                // or not the uploads have finished, e.g. 3 images wait 3000 ms;
                                // isAdded stops a reload once the fragment is detached.
                                Handler(Looper.getMainLooper()).postDelayed({
                                    mMiniLoadingDialog?.hide()
                                    if (isAdded) refreshCurrentImages()
                                }, imgCount * 1000L)
                            }

                            override fun onCancel() {

                            }
                        })
                }
            }
        }


    }

    // 刷新当前商品图片
    fun refreshCurrentImages() {

        // Loads the stored records for imageName and rebuilds the grid from them; on an empty list
        // the message depends on whether the expiry time held by HDImageManager has passed.
        HDImageManager.preloadQBoxAllImages(
            this,
            imageName,

            onResult = { models ->
                if (models.isNotEmpty()) {

                    val urls = models.map {
                        // The folder in the stored key picks the host, matching the folders chosen
                        // at upload; keys in neither folder get the default host.
                        if (it.image_url!!.contains("ckb_hd_images2/")) {
                            "https://global.images.example/" + it.image_url
                        } else if (it.image_url!!.contains("ckb_hd_images/")) {
                            "https://files.images.example/" + it.image_url
                        } else {
                            "https://images.example/" + it.image_url
                        }
                    }

                    // 保存图片URL列表
                    imageUrls = urls

                    // 设置RecyclerView
                    val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
                    // A new layout manager and adapter replace the old ones on every refresh, so
                    // the grid reflects only the latest list.
                    recyclerView.layoutManager = GridLayoutManager(context, 3)

                    // The handler maps the same models in the same order, so the tapped position
                    // points at the same image in the array handed to ImageViewerFragment.
                    recyclerView.adapter = HDImageAdapter(imageUrls) { position ->

                        val urls2 = models.map {
                            if (it.image_url!!.contains("ckb_hd_images2/")) {
                                "https://global.images.example/" + it.image_url
                            } else if (it.image_url!!.contains("ckb_hd_images/")) {
                                "https://files.images.example/" + it.image_url
                            } else {
                                "https://images.example/" + it.image_url
                            }
                        }.map { urls -> HDImageModel(urls) }
                            .toMutableList<HDImageModel>()


                        models.map {
                            println("sssa= " + if (it.image_url!!.contains("ckb_hd_images2/")) {
                                "https://global.images.example/" + it.image_url
                            } else if (it.image_url!!.contains("ckb_hd_images/")) {
                                "https://files.images.example/" + it.image_url
                            } else {
                                "https://images.example/" + it.image_url
                            })
                        }

                        PageOption.z(ImageViewerFragment::class.java).x(101)
                            .q("urls", urls2.toTypedArray())
                            .n("pos", position)
                            .j(this@GoodsHDImgFragment)
                    }
                } else {
                    // Uses the same multiply-by-1000 scaling as the upload check, applied to the
                    // expiry time held by HDImageManager.
                    Toast.makeText(
                        requireContext(),
                        if (PublicMethod.isExpired((HDImageManager.expireTime + "000").toLong())) {
                            if (LoginUtils.isClerk() == true) "图片容量已到期,请管理员续费容量~" else "图片容量已到期,请续费容量~"
                        } else {
                            "没有图片数据"
                        },
                        Toast.LENGTH_SHORT
                    ).show()
                }
            },

            onError = {
                Toast.makeText(
                    requireContext(),
                    it,
                    Toast.LENGTH_SHORT
                ).show()
            }
        )
    }

    /**
     * Called on every start, not only the first, so the request repeats each time the fragment
     * becomes visible again.
     */
    override fun onStart() {
        super.onStart()
        PublicMethod.wtRequestDBData(Z() as AppCompatActivity)
    }
}
