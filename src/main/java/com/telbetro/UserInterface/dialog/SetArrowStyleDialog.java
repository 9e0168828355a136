/*
 * A bottom-anchored dialog offers six arrow styles. Tapping a style writes its zero-based index to
 * shared preferences under "location_icon_index" and then closes the dialog. The close button
 * dismisses it without writing anything. The dialog itself is the click listener for all six style
 * views.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.utils.SharedPreferencesUtil;

public class SetArrowStyleDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.img_close)
    FrameLayout imgClose;
    @BindView(R.id.rel_style_1)
    FrameLayout relStyle1;
    @BindView(R.id.rel_style_2)
    FrameLayout relStyle2;
    @BindView(R.id.rel_style_3)
    FrameLayout relStyle3;
    @BindView(R.id.rel_style_4)
    FrameLayout relStyle4;
    @BindView(R.id.rel_style_5)
    FrameLayout relStyle5;
    @BindView(R.id.rel_style_6)
    FrameLayout relStyle6;

    public SetArrowStyleDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    /**
     * setContentView must run before ButterKnife.bind. The window spans the full width, wraps its
     * content height and sits at the bottom with no decor padding. Its background is the
     * transparent default of ColorDrawable, and outside touches don't close it.
     */
    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(MyApplication.isPad ? R.layout.dia_set_arrow_style : R.layout.dia_set_arrow_style_m);
        ButterKnife.bind(this);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        Drawable d = new ColorDrawable();
        dialogWindow.setBackgroundDrawable(d);
        setCanceledOnTouchOutside(false);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetArrowStyleDialog.this.dismiss();
            }
        });

        // One shared handler serves all six styles; onClick tells them apart by view ID.
        relStyle1.setOnClickListener(this);
        relStyle2.setOnClickListener(this);
        relStyle3.setOnClickListener(this);
        relStyle4.setOnClickListener(this);
        relStyle5.setOnClickListener(this);
        relStyle6.setOnClickListener(this);

    }


    /**
     * This only delegates. The choices are fixed, so there is nothing to refresh before showing.
     */
    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View view) {
        // Style N stores N−1, so rel_style_1 writes 0 and rel_style_6 writes 5. Any other ID
        // matches no case and writes nothing.
        switch (view.getId()) {
            case R.id.rel_style_1:
                SharedPreferencesUtil.getInstance(getContext()).putIntSP("location_icon_index",0);
                break;
            case R.id.rel_style_2:
                SharedPreferencesUtil.getInstance(getContext()).putIntSP("location_icon_index",1);
                break;
            case R.id.rel_style_3:
                SharedPreferencesUtil.getInstance(getContext()).putIntSP("location_icon_index",2);
                break;
            case R.id.rel_style_4:
                SharedPreferencesUtil.getInstance(getContext()).putIntSP("location_icon_index",3);
                break;
            case R.id.rel_style_5:
                SharedPreferencesUtil.getInstance(getContext()).putIntSP("location_icon_index",4);
                break;
            case R.id.rel_style_6:
                SharedPreferencesUtil.getInstance(getContext()).putIntSP("location_icon_index",5);
                break;
        }
        // The dialog dismisses after every handled tap, so each opening records at most one
        // choice.
        dismiss();
    }
}
