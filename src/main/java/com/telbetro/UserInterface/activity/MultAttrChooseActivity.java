/*
 * Shows the features picked on the map screen as one horizontal tab per layer above a table of
 * that layer's rows, and lets the user edit one field value of a single row or of every chosen
 * row. update turns the map of layer id to features into the tab list dataList and the per-layer
 * row lists in resultList, then query loads the current layer's columns into showFieldList before
 * the table is filled. chooseIndex is the shared cursor: the tab adapter sets it on click, and
 * table filling and editing both read the layer at that position. onCellClick opens a dialog and
 * stores its target in fields that the dialog's dismiss listener reads to write the new value.
 */
package com.telbetro.UserInterface.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.ShowStatisticsExportProgressDialog;
import com.telbetro.UserInterface.dialog.UpdateFieldValueDialog;
import com.telbetro.UserInterface.fragment.queryStatistics.QueryStatisticsFragment;
import com.telbetro.UserInterface.view.MainChooseResultDialogView;
import com.telbetro.UserInterface.view.MyTableView.MyTableView;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultAttrChooseActivity extends BaseActivity implements MyTableView.OnTableListenr {

    @BindView(R.id.table)
    MyTableView table;
    @BindView(R.id.tv_result_num)
    TextView tvResultNum;
    @BindView(R.id.rel_head)
    RelativeLayout relHead;
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.list_view_layer)
    RecyclerView layerListView;
    /**
     * Table columns as display name paired with field id, in the layer's field order; the column
     * index passed to onCellClick indexes into this list.
     */
    List<Pair<String, Long>> showFieldList = new ArrayList<>();
    /**
     * Position in dataList of the layer shown in the table and highlighted among the tabs; starts
     * at the first layer.
     */
    int chooseIndex = 0;
    /**
     * One entry per layer, in the iteration order of the map given to update. The same list
     * instance backs myAdapter, so it is changed in place and then followed by
     * notifyDataSetChanged.
     */
    List<ChooseBean> dataList = new ArrayList<ChooseBean>();
    MyAdapter myAdapter;
    MainChooseResultDialogView.MainChooseResultDialogListener mainChooseResultDialogListener;
    /**
     * Row beans per layer id, each created unchosen; the table gets the current layer's list, and
     * onCellClick reads the choose flags back from these same beans.
     */
    Map<Long, List<QueryStatisticsFragment.ChooseBean>> resultList = new HashMap<Long, List<QueryStatisticsFragment.ChooseBean>>();
    /**
     * Edit target kind set by onCellClick: 0 for every chosen row, 1 for a single row, -1 before
     * any cell click.
     */
    private int flag = -1;
    /**
     * Column index of the last clicked cell, read back in the dismiss listener to find the field.
     */
    private int pair;
    private QueryStatisticsFragment.ChooseBean mChooseBean;
    /**
     * Counts for the summary line, reset and recounted by each update call.
     */
    private int layerCount = 0;
    private int featureCount = 0;

    public MultAttrChooseActivity() {
    }


    @Override
    protected void setContentView() {
        // Views are bound only after the layout is set, and initUI needs the bound table and tab
        // list, so these steps must keep this order.
        setContentView(R.layout.fragment_mult_choose_attr_layout);
        ButterKnife.bind(this);
        initUI();
        // The map screen hands over the features picked there.
        if (WorkActivity.getInstance() != null && !WorkActivity.getInstance().getAttrChooseFeatureMap().isEmpty()) {
            update(WorkActivity.getInstance().getAttrChooseFeatureMap());
        }
    }

    protected void initUI() {
        table.setOnTableListenr(this);
        layerListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        myAdapter = new MyAdapter(R.layout.item_main_element_collection, dataList);
        layerListView.setAdapter(myAdapter);
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return false;
    }

    /**
     * Rebuilds showFieldList from the layer's main field info list, keeping its order. For
     * example, fields "name" with id 3 and "area" with id 7 give the pairs (name, 3) and (area,
     * 7).
     */
    public void query(long layerId) {

        List<MainFieldInfo> mainFieldInfoList = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoList();
        List<String> fieldNameList = new ArrayList<>();
        List<Long> fieldIdList = new ArrayList<>();
        List<Integer> fieldTypeList = new ArrayList<>();
        for (MainFieldInfo mainFieldInfo : mainFieldInfoList) {
            fieldNameList.add(mainFieldInfo.field_name);
            fieldIdList.add(mainFieldInfo.id);
            fieldTypeList.add(mainFieldInfo.field_type);
        }

        // Cleared first, so the check below holds and the list is refilled for the new layer.
        showFieldList.clear();
        if (showFieldList.isEmpty()) {
            int size = fieldNameList.size();
            for (int i = 0; i < size; i++) {
                Pair pair = new Pair(fieldNameList.get(i), fieldIdList.get(i));
                showFieldList.add(pair);
            }
        }
    }


    /**
     * Replaces all tabs and rows from a map of layer id to features keyed by feature id. For
     * example, two layers holding 3 and 5 features give two tabs, layerCount 2 and featureCount 8.
     * The map must hold at least one layer, and chooseIndex keeps its earlier value, so it must
     * still be below the new layer count, since the current layer is read from dataList
     * afterwards.
     */
    public void update(Map<Long, Map<Long, Feature>> featureList) {

        dataList.clear();
        resultList.clear();
        layerCount = 0;
        featureCount = 0;
        for (Map.Entry<Long, Map<Long, Feature>> entry : featureList.entrySet()) {
            long layerId = entry.getKey();
            // The layer config supplies the tab's geometry type and display name.
            FeatureLayerConfig config = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFeatureLayerConfig();
            dataList.add(new ChooseBean(layerId, config.geo_type, config.name));
            layerCount++;
            Map<Long, Feature> tmpList = entry.getValue();
            List<QueryStatisticsFragment.ChooseBean> resultArray = new ArrayList<>();
            for (Feature feature : tmpList.values()) {
                MapControl.getInstance().getFeatureId(feature);
                resultArray.add(new QueryStatisticsFragment.ChooseBean(feature, false));
                featureCount++;
            }
            resultList.put(layerId, resultArray);
        }
        // Sets up the table listener and tab list here when no adapter exists yet, so update also
        // works before initUI has run.
        if (myAdapter == null) {
            table.setOnTableListenr(this);
            layerListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            myAdapter = new MyAdapter(R.layout.item_main_element_collection, dataList);
            layerListView.setAdapter(myAdapter);
        }
        myAdapter.notifyDataSetChanged();
        myAdapter.expandAll();
        // Columns are rebuilt before the table is filled because setData takes showFieldList as
        // its columns.
        query(dataList.get(chooseIndex).id);
        table.setData(showFieldList, resultList.get(dataList.get(chooseIndex).id), false);
        // Summary text giving the number of layers and the total number of features across them.
        tvResultNum.setText("当前选择" + String.valueOf(layerCount) + "个图层，共" + String.valueOf(featureCount) + "个结果");
    }

    /**
     * Choosing all rows, choosing one row and loading more trigger no action here.
     */
    @Override
    public void onAllChoose() {

    }

    @Override
    public void onItemChoose(QueryStatisticsFragment.ChooseBean bean) {

    }

    @Override
    public void loadMore() {

    }

    /**
     * Opens the edit dialog for column poi. A null bean applies the edit to every chosen row of
     * the current layer; otherwise only to the given row. The target goes into fields because the
     * dismiss listener runs later.
     */
    @Override
    public void onCellClick(QueryStatisticsFragment.ChooseBean bean, int poi) {

        Pair<String, Long> idPair = showFieldList.get(poi);
        this.pair = poi;

        // Stays empty for the all-rows case and when the row lacks the attribute, so the dialog
        // then starts blank.
        String strFieldValue = "";
        String strDlgTitle = "修改当前点击项的字段值";
        String strFieldName;
        if (bean == null) {
            // 修改选中的所有项
            final String strFieldName2 = ST1Database.makeFieldName(idPair.second);
            strFieldName = idPair.first;
            this.flag = 0;
            // Counts chosen rows; with none, a toast asks for a choice first and no dialog opens,
            // though flag is already 0.
            int count = 0;
            for (QueryStatisticsFragment.ChooseBean n : resultList.get(dataList.get(chooseIndex).id)) {
                if (n.isChoose()) {
                    count++;
                }
            }
            if (count <= 0) {
                ToastUtils.showShort("请先选择修改项");
                return;
            }
            strDlgTitle = "修改选中的所有项该字段值";
        } else {
            final String strFieldName2 = ST1Database.makeFieldName(idPair.second);
            strFieldName = idPair.first;
            this.mChooseBean = bean;
            this.flag = 1;
            // 修改当前项
            final Map<String, Object> attrMap = bean.getFeature().getAttributes();

            // 获取属性字段
            if (attrMap.containsKey(strFieldName2)) {
                Object objAttr = attrMap.get(strFieldName2);
                strFieldValue = this.convertFeildValue(objAttr);

            }

        }


        final UpdateFieldValueDialog dialog = new UpdateFieldValueDialog(this, strFieldName, strFieldValue, strDlgTitle);

        // Runs on any dismissal, but writes only when the dialog reports OK. It reads flag, pair,
        // chooseIndex and mChooseBean at that moment, not as they were when the cell was clicked.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialog.isOk()) {
                    final String strFieldName2 = ST1Database.makeFieldName(showFieldList.get(pair).second);
                    // Layer of the current tab, whose feature table receives the updates.
                    FeatureLayer featureLayer = MapControl.getInstance().getLayerControl().getFeatureLayer(dataList.get(chooseIndex).id);
                    if (MultAttrChooseActivity.this.flag == 0) {
                        // 修改选中所有项该字段值
                        for (QueryStatisticsFragment.ChooseBean n : resultList.get(dataList.get(chooseIndex).id)) {
                            // Each chosen row that has the attribute gets the new value and its
                            // own update call; rows without the key are left unchanged.
                            if (n.isChoose()) {
                                final Map<String, Object> tmpAttrMap = n.getFeature().getAttributes();
                                Feature feature = n.getFeature();
                                // 获取属性字段
                                if (tmpAttrMap.containsKey(strFieldName2)) {
                                    Object oldValue = tmpAttrMap.get(strFieldName2);
                                    feature.getAttributes().put(strFieldName2, dialog.getFieldValue());
                                    // The attribute map is changed in place and then handed to the
                                    // layer's feature table. The write is asynchronous, and
                                    // checkUpdate puts the old value back if it fails.
                                    table.checkUpdate(featureLayer.getFeatureTable().updateFeatureAsync(feature), feature, strFieldName2, oldValue);
                                }
                            }
                        }
                    } else {
                        // Single-row case: the same write-and-check steps for the row stored by
                        // onCellClick.
                        final Map<String, Object> tmpAttrMap = MultAttrChooseActivity.this.mChooseBean.getFeature().getAttributes();
                        Feature feature = MultAttrChooseActivity.this.mChooseBean.getFeature();
                        // 获取属性字段
                        if (tmpAttrMap.containsKey(strFieldName2)) {
                            Object oldValue = tmpAttrMap.get(strFieldName2);
                            feature.getAttributes().put(strFieldName2, dialog.getFieldValue());
                            table.checkUpdate(featureLayer.getFeatureTable().updateFeatureAsync(feature), feature, strFieldName2, oldValue);
                        }
                    }
                    // Refreshes the table display once the writes are queued, before their
                    // asynchronous results arrive.
                    table.updateShowFieldList();
                }
            }
        });

        dialog.show();

    }


    /**
     * One layer tab: layer id, geometry type from the layer config, and display name.
     */
    class ChooseBean {
        public long id;
        public String name;
        public int type;

        public ChooseBean(long id, int type, String name) {

            this.id = id;
            this.type = type;
            this.name = name;
        }
    }

    /**
     * Draws the layer tabs and switches the table to a tab when it is clicked.
     */
    class MyAdapter extends BaseQuickAdapter<ChooseBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<ChooseBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, ChooseBean item) {
            TextView textView = (TextView) helper.getView(R.id.tv_name);
            textView.setText(item.name);
            // The tab at chooseIndex gets the highlighted background and white text; every other
            // tab gets the normal background and grey text.
            if (chooseIndex == helper.getAdapterPosition()) {
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                textView.setLayoutParams(layoutParams);
                textView.setBackgroundResource(R.drawable.shape_buffer_surface_btn_bg_en);
                textView.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                textView.setLayoutParams(layoutParams);
                textView.setBackgroundResource(R.drawable.shape_buffer_surface_btn_bg_nor);
                textView.setTextColor(Color.parseColor("#999999"));
            }


            //进行事件监听
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Moves the cursor to this tab, reloads columns and rows for its layer, then
                    // redraws every tab so the highlight follows.
                    chooseIndex = helper.getAdapterPosition();
                    query(dataList.get(chooseIndex).id);
                    table.setData(showFieldList, resultList.get(dataList.get(chooseIndex).id), false);
                    notifyDataSetChanged();

                }
            });
        }
    }

    /**
     * Row wrapper pairing a feature with a choose flag and an area, in the shape that
     * ShowStatisticsExportProgressDialog.FeatureData reads.
     */
    public class FiledChooseBean implements ShowStatisticsExportProgressDialog.FeatureData {
        public Feature feature;
        private boolean isChoose;
        public double area; // 面积

        public FiledChooseBean(Feature feature, boolean isChoose) {
            this.feature = feature;
            this.isChoose = isChoose;
            this.area = 0.0f;
        }

        @Override
        public Feature getFeature() {
            return feature;
        }

        @Override
        public boolean isChoose() {
            return isChoose;
        }

        public void setChoose(boolean choose) {
            isChoose = choose;
        }
    }

    /**
     * Maps an attribute to dialog text. For example, Integer 5 gives "5" and Double 1.5 gives
     * "1.5". Date and GregorianCalendar go through DateTool, and null or any other type gives "",
     * so the dialog starts empty and no placeholder can be confirmed as the value.
     */
    private String convertFeildValue(Object objData) {
        String fieldValue = "";

        if (objData instanceof Integer) {
            fieldValue = String.valueOf((Integer) objData);
        } else if (objData instanceof String) {
            fieldValue = (String) objData;
        } else if (objData instanceof Double) {
            fieldValue = String.valueOf((Double) objData);
        } else if (objData instanceof Float) {
            fieldValue = String.valueOf((Float) objData);
        } else if (objData instanceof Long) {
            fieldValue = String.valueOf((Long) objData);
        } else if (objData instanceof Date) {
            fieldValue = DateTool.ConverToString((Date) objData);
        } else if (objData instanceof GregorianCalendar) {
            Date date = ((GregorianCalendar) objData).getTime();
            fieldValue = DateTool.ConverToString(date);
        } else {
            fieldValue = "";
        }
        return fieldValue;

    }
}
