/*
 * Limits an EditText to a weighted length of 10, counting ASCII characters as one and all others
 * as two. After each edit, afterTextChanged detaches itself, trims characters just before the
 * cursor until the text fits, writes the text back and restores the cursor, then reattaches.
 */
package com.telbetro.UserInterface.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

public class SketchTextWatcher implements TextWatcher {
    private EditText editText;
    private int editStart;
    private int editEnd;
    private int maxLen = 10;

    public SketchTextWatcher(EditText editText) {
        this.editText = editText;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        editStart = editText.getSelectionStart();
        editEnd = editText.getSelectionEnd();
        // Stays detached while it rewrites the text, since delete and setText would otherwise call
        // this method again.
        editText.removeTextChangedListener(this);
        if (!TextUtils.isEmpty(s.toString())) {
            try {
                while (calculateLength(s.toString()) > maxLen) {
                    // Each pass deletes the character before the cursor. For example, six CJK
                    // characters weigh 12, so one deletion leaves 10 and the loop stops. If the
                    // cursor reaches 0, the delete throws and is caught, leaving the text as it
                    // is.
                    s.delete(--editStart, editEnd--);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        editText.setText(s);
        try {
            editText.setSelection(editStart);
        } catch (Exception e) {
            e.printStackTrace();
        }
        editText.addTextChangedListener(this);
    }

    /**
     * 计算文字中英文字符长度
     */
    private int calculateLength(String temp) {
        // Sums a weight for each char: "ab" plus one CJK character weighs 1+1+2 = 4. A surrogate
        // pair is two chars, so it weighs four.
        char[] tempChar = temp.toCharArray();
        int _l = 0;
        for (int i = 0; i < tempChar.length; i++) {
            char c = tempChar[i];
            // CJK and other non-ASCII characters count as two
            if ((c >= 0x2E80 && c <= 0xFE4F) || (c >= 0xA13F && c <= 0xAA40) || (c >= 0x80)) {
                _l = _l + 2;
            } else {
                _l = _l + 1;
            }
        }
        return _l;
    }
}
