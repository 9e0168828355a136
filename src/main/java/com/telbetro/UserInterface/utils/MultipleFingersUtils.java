/*
 * Watches touch events on a view to spot two gestures and reports them to a single static
 * listener. The first is a drag that reaches fingerNum pointers (1 by default) and ends at least a
 * third of the screen width right and a third of the height up; it shows a toast and calls
 * onFingerMove. The second is a drag that reaches three pointers and ends within a fifth of the
 * width sideways and more than three fifths of the height down; it calls onAddBookMark. All
 * gesture state is static, so every view passed to setMultipleFingers shares it.
 */
package com.telbetro.UserInterface.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.telbetro.UserInterface.application.MyApplication;

/**
 * 多指进行操作
 */
public class MultipleFingersUtils {
    static int countMove;
    static float startX, startY;
    static OnMultipleFingersUtilsListener onMultipleFingersUtilsListener;
    private static boolean isMultiple;
    public static void setMultipleFingers(View view, Context context){
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();
                switch (action){
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates of the first finger, used as the origin for both
                        // gestures.
                        startX = event.getRawX();
                        startY = event.getRawY();
                        isMultiple = false;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // The count is sampled on every move, so a flag stays set once the count
                        // was reached, even if fingers lift before release.
                        countMove = event.getPointerCount();
                        if (countMove == fingerNum){
                            isMultiple = true;
                        }
                        if (countMove == 3){
                            isAddBookMark = true;
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        if (isMultiple) {
                            // 避免误触
                            float finalX = event.getRawX() - startX;
                            float finalY = event.getRawY() - startY;
                            // Example: with a width of 1080 and a height of 1920, the release
                            // point must be at least 360 px right of and 640 px above the start.
                            if (finalX >= MyApplication.mWidth/3 && -finalY >= MyApplication.mHeight/3) {
                                Toast.makeText(context, fingerNum + "指滑动了", Toast.LENGTH_SHORT).show();
                                if (onMultipleFingersUtilsListener != null) {
                                    onMultipleFingersUtilsListener.onFingerMove();
                                }
                            }
                            // Flags and the count are reset on every release so the next gesture
                            // starts clean.
                            isMultiple = false;
                            countMove = 0;
                        }else {
                            isMultiple = false;
                            countMove = 0;
                        }
                        if (isAddBookMark){
                            float finalX = event.getRawX() - startX;
                            float finalY = event.getRawY() - startY;
                            // Example: with a width of 1080 and a height of 1920, sideways drift
                            // must stay under 216 px and downward travel must exceed 1152 px.
                            if (Math.abs(finalX) < MyApplication.mWidth/5 && finalY > MyApplication.mHeight*3/5){
                                if (onMultipleFingersUtilsListener !=null){
                                    onMultipleFingersUtilsListener.onAddBookMark();
                                }
                            }
                            isAddBookMark = false;
                        }else {
                            isAddBookMark = false;
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * Pointer count that arms the swipe gesture; it is package-visible and mutable, and also
     * appears in the toast text.
     */
    static int fingerNum = 1;
    static boolean isAddBookMark;

    /**
     * Only one listener is held; a new one replaces it for all views, and null turns the callbacks
     * off.
     */
    public static void setOnMultipleFingersUtilsListener(OnMultipleFingersUtilsListener listener) {
        onMultipleFingersUtilsListener = listener;
    }

    public interface OnMultipleFingersUtilsListener{
        void onFingerMove();
        void onAddBookMark();
    }

}
