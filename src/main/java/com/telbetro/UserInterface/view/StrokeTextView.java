/*
 * Draws the text twice: first a white outline pass using the TextView's own layout, then the
 * normal fill pass by the superclass.
 */
package com.telbetro.UserInterface.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 带白色描边的文字，在地图上更易看清
 */
public class StrokeTextView extends AppCompatTextView {

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // Before the first layout there is no Layout, so only the plain text is drawn, with no
        // outline.
        if (layout != null) {
            // 先画描边，再由TextView按文字颜色画正文
            Paint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            // The outline width is a sixth of the text size; e.g. 36 px text gives a 6 px stroke,
            // half of which lies outside the glyph edges.
            paint.setStrokeWidth(getTextSize() / 6);
            paint.setColor(Color.WHITE);
            canvas.save();
            // Shifting by the total padding puts the outline where TextView draws its layout, so
            // the two passes line up.
            canvas.translate(getTotalPaddingLeft(), getTotalPaddingTop());
            layout.draw(canvas);
            canvas.restore();
            // The style goes back to FILL because the superclass pass reuses this same paint.
            paint.setStyle(Paint.Style.FILL);
        }
        super.onDraw(canvas);
    }
}
