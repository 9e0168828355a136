/*
 * Shows a full-screen, title-less dialog with two GISEditView inputs and three tappable areas. It
 * chooses a tablet or phone layout from MyApplication.isPad. The constructor does all the setup
 * (layout, ButterKnife binding, window sizing and click handlers), so the views are ready once
 * construction returns. The OK and close areas only dismiss the dialog. The go-on-tools area first
 * notifies the CorrectionMapDialogListener, if one was given, and then dismisses.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.view.GISEditView;

public class CorrectionMapDialog extends Dialog {
    /**
     * Callback for the go-on-tools action. It may be null; the click handler checks for that.
     */
    CorrectionMapDialogListener correctionMapDialogListener;
    @BindView(R.id.img_close)
    RelativeLayout imgClose;
    @BindView(R.id.img_ok)
    RelativeLayout imgOk;
    @BindView(R.id.gis_et_value_1)
    GISEditView etValue1;
    @BindView(R.id.gis_et_value_2)
    GISEditView etValue2;
    @BindView(R.id.lin_go_on_tools)
    LinearLayout linGoOnTools;

    public CorrectionMapDialog(@NonNull Context context, CorrectionMapDialogListener correctionMapDialogListener) {
        super(context);
        this.correctionMapDialogListener = correctionMapDialogListener;
        initView(context);
    }

    private void initView(Context context) {
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(MyApplication.isPad ? R.layout.dia_correction_map : R.layout.dia_correction_map_m);
        // Binding has to follow setContentView because it looks up the @BindView ids in the
        // inflated layout. The listeners set below rely on those fields being non-null.
        ButterKnife.bind(this);
        Window window = getWindow();
        window.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams attrs = window.getAttributes();
        // Matching the parent in both directions, together with zero decor padding and an empty
        // ColorDrawable background, makes the dialog fill the window without the default dialog
        // frame.
        attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.gravity = Gravity.CENTER;
        window.setAttributes(attrs);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable());
        setCanceledOnTouchOutside(false);

        imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        linGoOnTools.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss, so it runs while the dialog is still
                // showing.
                if (correctionMapDialogListener != null) {
                    correctionMapDialogListener.onCorrectionGoOnTools();
                }
                dismiss();
            }
        });
    }

    public interface CorrectionMapDialogListener {
        void onCorrectionGoOnTools();
    }
}
