/*
 * Builds and runs a single-condition attribute query (layer, field, operator, value) against the
 * current project's layers and shows the matching features as a checkable table with area totals.
 * update() fills the layer choices. Picking a layer calls updateField, and picking a field calls
 * updateValue, so the four selectors must be filled in that order. The query button checks the
 * inputs, rebuilds the header from showFieldList, builds whereClause and fills list asynchronously
 * with ChooseBean rows that carry each feature and its geodesic area. locationMap, dataStatistics
 * and updateSelectArea then work from layerId, whereClause and the checked rows.
 */
package com.telbetro.UserInterface.fragment.queryStatistics;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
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
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseFragment;
import com.telbetro.UserInterface.dialog.SetShowKeyListDialog;
import com.telbetro.UserInterface.dialog.pop.ItemListPopupWindow;
import com.telbetro.UserInterface.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//图斑综合查询
public class QueryStatisticsType1Fragment extends BaseFragment {

    // 建立扩展的List 数据类
    class ChooseBean {
        /**
         * Geodesic area computed when the query result is read; it is added into the total at that
         * point and into the selected area while the row is checked.
         */
        public double area;
        /**
         * Kept so locationMap can select this feature on the layer and zoom to its extent.
         */
        public Feature feature;
        /**
         * Checkbox state of the row; the adapter and updateSelectArea read the field directly
         * rather than through isChoose().
         */
        private boolean isChoose;
        /**
         * One display string per showFieldList entry at query time, in the same order as the
         * header columns.
         */
        private List<String> valueList;

        /**
         * area starts at 0 and is assigned by the query callback right after construction.
         */
        public ChooseBean(List<String> valueList, boolean isChoose) {
            this.valueList = valueList;
            this.isChoose = isChoose;

            area = 0.0;
        }

        public boolean isChoose() {
            return isChoose;
        }

        public void setChoose(boolean choose) {
            isChoose = choose;
        }
    }

    /**
     * Backing data of myAdapter, which holds this same instance, so it is changed in place with
     * clear/add and never reassigned.
     */
    List<ChooseBean> list = new ArrayList<>();
    MyAdapter myAdapter;

