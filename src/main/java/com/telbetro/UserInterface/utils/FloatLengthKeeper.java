/*
 * Keeps an EditText holding a whole number between minLength and maxLength by rewriting the text
 * after every edit. Only afterTextChanged acts: it clamps the value, moves the cursor to the end
 * and re-registers itself. set changes the bounds for later edits.
 */
package com.telbetro.UserInterface.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

// 输入数值的范围控制类，超出范围时取最小值或最大值
public class FloatLengthKeeper implements TextWatcher {

    private Context context;
    private EditText editText;
    private int minLength;
    private int maxLength;

    public FloatLengthKeeper(Context context, EditText editText, int minLength, int maxLength) {
        this.context = context;
        this.editText = editText;
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    /**
     * New bounds take effect from the next edit; the current text is not re-checked.
     */
    public void set(int minLength, int maxLength) {
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // 先移除本监听器，防止后面setText时触发闭环
        editText.removeTextChangedListener(this);
        String text = editable.toString();
        // Empty text is replaced at once, so the field is never left blank.
        if (text.equals("")) {
            // 空就设置为最小值
            editText.setText(String.valueOf(minLength));
        } else {
            try {
                // For example, with bounds 1 to 10, typing 25 shows 10 and typing 0 shows 1.
                int length = Integer.parseInt(text);
                if (length < minLength) {
                    // too short then use minLength
                    length = minLength;
                } else if (length > maxLength) {
                    // too long then use maxLength
                    length = maxLength;
                }
                editText.setText(String.valueOf(length));
            } catch (Exception e) {
                // Text that does not parse as an int, such as a decimal or a value beyond int
                // range, becomes 4 whatever the bounds are.
                editText.setText("4");
            }
        }
        // 将光标移到文本末尾
        editText.setSelection(editText.getText().toString().length());
        // 再将本监听器设置回去
        editText.addTextChangedListener(this);
    }
}
