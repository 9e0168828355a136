/*
 * A bottom dialog lists one layer's main fields as checkable rows and passes the chosen field ids
 * and names to a listener for statistics. show(layer_id) opens the dialog, clears fieldMap and
 * dataList, and refills the rows from that layer's database, all unchecked. A row tap toggles the
 * row's flag and adds or removes its id in fieldMap, keeping the map and the flags in step. OK
 * refuses an empty map with a toast; otherwise it hands fieldMap to the listener and dismisses.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetCategoryKeyListDialog extends Dialog {
    @BindView(R.id.img_close)
    RelativeLayout imgClose;
    @BindView(R.id.img_ok)
    RelativeLayout imgOK;
    @BindView(R.id.list_view)
    RecyclerView listView;
    MyAdapter myAdapter;
    /**
     * MyAdapter holds this same list, so show() refills it in place.
     */
    List<ChooseBean> dataList = new ArrayList<>();
    /**
     * Chosen fields keyed by field id. Because this is a HashMap, its iteration order need not
     * match the row order.
     */
    Map<Long,String> fieldMap = new HashMap<>();
    SetCategoryKeyListDialogListener listener;

    public interface SetCategoryKeyListDialogListener {
        void dataStatistics(Map<Long,String> fieldMap);
    }

    public SetCategoryKeyListDialog(@NonNull Context context, SetCategoryKeyListDialogListener listener) {
        super(context);
        this.listener = listener;
        initView(context);
    }

    /**
     * setContentView must come before ButterKnife.bind, and the binding must come before the
     * listeners that use the fields. The window is full width, wraps its content and sits at the
     * bottom. It has no padding, a transparent ColorDrawable background, and outside touches don't
     * dismiss it.
     */
    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(MyApplication.isPad ? R.layout.dia_set_category_key_list : R.layout.dia_set_category_key_list_m);
        ButterKnife.bind(this);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        Drawable d = new ColorDrawable();
        dialogWindow.setBackgroundDrawable(d);
        setCanceledOnTouchOutside(false);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        imgOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty map means no field is checked. The dialog then stays open with a toast,
                // and the listener is not called.
                if (fieldMap.isEmpty() ) {
                    Toast.makeText(getContext(), "请选择分类字段", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The listener receives this map instance itself. The next show() clears it, so a
                // listener that keeps the reference will later see it emptied.
                listener.dataStatistics(fieldMap);
                dismiss();
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context));
        myAdapter = new MyAdapter(MyApplication.isPad ? R.layout.item_set_show_key_list : R.layout.item_set_show_key_list_m, dataList);
        listView.setAdapter(myAdapter);
    }

    /**
     * Callers must use this overload; the inherited show() would open the dialog without loading
     * any rows or clearing old selections. Clearing fieldMap together with dataList keeps fields
     * from an earlier layer out of the result.
     */
    public void show(long layer_id) {
        super.show();
        fieldMap.clear();
        dataList.clear();
        for (MainFieldInfo fieldInfo: ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layer_id).getMainFieldInfoList()) {
            dataList.add(new ChooseBean(fieldInfo.field_name, fieldInfo.id, false));
        }
        myAdapter.notifyDataSetChanged();
    }

    class MyAdapter extends BaseQuickAdapter<ChooseBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<ChooseBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ChooseBean item) {
            CheckBox cdChoose = helper.getView(R.id.cd_choose);
            // The checkbox and background are both set from isChoose on every bind, because
            // recycled row views would otherwise keep another row's state.
            cdChoose.setChecked(item.isChoose);
            if (item.isChoose) {
                helper.itemView.setBackgroundColor(Color.parseColor("#E2F5FD"));
            } else {
                helper.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            TextView tvValue = helper.getView(R.id.tv_value);
            tvValue.setText(item.name);
            ((LinearLayout) helper.getView(R.id.lin_all_choose)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The map is updated from the flag before it flips. Example: tapping the
                    // unchecked field with id 12, named "X", puts 12→"X" and checks the row; a
                    // second tap removes 12 and unchecks it.
                    if (item.isChoose) {
                        fieldMap.remove(item.fieldId);
                    } else {
                        fieldMap.put(item.fieldId, item.name);
                    }
                    item.setChoose(!item.isChoose);
                    myAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * A row model holding the field name, the field id used as the fieldMap key, and the checked
     * flag. The adapter's click handler reads these fields directly.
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

}
