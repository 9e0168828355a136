/*
 * Animates three sine lines across the view while running, and draws a flat line when stopped.
 * startAnim posts a frame runnable that advances the phase and re-posts itself about every 30 ms.
 * stopAnim cancels it and resets the phase; onPause only cancels it.
 */
package com.telbetro.UserInterface.view.LineView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放录音时的波浪线动画
 */
public class WaveLineView extends View {

    /**
     * Delay in milliseconds between frames.
     */
    private static final long FRAME_DELAY = 30;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean running = false;
    private float phase = 0;

    /**
     * Re-posts itself only while running is true, so clearing running ends the loop after the
     * current frame even if removeCallbacks is not called.
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            phase += 0.25f;
            invalidate();
            if (running) {
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public WaveLineView(Context context) {
        this(context, null);
    }

    public WaveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.parseColor("#367AFF"));
    }

    public void startAnim() {
        // The guard stops a second call from starting a parallel frame loop, which would double
        // the animation speed.
        if (!running) {
            running = true;
            post(frame);
        }
    }

    public void stopAnim() {
        running = false;
        removeCallbacks(frame);
        phase = 0;
        invalidate();
    }

    /**
     * Unlike stopAnim, this keeps the phase and requests no redraw, so the last frame stays on
     * screen until the view redraws.
     */
    public void onPause() {
        running = false;
        removeCallbacks(frame);
    }

    public void release() {
        stopAnim();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending frames so none run after the view has left its window.
        removeCallbacks(frame);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        float mid = getHeight() / 2f;
        // 静止时为直线，播放时为三条相位不同、两端收窄的正弦线
        float amplitude = running ? getHeight() / 3f : 0;
        for (int line = 0; line < 3; line++) {
            path.reset();
            // Samples every 4 px; when w is not a multiple of 4 the last sample falls short of the
            // right edge, e.g. w 10 samples x 0, 4 and 8.
            for (int x = 0; x <= w; x += 4) {
                // t runs from 0 to 1 across the width; Math.max with 1 avoids dividing by zero in
                // a zero-width view.
                float t = (float) x / Math.max(w, 1);
                // sin(pi t) is 0 at both ends and 1 in the middle, which narrows the wave toward
                // the edges.
                float envelope = (float) Math.sin(Math.PI * t);
                // Each line's amplitude is divided by line + 1 and shifted by line radians, with
                // two full cycles across the width; e.g. height 90 gives amplitude 30, so the
                // peaks are 30, 15 and 10 px from the middle.
                float y = mid + amplitude * envelope / (line + 1)
                        * (float) Math.sin(2 * Math.PI * 2 * t + phase + line);
                if (x == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            paint.setAlpha(255 - line * 80);
            canvas.drawPath(path, paint);
        }
    }
}
