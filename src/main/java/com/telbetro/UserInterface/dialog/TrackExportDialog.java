/*
 * Shows a full-screen confirmation dialog that displays a track export save path and reports the
 * user's choice to an OnDialogListener. show(String) fills in the path before showing. Either
 * button first notifies the listener, if one was given, and then dismisses the dialog.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;

public class TrackExportDialog extends Dialog {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_save_path)
    TextView tvSavePath;
    /**
     * May be null; both click handlers check it before calling.
     */
    OnDialogListener onDialogListener;

    public interface OnDialogListener {
        void onSureClick();

        void onCloseClick();
    }

    public TrackExportDialog(Context context, OnDialogListener onDialogListener) {
        super(context);
        this.onDialogListener = onDialogListener;
        initView(context);
    }

    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        boolean isPad = MyApplication.isPad;
        setContentView(isPad ? R.layout.dia_export_track : R.layout.dia_export_track);
        ButterKnife.bind(this);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        // Outside touches do not close it. A back press still dismisses it without calling either
        // listener method.
        setCanceledOnTouchOutside(false);
    }

    @OnClick(R.id.img_close)
    public void clickClose() {
        // The listener runs before dismiss, so it sees the dialog still showing.
        if (onDialogListener != null) {
            onDialogListener.onCloseClick();
        }
        dismiss();
    }

    @OnClick(R.id.img_ok)
    public void clickSure() {
        if (onDialogListener != null) {
            onDialogListener.onSureClick();
        }
        dismiss();
    }

    public void show(String savePath) {
        // The path is set before super.show, so it already appears on the first frame.
        tvSavePath.setText(savePath);
        super.show();
    }
}
