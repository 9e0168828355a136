/*
 * Shows a full-screen dialog that asks for a name under a caller-given title and hands the trimmed
 * text to an OnDialogListener. Confirming notifies the listener, if one was given, and then
 * dismisses. The close control dismisses without a callback.
 */
package com.telbetro.UserInterface.dialog.fieldEdit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telbetro.UserInterface.R;

public class AddChildFieldTableDialog extends Dialog {

    @BindView(R.id.title)
    TextView titleText;
    @BindView(R.id.name_edit)
    EditText nameEdit;

    OnDialogListener onDialogListener;

    /**
     * @param title 标题
     */
    public AddChildFieldTableDialog(Context context, String title, OnDialogListener onDialogListener) {
        super(context);
        this.onDialogListener = onDialogListener;
        initView(title);
    }

    public interface OnDialogListener {
        void onSure(String name);
    }


    private void initView(String title) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_child_field_table);
        ButterKnife.bind(this);
        titleText.setText(title);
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
        // Only outside taps are blocked, because setCancelable is left at its default, so the back
        // key still closes the dialog without calling the listener.
        setCanceledOnTouchOutside(false);

    }

    @OnClick(R.id.sure_text)
    public void ClickSure() {
        // Trimmed before passing, so " pipes " arrives as "pipes". Empty or blank input is not
        // rejected and reaches onSure as an empty string.
        String name = nameEdit.getText().toString().trim();
        if (onDialogListener != null) {
            onDialogListener.onSure(name);
        }
        // Dismisses after the callback, whether or not a listener was set.
        dismiss();
    }

    @OnClick(R.id.close_layout)
    public void clickClose() {
        dismiss();
    }
}
