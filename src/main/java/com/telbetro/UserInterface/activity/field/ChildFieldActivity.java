/*
 * Lets the user edit the fields of one child table that belongs to the layer passed in the intent.
 * Rows are loaded from the layer's ST1Database into dataList, edited in place through the
 * adapter's text watchers and pop-ups, and written back by saveRecord when finish is tapped; the
 * table id is then returned with RESULT_CHANGE. dataList is the single shared state: the adapter,
 * the select-all box, the add, delete and template-save actions all read or change it. Rows with a
 * positive id already exist and are updated, while rows with id -1 are new, get inserted and take
 * the generated id. Export reads the database, not dataList, so unsaved edits are not exported.
 */
package com.telbetro.UserInterface.activity.field;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.DataEngine.TemplateManager;
import com.telbetro.DataFactory.ExcelFile;
import com.telbetro.Struct.TemplateInfo;
import com.telbetro.Struct.childField.ChildFieldChooseBean;
import com.telbetro.Struct.childField.ChildFieldInfo;
import com.telbetro.Struct.childField.ChildFieldTable;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.bean.DictionaryItem;
import com.telbetro.UserInterface.dialog.ChooseDictionaryDialog;
import com.telbetro.UserInterface.dialog.DialogUtils;
import com.telbetro.UserInterface.dialog.ShowChooseLayerInheritDialog;
import com.telbetro.UserInterface.dialog.fieldEdit.ExportFieldDialog;
import com.telbetro.UserInterface.dialog.pop.FieldTypeChoosePopupWindow;
import com.telbetro.UserInterface.dialog.pop.RelativeFieldChoosePopupWindow;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 编辑一个子表的字段：修改已有字段、新增字段，保存后以1060返回tableId
 */