    @BindView(R.id.tv_resultnum)
    TextView tvResultNum;
    @BindView(R.id.tv_total_area)
    TextView tvTotalArea;
    @BindView(R.id.tv_select_area)
    TextView tvSelectArea;
    @BindView(R.id.cd_all_choose)
    CheckBox cbAllChoose;
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.lin_all_choose)
    LinearLayout linAllChoose;

    /**
     * One popup serves all four selectors; chooseIndex, set just before it is shown, tells the
     * listener which selection the clicked index belongs to.
     */
    ItemListPopupWindow itemListPopupWindow;

    // 查询参数 选项的数据
    List<String> layerList = new ArrayList<>();
    /**
     * layerList and layerIdList are index-aligned: a popup index picks a name and its id at the
     * same position.
     */
    List<Long> layerIdList = new ArrayList<>();
    /**
     * fieldList, fieldIdList and fieldTypeList are index-aligned, all filled together by
     * updateField.
     */
    List<String> fieldList = new ArrayList<>();
    List<Long> fieldIdList = new ArrayList<>();
    List<Integer> fieldTypeList = new ArrayList<>();
    /**
     * The order of these operator names must match FeatureLayerConfig.symbol, because symbolIndex
     * picks from both.
     */
    List<String> symbolList = new ArrayList<>();
    /**
     * Value choices for the selected field, filled by updateValue.
     */
    List<String> valueList = new ArrayList<>();

    // 查询参数选中的值
    @BindView(R.id.tv_layer)
    TextView tvLayer;
    @BindView(R.id.tv_field)
    TextView tvField;
    @BindView(R.id.tv_symbol)
    TextView tvSymbol;
    @BindView(R.id.tv_value)
    TextView tvValue;

    /**
     * -1 until a layer is picked from the popup.
     */
    long layerId = -1;
    /**
     * Kept after a query so dataStatistics can pass the same condition on; null before the first
     * query that builds it.
     */
    String whereClause;
    long fieldId = -1;
    int fieldType = 0; // 3 为日期类型
    int chooseIndex = 0;   // 选择的哪个 1 图层 2 字段  3 运算符 4 字段值列表
    /**
     * Index into symbolList and also into FeatureLayerConfig.symbol when the where clause is
     * built.
     */
    int symbolIndex = 0;
    /**
     * Index into valueList; updateValue does not reset it but clears tvValue, so checkParam blocks
     * a query until a value is picked again.
     */
    int valueIndex = 0;

    // 表格头的选择
    @BindView(R.id.lin_field_header)
    LinearLayout fieldHeaderLayout;

    @BindView(R.id.lin_choose_layer)
    LinearLayout linChooseLayer;
    @BindView(R.id.lin_choose_field)
    LinearLayout linChooseField;
    @BindView(R.id.lin_choose_symbol)
    LinearLayout linChooseSymbol;
    @BindView(R.id.lin_choose_value)
    LinearLayout linChooseValue;

    @BindView(R.id.btn_query)
    TextView btnQuery;

    // 展示字段的名字和ID
    @BindView(R.id.lin_choose_show_field)
    LinearLayout linChooseShowField;
    @BindView(R.id.tv_show_field)
    TextView tvShowField;

    /**
     * Columns shown in the result table as (name, field id); when empty at query time it is filled
     * with every field of the layer.
     */
    List<Pair<String, Long>> showFieldList = new ArrayList<>();

    // 各个set dialog
    SetShowKeyListDialog setShowKeyListDialog;

    @Override
    protected void setContentView() {
        // Pads and phones get separate layouts; both must contain every view bound above.
        int layoutId = 0;
        if (MyApplication.isPad) {
            layoutId = R.layout.frag_query_statistics_type_1;
        } else {
            layoutId = R.layout.frag_query_statistics_type_1_m;
        }

        setContentView(layoutId);
    }

    /**
     * Shows the row count in the result label.
     */
    public void setRecordNum(int num) {
        tvResultNum.setText("数量：" + num + "条");
    }

    @Override
    protected void initUI() {
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The index passed in is the position in whichever list was last set with setDataList.
        itemListPopupWindow = new ItemListPopupWindow(getActivity(), new ItemListPopupWindow.OnItemListPopupWindowListener() {
            @Override
            public void onItemClick(int index, String key) {
                if (chooseIndex == 1) {
                    // A new layer reloads the field lists, which also clears the field text and
                    // the shown-field selection, so the field must be picked again.
                    layerId = layerIdList.get(index);
                    updateField(layerId);
                    tvLayer.setText(key);
                }
                else if (chooseIndex == 2) {
                    // The field's type decides later whether the where clause wraps the field and
                    // the value in date().
                    fieldId = fieldIdList.get(index);
                    fieldType = fieldTypeList.get(index);
                    // Reloads the value choices for this field and clears the shown value.
                    updateValue(layerId, fieldId);
                    tvField.setText(key);
                }
                else if (chooseIndex == 3) {
                    symbolIndex = index;
                    tvSymbol.setText(key);
                }
                else if (chooseIndex == 4) {
                    valueIndex = index;
                    tvValue.setText(key);
                }
            }
        });

        // Same order as FeatureLayerConfig.symbol; symbolIndex is used to index both.
        symbolList.add("等于");
        symbolList.add("小于");
        symbolList.add("大于");
        symbolList.add("小于等于");
        symbolList.add("大于等于");
        symbolList.add("不等于");

        cbAllChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The CheckBox has already toggled itself on click; its new state is then copied
                // onto every row.
                cbAllChoose.setChecked(cbAllChoose.isChecked());

                for (ChooseBean item: list) {
                    item.setChoose(cbAllChoose.isChecked());
                }
                myAdapter.notifyDataSetChanged();

                // 更新面积
                updateSelectArea();
            }
        });

        // Each selector sets chooseIndex before showing the shared popup with its own list.
        linChooseLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 显示图层选择框
                chooseIndex = 1;
                itemListPopupWindow.setDataList(layerList);
                itemListPopupWindow.showPopupWindow(tvLayer);
            }
        });

        linChooseField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 显示字段选择框
                chooseIndex = 2;
                itemListPopupWindow.setDataList(fieldList);
                itemListPopupWindow.showPopupWindow(tvField);
            }
        });

        linChooseSymbol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 显示运算符选择框
                chooseIndex = 3;
                itemListPopupWindow.setDataList(symbolList);
                itemListPopupWindow.showPopupWindow(tvSymbol);
            }
        });

        linChooseValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 显示数据值选择框
                chooseIndex = 4;
                itemListPopupWindow.setDataList(valueList);
                itemListPopupWindow.showPopupWindow(tvValue);
            }
        });

        btnQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击查询的时候，开始查询

                // 检测参数选择是完整的。
                if (!checkParam()) {
                    return;
                }

                // The count and the rows are reset before the query runs, so a failed or empty
                // query leaves an empty table.
                setRecordNum(0);

                // 清空数据
                list.clear();
                myAdapter.notifyDataSetChanged();
                // Child 0 of the header is kept; only the per-field columns added by a previous
                // query are removed.
                while (fieldHeaderLayout.getChildCount() > 1) {
                    fieldHeaderLayout.removeViewAt(1);
                }

                // No columns chosen through the dialog means every field of the layer is shown, in
                // fieldList order.
                if (showFieldList.isEmpty()) {
                    int size = fieldList.size();
                    for (int i = 0; i < size; i++) {
                        showFieldList.add(new Pair<>(fieldList.get(i), fieldIdList.get(i)));
                    }
                }

                // 表格头添加
                for (Pair<String, Long> item: showFieldList) {
                    // Width 0 with weight 1 gives equal column widths; the rows use the same
                    // parameters so cells line up under the header.
                    LinearLayout.LayoutParams paramsChild = new LinearLayout.LayoutParams(
                            0,
                            ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

                    // 添加字段
                    TextView textView = new TextView(getContext());
                    textView.setText(item.first);
                    textView.setGravity(Gravity.CENTER);

                    fieldHeaderLayout.addView(textView, paramsChild);
                }

                // 根据选择的图层，进行条件查询。
                FeatureLayer featureLayer = MapControl.getInstance().getLayerControl().getFeatureLayer(layerId);
                // With no feature layer for layerId the method stops after the header has been
                // rebuilt, leaving the table empty.
                if (featureLayer == null) {
                    return;
                }

                // 构造参数中的 whereclause 字符串
                // date("JCSJ")>=date('2020-01-02')
                // 值中的单引号需要转义
                String value = String.valueOf(valueList.get(valueIndex)).replace("'", "''");
                whereClause = null;
                // Type 3 compares as dates, giving date(<field>)<op>date ('<value>'); other types
                // compare the field to a quoted string literal.
                if (fieldType == 3) {
                    // 日期类型
                    whereClause = "date(" + ST1Database.makeFieldName(fieldId) +
                            ")" + FeatureLayerConfig.symbol[symbolIndex] + "date ('" +
                            value + "')";
                } else {
                    whereClause = ST1Database.makeFieldName(fieldId) +
                            FeatureLayerConfig.symbol[symbolIndex] + "'" + value + "'";
                }

                QueryParameters query = new QueryParameters();
                query.setWhereClause(whereClause);

                // call select features
                ListenableFuture<FeatureQueryResult> future = featureLayer.getFeatureTable().queryFeaturesAsync(query);

                // add done loading listener to fire when the selection returns
                future.addDoneListener(() -> {
                    try {
                        // call get on the future to get the result
                        FeatureQueryResult result = future.get();

                        // 遍历查询结果
                        Iterator<Feature> fsIterator = result.iterator();
                        // An empty result only shows a toast; the code below still runs and sets
                        // the count to 0 and the areas to zero.
                        if (!fsIterator.hasNext()) {
                            Toast.makeText(getContext(), "没有查询到匹配数据 ", Toast.LENGTH_SHORT).show();
                        }

                        double totalArea = 0;
                        while (fsIterator.hasNext()) {
                            Feature feature = fsIterator.next();
                            // Area on the ellipsoid along geodesic lines; a null unit leaves the
                            // unit to the library default.
                            double area = GeometryEngine.areaGeodetic(feature.getGeometry(), null, GeodeticCurveType.GEODESIC);
                            totalArea += area;

                            // 创建一个list
                            List<String> fieldValueList = new ArrayList<>();
                            Map<String, Object> attributes = feature.getAttributes();

                            // One cell per shown column, in showFieldList order, so cells match
                            // the header built above.
                            for (Pair<String, Long> field: showFieldList) {
                                // 遍历属性
                                String realFieldName = ST1Database.makeFieldName(field.second);
                                // A missing attribute gives an empty cell, while a present value
                                // that is null or of an unlisted type gives "<空>".
                                if (attributes.containsKey(realFieldName)) {
                                    Object attrValue = attributes.get(realFieldName);

                                    String valueStr = null;
                                    if (attrValue instanceof Integer) {
                                        int valueInt = (Integer) attrValue;
                                        valueStr = String.valueOf(valueInt);
                                    } else if (attrValue instanceof String) {
                                        valueStr = (String) attrValue;
                                    } else if (attrValue instanceof Double) {
                                        double valueDouble = (Double) attrValue;
                                        valueStr = String.valueOf(valueDouble);
                                    } else if (attrValue instanceof Float) {
                                        float valueFloat = (Float) attrValue;
                                        valueStr = String.valueOf(valueFloat);
                                    } else if (attrValue instanceof Long) {
                                        long valueLong = (Long) attrValue;
                                        valueStr = String.valueOf(valueLong);
                                    } else if (attrValue instanceof Date) {
                                        Date valueDate = (Date) attrValue;
                                        valueStr = DateTool.ConverToString(valueDate);
                                    } else if (attrValue instanceof GregorianCalendar) {
                                        GregorianCalendar valueCalendar = (GregorianCalendar) attrValue;
                                        valueStr = DateTool.ConverToString(valueCalendar.getTime());
                                    } else {
                                        valueStr = "<空>";
                                    }

                                    fieldValueList.add(valueStr);
                                } else {
                                    fieldValueList.add("");
                                }
                            }

                            // 添加到集合中
                            ChooseBean info = new ChooseBean(fieldValueList, false);
                            info.area = area;
                            info.feature = feature;
                            list.add(info);
                        }

                        // 更新数量
                        setRecordNum(list.size());

                        // 刷新 总面积
                        tvTotalArea.setText(StringTool.getAreaString(totalArea));
                        tvSelectArea.setText(StringTool.getAreaString(0.0));

                        // 更新列表
                        myAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // The row layout follows the same pad/phone split as the fragment layout.
        int layoutId = 0;
        if (MyApplication.isPad) {
            layoutId = R.layout.item_query_statistics_type_1;
        } else {
            layoutId = R.layout.item_query_statistics_type_1_m;
        }
        myAdapter = new MyAdapter(layoutId, list);
        listView.setAdapter(myAdapter);

        // 创建底框图片
        View outterView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty_img, listView, false);
        myAdapter.setEmptyView(outterView);

        // 初始显示
        tvTotalArea.setText(StringTool.getAreaString(0.0));
        tvSelectArea.setText(StringTool.getAreaString(0.0));
    }

    /**
     * Returns false, after a toast, when no row is checked; otherwise selects every checked
     * feature on the layer, moves the map to their combined extent and returns true.
     */
    public boolean locationMap() {

        // 放大区域
        // 没有勾选展示项
        int num = 0;
        for (ChooseBean item: list) {
            if (item.isChoose()) {
                num++;
            }
        }

        if (num == 0) {
            Toast.makeText(getContext(), "请勾选展示项", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Looked up again from layerId, so it refers to the layer used by the last query as long
        // as layerId is unchanged.
        FeatureLayer featureLayer = MapControl.getInstance().getLayerControl().getFeatureLayer(layerId);

        Envelope totalGeom = null;

        // 展示空间区域
        for (ChooseBean item: list) {
            if (item.isChoose()) {

                featureLayer.selectFeature(item.feature);
                // The first checked extent seeds the total and each later one is merged in, e.g.
                // extents x 0..10 and x 5..20 combine to x 0..20.
                if (totalGeom == null) {
                    totalGeom = item.feature.getGeometry().getExtent();
                } else {
                    totalGeom = GeometryEngine.combineExtents(item.feature.getGeometry().getExtent(), totalGeom);
                }
            }
        }

        // 所有要素的extent
        if (SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext())
                .getIntSP("scale_lock", -1) == -1) {
            // 正常
            MapControl.getInstance().getMapView().setViewpointGeometryAsync(totalGeom, 1700.0);
        } else {
            Point point = totalGeom.getCenter();
            float scale = SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext())
                    .getFloatSP("scale_lock_scale");
            MapControl.getInstance().getMapView().setViewpointCenterAsync(point, scale);
        }

        return true;
    }

    /**
     * Opens the statistics screen with the layer id and the where clause of the last query; both
     * keep their earlier values if the selectors were changed since.
     */
    public void dataStatistics() {
        Intent intent = new Intent(getActivity(), DataStatisticsActivity.class);
        intent.putExtra("LayerId", layerId);
        intent.putExtra("QueryParam", whereClause);
        startActivity(intent);
    }

    public void dataExport() {
    }

    /**
     * Binds a ChooseBean to a row: checkbox and background from isChoose, then one equal-width
     * text cell per value.
     */
    class MyAdapter extends BaseQuickAdapter<QueryStatisticsType1Fragment.ChooseBean, BaseViewHolder> {
        public MyAdapter(int layoutResId, @Nullable List<ChooseBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, QueryStatisticsType1Fragment.ChooseBean item) {
            // 中间ID选项
            CheckBox mCbChoose = (CheckBox) helper.getView(R.id.cd_choose);
            // The background color mirrors the checked state: light blue when checked, white
            // otherwise.
            mCbChoose.setChecked(item.isChoose);
            if (item.isChoose) {
                helper.itemView.setBackgroundColor(Color.parseColor("#E2F5FD"));
            } else {
                helper.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            LinearLayout mLinChoose = helper.getView(R.id.lin_choose);
            // The listener is set again on every bind and captures the current item, so a recycled
            // view always toggles the row it now shows.
            mLinChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggling one row updates its own view and the selected area but leaves
                    // cbAllChoose as it is.
                    item.setChoose(!item.isChoose);
                    mCbChoose.setChecked(item.isChoose);
                    if (item.isChoose) {
                        helper.itemView.setBackgroundColor(Color.parseColor("#E2F5FD"));
                    } else {
                        helper.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }

                    // 更新面积
                    updateSelectArea();
                }
            });

            // 其他的字段内容登记
            LinearLayout mLinValueItem = helper.getView(R.id.lin_value_item);
            // Child 0 is kept; cells from the previous bind of this recycled view are removed
            // before adding new ones.
            while (mLinValueItem.getChildCount() > 1) {
                mLinValueItem.removeViewAt(1);
            }

            // 具体的添加子项
            int size = item.valueList.size();
            // The cell count equals the number of header columns at query time, since valueList
            // was built from the same showFieldList.
            for (int i = 0; i < size; i++) {
                LinearLayout.LayoutParams paramsChild = new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

                // 添加字段
                TextView textView = new TextView(QueryStatisticsType1Fragment.this.getContext());
                textView.setText(item.valueList.get(i));
                textView.setGravity(Gravity.CENTER);

                mLinValueItem.addView(textView, paramsChild);
            }
        }
    }

    /**
     * Rebuilds the layer choices, keeping only layers whose config has geo_type 3 and visible 1;
     * the layer popup stays empty until this runs.
     */
    public void update() {
        // 获取图层列表
        List<FeatureLayerInfo> list = ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList();

        layerList.clear();
        layerIdList.clear();

        for (FeatureLayerInfo item: list) {
            FeatureLayerConfig config = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(item.id)
                    .getFeatureLayerConfig();

            if (config.geo_type != 3 || config.visible != 1) {
                continue;
            }

            layerList.add(item.name);
            layerIdList.add(item.id);
        }
    }

    /**
     * Reloads the three aligned field lists and clears showFieldList, so the next query shows all
     * fields of the new layer unless the dialog is used.
     */
    public void updateField(long layerId) {
        // 更新对应的字段列表
        List<MainFieldInfo> mainFieldInfoList = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoList();

        fieldList.clear();
        fieldIdList.clear();
        fieldTypeList.clear();
        showFieldList.clear();
        for (MainFieldInfo item: mainFieldInfoList) {
            fieldList.add(item.field_name);
            fieldIdList.add(item.id);
            fieldTypeList.add(item.field_type);
        }

        // 默认显示
        tvField.setText("");
        tvShowField.setText("");
    }

    /**
     * Replaces valueList in place with the values from getFieldGroupByValue for the field and
     * clears the shown value.
     */
    public void updateValue(long layerId, long fieldId) {
        // 更新字段的值列表
        ST1Database database = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId);

        List<String> valueList = database.getFieldGroupByValue(fieldId);
        // 排除null的项目
        int pos = valueList.indexOf(null);
        if (pos >= 0) {
            valueList.remove(pos);
        }

        // 更新赋值列表
        this.valueList.clear();
        // Cleared and refilled rather than reassigned, so the list given to the popup stays the
        // same object.
        this.valueList.addAll(valueList);

        // 默认显示
        tvValue.setText("");
    }

    /**
     * Checks the displayed texts rather than the ids or indexes; each empty selector shows its own
     * toast and stops the check.
     */
    private boolean checkParam() {
        //图层
        String layer = tvLayer.getText().toString();
        if (layer.isEmpty()) {
            Toast.makeText(getContext(), "请选择图层", Toast.LENGTH_SHORT).show();
            return false;
        }

        String field = tvField.getText().toString();
        if (field.isEmpty()) {
            Toast.makeText(getContext(), "请选择字段", Toast.LENGTH_SHORT).show();
            return false;
        }

        String symbol = tvSymbol.getText().toString();
        if (symbol.isEmpty()) {
            Toast.makeText(getContext(), "请选择符号", Toast.LENGTH_SHORT).show();
            return false;
        }

        String value = tvValue.getText().toString();
        if (value.isEmpty()) {
            Toast.makeText(getContext(), "请选择字段值", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * The dialog is created once and reused; each time it closes with OK, showFieldList and the
     * shown-field text are rebuilt from its selection.
     */
    @OnClick(R.id.lin_choose_show_field)
    public void onLinChooseShowKey() {

        if (setShowKeyListDialog == null) {
            setShowKeyListDialog = new SetShowKeyListDialog(getActivity());
            setShowKeyListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (setShowKeyListDialog.isOk()) {
                        Map<Long, String> selectedFieldList = setShowKeyListDialog.getSelectedFieldList();

                        // Names are joined with "|", e.g. fields A and B give "A|B", in the
                        // iteration order of the returned map.
                        String name = new String();
                        boolean isFirst = true;
                        showFieldList.clear();
                        for (Map.Entry<Long, String> entry: selectedFieldList.entrySet()) {
                            Long fieldId = entry.getKey();
                            String fieldName = entry.getValue();

                            // 更新列表显示
                            showFieldList.add(new Pair<>(fieldName, fieldId));

                            // 更新
                            if (isFirst) {
                                isFirst = false;
                                name += fieldName;
                            } else {
                                name += "|" + fieldName;
                            }
                        }

                        tvShowField.setText(name);
                    }
                }
            });
        }

        // The current layer's fields are passed on every show, so the choices follow the last
        // updateField call.
        setShowKeyListDialog.show(fieldList, fieldIdList);
    }

    /**
     * Sums area over the checked rows, e.g. checked rows of 100 and 250 show 350, and writes it
     * through StringTool.
     */
    private void updateSelectArea() {
        double selectArea = 0.0;
        for (ChooseBean item: list) {
            if (item.isChoose) {
                selectArea += item.area;
            }
        }
        tvSelectArea.setText(StringTool.getAreaString(selectArea));
    }
}
