/*
 * Groups all features of a chosen feature layer by the combined values of chosen fields and lists,
 * per group, its record count, its share of all records, its summed geodesic area and its share of
 * the total area. The user first picks a layer, which selectLayer stores in layerId. Only then
 * does the category dialog open, and it calls dataStatistics with the chosen fields.
 * dataStatistics resets the totals, shows a blocking progress dialog and queries the layer from a
 * worker thread, filling dataList and the totals. It then posts message 0 to handler, which
 * refreshes the adapter and closes the dialog. MyAdapter reads recordTotal and areaTotal when it
 * binds rows, to work out the percentages.
 */
package com.telbetro.UserInterface.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Map.MapControl;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.SelectStatisticsLayerDialog;
import com.telbetro.UserInterface.dialog.SetCategoryKeyListDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 统计
 */
public class AllStatisticsActivity extends BaseActivity implements SelectStatisticsLayerDialog.SelectStatisticsLayerDialogListener, SetCategoryKeyListDialog.SetCategoryKeyListDialogListener {
    @BindView(R.id.view_title)
    RelativeLayout viewTitle;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_choose_category)
    TextView tvChooseCategory;
    @BindView(R.id.lin_choose_category)
    LinearLayout linChooseCategory;
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.tv_choose_layer)
    TextView tvChooseLayer;

    /**
     * Both dialogs are created on first click and reused afterwards; the activity is the listener
     * for each.
     */
    SelectStatisticsLayerDialog selectStatisticsLayerDialog;
    SetCategoryKeyListDialog setCategoryKeyListDialog;

    MyAdapter myAdapter;
    /**
     * Row list shared with myAdapter, so clearing or appending here changes what the list shows
     * after the next notifyDataSetChanged.
     */
    List<ChooseBean> dataList = new ArrayList<>();
    /**
     * -1 means no layer chosen yet; onLinChooseCategoryClick does nothing until selectLayer
     * replaces it.
     */
    long layerId = -1;

    /**
     * Totals from the latest run, used as percentage denominators in MyAdapter.convert.
     */
    int recordTotal = 0;
    double areaTotal = 0;

    @Override
    protected void setContentView() {
        if (MyApplication.isPad) {
            setContentView(R.layout.aty_all_statistics);
        } else {
            setContentView(R.layout.aty_all_statistics_m);
        }
        // Binding must happen after the layout is set and before any bound field is touched below.
        ButterKnife.bind(this);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(AllStatisticsActivity.this));
        // Row layout follows the same pad/phone choice as the screen layout.
        myAdapter = new MyAdapter((MyApplication.isPad ? R.layout.item_data_statistics : R.layout.item_data_statistics_m), dataList);
        listView.setAdapter(myAdapter);
    }

    @OnClick(R.id.lin_choose_layer)
    public void onLinChooseLayerClick() {
        if (selectStatisticsLayerDialog == null) {
            selectStatisticsLayerDialog = new SelectStatisticsLayerDialog(AllStatisticsActivity.this, AllStatisticsActivity.this);
        }
        selectStatisticsLayerDialog.show();
    }

    @OnClick(R.id.lin_choose_category)
    public void onLinChooseCategoryClick() {
        // Field choices depend on the layer, so the category dialog is blocked until a layer
        // exists.
        if (layerId == -1) {
            return;
        }
        if (setCategoryKeyListDialog == null) {
            setCategoryKeyListDialog = new SetCategoryKeyListDialog(AllStatisticsActivity.this, AllStatisticsActivity.this);
        }
        setCategoryKeyListDialog.show(layerId);
    }

    @Override
    public void dataStatistics(Map<Long, String> fieldMap) {
        // Earlier totals and rows are cleared first, so a new run never mixes with old groups.
        recordTotal = 0;
        areaTotal = 0;
        dataList.clear();
        myAdapter.notifyDataSetChanged();

        // Builds the header from the field display names joined by "|", e.g. names A and B give
        // "A|B"; an empty map gives an empty header.
        String categoryText = "";
        for (String fieldName : fieldMap.values()) {
            if (!categoryText.isEmpty()) {
                categoryText += "|";
            }
            categoryText += fieldName;
        }
        tvChooseCategory.setText(categoryText);

        // The dialog is built once and cannot be dismissed by the user; only handler cancels it.
        if (waitingDialog == null) {
            waitingDialog = new ProgressDialog(getActivity());
            waitingDialog.setCanceledOnTouchOutside(false);
            waitingDialog.setMessage("获取中。。。");
            waitingDialog.setCancelable(false);
        }
        if (!waitingDialog.isShowing()) {
            waitingDialog.show();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // If the layer is not found, message 0 is still sent so the progress dialog closes
                // with an empty list.
                FeatureLayer featureLayer = MapControl.getInstance().getLayerControl().getFeatureLayer(layerId);
                if (featureLayer != null) {
                    QueryParameters queryParam = new QueryParameters();
                    // "1=1" matches every feature, so the statistics cover the whole table.
                    queryParam.setWhereClause("1=1");
                    ListenableFuture<FeatureQueryResult> featureQueryResultListenableFuture = featureLayer.getFeatureTable().queryFeaturesAsync(queryParam);
                    featureQueryResultListenableFuture.addDoneListener(() -> {
                        try {
                            // get() throws if the query failed; the catch logs it and message 0
                            // below is still sent, leaving whatever rows were gathered.
                            FeatureQueryResult featureQueryResult = featureQueryResultListenableFuture.get();
                            Iterator<Feature> iterator = featureQueryResult.iterator();
                            Map<String, ChooseBean> valueMap = new HashMap<>();
                            while (iterator.hasNext()) {
                                Feature feature = iterator.next();
                                Map<String, Object> valueOfItemMap = feature.getAttributes();
                                // Group key: each chosen field's value in fieldMap key order,
                                // joined by "|"; e.g. values "Forest" and a missing value give
                                // "Forest|null", because String.valueOf turns null into "null".
                                String valueOfItem = "";
                                for (long fieldId : fieldMap.keySet()) {
                                    String value = String.valueOf(valueOfItemMap.get(ST1Database.makeFieldName(fieldId)));
                                    if (!valueOfItem.isEmpty()) {
                                        valueOfItem += "|";
                                    }
                                    valueOfItem += value;
                                }
                                // A feature without geometry still counts as a record but adds 0
                                // area.
                                double area = feature.getGeometry() == null ? 0 : GeometryEngine.areaGeodetic(feature.getGeometry(), null, GeodeticCurveType.GEODESIC);
                                // The first feature with a key creates its row and appends it, so
                                // rows keep first-seen order; later matches update that same row.
                                if (valueMap.containsKey(valueOfItem)) {
                                    ChooseBean chooseBean = valueMap.get(valueOfItem);
                                    chooseBean.area += area;
                                    chooseBean.total++;
                                } else {
                                    ChooseBean chooseBean = new ChooseBean(valueOfItem);
                                    chooseBean.area += area;
                                    chooseBean.total++;
                                    valueMap.put(valueOfItem, chooseBean);
                                    dataList.add(chooseBean);
                                }
                                // Totals count every feature, whatever its group, so row shares
                                // add up to 100%.
                                recordTotal++;
                                areaTotal += area;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        handler.sendEmptyMessage(0);
                    });
                } else {
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    /**
     * The no-argument Handler posts to the looper of the thread that builds the activity, so the
     * adapter refresh and dialog cancel run there, not on the worker thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                myAdapter.notifyDataSetChanged();
                waitingDialog.cancel();
            }
        }
    };

    ProgressDialog waitingDialog = null;

    @Override
    public void selectLayer(long layerId, String layerName) {
        // Switching to a different layer clears the category text and rows, since old field
        // choices may not belong to it; reselecting the same layer keeps them.
        if (this.layerId != -1 && this.layerId != layerId) {
            tvChooseCategory.setText("");
            dataList.clear();
        }
        this.layerId = layerId;
        myAdapter.notifyDataSetChanged();
        tvChooseLayer.setText(layerName);
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }

    /**
     * One result row: title is the joined group key, total its record count and area its summed
     * geodesic area.
     */
    class ChooseBean {
        public String title;
        public int total;
        public double area;

        public ChooseBean(String title) {
            this.title = title;
            this.total = 0;
            this.area = 0;
        }
    }

    class MyAdapter extends BaseQuickAdapter<ChooseBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<ChooseBean> datas) {
            super(layoutResId, datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChooseBean item) {
            // Shares are item over total times 100, e.g. 3 records of 8 give "37.50%"; a zero
            // total shows 0.00% instead of dividing by zero.
            DecimalFormat df = new DecimalFormat("#0.00");
            helper.<TextView>getView(R.id.tvValue_0).setText(item.title);
            helper.<TextView>getView(R.id.tvValue_1).setText(item.total + "条");
            helper.<TextView>getView(R.id.tvValue_2).setText(df.format(recordTotal == 0 ? 0.0 : item.total * 100.0 / recordTotal) + "%");
            helper.<TextView>getView(R.id.tvValue_3).setText(StringTool.getAreaString(item.area));
            helper.<TextView>getView(R.id.tvValue_4).setText(df.format(areaTotal == 0 ? 0.0 : item.area * 100.0 / areaTotal) + "%");
        }
    }
}
