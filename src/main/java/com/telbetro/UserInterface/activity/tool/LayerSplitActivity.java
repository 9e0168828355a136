/*
 * Splits one feature layer into several: the user picks a layer and one of its fields, queries a
 * list of candidate entries, ticks some of them, and for each ticked entry copies the features
 * whose field value equals the entry's name into a new layer. The chosen layer and field ids
 * persist in shared preferences, and the candidate list persists in a local SQLite table. That
 * table is rewritten on each query and updated row by row as choices and states change. A split
 * runs through an RxJava observable in which createFeature walks splitLayerInfos by index,
 * finishing each entry's async query, GeoPackage load, table load and feature insert before it
 * recurses to the next index. Each finished entry emits an index/state map that the main thread
 * uses to move the progress dialog and redraw that row.
 */
package com.telbetro.UserInterface.activity.tool;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.GeoPackage;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.DataEngine.SplitLayerDbHelper;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.FeatureLayerInfo;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.bean.DictionaryItem;
import com.telbetro.UserInterface.bean.SplitLayerInfo;
import com.telbetro.UserInterface.dialog.LayerSplitProgressDialog;
import com.telbetro.UserInterface.dialog.pop.ItemListPopupWindow;
import com.telbetro.UserInterface.utils.SharedPreferencesUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import mil.nga.wkb.geom.GeometryType;

