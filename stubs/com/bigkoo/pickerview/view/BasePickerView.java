// Stand-in for bigkoo Android-PickerView (not served): dialog holding a title bar (取消 / title / 确定) and a
// row of wheels. In dialog mode the container is centred and getDialog() returns the dialog; otherwise it
// sits at the bottom of the screen.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public abstract class BasePickerView {
    protected final Context context;
    protected final LinearLayout wheels;
    private final boolean dialogMode;
    private final Dialog dialog;
    private final LinearLayout container;
    private final TextView title;
    private final android.view.View divider;
    private int textColorCenter;
    private int contentTextSize;

    protected BasePickerView(Context context, boolean dialogMode) {
        this.context = context;
        this.dialogMode = dialogMode;
        int pad = dp(12);
        // Both modes use a full-screen Dialog here. Android-PickerView does this only in dialog
        // mode; otherwise it adds its view to the activity's decor view.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(context);
        root.setOnClickListener(v -> dismiss());
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        container.setClickable(true);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(v -> dismiss());
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setPadding(pad, pad, pad, pad);
        confirm.setOnClickListener(v -> {
            onConfirm();
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        container.addView(bar);
        divider = new android.view.View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        container.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        container.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                dialogMode ? Gravity.CENTER : Gravity.BOTTOM);
        if (dialogMode) {
            params.leftMargin = pad * 2;
            params.rightMargin = pad * 2;
        }
        root.addView(container, params);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    protected abstract void onConfirm();

    protected int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    void setStyle(String titleText, int dividerColor, int textColorCenter, int contentTextSize) {
        title.setText(titleText);
        if (dividerColor != 0) {
            divider.setBackgroundColor(dividerColor);
        }
        this.textColorCenter = textColorCenter;
        this.contentTextSize = contentTextSize;
    }

    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Below API 29 the centre text colour and content text size are silently ignored, unlike
        // Android-PickerView, whose own wheel applies them on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            if (textColorCenter != 0) {
                wheel.setTextColor(textColorCenter);
            }
            if (contentTextSize > 0) {
                wheel.setTextSize(contentTextSize * context.getResources().getDisplayMetrics().scaledDensity);
            }
        }
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public Dialog getDialog() {
        return dialogMode ? dialog : null;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
