/*
 * Paints a ColorTape as a horizontal strip whose size, 180 by 18 dp, is computed once in init.
 * setColorTape stores the tape and prepares the shared Paint: it clears any shader for a mutation
 * tape or installs a horizontal linear gradient for any other. onDraw then fills either one equal
 * cell per color or a single rectangle through that gradient.
 */
package com.telbetro.UserInterface.view.coloredTape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

public class ColoredTapeView extends View {
    float width;
    float height;

    Paint mPaint;
    RectF drawRange;

    private ColorTape colorTape;

    public ColoredTapeView(Context context) {
        this(context, null, 0);
    }

    public ColoredTapeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColoredTapeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, metrics);
        height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, metrics);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(0);
        mPaint.setStyle(Paint.Style.FILL);

        drawRange = new RectF();
    }

    /**
     * Takes the sizes of both specs as given, whatever their mode. Drawing ignores these sizes and
     * uses the fixed width and height instead.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (colorTape == null) {
            return;
        }

        if (colorTape.getType() == ColorTape.TYPE_MUTATION) {
            int[] colors = colorTape.getColors();
            // The cells share the strip width equally: 16 colors over 180 dp give 11.25 dp each.
            float square = width / colors.length;

            for (int i = 0; i < colors.length; i++) {
                drawRange.set(square * i, 0, square * (i + 1), height);
                mPaint.setColor(colors[i]);
                canvas.drawRect(drawRange, mPaint);
            }
        }
        else {
            // The color comes from the shader set in setColorTape, which spreads the stops evenly
            // from 0 to width.
            drawRange.set(0, 0, width, height);
            canvas.drawRect(drawRange, mPaint);
        }
    }

    /**
     * tape must not be null, since its type is read at once. The gradient uses the dp width from
     * init, so it is valid before layout.
     */
    public void setColorTape(ColorTape tape) {
        colorTape = tape;

        if (tape.getType() == ColorTape.TYPE_MUTATION) {
            // Removes a gradient left by an earlier tape so that the per-cell setColor calls show.
            mPaint.setShader(null);
        }
        else {
            LinearGradient gr = new LinearGradient(0, 0, width, 0, tape.getColors(), null, Shader.TileMode.REPEAT);
            mPaint.setShader(gr);
        }

        invalidate();
    }

    public ColorTape getColorTape() {
        return colorTape;
    }
}