public class LayerSplitActivity extends BaseActivity implements
        ItemListPopupWindow.OnItemListPopupWindowListener{
    /**
     * Table in the SQLite database opened through dbHelper, used for every read and write of the
     * split records in this activity.
     */
    public static final String TABLE_NAME = "splitLayerInfo";
    @BindView(R.id.layer_text)
    TextView layerText;
    @BindView(R.id.field_text)
    TextView fieldText;
    @BindView(R.id.layer_list)
    RecyclerView layerListView;
    @BindView(R.id.cd_choose)
    CheckBox allChooseCheck;
    /**
     * One popup serves both the layer list and the field list; chooseIndex records which list is
     * showing, so onItemClick knows which list the clicked position refers to.
     */
    ItemListPopupWindow itemListPopupWindow;
    /**
     * 0 while the layer list is shown, 1 while the field list is shown.
     */
    private int chooseIndex;
    /**
     * Kept index-aligned with layerNameList, so a popup position on the names list picks the
     * matching LayerInfo directly.
     */
    private List<LayerInfo> layerInfoList;
    private List<String> layerNameList;
    /**
     * fieldList holds the display names of fieldInfoList in the same order; both are cleared and
     * refilled together in updateField.
     */
    private List<String> fieldList=new ArrayList<>();
    private List<MainFieldInfo> fieldInfoList=new ArrayList<>();
    private LayerInfo chosenLayer;
    private MainFieldInfo chosenFieldInfo;
    private SplitedLayerAdapter adapter;
    /**
     * The adapter is built over this same list instance, so it is always cleared and refilled in
     * place, never replaced; a new list would leave the adapter showing stale rows.
     */
    private List<SplitLayerInfo> splitLayerInfos=new ArrayList<>();
    /**
     * Writable handle on the split-record table; inside createFeature a local ST1Database also
     * named database shadows it, which is why those lines write through this.database.
     */
    private SQLiteDatabase database;
    private SplitLayerDbHelper dbHelper;
    HashMap<String,String> dictionary=new HashMap<>();//字段ID存在，字典到名称的映射
    /**
     * Subscription of the running split, kept so cancel, restart and onDestroy can dispose it;
     * disposing makes createFeature and markFailed return at their isDisposed checks.
     */
    private Disposable disposable=null;
    LayerSplitProgressDialog dialog;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_layer_split);
        // Views must be bound before the popup and list setup below use them, and the adapter must
        // be attached before initLayer, which may call getSplitLayerRecord and notify the adapter.
        ButterKnife.bind(this);
        itemListPopupWindow=new ItemListPopupWindow(this,this);
        dbHelper=new SplitLayerDbHelper(this);
        database=dbHelper.getWritableDatabase();
        adapter=new SplitedLayerAdapter(splitLayerInfos);
        layerListView.setLayoutManager(new LinearLayoutManager(this));
        layerListView.setAdapter(adapter);
        initLayer();
    }

    /**
     * Restores the last layer and field selection from shared preferences, where -1 means nothing
     * was saved, then reloads the stored split records only if both could be matched again.
     */
    private void initLayer(){
        long splitLayerId = SharedPreferencesUtil.getInstance(this)
                .getLongSP("split_layer_id", -1L);
        List<FeatureLayerInfo> infoList = ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList();
        layerInfoList=new ArrayList<>();
        layerNameList=new ArrayList<>();
        for(FeatureLayerInfo layerInfo:infoList){
            // Each layer's geometry type comes from that layer's own ST1 database config, not from
            // the project layer list; it later decides the new layers' geometry and table name.
            FeatureLayerConfig config=ProjectManager.getCurrentProject().getST1DBManager()
                    .getDatabase(layerInfo.id).getFeatureLayerConfig();
            LayerInfo layer=new LayerInfo(layerInfo.id,layerInfo.name,config.geo_type);
            layerInfoList.add(layer);
            layerNameList.add(layerInfo.name);
            // A saved id that matches no current layer leaves chosenLayer null, so no field or
            // record restore happens.
            if(layerInfo.id==splitLayerId) {
                this.chosenLayer=layer;
                layerText.setText(layerInfo.name);
            }
        }
        if(this.chosenLayer!=null) {
            // Fields must be loaded first, because the saved field id is looked up in
            // fieldInfoList.
            updateField(this.chosenLayer.id);
            long splitFieldId = SharedPreferencesUtil.getInstance(this).getLongSP("split_field_id", -1L);
            if(splitFieldId!=-1) {
                for (MainFieldInfo fieldInfo : fieldInfoList) {
                    if (splitFieldId == fieldInfo.id) {
                        chosenFieldInfo = fieldInfo;
                        fieldText.setText(chosenFieldInfo.field_name);
                        //查询字典
                        List<DictionaryItem> dictionaryItemList =
                                DictionaryItem.parseDictionaryJson(chosenFieldInfo.dictionary);
                        // Cleared before refilling so codes from an earlier field never linger in
                        // the map.
                        dictionary.clear();
                        for (DictionaryItem dictionaryItem : dictionaryItemList) {
                            addDictionary(dictionaryItem);
                        }
                        break;
                    }
                }
            }
        }
        // Records are only shown when both a layer and a field were restored, since the rows were
        // produced for that pairing by clickQuery.
        if(chosenFieldInfo!=null){
            getSplitLayerRecord();
            checkChooseAll();
        }
    }

    /**
     * Loads every row of the split table into splitLayerInfos, reading columns by name; choose is
     * stored as an integer where 1 means checked and anything else means unchecked.
     */
    private void getSplitLayerRecord(){
        splitLayerInfos.clear();
        Cursor cursor = database.query(TABLE_NAME, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            SplitLayerInfo infoItem = new SplitLayerInfo();
            infoItem.id = cursor.getInt(cursor.getColumnIndex("id"));
            infoItem.choose = cursor.getInt(cursor.getColumnIndex("choose")) == 1;
            infoItem.name = cursor.getString(cursor.getColumnIndex("name"));
            infoItem.count = cursor.getInt(cursor.getColumnIndex("count"));
            infoItem.state = cursor.getInt(cursor.getColumnIndex("state"));
            infoItem.filePath = cursor.getString(cursor.getColumnIndex("file_path"));
            splitLayerInfos.add(infoItem);
        }
        cursor.close();
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the whole table with the current list, deleting all rows first. Each insert's
     * returned row id is written back into info.id, so the later "id=?" updates and deletes reach
     * the right row; without this, ids fetched by clickQuery would not match any table row.
     */
    private void changeRecord(){
        database.delete(TABLE_NAME,null,null);
        for(SplitLayerInfo info:splitLayerInfos){
            ContentValues values = new ContentValues();
            values.put("choose", info.choose ? 1 : 0);
            values.put("name", info.name);
            values.put("count", info.count);
            values.put("state", info.state);
            values.put("file_path", info.filePath);
            info.id = database.insert(TABLE_NAME, null, values);
        }
    }

    /**
     * Loads the main fields of the given layer, keeping fieldList and fieldInfoList in the same
     * order.
     */
    public void updateField(long layerId){
        List<MainFieldInfo> infoList=ProjectManager.getCurrentProject().getST1DBManager()
                .getDatabase(layerId).getMainFieldInfoList();
        fieldList.clear();fieldInfoList.clear();
        for(MainFieldInfo info:infoList){
            fieldList.add(info.field_name);
            fieldInfoList.add(info);
        }
    }

    @OnClick(R.id.iv_back)
    public void clickBack(){
        onBackPressed();
    }

    @OnClick(R.id.lin_choose_layer)
    public void toChooseLayer(){
        // Set before showing the popup so the click callback reads positions as layer positions.
        chooseIndex=0;
        itemListPopupWindow.setDataList(layerNameList);
        itemListPopupWindow.showPopupWindow(layerText);
    }

    @OnClick(R.id.lin_choose_field)
    public void toChooseField(){
        // Field positions are relative to fieldList, which holds whatever layer updateField last
        // loaded.
        chooseIndex=1;
        itemListPopupWindow.setDataList(fieldList);
        itemListPopupWindow.showPopupWindow(fieldText);
    }

    @OnClick(R.id.btn_query)
    public void clickQuery(){
        // Both a layer and a field are required; the selection is saved only after passing these
        // checks.
        if(chosenLayer==null){ToastMessage("请先选择要拆分的图层");return;}
        if(chosenFieldInfo==null){ToastMessage("请先选择拆分依据字段");return;}
        SharedPreferencesUtil.getInstance(this).putLongSP("split_layer_id",
                chosenLayer.id);
        SharedPreferencesUtil.getInstance(this).putLongSP("split_field_id",
                chosenFieldInfo.id);
        splitLayerInfos.clear();
        // Fresh candidates come from the chosen layer's own database, keyed by the chosen field
        // id.
        List<SplitLayerInfo> splitedLayerInfos = ProjectManager.getCurrentProject().getST1DBManager()
                .getDatabase(chosenLayer.id).getSplitedLayerInfos(chosenFieldInfo.id);
        splitLayerInfos.addAll(splitedLayerInfos);
        // Must run before any per-row table update, because it assigns the row ids that those
        // updates match on.
        changeRecord();
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.lin_all_choose)
    public void clickChooseAll(){
        // The checkbox is flipped first and its new state then copied to every entry; the update
        // has no where clause, so it sets choose on every table row.
        allChooseCheck.setChecked(!allChooseCheck.isChecked());
        for(SplitLayerInfo item:splitLayerInfos){
            item.choose=allChooseCheck.isChecked();
        }
        ContentValues values = new ContentValues();
        values.put("choose", allChooseCheck.isChecked() ? 1 : 0);
        database.update(TABLE_NAME, values, null, null);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btn_split1)
    public void clickSplit1(){
        clickSplit(false);
    }

    @OnClick(R.id.btn_split2)
    public void clickSplit2(){
        clickSplit(true);
    }

    /**
     * Counts ticked entries and refuses to start when there are none or more than 100; for
     * example, 101 ticked entries shows a toast and returns without creating the dialog.
     */
    public void clickSplit(boolean importFlag){
        int chosenCount=0;
        for(SplitLayerInfo info:splitLayerInfos){if(info.choose) chosenCount++;}
        if(chosenCount<=0){ToastMessage("请选择至少一个拆分图层");return;}
        if(chosenCount>100){ToastMessage("最多拆分成100个图层");return;}
        dialog=new LayerSplitProgressDialog(this, new LayerSplitProgressDialog.OnLayerSplitProgressDialogListener() {
            @Override
            public void onCancelClick() {
                if(disposable!=null&&!disposable.isDisposed()){
                    disposable.dispose();
                }
                dialog.dismiss();
            }

            @Override
            public void onRestartClick() {
                // Restart first disposes the old run so two chains never walk the same list, then
                // resets the dialog with the code it was first shown with and starts again from
                // index 0.
                if(disposable!=null&&!disposable.isDisposed()){
                    disposable.dispose();
                }
                dialog.update(0);
                startSplit(importFlag);
            }

            @Override
            public void onCompleteClick() {
                // Reloading the map's layers lets new layers created by the split show up.
                MapControl.getInstance().getLayerControl().reloadLayer();
                dialog.dismiss();
            }
        });
        dialog.show(0);
        startSplit(importFlag);
    }

    private void startSplit(boolean importFlag){
        // The chain is started on a new thread and observed on the Android main thread, so onNext,
        // onError and onComplete may touch the dialog and adapter directly.
        Observable.create(new ObservableOnSubscribe<Map<String, Integer>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, Integer>> emitter) throws Exception {
                FeatureTable originTable=MapControl.getInstance().getLayerControl().getFeatureTable(chosenLayer.id);
                createFeature(emitter,originTable,0,importFlag);
            }
        }).subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Map<String, Integer>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Map<String, Integer> map) {
                // Progress counts positions, not finished layers; with 10 rows and row 4 done, the
                // bar shows (4 + 1) / 10 = 0.5. Unticked rows emit nothing, so the bar can jump.
                int index = map.get("index");
                dialog.updateProgress((index + 1.0f) / splitLayerInfos.size());
                //更新生成状态
                splitLayerInfos.get(index).state = map.get("state");
                adapter.notifyItemChanged(index);
            }

            @Override
            public void onError(Throwable e) {
                // Any error ends the whole run: the subscription is dropped, its message is shown
                // and the dialog closed.
                disposable.dispose();disposable=null;
                ToastMessage(e.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onComplete() {
                // Reached only after createFeature has walked past the last index.
                dialog.update(2);
            }
        });
    }

    /**
     * Processes the entry at index and then itself for index + 1, either directly or from inside
     * async callbacks, so at most one entry is being copied at a time. Unticked entries are
     * skipped synchronously, and passing the end of the list completes the emitter. The isDisposed
     * check lets a cancel stop the chain at its next step.
     */
    private void createFeature(ObservableEmitter<Map<String, Integer>> emitter, FeatureTable originTable,
                               int index,boolean importFlag){
        if(emitter.isDisposed()) return;
        if(index<splitLayerInfos.size()) {
            final SplitLayerInfo splitLayerInfo = splitLayerInfos.get(index);
            if (splitLayerInfo.choose) {
                final FeatureLayerConfig featureLayerConfig = new FeatureLayerConfig(1);
                String tempName = splitLayerInfo.name;
                // Entry names may be dictionary codes; the new layer is named with the display
                // name. For example, layer "Roads" with code "01" mapped to "Highway" gives
                // "Roads_Highway_" plus the current date-time.
                if (dictionary.containsKey(tempName)) {
                    tempName = dictionary.get(tempName);
                }
                featureLayerConfig.name = chosenLayer.name + "_" + tempName + "_" +
                        DateTool.getCurrentDateTime2();
                featureLayerConfig.geo_type = chosenLayer.type;
                featureLayerConfig.create_time = DateTool.getCurrentDateTime("yyyy_MM_dd");
                final ST1Database database;
                // With the flag set, the new layer is registered in the project's config database
                // and its ST1 database fetched by the new id; without it, a separate database is
                // created without registration.
                if(importFlag){
                    //导入内置
                    long layerId = ProjectManager.getCurrentProject().getConfigDatabase()
                            .insertFeatureLayer(featureLayerConfig);
                    // A non-positive id counts as failure: state 3 is emitted and stored for this
                    // row, and the chain moves on so the remaining entries still run.
                    if (layerId <= 0) {
                        //添加失败
                        Map<String, Integer> map = new HashMap<>();
                        map.put("index", index);
                        map.put("state", 3);
                        emitter.onNext(map);
                        ContentValues values = new ContentValues();
                        values.put("state", 3);
                        this.database.update(TABLE_NAME, values, "id=?", new String[]{String.valueOf(splitLayerInfo.id)});
                        createFeature(emitter, originTable, index + 1,importFlag);
                        return;
                    }
                    database = ProjectManager.getCurrentProject().getST1DBManager()
                            .getDatabase(layerId);
                }else {
                    //单独导出
                    ContentValues cv=new ContentValues();
                    cv.put("name", featureLayerConfig.name);
                    cv.put("layer_index", 0);
                    database=ProjectManager.getCurrentProject().getST1DBManager().createDatabase(
                            MyApplication.getInstance().getApplicationContext(),
                            GeometryType.fromCode(featureLayerConfig.geo_type),featureLayerConfig,false);
                }
                //更新文件路径
                splitLayerInfo.filePath = ProjectManager.getCurrentProject().getProjectPath() +
                        "/矢量数据/" + featureLayerConfig.name + ".st1";
                ContentValues values = new ContentValues();
                values.put("file_path", splitLayerInfo.filePath);
                this.database.update(TABLE_NAME, values, "id=?", new String[]{String.valueOf(splitLayerInfo.id)});
                //同步字段
                for (final MainFieldInfo fieldInfo : fieldInfoList) {
                    database.addFeatureField(fieldInfo);
                }
                ProjectManager.getCurrentProject().createLayerMultimediaFolder(featureLayerConfig);
                //添加图元
                QueryParameters queryParameters = new QueryParameters();
                //单引号转义，避免字段值破坏查询条件
                String whereValue = splitLayerInfo.name == null ? null : splitLayerInfo.name.replace("'", "''");
                // A null entry name becomes an IS NULL test, because an equality test with NULL
                // matches no rows in SQL.
                queryParameters.setWhereClause(ST1Database.makeFieldName(chosenFieldInfo.id) +
                        (whereValue == null ? " IS NULL" : "='" + whereValue + "'"));
                final ListenableFuture<FeatureQueryResult> listenableFuture = originTable.queryFeaturesAsync(queryParameters);
                listenableFuture.addDoneListener(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Called from the done listener, so the result is already available
                            // and get does not wait.
                            FeatureQueryResult result = listenableFuture.get();
                            //获取文件
                            final GeoPackage geoPackage = new GeoPackage(ProjectManager.getCurrentProject()
                                    .getProjectPath() + "/矢量数据/" + featureLayerConfig.name + ".st1");
                            geoPackage.loadAsync();
                            geoPackage.addDoneLoadingListener(new Runnable() {
                                @Override
                                public void run() {
                                    // matched stays false when the package fails to load or has no
                                    // table with the expected name; the row is then marked failed
                                    // so the chain still advances instead of stalling with no
                                    // callback.
                                    boolean matched = false;
                                    if (geoPackage.getLoadStatus() == LoadStatus.LOADED) {
                                        for (final FeatureTable featureTable : geoPackage.getGeoPackageFeatureTables()) {
                                            // Only the table named for this geometry type receives
                                            // the copied features.
                                            if (ST1Database.getTableName(chosenLayer.type).equals(featureTable.getTableName())) {
                                                matched = true;
                                                //对图层表格的操作
                                                featureTable.loadAsync();
                                                featureTable.addDoneLoadingListener(new Runnable() {
                                                    @Override
                                                    public void run() {//添加图元
                                                        List<Feature> featureList = new ArrayList<>();
                                                        Iterator<Feature> iterator = result.iterator();
                                                        while (iterator.hasNext()) {
                                                            Feature oldFeature = iterator.next();
                                                            Feature feature = featureTable.createFeature();
                                                            feature.setGeometry(oldFeature.getGeometry());
                                                            // New field ids are renumbered from 1 in list order;
                                                            // for example, source fields with ids 5 and 9 become
                                                            // the fields with ids 1 and 2 in the new table.
                                                            long fieldId = 1;
                                                            for (MainFieldInfo oldFieldInfo : fieldInfoList) {
                                                                feature.getAttributes().put(ST1Database.makeFieldName(fieldId),
                                                                        oldFeature.getAttributes().get(ST1Database.makeFieldName(oldFieldInfo.id)));
                                                                fieldId++;
                                                            }
                                                            featureList.add(feature);
                                                        }
                                                        final ListenableFuture<Void> idFuture = featureTable.addFeaturesAsync(featureList);
                                                        idFuture.addDoneListener(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // After a cancel, this step neither emits nor
                                                                // writes, and no next entry is started.
                                                                if (emitter.isDisposed()) return;
                                                                try {
                                                                    idFuture.get();
                                                                } catch (ExecutionException | InterruptedException e) {
                                                                    // A failed insert goes to onError, which ends the
                                                                    // whole run rather than marking just this row.
                                                                    emitter.onError(e);
                                                                    return;
                                                                }

                                                                //更新生成状态
                                                                Map<String, Integer> map = new HashMap<>();
                                                                map.put("index", index);
                                                                map.put("state", 2);
                                                                emitter.onNext(map);
                                                                ContentValues values = new ContentValues();
                                                                values.put("state", 2);
                                                                LayerSplitActivity.this.database.update(TABLE_NAME, values,
                                                                        "id=?", new String[]{String.valueOf(splitLayerInfo.id)});
                                                                // Only after this row's state is stored does the
                                                                // chain go on to the next index, keeping one copy in
                                                                // flight at a time.
                                                                createFeature(emitter, originTable, index + 1,importFlag);
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        }
                                    }
                                    if (!matched) {
                                        markFailed(emitter, originTable, index, importFlag, splitLayerInfo);
                                    }
                                }
                            });
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                            // A failed query or an interrupted wait marks just this entry failed
                            // and continues with the next one.
                            markFailed(emitter, originTable, index, importFlag, splitLayerInfo);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            markFailed(emitter, originTable, index, importFlag, splitLayerInfo);
                        }
                    }
                });
            }else{
                //跳到下一个
                createFeature(emitter, originTable, index + 1,importFlag);
            }
        }else{
            emitter.onComplete();
        }
    }

    /**
     * Emits state 3 for the row at index, stores it in the table by row id, and continues the
     * chain with the next index; it returns silently once the run has been disposed.
     */
    private void markFailed(ObservableEmitter<Map<String, Integer>> emitter, FeatureTable originTable,
                            int index, boolean importFlag, SplitLayerInfo splitLayerInfo){
        if(emitter.isDisposed()) return;
        Map<String, Integer> map = new HashMap<>();
        map.put("index", index);
        map.put("state", 3);
        emitter.onNext(map);
        ContentValues values = new ContentValues();
        values.put("state", 3);
        database.update(TABLE_NAME, values, "id=?", new String[]{String.valueOf(splitLayerInfo.id)});
        createFeature(emitter, originTable, index + 1, importFlag);
    }

    @Override
    public void onItemClick(int position, String name) {
        if(chooseIndex==0){
            // The position refers to layerNameList, which is index-aligned with layerInfoList.
            chosenLayer=layerInfoList.get(position);
            // Choosing a layer reloads its fields and drops the previous field choice. The field
            // popup then lists this layer's fields.
            updateField(chosenLayer.id);
            chosenFieldInfo=null;
            dictionary.clear();
            fieldText.setText("");
            layerText.setText(name);
        }else if(chooseIndex==1){
            // The position refers to fieldList, filled from the layer chosen last.
            chosenFieldInfo=fieldInfoList.get(position);
            fieldText.setText(chosenFieldInfo.field_name);
            allChooseCheck.setChecked(true);
            //查询字典
            List<DictionaryItem> dictionaryItemList =
                    DictionaryItem.parseDictionaryJson(chosenFieldInfo.dictionary);
            dictionary.clear();
            for(DictionaryItem dictionaryItem:dictionaryItemList){
                addDictionary(dictionaryItem);
            }
        }
    }

    /**
     * Adds the item's code-to-name pair and then its sub-items depth-first, so nested dictionary
     * levels are all found by code; a repeated code keeps the name added last.
     */
    private void addDictionary(DictionaryItem item){
        dictionary.put(item.dictionaryInfo.code,item.dictionaryInfo.name);
        if(item.getSubItems()!=null){
            for(DictionaryItem subItem:item.getSubItems()){
                addDictionary(subItem);
            }
        }
    }

    /**
     * Unchecks the all-choose box as soon as one entry is unticked; an empty list leaves it
     * checked.
     */
    private void checkChooseAll(){
        for(SplitLayerInfo item:splitLayerInfos){
            if(!item.choose){
                allChooseCheck.setChecked(false);
                return;
            }
        }
        allChooseCheck.setChecked(true);
    }

    /**
     * Layer id, name and geometry type read from the layer's config, as used for naming, table
     * lookup and new-layer geometry.
     */
    class LayerInfo{
        long id;
        String name;
        int type;//矢量图层类型

        LayerInfo(long id,String name,int type){
            this.id=id;
            this.name=name;
            this.type=type;
        }
    }

    /**
     * Binds each split entry to a row and writes ticks and deletions back to the split table by
     * row id.
     */
    class SplitedLayerAdapter extends BaseQuickAdapter<SplitLayerInfo, BaseViewHolder> {

        public SplitedLayerAdapter(List<SplitLayerInfo> data){
            super(R.layout.item_splited_layer,data);
        }

        @Override
        protected void convert(final BaseViewHolder holder, final SplitLayerInfo item) {
            holder.setChecked(R.id.cd_choose,item.choose);
            // Ticked rows get the highlighted background and text colors, unticked ones the plain
            // colors.
            if(item.choose){
                holder.itemView.setBackgroundColor(Color.parseColor("#C4E7F6"));
                holder.setTextColor(R.id.name_text,Color.parseColor("#5E89F9"));
                holder.setTextColor(R.id.count_text,Color.parseColor("#5E89F9"));
            }else{
                holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.setTextColor(R.id.name_text,Color.parseColor("#484848"));
                holder.setTextColor(R.id.count_text,Color.parseColor("#484848"));
            }
            //有字典时将编码显示为名称
            if(dictionary.containsKey(item.name)){
                holder.setText(R.id.name_text,dictionary.get(item.name));
            }else{
                holder.setText(R.id.name_text,item.name);
            }
            holder.setText(R.id.count_text,String.valueOf(item.count));
            // A new listener is set on every bind, so it always acts on the item currently shown
            // in that row; it saves the new flag and then refreshes the all-choose box.
            holder.getView(R.id.lin_all_choose).setOnClickListener((view)->{
                item.choose=!item.choose;
                ContentValues values = new ContentValues();
                values.put("choose", item.choose ? 1 : 0);
                database.update(TABLE_NAME, values, "id=?", new String[]{String.valueOf(item.id)});
                adapter.notifyDataSetChanged();
                checkChooseAll();
            });
            // Values outside 0 to 3 leave the state text as it was.
            switch (item.state){
                case 0:
                    holder.setText(R.id.state_text,"未生成");
                    holder.setTextColor(R.id.state_text,Color.parseColor("#999999"));
                    break;
                case 1:
                    holder.setText(R.id.state_text,"生成中");
                    holder.setTextColor(R.id.state_text,Color.parseColor("#999999"));
                    break;
                case 2:
                    holder.setText(R.id.state_text,"已生成");
                    holder.setTextColor(R.id.state_text,Color.parseColor("#5AC56A"));
                    break;
                case 3:
                    holder.setText(R.id.state_text,"生成失败");
                    holder.setTextColor(R.id.state_text,Color.RED);
                    break;
                default:
                    break;
            }
            //删除图标
            holder.getView(R.id.delete_view).setOnClickListener((view)->{
                database.delete(TABLE_NAME, "id=?", new String[]{String.valueOf(item.id)});
                int position=holder.getBindingAdapterPosition();
                splitLayerInfos.remove(position);
                adapter.notifyItemRemoved(position);
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The running split is disposed before the helper is closed, so chain steps still to come
        // return at their isDisposed checks instead of writing to the closed database.
        if(disposable!=null&&!disposable.isDisposed()){
            disposable.dispose();
        }
        dbHelper.close();
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return false;
    }
}
