/*
 * Runs an attribute query over one map feature layer and lists the matching features in a table.
 * The user picks a visible layer, then builds condition rows, each with a field, a comparison, a
 * value and a joining word. The same where clause is rebuilt from paramList by getRecordNum,
 * query, loadMore, dataStatistics and exportData. A query first counts all matches, then loads the
 * first 100 features into resultList and the table, and loadMore appends later pages of 100. One
 * shared ItemListPopupWindow serves every picker, and chooseIndex and itemIndex record which
 * picker and which row opened it. The checked rows drive the selected-area total, map location,
 * bulk attribute edits and the "checked only" export scope.
 */
package com.telbetro.UserInterface.fragment.queryStatistics;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.FeatureLayerInfo;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.DataStatisticsActivity;
import com.telbetro.UserInterface.activity.WorkActivity;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseFragment;
import com.telbetro.UserInterface.dialog.ExportDataDialog;
import com.telbetro.UserInterface.dialog.SetShowKeyListDialog;
import com.telbetro.UserInterface.dialog.ShowStatisticsExportProgressDialog;
import com.telbetro.UserInterface.dialog.UpdateFieldValueDialog;
import com.telbetro.UserInterface.dialog.pop.ItemListPopupWindow;
import com.telbetro.UserInterface.utils.SharedPreferencesUtil;
import com.telbetro.UserInterface.view.MyTableView.MyTableView;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class QueryStatisticsFragment extends BaseFragment implements MyTableView.OnTableListenr,
        ItemListPopupWindow.OnItemListPopupWindowListener, ExportDataDialog.ExportDataDialogListener{


    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.lin_choose_layer)
    LinearLayout linChooseLayer;
    @BindView(R.id.tv_layer)
    TextView tvLayer;
    @BindView(R.id.lin_choose_show_field)
    LinearLayout linChooseShowKey;
    @BindView(R.id.table)
    MyTableView table;
    @BindView(R.id.list_view_screen)
    RecyclerView listViewScreen;
    @BindView(R.id.btn_query)
    TextView btnQuery;
    @BindView(R.id.tv_resultnum)
    TextView tvResultNum;
    @BindView(R.id.tv_total_area)
    TextView tvTotalArea;
    @BindView(R.id.tv_select_area)
    TextView tvSelectArea;
    @BindView(R.id.tv_show_field)
    TextView tvShowField;

    /**
     * Rows loaded into the table, each with its feature, checkbox state and geodesic area. query
     * and updateField clear this list, and loadMore appends to it.
     */
    List<ChooseBean> resultList=new ArrayList<>();
    /**
     * Condition rows shown in listViewScreen. Position 0 is always the row with the add button,
     * and the list never drops below that one row.
     */
    List<ScreenBean> paramList = new ArrayList<>();
    ScreenAdapter paramAdapter;

    private OnQueryStatisticsListener onQueryStatisticsListener;
    /**
     * Total number of matches from the last count query. It is compared with resultList.size() to
     * tell the table whether more pages exist.
     */
    Long recordNum;

    /**
     * Zero-based page of 100 features. The result offset is currentPage*100, so page 2 starts at
     * feature 200.
     */
    int currentPage = 0;
    /**
     * Sum of the areas of all loaded features. query resets it for each new search, and loadMore
     * adds each appended page.
     */
    double totalArea=0;

    @BindView(R.id.area_layout)
    ViewGroup areaLayout;

    ItemListPopupWindow itemListPopupWindow;
    /**
     * Filled together by update, so a position picked in the layer popup indexes layerList for the
     * matching id and geometry type.
     */
    List<String> layerNameList=new ArrayList<>(); //仅显示的layer名称
    List<LayerInfo> layerList=new ArrayList<>();  //仅显示的layer信息
    /**
     * fieldList, fieldIdList and fieldTypeList are parallel lists filled by updateField. A
     * position picked in the field popup reads all three.
     */
    List<String> fieldList=new ArrayList<>();
    List<Long> fieldIdList=new ArrayList<>();
    List<Integer> fieldTypeList=new ArrayList<>();
    List<String> symbolList=new ArrayList<>();
    List<String> methodList=new ArrayList<>();
    /**
     * Table columns as (field name, field id) pairs. When empty, query fills it with every field
     * of the layer. onCellClick reads it by column index.
     */
    List<Pair<String, Long>> showFieldList = new ArrayList<>();

    /**
     * Set by each picker's click handler just before the shared popup opens, and read by
     * onItemClick to decide where the picked item goes.
     */
    int chooseIndex;   // 0 1 2 3 4：图层  属性1  符号    属性2  连接方式
    /**
     * Adapter position of the condition row whose picker opened the popup. The layer picker does
     * not use it.
     */
    int itemIndex; //选区编号 0 ...
    /**
     * Stays -1 until a layer is picked. checkParam tests the layer label text, not this id.
     */
    long layerId=-1;
    SetShowKeyListDialog setShowKeyListDialog;

    @Override
    protected void setContentView() {
        boolean isPad = MyApplication.isPad;
        setContentView(R.layout.aty_query_statistics_m);
    }

    @Override
    protected void initUI() {

        // Starts at zero so the recordNum>resultList.size() comparisons, which unbox this Long,
        // have a value before any count query finishes.
        recordNum = 0l;

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((onQueryStatisticsListener != null)){
                    onQueryStatisticsListener.onClose();
                }
            }
        });

        table.setOnTableListenr(this);

        listViewScreen.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Seeds the first condition row, which carries the add button.
        paramList.add(new ScreenBean());
        paramAdapter = new ScreenAdapter(MyApplication.isPad ?R.layout.item_query_statistics_type_2_screen:R.layout.item_query_statistics_type_2_screen_m,paramList);

        listViewScreen.setAdapter(paramAdapter);

        // Order matters: the picked position is stored as symbolIndex and used as an index into
        // FeatureLayerConfig.symbol when the clause is built.
        symbolList.add("等于");
        symbolList.add("小于");
        symbolList.add("大于");
        symbolList.add("小于等于");
        symbolList.add("大于等于");
        symbolList.add("不等于");

        // The picked position becomes methodIndex, an index into FeatureLayerConfig.method. A new
        // ScreenBean starts with "与" and methodIndex 0, which matches the first entry here.
        methodList.add("与");
        methodList.add("或");

        itemListPopupWindow = new ItemListPopupWindow(getActivity(),this);

        //选择图层
        linChooseLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseIndex = 0;
                itemListPopupWindow.setDataList(layerNameList);
                itemListPopupWindow.showPopupWindow(tvLayer);
            }
        });

        btnQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is queried unless the layer and every part of every condition row are
                // filled in.
                if (!checkParam())
                    return;

                //重新执行一次
                currentPage = 0;
                // A new search restarts at page 0. getRecordNum calls query only after the count
                // arrives.
                getRecordNum();
            }
        });

        tvTotalArea.setText(StringTool.getAreaString(totalArea));
        tvSelectArea.setText(StringTool.getAreaString(0));

        inflate = LayoutInflater.from(activity.getApplicationContext());
    }

    @OnClick(R.id.btn_lonlocationmap)
    public void onLonLocationMapClick(){
        // The host is asked to close only when at least one row was checked and located.
        if(locationMap()){
            if (onQueryStatisticsListener != null) {
                onQueryStatisticsListener.onClose();
            }
        }
    }

    @OnClick(R.id.lin_export)
    public void onLinExportClick(){
        dataExport();
    }

    @OnClick(R.id.lin_data_statistics)
    public void onLinDataStatisticsClick(){
        dataStatistics();
    }

    public void setOnQueryStatisticsListener(OnQueryStatisticsListener onQueryStatisticsListener) {
        this.onQueryStatisticsListener = onQueryStatisticsListener;
    }

    // SQL 字符串中的单引号需转义
    private static String escapeValue(String value) {
        // Doubles each single quote so the value stays inside its quoted literal: O'Neil becomes
        // 'O''Neil'. A null value passes through as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Counts every feature matching the conditions, stores the count in recordNum, then calls
     * query so the first page is shown with a correct total. On failure it shows a toast and no
     * page is loaded.
     */
    private void getRecordNum(){

        FeatureLayer featureLayer =
                MapControl.getInstance().getLayerControl().getFeatureLayer(layerId);

        String query="";
        String method = "";
        // Each row adds the previous row's joining word, then the field name, the operator and the
        // quoted value. Two rows give f1 S1 'v1' M1 f2 S2 'v2', and the last row's joining word is
        // never added.
        for (ScreenBean mainFieldInfo:paramList){
            // For date fields (type 3) both sides are wrapped in date() so the comparison works on
            // dates instead of raw text.
            if (mainFieldInfo.type==3){  // 时间类型
                query += method+"date("+ST1Database.makeFieldName(mainFieldInfo.fieldId)+")"+FeatureLayerConfig.symbol[mainFieldInfo.symbolIndex]
                        +"date ('"+escapeValue(mainFieldInfo.value)+"')";
            }else {
                query += method+ST1Database.makeFieldName(mainFieldInfo.fieldId)+FeatureLayerConfig.symbol[mainFieldInfo.symbolIndex]
                        +"'"+escapeValue(mainFieldInfo.value)+"'";
            }

            method = FeatureLayerConfig.method[mainFieldInfo.methodIndex];
        }

        // create query parameters that will be used to Query the feature table
        QueryParameters queryParams = new QueryParameters();
        queryParams.setWhereClause(query);
        final ListenableFuture<Long> featureQuery = featureLayer.getFeatureTable().queryFeatureCountAsync(queryParams);

        // Runs when the count future completes. A successful get() then starts the paged feature
        // query.
        featureQuery.addDoneListener(() -> {
            try {
                //Call get on the future to get the result
                recordNum = featureQuery.get();
                query();
            } catch (ExecutionException e) {
                ToastUtil.getInstance()._short(activity, e.getMessage());
                e.printStackTrace();
            } catch (InterruptedException e) {
                ToastUtil.getInstance()._short(activity, e.getMessage());
            }


        });
    }


    /**
     * Replaces resultList with page currentPage of the matches, up to 100 features. It recomputes
     * totalArea for that page and gives the rows to the table, along with whether recordNum
     * exceeds the loaded count.
     */
    public void query(){

        resultList.clear();

        // With no columns chosen yet, every field of the layer becomes a column, in fieldList
        // order and paired with the id at the same position.
        if (showFieldList.isEmpty())
        {
            int i = 0;
            for (String fieldName:fieldList)
            {
                showFieldList.add(new Pair<String, Long>(fieldName,fieldIdList.get(i++)));
            }
        }


        FeatureLayer featureLayer =
                MapControl.getInstance().getLayerControl().getFeatureLayer(layerId);
        if (featureLayer!=null){
            String query="";
            String method = "";
            for (ScreenBean mainFieldInfo:paramList){
                if (mainFieldInfo.type==3){  // 时间类型
                    query += method+"date("+ST1Database.makeFieldName(mainFieldInfo.fieldId)+")"+FeatureLayerConfig.symbol[mainFieldInfo.symbolIndex]
                            +"date ('"+escapeValue(mainFieldInfo.value)+"')";
                }else {
                    query += method+ST1Database.makeFieldName(mainFieldInfo.fieldId)+FeatureLayerConfig.symbol[mainFieldInfo.symbolIndex]
                            +"'"+escapeValue(mainFieldInfo.value)+"'";
                }

                method = FeatureLayerConfig.method[mainFieldInfo.methodIndex];
            }

            QueryParameters queryParams = new QueryParameters();
            // Page 0 asks for features 0 to 99 and page 1 for 100 to 199.
            queryParams.setResultOffset(currentPage*100);
            queryParams.setMaxFeatures(100);

            queryParams.setWhereClause(query);

            final ListenableFuture<FeatureQueryResult> featureQuery = featureLayer.getFeatureTable().queryFeaturesAsync(queryParams);

            featureQuery.addDoneListener(() -> {
                try {
                    FeatureQueryResult result = featureQuery.get();
                    Iterator<Feature> iterator = result.iterator();
                    // An empty page still goes on, so the table is reset to show no rows.
                    if (!iterator.hasNext()) {
                        Toast.makeText(getContext(),"没有查询到匹配数据 ",Toast.LENGTH_SHORT).show();
                    }

                    // Reset here because this call replaces the loaded rows, while loadMore adds
                    // to them.
                    totalArea = 0;
                    while (iterator.hasNext()) {
                        Feature f =  iterator.next();

                        // 面积计算公式
                        double area = f.getGeometry() == null ? 0 : GeometryEngine.areaGeodetic(f.getGeometry(), null, GeodeticCurveType.GEODESIC);
                        // A feature with no geometry adds 0 to the total.
                        totalArea +=area;

                        // Every row starts unchecked, which is why the selected-area label is
                        // reset to 0 below.
                        ChooseBean chooseBean=new ChooseBean(f,false);
                        chooseBean.area=area;
                        resultList.add(chooseBean);
                    }

                    // For example, recordNum 250 with 100 rows loaded tells the table that more
                    // pages exist.
                    table.setData(showFieldList,resultList,recordNum>resultList.size());
                    setRecordNum();

                    tvTotalArea.setText(StringTool.getAreaString(totalArea));
                    tvSelectArea.setText(StringTool.getAreaString(0));

                } catch (Exception e) {
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Sums the stored area of each checked row across all loaded pages, with no geometry work.
     * Both table checkbox callbacks call it.
     */
    private void updateSelectArea(){
        double area = 0;
        for (ChooseBean chooseBean:resultList){
            if (chooseBean.isChoose){
                area += chooseBean.area;
            }
        }

        tvSelectArea.setText(StringTool.getAreaString(area));
    }

    /**
     * Returns false with a toast when no row is checked. Otherwise it selects each checked feature
     * through WorkActivity and on the layer, merges their extents and moves the map there. A true
     * result lets the caller close this screen.
     */
    public boolean locationMap(){
        //取得当前已选择框
        int count=0;
        for (ChooseBean chooseBean:resultList){
            if (chooseBean.isChoose()){
                count++;
            }
        }

        if (count==0){
            Toast.makeText(getContext(),"请勾选展示项",Toast.LENGTH_SHORT).show();
            return false;
        }

        WorkActivity.getInstance().onChooseButtonLongClick();

        FeatureLayer featureLayer = MapControl.getInstance().getLayerControl().getFeatureLayer(layerId);

        Envelope extent = null;
        for (ChooseBean chooseBean:resultList){
            if (chooseBean.isChoose()) {

                WorkActivity.getInstance().multiSelectFeature(layerId, chooseBean.feature, true);
                featureLayer.selectFeature(chooseBean.feature);

                // The first checked feature seeds the extent, and each later one is merged with
                // combineExtents, so the final view covers all of them.
                if (extent == null) {
                    extent = chooseBean.feature.getGeometry().getExtent();
                } else {
                    extent = GeometryEngine.combineExtents(chooseBean.feature.getGeometry().getExtent(), extent);
                }
            }
        }

        //定位
        if (SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getIntSP("scale_lock",-1)==-1){
            // When no "scale_lock" value is stored (default -1), the view fits the merged extent
            // with the given padding. Otherwise it centres on the extent at the stored
            // "scale_lock_scale".
            MapControl.getInstance().getMapView().setViewpointGeometryAsync(extent,1700);
        }else {
            MapControl.getInstance().getMapView().setViewpointCenterAsync(extent.getCenter(),SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getFloatSP("scale_lock_scale"));
        }

        return true;
    }


    /**
     * Needs at least one loaded row, then opens the export dialog titled with the layer's
     * configured name. The export itself comes back through exportData.
     */
    public void dataExport(){
        if (resultList.isEmpty())
        {
            Toast.makeText(getContext(),"没有任何查询结果",Toast.LENGTH_SHORT).show();
            return;
        }

        ProjectManager.getCurrentProject().getStatisticsFilesPath();

        ExportDataDialog exportDataDialog = new ExportDataDialog(this.getContext());
        exportDataDialog.setExportListener(this);

        String name = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFeatureLayerConfig().name;
        exportDataDialog.show(name);
    }

    /**
     * Needs loaded rows and at least one configured field. It hands the layer id and the rebuilt
     * where clause to DataStatisticsActivity, so the statistics cover every match and not only the
     * loaded pages.
     */
    public void dataStatistics(){
        if (resultList.isEmpty())
        {
            Toast.makeText(getContext(),"没有任何查询结果",Toast.LENGTH_SHORT).show();
            return;
        }

        if (ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoListCount()==0){

            Toast.makeText(getContext(),"无法进行统计，图层没有配置字段",Toast.LENGTH_SHORT).show();
            return;

        }

        String query="";
        String method = "";
        for (ScreenBean mainFieldInfo:paramList){
            if (mainFieldInfo.type==3){  // 时间类型
                query += method+"date("+ST1Database.makeFieldName(mainFieldInfo.fieldId)+")"+FeatureLayerConfig.symbol[mainFieldInfo.symbolIndex]
                        +"date ('"+escapeValue(mainFieldInfo.value)+"')";
            }else {
                query += method+ST1Database.makeFieldName(mainFieldInfo.fieldId)+FeatureLayerConfig.symbol[mainFieldInfo.symbolIndex]
                        +"'"+escapeValue(mainFieldInfo.value)+"'";
            }

            method = FeatureLayerConfig.method[mainFieldInfo.methodIndex];
        }

        // The extras "LayerId" and "QueryParam" carry everything the statistics screen receives
        // from here.
        Intent intent = new Intent(getActivity(), DataStatisticsActivity.class);
        intent.putExtra("LayerId",layerId);
        intent.putExtra("QueryParam",query);
        startActivity(intent);
    }


    /**
     * Returns false on the first problem and toasts it. The layer is checked first, then each row
     * in order: field, symbol, value, joining word.
     */
    public boolean checkParam(){
        //0 图层
        if (tvLayer.getText().toString().isEmpty()){
            Toast.makeText(getContext(),"请选择图层",Toast.LENGTH_SHORT).show();
            return false;
        }

        // The last row's joining word is checked too, even though the clause never uses it.
        for (ScreenBean mainFieldInfo:paramList){
            //1 字段
            if (mainFieldInfo.field==null||mainFieldInfo.field.isEmpty()){
                Toast.makeText(getContext(),"请选择字段",Toast.LENGTH_SHORT).show();
                return false;
            }

            //2 符号
            if (mainFieldInfo.symbol==null||mainFieldInfo.symbol.isEmpty()){
                Toast.makeText(getContext(),"请选择符号",Toast.LENGTH_SHORT).show();
                return false;
            }

            //3 字段内容
            if (mainFieldInfo.value==null||mainFieldInfo.value.isEmpty()){
                Toast.makeText(getContext(),"请选择字段值",Toast.LENGTH_SHORT).show();
                return false;
            }

            //4 字段关系
            if (mainFieldInfo.method==null||mainFieldInfo.method.isEmpty()){
                Toast.makeText(getContext(),"请选择条件连接方式",Toast.LENGTH_SHORT).show();
                return false;
            }


        }

        return true;
    }


    /**
     * For example, "数量：100/250条" after the first page of 250 matches.
     */
    public void setRecordNum(){
        tvResultNum.setText("数量："+resultList.size()+"/"+recordNum+"条");
    }



    /**
     * The dialog is created once and reused. On confirm, the iteration order of the selected map
     * becomes the column order, and the label joins the names with "|", for example "A|B".
     * Cancelling changes nothing.
     */
    @OnClick(R.id.lin_choose_show_field)
    public void onLinChooseShowKey(){

        if (setShowKeyListDialog==null) {
            setShowKeyListDialog = new SetShowKeyListDialog(getActivity());

            setShowKeyListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (setShowKeyListDialog.isOk()){
                        Map<Long,String> map = setShowKeyListDialog.getSelectedFieldList();
                        String name = new String();
                        boolean isFirst = true;
                        // Cleared before refilling, so the table refresh sees only the chosen
                        // columns.
                        showFieldList.clear();
                        for (Map.Entry<Long,String> entry:map.entrySet()) {
                            Long key = entry.getKey();
                            String value = entry.getValue();
                            showFieldList.add(new Pair<String, Long>(value,key));
                            if (isFirst){
                                name+= value;
                                isFirst = false;
                            }else {
                                name+= "|"+value;
                            }
                        }

                        tvShowField.setText(name);
                        //重新刷新数据
                        table.updateShowFieldList();
                    }
                }
            });
        }

        setShowKeyListDialog.show(fieldList,fieldIdList);
    }

    /**
     * Stores a popup pick according to chooseIndex. Every branch except the layer branch edits the
     * row at itemIndex.
     */
    @Override
    public void onItemClick(int position, String value) {
        // Only layers whose geometry type is 3 show the area totals.
        if (chooseIndex==0){
            LayerInfo layerInfo = layerList.get(position);
            if (layerInfo.type==3){
                areaLayout.setVisibility(View.VISIBLE);
            }else {
                areaLayout.setVisibility(View.INVISIBLE);
            }

            layerId = layerInfo.id;
            updateField(layerId);
            tvLayer.setText(value);

            //更新paramlist
            for (ScreenBean bean:paramList){
                // Field ids belong to the old layer, so each row's field, value and type are
                // cleared. Symbol and joining word are kept.
                bean.field = "";
                bean.value = "";
                bean.type = 0;
                bean.fieldId = -1;
            }
            paramAdapter.notifyDataSetChanged();
        }else if (chooseIndex==1){
            // Copies the field id and type from the parallel lists at the picked position, then
            // loads that field's values for the value picker.
            ScreenBean bean = paramList.get(itemIndex);
            bean.fieldId = fieldIdList.get(position);
            bean.field = value;
            bean.type = fieldTypeList.get(position);

            updateValue(bean,layerId, bean.fieldId);
            // A value chosen for the previous field is cleared so it cannot be paired with the new
            // field.
            paramList.get(itemIndex).value = "";
            paramAdapter.notifyDataSetChanged();
        }else if (chooseIndex==2){
            ScreenBean bean = paramList.get(itemIndex);
            // The position is kept for building the clause, and the label is kept for display and
            // for checkParam.
            bean.symbolIndex = position;
            bean.symbol = value;
            paramAdapter.notifyDataSetChanged();
        }else if (chooseIndex == 3)    {
            // Stored as shown. Quotes are escaped only when the clause is built.
            paramList.get(itemIndex).value = value;
            paramAdapter.notifyDataSetChanged();
        }else if (chooseIndex==4){
            ScreenBean bean = paramList.get(itemIndex);
            bean.method = value;
            bean.methodIndex = position;
            paramAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the layer picker lists from the project's layer list, keeping only layers whose
     * config has visible == 1, with each layer's id and geometry type.
     */
    public void update(){

        List<FeatureLayerInfo> layerInfoList = ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList(); //所有图层

        layerList.clear();
        layerNameList.clear();

        for (FeatureLayerInfo featureLayerInfo:layerInfoList){
            ST1Database db = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(featureLayerInfo.id);
            FeatureLayerConfig layerConfig = db.getFeatureLayerConfig();
            // Layers that are not visible never appear in the picker, so they cannot be queried
            // from here.
            if (layerConfig.visible==1){
                LayerInfo layerInfo = new LayerInfo(featureLayerInfo.id,layerConfig.geo_type);
                layerList.add(layerInfo);
                layerNameList.add(featureLayerInfo.name);
            }
        }
    }

    /**
     * Reloads the three parallel field lists for the layer. It clears the column choice and loaded
     * rows, and empties the table at once, so no rows from the old layer stay on screen.
     */
    public void updateField(long layerId){
        List<MainFieldInfo> localMainFieldInfoList = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoList(); //所有字段

        fieldList.clear();
        fieldIdList.clear();
        fieldTypeList.clear();
        showFieldList.clear();

        resultList.clear();
        table.setData(showFieldList,resultList,recordNum>resultList.size());

        for (MainFieldInfo mainFieldInfo:localMainFieldInfoList){
            fieldList.add(mainFieldInfo.field_name);
            fieldIdList.add(mainFieldInfo.id);
            fieldTypeList.add(mainFieldInfo.field_type);
        }

        tvShowField.setText("");
    }


    /**
     * Fills the row's value picker list with the values getFieldGroupByValue returns for the
     * field.
     */
    public void updateValue(ScreenBean bean,long layerId,long fieldId){
        ST1Database db = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId);

        List<String> values = db.getFieldGroupByValue(fieldId);

        //排除null值
        int index = values.indexOf(null);
        // Only the first null entry found is removed, so the picker does not get a null item.
        if (index>=0)
            values.remove(index);

        bean.valueList.clear();
        bean.valueList.addAll(values);

    }

    /**
     * Table callback after select-all. It recomputes the selected area from the checkboxes.
     */
    @Override
    public void onAllChoose() {
        updateSelectArea();
    }

    @Override
    public void onItemChoose(ChooseBean bean) {
        updateSelectArea();
    }


    /**
     * Renders each condition row. Row 0 shows the add icon and its button appends a row. Every
     * other row shows the delete icon and its button removes that row.
     */
    class ScreenAdapter extends BaseQuickAdapter<ScreenBean, BaseViewHolder> {

        public ScreenAdapter(int layoutResId, @Nullable List<ScreenBean> data) {
            super(layoutResId, data);
        }

        /**
         * Each of the four pickers records its row position and picker kind before opening the
         * shared popup, and onItemClick reads them back when an item is picked.
         */
        @Override
        protected void convert(BaseViewHolder helper, ScreenBean item) {
            TextView tvValue1 = helper.getView(R.id.tv_choose_value_1);
            TextView tvValue2 = helper.getView(R.id.tv_choose_value_2);
            TextView tvValue3 = helper.getView(R.id.tv_choose_value_3);
            TextView tvValue4 = helper.getView(R.id.tv_choose_value_4);

            tvValue1.setText(item.field);
            tvValue2.setText(item.symbol);
            tvValue3.setText(item.value);
            tvValue4.setText(item.method);

            //根据位置修改icon
            ImageView imgIcon = helper.getView(R.id.img_icon);
            if (helper.getAdapterPosition()==0){ //第一列
                imgIcon.setImageResource(R.mipmap.icon_add_screen_btn);
            }else {
                imgIcon.setImageResource(R.mipmap.icon_del_screen_btn);
            }

            helper.getView(R.id.rel_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (helper.getAdapterPosition()==0){ //第一列
                        paramList.add(new ScreenBean());
                    }else {
                        paramList.remove(helper.getLayoutPosition());
                    }

                    paramAdapter.notifyDataSetChanged();
                }
            });

            helper.getView(R.id.lin_choose_value_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemIndex = helper.getAdapterPosition();
                    chooseIndex = 1;
                    itemListPopupWindow.setDataList(fieldList);
                    itemListPopupWindow.showPopupWindow(tvValue1);
                }
            });

            helper.getView(R.id.lin_choose_value_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemIndex = helper.getAdapterPosition();
                    chooseIndex = 2;
                    itemListPopupWindow.setDataList(symbolList);
                    itemListPopupWindow.showPopupWindow(tvValue2);
                }
            });

            helper.getView(R.id.lin_choose_value_3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemIndex = helper.getAdapterPosition();
                    chooseIndex = 3;
                    // Lists this row's own values, which stay empty until a field is picked for
                    // the row.
                    itemListPopupWindow.setDataList(item.valueList);
                    itemListPopupWindow.showPopupWindow(tvValue3);
                }
            });

            helper.getView(R.id.lin_choose_value_4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemIndex = helper.getAdapterPosition();
                    chooseIndex = 4;
                    itemListPopupWindow.setDataList(methodList);
                    itemListPopupWindow.showPopupWindow(tvValue4);
                }
            });

        }
    }

    //layer信息
    class LayerInfo{

        /**
         * id is the layer id, and type is its configured geo_type.
         */
        long id;
        int type;
        LayerInfo(long id,int type){
            this.id=id;
            this.type=type;
        }
    }

    //条件信息
    class ScreenBean{
        /**
         * field, symbol, value and method are display labels checked by checkParam. fieldId, type,
         * symbolIndex and methodIndex are what the where clause is built from.
         */
        public String field;
        public String symbol;
        public String value;
        public String method  = "与";
        /**
         * Stays -1 until a field is picked, and is reset to -1 when the layer changes.
         */
        public long fieldId = -1l;
        /**
         * Copied from the field's field_type. A value of 3 makes the clause compare with date().
         */
        int type = 0;
        int symbolIndex=0;
        int valueIndex = 0;
        int methodIndex = 0;

        /**
         * Filled by updateValue and shown by the value picker.
         */
        List<String> valueList = new ArrayList<>();
    }

    /**
     * One loaded table row. It implements FeatureData so the export progress dialog can read
     * checkbox state and features straight from resultList.
     */
    public static class ChooseBean implements ShowStatisticsExportProgressDialog.FeatureData{
        private boolean isChoose;
        public Feature feature;

        /**
         * Computed once when the row is loaded and reused by updateSelectArea.
         */
        public double area;

        public ChooseBean(Feature feature,boolean isChoose){
            this.feature = feature;
            this.isChoose = isChoose;
            area=0;
        }

        @Override
        public boolean isChoose(){
            return isChoose;
        }

        public void setChoose(boolean choose) {
            isChoose = choose;
        }

        /** 获取Feature
         */
        @Override
        public Feature getFeature() {
            return feature;
        }
    }

    /**
     * Lets the host close this screen, from the back button or after a successful locate.
     */
    public interface OnQueryStatisticsListener {
        void onClose();
    }


    LayoutInflater inflate;
    /**
     * 0 means the edit applies to every checked row, and 1 means it applies only to mChooseBean.
     * onCellClick sets it and the dialog's dismiss listener reads it.
     */
    private int flag = -1;
    private ChooseBean mChooseBean;
    /**
     *
     * @param bean  值得Feature   为空时表示修改所有
     */
    @Override
    public void onCellClick(ChooseBean bean,int index) {
        // index is the column position, so it picks the field name for the title and the field id
        // for the attribute key.
        Pair<String,Long> keyWordInfo = showFieldList.get(index);
        pair = index;
        String fieldValue = "";
        String hint = "修改当前点击项的字段值";
        String title;
        if (bean==null)
        {
            ST1Database.makeFieldName(keyWordInfo.second);
            title = keyWordInfo.first;
            int count =0;
            flag = 0;
            for(ChooseBean item: resultList) {
                if (item.isChoose) {
                    count++;
                }
            }

            // A bulk edit with no checked rows stops here, before any dialog opens.
            if (count <= 0)
            {
                ToastUtils.showShort("请先选择修改项");

                return;
            }
            hint = "修改选中的所有项该字段值";
        }else {
            // A single edit prefills the dialog with the cell's current attribute, formatted by
            // convertFeildValue. It stays blank if the feature has no such attribute.
            String fieldName = ST1Database.makeFieldName(keyWordInfo.second);
            title = keyWordInfo.first;
            mChooseBean = bean;
            flag = 1;
            Map<String, Object> attributes = bean.getFeature().getAttributes();
            if (attributes.containsKey(fieldName)) {
                fieldValue = convertFeildValue(attributes.get(fieldName));
            }
        }

        UpdateFieldValueDialog dialog = new UpdateFieldValueDialog(getContext(), title, fieldValue, hint);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {

                // Only a confirmed dialog writes anything. Cancelling leaves the features
                // unchanged.
                if (dialog.isOk())
                {
                    // The attribute key is worked out again from index when the dialog closes.
                    String fieldName = ST1Database.makeFieldName(showFieldList.get(index).second);

                    FeatureLayer featureLayer =
                            MapControl.getInstance().getLayerControl().getFeatureLayer(layerId);


                    if (flag==0)
                    {
                        for(ChooseBean item: resultList) {
                            // In bulk mode only checked rows are changed, and rows on every loaded
                            // page count.
                            if (!item.isChoose()) continue;

                            Map<String, Object> attributes = item.getFeature().getAttributes();
                            Feature feature = item.getFeature();

                            // Features without this attribute key are skipped, not given a new
                            // attribute.
                            if (attributes.containsKey(fieldName)) {
                                Object oldValue = attributes.get(fieldName);
                                // The new value is put into the feature before the async update is
                                // sent. The old value goes to table.checkUpdate along with the
                                // update future.
                                feature.getAttributes().put(fieldName, dialog.getFieldValue());

                                table.checkUpdate(featureLayer.getFeatureTable().updateFeatureAsync(feature), feature, fieldName, oldValue);
                            }
                        }
                    }else
                    {
                        Map<String, Object> attributes = mChooseBean.getFeature().getAttributes();
                        Feature feature =  mChooseBean.getFeature();

                        if (attributes.containsKey(fieldName)) {
                            Object oldValue = attributes.get(fieldName);
                            feature.getAttributes().put(fieldName, dialog.getFieldValue());

                            table.checkUpdate(featureLayer.getFeatureTable().updateFeatureAsync(feature), feature, fieldName, oldValue);
                        }
                    }

                    // Refreshes the table so the edited values show without a new query.
                    table.updateShowFieldList();
                }
            }
        });

        dialog.show();
    }
    private int pair;

    /**
     * Formats an attribute for the edit dialog. Dates and calendars go through DateTool. null and
     * any other type give "", so no placeholder can be confirmed as the value.
     */
    private String convertFeildValue(Object o){
        if (o instanceof Integer)
            return String.valueOf((int)o);
        else if (o instanceof String)
            return (String) o;
        else if (o instanceof Double)
            return String.valueOf((double)o);
        else if (o instanceof Float)
            return String.valueOf((float) o);
        else if (o instanceof Long)
            return String.valueOf((long)o);
        else if (o instanceof Date)
            return DateTool.ConverToString((Date) o);
        else if (o instanceof GregorianCalendar)
        {
            // A calendar is turned into a Date first, so both date types share DateTool's format.
            Date date = ((GregorianCalendar) o).getTime();
            return DateTool.ConverToString(date);
        }
        else
            return "";
    }

    /**
     * Loads the next page of 100 and appends it to resultList. totalArea keeps growing, and
     * table.update keeps the existing rows and their checks. With 250 matches, offsets 100 and 200
     * follow, and the third page returns 50 rows, which ends has-more.
     */
    @Override
    public void loadMore() {
        // Incremented before querying so the offset is currentPage*100, for example 100 for the
        // second page.
        currentPage++;

        FeatureLayer featureLayer =
                MapControl.getInstance().getLayerControl().getFeatureLayer(layerId);
        if (featureLayer!=null){
            String query="";
            String method = "";
            for (ScreenBean mainFieldInfo:paramList){
                if (mainFieldInfo.type==3){  // 时间类型
                    query += method+"date("+ST1Database.makeFieldName(mainFieldInfo.fieldId)+")"+FeatureLayerConfig.symbol[mainFieldInfo.symbolIndex]
                            +"date ('"+escapeValue(mainFieldInfo.value)+"')";
                }else {
                    query += method+ST1Database.makeFieldName(mainFieldInfo.fieldId)+FeatureLayerConfig.symbol[mainFieldInfo.symbolIndex]
                            +"'"+escapeValue(mainFieldInfo.value)+"'";
                }

                method = FeatureLayerConfig.method[mainFieldInfo.methodIndex];
            }

            QueryParameters queryParams = new QueryParameters();
            queryParams.setResultOffset(currentPage*100);
            queryParams.setMaxFeatures(100);

            queryParams.setWhereClause(query);

            final ListenableFuture<FeatureQueryResult> featureQuery = featureLayer.getFeatureTable().queryFeaturesAsync(queryParams);

            featureQuery.addDoneListener(() -> {
                try {
                    FeatureQueryResult result = featureQuery.get();
                    Iterator<Feature> iterator = result.iterator();
                    if (!iterator.hasNext()) {
                        Toast.makeText(getContext(),"没有查询到匹配数据 ",Toast.LENGTH_SHORT).show();
                    }

                    // Adds onto the running total instead of resetting it, so the total covers
                    // every loaded page.
                    while (iterator.hasNext()) {
                        Feature f =  iterator.next();
                        double area = f.getGeometry() == null ? 0 : GeometryEngine.areaGeodetic(f.getGeometry(), null, GeodeticCurveType.GEODESIC);
                        totalArea+=area;

                        ChooseBean chooseBean=new ChooseBean(f,false);
                        chooseBean.area = area;
                        resultList.add(chooseBean);
                    }

                    // Passes only the has-more flag, because the table already holds resultList.
                    table.update(recordNum>resultList.size());
                    setRecordNum();

                    tvTotalArea.setText(StringTool.getAreaString(totalArea));
                    tvSelectArea.setText(StringTool.getAreaString(0));

                } catch (Exception e) {
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            });
        }

    }



    /**
     * Scope 0 exports checked rows only and needs at least one. The where clause is then rebuilt
     * and passed, with all loaded rows, the total match count and the layer id, to the progress
     * dialog, which performs the export.
     */
    @Override
    public void exportData(int exportType, int exportFormat, int exportScope, String directoryPath, String fileName) {
        if (exportScope==0){ //当前点选
            int count = 0;
            for (ChooseBean bean:resultList){
                if (bean.isChoose)
                    count++;
            }

            if (count==0){
                Toast.makeText(getContext(),"未选择导出数据",Toast.LENGTH_SHORT).show();
                return;
            }
        }

        String query="";
        String method = "";
        for (ScreenBean mainFieldInfo:paramList){

            if (mainFieldInfo.type==3){  // 时间类型
                query += method+"date("+ST1Database.makeFieldName(mainFieldInfo.fieldId)+")"+FeatureLayerConfig.symbol[mainFieldInfo.symbolIndex]
                        +"date ('"+escapeValue(mainFieldInfo.value)+"')";
            }else {
                query += method+ST1Database.makeFieldName(mainFieldInfo.fieldId)+FeatureLayerConfig.symbol[mainFieldInfo.symbolIndex]
                        +"'"+escapeValue(mainFieldInfo.value)+"'";
            }

            method = FeatureLayerConfig.method[mainFieldInfo.methodIndex];
        }

        // The dialog gets both the loaded rows and the clause, so scopes other than 0 can go
        // beyond the loaded pages.
        ShowStatisticsExportProgressDialog progressDialog = new ShowStatisticsExportProgressDialog(this.getContext());
        progressDialog.show(exportType,exportFormat,exportScope,directoryPath,fileName,
                resultList,
                recordNum.longValue(),
                layerId,
                query);
    }
}
