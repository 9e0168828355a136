/*
 * Shows a content view wrapped in a BubbleRelativeLayout as a transparent popup placed next to an
 * anchor view. setBubbleView must run before show or either measure method, because those read the
 * content it installs. show acts as a toggle: a call while the popup is showing dismisses it.
 * Otherwise it maps the requested side to the opposite leg orientation, measures the content
 * unconstrained, and places the window from the anchor's on-screen location.
 */
package com.telbetro.UserInterface.view.bubble;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telbetro.UserInterface.application.MyApplication;

public class BubblePopupWindow extends PopupWindow {
    private Context context;
    private BubbleRelativeLayout bubbleView;
    /**
     * A zero-color ColorDrawable makes the window background fully transparent, so only the bubble
     * shows. Clipping is disabled so the window may extend past the screen edges.
     */
    public BubblePopupWindow(Context context) {
        super();
        this.context=context;

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setClippingEnabled(false);
        setBackgroundDrawable(new ColorDrawable(0));
    }
    public void setBubbleView(View content) {
        bubbleView=new BubbleRelativeLayout(context);
        bubbleView.setBackgroundColor(Color.TRANSPARENT);
        bubbleView.addView(content);
        setContentView(bubbleView);
    }

    public void setParam(int mWindowWidth, int mWindowHeight) {
        setWidth(mWindowWidth);
        setHeight(mWindowHeight);
    }
    /**
     * The default leg offset is half the content width, which is read by measuring the content, so
     * the content must already be set.
     */
    public void show(View anchor){
        show(anchor, Gravity.TOP,getMeasuredWidth()/2);
    }

    public void show(View anchor,int gravity){
        show(anchor, gravity,getMeasuredWidth()/2);
    }

    /**
     * Placement for TOP: an anchor at screen (100, 500) with content 80 px tall gives a window at
     * (100, 420), directly above the anchor's left edge. LEFT and RIGHT lift the window by half
     * the anchor height. BOTTOM drops the window below the anchor, shifted left by the dip2px
     * result for 70.
     */
    public void show(View anchor,int measuredGravity,float offset){

        BubbleRelativeLayout.BubbleLegOrientation gravity;
        if (isShowing()) {
            dismiss();
        } else {
            if(measuredGravity==Gravity.LEFT){
                gravity=BubbleRelativeLayout.BubbleLegOrientation.RIGHT;
            }else if(measuredGravity==Gravity.RIGHT){
                gravity=BubbleRelativeLayout.BubbleLegOrientation.LEFT;
            }else if(measuredGravity==Gravity.TOP){
                gravity=BubbleRelativeLayout.BubbleLegOrientation.BOTTOM;
            }else if(measuredGravity==Gravity.BOTTOM){
                gravity=BubbleRelativeLayout.BubbleLegOrientation.TOP;
            }else{
                gravity=BubbleRelativeLayout.BubbleLegOrientation.LEFT;
            }

            bubbleView.setBubbleParams(gravity, offset);
            int xOffset;
            int yOffset;

            int[] location = new int[2];
            anchor.getLocationOnScreen(location);

            if(measuredGravity==Gravity.LEFT){
                xOffset=location[0]-getMeasuredWidth();
                yOffset=location[1]-anchor.getHeight()/2;
                showAtLocation(anchor, Gravity.NO_GRAVITY, xOffset,yOffset);
            }else if(measuredGravity==Gravity.RIGHT){
                xOffset=location[0]+anchor.getWidth();
                yOffset=location[1]-anchor.getHeight()/2;
                showAtLocation(anchor, Gravity.NO_GRAVITY, xOffset,yOffset);
            }else if(measuredGravity==Gravity.TOP){
                xOffset=location[0];
                yOffset=location[1]-getMeasureHeight();
                showAtLocation(anchor, Gravity.NO_GRAVITY, xOffset,yOffset);
            }else if(measuredGravity==Gravity.BOTTOM){
                xOffset=-MyApplication.dip2px(context,70);
                yOffset=0;
                showAsDropDown(anchor,xOffset,yOffset);
            }
        }
    }

    /**
     * A spec of 0 for both sides is UNSPECIFIED with size 0, so the content reports its own wanted
     * size, and this works before the window is shown.
     */
    public  int getMeasureHeight(){
        getContentView().measure(0,0);
        int contentHeight=getContentView().getMeasuredHeight();
        return contentHeight;
    }

    public  int getMeasuredWidth(){
        getContentView().measure(0,0);
        int contentWidth=getContentView().getMeasuredWidth();
        return contentWidth;
    }
}
