/*
 * Shows a full-screen confirmation dialog that displays an export save path and, on confirm, calls
 * back a listener before closing. The caller passes the path to show(String). The confirm button
 * runs ExportExcelDialogListener.onExport and then dismisses, while the close button only
 * dismisses.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbetro.Algorithm.StringTool;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;

public class ExportExcelDialog extends Dialog {

  /**
   * May be null; confirming then only dismisses the dialog.
   */
  ExportExcelDialogListener listener;
  @BindView(R.id.img_ok)
  RelativeLayout imgOk;
  @BindView(R.id.img_close)
  RelativeLayout imgClose;
  @BindView(R.id.rel_choose_type)
  RelativeLayout relChooseType;
  @BindView(R.id.rel_save_path)
  LinearLayout    relSavePath;
  @BindView(R.id.tv_value)
  TextView        tvValue;
  @BindView(R.id.tv_save_path)
  TextView        tvSavePath;

  public ExportExcelDialog(Context context, ExportExcelDialogListener listener) {
    super(context);
    this.listener = listener;
    initView(context);
  }

  public interface ExportExcelDialogListener {
    void onExport();
  }

  private void initView(Context context) {
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // The layout chosen by MyApplication.isPad must contain every id bound below, or binding
    // fails.
    setContentView((MyApplication.isPad) ? R.layout.dia_export_excel:R.layout.dia_export_excel_m);
    // Must follow setContentView, because binding searches the views that the content has just
    // created.
    ButterKnife.bind(this);
    Window window = this.getWindow();
    window.setWindowAnimations(R.style.AlertChooserAnimationBottom);
    WindowManager.LayoutParams params = window.getAttributes();
    params.height = WindowManager.LayoutParams.MATCH_PARENT;
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.gravity = Gravity.CENTER;
    window.setAttributes(params);
    window.getDecorView().setPadding(0, 0, 0, 0);
    // A ColorDrawable built with no color is transparent, which together with the zero decor
    // padding lets the layout fill the window edge to edge.
    window.setBackgroundDrawable(new ColorDrawable());
    this.setCanceledOnTouchOutside(false);
    imgClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    imgOk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          // The callback runs while the dialog is still showing, before dismiss.
          listener.onExport();
        }
        dismiss();
      }
    });
  }

  public void show(String path) {
    // The path text is set before super.show, so it is already in place when the dialog appears.
    tvSavePath.setText(StringTool.getDisplayPath(path));
    super.show();
  }

}
