/*
 * Shows per-category feature statistics for one map layer, taking the layer id and a where clause
 * from the launching intent. When the user picks category fields in SetCategoryKeyListDialog, the
 * dialog calls back into dataStatistics with the chosen field ids and labels. That call resets the
 * totals, shows a blocking progress dialog and queries the layer on a worker thread. Each feature
 * is grouped by the joined values of the chosen fields, and its count and geodesic area are summed
 * per group and overall. Message 0 to the handler then refreshes the list and closes the dialog,
 * and the adapter works out each row's share of the totals at bind time.
 */
package com.telbetro.UserInterface.activity;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.telbetro.UserInterface.dialog.SetCategoryKeyListDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataStatisticsActivity extends BaseActivity implements SetCategoryKeyListDialog.SetCategoryKeyListDialogListener {

    /**
     * One result row: a group key, the number of features that fell into it and their summed area,
     * all starting empty and filled in by dataStatistics.
     */
    class ChooseBean{
        public String title;
        public int total;
        public double area;

        public ChooseBean(String __title){
            title = __title;
            total = 0;
            area = 0;
        }
    }

    /**
     * Fills five columns per row; the two percentage columns read the activity's recordTotal and
     * areaTotal when the row is bound, so rows must be rebound after the totals change.
     */
    class MyAdapter extends BaseQuickAdapter<ChooseBean, BaseViewHolder> {
        public MyAdapter(int layoutResId, @Nullable List<ChooseBean> data) {
            super(layoutResId,data);
        }
        @Override
        protected void convert(BaseViewHolder helper, ChooseBean item) {
            double tempValue;
            DecimalFormat decimalFormat =new DecimalFormat( "#0.00"); //构造方法的字符格式这里如果小数不足2位,会以0补足.
            TextView textView;
            textView = helper.getView(R.id.tvValue_0);
            textView.setText(item.title);
            textView = helper.getView(R.id.tvValue_1);
            textView.setText(item.total + "条");
            textView = helper.getView(R.id.tvValue_2);
            // A zero total means no features were counted, so the share is shown as 0 instead of
            // dividing by zero; for example, 3 of 12 records gives 3 * 100.0 / 12 = 25.00%.
            if(recordTotal == 0){
                tempValue = 0;
            }else{
                tempValue = item.total * 100.0 / recordTotal;
            }
            textView.setText(decimalFormat.format(tempValue) + "%");
            textView = helper.getView(R.id.tvValue_3);
            textView.setText(StringTool.getAreaString(item.area));
            textView = helper.getView(R.id.tvValue_4);
            if(areaTotal == 0){
                tempValue = 0;
            }else{
                tempValue = item.area * 100.0 / areaTotal;
            }
            textView.setText(decimalFormat.format(tempValue) + "%");
        }
    }
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.all_statistics)
    TextView allStatistics;
    @BindView(R.id.view_title)
    RelativeLayout viewTitle;
    @BindView(R.id.tv_choose_category)
    TextView tvChooseCategory;
    @BindView(R.id.lin_choose_category)
    LinearLayout linChooseCategory;
    @BindView(R.id.list_view)
    RecyclerView listView;

    /**
     * dataList is the adapter's backing list; dataStatistics clears and refills this same instance
     * instead of replacing it.
     */
    MyAdapter myAdapter;
    List<ChooseBean> dataList = new ArrayList<>();

    /**
     * -1 is the default when the intent carries no layer id; recordTotal and areaTotal are written
     * by the query and read by the adapter.
     */
    long layerId = -1;
    String queryParam = "";
    int recordTotal = 0;
    double areaTotal = 0;

    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(MyApplication.isPad ? R.layout.aty_data_statistics : R.layout.aty_data_statistics_m);
        ButterKnife.bind(this);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Read here so they are already set when the category dialog is opened with layerId and
        // when the query uses queryParam.
        layerId = getIntent().getLongExtra("LayerId", -1);
        queryParam = getIntent().getStringExtra("QueryParam");

        allStatistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AllStatisticsActivity.class);
                startActivity(intent);
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(this));
        myAdapter = new MyAdapter(MyApplication.isPad ? R.layout.item_data_statistics : R.layout.item_data_statistics_m, dataList);
        listView.setAdapter(myAdapter);

    }

    /**
     * Created on the first tap and reused, so the dialog keeps a single instance per activity.
     */
    SetCategoryKeyListDialog setCategoryKeyListDialog;

    @OnClick(R.id.lin_choose_category)
    public void onLinChooseCategoryClick(){
        if(setCategoryKeyListDialog == null){
            setCategoryKeyListDialog = new SetCategoryKeyListDialog(this, this);
        }
        setCategoryKeyListDialog.show(layerId);
    }

    ProgressDialog waitingDialog = null;

    /**
     * Message 0 ends each statistics run, whether or not a query ran; it refreshes the list and
     * cancels the progress dialog that dataStatistics showed before starting the worker.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                myAdapter.notifyDataSetChanged();
                waitingDialog.cancel();
            }
        }
    };

    @Override
    public void dataStatistics(Map<Long, String> categoryList) {
        // Everything from the previous selection is cleared first so old groups and totals do not
        // mix into the new run.
        recordTotal = 0;
        areaTotal = 0;
        dataList.clear();
        myAdapter.notifyDataSetChanged();
        // Builds the label by joining the chosen category names with "|", e.g. names "Type" and
        // "Owner" give "Type|Owner"; values() follows the same order as keySet() used for the
        // group keys below.
        String tempS = "";
        for(String s : categoryList.values()){
            if(!tempS.isEmpty()){
                tempS += "|";
            }
            tempS += s;
        }
        tvChooseCategory.setText(tempS);
        // The dialog cannot be dismissed by the user; only the handler closes it when the run
        // ends.
        if(waitingDialog == null){
            waitingDialog = new ProgressDialog(getActivity());
            waitingDialog.setCanceledOnTouchOutside(false);
            waitingDialog.setMessage("获取中。。。");// 设置内容
            waitingDialog.setCancelable(false);// 设置是否可以通过点击Back键取消
        }
        if(!waitingDialog.isShowing()){
            waitingDialog.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With no layer for this id there is nothing to count, but message 0 is still sent
                // so the progress dialog closes.
                FeatureLayer featureLayer = MapControl.getInstance().getLayerControl().getFeatureLayer(layerId);
                if(featureLayer != null){
                    QueryParameters queryParameters = new QueryParameters();
                    queryParameters.setWhereClause(queryParam);
                    final ListenableFuture<FeatureQueryResult> future = featureLayer.getFeatureTable().queryFeaturesAsync(queryParameters);
                    // Runs once the query completes; the grouping below happens inside this
                    // listener.
                    future.addDoneListener(() -> {
                        try {
                            FeatureQueryResult result = future.get();
                            Iterator<Feature> iterator = result.iterator();
                            Map<String, ChooseBean> map = new HashMap<>();
                            Feature temp;
                            double tempArea;
                            while (iterator.hasNext()){
                                temp = iterator.next();
                                Map<String, Object> attMap = temp.getAttributes();
                                // The group key joins the chosen fields' values in keySet order
                                // with "|"; String.valueOf turns a missing attribute into "null",
                                // e.g. values "A" and 3 give "A|3".
                                String categoryStr = "";
                                String fieldKey;
                                for(Long fieldId : categoryList.keySet()){
                                    fieldKey = String.valueOf(attMap.get(ST1Database.makeFieldName(fieldId)));
                                    if(!categoryStr.isEmpty()){
                                        categoryStr += "|";
                                    }
                                    categoryStr += fieldKey;
                                }
                                // Features without geometry are still counted, with zero area;
                                // otherwise the geodesic area is taken with a null unit argument.
                                tempArea = temp.getGeometry() == null ? 0 : GeometryEngine.areaGeodetic(temp.getGeometry(), null, GeodeticCurveType.GEODESIC);
                                // The first feature with a key creates its row and appends it to
                                // dataList, so rows appear in order of first occurrence; later
                                // features only add to that row.
                                if(map.containsKey(categoryStr)){
                                    ChooseBean tempBean = map.get(categoryStr);
                                    tempBean.area += tempArea;
                                    tempBean.total++;
                                }else{
                                    ChooseBean tempBean = new ChooseBean(categoryStr);
                                    tempBean.area += tempArea;
                                    tempBean.total++;
                                    map.put(categoryStr, tempBean);
                                    dataList.add(tempBean);
                                }
                                // Overall totals include every feature, so the row percentages in
                                // each column add up to 100 apart from rounding.
                                recordTotal++;
                                areaTotal += tempArea;
                            }
                        } catch (Exception e) {
                        }
                        // Sent after the try/catch, so the progress dialog closes even when
                        // reading the result throws.
                        handler.sendEmptyMessage(0);
                    });
                } else {
                    handler.sendEmptyMessage(0);
                }

            }
        }).start();

    }
}
