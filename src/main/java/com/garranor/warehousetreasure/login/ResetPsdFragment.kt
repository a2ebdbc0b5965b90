/*
 * Runs a password-reset screen backed by an email verification code. initViews wires everything:
 * the email-code button checks the account and email format, then calls getVerifyCode, and the
 * confirm button checks four inputs, then calls resetPsd. Both calls go through one
 * RegisterViewModel, whose two LiveData results are observed here to hide the loading dialog and
 * show the server message, or an error dialog on failure. A successful reset leaves the page after
 * a short delay. A stored privacy-agreement flag is kept in step with the protocol checkbox and
 * asked for by a dialog while unset.
 */
package com.garranor.warehousetreasure.login

import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.base.BaseWebViewActivity
import com.garranor.warehousetreasure.databinding.FragmentResetPsdBinding
import com.garranor.warehousetreasure.utils.PrivacyUtils
import com.garranor.warehousetreasure.utils.SettingSPUtils
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xpage.enums.CoreAnim
import com.xuexiang.xui.utils.CountDownButtonHelper
import com.xuexiang.xui.utils.DrawableUtils
import com.xuexiang.xui.utils.ResUtils
import com.xuexiang.xui.utils.ViewUtils
import com.xuexiang.xui.utils.WidgetUtils
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xui.widget.dialog.DialogLoader
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog

