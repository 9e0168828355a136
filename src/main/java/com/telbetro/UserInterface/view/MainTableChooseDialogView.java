/*
 * Shows one map feature's attributes as a bottom sheet grid of cards: a main card for the
 * feature's own fields, plus one card for each child-table record linked to it through relation
 * fields. updateUI, or refresh for the same feature, clears the lists and reads the main values on
 * a new thread. It then emits each child table, builds a filter query from the relation fields,
 * and hands the matching records to the main thread. There publishMainBean puts the main card
 * first. A tap passes a card to the listener, and a long press on a child card starts a delete
 * mode that lasts until delete or cancel. The add button inserts a new child record prefilled with
 * the linked main values.
 */
package com.telbetro.UserInterface.view;

import android.content.ContentValues;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.esri.arcgisruntime.data.Feature;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.FeatureData;
import com.telbetro.Struct.childField.ChildFieldInfo;
import com.telbetro.Struct.childField.ChildFieldTable;
import com.telbetro.Struct.childField.FieldChooseBean;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.Struct.childField.TableChooseBean;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.bean.DictionaryItem;
import com.telbetro.UserInterface.dialog.pop.TableChoosePopupWindow;
import com.telbetro.UserInterface.utils.UseRecordUtils;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @describe  主界面选择表格的对话框
 */
public class MainTableChooseDialogView extends MyBottomSheetView {

    /**
     * Layer and feature of the current load, set by updateUI and reused by refresh, the card
     * listeners and the add and delete actions.
     */
    long layerId;
    Feature feature;

    /**
     * Told only when the sheet closes, together with onTableChooseDialogListener.
     */
    private MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener;
    /**
     * Created on the first add click and kept for later clicks, so it receives the
     * childFieldTables list object that exists at that moment.
     */
    private TableChoosePopupWindow tableChoosePopupWindow;

    /**
     * Grid adapter whose data is tableChooseBeans, so code that changes that list must call a
     * notify method afterwards.
     */
    MyAdapter adapter;
    private OnTableChooseDialogListener onTableChooseDialogListener;
    @BindView(R.id.grid_view)
    RecyclerView gridView;
    /**
     * Cards in grid order; once a load publishes, index 0 is the main card with table id -1, and
     * clickAdd reads its field values from there.
     */
    List<TableChooseBean> tableChooseBeans;
    /**
     * Child tables of the layer, copied in by publishMainBean and shown as choices in the add
     * popup.
     */
    List<ChildFieldTable> childFieldTables;
    /**
     * Handle of the running load, disposed when a new load starts so that an older load cannot add
     * cards to the new list.
     */
    private Disposable loadDisposable;

    /**
     * Index of the card most recently appended by clickAdd; stays -1 until one is added.
     */
    int newTableNum = -1;

    @BindView(R.id.add_table)
    LinearLayout addTableLayout;
    @BindView(R.id.cancel_delete_table)
    TextView cancelDeleteTableText;
    @BindView(R.id.delete_table)
    TextView deleteTableText;
    /**
     * MOD_WATCH makes a tap report the card; MOD_DELETE makes a tap toggle the card's selection.
     * changeMod must run after each change so the buttons match.
     */
    private int mod = MOD_WATCH;
    public static final int MOD_WATCH = 0;
    public static final int MOD_DELETE = 1;
    /**
     * Child record cards selected for deletion while in MOD_DELETE.
     */
    List<TableChooseBean> deleteTableChooseBeans;

    /**
     * Both listeners may be null; close and the card click check for null before calling them.
     */
    public MainTableChooseDialogView(BaseActivity activity, MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener, OnTableChooseDialogListener onTableChooseDialogListener) {
        super(activity);
        this.mainChooseProjectDialogViewListener = mainChooseProjectDialogViewListener;
        this.onTableChooseDialogListener = onTableChooseDialogListener;
        initUI();
    }

