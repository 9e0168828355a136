/*
 * Lets the user edit the field list of one layer, whose id comes from the "LayerId" intent extra,
 * and writes the result back to that layer's database. On start the stored fields are loaded into
 * ChooseBean rows in dataList. MyAdapter binds each row to editable views whose listeners write
 * edits straight into the bean, so dataList stays the working copy until saveRecord runs. Removed
 * stored fields are only queued in deleteIdList; saveRecord deletes them after resetting renderer
 * and label settings that reference them. The finish button and the back dialog share one
 * dictionary check before saving, and the rows can also be exported as a template.
 */
package com.telbetro.UserInterface.activity.field;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.telbetro.DataEngine.TemplateManager;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.TemplateInfo;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.bean.DictionaryItem;
import com.telbetro.UserInterface.dialog.ChooseDictionaryDialog;
import com.telbetro.UserInterface.dialog.DialogUtils;
import com.telbetro.UserInterface.dialog.ShowChooseLayerInheritDialog;
import com.telbetro.UserInterface.dialog.pop.FieldTypeChoosePopupWindow;
import com.telbetro.UserInterface.utils.FloatLengthKeeper;
import com.telbetro.UserInterface.utils.LengthKeeper;
import com.telbetro.UserInterface.utils.SketchTextWatcher;
import com.telbetro.UserInterface.utils.UseRecordUtils;
import com.telbetro.authority.user.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 编辑图层字段
 */
