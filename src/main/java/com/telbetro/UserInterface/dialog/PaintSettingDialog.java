/*
 * Lets the user choose a paint colour through a colour-picker popup and a stroke width from a
 * popup list of 1 to 4, then reports both through OnDialogListener when OK is tapped. The caller
 * opens it with show(color, width), which sets the stored values and their previews. The pickers
 * update those values and previews, and closing without OK reports nothing.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.dialog.pop.ItemListPopupWindow;

import java.util.ArrayList;
import java.util.List;

import top.defaults.colorpicker.ColorPickerPopup;

public class PaintSettingDialog extends Dialog {
    private Context context;
    private OnDialogListener onDialogListener;
    /**
     * Holds the current choice, set by show and changed by the pickers; clickOk reports these
     * values as they stand, even if they were not changed.
     */
    private int paintColor;
    private int paintWidth;

    @BindView(R.id.border_width_edit)
    TextView paintWidthText;
    @BindView(R.id.paint_color_view)
    View paintColorView;

    private ItemListPopupWindow widthItemListPopupWindow;

    public PaintSettingDialog(@NonNull Context context, OnDialogListener onDialogListener) {
        super(context);

        this.context = context;
        this.onDialogListener = onDialogListener;
        initView(context);
    }

    private void initView(Context context){
        requestWindowFeature(Window.FEATURE_NO_TITLE); //除去标题
        setContentView(MyApplication.isPad ? R.layout.dia_paint_setting : R.layout.dia_paint_setting); //去该Dialog对应的布局
        ButterKnife.bind(this);

        Window window = getWindow();
        window.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable());
        setCanceledOnTouchOutside(false);

        // The width list is built once per dialog. Its constructor casts the context to Activity,
        // so the dialog must be created with an Activity context or a ClassCastException follows.
        if (widthItemListPopupWindow == null) {
            List<String> dataList = new ArrayList<>();
            dataList.add("1");
            dataList.add("2");
            dataList.add("3");
            dataList.add("4");
            widthItemListPopupWindow = new ItemListPopupWindow((Activity) context, (index, val) -> {
                // The list holds only plain digits, so parseInt cannot fail here; the width
                // preview shows the same string.
                paintWidth = Integer.parseInt(val);
                paintWidthText.setText(val);
            });
            widthItemListPopupWindow.setDataList(dataList);
        }
    }

    @OnClick(2131296954)
    public void clickClose() {
        dismiss();
    }

    @OnClick(R.id.ok_text)
    public void clickOk() {
        if (onDialogListener != null) {
            onDialogListener.onChange(paintColor, paintWidth);
        }
        dismiss();
    }

    @OnClick(R.id.paint_color_layout)
    public void clickChangeColor(View view) {
        // Alpha is enabled, so the picked colour may be translucent; the picker starts from the
        // current colour.
        new ColorPickerPopup.Builder(context)
                .initialColor(paintColor) // 默认颜色
                .enableAlpha(true) // 设置是否在选择器中使用alpha控制
                .okTitle("选择")
                .cancelTitle("取消")
                .showIndicator(true)
                .showValue(true)
                .build()
                .show(view, new ColorPickerPopup.ColorPickerObserver() {
                    @Override
                    public void onColorPicked(int color) {
                        paintColor = color;
                        paintColorView.setBackgroundColor(paintColor);
                    }
                });

    }

    @OnClick(R.id.paint_width_edit_layout)
    public void clickChangeWidth(){
        widthItemListPopupWindow.showPopupWindow(paintWidthText);
    }

    /**
     * Use this overload instead of plain show, so that colour and width start from the caller's
     * values rather than from an earlier session or zero.
     */
    public void show(int color, int width){
        paintColor = color;
        paintWidth = width;

        paintColorView.setBackgroundColor(paintColor);
        paintWidthText.setText(String.valueOf(paintWidth));
        show();
    }

    public interface OnDialogListener {
        void onChange(int color, int width);
    }
}
