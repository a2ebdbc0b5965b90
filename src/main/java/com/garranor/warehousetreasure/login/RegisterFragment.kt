/*
 * Runs the registration screen. On load it links the agreement check box to a stored privacy flag,
 * and that flag also controls the submit button. On submit it checks the four inputs in order,
 * then asks RegisterViewModel to register. When registration succeeds, the returned token is saved
 * in the userData preferences and handed to LoginViewModel. The user-info result is observed in
 * turn to save the user, log in with the token, clear the form and open MainActivity. Failures at
 * either step show a dialog with the error message. All observers are attached in initViews, so
 * results are handled only after it has run.
 */
package com.garranor.warehousetreasure.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.base.BaseWebViewActivity
import com.garranor.warehousetreasure.databinding.FragmentRegisterBinding
import com.garranor.warehousetreasure.main.MainActivity
import com.garranor.warehousetreasure.utils.LoginUtils
import com.garranor.warehousetreasure.utils.PrivacyUtils
import com.garranor.warehousetreasure.utils.SettingSPUtils
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xpage.enums.CoreAnim
import com.xuexiang.xui.utils.DrawableUtils
import com.xuexiang.xui.utils.ResUtils
import com.xuexiang.xui.utils.ViewUtils
import com.xuexiang.xui.utils.WidgetUtils
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xui.widget.dialog.DialogLoader
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog

/**
 * Registers this fragment as an XPage page titled for registration, with no transition animation.
 */
@Page(name = "注册", anim = CoreAnim.none)
class RegisterFragment : BaseFragment<FragmentRegisterBinding>() {
    val REQUEST_CODE = 111
    val REQUEST_IMAGE = 112
    val REQUEST_CUSTOM_SCAN = 113
    var mMiniLoadingDialog: MiniLoadingDialog? = null

    /**
     * Both view models are scoped to this fragment and are created on first use, which happens
     * when initViews attaches its observers.
     */
    private val viewModel: RegisterViewModel by lazy {
        ViewModelProviders.of(this).get(RegisterViewModel::class.java)
    }
    private val loginViewModel by lazy { ViewModelProvider(this).get(LoginViewModel::class.java) }
    fun getLayoutId(): Int = R.layout.fragment_register

    private fun getVerifyCode(phoneNumber: String) {
        XToastUtils.f("只是演示，验证码请随便输")
    }

    /**
     * Extends the base title bar with a transparent background and a back action that calls
     * popToBack.
     */
    override fun initTitle(): TitleBar? {
        val titleBar = super.initTitle()
        titleBar?.n(true)
        titleBar?.setBackgroundColor(Color.TRANSPARENT)
        titleBar?.p(
            DrawableUtils.j(
                ResUtils.p(
                    context,
                    R.drawable.ic_navigation_back_black
                ), -0xff4001
            )
        )
        titleBar?.o {
            popToBack()
        }
        return titleBar;
    }