    /**
     * Both branches of each isPad choice name the same layout, so pad and phone look the same.
     */
    private void initUI() {
        LayoutInflater.from(activity).inflate(MyApplication.isPad ? R.layout.view_main_table_choose_dialog : R.layout.view_main_table_choose_dialog, this);
        ButterKnife.bind(this);

        tableChooseBeans = new ArrayList<>();
        deleteTableChooseBeans = new ArrayList<>();
        childFieldTables = new ArrayList<>();
        // Three cards per row.
        gridView.setLayoutManager(new GridLayoutManager(activity, 3));
        adapter = new MyAdapter(MyApplication.isPad ? R.layout.item_field_table_data : R.layout.item_field_table_data, tableChooseBeans);
        gridView.setAdapter(adapter);
    }

    /**
     * Must run before refresh, clickAdd or clickDelete, because it is the only place that sets
     * layerId and feature.
     */
    public void updateUI(long layerId, Feature feature) {
        this.layerId = layerId;
        this.feature = feature;

        // The feature id is read here on the calling thread, before the background work starts.
        long fid = MapControl.getInstance().getFeatureId(feature);
        childFieldTables.clear();
        tableChooseBeans.clear();
        deleteTableChooseBeans.clear();
        adapter.notifyDataSetChanged();
        // Stops an earlier load before its callbacks can add old cards to the lists cleared above.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        // Local to this load and captured by the stream, so a later load gets its own lists; they
        // reach the fields only through publishMainBean.
        final List<TableChooseBean> mainBeans = new ArrayList<>();
        final List<ChildFieldTable> loadedTables = new ArrayList<>();

        // Leaves any delete mode from the previous feature and hides its buttons.
        mod = MOD_WATCH;
        changeMod();

        // Runs on a new thread. The main card is built before any child table is emitted, because
        // map reads mainBeans.get(0).
        Observable.create(new ObservableOnSubscribe<ChildFieldTable>() {
            @Override
            public void subscribe(ObservableEmitter<ChildFieldTable> emitter) throws Exception {
                // The main card uses -1 as both table id and field id, which the adapter uses to
                // hide its checkbox and refuse delete mode.
                TableChooseBean tableSheetBean = new TableChooseBean();
                tableSheetBean.setTableId(-1);
                tableSheetBean.setFieldId(-1);
                tableSheetBean.setTableName("主表");
                List<MainFieldInfo> mainFieldInfos = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoList();
                // If there is no feature data, every value stays null; later those fields add no
                // filter condition and show as empty text.
                FeatureData featureData = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFeatureData(fid);
                List<FieldChooseBean> fieldChooseBeans = new ArrayList<>();
                for (MainFieldInfo mainFieldInfo : mainFieldInfos) {
                    FieldChooseBean fb = new FieldChooseBean();
                    fb.fieldId = mainFieldInfo.id;
                    fb.name = mainFieldInfo.field_name;
                    fb.fieldLength = mainFieldInfo.field_text_length;
                    fb.decimalDigit = mainFieldInfo.field_float_length;
                    fb.fieldType = mainFieldInfo.field_type;
                    fb.relative = false;
                    fb.visible = mainFieldInfo.visible;

                    // The main card keeps all fields, hidden ones too, so relation fields can be
                    // matched; getVisibleFieldChooseBeans filters them at display time.
                    String fieldName = ST1Database.makeFieldName(mainFieldInfo.id);
                    if (featureData != null && featureData.values.containsKey(fieldName) && featureData.values.get(fieldName) !=
                            null) {
                        String value = featureData.values.get(fieldName).toString();
                        if (value == null) value = "";
                        fb.value = value;
                    }

                    fieldChooseBeans.add(fb);
                }

                tableSheetBean.setFieldChooseBeans(fieldChooseBeans);
                //主表
                mainBeans.add(tableSheetBean);

                // Every child table of the layer is emitted, and map turns each into the card list
                // of its matching records.
                loadedTables.addAll(ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getChildFieldTables());
                for (ChildFieldTable childFieldTable : loadedTables) {
                    emitter.onNext(childFieldTable);
                }
                // onComplete publishes the main card, even when the layer has no child tables and
                // no onNext ever happens.
                emitter.onComplete();
            }
        }).map(new Function<ChildFieldTable, List<TableChooseBean>>() {
            @Override
            public List<TableChooseBean> apply(ChildFieldTable childFieldTable) throws
                    Exception {
                // Runs once for each emitted child table, on the same new thread.
                List<ChildFieldInfo> childFieldInfos = ProjectManager.getCurrentProject()
                        .getST1DBManager().getDatabase(layerId).getChildFieldInfo(childFieldTable.getId());
                List<FieldChooseBean> mainFieldChooseBeans = mainBeans.get(0).getFieldChooseBeans();
                // The query ANDs one equality for each child field that is related to a main field
                // which has a value.
                StringBuilder sql = new StringBuilder("select * from child_field_value" + childFieldTable.getId() + " where ");
                for (ChildFieldInfo childFieldInfo : childFieldInfos) {
                    // Only child fields with relative_field_id > 0 link to a main field; the
                    // others do not filter.
                    if (childFieldInfo.relative_field_id > 0) {
                        for (FieldChooseBean fb : mainFieldChooseBeans) {
                            if (childFieldInfo.relative_field_id == fb.fieldId) {
                                // A related main field with a null value adds no condition, so it
                                // does not restrict the rows.
                                if (fb.value != null) {
                                    sql.append(ST1Database.makeFieldName(childFieldInfo.id));
                                    sql.append(" = ");
                                    // Values are quoted, with each ' doubled, when the field type
                                    // is 0 or 3 or the text is not a number. Example: O'Neil
                                    // becomes 'O''Neil', while 12.5 in a type 2 field stays
                                    // unquoted.
                                    if (fb.fieldType == 0 || fb.fieldType == 3 || !isNumericLiteral(fb.value)) {
                                        sql.append("'");
                                        sql.append(fb.value.replace("'", "''"));
                                        sql.append("'");
                                    } else {
                                        sql.append(fb.value);
                                    }
                                    sql.append(" and ");
                                }
                                // Stops at the first main field with the matching id, whether or
                                // not it had a value.
                                break;
                            }
                        }
                    }
                }
                // Closes the trailing " and " or the bare " where ". Example with one condition on
                // field 7: "select * from child_field_value7 where <field> = 'a' and 1"; with none
                // it ends in "where 1".
                sql.append(1);

                List<TableChooseBean> tempTableChooseBeans = new ArrayList<>();
                // With no condition, the child table adds no cards, so records are never listed
                // without a link to this feature.
                if (sql.toString().endsWith("where 1")) {//没有筛选条件，不显示筛选数值
                } else {
                    List<HashMap<String, Object>> childFieldDatas = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getChildFieldDatas(sql.toString());
                    for (HashMap<String, Object> childFieldData : childFieldDatas) {
                        TableChooseBean tableChooseBean = new TableChooseBean();
                        tableChooseBean.setTableId(childFieldTable.getId());
                        // The cast needs the id column to come back as a Long. Any other type
                        // throws ClassCastException, which ends the stream through onError, so
                        // the remaining child tables are not added.
                        long fid = (long) childFieldData.get("id");
                        tableChooseBean.setFieldId(fid);
                        // The card title is the table name followed by the record id, e.g. table
                        // "Trees" with id 4 gives "Trees4".
                        tableChooseBean.setTableName(childFieldTable.getName() + childFieldData.get("id"));
                        List<FieldChooseBean> fieldChooseBeans = new ArrayList<>();
                        for (ChildFieldInfo childFieldInfo : childFieldInfos) {
                            // Child cards keep only visible fields.
                            if (childFieldInfo.visible) {
                                FieldChooseBean fb = new FieldChooseBean();
                                fb.fieldId = childFieldInfo.id;
                                fb.name = childFieldInfo.field_name;
                                fb.fieldLength = childFieldInfo.field_text_length;
                                fb.decimalDigit = childFieldInfo.field_float_length;
                                fb.fieldType = childFieldInfo.field_type;
                                fb.relative = childFieldInfo.relative_field_id > 0;
                                fb.visible = childFieldInfo.visible;

                                String fieldName = ST1Database.makeFieldName(childFieldInfo.id);
                                if (childFieldData != null && childFieldData.containsKey(fieldName) &&
                                        childFieldData.get(fieldName) != null) {
                                    String value = childFieldData.get(fieldName).toString();
                                    if (value == null) value = "";
                                    fb.value = value;
                                }

                                fieldChooseBeans.add(fb);
                            }
                        }
                        tableChooseBean.setFieldChooseBeans(fieldChooseBeans);

                        tempTableChooseBeans.add(tableChooseBean);
                    }
                }
                return tempTableChooseBeans;
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TableChooseBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so a later updateUI or refresh can stop this load.
                        loadDisposable = d;
                    }

                    @Override
                    public void onNext(List<TableChooseBean> tableChooseBeans) {
                        // Puts the main card in before the first child records, so it stays at
                        // index 0; later calls add nothing because the list is no longer empty.
                        publishMainBean(mainBeans, loadedTables);
                        MainTableChooseDialogView.this.tableChooseBeans.addAll(tableChooseBeans);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a failure, the main card and any child cards already added stay, and
                        // the remaining tables are skipped.
                        publishMainBean(mainBeans, loadedTables);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onComplete() {
                        publishMainBean(mainBeans, loadedTables);
                        adapter.notifyDataSetChanged();
                    }
                });

    }

    /**
     * Reloads the same layer and feature as the last updateUI, with the same steps, and again
     * leaves delete mode.
     */
    public void refresh() {
        long fid = MapControl.getInstance().getFeatureId(feature);
        childFieldTables.clear();
        tableChooseBeans.clear();
        deleteTableChooseBeans.clear();
        adapter.notifyDataSetChanged();
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        // Fresh lists for this load, published only through publishMainBean as in updateUI.
        final List<TableChooseBean> mainBeans = new ArrayList<>();
        final List<ChildFieldTable> loadedTables = new ArrayList<>();
        mod = MOD_WATCH;
        changeMod();
        Observable.create(new ObservableOnSubscribe<ChildFieldTable>() {
            @Override
            public void subscribe(ObservableEmitter<ChildFieldTable> emitter) throws Exception {
                TableChooseBean tableSheetBean = new TableChooseBean();
                tableSheetBean.setTableId(-1);
                tableSheetBean.setFieldId(-1);
                tableSheetBean.setTableName("主表");
                List<MainFieldInfo> mainFieldInfos = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoList();
                FeatureData featureData = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFeatureData(fid);
                List<FieldChooseBean> fieldChooseBeans = new ArrayList<>();
                for (MainFieldInfo mainFieldInfo : mainFieldInfos) {
                    FieldChooseBean fb = new FieldChooseBean();
                    fb.fieldId = mainFieldInfo.id;
                    fb.name = mainFieldInfo.field_name;
                    fb.fieldLength = mainFieldInfo.field_text_length;
                    fb.decimalDigit = mainFieldInfo.field_float_length;
                    fb.fieldType = mainFieldInfo.field_type;
                    fb.relative = false;
                    fb.visible = mainFieldInfo.visible;

                    String fieldName = ST1Database.makeFieldName(mainFieldInfo.id);
                    if (featureData != null && featureData.values.containsKey(fieldName) && featureData.values.get(fieldName) !=
                            null) {
                        String value = featureData.values.get(fieldName).toString();
                        if (value == null) value = "";
                        fb.value = value;
                    }

                    fieldChooseBeans.add(fb);
                }

                tableSheetBean.setFieldChooseBeans(fieldChooseBeans);
                //主表
                mainBeans.add(tableSheetBean);

                loadedTables.addAll(ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getChildFieldTables());
                for (ChildFieldTable childFieldTable : loadedTables) {
                    emitter.onNext(childFieldTable);
                }
                emitter.onComplete();
            }
        }).map(new Function<ChildFieldTable, List<TableChooseBean>>() {
            @Override
            public List<TableChooseBean> apply(ChildFieldTable childFieldTable) throws
                    Exception {
                List<ChildFieldInfo> childFieldInfos = ProjectManager.getCurrentProject()
                        .getST1DBManager().getDatabase(layerId).getChildFieldInfo(childFieldTable.getId());
                List<FieldChooseBean> mainFieldChooseBeans = mainBeans.get(0).getFieldChooseBeans();
                StringBuilder sql = new StringBuilder("select * from child_field_value" + childFieldTable.getId() + " where ");
                for (ChildFieldInfo childFieldInfo : childFieldInfos) {
                    if (childFieldInfo.relative_field_id > 0) {
                        for (FieldChooseBean fb : mainFieldChooseBeans) {
                            if (childFieldInfo.relative_field_id == fb.fieldId) {
                                if (fb.value != null) {
                                    sql.append(ST1Database.makeFieldName(childFieldInfo.id));
                                    sql.append(" = ");
                                    if (fb.fieldType == 0 || fb.fieldType == 3 || !isNumericLiteral(fb.value)) {
                                        sql.append("'");
                                        sql.append(fb.value.replace("'", "''"));
                                        sql.append("'");
                                    } else {
                                        sql.append(fb.value);
                                    }
                                    sql.append(" and ");
                                }
                                break;
                            }
                        }
                    }
                }
                sql.append(1);

                List<TableChooseBean> tempTableChooseBeans = new ArrayList<>();
                if (sql.toString().endsWith("where 1")) {//没有筛选条件，不显示筛选数值
                } else {//根据筛选条件显示筛选数值
                    List<HashMap<String, Object>> childFieldDatas = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getChildFieldDatas(sql.toString());
                    for (HashMap<String, Object> childFieldData : childFieldDatas) {
                        TableChooseBean tableChooseBean = new TableChooseBean();
                        tableChooseBean.setTableId(childFieldTable.getId());
                        // Needs a Long id column; any other type throws, and onError ends the
                        // load.
                        long fid = (long) childFieldData.get("id");
                        tableChooseBean.setFieldId(fid);
                        tableChooseBean.setTableName(childFieldTable.getName() + childFieldData.get("id"));
                        List<FieldChooseBean> fieldChooseBeans = new ArrayList<>();
                        for (ChildFieldInfo childFieldInfo : childFieldInfos) {
                            if (childFieldInfo.visible) {
                                FieldChooseBean fb = new FieldChooseBean();
                                fb.fieldId = childFieldInfo.id;
                                fb.name = childFieldInfo.field_name;
                                fb.fieldLength = childFieldInfo.field_text_length;
                                fb.decimalDigit = childFieldInfo.field_float_length;
                                fb.fieldType = childFieldInfo.field_type;
                                fb.relative = childFieldInfo.relative_field_id > 0;
                                fb.visible = childFieldInfo.visible;

                                String fieldName = ST1Database.makeFieldName(childFieldInfo.id);
                                if (childFieldData != null && childFieldData.containsKey(fieldName) &&
                                        childFieldData.get(fieldName) != null) {
                                    String value = childFieldData.get(fieldName).toString();
                                    if (value == null) value = "";
                                    fb.value = value;
                                }
                                fieldChooseBeans.add(fb);
                            }
                        }
                        tableChooseBean.setFieldChooseBeans(fieldChooseBeans);
                        tempTableChooseBeans.add(tableChooseBean);
                    }
                }
                return tempTableChooseBeans;
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TableChooseBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loadDisposable = d;
                    }

                    @Override
                    public void onNext(List<TableChooseBean> tableChooseBeans) {
                        publishMainBean(mainBeans, loadedTables);
                        MainTableChooseDialogView.this.tableChooseBeans.addAll(tableChooseBeans);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        publishMainBean(mainBeans, loadedTables);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onComplete() {
                        publishMainBean(mainBeans, loadedTables);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Binds one grid card: its title, up to three visible field rows, and the click, long press
     * and checkbox behavior that depends on mod.
     */
    class MyAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<TableChooseBean, BaseViewHolder> {
        public MyAdapter(int layoutResId, @Nullable List<TableChooseBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TableChooseBean item) {
            helper.setText(R.id.table_name, item.getTableName());

            // A new layout manager and inner adapter are made each time the card is bound.
            RecyclerView dataList = helper.getView(R.id.data_list);
            dataList.setLayoutManager(new LinearLayoutManager(activity));
            Adapter adapter = new Adapter(MyApplication.isPad ? R.layout.item_table_attribute : R.layout.item_table_attribute, getVisibleFieldChooseBeans(item.getFieldChooseBeans()));
            dataList.setAdapter(adapter);
            // Touches on the inner list go to the card view, so a tap or long press on the rows
            // acts on the whole card.
            dataList.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return helper.itemView.onTouchEvent(event);
                }
            });
            // In delete mode a tap adds or removes the card from the selection and rebinds that
            // card so its checkbox updates; in watch mode it passes the card to the listener.
            helper.itemView.setOnClickListener(v -> {
                if (mod == MOD_DELETE) {
                    if (deleteTableChooseBeans.contains(item)) {
                        deleteTableChooseBeans.remove(item);
                    } else {
                        deleteTableChooseBeans.add(item);
                    }
                    notifyItemChanged(helper.getAdapterPosition());
                } else {
                    if (onTableChooseDialogListener != null) {
                        onTableChooseDialogListener.onTableChoose(layerId, feature, item);
                    }
                }
            });
            // Returning true consumes the long press, so a click does not follow it.
            helper.itemView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only a child record card in watch mode starts delete mode, and that card
                    // starts out selected. The main card, or a card in delete mode, returns false.
                    if (item.getTableId() != -1 && mod == MOD_WATCH) {
                        mod = MOD_DELETE;
                        changeMod();
                        deleteTableChooseBeans.add(item);
                        notifyDataSetChanged();
                        return true;
                    }
                    return false;
                }
            });
            ImageView deleteImg = helper.getView(R.id.delete_img);
            // The main card never shows a checkbox. Child cards show a checked or unchecked box
            // only in delete mode.
            if (item.getTableId() == -1) {
                deleteImg.setVisibility(View.GONE);
            } else {
                if (mod == MOD_DELETE) {
                    deleteImg.setVisibility(View.VISIBLE);
                    if (deleteTableChooseBeans.contains(item)) {
                        deleteImg.setImageResource(R.mipmap.icon_checkbox_login_ed);
                    } else {
                        deleteImg.setImageResource(R.mipmap.icon_checkbox_login_un);
                    }
                } else {
                    deleteImg.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Lists a card's fields as name and value rows.
         */
        class Adapter extends com.chad.library.adapter.base.BaseQuickAdapter<FieldChooseBean, BaseViewHolder> {
            public Adapter(int layoutResId, @Nullable List<FieldChooseBean> data) {
                super(layoutResId, data);
            }

            /**
             * Caps the rows at three: five visible fields show the first three, two fields show
             * both.
             */
            @Override
            public int getItemCount() {
                return Math.min(super.getItemCount(), 3);
            }

            /**
             * Fields without a dictionary are shown by value type. Fields with one show the name
             * that matches the stored code, or the raw value when nothing matches.
             */
            @Override
            protected void convert(BaseViewHolder helper, FieldChooseBean item) {
                if (item.dictionarys == null || item.dictionarys.size() == 0) {
                    int decimal_length = item.decimalDigit;
                    String value;
                    // A null or empty value shows as empty text, so the number parsing below never
                    // sees it.
                    if (item.value == null || item.value.isEmpty()) {
                        value = "";
                    } else {
                        if (item.fieldType == 2) {//数值，保留n位小数
                            // A lone "." is stored back into the bean as "0.0" before parsing, so
                            // a type 2 field holding "." shows 0.00 with two decimals.
                            if (item.value.equals(".")) {
                                item.value = "0.0";
                            }
                            // Rounds to decimal_length places in the default locale, e.g.
                            // "3.14159" with 2 becomes "3.14". A non-numeric value throws here,
                            // because this branch has no try.
                            value = String.format("%." + decimal_length + "f", Double.parseDouble(item.value));
                        } else if (item.fieldType == 5) {//面积值
                            value = StringTool.getAreaString(Double.parseDouble(item.value), decimal_length);
                        } else if (item.fieldType == 6) {//长度值
                            value = StringTool.getDistanceString(Double.parseDouble(item.value), decimal_length);
                        } else if (item.fieldType == 7) {
                            value = String.format("%." + decimal_length + "f", Double.parseDouble(item.value));
                        } else if (item.fieldType == 8) {
                            value = String.format("%." + decimal_length + "f", Double.parseDouble(item.value));
                        } else {
                            value = item.value;
                        }
                    }
                    helper.setText(R.id.attr_value, value);
                } else {
                    // Only the first dictionary is searched. Any exception, such as a null
                    // sub-item, falls back to the raw value.
                    try {
                        String value = getValueName(item.dictionarys.get(0), item.value);
                        if (value == null) {
                            helper.setText(R.id.attr_value, item.value);
                        } else {
                            helper.setText(R.id.attr_value, value);
                        }
                    } catch (Exception e) {
                        helper.setText(R.id.attr_value, item.value);
                    }
                }
                helper.setText(R.id.attr_name, item.name);
            }
        }

    }

    /**
     * Adds the main card and the child table list only while tableChooseBeans is empty, so the
     * three stream callbacks together add them once per load.
     */
    private void publishMainBean(List<TableChooseBean> mainBeans, List<ChildFieldTable> loadedTables) {
        if (tableChooseBeans.isEmpty()) {
            tableChooseBeans.addAll(mainBeans);
            childFieldTables.addAll(loadedTables);
        }
    }

    /**
     * True when BigDecimal accepts the text, e.g. "12", "-0.5" or "1e3"; "abc" or an empty string
     * gives false. Callers pass only non-null values.
     */
    private static boolean isNumericLiteral(String value) {
        try {
            new BigDecimal(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Returns a new list of the visible fields in their original order; the input list is not
     * changed.
     */
    private List<FieldChooseBean> getVisibleFieldChooseBeans(List<FieldChooseBean> fields) {
        List<FieldChooseBean> result = new ArrayList<>();
        for (FieldChooseBean field : fields) {
            if (field.visible) {
                result.add(field);
            }
        }
        return result;
    }

    @Override
    protected boolean canExpand() {
        return true;
    }

    /**
     * In portrait the expanded size is MyApplication.mHeight less 107 dp in pixels; otherwise it
     * is mWidth less the same.
     */
    @Override
    protected int getExpandSize() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? MyApplication.mHeight - MyApplication.dip2px(activity, 107) : MyApplication
                .mWidth - MyApplication.dip2px(activity, 107);
    }

    /**
     * Half of mHeight in portrait, half of mWidth otherwise.
     */
    @Override
    protected int getCollapseSize() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? MyApplication.mHeight / 2 : MyApplication
                .mWidth / 2;
    }

    @Override
    protected int scrollBarHeight() {
        return 0;
    }

    /**
     * Tells both listeners, each only if it is not null, that the sheet closed.
     */
    @Override
    protected void close() {
        if (mainChooseProjectDialogViewListener != null) {
            mainChooseProjectDialogViewListener.mainChooseProjectDiaDismiss();
        }
        if (onTableChooseDialogListener != null) {
            onTableChooseDialogListener.onDialogDismiss();
        }
    }

    /**
     * Searches the sub-items of dictionaryItem depth first, not the item itself, and returns the
     * name of the first item whose code equals key. It returns null if none matches or if key is
     * null.
     */
    private String getValueName(DictionaryItem dictionaryItem, String key) {
        List<DictionaryItem> dics = dictionaryItem.getSubItems();
        if (dics == null || dics.size() == 0) return null;
        for (DictionaryItem dic : dics) {
            // A code match returns at once; otherwise that item's own sub-items are searched
            // before its next sibling.
            if (dic.dictionaryInfo.code.equals(key)) return dic.dictionaryInfo.name;
            else {
                String temp = getValueName(dic, key);
                if (temp == null) continue;
                else return temp;
            }
        }
        return null;
    }

    /**
     * Opens the child table popup; choosing a table inserts a new record linked to the current
     * feature and appends its card.
     */
    @OnClick(R.id.add_table)
    public void clickAdd() {
        // The use is recorded before the popup opens, even if no table is chosen.
        UseRecordUtils.getInstance().createChildTable();
        if (tableChoosePopupWindow == null) {
            tableChoosePopupWindow = new TableChoosePopupWindow(activity, childFieldTables);
        }
        // The listener is set again on each click, so it always uses the current layerId and list.
        tableChoosePopupWindow.setOnItemChooseListener((position, table) -> {
            Observable.create(new ObservableOnSubscribe<List<ChildFieldInfo>>() {
                @Override
                public void subscribe(ObservableEmitter<List<ChildFieldInfo>> emitter) throws Exception {
                    emitter.onNext(ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getChildFieldInfo(table.getId()));
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<ChildFieldInfo>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(List<ChildFieldInfo> childFieldInfos) {
                            TableChooseBean tableChooseBean = new TableChooseBean();
                            tableChooseBean.setTableId(table.getId());

                            // Holds the first values of the new record: each related child field
                            // takes the value of the main field it links to.
                            ContentValues initialValues = new ContentValues();
                            List<FieldChooseBean> fcs = new ArrayList<>();
                            // Relies on index 0 being the main card, which publishMainBean ensures
                            // after a load has published.
                            List<FieldChooseBean> mainFieldChooseBeans = tableChooseBeans.get(0).getFieldChooseBeans();
                            for (ChildFieldInfo childFieldInfo : childFieldInfos) {
                                FieldChooseBean fb = new FieldChooseBean();
                                fb.fieldId = childFieldInfo.id;
                                fb.name = childFieldInfo.field_name;
                                fb.fieldLength = childFieldInfo.field_text_length;
                                fb.decimalDigit = childFieldInfo.field_float_length;
                                fb.fieldType = childFieldInfo.field_type;
                                fb.relative = childFieldInfo.relative_field_id > 0;
                                fb.visible = childFieldInfo.visible;
                                // The first main field with the matching id supplies the value,
                                // even if that value is null.
                                if (childFieldInfo.relative_field_id > 0) {
                                    for (FieldChooseBean fcb : mainFieldChooseBeans) {
                                        if (childFieldInfo.relative_field_id == fcb.fieldId) {
                                            String fieldName = ST1Database.makeFieldName(childFieldInfo.id);
                                            initialValues.put(fieldName, fcb.value);
                                            break;
                                        }
                                    }
                                }
                                fcs.add(fb);
                            }

                            // Without any relation field the record would not be linked to this
                            // feature, so nothing is inserted and the user is told to set up a
                            // relation field first.
                            if (initialValues.size() == 0) {
                                ToastUtil.getInstance()._short(activity, "该子表未设置关联字段，请先设置关联字段");
                                return;
                            } else {
                                // The id returned by the insert becomes the card's field id and
                                // the suffix of its name. The new card's values stay null, so its
                                // rows show empty text.
                                long childFid = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).insertChildFieldValue(table.getId(), initialValues);
                                tableChooseBean.setFieldId(childFid);
                                tableChooseBean.setTableName(table.getName() + childFid);
                                tableChooseBean.setFieldChooseBeans(fcs);
                                tableChooseBeans.add(tableChooseBean);
                                newTableNum = tableChooseBeans.size() - 1;
                            }
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        });
        tableChoosePopupWindow.showPopupWindow(addTableLayout);
    }

    /**
     * Deletes every selected record from the database by table id and record id, removes those
     * cards from the grid, and returns to watch mode.
     */
    @OnClick(R.id.delete_table)
    public void clickDelete() {
        for (TableChooseBean deleteTable : deleteTableChooseBeans) {
            ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).deleteChildFieldValue(deleteTable.getTableId(), deleteTable.getFieldId());
        }
        // The selection holds the same bean objects as the grid, so removeAll drops exactly those
        // cards.
        tableChooseBeans.removeAll(deleteTableChooseBeans);
        adapter.notifyDataSetChanged();
        mod = MOD_WATCH;
        changeMod();
        // The success message is shown once the loop finishes.
        ToastUtil.getInstance()._short(activity, "删除成功");
    }

    /**
     * Clears the selection without touching the database and returns to watch mode; rebinding
     * hides every checkbox.
     */
    @OnClick(R.id.cancel_delete_table)
    public void clickCancel() {
        deleteTableChooseBeans.clear();
        adapter.notifyDataSetChanged();
        mod = MOD_WATCH;
        changeMod();
    }

    /**
     * Shows the delete and cancel buttons only in MOD_DELETE.
     */
    private void changeMod() {
        if (mod == MOD_DELETE) {
            deleteTableText.setVisibility(View.VISIBLE);
            cancelDeleteTableText.setVisibility(View.VISIBLE);
        } else {
            deleteTableText.setVisibility(View.GONE);
            cancelDeleteTableText.setVisibility(View.GONE);
        }
    }

    /**
     * onTableChoose is called for a card tapped in watch mode; onDialogDismiss is called from
     * close.
     */
    public interface OnTableChooseDialogListener {
        void onTableChoose(long layerId, Feature feature, TableChooseBean tableChooseBean);

        void onDialogDismiss();
    }

}
