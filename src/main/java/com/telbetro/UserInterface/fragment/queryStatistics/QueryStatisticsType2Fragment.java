/*
 * Builds a multi-row attribute filter over one chosen feature layer, runs it as a paged query and
 * shows the matches in a table, with area totals, map zoom, export and a statistics hand-off.
 * Picking a layer loads its field lists. Each filter row is then edited through one shared popup,
 * whose meaning is set by chooseIndex and itemIndex just before it opens. The query button
 * validates the rows, counts the matches, and loads the first 100 features only once the count
 * arrives; loadMore appends further pages of 100. Every place that runs or hands off the filter
 * rebuilds the same where clause from paramList, so each one sees the rows as they are at that
 * moment.
 */
package com.telbetro.UserInterface.fragment.queryStatistics;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.tool.ui.ToastUtil;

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
import com.telbetro.UserInterface.dialog.pop.ItemListPopupWindow;
import com.telbetro.UserInterface.utils.SharedPreferencesUtil;
import com.telbetro.UserInterface.view.MyTableView.MyTableView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Serves as the listener for the shared popup, the export dialog and the result table, so choices,
 * export requests and paging requests all come back to this class.
 */
public class QueryStatisticsType2Fragment extends BaseFragment implements ItemListPopupWindow.OnItemListPopupWindowListener, ExportDataDialog.ExportDataDialogListener, MyTableView.OnTableListenr {

    @BindView(R.id.tv_layer)
    TextView tvLayer;
    @BindView(R.id.lin_choose_show_field)
    LinearLayout linChooseShowKey;
    @BindView(R.id.tv_show_field)
    TextView tvShowField;
    @BindView(R.id.list_view_screen)
    RecyclerView listViewScreen;
    @BindView(R.id.tv_resultnum)
    TextView tvResultNum;
    @BindView(R.id.tv_select_area)
    TextView tvSelectArea;
    @BindView(R.id.tv_total_area)
    TextView tvTotalArea;
    @BindView(R.id.table)
    MyTableView table;
    @BindView(R.id.btn_query)
    TextView btnQuery;
    @BindView(R.id.lin_choose_layer)
    LinearLayout linChooseLayer;
    @BindView(R.id.area_layout)
    ViewGroup areaLayout;

    ScreenAdapter paramAdapter;
    /**
     * Rows of the loaded result pages, in load order. query() clears it and loadMore() appends to
     * it.
     */
    List<QueryStatisticsFragment.ChooseBean> resultList = new ArrayList<>();
    /**
     * Filter rows. initUI adds one row, and the row at position 0 only ever adds rows, so the list
     * is never emptied through the adapter.
     */
    List<ScreenBean> paramList = new ArrayList<>();

    ItemListPopupWindow itemListPopupWindow;
    /**
     * Tells onItemClick which list the shared popup is showing: 0 layers, 1 fields, 2 symbols, 3
     * values, 4 join words.
     */
    int chooseIndex;
    /**
     * Adapter position of the filter row that opened the popup, used for choices 1 to 4.
     */
    int itemIndex;
    /**
     * Zero-based page of 100 features. For example, page 2 is requested at offset 200.
     */
    int currentPage = 0;
    /**
     * Running geodesic area of every loaded feature. query() resets it and loadMore() adds to it.
     */
    double totalArea = 0;

    /**
     * Parallel with layerList: the popup shows these names, and the chosen index is read back from
     * layerList.
     */
    List<String> layerNameList = new ArrayList<>();
    List<LayerInfo> layerList = new ArrayList<>();
    /**
     * fieldList, fieldIdList and fieldTypeList are parallel, so index i describes the same field
     * in all three.
     */
    List<String> fieldList = new ArrayList<>();
    List<Long> fieldIdList = new ArrayList<>();
    List<Integer> fieldTypeList = new ArrayList<>();
    List<String> symbolList = new ArrayList<>();
    List<String> methodList = new ArrayList<>();
    SetShowKeyListDialog setShowKeyListDialog;

    /**
     * Table columns as (name, field id) pairs. When empty, the next query fills it with every
     * field of the layer.
     */
    List<Pair<String, Long>> showFieldList = new ArrayList<>();
    /**
     * Total match count from the count query. It is compared with the loaded size to tell the
     * table whether more pages exist.
     */
    Long recordNum;

