/*
 * Small centered dialog that picks a tablet or phone layout from MyApplication.isPad and sizes
 * itself to its content. The OK button and the close button both only dismiss it, and neither
 * reads anything from the layout.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;

/**
 * 当前位置校正/偏移
 */
public class LocationCorrectionDialog extends Dialog {

    @BindView(R.id.img_ok)
    RelativeLayout imgOk;
    @BindView(R.id.img_close)
    RelativeLayout imgClose;


    public LocationCorrectionDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // isPad chooses between two layouts, and both must contain img_ok and img_close, or the
        // binding on the next line fails.
        setContentView(MyApplication.isPad ? R.layout.dia_location_correction : R.layout.dia_location_correction_m);
        ButterKnife.bind(this);

        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // WRAP_CONTENT in both directions, unlike the full-screen dialogs, makes the window
        // exactly as large as the chosen layout.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER | Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        // With outside taps disabled, the dialog closes only through its two buttons or the back
        // key.
        setCanceledOnTouchOutside(false);

        imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });



    }

    @Override
    public void show() {
        super.show();
    }
}
