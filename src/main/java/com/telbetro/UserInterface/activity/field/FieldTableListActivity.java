/*
 * Lists the child field tables of one layer, loaded from the current project's database for the
 * layer id passed in the intent, and lets the user open, add, delete or import them. The shared
 * tables list backs MyAdapter. Each path that creates or changes a table does its database work
 * first, refreshes the table for the layer, and then appends it or notifies the adapter on the
 * main thread. Importing an .xls file takes two background stages. The first reads the sheet's two
 * header rows into field definitions and keeps the workbook open; after the user edits them in a
 * dialog, the second creates the table, its fields and one record per data row, reporting
 * progress. Edits and additions made in child activities come back through onActivityResult.
 */
package com.telbetro.UserInterface.activity.field;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Struct.childField.ChildFieldInfo;
import com.telbetro.Struct.childField.ChildFieldTable;
import com.telbetro.Struct.childField.ChildFieldTableBriefFieldInfo;
import com.telbetro.Struct.childField.FeatureFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.MyFilePickerDialog;
import com.telbetro.UserInterface.dialog.ShowImportFieldDialog;
import com.telbetro.UserInterface.dialog.fieldEdit.ImportChildFieldTableDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.Sheet;
import jxl.Workbook;

public class FieldTableListActivity extends BaseActivity {
    /**
     * The request codes pair with the result codes below. onActivityResult acts only when
     * REQUEST_CHANGE comes back with RESULT_CHANGE, or REQUEST_ADD comes back with RESULT_ADD; any
     * other combination is ignored.
     */
    public static final int REQUEST_CHANGE = 1058;
    public static final int RESULT_CHANGE = 1060;
    public static final int REQUEST_ADD = 1059;
    public static final int RESULT_ADD = 1061;
    @BindView(R.id.list)
    RecyclerView listView;

    /**
     * Rows shown by the adapter. Every add or remove is followed by the matching adapter notify
     * call on the main thread, so list and adapter stay in step.
     */
    List<ChildFieldTable> tables;
    MyAdapter adapter;
    /**
     * Layer whose database every read and write here goes to; it is -1 when the intent carries no
     * LayerId.
     */
    long layerId;

