/*
 * Full-screen dialog whose compass image turns against the azimuth reported through Sensors.
 * MyApplication.isPad selects the layout, and both layouts must provide the img_close and
 * img_compass ids. A Sensors listener is registered once, during construction in initView, and it
 * rotates the image on each reported azimuth.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbetro.Platform.Sensors;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;

public class ShowCompassDialog extends Dialog {


    @BindView(R.id.img_close)
    RelativeLayout imgClose;
    @BindView(R.id.img_compass)
    ImageView imgCompass;

    public ShowCompassDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ShowCompassDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected ShowCompassDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(final Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ButterKnife.bind must follow this call, because it looks up the bound views in whichever
        // layout was chosen.
        setContentView(MyApplication.isPad?R.layout.dia_show_compass:R.layout.dia_show_compass_m);
        ButterKnife.bind(this);
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        View decorView = dialogWindow.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        this.setCanceledOnTouchOutside(false);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Registered at construction rather than in show(), so the image is rotated from the time
        // the dialog is created.
        Sensors.addListener(new Sensors.SensorChangeListener() {
            @Override
            public void onChanged(float azimuth) {

                // The pivot is reset to the image centre on every update because width and height
                // are only known after layout. Rotating by -azimuth turns the image the other way:
                // an azimuth of 90 turns it 90 degrees counterclockwise.
                imgCompass.setPivotX(imgCompass.getWidth() / 2F);
                imgCompass.setPivotY(imgCompass.getHeight() / 2F);
                imgCompass.setRotation(-azimuth);
            }
        });
    }

    @Override
    public void show() {
        // Does nothing beyond the base Dialog.show().
        super.show();
    }
}
