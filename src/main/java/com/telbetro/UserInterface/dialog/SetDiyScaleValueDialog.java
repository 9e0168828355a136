/*
 * Full-screen dialog that asks for a whole-number value and passes it to an
 * OnScaleCustomerListener. initView sets up the window and wires the close and OK buttons, and
 * show() clears the input each time the dialog opens. On OK, empty text or text that does not
 * parse as an int shows a toast and keeps the dialog open. A parsed value goes to the listener, if
 * one was given, and then the dialog closes. Only the constructor that takes a listener sets one;
 * the other two leave it null.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.view.GISEditView;

public class SetDiyScaleValueDialog extends Dialog {

    @BindView(R.id.img_close)
    RelativeLayout imgClose;
    @BindView(R.id.img_ok)
    RelativeLayout imgOk;
    @BindView(R.id.gis_et_content)
    GISEditView etContent;

    /**
     * Null when the dialog is built with the theme or cancelable constructor; OK then still
     * validates the input and dismisses, but reports the value to no one.
     */
    private OnScaleCustomerListener onScaleCustomerListener;

    public SetDiyScaleValueDialog(@NonNull Context context, OnScaleCustomerListener onScaleCustomerListener) {
        super(context);
        this.onScaleCustomerListener = onScaleCustomerListener;
        initView(context);
    }

    public SetDiyScaleValueDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected SetDiyScaleValueDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        //去掉Dialog的标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //这里是弹窗view的布局文件
        this.setContentView(MyApplication.isPad ? R.layout.dia_set_diy_scale_value : R.layout.dia_set_diy_scale_value_m);
        // Binding must come after setContentView because it looks the views up in the layout just
        // set; the click listeners below depend on these fields being filled.
        ButterKnife.bind(this);
        //获取当前Activity所在的窗体
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams params1 = dialogWindow.getAttributes();
        // MATCH_PARENT in both directions plus an empty ColorDrawable background and zero decor
        // padding makes the window cover the whole screen without the default dialog frame.
        params1.height = WindowManager.LayoutParams.MATCH_PARENT;
        params1.width = WindowManager.LayoutParams.MATCH_PARENT;

        params1.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(params1);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        setCanceledOnTouchOutside(false);

        // The number input type only changes the soft keyboard; pasted or out-of-range text can
        // still arrive, so parsing below is guarded.
        etContent.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etContent.getText().isEmpty()) {
                    Toast.makeText(context, "请输入比例尺", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // parseInt throws for anything outside int range, e.g. "3000000000", which
                        // is caught below and reported as a format error while the dialog stays
                        // open.
                        int scale = Integer.parseInt(etContent.getText().toString());

                        if (onScaleCustomerListener != null) {
                            onScaleCustomerListener.onScaleChoose(scale);
                        }
                        // Dismiss only after the listener returns, so a listener that throws
                        // leaves the dialog showing and falls into the format-error toast.
                        dismiss();
                    } catch (Exception e) {
                        Toast.makeText(context, "比例尺格式错误", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void show() {
        // Cleared before super.show() so every opening starts empty instead of showing the last
        // value typed.
        etContent.setEtText("");
        super.show();
    }

    public interface OnScaleCustomerListener {
        void onScaleChoose(int scale);
    }
}
