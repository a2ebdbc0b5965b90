// Stand-in for XUI's RegexpValidator (library not served): checks text against a regular expression.
package com.xuexiang.xui.widget.edittext.materialedittext.validation;

import java.util.regex.Pattern;

public class RegexpValidator {
    private final String errorMessage;
    private final Pattern pattern;

    public RegexpValidator(String errorMessage, String regex) {
        this.errorMessage = errorMessage;
        this.pattern = Pattern.compile(regex);
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** True when the whole text matches. */
    public boolean isValid(CharSequence text) {
        return pattern.matcher(text).matches();
    }
}
