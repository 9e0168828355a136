/*
 * Shows a full-screen dialog with three radio-style options, numbered 3, 4 and 7, for the
 * coordinate input format. Tapping an option swaps the radio icons and records the number in
 * currentType. Cancel only dismisses, while sure calls DialogListener.onClickSure, if one was
 * given, and then dismisses. Only the constructor taking a listener stores the context and the
 * listener; with the other constructors, sure just closes the dialog.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;

/**
 * 自定义坐标格式
 */
public class CordinateCustomizeDialog extends Dialog {
    @BindView(R.id.three_type_img)
    ImageView threeTypeImg;
    @BindView(R.id.four_type_img)
    ImageView fourTypeImg;
    @BindView(R.id.seven_type_img)
    ImageView sevenTypeImg;
    Context context;

    /**
     * Starts at 0, which matches no option, so the first choice has no previous icon to clear; it
     * is only changed through changeType.
     */
    int currentType;//当前的格式类型
    /**
     * Stays null unless the listener constructor was used, which clickSure checks for.
     */
    DialogListener dialogListener;

    public CordinateCustomizeDialog(@NonNull Context context, DialogListener dialogListener) {
        super(context);
        this.context = context;
        this.dialogListener = dialogListener;
        initView(context);
    }

    public CordinateCustomizeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected CordinateCustomizeDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(MyApplication.isPad ? R.layout.dialog_cordinate_customize : R.layout.dialog_cordinate_customize_m);
        ButterKnife.bind(this);
        Window dialog = getWindow();
        dialog.setWindowAnimations(R.style.AlertChooserAnimation);
        WindowManager.LayoutParams lp = dialog.getAttributes();
        lp.height = -1; //设置Dialog高度
        lp.width = -1; //设置Dialog宽度
        lp.gravity = Gravity.CENTER;
        dialog.setAttributes(lp);
        dialog.getDecorView().setPadding(0, 0, 0, 0);
        dialog.setBackgroundDrawable(new ColorDrawable());
        this.setCanceledOnTouchOutside(false);
    }

    @OnClick(R.id.cancel)
    public void clickReturn(){
        dismiss();
    }

    @OnClick(R.id.sure)
    public void clickSure() {
        // onClickSure takes no arguments, so a caller that needs the chosen format must read it
        // some other way, such as from currentType.
        if (dialogListener != null) {
            dialogListener.onClickSure();
        }
        dismiss();
    }

    @OnClick(R.id.three_type)
    public void clickThreeType() {
        changeType(3);
    }

    @OnClick(R.id.four_type)
    public void clickFourType() {
        changeType(4);
    }

    @OnClick(R.id.seven_type)
    public void clickSevenType() {
        changeType(7);
    }

    /**
     * 改变坐标输入格式
     */
    private void changeType(int newType) {
        // Choosing the option that is already selected does nothing. For example, moving from 3 to
        // 7 sets the 3 icon to unselected and the 7 icon to selected, then stores 7.
        if (currentType != newType) {
            //之前的变成未选择
            switch (currentType) {
                case 3:
                    threeTypeImg.setImageResource(R.mipmap.icon_radio_login_un);
                    break;
                case 4:
                    fourTypeImg.setImageResource(R.mipmap.icon_radio_login_un);
                    break;
                case 7:
                    sevenTypeImg.setImageResource(R.mipmap.icon_radio_login_un);
                    break;
                // A number outside 3, 4 and 7 changes no icon here.
                default:
                    break;
            }
            switch (newType) {
                case 3:
                    threeTypeImg.setImageResource(R.mipmap.icon_radio_login_ed);
                    break;
                case 4:
                    fourTypeImg.setImageResource(R.mipmap.icon_radio_login_ed);
                    break;
                case 7:
                    sevenTypeImg.setImageResource(R.mipmap.icon_radio_login_ed);
                    break;
                // An unknown number selects no icon but is still stored in currentType on the next
                // line.
                default:
                    break;
            }
            currentType = newType;
        }
    }

    public interface DialogListener {
        void onClickSure();
    }
}
