/*
 * Runs the login screen. Tapping login validates the verify code and runs a device check first.
 * The checkDevice observer then either logs in at once or asks the user to confirm before calling
 * loginWithAuth. A scanned code from the title bar action returns through onActivityResult and
 * handleScanResult and becomes a clerk login, whose answer arrives in clerkData. The loading
 * dialog is shared by every request: it is shown before each call and hidden by the matching
 * observer. The accounts already bound to the device are fetched at view setup and decide whether
 * registration may open.
 */
package com.garranor.warehousetreasure.login

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.base.BaseWebViewActivity
import com.garranor.warehousetreasure.custom.CustomCaptureActivity
import com.garranor.warehousetreasure.databinding.FragmentLoginBinding
import com.garranor.warehousetreasure.main.MainActivity
import com.garranor.warehousetreasure.utils.LoginUtils
import com.garranor.warehousetreasure.utils.PrivacyUtils
import com.garranor.warehousetreasure.utils.SettingSPUtils
import com.tencent.mmkv.MMKV
import com.xuexiang.xaop.annotation.SingleClick
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xpage.core.PageOption
import com.xuexiang.xpage.enums.CoreAnim
import com.xuexiang.xqrcode.XQRCode
import com.xuexiang.xqrcode.util.QRCodeAnalyzeUtils
import com.xuexiang.xui.utils.DrawableUtils
import com.xuexiang.xui.utils.ResUtils
import com.xuexiang.xui.utils.ViewUtils
import com.xuexiang.xui.utils.WidgetUtils
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xui.widget.dialog.DialogLoader
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog
import com.xuexiang.xutil.XUtil
import com.xuexiang.xutil.app.PathUtils

@Page(name = "登录", anim = CoreAnim.none)
class LoginFragment : BaseFragment<FragmentLoginBinding?>() {

    /**
     * Created in initViews, shown before each request, hidden or dismissed by the observers and
     * released in onDestroyView. Setting it to null there makes every later ?. call on it do
     * nothing.
     */
    var mMiniLoadingDialog: MiniLoadingDialog? = null
    /**
     * Passed when the title bar action starts the scanner and matched again in onActivityResult to
     * route the answer to handleScanResult.
     */
    val REQUEST_CODE = 111
    /**
     * Matched in onActivityResult, where the returned intent's data URI goes to
     * getAnalyzeQRCodeResult.
     */
    val REQUEST_IMAGE = 112
    val REQUEST_CUSTOM_SCAN = 113
    /**
     * Holds the accounts bound to this device, one per line, as filled by the registerViewModel
     * observer. A non-empty value blocks registration and is shown in the notice dialog.
     */
    var accountStr = ""

    /**
     * Created lazily on first access and scoped to this fragment. It carries the device check, the
     * phone login and the clerk login results.
     */
    private val viewModel: LoginViewModel by lazy {
        ViewModelProvider(this)[LoginViewModel::class.java]
    }

    /**
     * Also scoped to this fragment and used only to fetch the accounts already registered on this
     * device.
     */
    private val registerViewModel: RegisterViewModel by lazy {
        ViewModelProviders.of(this).get(RegisterViewModel::class.java)
    }

    /**
     * Passing false means the container only supplies layout params, and the caller adds the view
     * itself.
     */
    override fun viewBindingInflate(inflater: LayoutInflater, container: ViewGroup): FragmentLoginBinding {
        return FragmentLoginBinding.inflate(inflater, container, false)
    }

    fun getLayoutId(): Int {
        return R.layout.fragment_login
    }

    /**
     * Builds on the base title bar. If super returns null, no action or listener is added.
     */
    override fun initTitle(): TitleBar? {
        return super.initTitle()?.apply {
            n(true)
            setBackgroundColor(0)
            p(DrawableUtils.j(ResUtils.p(this@LoginFragment.context, R.drawable.ic_navigation_back_black), -16728065))
            // The scan icon opens the custom capture screen for a result under REQUEST_CODE. Its
            // answer comes back through onActivityResult.
            addAction(object : TitleBar.ImageAction(R.drawable.icon_main_saomiao) {
                @SingleClick
                override fun performAction(view: View) {
                    CustomCaptureActivity.startCaptureForResult(
                        this@LoginFragment,
                        REQUEST_CODE,
                        R.style.XQRCodeTheme_Custom
                    )
                }
            })
            setLeftClickListener {
                XUtil.a()
            }
        }
    }