    @Override
    protected void setContentView() {
        // Pads and phones use different layouts. Both must contain every view bound by
        // ButterKnife, because binding fails on any missing required view.
        if (MyApplication.isPad) {
            setContentView(R.layout.activity_field_table_list);
        } else {
            setContentView(R.layout.activity_field_table_list_m);
        }
        ButterKnife.bind(this);

        layerId = getIntent().getLongExtra("LayerId", -1);

        tables = new ArrayList<>();
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyAdapter(R.layout.item_field_table, tables);
        listView.setAdapter(adapter);

        // No subscribeOn is set, so the query and each refresh run on the thread that subscribes
        // before items are posted to the main thread. Each table is refreshed for this layer
        // before it is shown.
        Observable.create(new ObservableOnSubscribe<ChildFieldTable>() {
            @Override
            public void subscribe(ObservableEmitter<ChildFieldTable> emitter) throws Exception {
                List<ChildFieldTable> list = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getChildFieldTables();
                for (ChildFieldTable item : list) {
                    item.refresh(layerId);
                    emitter.onNext(item);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<ChildFieldTable>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // do nothing
                }

                @Override
                public void onNext(ChildFieldTable value) {
                    // Each table is appended as it arrives, and only the inserted position is
                    // notified, so rows already shown are left untouched.
                    tables.add(value);
                    adapter.notifyItemInserted(tables.size() - 1);
                }

                @Override
                public void onError(Throwable e) {
                    // do nothing
                }

                @Override
                public void onComplete() {
                    // do nothing
                }
            });
    }

    @OnClick(R.id.btn_back)
    public void clickBack() {
        onBackPressed();
    }

    @OnClick(R.id.add_layout)
    public void clickAdd() {
        Intent intent = new Intent(this, AddNewChildFieldActivity.class);
        intent.putExtra("LayerId", layerId);
        startActivityForResult(intent, REQUEST_ADD);
    }

    @OnClick(R.id.import_layout)
    public void clickImport() {
        DialogProperties properties = new DialogProperties();
        properties.selection_mode = DialogConfigs.SINGLE_MODE;
        properties.selection_type = DialogConfigs.FILE_SELECT;
        // Browsing starts in, and is bounded to, the app's external files directory. Only a single
        // .xls file can be picked.
        properties.root = MyApplication.getInstance().getExternalFilesDir(null);
        properties.error_dir = MyApplication.getInstance().getExternalFilesDir(null);
        properties.offset = MyApplication.getInstance().getExternalFilesDir(null);
        properties.extensions = new String[]{".xls"};
        MyFilePickerDialog dialog = new MyFilePickerDialog(this, properties);
        dialog.setTitle("请选择需要导入的文件");
        dialog.setPositiveBtnName("确定");
        dialog.setNegativeBtnName("取消");
        dialog.setDialogSelectionListener(files -> {
            // Nothing happens when the picker returns no selection, and only the first path is
            // used.
            if (files == null || files.length <= 0) {
                return;
            }
            String filePath = files[0];
            dialog.dismiss();

            openLoadingUi();
            Observable.create(new ObservableOnSubscribe<Map>() {
                @Override
                public void subscribe(ObservableEmitter<Map> emitter) throws Exception {
                    // Any failure is printed and passed to onError, which closes the loading
                    // screen and tells the user. onNext and the import dialog are skipped.
                    try {
                        Map map = new HashMap();

                        List mainChildRelativeBeans = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getRelativeMainFields();
                        map.put("mainChildRelativeBeans", mainChildRelativeBeans);

                        // The name StringTool derives from the file path is offered as the
                        // suggested table name in the import dialog.
                        String tableName = StringTool.getFileNameNoEx(StringTool.getFileName(filePath));
                        map.put("tableName", tableName);

                        FileInputStream inputStream = new FileInputStream(filePath);
                        // The workbook stays open after this stage. It is passed on in the map so
                        // the second stage can read the data rows, and it is closed there, in
                        // onClose, or right here when the sheet holds no data.
                        Workbook workbook = Workbook.getWorkbook(inputStream);
                        if(workbook.getNumberOfSheets() <= 0) {
                            workbook.close();
                            throw new Exception("未找到数据");
                        }
                        Sheet sheet = workbook.getSheet(0);
                        int rowTotal = sheet.getRows();
                        int colTotal = sheet.getColumns();
                        // row 0 holds field names, row 1 field types, data starts at row 2
                        if (rowTotal <= 2 || colTotal <= 0) {
                            workbook.close();
                            throw new Exception("未找到数据");
                        }

                        List<ChildFieldInfo> childFieldInfos = new ArrayList<>();
                        // One field definition is built per column, with the alias starting out
                        // equal to the name. jxl's getCell takes the column first, then the row.
                        for (int col = 0; col < colTotal; col++) {
                            ChildFieldInfo info = new ChildFieldInfo();
                            info.field_name = sheet.getCell(col, 0).getContents();
                            info.field_alias = info.field_name;
                            int fieldType;
                            try {
                                // A type cell that is not numeric, or a number outside 0..4, falls
                                // back to type 0. For example, "7" and "abc" both become 0.
                                fieldType = Integer.parseInt(sheet.getCell(col, 1).getContents());
                                if (fieldType < 0 || fieldType > 4) {
                                    fieldType = 0;
                                }
                            } catch (Exception ignore) {
                                fieldType = 0;
                            }
                            info.field_type = fieldType;
                            // Default lengths per type: 0 gets text length 50, 1, 3 and 4 get 10,
                            // and 2 gets 10 with 4 decimals. A type cell of "2" therefore yields
                            // 10 and 4. Because fieldType was clamped above, exactly one case
                            // always matches.
                            switch (fieldType) {
                                case 0: {
                                    info.field_text_length = 50;
                                    info.field_float_length = 0;
                                    break;
                                }
                                case 1:
                                case 3:
                                case 4: {
                                    info.field_text_length = 10;
                                    info.field_float_length = 0;
                                    break;
                                }
                                case 2: {
                                    info.field_text_length = 10;
                                    info.field_float_length = 4;
                                    break;
                                }
                            }
                            childFieldInfos.add(info);
                        }
                        // The sheet and its size are passed on so the second stage need not read
                        // them again. The keys used here must match the casts in onNext and
                        // onSure.
                        map.put("workbook", workbook);
                        map.put("sheet", sheet);
                        map.put("rowTotal", rowTotal);
                        map.put("colTotal", colTotal);
                        map.put("childFieldInfos", childFieldInfos);
                        emitter.onNext(map);
                    } catch (Exception e){
                        e.printStackTrace();
                        emitter.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Map>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // do nothing
                    }

                    @Override
                    public void onNext(Map map) {
                        // The loading screen closes before the dialog opens. The dialog's onSure
                        // starts the second stage, and its onClose only releases the workbook.
                        closeLoadingUi();
                        Workbook workbook = (Workbook) map.get("workbook");
                        new ImportChildFieldTableDialog(FieldTableListActivity.this, (List<ChildFieldInfo>) map.get("childFieldInfos"), (List) map.get("mainChildRelativeBeans"), (String) map.get("tableName"), new ImportChildFieldTableDialog.OnDialogListener() {
                            @Override
                            public void onSure(String tableName, List<ChildFieldInfo> childFieldInfos) {
                                // Emits Integer progress values and finally the created table,
                                // which is why the observer below is untyped and branches on the
                                // class of each value.
                                Observable.create(emitter -> {
                                    ChildFieldTable table = null;
                                    try {
                                        table = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).addChildFieldTable(tableName);
                                        // Assumes the dialog returns one ChildFieldInfo per sheet
                                        // column, in column order. fieldIds[col] then maps column
                                        // col to its new field id, which becomes that column's key
                                        // for every record.
                                        int colTotal = (int) map.get("colTotal");
                                        long[] fieldIds = new long[colTotal];
                                        for (int col = 0; col < colTotal; col++) {
                                            ChildFieldInfo item = childFieldInfos.get(col);
                                            fieldIds[col] = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).addChildField(table.getId(), item);
                                        }
                                        int rowTotal = (int) map.get("rowTotal");
                                        Sheet sheet = (Sheet) map.get("sheet");
                                        // Data starts at row 2. Each sheet row becomes one insert
                                        // keyed by the generated field names, with cell contents
                                        // stored as text.
                                        for (int row = 2; row < rowTotal; row++) {
                                            ContentValues values = new ContentValues();
                                            for (int col = 0; col < colTotal; col++) {
                                                values.put(ST1Database.makeFieldName(fieldIds[col]), sheet.getCell(col, row).getContents());
                                            }
                                            ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).insertChildFieldValue(table.getId(), values);
                                            // Progress is sent every 100 rows as a percentage:
                                            // with rowTotal 1000, row 500 reports 500*100/1000 =
                                            // 50. A sheet with 100 rows or fewer never reports
                                            // progress, so the progress dialog never appears for
                                            // it.
                                            if (row % 100 == 0) {
                                                emitter.onNext(new Integer(row * 100 / rowTotal));
                                            }
                                        }
                                        workbook.close();
                                        emitter.onNext(table);
                                    } catch (Exception e) {
                                        // If the table was created before the failure, it is still
                                        // emitted, so it shows in the list with whatever rows were
                                        // inserted. The error follows right after.
                                        if (table != null) {
                                            emitter.onNext(table);
                                        }
                                        emitter.onError(e);
                                    }
                                }).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            // do nothing
                                        }

                                        @Override
                                        public void onNext(Object value) {
                                            // an Integer is import progress, anything else is the created table
                                            if (value instanceof Integer) {
                                                // The progress dialog is created lazily on the first
                                                // progress value and kept in the activity field.
                                                if (showImportFieldDialog == null) {
                                                    showImportFieldDialog = new ShowImportFieldDialog(FieldTableListActivity.this);
                                                    showImportFieldDialog.show();
                                                }
                                                showImportFieldDialog.setProgressBar((Integer) value);
                                            } else {
                                                ChildFieldTable table = (ChildFieldTable) value;
                                                if (showImportFieldDialog != null) {
                                                    showImportFieldDialog.dismiss();
                                                    showImportFieldDialog = null;
                                                }
                                                // Here the refresh runs on the main thread, before
                                                // the table is appended to the list.
                                                table.refresh(layerId);
                                                tables.add(table);
                                                adapter.notifyItemInserted(tables.size() - 1);
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // Closes any progress dialog. The failure toast is
                                            // shown even when a partly imported table was already
                                            // added to the list.
                                            if (showImportFieldDialog != null) {
                                                showImportFieldDialog.dismiss();
                                                showImportFieldDialog = null;
                                            }
                                            Toast.makeText(FieldTableListActivity.this, "导入失败", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onComplete() {
                                            // do nothing
                                        }
                                    });
                            }

                            @Override
                            public void onClose() {
                                // Closing the dialog without confirming releases the workbook that
                                // the first stage opened.
                                workbook.close();
                            }
                        }).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached when the file cannot be opened or parsed, or has no data rows.
                        // The loading screen closes and a toast is shown.
                        closeLoadingUi();
                        Toast.makeText(FieldTableListActivity.this, "读取文件失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        // do nothing
                    }
                });
        });
        dialog.show();
    }

