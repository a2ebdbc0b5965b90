// Stand-in for XUI's MaterialEditText (library not served): an EditText with regex validators.
package com.xuexiang.xui.widget.edittext.materialedittext;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.xuexiang.xui.widget.edittext.materialedittext.validation.RegexpValidator;

import java.util.ArrayList;
import java.util.List;

public class MaterialEditText extends EditText {
    private final List<RegexpValidator> validators = new ArrayList<>();

    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The text without leading and trailing blanks. */
    public String getEditValue() {
        Editable text = getText();
        return text == null ? "" : text.toString().trim();
    }

    public MaterialEditText addValidator(RegexpValidator validator) {
        validators.add(validator);
        return this;
    }

    /** Runs the validators in order; the first that fails sets its message as the error. */
    public boolean validate() {
        Editable editable = getText();
        CharSequence text = editable == null ? "" : editable;
        for (RegexpValidator validator : validators) {
            if (!validator.isValid(text)) {
                setError(validator.getErrorMessage());
                return false;
            }
        }
        setError(null);
        return true;
    }
}