public class ChildFieldActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.view_title)
    RelativeLayout viewTitle;
    @BindView(R.id.lin_add_layer_key)
    LinearLayout linAddLayerKey;
    @BindView(R.id.lin_add_layer_inherit)
    LinearLayout linAddLayerInherit;
    @BindView(R.id.lin_add_layer_save)
    LinearLayout linAddLayerSave;
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.lin_all_choose)
    LinearLayout linAllChoose;
    @BindView(R.id.cd_choose)
    CheckBox cbChoose;
    @BindView(R.id.lin_del)
    LinearLayout linDelAll;

    /**
     * Layer whose database holds the child table; it is -1 when the intent has no LayerId, and
     * every database lookup here uses it.
     */
    private long layerId;
    /**
     * Child table being edited, taken from the intent; its id keys every child-field read and
     * write, and its name titles the screen, the saved template and the export sheet.
     */
    private ChildFieldTable table;
    /**
     * Rows shown by the adapter, which is built on this list and only notified after changes, so
     * the list must be changed in place rather than replaced.
     */
    private final List<ChildFieldChooseBean> dataList = new ArrayList<>();
    /**
     * Main-table fields offered as link targets in the relative-field column; the click handler
     * checks for null or empty.
     */
    private List<MainFieldInfo> mainFieldInfos;
    private MyAdapter myAdapter;
    /**
     * These pop-ups and dialogs are created on first use and then shared by every row.
     */
    private FieldTypeChoosePopupWindow fieldTypeChoosePopupWindow;
    private RelativeFieldChoosePopupWindow relativeFieldChoosePopupWindow;
    private ChooseDictionaryDialog chooseDictionaryDialog;
    private ShowChooseLayerInheritDialog showChooseLayerInheritDialog;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_child_field);
        ButterKnife.bind(this);

        // Falls back to -1 when the extra is absent.
        layerId = getIntent().getLongExtra("LayerId", -1);
        table = getIntent().getParcelableExtra("ChildFieldTable");
        tvTitle.setText(table.getName());

        ST1Database database = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId);
        // The choose flag of each row is what saveRecord writes back as the visible column.
        dataList.addAll(database.getChildFieldChooseBean(table.getId()));
        mainFieldInfos = database.getMainFieldInfoList();

        listView.setLayoutManager(new LinearLayoutManager(this));
        // Tablet and phone use different row layouts, and both must contain every view id that
        // convert looks up.
        myAdapter = new MyAdapter(MyApplication.isPad ? R.layout.item_child_field : R.layout.item_child_field_m, dataList);
        listView.setAdapter(myAdapter);

        // 子表已有的字段不能删除，只能设置是否显示
        linDelAll.setVisibility(View.GONE);
        // The box state, not the rows, decides the new value: a checked box clears every row and
        // an unchecked one sets every row.
        linAllChoose.setOnClickListener(v -> {
            boolean choose = !cbChoose.isChecked();
            for (ChildFieldChooseBean it : dataList) {
                it.setChoose(choose);
            }
            cbChoose.setChecked(choose);
            myAdapter.notifyDataSetChanged();
        });
        // Brings the box in line with the rows just loaded.
        setChooseAll();

        // Saves and then always returns the table id with RESULT_CHANGE, even when some writes
        // failed; failure shows only as a toast.
        tvFinish.setOnClickListener(v -> {
            saveRecord();
            Intent data = new Intent();
            data.putExtra("tableId", table.getId());
            setResult(FieldTableListActivity.RESULT_CHANGE, data);
            finish();
        });
    }

    /**
     * Checks the select-all box only when every row is chosen; with an empty list the loop never
     * returns early, so the box ends up checked.
     */
    private void setChooseAll() {
        for (ChildFieldChooseBean it : dataList) {
            if (!it.isChoose()) {
                cbChoose.setChecked(false);
                return;
            }
        }
        cbChoose.setChecked(true);
    }

    /**
     * 已有字段（id>0）更新，新字段添加到子表
     */
    private void saveRecord() {
        ST1Database database = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId);
        // Counts successful writes so the toast can tell full, partial and total failure apart.
        int sucCount = 0;
        for (ChildFieldChooseBean it : dataList) {
            // The dictionary tree is serialised the same way for update and insert; if serialising
            // fails the column gets an empty string.
            String dictionary = getDictionaryJson(it.getChoosedItems());
            // A positive id means the row already exists; the type is not written on update
            // because only new fields may change type.
            if (it.getId() > 0) {
                ContentValues values = new ContentValues();
                values.put("field_name", it.getName());
                values.put("field_text_length", it.getFieldLength());
                values.put("field_float_length", it.getFieldFloatLength());
                values.put("dictionary", dictionary);
                values.put("visible", it.isChoose() ? 1 : 0);
                values.put("relative_field_id", it.getRelativeFieldId());
                sucCount += database.updateChildField(table.getId(), it.getId(), values) ? 1 : 0;
            } else {
                ChildFieldInfo info = new ChildFieldInfo();
                info.field_name = it.getName();
                // A new field starts with its alias equal to its name.
                info.field_alias = it.getName();
                info.field_type = it.getFieldType();
                info.field_text_length = it.getFieldLength();
                info.field_float_length = it.getFieldFloatLength();
                info.dictionary = dictionary;
                info.visible = it.isChoose();
                info.relative_field_id = it.getRelativeFieldId();
                long id = database.addChildField(table.getId(), info);
                if (id > 0) {
                    // Keeping the generated id makes a later save update this row instead of
                    // inserting it again, and locks its type and delete button in the adapter.
                    it.setId(id);
                    sucCount++;
                }
            }
        }
        // An empty list shows no toast; otherwise, for example, 3 of 4 rows succeeding gives
        // sucCount 3, which is neither 4 nor 0, so partial success is reported.
        if (dataList.size() > 0) {
            if (sucCount == dataList.size()) {
                Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
            } else if (sucCount == 0) {
                Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "部分操作成功", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick(R.id.lin_add_layer_key)
    public void onLinAddLayerKey() {
        // Finds the first unused default name: the bare prefix first, then with 2, 3 and so on;
        // with 新字段 and 新字段2 already present the loop stops at index 3.
        int index = 1;
        while (isNameExist("新字段" + (index == 1 ? "" : index))) {
            index++;
        }
        // Id -1 marks the row as unsaved, so saveRecord inserts it and the adapter allows its type
        // to change and the row to be deleted.
        dataList.add(new ChildFieldChooseBean("新字段" + (index == 1 ? "" : index), -1L, MainFieldInfo.getFieldDefaultLength(), 0, 0, new ArrayList<>(), true));
        myAdapter.notifyDataSetChanged();
        listView.scrollToPosition(dataList.size() - 1);
    }

    /**
     * Exact, case-sensitive match against the names currently in dataList, including unsaved
     * edits.
     */
    private boolean isNameExist(String name) {
        for (ChildFieldChooseBean it : dataList) {
            if (name.equals(it.getName())) {
                return true;
            }
        }
        return false;
    }

    @OnClick(R.id.lin_add_layer_inherit)
    public void onLinAddLayerInherit() {
        if (showChooseLayerInheritDialog == null) {
            showChooseLayerInheritDialog = new ShowChooseLayerInheritDialog(this);
        }
        showChooseLayerInheritDialog.show(layerId);
    }

    /**
     * 把当前字段保存为以子表名命名的模板
     */
    @OnClick(R.id.lin_add_layer_save)
    public void onLinAddLayerSave() {
        // The template is built from the rows in memory, so unsaved edits are included; visibility
        // and the relative field are not stored in it.
        if (dataList.size() == 0) {
            Toast.makeText(this, "没有配置字段", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray();
            for (ChildFieldChooseBean it : dataList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("FieldName", it.getName());
                jsonObject.put("FieldLength", it.getFieldLength());
                jsonObject.put("FloatLength", it.getFieldFloatLength());
                jsonObject.put("FieldType", it.getFieldType());
                jsonObject.put("Dictionary", getDictionaryJson(it.getChoosedItems()));
                jsonArray.put(jsonObject);
            }
            TemplateInfo info = new TemplateInfo();
            info.name = table.getName();
            // Serialised with one space of indentation per level.
            info.fieldInfo = jsonArray.toString(1);
            // A positive return from addTemplate counts as success; any JSON exception is reported
            // as failure too.
            boolean ok = TemplateManager.getInstance().addTemplate(info) > 0;
            Toast.makeText(this, ok ? "保存成功" : "保存失败", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btn_back)
    public void clickBack() {
        onBackPressed();
    }

    /**
     * 把子表数据导出为xls，不勾选关联时不导出关联主表的字段
     */
    @OnClick(R.id.export_layout)
    public void clickExport() {
        // The dialog hands back the target file and whether linked fields should be included.
        new ExportFieldDialog(this, (file, isRelative) -> {
            ST1Database database = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId);
            List<ChildFieldInfo> fields = new ArrayList<>();
            List<String> columnNames = new ArrayList<>();
            for (ChildFieldInfo info : database.getChildFieldInfo(table.getId())) {
                // Linked fields, those with relative_field_id above 0, are dropped unless
                // isRelative is set; fields and columnNames are filled together so each cell lines
                // up with its header.
                if (isRelative || info.relative_field_id <= 0) {
                    fields.add(info);
                    columnNames.add(info.field_name);
                }
            }
            List<List<String>> rows = new ArrayList<>();
            // Rows come from the value table named child_field_value plus the table id; each cell
            // is read under the column name makeFieldName builds from the field id, and a missing
            // value becomes an empty cell.
            for (HashMap<String, Object> data : database.getChildFieldDatas("select * from child_field_value" + table.getId())) {
                List<String> row = new ArrayList<>();
                for (ChildFieldInfo info : fields) {
                    Object value = data.get(ST1Database.makeFieldName(info.id));
                    row.add(value == null ? "" : value.toString());
                }
                rows.add(row);
            }
            boolean ok = ExcelFile.writeExcel(file.getAbsolutePath(), table.getName(), columnNames, rows);
            Toast.makeText(this, ok ? "导出成功：" + file.getAbsolutePath() : "导出失败", Toast.LENGTH_SHORT).show();
        }).show();
    }

    @Override
    public void onBackPressed() {
        // Choosing save clicks finish, so saving and returning the result follow one path;
        // cancelling closes without saving and without setting a result.
        DialogUtils dialogUtils = DialogUtils.getInstance();
        dialogUtils.createTwoBtnDialog(this, "是否保存子表字段", null, "保存", "取消", new DialogUtils.OnTwoBtnClickListener() {
            @Override
            public void onSure() {
                dialogUtils.dismiss();
                tvFinish.performClick();
            }

            @Override
            public void onCancel() {
                finish();
            }
        }).show();
    }

    /**
     * Wraps the items under an items key, so one item without children gives an object whose items
     * array holds a single entry with code, name and an empty childs array; a null list throws
     * inside the try and also yields the empty string.
     */
    private String getDictionaryJson(List<DictionaryItem> items) {
        try {
            JSONArray array = new JSONArray();
            for (DictionaryItem item : items) {
                array.put(treeItemToJson(item));
            }
            return new JSONObject().put("items", array).toString(1);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Recursive and depth first; a null sub-item list still writes an empty childs array.
     */
    private JSONObject treeItemToJson(DictionaryItem item) throws Exception {
        JSONObject json = new JSONObject();
        json.put("code", item.dictionaryInfo.code);
        json.put("name", item.dictionaryInfo.name);
        JSONArray childs = new JSONArray();
        if (item.getSubItems() != null) {
            for (DictionaryItem sub : item.getSubItems()) {
                childs.put(treeItemToJson(sub));
            }
        }
        json.put("childs", childs);
        return json;
    }

    /**
     * 文本框复用时先移除上一个字段的监听
     */
    private static void watch(EditText editText, String text, TextWatcherAfter after) {
        // A recycled EditText keeps its last watcher in a view tag; removing it before setText
        // stops the new text from being written into the previous row's item, and adding the new
        // watcher after setText means binding itself triggers no update.
        TextWatcher old = (TextWatcher) editText.getTag(R.id.list_edit_watcher);
        if (old != null) {
            editText.removeTextChangedListener(old);
        }
        editText.setText(text);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                after.afterTextChanged(s.toString());
            }
        };
        editText.addTextChangedListener(watcher);
        editText.setTag(R.id.list_edit_watcher, watcher);
    }

    private interface TextWatcherAfter {
        void afterTextChanged(String text);
    }

    /**
     * Writes edits straight into the bound item; any structural change calls notifyDataSetChanged,
     * which rebinds every row.
     */
    class MyAdapter extends BaseQuickAdapter<ChildFieldChooseBean, BaseViewHolder> {

        MyAdapter(int layoutResId, List<ChildFieldChooseBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, ChildFieldChooseBean item) {
            CheckBox choose = holder.getView(R.id.cd_choose);
            choose.setChecked(item.isChoose());
            // Tapping the row toggles only this item and then brings the select-all box in line.
            holder.getView(R.id.lin_all_choose).setOnClickListener(v -> {
                item.setChoose(!item.isChoose());
                notifyDataSetChanged();
                setChooseAll();
            });

            watch(holder.getView(R.id.tv_name), item.getName(), item::setName);
            watch(holder.getView(R.id.tv_length), String.valueOf(item.getFieldLength()), text -> {
                // Text that does not parse, such as an empty box, leaves the previous length
                // unchanged.
                try {
                    item.setFieldLength(Integer.parseInt(text));
                } catch (NumberFormatException ignored) {
                }
            });
            EditText floatLength = holder.getView(R.id.float_length);
            int type = item.getFieldType();
            // Float length can be edited only for type 2 or types 5 and above, yet saveRecord
            // writes the stored value for every type.
            floatLength.setEnabled(type == 2 || type >= 5);
            watch(floatLength, String.valueOf(item.getFieldFloatLength()), text -> {
                try {
                    item.setFieldFloatLength(Integer.parseInt(text));
                } catch (NumberFormatException ignored) {
                }
            });

            // 只有新建字段可以修改类型
            TextView tvType = holder.getView(R.id.tv_type);
            tvType.setText(MainFieldInfo.getFieldTypeName(type));
            // Saved fields show plain text, while new fields are underlined to show the type can
            // be tapped.
            tvType.getPaint().setFlags(item.getId() > 0 ? Paint.ANTI_ALIAS_FLAG : Paint.UNDERLINE_TEXT_FLAG);
            tvType.setOnClickListener(v -> {
                if (item.getId() > 0) {
                    Toast.makeText(ChildFieldActivity.this, "只有新建字段可以修改类型", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (fieldTypeChoosePopupWindow == null) {
                    fieldTypeChoosePopupWindow = new FieldTypeChoosePopupWindow(ChildFieldActivity.this);
                }
                // The listener is set again on every click because one pop-up serves all rows;
                // picking type 1 or 4 also resets the length to 10.
                fieldTypeChoosePopupWindow.setOnItemChooseListener((fieldType, name) -> {
                    item.setFieldType(fieldType);
                    if (fieldType == 1 || fieldType == 4) {
                        item.setFieldLength(10);
                    }
                    notifyDataSetChanged();
                });
                fieldTypeChoosePopupWindow.showPopupWindow(tvType);
            });

            // 整数和字典字段可以选择数据字典
            TextView tvDes = holder.getView(R.id.tv_des);
            // Once items are chosen, their dictionary name is shown whatever the type.
            if (item.getChoosedItems() != null && item.getChoosedItems().size() > 0) {
                tvDes.setText(item.getDictionaryName());
            } else {
                tvDes.setText(type == 1 || type == 4 ? "选择字典" : "--");
            }
            if (type == 1 || type == 4) {
                tvDes.setOnClickListener(v -> {
                    if (chooseDictionaryDialog == null) {
                        chooseDictionaryDialog = new ChooseDictionaryDialog(ChildFieldActivity.this);
                    }
                    chooseDictionaryDialog.show(item.getChoosedItems(), (dictionaryName, items) -> {
                        item.setChoosedItems(items);
                        item.setDictionaryName(dictionaryName);
                        notifyDataSetChanged();
                    });
                });
            } else {
                // Clearing matters because a recycled view may still carry the listener from a
                // type 1 or 4 row.
                tvDes.setOnClickListener(null);
            }

            TextView relativeField = holder.getView(R.id.relative_field);
            relativeField.setText(item.getRelativeFieldId() > 0 ? item.getRelativeFieldName() : "选择字段");
            relativeField.setOnClickListener(v -> {
                // The main fields were read once at start-up, and the pop-up is built from that
                // same list on first use.
                if (mainFieldInfos == null || mainFieldInfos.size() == 0) {
                    Toast.makeText(ChildFieldActivity.this, "主表没有可关联字段", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (relativeFieldChoosePopupWindow == null) {
                    relativeFieldChoosePopupWindow = new RelativeFieldChoosePopupWindow(ChildFieldActivity.this, mainFieldInfos);
                }
                relativeFieldChoosePopupWindow.setOnItemChooseListener((position, fieldInfo) -> {
                    item.setRelativeFieldId(fieldInfo.id);
                    item.setRelativeFieldName(fieldInfo.field_name);
                    notifyDataSetChanged();
                });
                relativeFieldChoosePopupWindow.showPopupWindow(relativeField);
            });

            // 已保存的字段不能删除
            holder.getView(R.id.img_del).setVisibility(item.getId() > 0 ? View.INVISIBLE : View.VISIBLE);
            // Only unsaved rows show the button, so removing one just drops it from the list,
            // since it was never written.
            holder.getView(R.id.img_del).setOnClickListener(v -> {
                dataList.remove(item);
                notifyDataSetChanged();
                setChooseAll();
            });
        }
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }
}
