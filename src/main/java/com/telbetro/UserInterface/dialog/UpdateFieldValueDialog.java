/*
 * Shows a full-screen dialog for editing one field's value. The constructor stores the field name,
 * current value and title, inflates the layout, binds the views and fills them in. Confirming with
 * non-empty input copies that input into fieldValue and sets ok before dismissing, while closing
 * dismisses without touching either. Callers read the result after dismissal through isOk and
 * getFieldValue, and show resets ok so that each showing starts unconfirmed.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.view.GISEditView;

public class UpdateFieldValueDialog extends Dialog {

    @BindView(R.id.img_ok)
    RelativeLayout imgOk;
    @BindView(R.id.img_close)
    RelativeLayout imgClose;
    @BindView(R.id.code_layout)
    LinearLayout codeLayout;
    @BindView(R.id.gis_et_value)
    GISEditView gisEtName;
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.field_name)
    TextView tvFieldName;
    /**
     * True only after a confirm with non-empty input, and cleared again by show, so callers should
     * check it before trusting getFieldValue.
     */
    boolean ok = false;
    String fieldValue;
    String fieldName;
    String title;

    /**
     * @param fieldValue 字段值
     */
    public UpdateFieldValueDialog(@NonNull Context context, String fieldName, String fieldValue, String title) {
        super(context);
        this.fieldValue = fieldValue;
        this.fieldName = fieldName;
        this.title = title;
        initView(context);
    }

    /**
     * 初始化UI
     */
    private void initView(Context context) {
        // Must run before setContentView, because Dialog rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_update_field_value);
        // Binding needs the content view in place, since the views are looked up from the window's
        // decor view.
        ButterKnife.bind(this);
        //获取dialog的window
        Window window = getWindow();
        window.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        //获取属性
        WindowManager.LayoutParams params = window.getAttributes();
        // Match-parent size, a clear ColorDrawable background and zero decor padding let the
        // layout fill the screen edge to edge instead of the default framed dialog.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable());
        setCanceledOnTouchOutside(false);


        tvTitle.setText(title);
        tvFieldName.setText(fieldName);
        gisEtName.setEtText(fieldValue);


        imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = gisEtName.getText();
                // Null or empty input keeps the dialog open with a toast asking for a value, and
                // fieldValue and ok stay as they were. Whitespace-only text is accepted, because
                // it is not trimmed before the isEmpty check.
                if (str != null && !str.isEmpty()) {
                    fieldValue = str;
                    ok = true;
                    dismiss();
                } else {
                    Toast.makeText(getContext(), "请输入字段值", Toast.LENGTH_SHORT).show();
                }
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing leaves ok false and fieldValue at its prior value.
                dismiss();
            }
        });
    }

    /**
     * Returns the constructor value until a confirm replaces it.
     */
    public String getFieldValue() {
        return fieldValue;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only changes the field, because the text views were filled once during construction.
     */
    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isOk() {
        return ok;
    }

    @Override
    public void show() {
        // Reset before showing so that a result from an earlier showing does not carry over into
        // this one.
        ok = false;
        super.show();
    }
}
