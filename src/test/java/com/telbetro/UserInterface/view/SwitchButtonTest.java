/*
 * Checks that SwitchButton chooses its track colour from its checked state, by drawing onto a
 * Canvas that records only the paint colour passed to drawRoundRect.
 */
package com.telbetro.UserInterface.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwitchButtonTest {

    /** A checked switch draws its track in the accent blue, an unchecked one in grey. */
    @Test
    public void trackColourFollowsState() {
        SwitchButton button = new SwitchButton(RuntimeEnvironment.getApplication());
        int[] track = new int[1];
        // The canvas keeps the colour of the last drawRoundRect call, so if a draw makes several
        // such calls, only the last one is checked.
        Canvas canvas = new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                track[0] = paint.getColor();
            }
        };
        button.setChecked(true);
        button.draw(canvas);
        assertEquals(Color.parseColor("#5E89F9"), track[0]);
        button.setChecked(false);
        button.draw(canvas);
        assertEquals(Color.parseColor("#F0F0F0"), track[0]);
    }
}
