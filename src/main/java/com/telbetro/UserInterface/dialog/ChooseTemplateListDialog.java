/*
 * Shows a full-screen list of the templates held by TemplateManager and records which one the user
 * taps. A tap sets ok, copies that template's fieldInfo, and dismisses the dialog; the caller then
 * reads isOk and getTemplateInfo. show clears both values first, so closing with the button leaves
 * isOk false and getTemplateInfo empty.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.DataEngine.TemplateManager;
import com.telbetro.Struct.TemplateInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class ChooseTemplateListDialog extends Dialog {


    @BindView(R.id.btn_close)
    RelativeLayout imgClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.list_view)
    RecyclerView listView;

    MyAdapter myAdapter;
    List<TemplateInfo> dataList = new ArrayList<>();
    /**
     * ok and fieldInfo are the dialog's result: only a row tap writes them, and show resets them.
     */
    boolean ok = false;
    String fieldInfo = "";

    public class MyAdapter extends BaseQuickAdapter<TemplateInfo, BaseViewHolder> {
        public MyAdapter(int layoutResId, @Nullable List<TemplateInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final TemplateInfo item) {
            ((TextView)helper.getView(R.id.tv_title)).setText(item.name);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result is stored before dismiss, so anything reacting to the dismissal
                    // already sees the choice.
                    ok = true;
                    fieldInfo = item.fieldInfo;
                    dismiss();
                }
            });
        }
    }

    public ChooseTemplateListDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(MyApplication.isPad?R.layout.dia_choose_template:R.layout.dia_choose_template_m);
        ButterKnife.bind(this);
        tvTitle.setText("使用模板");

        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // -1 is MATCH_PARENT, so the window fills the screen, with no decor padding and an empty
        // background.
        lp.height = -1;
        lp.width = -1;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.getDecorView().setPadding(0, 0, 0 ,0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        setCanceledOnTouchOutside(false);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Templates are copied into dataList once, here, so the rows reflect the manager's list as
        // it was at construction; later additions to it do not appear.
        for (TemplateInfo templateInfo : TemplateManager.getInstance().getTemplateList()) {
            dataList.add(templateInfo);
        }
        myAdapter = new MyAdapter(MyApplication.isPad?R.layout.item_choose_template_list:R.layout.item_choose_template_list_m, dataList);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(myAdapter);
    }

    @Override
    public void show() {
        // Resetting on each show stops a choice made during an earlier showing from being reported
        // again.
        ok = false;
        fieldInfo = "";
        super.show();
    }

    public boolean isOk() {
        return ok;
    }

    /**
     * Returns the tapped template's fieldInfo, or an empty string if nothing has been tapped since
     * the last show.
     */
    public String getTemplateInfo() {
        return fieldInfo;
    }

}