    /**
     * Wires the privacy gate, all click handlers and four observers. The observers are bound to
     * viewLifecycleOwner, so they stop when the view is destroyed.
     */
    override fun initViews() {
        //阻止点击事件
        mMiniLoadingDialog = context?.let { WidgetUtils.b(it) }
        mMiniLoadingDialog?.a("验证中...")

        val instance = SettingSPUtils.getInstance()
        //第一次进入
        val agreePrivacy = instance?.isAgreePrivacy()
        // On the first run the flag is false, so the privacy dialog appears. Confirming it stores
        // the agreement and ticks the checkbox. The !! throws if the instance or the flag is null.
        if (!agreePrivacy!!) {
            PrivacyUtils.showPrivacyDialog(context) { dialog, which ->
                dialog.dismiss()
                instance.setAgreePrivacy(true)
                ViewUtils.f(binding?.cbProtocol, true)
            }
        }

        // The checkbox both stores the agreement and enables the login button, so unticking it
        // disables login and clears the stored flag.
        binding!!.cbProtocol.setOnCheckedChangeListener { buttonView, isChecked ->
            instance.setAgreePrivacy(isChecked)
            ViewUtils.g(binding?.btnLogin, isChecked)
        }


        // Starts from the stored flag, so a returning user who agreed sees a ticked box and an
        // enabled button.
        ViewUtils.g(binding?.btnLogin, instance.isAgreePrivacy())
        ViewUtils.f(binding?.cbProtocol, instance.isAgreePrivacy())

        //登录
        binding?.btnLogin?.setOnClickListener(View.OnClickListener {
            // Only the verify code field is validated here; the phone number is passed on as
            // entered.
            if (!binding!!.etVerifyCode.validate()) {
                return@OnClickListener
            }
            loginByVerifyCode(binding!!.etPhoneNumber.editValue, binding!!.etVerifyCode.editValue)

        })

        //注册
        binding?.tvRegister?.setOnClickListener(View.OnClickListener {
            // Registration opens only while accountStr is empty. It stays empty until the
            // device-account response arrives, so a tap before then opens the register page.
            if (accountStr.length > 0) {
                val msg: String = "当前设备已经注册过账号\n\n$accountStr\n\n请直接登录，不允许一个设备注册多个账号。如有疑问，请前往联系客服。"
                DialogLoader.d().c(context, "温馨提示", String.format(msg, ""), "知道了", { dialog, _ ->
                    run {
                        dialog.dismiss()
                    }
                }, "", { dialog, _ ->
                    run {
                        dialog.dismiss()
                    }
                })

            } else {
                PageOption.z(RegisterFragment::class.java)
                    .x(100)
                    .j(this)
            }
        })

        //忘记密码
        binding?.tvForgetPassword?.setOnClickListener(View.OnClickListener {
            PageOption.z(ResetPsdFragment::class.java)
                .x(101)
                .j(this)
        })

        //用户协议
        binding?.tvUserProtocol?.setOnClickListener {
            // The agreement and privacy links both open the shared web view activity and differ
            // only in their title and url extras.
            val mIntent = Intent(context, BaseWebViewActivity::class.java)
            mIntent.putExtra("title","用户协议")
            mIntent.putExtra("url","https://app.example/html/privacy_new.html")
            // The activity starts only while the fragment has a context.
            context?.run { startActivity(mIntent) }
        }

        //隐私政策
        binding?.tvPrivacyProtocol?.setOnClickListener {
            val mIntent = Intent(context, BaseWebViewActivity::class.java)
            mIntent.putExtra("title","隐私政策")
            mIntent.putExtra("url","https://app.example/html/privacy_person.html")
            context?.run { startActivity(mIntent) }
        }

        // 登录返回数据
        viewModel.userData.observe(viewLifecycleOwner) { result ->
            mMiniLoadingDialog?.hide()
            // A non-null user is the success path; otherwise the error message is shown in a
            // dialog.
            val newResult: User? = result.getOrNull()
            if (newResult != null) {
                // The user is saved before the token login, so it stays stored even when
                // loginWithToken returns false. In that case nothing else happens and the screen
                // stays open.
                LoginUtils.saveUser(newResult)
                val success = LoginUtils.loginWithToken(newResult.user_token)
                if (success) {
                    // Pops this page, then starts MainActivity with both transition animations set
                    // to 0. The cast throws if context is null at this point.
                    popToBack()
                    // 跳转到主界面
                    val intent = Intent(context, MainActivity::class.java)
                    context?.startActivity(intent)
                    (context as Activity).overridePendingTransition(0, 0)
                }
            } else {
                val exception: Throwable? = result.exceptionOrNull()
                val msg = exception?.message ?: ""
                var content: String = msg
                // A DNS lookup failure becomes a no-network hint. Any other message is shown as it
                // is, and it is empty when the exception had no message.
                if (msg.contains("No address associated with hostname")) {
                    content = "没有网络连接,请检查网络配置!"
                }
                // Both buttons only dismiss the dialog; the second one has an empty label.
                DialogLoader.d().c(context, "温馨提示", content, "知道了", { dialog, _ ->
                    run {
                        dialog.dismiss()
                    }
                }, "", { dialog, _ ->
                    run {
                        dialog.dismiss()
                    }
                })
            }
        }

        // 服务人员登录返回数据
        viewModel.clerkData.observe(viewLifecycleOwner) { result ->
            mMiniLoadingDialog?.hide()
            val newResult: User? = result.getOrNull()
            if (newResult != null) {
                // Mirrors the userData path but saves through saveClerkUser. It also stores
                // parameter1 in the default MMKV instance under CurrentServiceType, but only when
                // parameter1 is non-empty, so a blank value leaves any earlier stored value in
                // place.
                LoginUtils.saveClerkUser(newResult)
                val token = newResult.user_token
                val parameter1 = newResult.parameter1
                if (!parameter1.isNullOrEmpty()) {
                    //获取1的值
                    MMKV.g().putString("CurrentServiceType",newResult.parameter1)
                }
                val success = LoginUtils.loginWithToken(token)
                if (success) {
                    popToBack()
                    // 跳转到主界面
                    val intent = Intent(context, MainActivity::class.java)
                    context?.startActivity(intent)
                    (context as Activity).overridePendingTransition(0, 0)
                }
            } else {
                val exception: Throwable? = result.exceptionOrNull()
                val msg = exception?.message ?: ""
                var content: String = msg
                if (msg.contains("No address associated with hostname")) {
                    content = "没有网络连接,请检查网络配置!"
                }
                DialogLoader.d().c(context, "温馨提示", content, "知道了", { dialog, _ ->
                    run {
                        dialog.dismiss()
                    }
                }, "", { dialog, _ ->
                    run {
                        dialog.dismiss()
                    }
                })
            }
        }

        // 检测设备是否解绑返回数据
        viewModel.checkDevice.observe(viewLifecycleOwner) { result ->
            mMiniLoadingDialog?.dismiss()
            val newResult: ErrorModel? = result.getOrNull()
            if (newResult != null) {
                // Code "0" goes straight to loginWithAuth, and "1" asks for confirmation first.
                // Any other code does nothing, leaving the user on the screen with no message.
                if (newResult.error_code == "0") {
                    // 设备未绑定过或者有授权的设备登录，可以正常登录
                    mMiniLoadingDialog?.a("登录中...")
                    mMiniLoadingDialog?.show()

                    // The fields are read again at this moment, so edits made during the check are
                    // what get sent.
                    viewModel.loginWithAuth(binding!!.etPhoneNumber.editValue, binding!!.etVerifyCode.editValue)
                } else if (newResult.error_code == "1") {
                    // 设备已绑定过并且未授权
                    val msg: String = "\n系统监测到当前设备不是管理员账号绑定的设备，继续切换登录会导致其它登录该账号的设备被禁！\n\n每个账号5天内只能切换登录一次！"
                    // Continuing shows the loading dialog again and makes the same loginWithAuth
                    // call. Cancelling only closes the dialog and sends no request.
                    DialogLoader.d().c(context, "温馨提示", String.format(msg, ""), "继续登录", { dialog, _ ->
                        run {
                            dialog.dismiss()
                            mMiniLoadingDialog?.a("登录中...")
                            mMiniLoadingDialog?.show()
                            viewModel.loginWithAuth(binding!!.etPhoneNumber.editValue, binding!!.etVerifyCode.editValue)
                        }
                    }, "取消", { dialog, _ ->
                        run {
                            dialog.dismiss()
                        }
                    })
                }
            } else {
                val exception: Throwable? = result.exceptionOrNull()
                val msg = exception?.message ?: ""
                val content = if (msg.contains("No address associated with hostname")) "没有网络连接,请检查网络配置!" else msg
                // Failures from the device check show as a toast rather than a dialog, with the
                // same no-network mapping.
                Toast.makeText(this.Z(), content, Toast.LENGTH_SHORT).show()
            }
        }

        // Fetches the accounts bound to this device while the view is being set up, so accountStr
        // can be filled before the user taps register.
        registerViewModel.getRegisterDeviceWithAuth()
        registerViewModel.getRegisterDeviceData.observe(viewLifecycleOwner) { result ->
            mMiniLoadingDialog?.hide()
            // On failure accountStr keeps whatever value it already had.
            val newResult: RegisterDeviceModel? = result.getOrNull()
            if (newResult != null) {
                // Joins every account bound to this device with newlines, e.g. ["a", "b"] gives
                // "a\nb". Each emission rebuilds accountStr from scratch.
                accountStr = ""
                if (newResult.data.isNotEmpty()) {
                    newResult.data.forEach {
                        if (accountStr.isEmpty()) {
                            accountStr = it
                        } else {
                            accountStr = "$accountStr\n$it"
                        }
                    }
                }
            }
        }
    }

