/*
 * Lets the user choose which main fields of one layer are inherited, and saves that choice in the
 * layer's database. show(long) stores the layer id and calls updateData, which rebuilds datalist
 * from the layer's main field list. Each row starts checked when the stored inherit-field JSON
 * contains that field's id. Row taps and the select-all row flip the isChoose flags in datalist,
 * which MyAdapter draws and the OK handler reads. OK turns the checked ids into JSON and writes it
 * back with setInheritField, so show(long) must have run first to set layerId.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.R;

import java.util.ArrayList;
import java.util.List;

public class ShowChooseLayerInheritDialog extends Dialog {

    @BindView(R.id.img_close)
    RelativeLayout imgClose;
    @BindView(R.id.img_ok)
    RelativeLayout imgOk;
    @BindView(R.id.cd_choose)
    CheckBox cdChoose;
    @BindView(R.id.rel_choose)
    RelativeLayout relChoose;
    @BindView(R.id.list_view)
    RecyclerView listView;
    /**
     * Built once in initView over datalist itself, so updateData can clear and refill that same
     * list and just notify the adapter instead of making a new one.
     */
    MyAdapter adapter;
    List<ChooseBean> datalist = new ArrayList<>();
    /**
     * Stays -1 until show(long) sets it. Every database lookup in this dialog, including the save
     * on OK, uses this id.
     */
    long layerId = -1;

    public ShowChooseLayerInheritDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ShowChooseLayerInheritDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected ShowChooseLayerInheritDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * Called by each constructor. requestWindowFeature has to come before setContentView, and
     * ButterKnife.bind has to follow it, because binding looks up the views in the content that
     * was just set.
     */
    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dia_choose_layer_inherit_item);
        ButterKnife.bind(this);
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full-screen window with zero decor padding and an empty ColorDrawable background, so the
        // inflated layout alone decides what covers the screen.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        View decorView = dialogWindow.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        // A touch outside the content does not close the dialog, so a choice is only ended through
        // the close or OK views.
        this.setCanceledOnTouchOutside(false);


        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects the ids of checked rows in list order. If no row is checked, an
                // InheritField with no values is still serialized and saved, which replaces the
                // earlier choice.
                FeatureLayerConfig.InheritField inheritField=new FeatureLayerConfig.InheritField();
                for (ChooseBean chooseBean : datalist) {
                    if(chooseBean.isChoose){
                        inheritField.addValue(chooseBean.fieldId);
                    }
                }
                String inheritFildStr = inheritField.toJson();

                // Writes to the database of the layer given to show(long), then shows a short
                // toast and closes.
                ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).setInheritField(inheritFildStr);
                Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
        relChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the header checkbox first, then copies its new state onto every row, so
                // one tap checks all rows or clears all rows. The rows are then redrawn from their
                // flags.
                cdChoose.setChecked(!cdChoose.isChecked());
                for (ChooseBean chooseBean : datalist) {
                    chooseBean.isChoose = cdChoose.isChecked();
                }
                adapter.notifyDataSetChanged();
            }
        });


        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MyAdapter(R.layout.item_show_choose_main_title_item, datalist);
        listView.setAdapter(adapter);
    }

    /**
     * Sets layerId before updateData, because updateData reads it to find the layer's fields and
     * stored selection.
     */
    public void show(long layerId) {
        this.layerId = layerId;
        updateData();
        super.show();
    }

    /**
     * Makes one row per MainFieldInfo, in the order the database returns them. For example, fields
     * with ids 3, 5 and 8 and stored JSON holding only 5 give the rows unchecked, checked,
     * unchecked.
     */
    void updateData() {
        datalist.clear();
        List<MainFieldInfo> mainFieldInfoList = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoList();
        String inheritFild = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getInheritField();
        FeatureLayerConfig.InheritField inheritField = new FeatureLayerConfig.InheritField();
        inheritField.fromJson(inheritFild);
        for (MainFieldInfo mainFieldInfo : mainFieldInfoList) {
            datalist.add(new ChooseBean(mainFieldInfo.field_name, mainFieldInfo.id, inheritField.contains(mainFieldInfo.id)));
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * One row: the display name, the field id saved on OK, and the selection flag. The outer
     * dialog reads and writes these private fields directly.
     */
    class ChooseBean {
        private String name;
        private long fieldId;
        private boolean isChoose;

        public ChooseBean(String name, long fieldId, boolean isChoose) {
            this.name = name;
            this.fieldId = fieldId;
            this.isChoose = isChoose;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isChoose() {
            return isChoose;
        }

        public void setChoose(boolean choose) {
            isChoose = choose;
        }
    }

    class MyAdapter extends BaseQuickAdapter<ChooseBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<ChooseBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChooseBean item) {
            helper.setText(R.id.tv_name, item.getName());
            CheckBox checkBox = helper.getView(R.id.cd_choose);
            checkBox.setChecked(item.isChoose);
            if (item.isChoose) {
                helper.itemView.setBackgroundColor(Color.parseColor("#E2F5FD"));
            } else {
                helper.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            RelativeLayout relChoose = helper.getView(R.id.rel_choose);
            relChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only the flag changes here; the checkbox and background then follow it when
                    // notifyDataSetChanged redraws the rows.
                    item.setChoose(!item.isChoose);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

}
