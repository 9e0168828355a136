/*
 * Draws a small symbol across the view's bounds, chosen by a type number and styled from a
 * FeatureLayerConfig.Render. Types 1 and 4 draw a filled, outlined circle, type 2 draws a
 * horizontal line, and any other type draws a bordered rectangle. The rectangle's fill depends on
 * render.renderType: none, a colour-tape gradient, or a solid colour. Callers set the type and the
 * render, and each onDraw reads both through one shared Paint.
 */
package com.telbetro.UserInterface.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.telbetro.Platform.Devices;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.UserInterface.view.coloredTape.ColorTape;

public class LayerTypeView extends View {

    /**
     * One Paint is reused by every branch, so colour, style, stroke width and shader carry over
     * between draws unless a branch resets them.
     */
    Paint mPaint;

    RectF drawRectF;

    /**
     * Defaults to 1, which takes the circle branch in onDraw.
     */
    int layerType = 1;

    /**
     * This must be set before the view is drawn, because every onDraw branch reads its colours.
     */
    FeatureLayerConfig.Render render;

    public LayerTypeView(Context context) {
        super(context);
        init();
    }

    public LayerTypeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LayerTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LayerTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        drawRectF = new RectF();
    }

    /**
     * Neither setter calls invalidate, so a change appears only on the next redraw.
     */
    public void setLayerType(int layerType){
        this.layerType = layerType;
    }
    public void setRender(FeatureLayerConfig.Render render){
        this.render = render;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle covers the full view bounds and serves for both the fill and the border.
        drawRectF.set(0,0,getWidth(),getHeight());
        LinearGradient gradient;
        switch (this.layerType){
            case 1:
            case 4:
                canvas.drawColor(Color.TRANSPARENT);
                mPaint.setColor(render.fillColor);
                mPaint.setStyle(Paint.Style.FILL);
                // The circle is filled first and then stroked at the same centre and radius, so
                // the outline sits over the fill.
                canvas.drawCircle(getWidth()/2,getHeight()/2,Devices.dip2px(getContext(),5),mPaint);
                mPaint.setColor(render.borderColor);
                mPaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(getWidth()/2,getHeight()/2,Devices.dip2px(getContext(),5),mPaint);
                break;
            case 2:
                canvas.drawColor(Color.TRANSPARENT);
                mPaint.setColor(render.borderColor);
                mPaint.setStyle(Paint.Style.FILL);
                // drawLine always strokes, so the line's thickness comes from this width even
                // though the style is FILL.
                float lineWidth = Devices.dip2px(getContext(),2);
                mPaint.setStrokeWidth(lineWidth);
                canvas.drawLine(0,getHeight()/2,getWidth(),getHeight()/2,mPaint);
                break;
            default:
                if (this.render.renderType == 0) {
                    canvas.drawColor(Color.parseColor("#00000000"));
                }else if (this.render.renderType == 2) {
                    //色带渐变填充
                    ColorTape tape = ColorTape.get(this.render.colorTapeIndex);
                    // The gradient runs diagonally from top-left to bottom-right; with null
                    // positions, the tape colours are spaced evenly.
                    gradient = new LinearGradient(0, 0, getWidth(), getHeight(), tape.getColors(), null, Shader.TileMode.REPEAT);
                    mPaint.setShader(gradient);
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(drawRectF, mPaint);
                    // The shader is cleared so the border drawn next with the same Paint uses the
                    // plain border colour instead of the gradient.
                    mPaint.setShader(null);
                }else {
                    //纯色填充
                    canvas.drawColor(this.render.fillColor);
                }
                // All three fill cases reach this same border, drawn around the full rectangle.
                float strokeWidth = Devices.dip2px(getContext(),2);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(strokeWidth);
                mPaint.setColor(this.render.borderColor);
                canvas.drawRect(drawRectF, mPaint);
                break;
        }
    }
}