    /**
     * Stays -1 until a layer is picked.
     */
    long layerId = -1;

    @Override
    protected void setContentView() {
        // Pad and phone layouts must bind the same view ids.
        setContentView(MyApplication.isPad ? R.layout.frag_query_statistics_type_2 : R.layout.frag_query_statistics_type_2_m);
    }

    @Override
    protected void initUI() {

        table.setOnTableListenr(this);

        listViewScreen.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Seeds the first filter row, whose add button creates the others.
        paramList.add(new ScreenBean());
        paramAdapter = new ScreenAdapter(MyApplication.isPad ? R.layout.item_query_statistics_type_2_screen : R.layout.item_query_statistics_type_2_screen_m, paramList);
        listViewScreen.setAdapter(paramAdapter);

        // A position picked from this list becomes symbolIndex, which later indexes
        // FeatureLayerConfig.symbol, so this order is tied to that array.
        symbolList.add("等于");
        symbolList.add("小于");
        symbolList.add("大于");
        symbolList.add("小于等于");
        symbolList.add("大于等于");
        symbolList.add("不等于");

        // A picked position becomes methodIndex and indexes FeatureLayerConfig.method. A new row's
        // default of "与" pairs with index 0.
        methodList.add("与");
        methodList.add("或");

        itemListPopupWindow = new ItemListPopupWindow(getActivity(), this);

        linChooseLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the popup as a layer choice before it opens, because onItemClick reads
                // this value.
                chooseIndex = 0;
                itemListPopupWindow.setDataList(layerNameList);
                itemListPopupWindow.showPopupWindow(tvLayer);
            }
        });

        btnQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops before any query if a layer or any part of any row is missing.
                if (!checkParam()) {
                    return;
                }
                // A fresh search always starts at offset 0.
                currentPage = 0;
                getRecordNum();
            }
        });

        tvTotalArea.setText(StringTool.getAreaString(totalArea));
        tvSelectArea.setText(StringTool.getAreaString(0.0));
    }

    /**
     * Counts every feature that matches the filter, then starts query() from the done listener.
     * This order ensures recordNum is set before the first page is compared against it.
     */
    private void getRecordNum() {
        FeatureLayer featureLayer = MapControl.getInstance().getLayerControl().getFeatureLayer(layerId);

        String paramString = "";
        String linkTag = "";
        // Rows are joined left to right, and each row's join word goes in front of the next row,
        // so the last row's join word is never used. For example, rows (field 5, symbol 0, value
        // x, method 1) and (field 7, symbol 2, value y) give
        // makeFieldName(5)+symbol[0]+'x'+method[1]+makeFieldName(7)+symbol[2]+'y'.
        for (ScreenBean bean : paramList) {
            // field type 3 is compared as a date
            if (bean.type == 3) {
                paramString += linkTag + "date(" + ST1Database.makeFieldName(bean.fieldId) + ")" + FeatureLayerConfig.symbol[bean.symbolIndex] + "date ('" + escapeValue(bean.value) + "')";
            } else {
                paramString += linkTag + ST1Database.makeFieldName(bean.fieldId) + FeatureLayerConfig.symbol[bean.symbolIndex] + "'" + escapeValue(bean.value) + "'";
            }

            linkTag = FeatureLayerConfig.method[bean.methodIndex];
        }
        QueryParameters queryParams = new QueryParameters();
        queryParams.setWhereClause(paramString);
        ListenableFuture<Long> longListenableFuture = featureLayer.getFeatureTable().queryFeatureCountAsync(queryParams);
        // Runs when the count finishes. query() is started only if the count succeeded; on failure
        // a toast shows the message.
        longListenableFuture.addDoneListener(() -> {
            try {
                recordNum = longListenableFuture.get();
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
     * Replaces the result list with page currentPage, which holds up to 100 features at offset
     * currentPage*100. It then refreshes the table, the count label and both area labels.
     */
    public void query() {
        resultList.clear();

        // After a layer change updateField empties this list, so every field becomes a column
        // until the user picks columns.
        if (showFieldList.isEmpty()) {
            int size = fieldList.size();
            for (int i = 0; i < size; i++) {
                showFieldList.add(new Pair<>(fieldList.get(i), fieldIdList.get(i)));
            }
        }

        FeatureLayer featureLayer = MapControl.getInstance().getLayerControl().getFeatureLayer(layerId);

        // When the layer cannot be found, nothing is queried and the old screen stays.
        if (featureLayer != null) {

            String paramString = "";
            String linkTag = "";
            for (ScreenBean bean : paramList) {
                if (bean.type == 3) {
                    paramString += linkTag + "date(" + ST1Database.makeFieldName(bean.fieldId) + ")" + FeatureLayerConfig.symbol[bean.symbolIndex] + "date ('" + escapeValue(bean.value) + "')";
                } else {
                    paramString += linkTag + ST1Database.makeFieldName(bean.fieldId) + FeatureLayerConfig.symbol[bean.symbolIndex] + "'" + escapeValue(bean.value) + "'";
                }

                linkTag = FeatureLayerConfig.method[bean.methodIndex];
            }
            QueryParameters queryParams = new QueryParameters();

            queryParams.setResultOffset(currentPage * 100);
            queryParams.setMaxFeatures(100);
            queryParams.setWhereClause(paramString);
            ListenableFuture<FeatureQueryResult> listenableFuture = featureLayer.getFeatureTable().queryFeaturesAsync(queryParams);
            listenableFuture.addDoneListener(() -> {
                try {
                    FeatureQueryResult result = listenableFuture.get();
                    Iterator<Feature> iterator = result.iterator();
                    // An empty page still runs on, so the table is cleared and the totals show
                    // zero.
                    if (!iterator.hasNext()) {
                        Toast.makeText(getContext(), "没有查询到匹配数据 ", Toast.LENGTH_SHORT).show();
                    }
                    // The total restarts because resultList was cleared above.
                    totalArea = 0;
                    while (iterator.hasNext()) {
                        Feature feature = iterator.next();
                        // The area is stored on the row so that selected-area sums need no
                        // geometry work later.
                        double area = GeometryEngine.areaGeodetic(feature.getGeometry(), null, GeodeticCurveType.GEODESIC);
                        totalArea += area;
                        QueryStatisticsFragment.ChooseBean bean = new QueryStatisticsFragment.ChooseBean(feature, false);
                        bean.area = area;
                        resultList.add(bean);
                    }

                    // Tells the table whether to offer more rows. For example, with 250 matches
                    // and 100 loaded, 250 > 100 gives true.
                    table.setData(showFieldList, resultList, recordNum > resultList.size());
                    setRecordNum();
                    tvTotalArea.setText(StringTool.getAreaString(totalArea));
                    // The new rows all start unchosen, so the selected area is zero.
                    tvSelectArea.setText(StringTool.getAreaString(0));
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Sums the cached area of the chosen rows. The local total shadows the field, so the running
     * total of all loaded rows is left untouched.
     */
    private void updateSelectArea() {
        double totalArea = 0;
        for (QueryStatisticsFragment.ChooseBean bean : resultList) {
            if (bean.isChoose()) {
                double area = bean.area;
                totalArea += area;
            }
        }
        tvSelectArea.setText(StringTool.getAreaString(totalArea));
    }

    /**
     * Selects every chosen result on the map and moves the view to them. It returns false, with a
     * toast, when no row is chosen.
     */
    public boolean locationMap() {
        int num = 0;
        for (QueryStatisticsFragment.ChooseBean bean : resultList) {
            if (bean.isChoose()) {
                num++;
            }
        }

        if (num == 0) {
            Toast.makeText(getContext(), "请勾选展示项", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Called before any feature is selected below.
        WorkActivity.getInstance().onChooseButtonLongClick();

        FeatureLayer featureLayer = MapControl.getInstance().getLayerControl().getFeatureLayer(layerId);
        Envelope envelope = null;
        for (QueryStatisticsFragment.ChooseBean bean : resultList) {
            if (bean.isChoose()) {
                featureLayer.selectFeature(bean.feature);
                WorkActivity.getInstance().multiSelectFeature(layerId, bean.feature, true);
                // The first chosen extent starts the envelope and each later one is merged in, so
                // the envelope covers every chosen feature. Because at least one row is chosen, it
                // is non-null after the loop.
                if (envelope == null) {
                    envelope = bean.feature.getGeometry().getExtent();
                } else {
                    envelope = GeometryEngine.combineExtents(bean.feature.getGeometry().getExtent(), envelope);
                }
            }
        }

        // The stored value defaults to -1 when unset. With -1 the view fits the envelope with 1700
        // padding; otherwise it is centred on the envelope at the saved scale.
        int isScaleLock = SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getIntSP("scale_lock", -1);
        if (isScaleLock == -1) {
            MapControl.getInstance().getMapView().setViewpointGeometryAsync(envelope, 1700);
        } else {
            MapControl.getInstance().getMapView().setViewpointCenterAsync(envelope.getCenter(), SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getFloatSP("scale_lock_scale"));
        }

        return true;
    }

    /**
     * Needs at least one loaded result. It opens the export dialog titled with the layer config
     * name, and that dialog calls back into exportData.
     */
    public void dataExport() {
        if (resultList.isEmpty()) {
            Toast.makeText(getContext(), "没有任何查询结果", Toast.LENGTH_SHORT).show();
            return;
        }

        ProjectManager.getCurrentProject().getStatisticsFilesPath();

        ExportDataDialog dialog = new ExportDataDialog(getContext());
        dialog.setExportListener(this);
        dialog.show(ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFeatureLayerConfig().name);
    }

    /**
     * Needs results and at least one configured field. It passes only the layer id and the current
     * where clause, so the statistics screen runs the filter itself.
     */
    public void dataStatistics() {
        if (resultList.isEmpty()) {
            Toast.makeText(getContext(), "没有任何查询结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoListCount() == 0) {
            Toast.makeText(getContext(), "无法进行统计，图层没有配置字段", Toast.LENGTH_SHORT).show();
            return;
        }

        // Built the same way as in query(), so the statistics use exactly the filter on screen.
        String paramString = "";
        String linkTag = "";
        for (ScreenBean bean : paramList) {
            if (bean.type == 3) {
                paramString += linkTag + "date(" + ST1Database.makeFieldName(bean.fieldId) + ")" + FeatureLayerConfig.symbol[bean.symbolIndex] + "date ('" + escapeValue(bean.value) + "')";
            } else {
                paramString += linkTag + ST1Database.makeFieldName(bean.fieldId) + FeatureLayerConfig.symbol[bean.symbolIndex] + "'" + escapeValue(bean.value) + "'";
            }

            linkTag = FeatureLayerConfig.method[bean.methodIndex];
        }

        Intent intent = new Intent(getActivity(), DataStatisticsActivity.class);
        intent.putExtra("LayerId", layerId);
        intent.putExtra("QueryParam", paramString);
        startActivity(intent);
    }

    /**
     * Checks the layer first, then each row's field, symbol, value and join word in turn, and
     * stops at the first gap with a toast. A new row's symbol starts null, so every row must pick
     * a comparison.
     */
    public boolean checkParam() {
        if (tvLayer.getText().toString().isEmpty()) {
            Toast.makeText(getContext(), "请选择图层", Toast.LENGTH_SHORT).show();
            return false;
        }
        for (ScreenBean bean : paramList) {
            if (bean.field == null || bean.field.isEmpty()) {
                Toast.makeText(getContext(), "请选择字段", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (bean.symbol == null || bean.symbol.isEmpty()) {
                Toast.makeText(getContext(), "请选择符号", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (bean.value == null || bean.value.isEmpty()) {
                Toast.makeText(getContext(), "请选择字段值", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (bean.method == null || bean.method.isEmpty()) {
                Toast.makeText(getContext(), "请选择条件连接方式", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Shows loaded/total, for example 100/250 after the first page of 250 matches.
     */
    public void setRecordNum() {
        tvResultNum.setText("数量：" + resultList.size() + "/" + recordNum + "条");
    }

    // doubles single quotes so a value stays one SQL string literal
    private static String escapeValue(String value) {
        // For example, O'Brien becomes O''Brien; null is returned as null.
        return value == null ? null : value.replace("'", "''");
    }


    /**
     * Creates the column dialog once and reuses its dismiss listener. When the dialog is
     * confirmed, the columns are replaced in the map's iteration order and the names are shown
     * joined by "|", such as "A|B". A cancelled dialog leaves the columns as they were.
     */
    @OnClick(R.id.lin_choose_show_field)
    public void onLinChooseShowKey() {
        if (setShowKeyListDialog == null) {
            setShowKeyListDialog = new SetShowKeyListDialog(getActivity());
            setShowKeyListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (setShowKeyListDialog.isOk()) {
                        Map<Long, String> selectedFieldList = setShowKeyListDialog.getSelectedFieldList();
                        String showFieldString = new String();
                        boolean isFirst = true;
                        showFieldList.clear();
                        for (Map.Entry<Long, String> fieldInfoEntry : selectedFieldList.entrySet()) {
                            Long key = fieldInfoEntry.getKey();
                            String field = fieldInfoEntry.getValue();

                            showFieldList.add(new Pair<>(field, key));
                            if (isFirst) {
                                isFirst = false;
                                showFieldString = showFieldString + field;
                            } else {
                                showFieldString = showFieldString + "|" + field;
                            }
                        }
                        tvShowField.setText(showFieldString);
                        table.updateShowFieldList();
                    }
                }
            });
        }
        // Offers the current layer's fields each time, so it reflects the last layer change.
        setShowKeyListDialog.show(fieldList, fieldIdList);
    }

    /**
     * Applies a popup choice according to chooseIndex, which the opening click set, to the layer
     * or to row itemIndex, then redraws the rows.
     */
    @Override
    public void onItemClick(int index, String item) {
        if (chooseIndex == 0) {
            // index is valid for layerList because the popup was filled from the parallel
            // layerNameList.
            LayerInfo layerInfo = layerList.get(index);
            // the area panel is shown only for layers of geometry type 3
            if (layerInfo.type == 3) {
                areaLayout.setVisibility(View.VISIBLE);
            } else {
                areaLayout.setVisibility(View.INVISIBLE);
            }
            // A new layer reloads the field lists and clears every row's field, value, type and
            // field id, since old field ids may not exist in it. Symbol and join word are kept.
            layerId = layerInfo.id;
            updateField(layerId);
            tvLayer.setText(item);
            for (ScreenBean bean : paramList) {
                bean.field = "";
                bean.value = "";
                bean.type = 0;
                bean.fieldId = -1;
            }
            paramAdapter.notifyDataSetChanged();
        } else if (chooseIndex == 1) {
            ScreenBean bean = paramList.get(itemIndex);
            // index points into the parallel field lists. The row's distinct values are reloaded
            // and its old value is cleared, since it may not belong to the new field.
            bean.fieldId = fieldIdList.get(index);
            bean.field = item;
            bean.type = fieldTypeList.get(index);
            updateValue(bean, layerId, bean.fieldId);
            paramList.get(itemIndex).value = "";
            paramAdapter.notifyDataSetChanged();
        } else if (chooseIndex == 2) {
            ScreenBean bean = paramList.get(itemIndex);
            bean.symbolIndex = index;
            bean.symbol = item;
            paramAdapter.notifyDataSetChanged();
        } else if (chooseIndex == 3) {
            // The value is stored as the display text; escapeValue quotes it when the clause is
            // built.
            paramList.get(itemIndex).value = item;
            paramAdapter.notifyDataSetChanged();
        } else if (chooseIndex == 4) {
            ScreenBean bean = paramList.get(itemIndex);
            bean.method = item;
            bean.methodIndex = index;
            paramAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One filter row. The strings are shown in the row and checked by checkParam, while fieldId,
     * type, symbolIndex and methodIndex build the where clause, with type 3 compared as a date.
     */
    class ScreenBean {
        public String field;
        public String symbol;
        public String value;
        public String method = "与";

        /**
         * Stays -1 until a field is picked.
         */
        public long fieldId = -1;
        int type = 0;
        int symbolIndex = 0;
        int valueIndex = 0;
        /**
         * Distinct values of the chosen field, filled by updateValue and offered by the value
         * popup.
         */
        List<String> valueList = new ArrayList<>();
        int methodIndex = 0;
    }

    /**
     * Binds each filter row and wires its four pickers. Each picker records the row and the choice
     * kind before opening the shared popup.
     */
    class ScreenAdapter extends BaseQuickAdapter<ScreenBean, BaseViewHolder> {
        public ScreenAdapter(int layoutResId, @Nullable List<ScreenBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ScreenBean item) {
            TextView tvField = helper.getView(R.id.tv_choose_value_1);
            TextView tvSymbol = helper.getView(R.id.tv_choose_value_2);
            TextView tvValue = helper.getView(R.id.tv_choose_value_3);
            TextView tvMethod = helper.getView(R.id.tv_choose_value_4);

            tvField.setText(item.field);
            tvSymbol.setText(item.symbol);
            tvValue.setText(item.value);
            tvMethod.setText(item.method);

            ImageView imgIcon = helper.getView(R.id.img_icon);
            // Only the first row shows the add icon; the others show delete.
            if (helper.getAdapterPosition() == 0) {
                imgIcon.setImageResource(R.mipmap.icon_add_screen_btn);
            } else {
                imgIcon.setImageResource(R.mipmap.icon_del_screen_btn);
            }

            helper.getView(R.id.rel_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the position at click time rather than bind time, because removing
                    // rows shifts the positions after them.
                    if (helper.getAdapterPosition() == 0) {
                        paramList.add(new ScreenBean());
                    } else {
                        paramList.remove(helper.getLayoutPosition());
                    }
                    paramAdapter.notifyDataSetChanged();
                }
            });

            helper.getView(R.id.lin_choose_value_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemIndex = helper.getAdapterPosition();
                    chooseIndex = 1;
                    itemListPopupWindow.setDataList(fieldList);
                    itemListPopupWindow.showPopupWindow(tvField);
                }
            });

            helper.getView(R.id.lin_choose_value_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemIndex = helper.getAdapterPosition();
                    chooseIndex = 2;
                    itemListPopupWindow.setDataList(symbolList);
                    itemListPopupWindow.showPopupWindow(tvSymbol);
                }
            });

            helper.getView(R.id.lin_choose_value_3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemIndex = helper.getAdapterPosition();
                    chooseIndex = 3;
                    // Offers this row's own values, so rows with different fields show different
                    // lists.
                    itemListPopupWindow.setDataList(item.valueList);
                    itemListPopupWindow.showPopupWindow(tvValue);
                }
            });

            helper.getView(R.id.lin_choose_value_4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemIndex = helper.getAdapterPosition();
                    chooseIndex = 4;
                    itemListPopupWindow.setDataList(methodList);
                    itemListPopupWindow.showPopupWindow(tvMethod);
                }
            });
        }
    }

    /**
     * Id and geometry type of a visible layer. The type decides whether the area panel is shown.
     */
    class LayerInfo {
        long id;
        int type;

        LayerInfo(long id, int type) {
            this.id = id;
            this.type = type;
        }
    }

    /**
     * Pairs a feature with a selection flag and an area that starts at 0.0 until set.
     */
    public class ChooseBean {
        public Feature feature;
        private boolean isChoose;
        public double area;

        public ChooseBean(Feature feature, boolean isChoose) {
            this.feature = feature;
            this.isChoose = isChoose;
            area = 0.0;
        }

        public Feature getFeature() {
            return feature;
        }

        public boolean isChoose() {
            return isChoose;
        }

        public void setChoose(boolean isChoose) {
            this.isChoose = isChoose;
        }
    }

    /**
     * Rebuilds the parallel layer lists from the project's layer list, keeping only layers whose
     * config has visible == 1, in the same order in both lists.
     */
    public void update() {
        List<FeatureLayerInfo> featureLayerInfoList = ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList();
        layerList.clear();
        layerNameList.clear();
        for (FeatureLayerInfo featureLayerInfo : featureLayerInfoList) {
            FeatureLayerConfig config = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(featureLayerInfo.id).getFeatureLayerConfig();
            if (config.visible == 1) {
                LayerInfo layerInfo = new LayerInfo(featureLayerInfo.id, config.geo_type);
                layerList.add(layerInfo);
                layerNameList.add(featureLayerInfo.name);
            }
        }
    }

    /**
     * Reloads the three parallel field lists for the layer. It also clears the chosen columns so
     * the next query shows every field of the new layer.
     */
    public void updateField(long layerId) {
        List<MainFieldInfo> ST1DBKeys = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoList();
        fieldList.clear();
        fieldIdList.clear();
        fieldTypeList.clear();
        showFieldList.clear();
        for (MainFieldInfo fieldInfo : ST1DBKeys) {
            fieldList.add(fieldInfo.field_name);
            fieldIdList.add(fieldInfo.id);
            fieldTypeList.add(fieldInfo.field_type);
        }
    }

    /**
     * Fetches the field's grouped values and removes the first null entry, if any, so the popup
     * has no null item. It then replaces the row's value list with the result.
     */
    public void updateValue(ScreenBean bean, long layerId, long fieldId) {
        List<String> valueList = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFieldGroupByValue(fieldId);
        int index = valueList.indexOf(null);
        if (index >= 0) {
            valueList.remove(index);
        }
        bean.valueList.clear();
        bean.valueList.addAll(valueList);
    }

    /**
     * Recomputes the selected area after the table changes every row's choice at once.
     */
    @Override
    public void onAllChoose() {
        updateSelectArea();
    }

    @Override
    public void onItemChoose(QueryStatisticsFragment.ChooseBean bean) {

    }

    @Override
    public void onCellClick(QueryStatisticsFragment.ChooseBean bean, int columnInex) {

    }

    /**
     * Moves to the next page before querying, so the second call reads offset 200, and appends
     * those rows to resultList. The running area grows, the table learns whether more remain, and
     * the selected area is recomputed because earlier rows keep their choice.
     */
    @Override
    public void loadMore() {
        currentPage++;

        FeatureLayer featureLayer = MapControl.getInstance().getLayerControl().getFeatureLayer(layerId);

        if (featureLayer != null) {

            String paramString = "";
            String linkTag = "";
            for (ScreenBean bean : paramList) {
                if (bean.type == 3) {
                    paramString += linkTag + "date(" + ST1Database.makeFieldName(bean.fieldId) + ")" + FeatureLayerConfig.symbol[bean.symbolIndex] + "date ('" + escapeValue(bean.value) + "')";
                } else {
                    paramString += linkTag + ST1Database.makeFieldName(bean.fieldId) + FeatureLayerConfig.symbol[bean.symbolIndex] + "'" + escapeValue(bean.value) + "'";
                }
                linkTag = FeatureLayerConfig.method[bean.methodIndex];
            }

            QueryParameters queryParams = new QueryParameters();

            queryParams.setResultOffset(currentPage * 100);
            queryParams.setMaxFeatures(100);
            queryParams.setWhereClause(paramString);
            ListenableFuture<FeatureQueryResult> listenableFuture = featureLayer.getFeatureTable().queryFeaturesAsync(queryParams);
            listenableFuture.addDoneListener(() -> {
                try {
                    FeatureQueryResult result = listenableFuture.get();
                    Iterator<Feature> iterator = result.iterator();
                    // An empty page only shows a toast; the rows already loaded stay.
                    if (!iterator.hasNext()) {
                        Toast.makeText(getContext(), "没有查询到匹配数据 ", Toast.LENGTH_SHORT).show();
                    }
                    while (iterator.hasNext()) {
                        Feature feature = iterator.next();
                        double area = GeometryEngine.areaGeodetic(feature.getGeometry(), null, GeodeticCurveType.GEODESIC);
                        totalArea += area;
                        QueryStatisticsFragment.ChooseBean bean = new QueryStatisticsFragment.ChooseBean(feature, false);
                        bean.area = area;
                        resultList.add(bean);
                    }


                    table.update(recordNum > resultList.size());
                    setRecordNum();
                    tvTotalArea.setText(StringTool.getAreaString(totalArea));
                    updateSelectArea();

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Called by the export dialog. When exportMode is 0, at least one chosen row is needed; other
     * modes skip that check. It hands the rows, total count, layer and current where clause to the
     * progress dialog, which does the export.
     */
    @Override
    public void exportData(int fileExt, int chooseMode, int exportMode, String path, String dir) {

        if (exportMode == 0) {
            int num = 0;
            for (QueryStatisticsFragment.ChooseBean bean : resultList) {
                if (bean.isChoose()) {
                    num++;
                }
            }
            if (num == 0) {
                Toast.makeText(getContext(), "未选择导出数据", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        String paramString = "";
        String linkTag = "";
        for (ScreenBean bean : paramList) {
            if (bean.type == 3) {
                paramString += linkTag + "date(" + ST1Database.makeFieldName(bean.fieldId) + ")" + FeatureLayerConfig.symbol[bean.symbolIndex] + "date ('" + escapeValue(bean.value) + "')";
            } else {
                paramString += linkTag + ST1Database.makeFieldName(bean.fieldId) + FeatureLayerConfig.symbol[bean.symbolIndex] + "'" + escapeValue(bean.value) + "'";
            }
            linkTag = FeatureLayerConfig.method[bean.methodIndex];
        }
        new ShowStatisticsExportProgressDialog(getContext()).show(fileExt, chooseMode, exportMode, path, dir, resultList, recordNum, layerId, paramString);

    }
}