    /**
     * Progress dialog for the second import stage. It is non-null only while an import is
     * reporting progress.
     */
    ShowImportFieldDialog showImportFieldDialog;

    /**
     * Each row shows a table's name and a nested list of its brief field infos. Tapping the row
     * opens ChildFieldActivity, and the delete button removes the table.
     */
    class MyAdapter extends BaseQuickAdapter<ChildFieldTable, BaseViewHolder> {
        class FieldInfoAdapter extends BaseQuickAdapter<ChildFieldTableBriefFieldInfo, BaseViewHolder> {

            public FieldInfoAdapter(int layoutResId, List<ChildFieldTableBriefFieldInfo> data) {
                super(layoutResId, data);
            }

            @Override
            protected void convert(BaseViewHolder helper, ChildFieldTableBriefFieldInfo item) {
                // FeatureFieldInfo turns the numeric field type into a display name, and the
                // length is shown as text.
                helper.setText(R.id.field_name, item.getName());
                helper.setText(R.id.field_type, FeatureFieldInfo.getFieldTypeName(item.getFieldType()));
                helper.setText(R.id.field_length, item.getFieldLength() + "");
                helper.setText(R.id.relative_field_name, item.getRelativeFieldName());
            }
        }

        public MyAdapter(int layoutResId, List<ChildFieldTable> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChildFieldTable item) {
            helper.setText(R.id.table_name, item.getName());

            LinearLayout layout = helper.getView(R.id.content);
            RecyclerView listView = helper.getView(R.id.field_list);
            // A new layout manager and adapter are set on every bind, because a recycled holder
            // may now show a different table.
            listView.setLayoutManager(new LinearLayoutManager(FieldTableListActivity.this));
            FieldInfoAdapter adapter = new FieldInfoAdapter(R.layout.item_brief_child_field, item.getFieldInfos());
            listView.setAdapter(adapter);
            // Touches on the nested list are passed to the row layout, so taps on the field list
            // also trigger the row click. The listener returns whatever the layout returns.
            listView.setOnTouchListener((v, event) -> layout.onTouchEvent(event));
            layout.setOnClickListener(v -> {
                Intent intent = new Intent(FieldTableListActivity.this, ChildFieldActivity.class);
                intent.putExtra("ChildFieldTable", item);
                intent.putExtra("LayerId", layerId);
                startActivityForResult(intent, REQUEST_CHANGE);
            });

            helper.getView(R.id.delete).setOnClickListener(v -> {
                // Deletes from the database at once, on the main thread. It then removes the item
                // from the list and notifies by the holder's current adapter position.
                ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).deleteChildFieldTable(item.getId());
                tables.remove(item);
                notifyItemRemoved(helper.getAdapterPosition());
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For a changed table, its id comes back as tableId. The matching table is refreshed in
        // the background and the whole list is redrawn; if no table has that id, nothing is
        // emitted and the list stays as it is.
        if (requestCode == REQUEST_CHANGE && resultCode == RESULT_CHANGE) {
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                    long tableId = data.getLongExtra("tableId", -1);
                    for (ChildFieldTable table : tables) {
                        if (table.getId() == tableId) {
                            table.refresh(layerId);
                            emitter.onNext(tableId);
                            break;
                        }
                    }
                }
            }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // do nothing
                    }

                    @Override
                    public void onNext(Object value) {
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // do nothing
                    }

                    @Override
                    public void onComplete() {
                        // do nothing
                    }
                });
        } else if (requestCode == REQUEST_ADD && resultCode == RESULT_ADD) {
            Observable.create(new ObservableOnSubscribe<ChildFieldTable>() {
                @Override
                public void subscribe(ObservableEmitter<ChildFieldTable> emitter) throws Exception {
                    // An added table arrives as the parcelable extra "table". It is refreshed for
                    // this layer off the main thread and then appended.
                    ChildFieldTable item = data.getParcelableExtra("table");
                    item.refresh(layerId);
                    emitter.onNext(item);
                }
            }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChildFieldTable>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // do nothing
                    }

                    @Override
                    public void onNext(ChildFieldTable value) {
                        tables.add(value);
                        adapter.notifyItemInserted(tables.size() - 1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // do nothing
                    }

                    @Override
                    public void onComplete() {
                        // do nothing
                    }
                });
        }
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }
}