    /**
     * Routes results by request code. Scan results need RESULT_OK, while image results only need
     * non-null data, whatever the result code. print writes to standard output.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        print("处理二维码扫描结果")
        if (requestCode == REQUEST_CODE) {
            //处理扫描结果
            if (resultCode == Activity.RESULT_OK) {
                handleScanResult(data)
            }
        } else if (requestCode == REQUEST_IMAGE) {
            if (data != null) {
                val uri = data.data
                getAnalyzeQRCodeResult(uri)
            }

        }
    }

    /**
     * Dismisses and drops the dialog before the view goes away, so it does not outlive the window.
     */
    override fun onDestroyView() {
        mMiniLoadingDialog?.dismiss()
        this.mMiniLoadingDialog = null
        super.onDestroyView()
    }

    /**
     * Only writes a marker after the base reset.
     */
    override fun onFragmentDataReset(data: Bundle?) {
        super.onFragmentDataReset(data)
        print("处理二维码扫描结果1")
    }

    /**
     * 获取验证码
     *
     * @param phoneNumber 手机号码
     */
    private fun getVerifyCode(phoneNumber: String) {
        // Shows a fixed toast and sends no request.
        XToastUtils.f("只是演示，验证码请随便输")
    }

    /**
     * 验证码登录
     *
     * @param phoneNumber 手机号码
     * @param verifyCode  验证码
     */
    private fun loginByVerifyCode(phoneNumber: String, verifyCode: String) {
        // This is only the first step: it shows the dialog and starts the device check. The actual
        // login follows in the checkDevice observer.
        mMiniLoadingDialog?.show()
        viewModel.checkDeviceWithAuth(phoneNumber, verifyCode)
    }

