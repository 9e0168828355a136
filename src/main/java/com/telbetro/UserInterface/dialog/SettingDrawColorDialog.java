/*
 * Full-screen dialog with a close button and a title that show(name) sets each time it opens. The
 * layout depends on MyApplication.isPad. The only control wired here is the close button, which
 * dismisses the dialog.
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;

public class SettingDrawColorDialog extends Dialog {



    @BindView(R.id.img_close)
    RelativeLayout imgClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;



    public SettingDrawColorDialog(@NonNull Context context) {
        super(context);
        initView(context);

    }



    private void initView(Context context) {
        //去掉Dialog的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //这里是弹窗view的布局文件
        setContentView(MyApplication.isPad ? R.layout.dia_setting_draw_color :R.layout.dia_setting_draw_color_m);
        // Binding fills imgClose and tvTitle from the layout just set, so it has to come after
        // setContentView.
        ButterKnife.bind(this);
        //获取当前Activity所在的窗体
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams params1 = dialogWindow.getAttributes();
        // Both dimensions MATCH_PARENT with an empty background and no decor padding stretch the
        // dialog across the whole screen.
        params1.height = WindowManager.LayoutParams.MATCH_PARENT;
        params1.width = WindowManager.LayoutParams.MATCH_PARENT;

        params1.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(params1);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        // Touches outside do not dismiss the window; it closes through the close button or the
        // back key.
        setCanceledOnTouchOutside(false);


        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });




    }


    public void show(String name) {

        // super.show() runs before the title is set, so the name appears once the window is up and
        // stays until the next show(name) call replaces it.
        super.show();
        tvTitle.setText(name);

    }


}
