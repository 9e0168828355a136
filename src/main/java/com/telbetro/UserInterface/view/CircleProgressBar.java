/*
 * Draws a grey ring with a blue arc for progress out of max, and the percentage as text in the
 * middle. The setters only store the value and invalidate; all sizes are derived from the view's
 * smaller side at draw time.
 */
package com.telbetro.UserInterface.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条，中间显示百分比
 */
public class CircleProgressBar extends View {

    /**
     * Defaults give 0 of 100, so a new bar shows 0%.
     */
    private int max = 100;
    private int progress = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a tenth of the side and the oval is inset by half a stroke so the line
        // stays inside the bounds; e.g. side 200 gives stroke 20 and an oval from 10 to 190.
        float stroke = size / 10;
        oval.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#367AFF"));
        // Clamped to 0..1, and 0 when max is not positive, so there is no division by zero; e.g.
        // progress 30 of max 120 gives 0.25, a 90-degree arc and "25%".
        float percent = max > 0 ? Math.min(1f, Math.max(0f, (float) progress / max)) : 0;
        // Starting at -90 degrees puts the start of the arc at the top, and it sweeps clockwise.
        canvas.drawArc(oval, -90, 360 * percent, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 4);
        paint.setTextAlign(Paint.Align.CENTER);
        // The percentage is truncated, so 0.999 shows "99%"; subtracting half of descent plus
        // ascent centres the glyphs vertically on size / 2.
        canvas.drawText((int) (percent * 100) + "%", size / 2, size / 2 - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
