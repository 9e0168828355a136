/*
 * Lets the user tick fields of one layer and, for each ticked field, pick a set of its values,
 * recording the result in fieldValueMap (field id to chosen value names). show seeds the map and
 * rebuilds the field list from the layer database. Clicking a field row's checkbox area ticks or
 * unticks the field and loads its values. Clicking the name of a ticked field switches the value
 * list to that field. Value clicks and the select-all row add or remove names in the set of
 * selectedFieldId. After dismiss, callers read isOk and getFieldValueMap.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class FieldCombinationSettingDialog extends Dialog {

    @BindView(R.id.img_close)
    RelativeLayout imgClose;
    @BindView(R.id.img_ok)
    RelativeLayout imgOk;
    @BindView(R.id.list_view)
    RecyclerView fieldListView;
    @BindView(R.id.cd_choose_2)
    CheckBox cdChoose2;
    @BindView(R.id.rel_symbol_choose)
    RelativeLayout relChoose2;
    @BindView(R.id.list_view_2)
    RecyclerView valueListView;
    /**
     * Both adapters wrap the list fields below directly, so changing those lists and calling
     * notifyDataSetChanged is how the UI refreshes.
     */
    FieldAdapter fieldAdapter;
    ValueAdapter valueAdapter;

    List<FieldChooseBean> fieldList = new ArrayList<>();
    List<ChooseBean> valueList = new ArrayList<>();
    /**
     * Working copy of the selection. Entries added here use TreeSet, which keeps each field's
     * chosen names sorted.
     */
    LinkedHashMap<Long, Set<String>> fieldValueMap = new LinkedHashMap<>();
    /**
     * Set only when OK passes checkParam. The close button and show leave it false, so it tells a
     * confirm apart from a cancel.
     */
    boolean ok = false;
    long layerId = -1;
    /**
     * Field whose values valueList currently shows. It is -1 after that field is unticked, and
     * value clicks then change no map entry.
     */
    long selectedFieldId = -1;
    /**
     * Number of ticked fields, tested against 2 before a new field can be ticked.
     */
    int selectedFieldCount = 0;

    public FieldCombinationSettingDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(MyApplication.isPad){
            setContentView(R.layout.dia_field_combination_setting);
        } else{
            setContentView(R.layout.dia_field_combination_setting_m);
        }
        // Must follow setContentView, so the bound ids exist in the view tree.
        ButterKnife.bind(this);
        Window win = getWindow();
        win.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams params = win.getAttributes();
        // Full-size window with zero decor padding and an empty ColorDrawable background, so the
        // layout alone decides what is drawn.
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        win.setAttributes(params);
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setBackgroundDrawable(new ColorDrawable());
        setCanceledOnTouchOutside(false);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed check leaves the dialog open; the check has already shown a toast.
                if (checkParam()) {
                    ok = true;
                    dismiss();
                }
            }
        });

        fieldListView.setLayoutManager(new LinearLayoutManager(context));
        fieldAdapter = new FieldAdapter(MyApplication.isPad ? R.layout.item_field_combination_setting : R.layout.item_field_combination_setting_m,fieldList);
        fieldListView.setAdapter(fieldAdapter);
        // The tag holds the select-all state last set by this row and starts false. Each click
        // flips it and applies it to every value.
        relChoose2.setTag(false);
        relChoose2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean b = (boolean) relChoose2.getTag();
                cdChoose2.setChecked(!b);
                relChoose2.setTag(cdChoose2.isChecked());
                for (ChooseBean chooseBean : valueList) {
                    chooseBean.setChoose(cdChoose2.isChecked());
                    if (chooseBean.isChoose) {
                        // Only a field with a map entry collects names. With no current field,
                        // just the checkboxes change.
                        if(fieldValueMap.containsKey(selectedFieldId)){
                            fieldValueMap.get(selectedFieldId).add(chooseBean.name);
                        }
                    } else {
                        if(fieldValueMap.containsKey(selectedFieldId)){
                            fieldValueMap.get(selectedFieldId).remove(chooseBean.name);
                        }
                    }
                }
                valueAdapter.notifyDataSetChanged();
            }
        });
        valueListView.setLayoutManager(new LinearLayoutManager(context));
        valueAdapter = new ValueAdapter(MyApplication.isPad ? R.layout.item_field_combination_setting : R.layout.item_field_combination_setting_m,valueList);
        valueListView.setAdapter(valueAdapter);
    }

    /**
     * Resets ok, copies the caller's entries, and recounts ticked fields. putAll copies
     * references, so preloaded fields keep the caller's own set objects, and value clicks change
     * those sets in place.
     */
    public void show(long layerId, LinkedHashMap<Long, Set<String>> fieldValueMap) {
        ok = false;
        this.layerId = layerId;
        this.fieldValueMap.clear();
        this.fieldValueMap.putAll(fieldValueMap);
        selectedFieldCount = this.fieldValueMap.size();
        fieldList.clear();

        // A field starts ticked exactly when its id is a key of the passed map.
        List<MainFieldInfo> fieldInfoList = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoList();
        for (MainFieldInfo mainFieldInfo : fieldInfoList) {
            boolean isContain = this.fieldValueMap.containsKey(mainFieldInfo.id);
            fieldList.add(new FieldChooseBean(mainFieldInfo.field_name, mainFieldInfo.id, isContain));
        }
        fieldAdapter.notifyDataSetChanged();

        // The value list starts empty until a field is clicked, because no field is current yet.
        valueList.clear();
        valueAdapter.notifyDataSetChanged();
        super.show();
    }

    /**
     * Accepts only a non-empty map in which every field has at least one value. A ticked field
     * with no values chosen blocks OK.
     */
    private boolean checkParam() {
        if (fieldValueMap.isEmpty()) {
            Toast.makeText(getContext(), "请选择字段", Toast.LENGTH_SHORT).show();
            return false;
        }else{
            for(Set<String> set : fieldValueMap.values()){
                if(set.isEmpty()){
                    Toast.makeText(getContext(), "请选择字段值", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns a new map whose keys are in ascending order. For example, keys inserted as 12 then 5
     * come back as 5, 12. The value sets are the same objects as in fieldValueMap.
     */
    public LinkedHashMap<Long, Set<String>> getFieldValueMap(){
        Set<Long> keys = fieldValueMap.keySet(); //得到该map的key的集合
        List<Long> key = new ArrayList<>(keys);
        Collections.sort(key,new SortLong());
        LinkedHashMap<Long, Set<String>> map = new LinkedHashMap<>();
        for(Long k : key){
            Set<String> v = fieldValueMap.get(k);
            map.put(k,v);
        }
        return map;
    }

    public boolean isOk() {
        return ok;
    }


    class FieldAdapter extends BaseQuickAdapter<FieldChooseBean, BaseViewHolder> {

        public FieldAdapter(int layoutResId, @Nullable List<FieldChooseBean> data) {
            super(layoutResId, data);
        }

        /**
         * Draws one field row: checkbox and highlight follow isChoose. Drawing a ticked row also
         * unticks the select-all checkbox, so any field-list refresh clears it.
         */
        @Override
        protected void convert(BaseViewHolder helper, FieldChooseBean item) {
            TextView tvName = helper.getView(R.id.tv_name);
            tvName.setText(item.getName());
            helper.getView(R.id.img_more).setVisibility(View.GONE);
            CheckBox checkBox = helper.getView(R.id.cd_choose);
            checkBox.setChecked(item.isChoose);

            if (item.isChoose) {
                helper.itemView.setBackgroundColor(Color.parseColor("#E2F5FD"));
                cdChoose2.setChecked(false);
            } else {
                helper.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            RelativeLayout relChoose = helper.getView(R.id.rel_choose);
            relChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unticking is always allowed; only ticking a third field is refused.
                    if (!item.isChoose && selectedFieldCount >= 2) {
                        Toast.makeText(getContext(), "最多可以选择2个字段", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The clicked field becomes current whether it is being ticked or unticked.
                    FieldCombinationSettingDialog.this.selectedFieldId = item.fieldId;
                    item.setChoose(!item.isChoose);
                    fieldAdapter.notifyDataSetChanged();
                    valueList.clear();
                    if (item.isChoose) {
                        // Ticking replaces any entry with an empty set, so a re-ticked field
                        // starts with no values chosen.
                        fieldValueMap.put(FieldCombinationSettingDialog.this.selectedFieldId, new TreeSet<String>());
                        FieldCombinationSettingDialog.this.selectedFieldCount++;

                        // Loads the field's values from the layer database; all of them start
                        // unticked.
                        List<String> fieldGroupList = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFieldGroupByValue(FieldCombinationSettingDialog.this.selectedFieldId);
                        for (String s : fieldGroupList) {
                            valueList.add(new ChooseBean(s, false));
                        }
                        cdChoose2.setChecked(false);
                    } else {
                        // Unticking drops the field's values from the result, leaving the value
                        // list empty with no current field.
                        fieldValueMap.remove(FieldCombinationSettingDialog.this.selectedFieldId);
                        FieldCombinationSettingDialog.this.selectedFieldId = -1;
                        FieldCombinationSettingDialog.this.selectedFieldCount--;
                    }
                    valueAdapter.notifyDataSetChanged();
                }
            });
            // Only shows values; it never changes which fields are ticked.
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An unticked field has no map entry to edit, so its name is ignored.
                    if(!item.isChoose){
                        return;
                    }
                    FieldCombinationSettingDialog.this.selectedFieldId = item.fieldId;
                    List<String> fieldGroupList = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFieldGroupByValue(FieldCombinationSettingDialog.this.selectedFieldId);
                    valueList.clear();
                    Set<String> selectedValues = null;
                    if(fieldValueMap.containsKey(FieldCombinationSettingDialog.this.selectedFieldId)){
                        selectedValues = fieldValueMap.get(FieldCombinationSettingDialog.this.selectedFieldId);
                    }
                    for (String s : fieldGroupList) {
                        // Marks values already in the field's set. For example, the set {A} with
                        // values [A, B] shows A ticked and B unticked.
                        boolean isContain =( selectedValues==null?false: selectedValues.contains(s));
                        valueList.add(new ChooseBean(s, isContain));
                    }
                    cdChoose2.setChecked(false);
                    valueAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    class ValueAdapter extends BaseQuickAdapter<ChooseBean, BaseViewHolder> {

        public ValueAdapter(int layoutResId, @Nullable List<ChooseBean> data) {
            super(layoutResId, data);
        }

        /**
         * Draws one value row. A click flips the value and mirrors the change in the current
         * field's set.
         */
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
                public void onClick(View v) {
                    item.setChoose(!item.isChoose);
                    if (item.isChoose) {
                        if(fieldValueMap.containsKey(selectedFieldId)){
                            fieldValueMap.get(selectedFieldId).add(item.name);
                        }
                    } else {
                        if(fieldValueMap.containsKey(selectedFieldId)){
                            fieldValueMap.get(selectedFieldId).remove(item.name);
                        }
                    }
                    // Refreshing the field list also redraws ticked field rows, which unticks the
                    // select-all checkbox.
                    fieldAdapter.notifyDataSetChanged();
                    valueAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * Row model for one field. The outer class reads isChoose and fieldId directly, which Java
     * allows for nested classes.
     */
    class FieldChooseBean {
        private String name;
        private boolean isChoose;
        private long fieldId;

        public FieldChooseBean(String name, long fieldId, boolean choose) {
            this.name = name;
            this.fieldId = fieldId;
            this.isChoose = choose;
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

    /**
     * Row model for one value of the current field; name is the value string stored in
     * fieldValueMap sets.
     */
    class ChooseBean {
        private String name;
        private boolean isChoose;

        public ChooseBean(String name, boolean choose) {
            this.name = name;
            this.isChoose = choose;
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

    /**
     * Orders Longs ascending, returning 1 or -1 and never 0. It is used only on map keys, which
     * are distinct, so equal values never reach it.
     */
    class SortLong implements Comparator<Long> {

        @Override
        public int compare(Long o1, Long o2) {
            if(o1 > o2){
                return 1;
            } else {
                return -1;
            }
        }

    }

}
