/*
 * Asks for an export file name and reads a checkbox state, then hands a File in the current
 * project's statistics folder, together with that state, to an OnDialogListener. The confirm
 * handler checks the name before any callback: a blank name, or the name of a file that already
 * exists, keeps the dialog open with a toast. Only a name that passes reaches the listener, after
 * which the dialog dismisses. The file itself is not created here.
 */
package com.telbetro.UserInterface.dialog.fieldEdit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.UserInterface.R;

import java.io.File;

public class ExportFieldDialog extends Dialog {

    @BindView(R.id.title)
    TextView titleText;
    @BindView(R.id.sub_title)
    TextView subTitleText;
    @BindView(R.id.name_edit)
    EditText nameEdit;
    @BindView(R.id.relative_check)
    CheckBox relativeCheck;

    OnDialogListener onDialogListener;
    /**
     * Kept for the toast calls, which take a Context.
     */
    Context context;

    public ExportFieldDialog(Context context, OnDialogListener onDialogListener) {
        super(context);
        this.context = context;
        this.onDialogListener = onDialogListener;
        initView();
    }

    public interface OnDialogListener {
        void onSure(File file, boolean isRelative);

    }


    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_export_child_table);
        ButterKnife.bind(this);

        titleText.setText("导出数据");
        subTitleText.setText("导出文件名：");
        //获取dialog的window
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.AlertChooserAnimationBottom);

            //获取属性
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);

            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable());
        }
        setCanceledOnTouchOutside(false);

    }

    @OnClick(R.id.sure_text)
    public void ClickSure() {
        String name = nameEdit.getText().toString().trim();
        // Checked after trimming, so input made only of spaces counts as empty and shows a toast.
        if ("".equals(name)) {
            ToastUtil.getInstance()._short(context, "文件名不能为空");
            return;
        }
        // The name is appended to the statistics path with no separator added and .xls on the end,
        // so input " jan " gives the path followed by "jan.xls".
        File file = new File(ProjectManager.getCurrentProject().getStatisticsFilesPath() + name + ".xls");
        // An existing file stops the export so that it is never overwritten from here, and the
        // user must change the name.
        if (file.exists()) {
            ToastUtil.getInstance()._short(context, "文件名已重复");
            return;
        }

        if (onDialogListener != null) {
            onDialogListener.onSure(file, relativeCheck.isChecked());
        }
        dismiss();
    }

    @OnClick(R.id.close_layout)
    public void clickClose() {
        dismiss();
    }
}
