/*
 * Collects the definition of a new map feature layer (a name, a geometry type and a list of
 * fields) and writes it to the current project. The field rows live in dataList as ChooseBean
 * objects. The activity adds and removes rows, and the adapter writes each row's edits back into
 * its bean through text watchers and click handlers. The finish button runs checkParam, may ask
 * for confirmation, and then calls saveRecord. saveRecord inserts the layer config first and adds
 * the selected fields under the returned layer ID. Dictionary choices move between DictionaryItem
 * trees and JSON of the form {"items":[{"code","name","childs":[...]}]} through four helper
 * methods.
 */
package com.telbetro.UserInterface.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.telbetro.Algorithm.DateTool;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.DictionaryManager;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.DictionaryInfo;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.bean.DictionaryItem;
import com.telbetro.UserInterface.dialog.ChooseDictionaryDialog;
import com.telbetro.UserInterface.dialog.ChooseTemplateListDialog;
import com.telbetro.UserInterface.dialog.DialogUtils;
import com.telbetro.UserInterface.dialog.pop.FieldTypeChoosePopupWindow;
import com.telbetro.UserInterface.utils.FloatLengthKeeper;
import com.telbetro.UserInterface.utils.LengthKeeper;
import com.telbetro.UserInterface.utils.SketchTextWatcher;
import com.telbetro.UserInterface.utils.UseRecordUtils;
import com.telbetro.authority.user.User;

import java.util.ArrayList;
import java.util.List;

import mil.nga.wkb.geom.GeometryType;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen state is held in geometryType and dataList, which the adapter renders, so every change to
 * dataList is followed by a notify call on myAdapter.
 */