    override fun initViews() {
        // The loading dialog is created only when a context is attached. Every later use goes
        // through a safe call, so a null dialog just skips show and hide.
        mMiniLoadingDialog = context?.let { WidgetUtils.b(it) }
        mMiniLoadingDialog?.a("验证中...")

        val settingSPUtils = SettingSPUtils.getInstance()!!

        // 未同意隐私政策时先弹出隐私政策对话框
        if (!settingSPUtils.isAgreePrivacy()) {
            PrivacyUtils.showPrivacyDialog(context) { dialog, which ->
                dialog.dismiss()
                // Agreeing in the dialog stores the flag as true before the check box is updated.
                settingSPUtils.setAgreePrivacy(true)
                ViewUtils.f(binding?.protocolCheckBox, true)
            }
        }

        // Each change of the check box rewrites the stored agreement flag, so unticking it
        // withdraws the stored agreement as well.
        binding?.protocolCheckBox!!.setOnCheckedChangeListener { buttonView, isChecked ->
            settingSPUtils.setAgreePrivacy(isChecked)
            ViewUtils.g(binding?.loginButton, isChecked)
        }
        // The stored flag is applied to the button and the check box once at start, because the
        // listener above reacts only to later changes.
        ViewUtils.g(binding?.loginButton, settingSPUtils.isAgreePrivacy())
        ViewUtils.f(binding?.protocolCheckBox, settingSPUtils.isAgreePrivacy())

        binding?.loginButton?.setOnClickListener {
            // Checks stop at the first failure, in this order: any empty field, then a phone
            // length other than exactly 11 (10 or 12 characters fail), then the password length,
            // then the email format. A request is sent only when all of them pass.
            if (binding?.phoneInput!!.editValue.isEmpty() ||
                binding?.verifyCodeInput!!.editValue.isEmpty() ||
                binding?.emailInput!!.editValue.isEmpty() ||
                binding?.protectInput!!.editValue.isEmpty()
            ) {
                XToastUtils.d("请完善账号信息!")
            } else {
                if (binding?.phoneInput!!.editValue.length != 11) {
                    XToastUtils.d("账号为手机号或11位数字!")
                } else {
                    // The verifyCodeInput field holds the password, so it needs at least 6
                    // characters.
                    if (binding?.verifyCodeInput!!.editValue.length < 6) {
                        XToastUtils.d("密码至少6位!")
                    } else if (!PublicMethod.isValidEmail(binding?.emailInput!!.editValue)) {
                        XToastUtils.d("邮箱格式不正确!")
                    } else {
                        // 注册账号
                        val userId = binding?.phoneInput!!.editValue
                        val password = binding?.verifyCodeInput!!.editValue
                        val email = binding?.emailInput!!.editValue
                        val phone = binding?.protectInput!!.editValue
                        registerAccount(userId, password, email, phone)
                    }
                }
            }
        }
        binding?.userProtocolText?.setOnClickListener {
            // Both agreement links open the same web view activity and differ only in the title
            // and url extras they pass.
            val intent = Intent(context, BaseWebViewActivity::class.java)
            intent.putExtra("title", "用户协议")
            intent.putExtra("url", "https://privacy.example/html/privacy_new.html")
            context?.startActivity(intent)
        }
        binding?.privacyProtocolText?.setOnClickListener {
            val intent = Intent(context, BaseWebViewActivity::class.java)
            intent.putExtra("title", "隐私政策")
            intent.putExtra("url", "https://privacy.example/html/privacy_person.html")
            context?.startActivity(intent)
        }

        // A null from getOrNull means the request itself failed, so the exception message, or an
        // empty string, is shown in a dialog. An error_code of "0" marks success; any other code
        // shows the returned error_msg as a toast.
        viewModel.registerData.observe(this) { result ->
            mMiniLoadingDialog?.hide()
            val registerData = result.getOrNull()
            if (registerData != null) {
                if (registerData.error_code == "0") {
                    XToastUtils.d("注册成功,正在登录...")
                    val user_token = registerData.user_token
                    // The token is saved with apply, which writes in the background. The same
                    // token is passed straight to getUserInfoWithAuth instead of being read back.
                    context?.getSharedPreferences("userData", Context.MODE_PRIVATE)?.edit()
                        ?.putString("user_token", user_token)
                        ?.apply()
                    loginViewModel.getUserInfoWithAuth(user_token)
                } else {
                    XToastUtils.d(registerData.error_msg)
                }
            } else {
                val e = result.exceptionOrNull()
                DialogLoader.d().c(
                    context,
                    "温馨提示",
                    e?.message ?: "",
                    "知道了",
                    { dialog, _ -> dialog.dismiss() },
                    "",
                    { dialog, _ -> dialog.dismiss() })
            }
        }

        viewModel.getEmailCodeData.observe(this) { result ->
            mMiniLoadingDialog?.hide()
            result.getOrNull() ?: result.exceptionOrNull().let { e ->
                DialogLoader.d().c(
                    context,
                    "温馨提示",
                    e?.message ?: "",
                    "知道了",
                    { dialog, _ -> dialog.dismiss() },
                    "",
                    { dialog, _ -> dialog.dismiss() })
            }
        }

        // Runs once getUserInfoWithAuth answers. The form is cleared and MainActivity started only
        // when loginWithToken returns true; a false result leaves the page as it is, with no
        // message.
        loginViewModel.userInfo.observe(this) { result ->
            result.getOrNull()?.let { user ->
                LoginUtils.saveUser(user)
                if (LoginUtils.loginWithToken(user.user_token)) {
                    binding?.phoneInput!!.setText("")
                    binding?.verifyCodeInput!!.setText("")
                    binding?.emailInput!!.setText("")
                    binding?.protectInput!!.setText("")
                    // 跳转到主界面
                    val intent = Intent(activity, MainActivity::class.java)
                    activity?.startActivity(intent)
                    (activity as Activity).overridePendingTransition(0, 0)
                }
            } ?: result.exceptionOrNull().let { e ->
                var errorMsg = e?.message ?: ""
                // Two known error texts are matched by substring and replaced with friendlier
                // messages: one for a missing network, one for the admin account being used on
                // another device. Any other message is shown as received.
                if (errorMsg.contains("No address associated with hostname")) {
                    errorMsg = "没有网络连接,请检查网络配置!"
                } else if (errorMsg.contains("no access token")) {
                    errorMsg = "管理员账号已在其它设备登录！你已被禁止使用，5天内可切换设备登录一次。"
                }
                DialogLoader.d().c(
                    context,
                    "温馨提示",
                    errorMsg,
                    "知道了",
                    { dialog, _ -> dialog.dismiss() },
                    "",
                    { dialog, _ -> dialog.dismiss() })
            }
        }
    }

    /**
     * Shows the loading dialog before the request. The registerData observer hides it whether the
     * result succeeds or fails.
     */
    private fun registerAccount(phoneNumber: String, password: String, email: String, verifyCode: String) {
        mMiniLoadingDialog?.show()
        viewModel.registerWithAuth(phoneNumber, password, email, verifyCode)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup,
    ): FragmentRegisterBinding {
        // Passing false for attachToParent leaves attaching the inflated view to the fragment
        // machinery.
        return FragmentRegisterBinding.inflate(inflater, container, false)
    }
}
