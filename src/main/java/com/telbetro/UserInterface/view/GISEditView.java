/*
 * A text input with a clear button: it inflates a layout holding an EditText and a Button, reads
 * hint, text, colour and size from XML attributes, and wires the two children together. A
 * TextWatcher shows the button only while the trimmed text is non-empty. Clicking the button
 * empties the field, which fires the watcher again and hides the button. Setters and getters used
 * after construction act directly on the inner EditText.
 */
package com.telbetro.UserInterface.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.telbetro.UserInterface.R;

/**
 * 带有删除按钮的 编辑框
 */

public class GISEditView extends RelativeLayout {

    /**
     * Both children are found in the inflated layout by id, and every setter below writes through
     * to mEtContent.
     */
    EditText mEtContent;
    Button btnDel;

    private String etHint;
    private float etTextSize;
    private int etTextColor;
    private String etText;

    public GISEditView(Context context) {
        super(context);
        init(context, null);
    }

    public GISEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Every constructor calls this to inflate the layout and find the child views.
        View view = LayoutInflater.from(context).inflate(R.layout.view_gis_edit_view, this, true);
        // With null attrs, as from the one-argument constructor, the getters below return their
        // defaults: black for the colour and 15 for the size.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GisEditView);
        // 属性下标: 0 提示, 1 文本, 2 文字颜色, 3 文字大小
        etHint = typedArray.getString(0);
        etText = typedArray.getString(1);
        etTextColor = typedArray.getColor(2, Color.BLACK);
        // getDimension returns pixels, so 15sp in XML on a scaledDensity of 2 arrives as 30; that
        // is why setEtTextSize applies the value as COMPLEX_UNIT_PX rather than as sp.
        etTextSize = typedArray.getDimension(3, 15);
        typedArray.recycle();
        mEtContent = view.findViewById(R.id.et_content);
        btnDel = view.findViewById(R.id.btn_del);

        // Colour, size and text are pushed to the EditText only inside this check, so they take
        // effect only when a non-empty hint is set.
        if (!TextUtils.isEmpty(etHint)) {
            setEtHint(etHint);
            setEtTextColor(etTextColor);
            setEtTextSize(etTextSize);
            setEtText(etText);
        }

        //焦点监听,编辑框
        mEtContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        //根据内容来判断是否显示右侧删除图片，如果有内容则显示。
        mEtContent.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Trimming means whitespace alone, such as "  ", counts as empty and hides the button;
            // INVISIBLE keeps the button's space in the layout.
            public void afterTextChanged(Editable editable) {
                //更改叉号是否显示
                btnDel.setVisibility(editable.toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);

            }
        });
        // 清除编辑框
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text triggers afterTextChanged above, which then hides this
                // button.
                mEtContent.setText("");
            }
        });
    }


    public GISEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public String getText() {
        // The trimmed text is returned, so a field holding " a " reads back as "a" while the field
        // itself keeps the spaces.
        return mEtContent.getText().toString().trim();
    }

    public void setEtHint(String etHint) {
        this.etHint = etHint;
        if (!TextUtils.isEmpty(etHint)) {
            mEtContent.setHint(etHint);
        }
    }

    /**
     * The value is taken as pixels, matching what init reads from XML.
     */
    public void setEtTextSize(float etTextSize) {
        this.etTextSize = etTextSize;
        mEtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, etTextSize);
    }

    public void setEtTextColor(int etTextColor) {
        this.etTextColor = etTextColor;
        mEtContent.setTextColor(etTextColor);
    }

    /**
     * Null or empty input is ignored and the current text stays; clear() is the way to empty the
     * field.
     */
    public void setEtText(String etText) {
        if (!TextUtils.isEmpty(etText)) {
            mEtContent.setText(etText);
        }
    }

    public void clear() {
        mEtContent.setText("");
    }

    public void setMaxLength(int maxLength){
        // Replaces any filters already on the EditText with this single length filter.
        mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public EditText getmEtContent() {
        return mEtContent;
    }
}
