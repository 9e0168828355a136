/*
 * Asks the user for a name and, outside title mode, a code, then reports them through getters
 * after the dialog closes. The constructor sets the default code "0", builds the layout, binds the
 * widget fields and wires the confirm and close buttons. The caller shows the dialog, waits for it
 * to be dismissed, then reads isOk, getCode and getName. show resets ok, so each showing starts
 * unconfirmed.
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
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.view.GISEditView;

public class DictionaryDetailsAddNewKeyDialog extends Dialog {
    @BindView(R.id.img_ok)
    RelativeLayout imgOk;
    @BindView(R.id.img_close)
    RelativeLayout imgClose;
    @BindView(R.id.code_layout)
    LinearLayout codeLayout;
    @BindView(R.id.gis_et_code)
    GISEditView gisEtCode;
    @BindView(R.id.gis_et_name)
    GISEditView gisEtName;
    String code;
    String name;
    /**
     * True only when the confirm button passed validation during the current showing; closing or
     * cancelling leaves it false.
     */
    boolean ok = false;

    public DictionaryDetailsAddNewKeyDialog(@NonNull Context context,boolean isTitle)
    {
        super(context);
        code = "0";
        initView(context,isTitle);
    }

    private void initView(Context context,final boolean isTitle)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // isPad picks one of two layouts, and both must contain all five bound ids or the bind
        // below throws. bind must follow setContentView so that its lookups can find the views.
        setContentView(MyApplication.isPad ? R.layout.dia_dictionary_details_add_new_key : R.layout.dia_dictionary_details_add_new_key_m);
        ButterKnife.bind(this);

        // In title mode the code row is hidden and code keeps its default "0".
        if (isTitle) {
            codeLayout.setVisibility(View.GONE);
        }
        else {
            codeLayout.setVisibility(View.VISIBLE);
        }
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        //使布局占满屏幕
        win.setBackgroundDrawable(new ColorDrawable());
        setCanceledOnTouchOutside(false);

        imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation checks the code first, and only outside title mode, then the name.
                // Example: code "12" and name "Road" set code to "12", name to "Road" and ok to
                // true, then close the dialog. An empty name shows a toast and leaves the dialog
                // open with ok false.
                if (!isTitle)
                {
                    String codetext = gisEtCode.getText();
                    if (codetext == null || codetext.isEmpty()) {
                        Toast.makeText(getContext(), "请输入字段代码", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    code = codetext;
                }

                // name is stored before it is checked, so after a failed attempt getName can
                // return the empty or null value.
                name = gisEtName.getText();
                if (name == null || name.isEmpty()) {
                    Toast.makeText(getContext(), "请输入名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                ok = true;
                dismiss();
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isOk() {
        return ok;
    }

    @Override
    public void show()
    {
        // Only ok is reset; code and name keep their values from an earlier showing until the next
        // successful confirm.
        ok = false;
        super.show();
    }
}