@Page(name = "忘记密码", anim = CoreAnim.none)
open class ResetPsdFragment : BaseFragment<FragmentResetPsdBinding?>() {
    /**
     * Created in initViews, so getVerifyCode throws on the !! if a click reaches it before
     * initViews has run.
     */
    private var mCountDownHelper: CountDownButtonHelper? = null
    var mMiniLoadingDialog: MiniLoadingDialog? = null
    val REQUEST_CODE = 111
    val REQUEST_IMAGE = 112
    val REQUEST_CUSTOM_SCAN = 113
    /**
     * Scoped to this fragment and created on first access, so both requests and both observers
     * share one instance.
     */
    private val viewModel: RegisterViewModel by lazy {
        ViewModelProviders.of(this).get(RegisterViewModel::class.java)
    }

    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup
    ): FragmentResetPsdBinding {
        // Passing false leaves attaching the root to the caller; container only supplies layout
        // parameters.
        return FragmentResetPsdBinding.inflate(inflater, container, false)
    }

    /**
     * 获驗證碼
     *
     */
    private fun getVerifyCode(phoneNumber: String, email: String) {
        // The toast appears before the request is even sent, whatever the server later answers;
        // the real outcome arrives through the getEmailCodeData observer.
        XToastUtils.f("验证码已发送至邮箱~")
        mCountDownHelper!!.d()
        viewModel.getEmailCodeWithAuth(phoneNumber, email)
    }

    /**
     * 重设密码
     */
    private fun resetPsd(phoneNumber: String, password: String, email: String, verifyCode: String) {
        // Shown here and hidden by the resetPsdData observer once a result arrives.
        mMiniLoadingDialog?.show()
        viewModel.resetPsdWithAuth(phoneNumber, password, email, verifyCode)
    }

    fun getLayoutId() : Int{
        return R.layout.fragment_reset_psd;
    }

    override fun initTitle(): TitleBar? {
        val titleBar = super.initTitle()
        titleBar?.n(true)
        titleBar?.setBackgroundColor(0)
        // Every call on the bar is null-safe, so a null bar from super is returned unchanged.
        titleBar?.p(
            DrawableUtils.j(
                ResUtils.p(context, R.drawable.ic_navigation_back_black),
                -0xff4001
            )
        )
        titleBar?.o(View.OnClickListener { popToBack() })
        return titleBar
    }



    override fun initViews() {
        mCountDownHelper = CountDownButtonHelper(binding?.emailCodeButton, 300)
        // Stays null when there is no context; every later use is null-safe, so no dialog then
        // appears.
        mMiniLoadingDialog = context?.let { WidgetUtils.b(it) }
        mMiniLoadingDialog?.a("验证中...")
        //隐私协议相关
        val utils = SettingSPUtils.getInstance()
        val b = utils!!.isAgreePrivacy()
        // Only while agreement is unset; confirming the dialog stores true, so it is not shown on
        // later visits unless the checkbox is cleared again.
        if (!b) {
            PrivacyUtils.showPrivacyDialog(
                context
            ) { dialog, action ->
                dialog.dismiss()
                utils.setAgreePrivacy(true)
                ViewUtils.f(binding?.protocolCheckBox, true)
            }
        }
        // Each toggle writes straight to the stored flag, so unchecking revokes agreement
        // persistently, not just for this screen.
        binding?.protocolCheckBox!!.setOnCheckedChangeListener { buttonView, isChecked ->
            run {
                utils.setAgreePrivacy(isChecked)
                ViewUtils.g(binding?.loginButton, isChecked)
            }
        }
        // Sets the starting state from the stored flag, since the change listener only fires on
        // later toggles.
        ViewUtils.g(binding?.loginButton, utils.isAgreePrivacy())
        ViewUtils.f(binding?.protocolCheckBox, utils.isAgreePrivacy())



        binding?.loginButton?.setOnClickListener(
            View.OnClickListener {
                run {
                    // Any empty field stops here, e.g. a blank email toasts and returns without a
                    // request.
                    if (
                        binding!!.phoneInput.getEditValue().length <= 0 ||
                        binding!!.verifyCodeInput.getEditValue().length <= 0 ||
                        binding!!.emailInput.getEditValue().length <= 0 ||
                        binding!!.protectInput.getEditValue().length <= 0
                    ) {
                        XToastUtils.d("请正确输入账号信息!")
                        return@OnClickListener
                    }
                    // "12345" (5 characters) is rejected, "123456" passes.
                    if (binding!!.verifyCodeInput.getEditValue().toString().length < 6) {
                        XToastUtils.d("密码至少6位!")
                        return@OnClickListener
                    }
                    resetPsd(
                        binding!!.phoneInput.getEditValue(),
                        binding!!.verifyCodeInput.getEditValue(),
                        binding!!.emailInput.getEditValue(),
                        binding!!.protectInput.getEditValue()
                    )
                }
            }
        )
        //获取邮箱验证码
        binding?.emailCodeButton?.setOnClickListener(
            View.OnClickListener {
                run {
                    // Only the account's emptiness and the email's format are checked before
                    // requesting a code.
                    if (binding!!.phoneInput.getEditValue().length == 0) {
                        XToastUtils.d("请输入账号!")
                        return@OnClickListener
                    }
                    if (!PublicMethod.isValidEmail(binding!!.emailInput.getEditValue())) {
                        XToastUtils.d("邮箱格式不正确!")
                        return@OnClickListener
                    }
                    getVerifyCode(binding!!.phoneInput.getEditValue(), binding!!.emailInput.getEditValue())
                }
            }
        )
        // Both protocol links open BaseWebViewActivity with a title and URL extra; with no context
        // nothing starts.
        binding?.userProtocolText?.setOnClickListener(View.OnClickListener {
            val intent =
                Intent(context, BaseWebViewActivity::class.java)
            intent.putExtra("title", "用户协议")
            intent.putExtra("url", "https://app.example/html/privacy_new.html")
            context?.startActivity(intent)
        })
        binding?.privacyProtocolText?.setOnClickListener(View.OnClickListener {
            val intent =
                Intent(context, BaseWebViewActivity::class.java)
            intent.putExtra("title", "隐私政策")
            intent.putExtra("url", "https://app.example/html/privacy_person.html")
            context?.startActivity(intent)
        })
        // Bound to the fragment's lifecycle, so results are delivered only while it is active.
        // getOrNull is null when the Result is a failure, which sends control to the error dialog.
        viewModel.getEmailCodeData.observe(this, Observer { result ->
            mMiniLoadingDialog?.hide()
            val user = result.getOrNull() as RegisterModel?
            if (user != null) {
                if (user.error_code == "0") {
                    XToastUtils.d(user.error_msg)
                } else {
                    XToastUtils.d(user.error_msg)
                }
            } else {
                val exceptionOrNull: Throwable? = result.exceptionOrNull()
                // A failure without a message still opens the dialog, with empty text.
                var strMsg = exceptionOrNull?.message ?: ""
                DialogLoader.d().c(
                    context, "温馨提示", strMsg, "知道了",
                    DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() },
                    "", DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
            }
        }
        )
        viewModel.resetPsdData.observe(this, Observer { result ->
            mMiniLoadingDialog?.hide()
            val user = result.getOrNull() as RegisterModel?
            if (user != null) {
                if (user.error_code == "0") {
                    XToastUtils.d(user.error_msg)
                    // The 1000 ms delay on the main thread lets the success toast be seen before
                    // the page is popped.
                    Handler(Looper.getMainLooper()).postDelayed(Runnable {popToBack()},1000)
                } else {
                    XToastUtils.d(user.error_msg)
                }
            } else {
                val exceptionOrNull: Throwable? = result.exceptionOrNull()
                var strMsg = exceptionOrNull?.message ?: ""
                DialogLoader.d().c(
                    context, "温馨提示", strMsg, "知道了",
                    DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() },
                    "", DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
            }
        }
        )
    }


    /**
     * Only delegates to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()

    }

}
