package com.telbetro.UserInterface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A plain RadioGroup only manages RadioButtons that are its direct children. This group also
 * handles buttons nested one level inside LinearLayout children.
 */
public class MyRadioGroup extends RadioGroup {
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener;

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        // The listener is stored here and also passed to super, so RadioGroup calls it for its
        // direct children. The touch handler below calls it for nested buttons.
        this.mOnCheckedChangeListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // 检查子 View 是否为特殊的布局类型
        if (child instanceof LinearLayout) {
            LinearLayout special = (LinearLayout) child;
            int childCount = special.getChildCount();

            // 遍历特殊布局中的子 View
            for (int i = 0; i < childCount; i++) {
                View view = special.getChildAt(i);

                // 如果子 View 是 RadioButton，绑定触摸事件监听器
                if (view instanceof RadioButton) {
                    RadioButton radio = (RadioButton) view;
                    // Returning true consumes every event of the gesture (down, move, up). The
                    // check and the callback run only on the final up event, so the listener
                    // fires once per tap.
                    radio.setOnTouchListener((v, event) -> {
                        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
                            return true;
                        }
                        // 设置当前 RadioButton 为选中状态
                        MyRadioGroup.super.setOnCheckedChangeListener(null);
                        radio.setChecked(true);
                        checkRadioButton(radio);
                        check(radio.getId());
                        MyRadioGroup.super.setOnCheckedChangeListener(mOnCheckedChangeListener);

                        // 触发外部的回调事件
                        if (mOnCheckedChangeListener != null) {
                            mOnCheckedChangeListener.onCheckedChanged(MyRadioGroup.this, radio.getId());
                        }
                        return true;
                    });
                }
            }
        }

        // 调用父类方法将子 View 添加到 RadioGroup
        super.addView(child, index, params);
    }

    /**
     * Unchecks every RadioButton except the selected one, both at the top level and one level
     * inside LinearLayouts. Deeper nesting is not searched.
     */
    private void checkRadioButton(RadioButton selectedRadio) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof RadioButton) {
                if (child != selectedRadio) {
                    ((RadioButton) child).setChecked(false); // 取消选中
                }
            } else if (child instanceof LinearLayout) {
                LinearLayout special = (LinearLayout) child;
                int subChildCount = special.getChildCount();
                for (int j = 0; j < subChildCount; j++) {
                    View subChild = special.getChildAt(j);
                    if (subChild instanceof RadioButton) {
                        RadioButton subRadio = (RadioButton) subChild;
                        if (subRadio != selectedRadio) {
                            subRadio.setChecked(false); // 取消选中
                        }
                    }
                }
            }
        }
    }

}
