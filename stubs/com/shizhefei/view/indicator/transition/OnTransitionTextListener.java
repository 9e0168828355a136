// Stand-in for shizhefei ViewPagerIndicator (not served): colours and sizes (dp) the text of the selected
// and the other tabs.
package com.shizhefei.view.indicator.transition;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;

public class OnTransitionTextListener implements Indicator.OnTransitionListener {
    private int selectColor;
    private int unSelectColor;
    private float selectSize;
    private float unSelectSize;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    @Override
    public void onTransition(View view, int position, boolean selected) {
        if (!(view instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) view;
        if (selectColor != 0 || unSelectColor != 0) {
            // Switches colour outright, where the library blends the two colours by the selection
            // fraction.
            textView.setTextColor(selected ? selectColor : unSelectColor);
        }
        float size = selected ? selectSize : unSelectSize;
        if (size > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }
}
