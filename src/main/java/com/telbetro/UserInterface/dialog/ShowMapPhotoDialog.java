/*
 * Full-screen, centred dialog that shows one photo loaded by Glide; tapping the image or the
 * surrounding layout closes it.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.telbetro.Platform.Devices;
import com.telbetro.UserInterface.R;

/**
 * 地图照片
 */

public class ShowMapPhotoDialog extends Dialog {
    /**
     * Holds the last value passed to show(String); it stays empty until then.
     */
    String fileUrl = "";
    private Context mContext;
    @BindView(R.id.imgView)
    ImageView imgView;
    @BindView(R.id.lin_layout)
    LinearLayout linearLayout;

    public ShowMapPhotoDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        //取消标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_map_photo_layout);
        ButterKnife.bind(this);
        Window window = this.getWindow();
        //设置弹出和淡出动画
        window.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams lp = window.getAttributes();

        // Both dimensions fill the screen, so the lin_layout area around the image covers
        // everything outside the photo.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;//设置高度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置宽度
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable());

        // Both views dismiss, so a tap anywhere on the content closes the viewer.
        imgView.setOnClickListener(view -> {
            dismiss();
        });
        linearLayout.setOnClickListener(view -> {
            dismiss();
        });
    }

    @Override
    public void show() {
        // Shows the window without loading anything, so imgView keeps whatever it last displayed.
        super.show();
    }

    /**
     * Shows the window first, then records fileUrl and has Glide fit the image into imgView. It
     * then rounds the corners by 5 dp, converted to pixels by Devices.dip2px.
     */
    public void show(String fileUrl) {
        super.show();
        this.fileUrl = fileUrl;
        Glide.with(mContext)
                .load(this.fileUrl).transform(new FitCenter(), new RoundedCorners(Devices.dip2px(mContext, 5))).into(imgView);

    }
}
