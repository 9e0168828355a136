/*
 * Trims an EditText's decimal text after every change so the digits before the dot and after it
 * stay within the given limits, keeping any leading minus sign out of the count.
 */
package com.telbetro.UserInterface.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 限制小数输入：整数部分最多 maxIntegerDigits 位，小数部分最多 maxDecimalDigits 位
 */
public class DecimalInputTextWatcher implements TextWatcher {
    private final int maxIntegerDigits;
    private final int maxDecimalDigits;

    public DecimalInputTextWatcher(EditText editText, int maxIntegerDigits, int maxDecimalDigits) {
        this.maxIntegerDigits = maxIntegerDigits;
        this.maxDecimalDigits = maxDecimalDigits;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // sign is 1 when a minus sign leads, so both the digit count and the cut position skip
        // over it.
        int sign = text.startsWith("-") ? 1 : 0;
        int dot = text.indexOf('.');
        int integerEnd = dot < 0 ? text.length() : dot;
        // 删除后会再次回调本方法，逐步截到允许的长度
        if (integerEnd - sign > maxIntegerDigits) {
            // Example with maxIntegerDigits 3: "-12345.6" gives sign 1 and integerEnd 6, which is
            // 5 digits, so characters 4 to 6 are removed, leaving "-123.6".
            s.delete(sign + maxIntegerDigits, integerEnd);
        } else if (dot >= 0 && text.length() - dot - 1 > maxDecimalDigits) {
            // The decimal part is checked only once the integer part fits; e.g. a limit of 2 on
            // "1.2345" gives dot 1 and 4 decimals, so the text is cut from index 4, leaving
            // "1.23".
            s.delete(dot + 1 + maxDecimalDigits, text.length());
        }
    }
}
