/*
 * An AppCompatRadioButton with the two standard constructors, so it can be created in code or from
 * an XML layout; it adds no behaviour of its own.
 */
package com.telbetro.UserInterface.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * 字段类型选择按钮（RadioGroup中使用）
 */
public class MyRadioButton extends AppCompatRadioButton {

    public MyRadioButton(Context context) {
        super(context);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
