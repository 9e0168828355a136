/*
 * Shows a three-entry menu popup near the start edge, level with a given view, and reports choices
 * through a listener. The constructor inflates the layout and sizes the window to its content. It
 * also wires all three entries to onClick, plus a long press on the second entry. Callers pass a
 * listener and call show. A tap or that long press reports a code and closes the popup, and the
 * dismiss override tells the listener before the window goes.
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

public class MainTopLeftMenuPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * May be null; every callback site checks it before calling.
     */
    MainTopLeftMenuPopupListener mainTopLeftMenuPopupListener;

    public View getContentView() {
        return contentView;
    }

    private View contentView;
    LinearLayout mLinMenu1, mLinMenu2, mLinMenu3;

    public MainTopLeftMenuPopupWindow(final Activity context, MainTopLeftMenuPopupListener listener) {
        this.mainTopLeftMenuPopupListener = listener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.pop_main_top_left_menu,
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
        setAnimationStyle(R.style.AnimationLeftFade);
        mLinMenu1.setOnClickListener(this);
        mLinMenu2.setOnClickListener(this);
        mLinMenu3.setOnClickListener(this);
        // Reports code 21 rather than 2 and closes the popup; returning true consumes the event,
        // so the normal click for code 2 does not also fire.
        mLinMenu2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mainTopLeftMenuPopupListener != null) {
                    mainTopLeftMenuPopupListener.onChooseMenuItemClick(21);
                }

                dismiss();
                return true;
            }
        });
    }

    /**
     * Measures the content with no size limit and returns its natural height, which callers can
     * read before the popup is shown, rather than the WRAP_CONTENT value set on the window.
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
                if (mainTopLeftMenuPopupListener != null) {
                    mainTopLeftMenuPopupListener.onChooseMenuItemClick(1);
                }
                break;
            case R.id.lin_menu_2:
                if (mainTopLeftMenuPopupListener != null) {
                    mainTopLeftMenuPopupListener.onChooseMenuItemClick(2);
                }
                break;
            case R.id.lin_menu_3:
                if (mainTopLeftMenuPopupListener != null) {
                    mainTopLeftMenuPopupListener.onChooseMenuItemClick(3);
                }
                break;
        }


        dismiss();
    }

    public void show(View parent) {
        int[] pos = new int[2];
        parent.getLocationInWindow(pos);
        // With START|TOP gravity, x is 15 px from the start edge and y is the parent's top within
        // its window, so a parent at y = 120 puts the menu's top at (15, 120).
        showAtLocation(parent, Gravity.START | Gravity.TOP, 15, pos[1]);
        if (mainTopLeftMenuPopupListener != null) {
            mainTopLeftMenuPopupListener.onDialogShow();
        }


    }

    @Override
    public void dismiss() {
        // Runs before super.dismiss, so after a tap the listener gets onChooseMenuItemClick first
        // and then onDialogDismiss.
        if (mainTopLeftMenuPopupListener != null) {
            mainTopLeftMenuPopupListener.onDialogDismiss();
        }
        super.dismiss();
    }

    public interface MainTopLeftMenuPopupListener {
        void onChooseMenuItemClick(int position);

        void onDialogShow();

        void onDialogDismiss();
    }
}
