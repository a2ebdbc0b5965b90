/*
 * Builds a labelled input row by inflating a fixed layout into this LinearLayout. It configures
 * the row's left title, middle view, editor hint, numeric input, regex validator, focusability and
 * tag from XML attributes. A single OnTFEditListener receives every text-watcher callback and
 * focus change from the editor. After each text change it also gets a second callback 800 ms later
 * through the shared sendMessage runnable. The listener can be assigned at any time, and events
 * that arrive while it is null are dropped.
 */
package com.garranor.warehousetreasure.custom

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.garranor.warehousetreasure.R
import com.xuexiang.xui.widget.edittext.materialedittext.MaterialEditText
import com.xuexiang.xui.widget.edittext.materialedittext.validation.RegexpValidator

@SuppressLint("CustomViewStyleable")
class CustomStorageTextField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyle: Int = 0,
) :
    LinearLayout(context, attrs, defStyle) {

    private val textColor: Int
    private val middleHidden: Boolean
    private val leftTitle: String?
    private val hint: String?
    private val numeric: Boolean
    private val validationRegex: String?
    private val validationMessage: String?
    private val focusable: Boolean
    private val tag: Int

    lateinit var tvLeft: TextView
    private lateinit var middleView: View
    lateinit var tvRight: MaterialEditText

    /**
     * The same field is set by setCustomTFListener. While it is null, each callback below does
     * nothing.
     */
    var clicklistener: OnTFEditListener? = null

    init {
        // Attributes are read by position in the MyTitle styleable array, so each index must match
        // the declared attribute order. The array is recycled only after all reads are done.
        val a = context.obtainStyledAttributes(attrs, R.styleable.MyTitle)
        textColor = a.getColor(8, Color.BLACK)
        middleHidden = a.getBoolean(1, false)
        leftTitle = a.getString(2)
        hint = a.getString(6)
        numeric = a.getBoolean(3, false)
        validationRegex = a.getString(5)
        validationMessage = a.getString(4)
        focusable = a.getBoolean(0, true)
        tag = a.getInteger(7, 0)
        a.recycle()

        // Inflation attaches the layout's children to this view, so the findViewById calls below
        // must come after it.
        LayoutInflater.from(context).inflate(R.layout.custom_storage_text_field, this)

        tvLeft = findViewById(R.id.left_title_view)
        middleView = findViewById(R.id.middle_view)
        tvRight = findViewById(R.id.right_text_view)

        tvLeft.text = leftTitle
        if (middleHidden) middleView.visibility = View.GONE
        else middleView.visibility = View.VISIBLE
        tvRight.hint = hint
        if (numeric) {
            // Allows digits and a decimal point.
            tvRight.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        tvRight.tag = tag
        // A validator is added only when the regex and the message are both set. If either is
        // missing, no validation is attached.
        if (validationRegex != null && validationMessage != null) {
            tvRight.addValidator(RegexpValidator(validationMessage, validationRegex))
        }
        tvRight.isFocusable = focusable

        tvRight.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                Log.d("ckb_string", s.toString())
                clicklistener?.afterTextChanged2(tvRight, s.toString())
                // The View's handler is null until the view is attached to a window, and in that
                // case nothing is posted. Every post uses the same sendMessage object, and bind
                // overwrites its text on each call. For example, typing "a" and then "ab" within
                // 800 ms posts it twice, and both runs report "ab".
                handler?.postDelayed(sendMessage.bind(tvRight, s.toString()), 800)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                Log.d("ckb_string", s.toString())
                clicklistener?.beforeTextChanged2(tvRight, s.toString())
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.d("ckb_string", s.toString())
                clicklistener?.onTextChanged2(tvRight, s.toString())
            }
        })

        tvRight.onFocusChangeListener =
            OnFocusChangeListener { v, hasFocus -> handleFocusChange(v, hasFocus) }
    }

    /**
     * Reports the current editor text, not v, so the listener always receives tvRight.
     */
    private fun handleFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            // 获取焦点
            clicklistener?.onFocusGained(tvRight, tvRight.text.toString())
        } else {
            // 失去焦点
            clicklistener?.onFocusLost(tvRight, tvRight.text.toString())
        }
    }

    private val noOpAction: Runnable = Runnable {
        // 空操作
        doNothing()
    }

    /**
     * One mutable instance is reused for every delayed post. Its fields are set only through bind,
     * and run must not execute before the first bind.
     */
    var sendMessage: MyRunnable = object : MyRunnable {
        lateinit var message: String
        lateinit var tv: MaterialEditText
        override fun bind(textView: MaterialEditText, message: String): MyRunnable {
            this.message = message
            this.tv = textView
            return this
        }

        override fun run() {
            clicklistener?.onDelayedTextChanged(tv, message)
        }
    }

    /**
     * bind returns the same object, so binding and posting fit in one expression.
     */
    interface MyRunnable : Runnable {
        fun bind(textView: MaterialEditText, message: String): MyRunnable
    }

    private fun doNothing() {
    }

    /**
     * Every implementer must provide all six callbacks. Each receives the editor and its text as a
     * String.
     */
    interface OnTFEditListener {
        fun onDelayedTextChanged(textView: MaterialEditText, string: String)
        fun onFocusGained(textView: MaterialEditText, string: String)
        fun onFocusLost(textView: MaterialEditText, string: String)
        fun afterTextChanged2(textView: MaterialEditText, string: String)
        fun beforeTextChanged2(textView: MaterialEditText, string: String)
        fun onTextChanged2(textView: MaterialEditText, string: String)
    }

    fun setCustomTFListener(listener: OnTFEditListener) {
        this.clicklistener = listener
    }
}