    /**
     * 处理扫描结果
     *
     * @param data
     */
    private fun handleScanResult(data: Intent?) {
        if (data != null) {
            val bundle = data.extras
            if (bundle == null) {
                return
            }
            // A result_type of 1 carries the decoded text in result_data, and 2 shows a failure
            // toast. Other values are ignored.
            if (bundle.getInt("result_type") == 1) {
                val result = bundle.getString("result_data")
                mMiniLoadingDialog?.show()
                // The scanned text is sent as the clerk credential with the fixed second argument
                // "binding". The answer arrives in the clerkData observer.
                viewModel.clerkLoginWithAuth(result.toString(), "binding")
            } else if (bundle.getInt("result_type") == 2) {
                XToastUtils.e("解析二维码失败", 1)
            }
        }
    }

    /**
     * 解析二维码图片
     */
    private fun getAnalyzeQRCodeResult(uri: Uri?) {
        // Resolves the URI to a file path and decodes it. Both success and failure only show a
        // toast, and no login is started.
        val path = PathUtils.g(context, uri)
        XQRCode.a(path, object : QRCodeAnalyzeUtils.AnalyzeCallback {
            override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
                XToastUtils.e("解析结果:$result", 1)
            }

            override fun onAnalyzeFailed() {
                XToastUtils.e("解析二维码失败", 1)
            }
        })
    }

}
