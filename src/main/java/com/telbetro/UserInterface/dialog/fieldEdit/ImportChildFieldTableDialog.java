/*
 * A full-screen dialog that lets the user name an imported child table and map main-table fields
 * to child-table fields before confirming. The constructor stores the lists and calls initView,
 * which binds views with ButterKnife, fills the name box and lists the main-child relation rows in
 * a RecyclerView. Tapping a row's child-field text opens a shared RelativeFieldChoosePopupWindow.
 * Choosing an item changes relative_field_id on the ChildFieldInfo objects and the row's index and
 * name in place. The sure button hands the trimmed name and that same changed childFieldInfos list
 * to the listener, while close only notifies and dismisses.
 */
package com.telbetro.UserInterface.dialog.fieldEdit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.Struct.childField.ChildFieldInfo;
import com.telbetro.Struct.childField.MainChildRelativeBean;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.dialog.pop.RelativeFieldChoosePopupWindow;

import java.util.List;

public class ImportChildFieldTableDialog extends Dialog {

    @BindView(R.id.name_edit)
    EditText nameEdit;
    @BindView(R.id.relative_field_list)
    RecyclerView listView;
    @BindView(R.id.relative_title)
    TextView relativeTitle;
    @BindView(R.id.relative_layout)
    LinearLayout relativeLayout;

    OnDialogListener onDialogListener;
    Context context;
    List<ChildFieldInfo> childFieldInfos;
    List<MainChildRelativeBean> mainChildRelativeBeans;
    /**
     * Created on the first row tap and reused after that; each tap replaces its item listener, so
     * a choice always goes to the row tapped last.
     */
    RelativeFieldChoosePopupWindow relativeFieldChoosePopupWindow;

    public ImportChildFieldTableDialog(Context context, List<ChildFieldInfo> list, List<MainChildRelativeBean> mainChildRelativeBeans, String name, OnDialogListener onDialogListener) {
        super(context);
        this.context = context;
        this.onDialogListener = onDialogListener;
        this.childFieldInfos = list;
        this.mainChildRelativeBeans = mainChildRelativeBeans;
        // Runs after the fields are assigned, because the adapter is built from
        // mainChildRelativeBeans.
        initView(name);
    }



    private void initView(String name) {
        // Must come before setContentView; Android rejects window feature requests once content
        // has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_import_child_field_table);

        //初始化控件
        ButterKnife.bind(this);

        nameEdit.setText(name);

        // With no relations to map, the relation title and list container are hidden.
        if (mainChildRelativeBeans==null || mainChildRelativeBeans.size()==0) {
            relativeTitle.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.GONE);
        }

        listView.setLayoutManager(new LinearLayoutManager(context));
        MyAdapter myAdapter = new MyAdapter(R.layout.item_relative_field, mainChildRelativeBeans);
        listView.setAdapter(myAdapter);


        //获取窗口
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            //修改背景加载動畫
            dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            //设置为居中大小
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(params);
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            dialogWindow.setBackgroundDrawable(new ColorDrawable());
        }
        // An outside tap does not close the dialog, so it normally ends through the sure or close
        // buttons, which notify the listener.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Binds one row per MainChildRelativeBean. A childFieldIndex of -1 means no child field is
     * chosen yet, so the row shows a prompt instead of a name.
     */
    class MyAdapter extends BaseQuickAdapter<MainChildRelativeBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, List<MainChildRelativeBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MainChildRelativeBean item) {
            helper.setText(R.id.main_field, item.getMainFieldName());
            TextView textView = helper.getView(R.id.child_field);
            textView.setText(item.getChildFieldIndex() == -1 ? "选择子表关联字段" : item.getChildFieldName());
            textView.setOnClickListener(v -> {
                if (relativeFieldChoosePopupWindow == null) {
                    relativeFieldChoosePopupWindow = new RelativeFieldChoosePopupWindow(context, childFieldInfos);
                }
                // Keeps the mapping one-to-one. For example, if child field C already points at
                // main field 5 and the user picks C for main field 8, the row for 5 is reset to
                // index -1 with an empty name. Any other child pointing at 8 is cleared, then C
                // points at 8 and this row shows C.
                relativeFieldChoosePopupWindow.setOnItemChooseListener((position, info) -> {
                    ChildFieldInfo childFieldInfo = (ChildFieldInfo) info;
                    // 清除该子表字段之前关联的主表字段
                    if (childFieldInfo.relative_field_id != -1) {
                        for (MainChildRelativeBean mainChildRelativeBean: mainChildRelativeBeans ) {
                            if (childFieldInfo.relative_field_id == mainChildRelativeBean.getMainFieldId()) {
                                mainChildRelativeBean.setChildFieldIndex(-1);
                                mainChildRelativeBean.setChildFieldName("");
                                break;
                            }
                        }
                    }
                    // Clears every other child field that pointed at this row's main field, so at
                    // most one child maps to it.
                    for (ChildFieldInfo other : childFieldInfos) {
                        if (other != childFieldInfo && other.relative_field_id == item.getMainFieldId()) {
                            other.relative_field_id = -1;
                        }
                    }
                    childFieldInfo.relative_field_id = item.getMainFieldId();
                    // The position is the index in the popup's list, stored so that the row counts
                    // as chosen.
                    item.setChildFieldIndex(position);
                    item.setChildFieldName(info.field_name);
                    // Refreshes the whole list, because the clearing above may have changed a row
                    // other than the one tapped.
                    notifyDataSetChanged();
                });
                relativeFieldChoosePopupWindow.showPopupWindow(textView);
            });
        }
    }

    @OnClick(R.id.sure_text)
    public void ClickSure() {
        // Trimming makes a name of only spaces count as empty, which blocks confirmation and shows
        // a toast.
        String name = nameEdit.getText().toString().trim();
        if ("".equals(name)) {
            ToastUtil.getInstance()._short(context, "子表名不能为空");
            return;
        }

        if (onDialogListener != null) {
            // The list passed on is the same instance the popup edits, so it carries the chosen
            // relative_field_id values.
            onDialogListener.onSure(name, childFieldInfos);
        }
        dismiss();
    }


    @OnClick(R.id.close_layout)
    public void clickClose() {
        if (onDialogListener != null) {
            onDialogListener.onClose();
        }
        dismiss();
    }

    /**
     * Callbacks from the two buttons. onSure runs only with a non-blank name, and dismiss follows
     * either callback.
     */
    public interface OnDialogListener {
        void onClose();
        void onSure(String name, List<ChildFieldInfo> childFieldInfos);
    }
}
