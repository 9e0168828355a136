/*
 * Shows, in a two-column grid inside a bottom sheet, the attribute names and values of one record,
 * read either from a child field group or from a layer's main feature fields. updateUI rebuilds
 * the shared item list from the current project's database and asks the adapter to redraw. The
 * adapter turns each raw value into display text, preferring a dictionary name and otherwise
 * formatting numbers by field type. initUI runs in the constructor and creates the list and
 * adapter that updateUI later fills. Closing the sheet hands the flag last given to updateUI back
 * to the dismiss listener.
 */
package com.telbetro.UserInterface.view;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Struct.FeatureData;
import com.telbetro.Struct.childField.ChildFieldInfo;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.bean.DictionaryItem;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainAttributeViewDialogView extends MyBottomSheetView {

    /**
     * Stored by updateUI and returned unchanged to the dismiss listener; it stays 0 if updateUI
     * was never called.
     */
    private int flag;

    @BindView(R.id.grid_view)
    RecyclerView gridView;
    MyAdapter myAdapter;
    /**
     * Replaced in initUI before the adapter is built, and the adapter is given that instance;
     * updateUI edits it in place, so assigning a new list later would leave the grid showing the
     * old one.
     */
    private List<Item> itemList = new ArrayList<>();
    MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener;
    MainAttributeViewDialogListener mainAttributeViewDialogListener;

    /**
     * Portrait subtracts the pixel value dip2px gives for 107 from MyApplication.mHeight,
     * landscape from mWidth; for example, if dip2px returns 214 and mHeight is 1920, the portrait
     * result is 1706.
     */
    @Override
    protected int getExpandSize() {
        int expandSize = 0;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            expandSize = MyApplication.mHeight - MyApplication.dip2px(activity, 94 + 13);
        } else {
            expandSize = MyApplication.mWidth - MyApplication.dip2px(activity, 94 + 13);
        }
        return expandSize;
    }

    /**
     * Half of MyApplication.mHeight in either orientation, unlike getExpandSize, which switches to
     * the width in landscape.
     */
    @Override
    protected int getCollapseSize() {
        return MyApplication.mHeight / 2;
    }

    @Override
    protected boolean canExpand() {
        return true;
    }

    /**
     * Each listener is optional and is told about the dismissal only when present; the attribute
     * listener also receives the stored flag.
     */
    @Override
    protected void close() {
        if (mainChooseProjectDialogViewListener != null) {
            mainChooseProjectDialogViewListener.mainChooseProjectDiaDismiss();
        }
        if (mainAttributeViewDialogListener != null) {
            mainAttributeViewDialogListener.onMainAttributeViewDialogDismiss(flag);
        }
    }

    @Override
    protected int scrollBarHeight() {
        return  MyApplication.dip2px(activity, 46);
    }

    public interface MainAttributeViewDialogListener {
        void onMainAttributeViewDialogDismiss(int flag);
    }

    public MainAttributeViewDialogView(BaseActivity activity, MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener, MainAttributeViewDialogListener mainAttributeViewDialogListener) {
        super(activity);
        this.mainChooseProjectDialogViewListener = mainChooseProjectDialogViewListener;
        this.mainAttributeViewDialogListener = mainAttributeViewDialogListener;
        initUI();
    }

    /**
     * Chooses the tablet or phone sheet and row layouts from MyApplication.isPad. Inflating with
     * this sheet as the root returns the sheet, so the ButterKnife bind fills gridView before the
     * layout manager and adapter are set on it.
     */
    private void initUI() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(MyApplication.isPad ? R.layout.view_factor_attribute_view_dialog : R.layout.view_factor_attribute_view_dialog_m, this);
        ButterKnife.bind(view);
        gridView.setLayoutManager(new GridLayoutManager(activity, 2));
        itemList = new ArrayList<>();
        myAdapter = new MyAdapter(MyApplication.isPad ? R.layout.item_attribute_view : R.layout.item_attribute_view_m, itemList);
        gridView.setAdapter(myAdapter);
    }

    /**
     * fieldGroupId > 0 selects child-record mode, which reads the visible child fields of that
     * group and the values of childItemRecordId; otherwise it reads the visible main fields and
     * the values of featureId. Both paths build one Item per field in the order the database
     * returns the fields. A missing record, a missing key or a null value is stored as an empty
     * string.
     */
    public void updateUI(long layerId, long featureId, long fieldGroupId, long childItemRecordId, int flag) {
        this.flag = flag;
        itemList.clear();
        if (fieldGroupId > 0) {
            List<ChildFieldInfo> childFieldInfos = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getVisibleChildFieldInfo(fieldGroupId);
            HashMap<String, Object> map = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getChildFieldData(fieldGroupId, childItemRecordId);
            for (ChildFieldInfo childFieldInfo : childFieldInfos) {
                // Values are looked up by the key makeFieldName derives from the field id, not by
                // the display name.
                String field_name = ST1Database.makeFieldName(childFieldInfo.id);
                Item item = new Item();
                item.fieldId = childFieldInfo.id;
                item.fieldName = childFieldInfo.field_name;
                item.fieldType = childFieldInfo.field_type;
                item.decimalDigit = childFieldInfo.field_float_length;
                if (map != null && map.containsKey(field_name)) {
                    if (map.get(field_name) != null) {
                        item.fieldValue = map.get(field_name).toString();
                    } else {
                        item.fieldValue = "";
                    }
                } else {
                    item.fieldValue = "";
                }
                // These entries let the adapter show a dictionary name instead of the stored code.
                List<DictionaryItem> dictionaryItems = DictionaryItem.parseDictionaryJson(childFieldInfo.dictionary);
                item.dictionarys = dictionaryItems;
                itemList.add(item);
            }
        } else {
            List<MainFieldInfo> fieldInfos = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getVisibleMainFieldInfoList();
            FeatureData currentFeatureData = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFeatureData(featureId);
            for (MainFieldInfo mainFieldInfo : fieldInfos) {
                String field_name = ST1Database.makeFieldName(mainFieldInfo.id);
                Item item = new Item();
                item.fieldId = mainFieldInfo.id;
                item.fieldName = mainFieldInfo.field_name;
                item.fieldType = mainFieldInfo.field_type;
                item.decimalDigit = mainFieldInfo.field_float_length;
                if (currentFeatureData != null && currentFeatureData.values.containsKey(field_name)) {
                    if (currentFeatureData.values.get(field_name) != null) {
                        item.fieldValue = currentFeatureData.values.get(field_name).toString();
                    } else {
                        item.fieldValue = "";
                    }
                } else {
                    item.fieldValue = "";
                }
                List<DictionaryItem> dictionaryItems = DictionaryItem.parseDictionaryJson(mainFieldInfo.dictionary);
                item.dictionarys = dictionaryItems;
                itemList.add(item);
            }
        }
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Depth-first search beneath parent: each child's code is compared with value before that
     * child's subtree is searched, so the first match in that order wins, and parent's own code is
     * never compared. Returns null when parent has no children or no descendant matches. Example:
     * children B (code "01") and C, where C has child D (code "02"); for value "02" the search
     * checks B, then B's subtree, then C, then finds D and returns D's name.
     */
    private String getValueName(DictionaryItem parent, String value) {
        List<DictionaryItem> subChildren = parent.getSubItems();
        if (subChildren == null || subChildren.size() == 0) {
            return null;
        }
        for (int j = 0; j < subChildren.size(); j++) {
            if (subChildren.get(j).dictionaryInfo.code.equals(value)) {
                return subChildren.get(j).dictionaryInfo.name;
            }
            String ret = getValueName(subChildren.get(j), value);
            if (ret != null)
                return ret;
        }
        return null;
    }

    /**
     * Display model for one grid cell; fieldValue holds the raw stored value as text, or an empty
     * string when none was found.
     */
    class Item {
        public long fieldId;
        public int fieldType;
        public String fieldName;
        public int decimalDigit;
        String fieldValue;
        List<DictionaryItem> dictionarys;
    }

    class MyAdapter extends BaseQuickAdapter<Item, BaseViewHolder> {

        MyAdapter(int layoutResId, @Nullable List<Item> data) {
            super(layoutResId, data);
        }

        /**
         * A field with dictionary entries searches only beneath its first entry and falls back to
         * the raw value when nothing matches or the lookup throws. Other fields are formatted by
         * fieldType using decimalDigit places, and empty or null values show as an empty string.
         */
        @Override
        protected void convert(BaseViewHolder helper, Item item) {
            if (item.dictionarys.size() != 0) {
                try {
                    String valueName = getValueName(item.dictionarys.get(0), item.fieldValue);
                    if (valueName == null) {
                        helper.setText(R.id.attr_value, item.fieldValue);
                    } else {
                        helper.setText(R.id.attr_value, valueName);
                    }
                } catch (Exception e) {
                    helper.setText(R.id.attr_value, item.fieldValue);
                }
            } else {
                int digit = item.decimalDigit;
                String value;
                if (item.fieldValue != null && !item.fieldValue.isEmpty()) {
                    // A lone "." is rewritten to "0.0" in the item itself so it parses; with 2
                    // digits it shows as "0.00". Types 2, 7 and 8 use fixed decimals, so "3.14159"
                    // with 2 digits becomes "3.14". Types 5 and 6 go through StringTool's area and
                    // distance formatters, and any other type is shown unchanged.
                    if(item.fieldType == 2){
                        if (item.fieldValue.equals(".")) {
                            item.fieldValue = "0.0";
                        }
                        value = String.format("%." + digit + "f", Double.parseDouble(item.fieldValue));
                    }else if(item.fieldType == 5){
                        value = StringTool.getAreaString(Double.parseDouble(item.fieldValue),digit);
                    }else if(item.fieldType == 6){
                        value = StringTool.getDistanceString(Double.parseDouble(item.fieldValue),digit);
                    }else if(item.fieldType == 7){
                        value = String.format("%." + digit + "f", Double.parseDouble(item.fieldValue));
                    }else if(item.fieldType == 8){
                        value = String.format("%." + digit + "f", Double.parseDouble(item.fieldValue));
                    }else {
                        value = item.fieldValue;
                    }
                } else {
                    value = "";
                }
                helper.setText(R.id.attr_value, value);
            }
            helper.setText(R.id.attr_name, item.fieldName);
            helper.getView(R.id.attr_value).setSelected(true);
        }
    }

}
