/*
 * Shows a three-entry menu popup near the end edge, level with a given view, and reports choices
 * through a listener. The constructor inflates the layout and sizes the window to its content. It
 * also wires all three entries to onClick, plus a long press on the second entry. Callers pass a
 * listener and call show. A tap reports a code and closes the popup, and the dismiss override
 * tells the listener before the window goes.
 */
package com.telbetro.UserInterface.dialog.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.telbetro.UserInterface.R;

public class MainTopRightMenuPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * May be null; every callback site checks it before calling.
     */
    MainTopRightMenuPopupListener mainTopRightMenuPopupListener;

    public View getContentView() {
        return contentView;
    }

    private View contentView;
    LinearLayout mLinMenu1, mLinMenu2, mLinMenu3;

    public MainTopRightMenuPopupWindow(final Activity context, MainTopRightMenuPopupListener listener) {
        this.mainTopRightMenuPopupListener = listener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.pop_main_top_right_menu,
                null);
        setContentView(contentView);

        mLinMenu1 = contentView.findViewById(R.id.lin_menu_1);
        mLinMenu2 = contentView.findViewById(R.id.lin_menu_2);
        mLinMenu3 = contentView.findViewById(R.id.lin_menu_3);

        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        // Fully transparent, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.AnimationRightFade);
        mLinMenu1.setOnClickListener(this);
        mLinMenu2.setOnClickListener(this);
        mLinMenu3.setOnClickListener(this);
        // Reports code 21 rather than 2 and returns true, which stops the click for code 2 from
        // firing; unlike a tap, it does not call dismiss, so the popup stays open.
        mLinMenu2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mainTopRightMenuPopupListener != null) {
                    mainTopRightMenuPopupListener.onChooseMenuItemClick(21);
                }

                return true;
            }
        });
    }

    /**
     * Measures the content with no size limit and returns its natural height, usable before the
     * popup is shown, rather than the WRAP_CONTENT value set on the window.
     */
    public int getHeight() {
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        contentView.measure(width, height);
        contentView.getMeasuredHeight();
        return contentView.getMeasuredHeight();
    }

    @Override
    public void onClick(View v) {
        // lin_menu_1 to lin_menu_3 report codes 1 to 3; any other id reports nothing but still
        // dismisses.
        switch (v.getId()) {
            case R.id.lin_menu_1:
                if (mainTopRightMenuPopupListener != null) {
                    mainTopRightMenuPopupListener.onChooseMenuItemClick(1);
                }
                break;
            case R.id.lin_menu_2:
                if (mainTopRightMenuPopupListener != null) {
                    mainTopRightMenuPopupListener.onChooseMenuItemClick(2);
                }
                break;
            case R.id.lin_menu_3:
                if (mainTopRightMenuPopupListener != null) {
                    mainTopRightMenuPopupListener.onChooseMenuItemClick(3);
                }
                break;
        }


        dismiss();
    }

    public void show(View parent) {
        int[] pos = new int[2];
        parent.getLocationInWindow(pos);
        // With END|TOP gravity, x is 15 px in from the end edge and y is the parent's top within
        // its window, so the menu's top lines up with the parent's top.
        showAtLocation(parent, Gravity.END | Gravity.TOP, 15, pos[1]);
        if (mainTopRightMenuPopupListener != null) {
            mainTopRightMenuPopupListener.onDialogShow();
        }


    }

    @Override
    public void dismiss() {
        // Runs before super.dismiss, so after a tap the listener gets onChooseMenuItemClick first
        // and then onDialogDismiss.
        if (mainTopRightMenuPopupListener != null) {
            mainTopRightMenuPopupListener.onDialogDismiss();
        }
        super.dismiss();
    }

    public interface MainTopRightMenuPopupListener {
        void onChooseMenuItemClick(int position);

        void onDialogShow();

        void onDialogDismiss();
    }
}