public class AddNewLayerActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.btn_back)
    FrameLayout btnBack;
    @BindView(R.id.et_text)
    EditText etText;
    @BindView(R.id.img_del)
    FrameLayout imgDel;
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.lin_add_layer_key)
    LinearLayout linAddLayerKey;
    @BindView(R.id.btn_round)
    Button btnRound;
    @BindView(R.id.btn_line)
    Button btnLine;
    @BindView(R.id.btn_rectangle)
    Button btnRectangle;
    @BindView(R.id.lin_add_layer_template)
    LinearLayout linAddLayerTemplate;
    /**
     * Its view tag holds a Boolean select-all flag. It is set to false at setup and kept in step
     * with cbChoose by the select-all click, the bulk delete and setChooseAll.
     */
    @BindView(R.id.lin_all_choose)
    FrameLayout linAllChoose;
    @BindView(R.id.lin_del)
    LinearLayout linDelAll;
    @BindView(R.id.cd_choose)
    CheckBox cbChoose;

    /**
     * Created on the first template click and reused afterwards, so its dismiss listener is
     * registered only once.
     */
    ChooseTemplateListDialog chooseTemplateListDialog;
    /**
     * Created lazily on the first type tap and shared by all rows; each tap replaces its listener
     * so the choice lands on the tapped row.
     */
    private FieldTypeChoosePopupWindow fieldTypeChoosePopupWindow;


    /**
     * Created lazily on the first dictionary tap and reused for every row.
     */
    ChooseDictionaryDialog chooseDictionaryDialog;

    /**
     * Starts as POLYGON, so a layer can be saved without touching the type buttons; each of the
     * three type buttons overwrites it.
     */
    private GeometryType geometryType = GeometryType.POLYGON;

    private final static int ADD_FIELD = 1000;
    private final static int EDIT_FIELD = 1001;

    private MyAdapter myAdapter;
    /**
     * The same list object is handed to myAdapter's constructor; beans are edited in place by the
     * adapter's watchers and listeners.
     */
    List<ChooseBean> dataList = new ArrayList<>();

    /**
     * Picks the pad or phone layout, binds the views, then wires every listener and the list;
     * binding has to come first because the listeners use the bound fields.
     */
    @Override
    protected void setContentView() {
        setContentView(MyApplication.isPad ? R.layout.aty_new_layer : R.layout.aty_new_layer_m);
        // Must follow setContentView so that the @BindView fields find their views in the inflated
        // layout.
        ButterKnife.bind(this);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Finishing runs three steps in order: validation, a check for rows of type 4 that have no
        // dictionary, then the save.
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkParam()) {

                    // The first type 4 row with a null or empty dictionary list shows the
                    // confirmation dialog and returns. In that case saving happens only from
                    // onSure, and choosing to go back leaves the screen open for editing.
                    for(ChooseBean chooseBean : dataList){
                        if(chooseBean.fieldType == 4){
                            if(chooseBean.choosedItems == null || chooseBean.choosedItems.size() == 0){
                                DialogUtils utils = DialogUtils.getInstance();
                                utils.createTwoBtnDialog(AddNewLayerActivity.this, "当前有字典字段未选择数据字典，确认要保存字段吗？", null, "确认保存", "返回设置", new DialogUtils.OnTwoBtnClickListener() {
                                    @Override
                                    public void onSure() {
                                        // The dialog is dismissed before saving so it does not
                                        // outlive the activity when finish runs.
                                        utils.dismiss();
                                        if(saveRecord()){
                                            // RESULT_OK tells the caller that a layer was
                                            // created.
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }).show();
                                // Stops the scan so that only one dialog appears, however many
                                // rows lack a dictionary.
                                return;
                            }
                        }
                    }

                    // Reached only when no type 4 row lacks a dictionary. If saveRecord fails it
                    // has already shown a toast, and the screen stays open.
                    if(saveRecord()){
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
        });

        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only for non-blank input; for example, "  " trims to
                // length 0 and hides it.
                imgDel.setVisibility(s.toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });

        imgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etText.setText("");
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(this));
        // The row layout follows the same pad/phone choice as the screen layout.
        myAdapter = new MyAdapter(MyApplication.isPad ? R.layout.item_edit_key : R.layout.item_edit_key_m, dataList);
        listView.setAdapter(myAdapter);

        // The swipe/drag callback wraps the adapter so that moves reported by ItemTouchHelper
        // reach the adapter's drag handling.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(myAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(listView);

        // Drags start from the row's tv_name view, which is also the name editor.
        myAdapter.enableDragItem(itemTouchHelper, R.id.tv_name, true);
        // Every drag callback is empty, so a reorder needs no extra work from the activity.
        myAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int i, RecyclerView.ViewHolder viewHolder1, int i1) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {

            }
        });

        linAllChoose.setTag(false);
        linAllChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast relies on the tag always holding a Boolean, which setup and every later
                // writer keep. The click flips the flag; for example, a false tag selects every
                // row and checks cbChoose.
                boolean isSelectAll = (boolean) linAllChoose.getTag();
                for (ChooseBean item : dataList) {
                    item.setChoose(!isSelectAll);
                }
                linAllChoose.setTag(!isSelectAll);
                cbChoose.setChecked(!isSelectAll);
                myAdapter.notifyDataSetChanged();
            }
        });

        linDelAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts selected rows first, so that with none selected a toast is shown and no
                // dialog opens.
                int chooseCount = 0;
                for (ChooseBean item : dataList) {
                    if (item.isChoose) {
                        chooseCount++;
                    }
                }

                if (chooseCount <= 0) {
                    ToastMessage("请先选择删除项");
                    return;
                }

                DialogUtils utils = DialogUtils.getInstance();
                utils.createTwoBtnDialog(AddNewLayerActivity.this, "提示",
                        "是否要删除选中项？", "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
                            @Override
                            public void onSure() {
                                // Selected rows are collected first and removed in a second pass,
                                // so dataList is never changed while it is being iterated.
                                List<ChooseBean> delRecords = new ArrayList<>();
                                for (int i = 0; i < dataList.size(); i++) {
                                    if (dataList.get(i).isChoose) {
                                        delRecords.add(dataList.get(i));
                                    }
                                }

                                for (ChooseBean item : delRecords) {
                                    // ChooseBean does not override equals, so remove drops that
                                    // exact instance.
                                    dataList.remove(item);
                                }

                                // No selected rows are left after the delete, so the select-all
                                // state goes back to false.
                                linAllChoose.setTag(false);
                                cbChoose.setChecked(false);
                                myAdapter.notifyDataSetChanged();
                                utils.dismiss();
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show();
            }
        });
    }

    @OnClick(R.id.btn_round)
    public void onBtnRoundClick() {
        btnRound.setBackgroundResource(R.mipmap.icon_add_layer_type_round_select);
        btnLine.setBackgroundResource(R.mipmap.icon_add_layer_type_line_nor);
        btnRectangle.setBackgroundResource(R.mipmap.icon_add_layer_type_rectangle_nor);

        // The round button maps to MULTIPOINT; the other two buttons set LINESTRING and POLYGON,
        // and each updates all three button images so only one looks selected.
        geometryType = GeometryType.MULTIPOINT;
    }

    @OnClick(R.id.btn_line)
    public void onBtnLineClick() {
        btnRound.setBackgroundResource(R.mipmap.icon_add_layer_type_round_nor);
        btnLine.setBackgroundResource(R.mipmap.icon_add_layer_type_line_select);
        btnRectangle.setBackgroundResource(R.mipmap.icon_add_layer_type_rectangle_nor);

        geometryType = GeometryType.LINESTRING;
    }

    @OnClick(R.id.btn_rectangle)
    public void onBtnRectangleClick() {
        btnRound.setBackgroundResource(R.mipmap.icon_add_layer_type_round_nor);
        btnLine.setBackgroundResource(R.mipmap.icon_add_layer_type_line_nor);
        btnRectangle.setBackgroundResource(R.mipmap.icon_add_layer_type_rectangle_select);

        geometryType = GeometryType.POLYGON;
    }

    @OnClick(R.id.lin_add_layer_template)
    public void onLinAddLayerTemplateClick() {
        if (chooseTemplateListDialog == null) {
            chooseTemplateListDialog = new ChooseTemplateListDialog(this);
            chooseTemplateListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Rows are imported only when the dialog was closed through its confirm path;
                    // any other dismissal leaves dataList untouched.
                    if (chooseTemplateListDialog.isOk()) {
                        // The lowercased name list is taken once, before the import, so each
                        // template name is compared without case against the rows that existed
                        // beforehand; for example, an existing "Area" blocks a template "AREA".
                        List<String> fieldNames = getFieldNameList();
                        String jsonString = chooseTemplateListDialog.getTemplateInfo();

                        // The template text is a JSON array of objects with FieldName,
                        // FieldLength, FloatLength, FieldType and Dictionary, where Dictionary is
                        // itself a JSON string. A missing key or malformed JSON ends the import at
                        // that entry, and rows added before it stay in dataList.
                        try {
                            JSONArray jsonArray = new JSONArray(jsonString);
                            if (jsonArray.length() > 0) {
                                int len = jsonArray.length();
                                for (int i = 0; i < len; i++) {
                                    org.json.JSONObject temObject = jsonArray.getJSONObject(i);
                                    // Imported rows start selected, so they are saved unless the
                                    // user unchecks them.
                                    ChooseBean chooseBean = new ChooseBean(true);
                                    chooseBean.fieldName = temObject.getString("FieldName");
                                    chooseBean.fieldLength = temObject.getString("FieldLength");
                                    chooseBean.fieldFloatLength = temObject.getString("FloatLength");
                                    chooseBean.fieldType = temObject.getInt("FieldType");
                                    chooseBean.choosedItems = parseDictionaryJson(temObject.getString("Dictionary"));
                                    // The row shows the name of the first item, as the picker sets it.
                                    if (chooseBean.choosedItems.size() > 0) {
                                        chooseBean.dictionaryName = chooseBean.choosedItems.get(0).dictionaryInfo.name;
                                    }

                                    if (!fieldNames.contains(chooseBean.fieldName.toLowerCase())) {
                                        dataList.add(chooseBean);
                                    }
                                }

                                // One full refresh after the loop covers every appended row.
                                myAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception ex) {

                        }
                    }
                }
            });
        }

        chooseTemplateListDialog.show();
    }

    /**
     * Lowercases each name so that callers can test membership without regard to case.
     */
    private ArrayList<String> getFieldNameList() {
        ArrayList<String> fieldNames = new ArrayList<>();

        for (ChooseBean bean : dataList) {
            fieldNames.add(bean.fieldName.toLowerCase());
        }

        return fieldNames;
    }

    @OnClick(R.id.lin_add_layer_key)
    public void onLinAddLayerKeyClick() {
        // Adds a blank field row with a generated unique name.
        createNewFeild();
    }

    private boolean saveRecord() {

        FeatureLayerConfig config = new FeatureLayerConfig(1);
        config.name = etText.getText().toString().trim();
        // The geometry is stored as its numeric GeometryType code.
        config.geo_type = geometryType.getCode();
        // The creation date is formatted with underscores as separators, in the pattern
        // year_month_day.
        config.create_time = DateTool.getCurrentDateTime("yyyy_MM_dd");

        // A non-positive ID is treated as failure, and then no fields are written.
        long layerID = ProjectManager.getCurrentProject().getConfigDatabase().insertFeatureLayer(config);
        if (layerID > 0) {
            for (ChooseBean item : dataList) {
                // Only selected rows become fields, so unchecked rows are discarded on save.
                if (item.isChoose) {
                    MainFieldInfo fieldInfo = new MainFieldInfo();
                    fieldInfo.field_name = item.fieldName;
                    // The alias is initialised to the field name.
                    fieldInfo.field_alias = item.fieldName;
                    fieldInfo.field_type = item.fieldType;
                    // An empty dictionary list is stored as {"items":[]}.
                    fieldInfo.dictionary = getDictionaryJson(item.choosedItems);
                    // The lengths are kept as typed text and parsed only here; text that does not
                    // parse falls back to the field or float default length.
                    fieldInfo.field_text_length = StringTool.convertToInt(item.fieldLength, MainFieldInfo.getFieldDefaultLength());
                    fieldInfo.field_float_length = StringTool.convertToInt(item.fieldFloatLength, MainFieldInfo.getFloatDefaultLength());
                    // The row's relative flag is stored as 1 or 0.
                    fieldInfo.relative = (item.isRelative ? 1 : 0);
                    // Each field is added to the database for the new layerID, so the layer row
                    // must exist before this call.
                    ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerID).addFeatureField(fieldInfo);
                }
            }
            // Layers are reloaded after all fields are written, so the map sees the complete field
            // list.
            MapControl.getInstance().getLayerControl().reloadLayer();
            ProjectManager.getCurrentProject().createLayerMultimediaFolder(config);
            return true;
        } else {
            Toast.makeText(this, "创建图层失败，检查磁盘空间或同名文件", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    private void setChooseAll() {
        // Marks select-all only when every row is selected. The first unselected row clears it and
        // returns; an empty dataList falls through and sets it to true.
        for (ChooseBean item : dataList) {
            if (!item.isChoose) {
                linAllChoose.setTag(false);
                cbChoose.setChecked(false);
                return;
            }
        }

        linAllChoose.setTag(true);
        cbChoose.setChecked(true);
    }

    private String getDictionaryJson(List<DictionaryItem> dictionaryItems) {
        // Serialises the top-level items under "items" with a one-space indent. For example, one
        // item with code "01", name "Road" and no sub-items becomes
        // {"items":[{"code":"01","name":"Road","childs":[]}]} plus whitespace. A null list throws
        // inside the try, and the method then returns the empty string.
        try {
            JSONObject dicObject = new JSONObject();
            JSONArray valueArray = new JSONArray();

            for (DictionaryItem item : dictionaryItems) {
                JSONObject child = new JSONObject();
                treeItemToJson(item, child);
                valueArray.put(child);
            }

            dicObject.put("items", valueArray);

            return dicObject.toString(1);
        } catch (Exception e) {

        }

        return "";
    }

    private void treeItemToJson(DictionaryItem dictionaryItem, JSONObject json) {
        // Copies code and name and then recurses into the sub-items, depth first. "childs" is
        // always written, as an empty array when there are no sub-items, because
        // parseDictionaryJson and jsonToTreeItem require that key.
        try {
            DictionaryInfo dictionaryInfo = dictionaryItem.dictionaryInfo;
            json.put("code", dictionaryInfo.code);
            json.put("name", dictionaryInfo.name);

            JSONArray childs = new JSONArray();
            if (dictionaryItem.getSubItems() != null) {
                for (DictionaryItem item : dictionaryItem.getSubItems()) {
                    JSONObject childItem = new JSONObject();
                    treeItemToJson(item, childItem);
                    childs.put(childItem);
                }
            }
            json.put("childs", childs);
        } catch (Exception e) {

        }
    }

    private List<DictionaryItem> parseDictionaryJson(String jsonString) {
        // Inverse of getDictionaryJson. It never returns null: an unparsable string gives an empty
        // list, and a failure part way through keeps the items already read. A top-level entry
        // without "childs" ends the whole parse, while a faulty nested child is skipped by
        // jsonToTreeItem. For example,
        // {"items":[{"code":"A","name":"x","childs":[{"code":"A1","name":"y","childs":[]}]}]}
        // yields one item with one child.
        List<DictionaryItem> dictionaryItems = new ArrayList<>();

        try {
            org.json.JSONObject json = new org.json.JSONObject(jsonString);

            JSONArray itemList = json.getJSONArray("items");
            if (itemList.length() > 0) {
                int len = itemList.length();
                for (int i = 0; i < len; i++) {
                    org.json.JSONObject itemJson = itemList.getJSONObject(i);
                    DictionaryInfo itemInfo = new DictionaryInfo();
                    itemInfo.code = itemJson.getString("code");
                    itemInfo.name = itemJson.getString("name");

                    JSONArray childList = itemJson.getJSONArray("childs");
                    // The top-level node is created before its children so that jsonToTreeItem can
                    // attach each child to it.
                    DictionaryItem item = new DictionaryItem(itemInfo, 0);
                    if (childList.length() > 0) {
                        int len1 = childList.length();
                        for (int j = 0; j < len1; j++) {
                            org.json.JSONObject childJson = childList.getJSONObject(j);
                            // jsonToTreeItem attaches the child itself, so nothing is added here.
                            jsonToTreeItem(childJson, item);
                        }
                    }

                    dictionaryItems.add(item);
                }
            }
        } catch (Exception e) {

        }

        return dictionaryItems;
    }

    /**
     * The node is attached to its parent before its subtree is built, so each level's depth counts
     * from its parent's. A child with missing keys is dropped here while its siblings are still
     * read.
     */
    private void jsonToTreeItem(org.json.JSONObject object, DictionaryItem dictionaryItem) {
        try {
            DictionaryInfo dictionaryInfo = new DictionaryInfo();
            dictionaryInfo.code = object.getString("code");
            dictionaryInfo.name = object.getString("name");

            JSONArray childList = object.getJSONArray("childs");
            DictionaryItem item = new DictionaryItem(dictionaryInfo, 0);
            dictionaryItem.addChlid(item);
            if (childList.length() > 0) {
                int len = childList.length();
                for (int i = 0; i < len; i++) {
                    org.json.JSONObject childJson = childList.getJSONObject(i);
                    jsonToTreeItem(childJson, item);
                }
            }
        } catch (Exception e) {

        }
    }

    private void createNewFeild() {
        // Finds the first free default name: the bare base name, then the base with 2, 3 and so on
        // appended. For example, if the base and base2 already exist, incre runs 1, 2, 3 and the
        // new row takes base3. The check is exact and case-sensitive, unlike the template import.
        int incre = 1;

        while (isNameExist("新字段" + (incre == 1 ? "" : (incre + "")))) {
            incre++;
        }

        // A new row starts selected, with type 0, the default text length, a float length of "0"
        // and an empty dictionary list.
        ChooseBean chooseBean = new ChooseBean(true);
        chooseBean.fieldName = "新字段" + (incre == 1 ? "" : (incre + ""));
        chooseBean.fieldLength = MainFieldInfo.getFieldDefaultLength() + "";
        chooseBean.fieldFloatLength = "0";
        chooseBean.fieldType = 0;
        chooseBean.choosedItems = new ArrayList<>();

        dataList.add(chooseBean);
        myAdapter.notifyDataSetChanged();
        // Scrolls to the appended row so it is visible.
        listView.scrollToPosition(dataList.size() - 1);
    }

    private boolean isNameExist(String name) {
        for (ChooseBean bean : dataList) {
            if (name.equals(bean.fieldName)) {
                return true;
            }
        }

        return false;
    }

    private boolean checkParam() {
        // The checks run in order, and each failure shows one toast and returns false. The name is
        // tested untrimmed for emptiness, so whitespace-only input passes this test and is then
        // judged by StringTool.isLegelName.
        String name = etText.getText().toString();
        if (name.isEmpty()) {
            Toast.makeText(this, "请选输入图层名称", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!StringTool.isLegelName(name)) {
            Toast.makeText(this, "图层名只能由中文、英文、数字、_、-、(、)组成", Toast.LENGTH_LONG).show();
            return false;
        }

        if (geometryType == GeometryType.GEOMETRY) {
            Toast.makeText(this, "请选择图层类型", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Rows are recycled, so convert resets every watcher, keeper and click handler on each bind;
     * otherwise a view would keep acting for the item it showed before.
     */
    class MyAdapter extends BaseItemDraggableAdapter<ChooseBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, List<ChooseBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder baseViewHolder, final ChooseBean item) {

            CheckBox checkBox = baseViewHolder.getView(R.id.cd_choose);
            checkBox.setChecked(item.isChoose);

            // A selected row gets a tinted background; an unselected row gets a white one.
            if (item.isChoose) {
                baseViewHolder.itemView.setBackgroundColor(Color.parseColor("#E1E8F6"));
                baseViewHolder.setGone(R.id.divide, false);
            } else {
                baseViewHolder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                baseViewHolder.setGone(R.id.divide, true);
            }

            ((FrameLayout) baseViewHolder.getView(R.id.lin_all_choose)).setOnClickListener(v -> {
                // After toggling one row, setChooseAll brings the header checkbox back into line
                // with the whole list.
                item.setChoose(!item.isChoose);
                myAdapter.notifyDataSetChanged();
                setChooseAll();
            });

            EditText editText = baseViewHolder.getView(R.id.tv_name);

            // Recycled views keep the watcher of the previous item; drop it before rebinding
            TextWatcher oldWatcher = (TextWatcher) editText.getTag(R.id.list_edit_watcher);
            if(oldWatcher != null){
                editText.removeTextChangedListener(oldWatcher);
            }

            // The text is set before this item's watcher is attached, so filling the view does not
            // fire a write back into the bean.
            editText.setText(String.valueOf(item.fieldName));
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Keeps the name exactly as typed, untrimmed; saveRecord uses it as both name
                    // and alias.
                    item.fieldName = s.toString();
                }
            };
            editText.addTextChangedListener(textWatcher);
            // The watcher is stored under list_edit_watcher so that the next bind of this view can
            // remove it.
            editText.setTag(R.id.list_edit_watcher, textWatcher);

            // The SketchTextWatcher is stored under edit_control and attached only once per view;
            // unlike the per-item watcher, it stays across rebinds.
            SketchTextWatcher sketchTextWatcher = (SketchTextWatcher) editText.getTag(R.id.edit_control);
            if (sketchTextWatcher == null) {
                sketchTextWatcher = new SketchTextWatcher(editText);
                editText.addTextChangedListener(sketchTextWatcher);
                editText.setTag(R.id.edit_control, sketchTextWatcher);
            }

            editText = baseViewHolder.getView(R.id.tv_length);

            oldWatcher = (TextWatcher) editText.getTag(R.id.list_edit_watcher);
            if(oldWatcher != null){
                editText.removeTextChangedListener(oldWatcher);
            }
            editText.setText(String.valueOf(item.fieldLength));
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Kept as raw text; saveRecord parses it later.
                        item.fieldLength = s.toString();
                    } catch (Exception ex) {

                    }
                }
            };
            editText.addTextChangedListener(textWatcher);
            editText.setTag(R.id.list_edit_watcher, textWatcher);

            // The length limit depends on the row type: 10 for types 1 and 4 and 255 otherwise. A
            // recycled view reuses its keeper and only has its maximum changed.
            LengthKeeper lengthKeeper = (LengthKeeper) editText.getTag(R.id.edit_control);
            if(lengthKeeper == null){
                if (item.fieldType == 1 || item.fieldType == 4) {
                    lengthKeeper = new LengthKeeper(editText, 10);
                } else {
                    lengthKeeper = new LengthKeeper(editText, 255);
                }
                editText.addTextChangedListener(lengthKeeper);
                editText.setTag(R.id.edit_control, lengthKeeper);
            }else{
                if (item.fieldType == 1 || item.fieldType == 4) {
                    lengthKeeper.setMax(10);
                }else{
                    lengthKeeper.setMax(255);
                }
            }

            editText = baseViewHolder.getView(R.id.float_length);
            oldWatcher = (TextWatcher) editText.getTag(R.id.list_edit_watcher);
            if(oldWatcher != null){
                editText.removeTextChangedListener(oldWatcher);
            }

            editText.setText(String.valueOf(item.fieldFloatLength));
            // The float length is editable only for types 2, 5, 6, 7 and 8.
            editText.setEnabled(item.fieldType == 2 || item.fieldType == 5 || item.fieldType == 6 || item.fieldType == 7 || item.fieldType == 8);
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        item.fieldFloatLength = s.toString();
                    } catch (Exception ex) {

                    }
                }
            };
            editText.addTextChangedListener(textWatcher);
            editText.setTag(R.id.list_edit_watcher, textWatcher);

            // A FloatLengthKeeper allowing 0 to 8 is attached only for those same types. When a
            // recycled view is bound to any other type, the keeper is removed and the tag cleared,
            // so a later bind of one of those types creates a fresh keeper.
            FloatLengthKeeper floatLengthKeeper = (FloatLengthKeeper) editText.getTag(R.id.edit_control);
            if(floatLengthKeeper == null){
                if (item.fieldType == 2 || item.fieldType == 5 || item.fieldType == 6 || item.fieldType == 7 || item.fieldType == 8) {
                    floatLengthKeeper = new FloatLengthKeeper(AddNewLayerActivity.this, editText, 0, 8);
                    editText.addTextChangedListener(floatLengthKeeper);
                    editText.setTag(R.id.edit_control, floatLengthKeeper);
                }
            }else{
                if (item.fieldType == 2 || item.fieldType == 5 || item.fieldType == 6 || item.fieldType == 7 || item.fieldType == 8) {
                    floatLengthKeeper.set(0, 8);
                }else{
                    editText.removeTextChangedListener(floatLengthKeeper);
                    editText.setTag(R.id.edit_control, null);
                }
            }


            TextView tvType = baseViewHolder.getView(R.id.tv_type);
            // Underlined to mark the type label as tappable.
            tvType.getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
            tvType.setText(MainFieldInfo.getFieldTypeName(item.fieldType));
            tvType.setOnClickListener(v -> {
                if (fieldTypeChoosePopupWindow == null) {
                    fieldTypeChoosePopupWindow = new FieldTypeChoosePopupWindow(AddNewLayerActivity.this);
                }

                // A type choice also resets a default length. Types 1 and 4 set the text length to
                // "10"; 2 and 5 set the float length to "4", 6 sets "2", and 7 and 8 set "6"; any
                // other type sets it to "0". For example, choosing 6 leaves the text length as it
                // was and sets the float length to "2".
                fieldTypeChoosePopupWindow.setOnItemChooseListener((id, name) -> {
                    item.fieldType = id;
                    if (id == 1) {
                        item.fieldLength = "10";
                    }else if (id == 2) {
                        item.fieldFloatLength = "4";
                    } else if (id == 4) {
                        item.fieldLength = "10";
                    } else if (id == 5) {
                        item.fieldFloatLength = "4";
                    } else if (id == 6) {
                        item.fieldFloatLength = "2";
                    } else if (id == 7 || id == 8) {
                        item.fieldFloatLength = "6";
                    } else {
                        item.fieldFloatLength = "0";
                    }
                    // A full rebind applies the new type's length limit, the enabled state of the
                    // float field and the dictionary label.
                    notifyDataSetChanged();
                });

                fieldTypeChoosePopupWindow.showPopupWindow(tvType);
            });

            TextView tvDes = baseViewHolder.getView(R.id.tv_des);
            // Without a chosen dictionary, types 4 and 1 show an underlined prompt and every other
            // type shows "--". When items exist, the dictionary's display name is shown instead.
            if (item.choosedItems == null || item.choosedItems.size() == 0) {
                if (item.fieldType == 4) {
                    tvDes.setText("选择字典");
                    tvDes.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                }else if (item.fieldType == 1) {
                    tvDes.setText("挂载字典");
                    tvDes.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    tvDes.setText("--");
                    tvDes.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
                }
            } else {
                tvDes.setText(item.dictionaryName);
                tvDes.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
            }
            // Only types 1 and 4 can open the dictionary picker; any other type clears the handler
            // so a recycled view does not keep the previous row's picker.
            if (item.fieldType == 1 || item.fieldType == 4) {
                tvDes.setOnClickListener(v -> {

                    // The picker opens only when the user holds the named authority. Dictionaries
                    // are loaded before counting, and a count of zero shows a toast instead of the
                    // dialog.
                    if (User.getInstance().hasAuthority(AddNewLayerActivity.this, "AMLFLOADDICTIONARY")) {
                        UseRecordUtils.getInstance().loadDictionary();

                        long dictionaryCount = DictionaryManager.getInstance().getDictionaryCount();
                        if (dictionaryCount > 0) {
                            if (chooseDictionaryDialog == null) {
                                chooseDictionaryDialog = new ChooseDictionaryDialog(AddNewLayerActivity.this);
                            }
                            // The dialog starts from the row's current selection, and its callback
                            // replaces both the item list and the display name.
                            chooseDictionaryDialog.show(item.choosedItems, (name, dictionaryItems) -> {
                                item.choosedItems = dictionaryItems;
                                item.dictionaryName = name;
                                notifyDataSetChanged();
                            });
                        } else {
                            ToastUtil.getInstance()._short(mContext, "无可选字典");
                        }
                    }
                });
            } else {
                tvDes.setOnClickListener(null);
            }

            baseViewHolder.getView(R.id.delete_layout).setOnClickListener(v -> {
                // Removes this exact bean, then refreshes the list and the select-all state.
                dataList.remove(item);
                notifyDataSetChanged();
                setChooseAll();
            });

            checkBox = baseViewHolder.getView(R.id.relative_check);
            checkBox.setChecked(item.isRelative);
            baseViewHolder.getView(R.id.relative_layout).setOnClickListener(v -> {
                // Toggles the flag that saveRecord stores as relative 1 or 0.
                item.isRelative = !item.isRelative;
                myAdapter.notifyDataSetChanged();
            });
        }
    }

    /**
     * Editable state of one field row. Lengths are kept as the text the user typed and parsed only
     * on save, and isChoose decides whether the row is saved or bulk-deleted.
     */
    class ChooseBean {
        private boolean isChoose;
        public String fieldName;
        public String fieldLength;
        public String fieldFloatLength;
        public int fieldType;
        public String dictionaryName;
        List<DictionaryItem> choosedItems;
        boolean isRelative;

        public ChooseBean(boolean choose) {
            isChoose = choose;
        }

        public boolean isChoose() {
            return isChoose;
        }

        public void setChoose(boolean choose) {
            isChoose = choose;
        }
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }
}
