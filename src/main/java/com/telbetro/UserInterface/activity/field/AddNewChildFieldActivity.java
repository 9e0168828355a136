/*
 * Lets the user build a new child table for one layer: the title comes from nameEdit, and each row
 * in dataList describes one field (name, type, lengths, dictionary, linked main-table field,
 * chosen flag). Rows are added blank, imported from a template, edited in place through MyAdapter,
 * dragged into a new order, or deleted by their chosen flag. The header checkbox and setChooseAll
 * keep a select-all state in line with the rows. Saving runs through saveRecord, which validates
 * and may ask for confirmation, then saveData, which writes the table and its fields into the
 * layer's database and hands the table back to the caller. The adapter and the activity share
 * dataList, so every edit in a row writes straight into the list that is later saved.
 */
package com.telbetro.UserInterface.activity.field;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.telbetro.DataEngine.DictionaryManager;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.DictionaryInfo;
import com.telbetro.Struct.childField.ChildFieldChooseBean;
import com.telbetro.Struct.childField.ChildFieldInfo;
import com.telbetro.Struct.childField.ChildFieldTable;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.bean.DictionaryItem;
import com.telbetro.UserInterface.dialog.ChooseDictionaryDialog;
import com.telbetro.UserInterface.dialog.ChooseTemplateListDialog;
import com.telbetro.UserInterface.dialog.DialogUtils;
import com.telbetro.UserInterface.dialog.pop.FieldTypeChoosePopupWindow;
import com.telbetro.UserInterface.dialog.pop.RelativeFieldChoosePopupWindow;
import com.telbetro.UserInterface.utils.FloatLengthKeeper;
import com.telbetro.UserInterface.utils.LengthKeeper;
import com.telbetro.UserInterface.utils.SketchTextWatcher;
import com.telbetro.authority.user.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Expects a "LayerId" long extra in the starting intent; every database call here goes through the
 * database for that layer.
 */