public class EditKeyActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Header checkbox that mirrors whether every row is selected; setChooseAll and the header
     * click keep it in step with linAllChoose's tag.
     */
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.cd_choose)
    CheckBox cbChoose;
    @BindView(R.id.list_view)
    RecyclerView listView;
    /**
     * Header tap area; its view tag holds a Boolean "all selected" flag that the click handler
     * reads and flips. Row layouts reuse the ids cd_choose and lin_all_choose, but the adapter
     * looks those up per row holder, so they are separate views.
     */
    @BindView(R.id.lin_all_choose)
    FrameLayout linAllChoose;
    /**
     * Rows in display order. The adapter is built over this list, and code here removes or adds
     * entries directly and then calls notifyDataSetChanged.
     */
    List<ChooseBean> dataList = new ArrayList<>();
    private MyAdapter myAdapter;
    /**
     * Ids of stored fields removed in the UI but not yet deleted in the database; after saveRecord
     * it holds only the ids whose delete returned false.
     */
    private List<Long> deleteIdList = new ArrayList<>();
    /**
     * Stays -1 when the intent carries no "LayerId"; every database call here goes through
     * getDatabase(layerId).
     */
    private long layerId = -1;
    /**
     * Created on the first type click and reused; each click registers a new listener bound to the
     * clicked row.
     */
    private FieldTypeChoosePopupWindow fieldTypeChoosePopupWindow;
    /**
     * Created on the first dictionary click and reused for later rows.
     */
    ChooseDictionaryDialog chooseDictionaryDialog;

    /**
     * Created on the first inherit click and reused.
     */
    ShowChooseLayerInheritDialog showChooseLayerInheritDialog;

    @Override
    protected void setContentView() {
        // Tablet and phone builds use different layouts; the bound view ids must exist in both.
        setContentView(MyApplication.isPad ? R.layout.aty_edit_key : R.layout.aty_edit_key_m);
        ButterKnife.bind(this);

        layerId = getIntent().getLongExtra("LayerId", -1);
        //数据配置
        List<MainFieldInfo> infoList = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoList();
        for (MainFieldInfo info : infoList) {
            // A row's selected state is loaded from the stored visible flag and is written back as
            // visible in saveRecord. relative is stored as an int, and only the value 1 becomes
            // true.
            ChooseBean bean = new ChooseBean(info.field_name, info.id, info.field_text_length, info.field_float_length, info.field_type, DictionaryItem.parseDictionaryJson(info.dictionary), info.visible, info.relative == 1);
            // The row label shows the name of the first chosen top-level item; with items A and B
            // chosen, the label reads A.
            if (bean.choosedItems.size() > 0) {
                bean.dictionaryName = bean.choosedItems.get(0).dictionaryInfo.name;
            }
            dataList.add(bean);
        }

        tvFinish.setOnClickListener(v -> {
            //判断是否所有数据字典字段都选择了
            for (ChooseBean bean : dataList) {
                // The first type-4 row with no dictionary items stops the loop and asks.
                // Confirming saves and closes; cancelling leaves the screen open with nothing
                // saved.
                if (bean.fieldType == 4 && (bean.choosedItems == null || bean.choosedItems.size() == 0)) {
                    DialogUtils dialogUtils = DialogUtils.getInstance();
                    dialogUtils.createTwoBtnDialog(EditKeyActivity.this, "当前有字典字段未选择数据字典，确认要保存字段吗？", null, "确认保存", "返回设置", new DialogUtils.OnTwoBtnClickListener() {
                        @Override
                        public void onSure() {
                            dialogUtils.dismiss();
                            saveRecord();
                            finish();
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show();
                    // Returning here keeps the save below from running while the dialog is up;
                    // only one dialog is shown however many rows lack a dictionary.
                    return;
                }
            }
            // With no such row the save runs without asking, and the screen closes whatever
            // saveRecord returns.
            saveRecord();
            finish();
        });

        //初始化列表
        listView.setLayoutManager(new LinearLayoutManager(this));
        myAdapter = new MyAdapter(MyApplication.isPad ? R.layout.item_edit_key : R.layout.item_edit_key_m, dataList);
        listView.setAdapter(myAdapter);

        //拖拽功能
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(myAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(listView);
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

        // The tag gets a value before the listener can cast it, so the cast never sees null;
        // setChooseAll at the end then sets the real state.
        linAllChoose.setTag(false);
        linAllChoose.setOnClickListener(v -> {
            boolean isAllChoose = (boolean) linAllChoose.getTag();
            for (ChooseBean bean : dataList) {
                // Every row takes the opposite of the current flag: with the tag false, all rows
                // become selected and the tag turns true.
                bean.setChoose(!isAllChoose);
            }
            linAllChoose.setTag(!isAllChoose);
            cbChoose.setChecked(!isAllChoose);
            // A full refresh is needed because every row's checkbox and background change.
            myAdapter.notifyDataSetChanged();
        });
        //判断是否已经全选
        setChooseAll();
    }

    /**
     * Writes every row, then every pending deletion, to the layer database. Each row or id counts
     * as one attempt and at most one success. Rows with a positive fieldId are updated from a
     * ContentValues of their current values. Other rows, which new rows mark with -1, are added as
     * a MainFieldInfo. It returns true only when every attempt succeeded, which includes the case
     * of nothing to do, where 0 equals 0.
     */
    final boolean saveRecord() {
        int sucCount = 0;
        int allCount = 0;
        // Example: three rows plus one pending deletion where one call fails give allCount 4 and
        // sucCount 3, so the partial-success toast is shown.
        for (ChooseBean bean : dataList) {
            if (bean.fieldId > 0) {
                //修改存在字段
                ContentValues values = new ContentValues();
                values.put("field_name", bean.name);
                values.put("field_type", bean.fieldType);
                values.put("field_text_length", bean.fieldLength);
                values.put("field_float_length", bean.fieldFloatLength);
                // The chosen items are stored as JSON text built by getDictionaryJson; an empty
                // list gives an object with an empty "items" array.
                values.put("dictionary", getDictionaryJson(bean.choosedItems));
                values.put("visible", bean.isChoose ? 1 : 0);
                values.put("relative", bean.isRelative ? 1 : 0);
                sucCount += ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).updateFeatureField(bean.fieldId, values) ? 1 : 0;
            } else {
                //新增字段
                MainFieldInfo info = new MainFieldInfo();
                info.field_name = bean.name;
                // A new field gets its name as alias too; the update branch above does not write
                // field_alias.
                info.field_alias = bean.name;
                info.field_type = bean.fieldType;
                info.field_text_length = bean.fieldLength;
                info.field_float_length = bean.fieldFloatLength;
                info.dictionary = getDictionaryJson(bean.choosedItems);
                info.visible = bean.isChoose;
                info.relative = bean.isRelative ? 1 : 0;
                // A positive value returned by addFeatureField counts as success.
                sucCount += ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).addFeatureField(info) > 0 ? 1 : 0;//添加字段
            }
            allCount++;
        }

        List<Long> failIdList = new ArrayList<>();
        // This runs before the deletions while deleteIdList still holds every pending id, so
        // renderer and label references to those ids are reset even if a delete later fails.
        checkRendererAndLabel();
        for (Long itemId : deleteIdList) {
            boolean ret = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).deleteFeatureField(itemId);
            if (!ret) {
                failIdList.add(itemId);
            }
            sucCount += ret ? 1 : 0;
            allCount++;
        }
        // Only failed ids stay queued, so a later save retries those and does not repeat the
        // successful ones.
        deleteIdList = failIdList;
        // With no rows and no deletions, no toast is shown.
        if (allCount > 0) {
            if (allCount == sucCount) {
                Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
            } else if (sucCount == 0) {
                Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "部分操作成功", Toast.LENGTH_SHORT).show();
            }
        }
        return allCount == sucCount;
    }

    /**
     * Checks whether the layer's renderer or label config refers to a field id queued for
     * deletion. When either does, it writes the changed parts back in a single
     * updateFeatureLayerConfig call. It finds a match by comparing the renderer's parsed
     * field-compose keys and the label's field ids against deleteIdList. One match in each part is
     * enough, and a part with no match is left untouched.
     */
    private void checkRendererAndLabel() {
        FeatureLayerConfig config = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFeatureLayerConfig();
        FeatureLayerConfig.Render render = new FeatureLayerConfig.Render();
        render.fromJson(config.renderer);
        Map<Long, ?> compose = render.parseFieldCompose();
        boolean needChangeRender = false;
        for (Long id : compose.keySet()) {
            if (deleteIdList.contains(id)) {
                //当前是要删除的属性
                needChangeRender = true;
                break;
            }
        }
        FeatureLayerConfig.LabelField labelField = new FeatureLayerConfig.LabelField();
        labelField.fromJson(config.label_name);
        boolean needChangeLabel = false;
        // Only the first labelFieldCount entries of labelField are checked; any slots beyond that
        // are ignored.
        for (int i = 0; i < labelField.labelFieldCount; i++) {
            long id = labelField.labelField[i];
            if (deleteIdList.contains(id)) {
                needChangeLabel = true;
                break;
            }
        }

        if (needChangeRender || needChangeLabel) {
            //需要修改渲染内容
            ContentValues values = new ContentValues();
            if (needChangeRender) {
                // The renderer is set to type 1 with its field compose and colour table cleared.
                render.renderType = 1;
                render.fieldCompose = "";
                render.colorTable = "";
                values.put("renderer", render.toJson());
            }
            if (needChangeLabel) {
                // The label collapses to one entry with id 0. For example, fields [5, 9] with
                // count 2, where 9 is deleted, become count 1 with first entry 0, and label
                // display for the layer is switched off on the map.
                labelField.labelField[0] = 0;
                labelField.labelFieldCount = 1;
                values.put("label_name", labelField.toJson());
                MapControl.getInstance().getLayerControl().setShowLabel(layerId, false);
            }
            // The values hold only the columns changed above, so an unchanged renderer or label is
            // not rewritten.
            ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).updateFeatureLayerConfig(values);
        }
    }

    /**
     * One editable row. It mirrors a stored field when fieldId is positive, or a new field when
     * fieldId is -1 as set by createNewFeild. The adapter's listeners change it in place and
     * saveRecord reads it.
     */
    class ChooseBean {
        private String name;
        public long fieldId;
        int fieldLength;
        int fieldFloatLength;
        public int fieldType;
        /**
         * May be null, and the adapter and save checks test for that. getDictionaryJson would then
         * catch the exception from the loop and return an empty string.
         */
        List<DictionaryItem> choosedItems;
        /**
         * Row selection in the UI, also saved as the field's visible flag.
         */
        private boolean isChoose;
        boolean isRelative;
        /**
         * Label text shown once items are chosen; set from the first item at load time and from
         * the dictionary dialog's callback.
         */
        String dictionaryName;

        ChooseBean(String name, long fieldId, int fieldLength, int fieldFloatLength, int fieldType, List<DictionaryItem> choosedItems, boolean isChoose, boolean isRelative) {
            this.name = name;
            this.fieldId = fieldId;
            this.fieldLength = fieldLength;
            this.fieldFloatLength = fieldFloatLength;
            this.fieldType = fieldType;
            this.choosedItems = choosedItems;
            this.isChoose = isChoose;
            this.isRelative = isRelative;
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
     * Binds ChooseBean rows to recycled item views. Because a view can show a different row after
     * recycling, each edit box keeps its current per-row watcher in the list_edit_watcher tag.
     * That watcher is removed before setText, or the new row's text would be written into the
     * previous row's bean.
     */
    class MyAdapter extends BaseItemDraggableAdapter<ChooseBean, BaseViewHolder> {
        public MyAdapter(int layoutResId, List<ChooseBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ChooseBean item) {
            //显示与否
            CheckBox cbChoose = helper.getView(R.id.cd_choose);
            // Selection drives the checkbox, the divide view's setGone flag and the row background
            // colour.
            cbChoose.setChecked(item.isChoose);
            if (item.isChoose) {
                helper.setGone(R.id.divide, true);
                helper.itemView.setBackgroundColor(Color.parseColor("#E1E8F6"));
            } else {
                helper.setGone(R.id.divide, false);
                helper.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            FrameLayout linAllChoose = helper.getView(R.id.lin_all_choose);
            // Toggling one row refreshes the whole list and recomputes the header state, so the
            // header unticks as soon as any row is unselected.
            linAllChoose.setOnClickListener(v -> {
                item.setChoose(!item.isChoose);
                myAdapter.notifyDataSetChanged();
                setChooseAll();
            });
            //字段名
            EditText tvName = helper.getView(R.id.tv_name);
            // The old watcher must be removed before setText; otherwise setting this row's text
            // would fire the previous row's watcher.
            TextWatcher listEditWatcher = (TextWatcher) tvName.getTag(R.id.list_edit_watcher);
            if (listEditWatcher != null) {
                tvName.removeTextChangedListener(listEditWatcher);
            }
            tvName.setText(String.valueOf(item.name));
            listEditWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit copies the full text into the bean, so the bean always holds what
                    // is on screen.
                    item.name = s.toString();
                }
            };
            tvName.addTextChangedListener(listEditWatcher);
            tvName.setTag(R.id.list_edit_watcher, listEditWatcher);

            // Unlike the per-row watcher, this one is attached once per view and kept across
            // rebinds.
            SketchTextWatcher sketchTextWatcher = (SketchTextWatcher) tvName.getTag(R.id.edit_control);
            if (sketchTextWatcher == null) {
                sketchTextWatcher = new SketchTextWatcher(tvName);
                tvName.addTextChangedListener(sketchTextWatcher);
                tvName.setTag(R.id.edit_control, sketchTextWatcher);
            }

            //文本长度
            EditText tvLength = helper.getView(R.id.tv_length);
            listEditWatcher = (TextWatcher) tvLength.getTag(R.id.list_edit_watcher);
            if (listEditWatcher != null) {
                tvLength.removeTextChangedListener(listEditWatcher);
            }
            tvLength.setText(String.valueOf(item.fieldLength));
            listEditWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Text that does not parse, such as an empty box while the user retypes,
                        // leaves the previous value. Clearing "10" keeps fieldLength at 10.
                        item.fieldLength = Integer.parseInt(s.toString());
                    } catch (Exception e) {

                    }
                }
            };
            tvLength.addTextChangedListener(listEditWatcher);
            tvLength.setTag(R.id.list_edit_watcher, listEditWatcher);
            // A LengthKeeper is attached once per view, with 10 as its limit argument for types 1
            // and 4 and 255 otherwise. On rebind the existing one gets setMax, since the recycled
            // view may now show another type.
            LengthKeeper lengthKeeper = (LengthKeeper) tvLength.getTag(R.id.edit_control);
            if (lengthKeeper == null) {
                if (item.fieldType == 1 || item.fieldType == 4) {
                    lengthKeeper = new LengthKeeper(tvLength, 10);
                } else {
                    lengthKeeper = new LengthKeeper(tvLength, 255);
                }
                tvLength.addTextChangedListener(lengthKeeper);
                tvLength.setTag(R.id.edit_control, lengthKeeper);
            } else {
                if (item.fieldType == 1 || item.fieldType == 4) {
                    lengthKeeper.setMax(10);
                } else {
                    lengthKeeper.setMax(255);
                }
            }


            //小数位数
            EditText tvFloat = helper.getView(R.id.float_length);
            listEditWatcher = (TextWatcher) tvFloat.getTag(R.id.list_edit_watcher);
            if (listEditWatcher != null) {
                tvFloat.removeTextChangedListener(listEditWatcher);
            }
            tvFloat.setText(String.valueOf(item.fieldFloatLength));
            // The decimal box is enabled only for types 2, 5, 6, 7 and 8, the same set that gets a
            // FloatLengthKeeper below.
            if (item.fieldType != 2
                    && item.fieldType != 5
                    && item.fieldType != 6
                    && item.fieldType != 7
                    && item.fieldType != 8) {
                tvFloat.setEnabled(false);
            } else {
                tvFloat.setEnabled(true);
            }


            listEditWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        item.fieldFloatLength = Integer.parseInt(s.toString());
                    } catch (Exception e) {

                    }
                }
            };
            tvFloat.addTextChangedListener(listEditWatcher);
            tvFloat.setTag(R.id.list_edit_watcher, listEditWatcher);
            FloatLengthKeeper floatLengthKeeper = (FloatLengthKeeper) tvFloat.getTag(R.id.edit_control);
            // A FloatLengthKeeper with 0 and 8 is attached only for the decimal types. When a view
            // holding one is rebound to another type, the keeper is detached and its tag cleared,
            // so the next decimal row creates a fresh one.
            if (floatLengthKeeper == null) {
                if (item.fieldType == 2
                        || item.fieldType == 5
                        || item.fieldType == 6
                        || item.fieldType == 7
                        || item.fieldType == 8) {
                    floatLengthKeeper = new FloatLengthKeeper(EditKeyActivity.this, tvFloat, 0, 8);
                    tvFloat.addTextChangedListener(floatLengthKeeper);
                    tvFloat.setTag(R.id.edit_control, floatLengthKeeper);
                }
            } else {
                if (item.fieldType == 2
                        || item.fieldType == 5
                        || item.fieldType == 6
                        || item.fieldType == 7
                        || item.fieldType == 8) {
                    floatLengthKeeper.set(0, 8);
                } else {
                    tvFloat.removeTextChangedListener(floatLengthKeeper);
                    tvFloat.setTag(R.id.edit_control, null);
                }
            }


            //字段类型
            TextView tvType = helper.getView(R.id.tv_type);
            // setFlags replaces all paint flags. New rows get underlined type text to mark that it
            // can be changed; stored rows get plain antialiased text.
            if (item.fieldId > 0) {
                tvType.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            } else {
                tvType.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            }
            tvType.setText(MainFieldInfo.getFieldTypeName(item.fieldType));
            tvType.setOnClickListener(v -> {
                if (item.fieldId > 0) {
                    //存在的字段不能修改类型
                    ToastUtil.getInstance()._short(EditKeyActivity.this, "只有新建字段可以修改类型");
                } else {
                    if (fieldTypeChoosePopupWindow == null) {
                        fieldTypeChoosePopupWindow = new FieldTypeChoosePopupWindow(EditKeyActivity.this);
                    }
                    // The listener is set again on every click so the chosen type goes to this
                    // row's item, not to the row that first opened the popup.
                    fieldTypeChoosePopupWindow.setOnItemChooseListener((id, type) -> {
                        item.fieldType = id;
                        // Each type resets one default. Types 1 and 4 reset the length to 10,
                        // matching the LengthKeeper limit, and leave the decimals alone. Types 2,
                        // 5, 6, 7 and 8 set decimals to 4, 4, 2, 6 and 6. Any other type sets
                        // decimals to 0. Example: choosing 6 sets fieldFloatLength to 2 and keeps
                        // fieldLength.
                        if (item.fieldType == 1) {
                            //整型默认长度
                            item.fieldLength = 10;
                        } else if (item.fieldType == 2) {
                            item.fieldFloatLength = 4;
                        } else if (item.fieldType == 4) {
                            item.fieldLength = 10;
                        } else if (item.fieldType == 5) {
                            item.fieldFloatLength = 4;
                        } else if (item.fieldType == 6) {
                            item.fieldFloatLength = 2;
                        } else if (item.fieldType == 7 || item.fieldType == 8) {
                            item.fieldFloatLength = 6;
                        } else {
                            item.fieldFloatLength = 0;
                        }
                        // A full refresh rebinds the decimal box's enabled state, both keepers and
                        // the dictionary label for the new type.
                        notifyDataSetChanged();
                    });
                    fieldTypeChoosePopupWindow.showPopupWindow(tvType);
                }
            });

            //数据字典
            TextView tvDes2 = helper.getView(R.id.tv_des);
            // With no items, the label prompts for a dictionary on types 4, 0 and 1 and shows "--"
            // otherwise. With items, it shows dictionaryName.
            if (item.choosedItems == null || item.choosedItems.size() == 0) {
                if (item.fieldType == 4) {
                    tvDes2.setText("选择字典");
                    tvDes2.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                } else if (item.fieldType == 1 || item.fieldType == 0) {
                    tvDes2.setText("挂载字典");
                    tvDes2.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    tvDes2.setText("--");
                    tvDes2.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
                }
            } else {
                tvDes2.setText(item.dictionaryName);
                tvDes2.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
            }

            // Only types 0, 1 and 4 open the dictionary dialog. Other types clear the listener so
            // a recycled view does not keep a previous row's handler.
            if (item.fieldType == 1
                    || item.fieldType == 4
                    || item.fieldType == 0) {
                tvDes2.setOnClickListener(v -> {
                    // Requires the "AMLFLOADDICTIONARY" authority. It loads dictionaries first and
                    // then opens the dialog only if at least one exists.
                    if (User.getInstance().hasAuthority(EditKeyActivity.this, "AMLFLOADDICTIONARY")) {
                        UseRecordUtils.getInstance().loadDictionary();
                        if (DictionaryManager.getInstance().getDictionaryCount() > 0) {
                            if (chooseDictionaryDialog == null) {
                                chooseDictionaryDialog = new ChooseDictionaryDialog(EditKeyActivity.this);
                            }
                            // The dialog starts from the row's current items, and its callback
                            // replaces both the items and the label name.
                            chooseDictionaryDialog.show(item.choosedItems, (dictionaryName, choosedItems) -> {
                                item.choosedItems = choosedItems;
                                item.dictionaryName = dictionaryName;
                                notifyDataSetChanged();
                            });
                        } else {
                            ToastUtil.getInstance()._short(mContext, "无可选字典");
                        }
                    }
                });
            } else {
                tvDes2.setOnClickListener(null);
            }

            //删除按钮
            View deleteLayout = helper.getView(R.id.delete_layout);
            deleteLayout.setOnClickListener(v -> {
                // The database delete happens only in saveRecord; until then the id just sits in
                // deleteIdList. A new row (id -1) has nothing stored to delete.
                if (item.fieldId > 0) deleteIdList.add(item.fieldId);
                // Removing the bean from the shared list drops the row; setChooseAll then runs
                // again because the remaining rows may now all be selected.
                dataList.remove(item);
                notifyDataSetChanged();
                setChooseAll();
            });

            //相关字段
            CheckBox relativeView = helper.getView(R.id.relative_check);
            relativeView.setChecked(item.isRelative);
            View relativeLayout = helper.getView(R.id.relative_layout);
            // Flips the flag that saveRecord stores as relative 1 or 0.
            relativeLayout.setOnClickListener(v -> {
                item.isRelative = !item.isRelative;
                myAdapter.notifyDataSetChanged();
            });
        }
    }

    @OnClick(R.id.back)
    public void clickBack() {
        // Routes the toolbar back button through the same save prompt as the system back key.
        onBackPressed();
    }

    @OnClick(R.id.lin_add_layer_key)
    public void onLinAddLayerKey() {
        createNewFeild();
    }

    /**
     * Exports the rows currently on screen as a new template named after the layer config's name,
     * without touching the layer's fields. Each row becomes an object with FieldName, FieldLength,
     * FloatLength, FieldType and Dictionary. Visibility and relative flags are not included. An
     * empty list stops before anything is built.
     */
    @OnClick(R.id.lin_add_layer_save)
    public void onLinAddLayerSave() {
        if (dataList.size() == 0) {
            Toast.makeText(this, "没有配置字段", Toast.LENGTH_SHORT).show();
            return;
        }
        String jsonStr;
        try {
            JSONArray jsonArray = new JSONArray();
            for (ChooseBean bean : dataList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("FieldName", bean.name);
                jsonObject.put("FieldLength", bean.fieldLength);
                jsonObject.put("FloatLength", bean.fieldFloatLength);
                jsonObject.put("FieldType", bean.fieldType);
                jsonObject.put("Dictionary", getDictionaryJson(bean.choosedItems));
                jsonArray.put(jsonObject);
            }
            // toString(1) indents with one space per level; any JSON error shows the failure toast
            // and adds no template.
            jsonStr = jsonArray.toString(1);
        } catch (Exception e) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }

        FeatureLayerConfig config = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFeatureLayerConfig();
        TemplateInfo info = new TemplateInfo();
        info.name = config.name;
        info.fieldInfo = jsonStr;
        // A positive id from addTemplate counts as success.
        long id = TemplateManager.getInstance().addTemplate(info);
        if (id > 0) {
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.lin_add_layer_inherit)
    public void onLinAddLayerInherit() {
        if (showChooseLayerInheritDialog == null) {
            showChooseLayerInheritDialog = new ShowChooseLayerInheritDialog(this);
        }
        // The dialog receives the layer id and works from there.
        showChooseLayerInheritDialog.show(layerId);
    }

    /**
     * 判断是否所有字段都被选中
     */
    private void setChooseAll() {
        // Header state is true only if no row is unselected. An empty list finds none, so the
        // header shows checked after the last row is removed with a row delete button.
        boolean isAll = true;
        for (ChooseBean bean : dataList) {
            if (!bean.isChoose) {
                isAll = false;
                break;
            }
        }
        if (isAll) {
            linAllChoose.setTag(true);
            cbChoose.setChecked(true);
        } else {
            linAllChoose.setTag(false);
            cbChoose.setChecked(false);
        }
    }

    /**
     * 创建新字段
     */
    private void createNewFeild() {
        String baseName = "新字段";
        int index = 1;
        String newName;
        do {
            // Index 1 gives the bare base name, and later tries append the index. If the base name
            // and base+"2" exist, the new row is named base+"3".
            newName = baseName + (index == 1 ? "" : index);
            index++;
        } while (isNameExist(newName));

        ChooseBean bean = new ChooseBean(newName, -1, MainFieldInfo.getFieldDefaultLength(), 0, 0, new ArrayList<>(), true, false);
        dataList.add(bean);
        myAdapter.notifyDataSetChanged();
        listView.scrollToPosition(dataList.size() - 1);
    }

    /**
     * 名称是否已存在
     */
    private boolean isNameExist(String name) {
        // The check is an exact, case-sensitive match against the rows still in the list; names of
        // rows removed but not yet saved are free again.
        for (ChooseBean bean : dataList) {
            if (name.equals(bean.name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 之前选中的字典项转json
     *
     * @param choosedItems 选中字典项
     * @return 转换后的json
     */
    private String getDictionaryJson(List<DictionaryItem> choosedItems) {
        // Builds {"items":[...]} with one nested object per chosen top-level item and returns it
        // indented by one space. Any exception, including a null list, returns an empty string.
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (DictionaryItem item : choosedItems) {
                JSONObject object = new JSONObject();
                treeItemToJson(item, object);
                jsonArray.put(object);
            }
            jsonObject.put("items", jsonArray);
            return jsonObject.toString(1);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 树形字典到json
     *
     * @param item   树形字典
     * @param object 待添加节点
     */
    private void treeItemToJson(DictionaryItem item, JSONObject object) {
        // Recursive and depth-first. Each node gets code, name and a "childs" array, which is
        // empty when there are no sub-items. An exception leaves the object as filled up to that
        // point.
        try {
            object.put("code", item.dictionaryInfo.code);
            object.put("name", item.dictionaryInfo.name);
            JSONArray jsonArray = new JSONArray();
            if (item.getSubItems() != null) {
                for (DictionaryItem subItem : item.getSubItems()) {
                    JSONObject subObject = new JSONObject();
                    treeItemToJson(subItem, subObject);
                    jsonArray.put(subObject);
                }
            }
            object.put("childs", jsonArray);
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Confirming runs the same empty-dictionary check and save as the finish button.
        // Cancelling closes without saving, so edits and queued deletions are discarded.
        DialogUtils dialogUtils = DialogUtils.getInstance();
        dialogUtils.createTwoBtnDialog(this, "要显示选中字段吗", null, "保存", "取消", new DialogUtils.OnTwoBtnClickListener() {
            @Override
            public void onSure() {
                dialogUtils.dismiss();
                for (ChooseBean bean : dataList) {
                    if (bean.fieldType == 4 && (bean.choosedItems == null || bean.choosedItems.size() == 0)) {
                        DialogUtils dialogUtils = DialogUtils.getInstance();
                        dialogUtils.createTwoBtnDialog(EditKeyActivity.this, "当前有字典字段未选择数据字典，确认要保存字段吗？", null, "确认保存", "返回设置", new DialogUtils.OnTwoBtnClickListener() {
                            @Override
                            public void onSure() {
                                dialogUtils.dismiss();
                                saveRecord();
                                finish();
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show();
                        // As in the finish handler, the first unconfigured dictionary row shows
                        // one prompt and stops the save until that prompt is confirmed.
                        return;
                    }
                }
                saveRecord();
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }
        }).show();
    }

    @OnClick(R.id.lin_child)
    public void clickErdiao() {
        // Requires the "AMLCHILDTABLE" authority and passes the same layer id to the child-table
        // list.
        if (User.getInstance().hasAuthority(this, "AMLCHILDTABLE")) {
            Intent intent = new Intent(this, FieldTableListActivity.class);
            intent.putExtra("LayerId", layerId);
            startActivity(intent);
        }
    }

    @OnClick(R.id.lin_delete)
    public void clickDelete() {
        // Nothing happens without at least one selected row beyond the prompt to select one.
        int count = 0;
        for (ChooseBean bean : dataList) {
            if (bean.isChoose) {
                count++;
            }
        }
        if (count <= 0) {
            ToastMessage("请先选择删除项");
            return;
        }
        DialogUtils dialogUtils = DialogUtils.getInstance();
        dialogUtils.createTwoBtnDialog(this, "提示", "是否要删除选中项？", "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
            @Override
            public void onSure() {
                // Selected rows are gathered first so dataList is not changed while it is being
                // iterated, which would throw ConcurrentModificationException.
                List<ChooseBean> deleteList = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).isChoose) {
                        deleteList.add(dataList.get(i));
                    }
                }
                for (ChooseBean bean : deleteList) {
                    // Stored rows queue their ids for saveRecord. New rows with id -1 are simply
                    // dropped.
                    if (bean.fieldId > 0) deleteIdList.add(bean.fieldId);
                    dataList.remove(bean);
                }
                // The header is cleared directly rather than through setChooseAll.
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

    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }
}
