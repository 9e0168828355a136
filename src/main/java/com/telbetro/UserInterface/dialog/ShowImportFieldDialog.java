/*
 * Shows an untitled, full-width dialog anchored to the bottom of the screen, with a progress bar
 * and a percentage label, and lets callers push a progress value into both. Construction picks a
 * tablet or phone layout, binds the two widgets, resets them to zero and sizes the window; callers
 * then call setProgressBar as work advances.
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

public class ShowImportFieldDialog extends Dialog {
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tv_percent)
    TextView percentView;
    public ShowImportFieldDialog(@NonNull Context context) {
        super(context);
        initView(context);

    }

    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // MyApplication.isPad chooses between two layout resources; both must define progressBar
        // and tv_percent, since the bind that follows requires them.
        if (MyApplication.isPad)
            setContentView(R.layout.dialog_import);
        else
            setContentView(R.layout.dialog_import_m);
        // Binding must come after setContentView, because the views are looked up in the window's
        // decor view and would not be found in an empty window.
        ButterKnife.bind(this);
        final Window window = getWindow();
        window.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        progressBar.setProgress(0);
        percentView.setText("0%");
        // The window fills the screen's width, fits its content's height and sits at the bottom.
        // Zero decor padding and a plain ColorDrawable background remove the default window inset
        // and frame.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable());

        // Touches outside the dialog do not close it; it stays until dismissed in code or
        // cancelled with the back key.
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Sets the bar and the label from the same integer; for example, 42 gives bar position 42 and
     * the text "42%". Nothing here clamps the value, so the label shows whatever number is passed.
     */
    public void setProgressBar(int progressValue)
    {
        progressBar.setProgress(progressValue);
        percentView.setText(progressValue + "%");
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

}