public class AddNewChildFieldActivity extends BaseActivity {

    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.lin_all_choose)
    LinearLayout linAllChoose;
    @BindView(R.id.cd_choose)
    CheckBox cbChoose;
    @BindView(R.id.name_edit)
    EditText nameEdit;

    /**
     * Shared by reference with myAdapter, so it must not be reassigned after the adapter is built;
     * add to or remove from it, then notify the adapter.
     */
    List<ChildFieldChooseBean> dataList = new ArrayList<>();

    /**
     * Built on first use and reused for every row; its choose listener is replaced on each click
     * so it writes to the row that was tapped.
     */
    private FieldTypeChoosePopupWindow fieldTypeChoosePopupWindow;

    @Override
    protected void setContentView() {
        // Pads and phones get different layouts and, further down, different row layouts.
        setContentView(MyApplication.isPad ? R.layout.activity_add_new_child_field : R.layout.activity_add_new_child_field_m);
        ButterKnife.bind(this);

        // Falls back to -1 when the extra is missing; that value is passed unchanged to
        // getDatabase.
        layerId = getIntent().getLongExtra("LayerId", -1L);

        // Reset here, before the adapter is created, so the adapter and the activity hold the same
        // list instance.
        dataList = new ArrayList<>();
        mainFieldInfos = new ArrayList<>();

        // The main table's fields are read once, at setup; the relative-field popup shows this
        // snapshot.
        mainFieldInfos = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoList();

        listView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps dataList as its own data, so the row order on screen is the order
        // saveData later writes fields in.
        myAdapter = new MyAdapter(MyApplication.isPad ? R.layout.item_child_field : R.layout.item_child_field_m, dataList);
        listView.setAdapter(myAdapter);

        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(myAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(listView);
        // The name view is given as the drag view for each row.
        myAdapter.enableDragItem(itemTouchHelper, R.id.tv_name, true);

        myAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {

            }
        });

        // The tag holds the select-all state as a Boolean; the click handler below reads it back
        // with an unboxing cast, so it must be set before any click.
        linAllChoose.setTag(false);
        // Flips every row to the opposite of the stored state: with the tag false, all rows become
        // chosen, the tag becomes true and the checkbox is checked.
        linAllChoose.setOnClickListener(view -> {
            boolean isChoose = (boolean) linAllChoose.getTag();
            for (ChildFieldChooseBean it : dataList) {
                it.setChoose(!isChoose);
            }
            linAllChoose.setTag(!isChoose);
            cbChoose.setChecked(!isChoose);
            myAdapter.notifyDataSetChanged();

        });

        // With no rows the loop in setChooseAll finds nothing unchosen, so the header starts out
        // checked.
        setChooseAll();
    }

    /**
     * Filled in setContentView; a null or empty list makes the relative-field click show a message
     * instead of the popup.
     */
    List<MainFieldInfo> mainFieldInfos;
    /**
     * These popups and dialogs are created lazily on first use and then kept for the life of the
     * activity.
     */
    private RelativeFieldChoosePopupWindow relativeFieldChoosePopupWindow;
    private ChooseDictionaryDialog chooseDictionaryDialog;
    private ChooseTemplateListDialog chooseTemplateListDialog;
    private MyAdapter myAdapter;

    private long layerId = -1L;

    /**
     * Creates the table first and then one field per row, in list order. The table is returned to
     * the caller with result code RESULT_ADD even if some or all fields fail, or if there are none.
     */
    private void saveData(String title) {

        // The table row is created first because each field needs its id; it is created even when
        // dataList is empty.
        ChildFieldTable childFieldTable = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).addChildFieldTable(title);

        int n = 0;
        int total = 0;

        for (ChildFieldChooseBean it : dataList) {
            ChildFieldInfo newChildField = new ChildFieldInfo();
            newChildField.field_name = it.getName();
            newChildField.field_alias = it.getName();
            newChildField.field_type = it.getFieldType();
            newChildField.field_text_length = it.getFieldLength();
            newChildField.field_float_length = it.getFieldFloatLength();
            String dictionayJson = getDictionaryJson(it.getChoosedItems());
            newChildField.dictionary = dictionayJson;
            // The row's chosen flag is stored as the field's visible flag.
            newChildField.visible = it.isChoose();
            newChildField.relative_field_id = it.getRelativeFieldId();

            // A return value above zero is counted as a successful insert; anything else counts as
            // a failure.
            long v = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).addChildField(childFieldTable.getId(), newChildField);

            if (v > 0) {
                n++;
            }
            total++;
        }

        // Example: 3 rows with 2 inserts above zero gives n = 2, total = 3, so the partial-success
        // message is shown; with 0 rows no message is shown.
        if (total > 0) {
            if (total == n) {
                Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
            } else if (n == 0) {
                Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "部分操作成功", Toast.LENGTH_SHORT).show();
            }
        }

        // The new table travels back under the "table" key with FieldTableListActivity.RESULT_ADD.
        Intent data = new Intent();
        data.putExtra("table", childFieldTable);
        setResult(FieldTableListActivity.RESULT_ADD, data);
        finish();

    }

    @OnClick(R.id.ib_back)
    public void clickBack() {
        onBackPressed();
    }

    /**
     * Sets the header to chosen only when every row is chosen; the first unchosen row sets it to
     * unchosen and stops the scan.
     */
    private void setChooseAll() {
        for (ChildFieldChooseBean it : dataList) {
            if (!it.isChoose()) {
                linAllChoose.setTag(false);
                cbChoose.setChecked(false);
                return;
            }
        }
        linAllChoose.setTag(true);
        cbChoose.setChecked(true);
    }

    /**
     * Binds each row's views to its ChildFieldChooseBean and writes user edits straight back into
     * that bean.
     */
    class MyAdapter extends BaseItemDraggableAdapter<ChildFieldChooseBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, List<ChildFieldChooseBean> data) {
            super(layoutResId, data);
        }

        /**
         * Each bind re-wires listeners on a possibly recycled view; per-view helpers are kept in
         * view tags (list_edit_watcher for the item watcher, edit_control for the input keeper) so
         * they can be found and replaced.
         */
        @Override
        protected void convert(BaseViewHolder holder, ChildFieldChooseBean item) {

            CheckBox cbChoose = holder.getView(R.id.cd_choose);
            cbChoose.setChecked(item.isChoose());

            // Chosen rows get a tinted background, others white.
            if (item.isChoose()) {
                holder.itemView.setBackgroundColor(Color.parseColor("#E2F5FD"));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            LinearLayout linAllChoose = holder.getView(R.id.lin_all_choose);
            // Toggling one row rebinds the whole list and recomputes the header state.
            linAllChoose.setOnClickListener(view -> {
                item.setChoose(!item.isChoose());
                myAdapter.notifyDataSetChanged();
                setChooseAll();
            });

            // Views are recycled, so the previous item's watcher is removed before rebinding
            EditText tvName = holder.getView(R.id.tv_name);
            TextWatcher oldTvNameWatcher = (TextWatcher) tvName.getTag(R.id.list_edit_watcher);
            if (oldTvNameWatcher != null) {
                tvName.removeTextChangedListener(oldTvNameWatcher);
            }
            // The text is set after the old watcher is removed and before the new one is added, so
            // neither bean receives this programmatic change; the sketch and length keepers stay
            // attached and do see it.
            tvName.setText(String.valueOf(item.getName()));
            TextWatcher tvNameWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The watcher closes over the bean bound at this moment, which is why it must
                    // be swapped on every rebind.
                    item.setName(s.toString());
                }
            };
            tvName.addTextChangedListener(tvNameWatcher);
            tvName.setTag(R.id.list_edit_watcher, tvNameWatcher);

            // One SketchTextWatcher is attached per EditText for its whole life and reused across
            // rows.
            SketchTextWatcher sketchTextWatcher = (SketchTextWatcher) tvName.getTag(R.id.edit_control);
            if (sketchTextWatcher == null) {
                sketchTextWatcher = new SketchTextWatcher(tvName);
                tvName.addTextChangedListener(sketchTextWatcher);
                tvName.setTag(R.id.edit_control, sketchTextWatcher);
            }

            EditText tvLength = holder.getView(R.id.tv_length);
            TextWatcher oldTvLengthWatcher = (TextWatcher) tvLength.getTag(R.id.list_edit_watcher);
            if (oldTvLengthWatcher != null) {
                tvLength.removeTextChangedListener(oldTvLengthWatcher);
            }
            // The length is shown as plain digits, for example 10 becomes "10".
            tvLength.setText(String.valueOf(item.getFieldLength()));
            TextWatcher tvLengthWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Text that is not an integer, such as an empty field, throws and is
                        // ignored, so the bean keeps its previous length.
                        item.setFieldLength(Integer.parseInt(s.toString()));
                    } catch (Exception e) {
                    }
                }
            };

            tvLength.addTextChangedListener(tvLengthWatcher);
            tvLength.setTag(R.id.list_edit_watcher, tvLengthWatcher);

            // The keeper lives on the view, so its maximum is re-applied on each bind: types 1 and
            // 4 get 10, every other type 255.
            LengthKeeper lengthKeeper = (LengthKeeper) tvLength.getTag(R.id.edit_control);
            if (lengthKeeper == null) {
                int max = 255;
                if (item.getFieldType() == 1 || item.getFieldType() == 4) {
                    max = 10;
                }
                lengthKeeper = new LengthKeeper(tvLength, max);
                tvLength.addTextChangedListener(lengthKeeper);
                tvLength.setTag(R.id.edit_control, lengthKeeper);
            } else {
                int max = 255;
                if (item.getFieldType() == 1 || item.getFieldType() == 4) {
                    max = 10;
                }
                lengthKeeper.setMax(max);
            }


            EditText tvFLoatLength = holder.getView(R.id.float_length);
            TextWatcher oldTvFLoatLengthWatcher = (TextWatcher) tvFLoatLength.getTag(R.id.list_edit_watcher);
            if (oldTvFLoatLengthWatcher != null) {
                tvFLoatLength.removeTextChangedListener(oldTvFLoatLengthWatcher);
            }
            tvFLoatLength.setText(String.valueOf(item.getFieldFloatLength()));
            // The float length can only be edited for types 2, 5, 6, 7 and 8.
            if (item.getFieldType() == 2 || item.getFieldType() == 5 || item.getFieldType() == 6 || item.getFieldType() == 7 || item.getFieldType() == 8) {
                tvFLoatLength.setEnabled(true);
            } else {
                tvFLoatLength.setEnabled(false);
            }
            TextWatcher tvFLoatLengthWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        item.setFieldFloatLength(Integer.parseInt(s.toString()));
                    } catch (Exception e) {
                    }
                }
            };

            tvFLoatLength.addTextChangedListener(tvFLoatLengthWatcher);
            tvFLoatLength.setTag(R.id.list_edit_watcher, tvFLoatLengthWatcher);

            // For those same types a FloatLengthKeeper with bounds 0 and 8 is attached or updated;
            // for other types any keeper left from a recycled row is removed and its tag cleared.
            FloatLengthKeeper floatLengthKeeper = (FloatLengthKeeper) tvFLoatLength.getTag(R.id.edit_control);
            if (floatLengthKeeper == null) {
                if (item.getFieldType() == 2 || item.getFieldType() == 5 || item.getFieldType() == 6 || item.getFieldType() == 7 || item.getFieldType() == 8) {
                    floatLengthKeeper = new FloatLengthKeeper(AddNewChildFieldActivity.this, tvFLoatLength, 0, 8);
                    tvFLoatLength.addTextChangedListener(floatLengthKeeper);
                    tvFLoatLength.setTag(R.id.edit_control, floatLengthKeeper);
                }
            } else {
                if (item.getFieldType() == 2 || item.getFieldType() == 5 || item.getFieldType() == 6 || item.getFieldType() == 7 || item.getFieldType() == 8) {
                    floatLengthKeeper.set(0, 8);
                } else {
                    tvFLoatLength.removeTextChangedListener(floatLengthKeeper);
                    tvFLoatLength.setTag(R.id.edit_control, null);
                }
            }

            TextView tvType = holder.getView(R.id.tv_type);
            // Rows with an id above zero are not allowed to change type; newly created rows are
            // drawn underlined to show the type can be tapped.
            if (item.getId() > 0) {
                tvType.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            } else {
                tvType.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            }
            tvType.setText(MainFieldInfo.getFieldTypeName(item.getFieldType()));
            tvType.setOnClickListener(view -> {

                if (item.getId() > 0) {
                    ToastUtil.getInstance()._short(AddNewChildFieldActivity.this, "只有新建字段可以修改类型");
                    return;
                }

                // The listener is set again on every click, so the chosen type lands in this row's
                // bean.
                if (fieldTypeChoosePopupWindow == null) {
                    fieldTypeChoosePopupWindow = new FieldTypeChoosePopupWindow(AddNewChildFieldActivity.this);
                }
                fieldTypeChoosePopupWindow.setOnItemChooseListener((fieldType, name) -> {
                    item.setFieldType(fieldType);
                    // A type change also sets a default size: types 1 and 4 set length 10; types 2
                    // and 5 set float length 4; type 6 sets 2; types 7 and 8 set 6; any other type
                    // resets float length to 0.
                    if (fieldType == 1) {
                        item.setFieldLength(10);
                    } else if (fieldType == 2) {
                        item.setFieldFloatLength(4);
                    } else if (fieldType == 4) {
                        item.setFieldLength(10);
                    } else if (fieldType == 5) {
                        item.setFieldFloatLength(4);
                    } else if (fieldType == 6) {
                        item.setFieldFloatLength(2);
                    } else if (fieldType == 7 || fieldType == 8) {
                        item.setFieldFloatLength(6);
                    } else {
                        item.setFieldFloatLength(0);
                    }

                    // Rebinding applies the new type to the length maximum, float-length
                    // enablement and dictionary label.
                    notifyDataSetChanged();

                });
                fieldTypeChoosePopupWindow.showPopupWindow(tvType);

            });

            TextView line = holder.getView(R.id.tv_des);
            // A chosen dictionary shows its stored name; otherwise types 1 and 4 show an
            // underlined prompt and all other types show "--".
            if (item.getChoosedItems() != null && item.getChoosedItems().size() != 0) {
                line.setText(item.getDictionaryName());
                line.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
            } else {
                if (item.getFieldType() == 4) {
                    line.setText("选择字典");
                    line.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                } else if (item.getFieldType() == 1) {
                    line.setText("选择字典");
                    line.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    line.setText("--");
                    line.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
                }

            }

            // Only types 1 and 4 open the dictionary chooser; other rows clear the listener so a
            // recycled view does not keep one.
            if (item.getFieldType() == 1 || item.getFieldType() == 4) {
                line.setOnClickListener(view -> {

                    // The chooser needs the named authority and at least one dictionary; the
                    // current selection is passed in so the dialog can start from it.
                    if (User.getInstance().hasAuthority(AddNewChildFieldActivity.this, "AMLFLOADDICTIONARY")) {
                        if (DictionaryManager.getInstance().getDictionaryCount() > 0) {
                            if (chooseDictionaryDialog == null) {
                                chooseDictionaryDialog = new ChooseDictionaryDialog(AddNewChildFieldActivity.this);
                            }
                            chooseDictionaryDialog.show(item.getChoosedItems(), (dictionaryName, items) -> {
                                item.setChoosedItems(items);
                                item.setDictionaryName(dictionaryName);
                                notifyDataSetChanged();
                            });
                        } else {
                            ToastUtil.getInstance()._short(mContext, "无可选字典");
                        }
                    }
                });
            } else {
                line.setOnClickListener(null);
            }

            TextView textViewRelativeField = holder.getView(R.id.relative_field);
            // An id of zero or below means no main-table field is linked yet, so an underlined
            // prompt is shown.
            if (item.getRelativeFieldId() <= 0) {
                textViewRelativeField.setText("选择字段");
                textViewRelativeField.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            } else {
                textViewRelativeField.setText(item.getRelativeFieldName());
                textViewRelativeField.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
            }

            textViewRelativeField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mainFieldInfos == null || mainFieldInfos.size() <= 0) {
                        ToastUtil.getInstance()._short(AddNewChildFieldActivity.this, "主表没有可关联字段");
                        return;
                    }

                    // The popup is built once with the main-field list it sees then; later clicks
                    // reuse it and only swap the choose listener.
                    if (relativeFieldChoosePopupWindow == null) {
                        relativeFieldChoosePopupWindow = new RelativeFieldChoosePopupWindow(AddNewChildFieldActivity.this, mainFieldInfos);
                    }
                    relativeFieldChoosePopupWindow.setOnItemChooseListener((position, fieldInfo) -> {
                        item.setRelativeFieldId(fieldInfo.id);
                        item.setRelativeFieldName(fieldInfo.field_name);
                        notifyDataSetChanged();
                    });
                    relativeFieldChoosePopupWindow.showPopupWindow(textViewRelativeField);
                }
            });

            View imgDelete = holder.getView(R.id.img_del);
            imgDelete.setOnClickListener(view -> {
                // Removes the bean by equality, then rebinds and recomputes the select-all header.
                dataList.remove(item);
                notifyDataSetChanged();
                setChooseAll();
            });
        }
    }

    /**
     * Picks the first free default name: the base name alone, then the base name followed by 2, 3
     * and so on; if the base name and base+2 exist, the new row gets base+3.
     */
    private void createNewFeild() {
        int index = 1;
        while (isNameExist("新字段" + (index == 1 ? "" : index))) {
            index++;
        }
        // New rows start chosen, with the default length from MainFieldInfo and an empty
        // dictionary list.
        ChildFieldChooseBean newBean = new ChildFieldChooseBean("新字段" + (index == 1 ? "" : index), -1L, MainFieldInfo.getFieldDefaultLength(), 0, 0, new ArrayList<>(), true);
        dataList.add(newBean);
        myAdapter.notifyDataSetChanged();
        // Scrolls so the just-added last row is visible.
        listView.scrollToPosition(dataList.size() - 1);
    }

    /**
     * Exact, case-sensitive match against every current row name.
     */
    private boolean isNameExist(String name) {
        for (ChildFieldChooseBean it : dataList) {
            if (name.equals(it.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps the selected dictionary tree as an object with one "items" array; each node carries
     * code, name and a "childs" array.
     */
    private String getDictionaryJson(List<DictionaryItem> items) {
        try {
            JSONObject json = new JSONObject();

            JSONArray array = new JSONArray();
            for (DictionaryItem treeItem : items) {
                JSONObject it = new JSONObject();
                treeItemToJson(treeItem, it);
                array.put(it);
            }

            json.put("items", array);

            // Serialised with an indent of one space; any exception, including a null list, makes
            // the method return an empty string.
            return json.toString(1);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Fills json in place and recurses into sub-items; an exception part-way leaves the object
     * with only the keys written so far.
     */
    private void treeItemToJson(DictionaryItem treeItem, JSONObject json) {
        try {
            json.put("code", treeItem.dictionaryInfo.code);
            json.put("name", treeItem.dictionaryInfo.name);

            JSONArray array = new JSONArray();
            // A node without sub-items still gets an empty "childs" array, which
            // parseDictionaryJson expects.
            if (treeItem.getSubItems() != null) {
                for (DictionaryItem it : treeItem.getSubItems()) {
                    JSONObject item = new JSONObject();
                    treeItemToJson(it, item);
                    array.put(item);
                }
            }

            json.put("childs", array);
        } catch (Exception ignored) {
        }
    }

    /**
     * Replaces the default back action: saving goes through saveRecord, which can still stop on
     * validation and leave the activity open; cancelling finishes without saving.
     */
    @Override
    public void onBackPressed() {

        DialogUtils dialogUtils = DialogUtils.getInstance();
        dialogUtils.createTwoBtnDialog(this, "是否保存新建子表", null, "保存", "取消", new DialogUtils.OnTwoBtnClickListener() {
            @Override
            public void onSure() {
                dialogUtils.dismiss();
                saveRecord();
            }

            @Override
            public void onCancel() {
                finish();
            }
        }).show();
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }

    @OnClick(R.id.ib_clear_edit)
    public void clickClearEdit() {
        nameEdit.setText("");
    }

    @OnClick(R.id.btn_save)
    public void clickSave() {
        saveRecord();
    }

    /**
     * Validates the title and dictionary rows before calling saveData.
     */
    private void saveRecord() {
        // The title is trimmed, so a title of only spaces counts as empty.
        String title = nameEdit.getText().toString().trim();

        if (title.isEmpty()) {
            ToastMessage("子表名字不能为空");
            return;
        }

        // Only type 4 rows are checked for a missing dictionary; the first such row shows the
        // confirm dialog, and confirming saves all rows unchanged.
        for (ChildFieldChooseBean it : dataList) {
            if (it.getFieldType() == 4) {
                if (it.getChoosedItems() == null || it.getChoosedItems().size() == 0) {
                    DialogUtils dialogUtils = DialogUtils.getInstance();
                    dialogUtils.createTwoBtnDialog(this, "当前有字典字段未选择数据字典，确认要保存字段吗？", null, "确认保存", "返回设置", new DialogUtils.OnTwoBtnClickListener() {
                        @Override
                        public void onSure() {
                            dialogUtils.dismiss();
                            saveData(title);
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
                    // Returns right away so saveData runs only from the dialog's confirm button.
                    return;
                }
            }
        }

        saveData(title);
    }

    /**
     * Created once with a dismiss listener; rows are imported only when the dialog reports isOk.
     */
    @OnClick(R.id.lin_add_layer_template)
    public void onLinAddLayerTemplateClick() {

        if (chooseTemplateListDialog == null) {
            chooseTemplateListDialog = new ChooseTemplateListDialog(this);
            chooseTemplateListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (chooseTemplateListDialog.isOk()) {

                        // Existing names are lower-cased and captured once, before the loop, so
                        // template fields are not compared with each other, only with rows that
                        // existed before the import.
                        ArrayList<String> originFieldNames = getFieldNameList();

                        String tmp = chooseTemplateListDialog.getTemplateInfo();
                        try {
                            JSONArray jsonArray = new JSONArray(tmp);

                            if (jsonArray.length() > 0) {
                                int n = jsonArray.length();
                                for (int i = 0; i < n; i++) {
                                    JSONObject field = jsonArray.getJSONObject(i);
                                    ChildFieldChooseBean childFieldChooseBean = new ChildFieldChooseBean();
                                    childFieldChooseBean.setChoose(true);
                                    childFieldChooseBean.setName(field.getString("FieldName"));
                                    // Lengths arrive as strings and are parsed; a missing key or a
                                    // non-numeric value throws, ends the loop, and keeps the rows
                                    // already added.
                                    childFieldChooseBean.setFieldLength(Integer.parseInt(field.getString("FieldLength")));
                                    childFieldChooseBean.setFieldFloatLength(Integer.parseInt(field.getString("FloatLength")));
                                    childFieldChooseBean.setFieldType(field.getInt("FieldType"));
                                    // The dictionary name shown on the row is taken from the first
                                    // top-level dictionary item.
                                    List<DictionaryItem> items = parseDictionaryJson(field.getString("Dictionary"));
                                    childFieldChooseBean.setChoosedItems(items);
                                    if (items.size() > 0) {
                                        childFieldChooseBean.setDictionaryName(items.get(0).dictionaryInfo.name);
                                    }

                                    // Template fields whose name already exists (case-insensitive) are skipped
                                    if (!originFieldNames.contains(childFieldChooseBean.getName().toLowerCase())) {
                                        dataList.add(childFieldChooseBean);
                                    }
                                }

                                // One rebind after all template rows are added; rows that are
                                // added are always marked chosen.
                                myAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
        }
        chooseTemplateListDialog.show();
    }

    @OnClick(R.id.lin_add_layer_key)
    public void onLinAddLayerKey() {
        createNewFeild();
    }

    /**
     * Returns every row name in lower case, for case-insensitive duplicate checks.
     */
    private ArrayList<String> getFieldNameList() {
        ArrayList<String> originFieldNames = new ArrayList<>();
        for (ChildFieldChooseBean it : dataList) {
            originFieldNames.add(it.getName().toLowerCase());
        }
        return originFieldNames;
    }

    /**
     * Deletes all chosen rows after confirmation, or shows a message when none are chosen.
     */
    @OnClick(R.id.ll_delete)
    public void clickDelete() {
        int selectCount = 0;
        for (ChildFieldChooseBean it : dataList) {
            if (it.isChoose()) {
                selectCount++;
            }
        }

        if (selectCount <= 0) {
            ToastMessage("请先选择删除项");
            return;
        }

        DialogUtils dialogUtils = DialogUtils.getInstance();
        dialogUtils.createTwoBtnDialog(this, "提示", "是否要删除选中项？", "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
            @Override
            public void onSure() {
                // Walks backwards so removing index i does not shift the rows not yet visited.
                for (int i = dataList.size() - 1; i >= 0; i--) {
                    ChildFieldChooseBean it = dataList.get(i);
                    if (it.isChoose()) {
                        dataList.remove(i);
                    }
                }
                // Every chosen row was just removed, so the select-all header is reset to
                // unchosen.
                linAllChoose.setTag(false);
                cbChoose.setChecked(false);
                myAdapter.notifyDataSetChanged();
                dialogUtils.dismiss();
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * Reverses getDictionaryJson: each top-level entry becomes a DictionaryItem and its "childs"
     * become a subtree; on any parse error the items built so far are returned.
     */
    private List<DictionaryItem> parseDictionaryJson(String json) {
        List<DictionaryItem> items = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing "items" key throws and yields an empty list.
            JSONArray dicArrays = jsonObject.getJSONArray("items");
            if (dicArrays != null && dicArrays.length() > 0) {
                int n = dicArrays.length();

                for (int i1 = 0; i1 < n; i1++) {
                    JSONObject dic = dicArrays.getJSONObject(i1);
                    DictionaryInfo dictionaryInfo = new DictionaryInfo();
                    dictionaryInfo.code = dic.getString("code");
                    dictionaryInfo.name = dic.getString("name");

                    // A top-level entry without a "childs" key throws here, which ends the loop,
                    // so that entry and all later entries are dropped.
                    JSONArray child = dic.getJSONArray("childs");

                    // Top-level items are created with depth 0.
                    DictionaryItem item = new DictionaryItem(dictionaryInfo, 0);

                    if (child != null && child.length() > 0) {
                        int n3 = child.length();

                        for (int i2 = 0; i2 < n3; i2++) {
                            JSONObject it = child.getJSONObject(i2);
                            jsonToTreeItem(it, item);
                        }
                    }

                    items.add(item);
                }
            }
        } catch (Exception ignored) {

        }

        return items;
    }

    /**
     * Attaches a node to root before building its subtree, so each level's depth counts from its
     * parent's. A missing key drops the node and everything below it.
     */
    private void jsonToTreeItem(JSONObject json, DictionaryItem root) {
        try {
            DictionaryInfo dictionaryInfo = new DictionaryInfo();
            dictionaryInfo.code = json.getString("code");
            dictionaryInfo.name = json.getString("name");

            JSONArray array = json.getJSONArray("childs");

            DictionaryItem item = new DictionaryItem(dictionaryInfo, 0);
            root.addChlid(item);

            if (array != null && array.length() > 0) {
                int n = array.length();
                for (int i = 0; i < n; i++) {
                    JSONObject it = array.getJSONObject(i);
                    jsonToTreeItem(it, item);
                }
            }
        } catch (Exception ignored) {
        }
    }

}
