/*
 * Shows a clerk's login credential as a QR code and lets the manager reset it. The clerk arrives
 * as a parcelable argument; its name, ID and expiry are written into the layout, then a QR code is
 * built from its stored user_token off the main thread and shown through showQRCode on the main
 * thread. The reset button spins the reload icon, asks for confirmation and calls
 * viewModel.requestResetToken. The resetTokenResult observer rebuilds the QR code from the
 * returned token. initViews must fill clerk before the first QR code is built.
 */
package com.garranor.warehousetreasure.moreusermanagement

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.databinding.FragmentLoginCredentialsBinding
import com.garranor.warehousetreasure.utils.LoginUtils
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.xuexiang.xaop.annotation.IOThread
import com.xuexiang.xaop.annotation.MainThread
import com.xuexiang.xaop.enums.ThreadType
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xqrcode.XQRCode
import com.xuexiang.xui.utils.StatusBarUtils
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xui.widget.dialog.DialogLoader

@Page(name = "登录凭证")
class LoginCredentialsFragment : BaseFragment<FragmentLoginCredentialsBinding>() {

    var clerk: Clerk? = null
    /**
     * Created lazily on first access and scoped to this fragment, so the observer and the reset
     * call share one instance.
     */
    val viewModel by lazy { ViewModelProvider(this).get(ManagementViewModel::class.java) }
    @SuppressLint("SetTextI18n")
    override fun initViews() {
        StatusBarUtils.initStatusBarStyle(Z(), false, 0)
        //获取传递的参数
        arguments?.let{
            clerk = it.getParcelable("clerkModel")
            binding?.clerkName?.text = "店员: " + clerk?.user_name
            binding?.clerkId?.text = "ID: " + clerk?.clerk_id
            // expiration_time holds seconds as a string; appending "000" turns it into
            // milliseconds, e.g. "1700000000" becomes 1700000000000. If it is null, the comparison
            // with true fails and the else branch runs.
            if (clerk?.expiration_time?.let { PublicMethod.isExpired((it + "000").toLong()) } == true) {
                binding?.clerkTime?.text = "已到期: " + clerk?.expiration_time?.let { PublicMethod.transToString((it + "000").toLong()) }
            } else {
                binding?.clerkTime?.text = "到期时间: " + clerk?.expiration_time?.let { PublicMethod.transToString((it + "000").toLong()) }
            }
        }

        binding?.btnReload?.setOnClickListener {
            // 创建图片旋转动画
            val animator = ObjectAnimator.ofFloat(binding?.idReloadImg, "rotation", 0f, 90f, 180f, 270f, 360f,0f)
            animator.duration = 500 // 设置动画持续时间为500毫秒

            animator.start() // 开始动画
            // 确认重置对话框
            DialogLoader.getInstance().showConfirmDialog(context, "温馨提示", String.format("\n重置登录凭证将会导致之前登录该员工账号的设备被禁！\n\n每个账号5天内只能重置一次！", "")
                ,"确认重置" , { dialog, which ->
                    val shopId = LoginUtils.getUserDataString("manager_id") as String
                    // The request is sent only when clerk_id is non-null; its outcome comes back
                    // through resetTokenResult, not here.
                    clerk?.clerk_id?.let { it1 -> viewModel.requestResetToken(shopId, it1) }
                    dialog.dismiss()
                    }, "取消", { dialog, which ->
                    dialog.dismiss()
                    })
        }
        binding?.btnDownload?.setOnClickListener {
            XToastUtils.d("点击了下载！")
        }
        //重置结果，成功时重新生成二维码
        viewModel.resetTokenResult.observe(this) {
            // getOrNull gives null for a failed Result, so a failed request and a non-"0"
            // error_code show the same toast.
            val data = it.getOrNull()
            if (data != null) {
                if (data.error_code == "0") {
                    XToastUtils.d("重置成功~")
                    val bitmap = XQRCode.createQRCodeWithLogo(data.user_token,400, 400, null)
                    showQRCode(bitmap)
                } else {
                    XToastUtils.d("重置失败,5天内仅可重置一次!")
                }
            } else {
                XToastUtils.d("重置失败,5天内仅可重置一次!")
            }
        }
        // Runs after the arguments are read; without arguments clerk is null and a null token is
        // passed.
        createQRCodeWithLogo(null)
    }

    // 动态生成带Logo的二维码
    @IOThread(ThreadType.Single)
    private fun createQRCodeWithLogo(logo: Bitmap?) {
        val bitmap = XQRCode.createQRCodeWithLogo(clerk?.user_token, 400, 400, logo)
        showQRCode(bitmap)
    }

    @SuppressLint("ResourceAsColor")
    override fun initTitle(): TitleBar? {
        val titleBar = super.initTitle()
        titleBar?.setBackgroundColor(Color.TRANSPARENT)
        titleBar?.u(Color.BLACK)
        titleBar?.o {
            // Returns result code 200 with an empty Intent before popping this page.
            setFragmentResult(200, Intent())
            popToBack()
        }
        return titleBar
    }
    @MainThread
    private fun showQRCode(bitmap: Bitmap) {
        binding?.ckbQrCode?.setImageBitmap(bitmap)
    }

    @SuppressLint("ResourceAsColor")
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun viewBindingInflate(inflater: LayoutInflater, container: ViewGroup): FragmentLoginCredentialsBinding? {
        // attachToParent is false, so the caller attaches the view.
        return FragmentLoginCredentialsBinding.inflate(inflater, container, false)
    }
}
