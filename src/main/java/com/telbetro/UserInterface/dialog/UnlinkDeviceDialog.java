/*
 * Bottom-anchored progress dialog that shows a bar and a matching percent label. Both are reset to
 * 0 when it is built and updated through setProgressBar. Touches outside do not close it.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;

public class UnlinkDeviceDialog extends Dialog {

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tv_percent)
    TextView percentView;
    public UnlinkDeviceDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }



    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        boolean isPad = MyApplication.isPad;
        // These layouts must contain progressBar and tv_percent, or the binding throws.
        setContentView(isPad ? R.layout.dialog_import : R.layout.dialog_import_m);
        ButterKnife.bind(this);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Starts at 0, so a new dialog shows an empty bar and a 0% label.
        progressBar.setProgress(0);
        percentView.setText("0%");

        // Wrap-content height with bottom gravity makes it a strip along the bottom of the screen,
        // unlike the full-screen dialogs.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        setCanceledOnTouchOutside(false);
    }


    /**
     * Sets the bar and the label from the same value; e.g. 42 gives a bar at 42 and the label 42%.
     * The bar clamps to its range, but the label shows the raw number.
     */
    public void setProgressBar(int progress){
        progressBar.setProgress(progress);
        percentView.setText(progress+"%");
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
