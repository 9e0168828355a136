/*
 * Shows, in a bottom sheet, the features selected on the map, grouped by layer, with one
 * horizontal tab per layer and a table of the shown layer's rows. update takes a map of layer id
 * to selected features and builds the tabs and resultList, wrapping each feature with its geodesic
 * area. It then loads the first tab's columns through query and hands them, with that tab's rows,
 * to the table. Tab clicks change chooseIndex and reload the table the same way. The table calls
 * back for selection counts and cell clicks, and a cell click opens a dialog that writes the
 * edited value into the feature and its feature table.
 */
package com.telbetro.UserInterface.view;

import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.ShowStatisticsExportProgressDialog;
import com.telbetro.UserInterface.dialog.UpdateFieldValueDialog;
import com.telbetro.UserInterface.fragment.queryStatistics.QueryStatisticsFragment;
import com.telbetro.UserInterface.view.MyTableView.MyTableView;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetView;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MainChooseResultDialogView extends MyBottomSheetView implements MyTableView.OnTableListenr {

    @BindView(R.id.tv_result_num)
    TextView tvResultNum;
    @BindView(R.id.rel_head)
    RelativeLayout relHead;
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.list_view_layer)
    RecyclerView layerListView;
    /**
     * Columns of the table for the shown tab, as (field name, field id) pairs; query rebuilds it,
     * and onCellClick indexes it by column position.
     */
    List<Pair<String, Long>> showFieldList = new ArrayList<>();
    @BindView(R.id.table)
    MyTableView table;
    @BindView(R.id.choose_total)
    TextView chooseText;
    /**
     * Position in dataList of the shown tab. The adapter highlight and every resultList lookup use
     * it, and update resets it to the first tab.
     */
    int chooseIndex = 0;

    /**
     * dataList has one tab per layer key, in update's order. resultList gains a layer's entry when
     * that layer's query completes, or an empty one when it has no feature layer.
     */
    List<ChooseBean> dataList = new ArrayList<>();
    Map<Long, List<QueryStatisticsFragment.ChooseBean>> resultList = new HashMap<>();
    /**
     * Set by onCellClick and read when its dialog closes: 0 edits every chosen row of the shown
     * tab, 1 edits only the clicked row.
     */
    private int flag = -1;

    MyAdapter myAdapter;
    MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener;
    MainChooseResultDialogListener mainChooseResultDialogListener;

    public MainChooseResultDialogView(BaseActivity activity, MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener, MainChooseResultDialogListener mainChooseResultDialogListener) {
        super(activity);
        this.mainChooseProjectDialogViewListener = mainChooseProjectDialogViewListener;
        this.mainChooseResultDialogListener = mainChooseResultDialogListener;
        initUI();
    }

    private int layerCount = 0;
    private int featureCount = 0;

    /**
     * Inflating with this as root attaches the layout to this view and returns it, so the bind
     * call fills the annotated fields on this view. The adapter holds the same dataList instance,
     * so update's changes to it appear after notifyDataSetChanged.
     */
    private void initUI() {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_main_choose_result_dialog_m, this);
        ButterKnife.bind(view);
        table.setOnTableListenr(this);
        layerListView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        myAdapter = new MyAdapter(R.layout.item_main_element_collection, dataList);
        layerListView.setAdapter(myAdapter);
    }

    /**
     * Rebuilds showFieldList from the main field list of the layer's database, keeping its order.
     * The local dataList here is that field list and hides the tab list field. Each pair's id
     * later becomes the attribute key through ST1Database.makeFieldName.
     */
    public void query(long chooseLayerId) {
        List<MainFieldInfo> dataList = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(chooseLayerId).getMainFieldInfoList();

        List<String> fieldList = new ArrayList<>();
        List<Long> idList = new ArrayList<>();
        List<Integer> typeList = new ArrayList<>();
        for (MainFieldInfo item : dataList) {
            fieldList.add(item.field_name);
            idList.add(item.id);
            typeList.add(item.field_type);
        }

        // Cleared first so the previously shown layer's columns never carry over.
        showFieldList.clear();
        if (showFieldList.isEmpty()) {
            int len = fieldList.size();
            for (int i = 0; i < len; i++) {
                showFieldList.add(new Pair<>(fieldList.get(i), idList.get(i)));
            }
        }
    }

    /**
     * Keys are layer ids; the inner maps hold the selected features by fid, which become the rows.
     * A layer without a feature layer still gets a tab and an empty resultList entry.
     */
    public void update(Map<Long, Map<Long, Feature>> map) {
        this.dataList.clear();
        this.resultList.clear();
        this.chooseIndex = 0;
        this.layerCount = 0;
        this.featureCount = 0;
        // Keys are unboxed as long, and tabs follow the map's iteration order.
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            long key = (long) entry.getKey();
            // The tab's name and geometry type come from the layer's config.
            FeatureLayerConfig layerConfig = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(key).getFeatureLayerConfig();
            dataList.add(new ChooseBean(key, layerConfig.geo_type, layerConfig.name));
            layerCount++;
            FeatureLayer featureLayer = MapControl.getInstance().getLayerControl().getFeatureLayer(key);
            if (null == featureLayer) {
                resultList.put(key, new ArrayList<>());
                continue;
            }

            // A new list per layer, so each layer's rows are its own selected features.
            List<QueryStatisticsFragment.ChooseBean> chooseList = new ArrayList<>();
            try {
                Iterator<Feature> iterator = ((Map<Long, Feature>) entry.getValue()).values().iterator();
                //遍历要素
                if (!iterator.hasNext()) {
                    // Shown for each layer whose selection is empty; the loop below then adds
                    // nothing.
                    Toast.makeText(getContext(), "没有查询到匹配数据 ", Toast.LENGTH_SHORT).show();
                }
                while (iterator.hasNext()) {
                    Feature feature = iterator.next();
                    Geometry geometry = feature.getGeometry();
                    // Each row carries its feature's geodesic area, computed once here.
                    double area = GeometryEngine.areaGeodetic(geometry, null, GeodeticCurveType.GEODESIC);
                    // Rows start unchosen, so the counter begins at zero chosen.
                    QueryStatisticsFragment.ChooseBean chooseBean = new QueryStatisticsFragment.ChooseBean(feature, false);
                    chooseBean.area = area;
                    chooseList.add(chooseBean);
                }
                // Stored only after every feature is read. An empty selection still stores an
                // empty list, after the toast.
                resultList.put(key, chooseList);
                // Runs once per stored layer. chooseIndex is 0 throughout update, so the table
                // ends up showing the first tab's columns and rows.
                myAdapter.notifyDataSetChanged();
                myAdapter.expandAll();
                query(dataList.get(chooseIndex).id);
                table.setData(showFieldList, resultList.get(dataList.get(chooseIndex).id), false);

            } catch (Exception e) {
                // Any failure only shows the message, and this layer then has no resultList
                // entry.
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Renders one tab per ChooseBean, labelled with its name.
     */
    class MyAdapter extends BaseQuickAdapter<ChooseBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<ChooseBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChooseBean item) {
            TextView textView = helper.getView(R.id.tv_name);
            textView.setText(item.name);
            // The tab at chooseIndex gets the highlighted background and white text, and the
            // others get the normal background and grey text.
            if (chooseIndex == helper.getAdapterPosition()) {
                ViewGroup.LayoutParams param = textView.getLayoutParams();
                textView.setLayoutParams(param);
                textView.setBackgroundResource(R.drawable.shape_buffer_surface_btn_bg_en);
                textView.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                ViewGroup.LayoutParams param = textView.getLayoutParams();
                textView.setLayoutParams(param);
                textView.setBackgroundResource(R.drawable.shape_buffer_surface_btn_bg_nor);
                textView.setTextColor(Color.parseColor("#999999"));
            }

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // chooseIndex must change before query and setData so both read the clicked
                    // layer, and notifyDataSetChanged redraws every tab so the highlight moves.
                    // The counter reads (0/0已选择) until a table callback recounts.
                    chooseIndex = helper.getAdapterPosition();
                    query(dataList.get(chooseIndex).id);
                    table.setData(showFieldList, resultList.get(dataList.get(chooseIndex).id), false);
                    chooseText.setText("(" + 0 + "/" + "0" + "已选择)");
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void loadMore() {

    }

    @Override
    protected int getExpandSize() {
        // Expansion is turned off here, with an expand size of 0.
        return 0;
    }

    @Override
    protected boolean canExpand() {
        return false;
    }

    @Override
    protected int getCollapseSize() {
        // MyApplication.mHeight minus 20 dp converted to pixels.
        return MyApplication.mHeight - MyApplication.dip2px(activity, 20);
    }

    @Override
    protected void close() {
        // Tells both listeners, each only when non-null, so either may be passed as null.
        if (null != mainChooseProjectDialogViewListener)
            mainChooseProjectDialogViewListener.mainChooseProjectDiaDismiss();
        if (null != mainChooseResultDialogListener) {
            mainChooseResultDialogListener.onChooseResultCloseClick();
        }
    }

    @Override
    protected int scrollBarHeight() {
        // A bar height of 36 dp, converted to pixels.
        return MyApplication.dip2px(activity, 36);
    }


    /**
     * 选择结果面板的回调
     */
    public interface MainChooseResultDialogListener {
        void onDetailsClick(long layerId, Feature feature);

        void onChooseResultCloseClick();
    }


    @Override
    public void onAllChoose() {
        // Recounts the shown tab's chosen rows; for example, 2 chosen of 5 rows shows (2/5已选择). It
        // reads resultList under the shown tab's id.
        int size = 0;
        for (int i = 0; i < resultList.get(dataList.get(chooseIndex).id).size(); i++) {
            if (resultList.get(dataList.get(chooseIndex).id).get(i).isChoose()) size++;
        }
        chooseText.setText("(" + size + "/" + resultList.get(dataList.get(chooseIndex).id).size() + "已选择)");
    }

    @Override
    public void onItemChoose(QueryStatisticsFragment.ChooseBean bean) {
        // The same recount as onAllChoose, run after a single row toggles.
        int size = 0;
        for (int i = 0; i < resultList.get(dataList.get(chooseIndex).id).size(); i++) {
            if (resultList.get(dataList.get(chooseIndex).id).get(i).isChoose()) size++;
        }
        chooseText.setText("(" + size + "/" + resultList.get(dataList.get(chooseIndex).id).size() + "已选择)");
    }

    /**
     * Column index and clicked row, saved by onCellClick for later use by the dialog's dismiss
     * handler.
     */
    private int pair;
    private QueryStatisticsFragment.ChooseBean mChooseBean;

    @Override
    public void onCellClick(@Nullable QueryStatisticsFragment.ChooseBean chooseBean, int pair) {
        Pair<String, Long> field = showFieldList.get(pair);
        this.pair = pair;
        String title;
        String message;
        String value = "";
        String filedName;
        if (null == chooseBean) {
            filedName = ST1Database.makeFieldName(field.second);
            title = field.first;
            flag = 0;
            message = "修改选中的所有项该字段值";
            int num = 0;
            for (QueryStatisticsFragment.ChooseBean bean : resultList.get(dataList.get(chooseIndex).id)) {
                if (bean.isChoose()) num++;
            }
            // With no chosen rows it shows a toast and returns before any dialog opens or anything
            // is written.
            if (num <= 0) {
                ToastUtils.showShort("请先选择修改项");
                return;
            }

        } else {
            filedName = ST1Database.makeFieldName(field.second);
            title = field.first;
            this.mChooseBean = chooseBean;
            flag = 1;
            message = "修改当前点击项的字段值";
            Map<String, Object> attributes = chooseBean.getFeature().getAttributes();
            // If the feature lacks that attribute, the dialog opens empty.
            if (attributes.containsKey(filedName))
                value = convertFeildValue(attributes.get(filedName));
        }

        UpdateFieldValueDialog dialog = new UpdateFieldValueDialog(getContext(), title, value, message);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {
                // Nothing is written unless the dialog was confirmed. The feature layer is looked
                // up again for the tab shown at that moment.
                if (dialog.isOk()) {
                    String field = ST1Database.makeFieldName(showFieldList.get(pair).second);
                    FeatureLayer featureLayer = MapControl.getInstance().getLayerControl().getFeatureLayer(dataList.get(chooseIndex).id);
                    if (flag == 0) {// 修改选中的所有项该字段值
                        // Only chosen rows whose attributes already hold the field are changed;
                        // the others are skipped.
                        for (QueryStatisticsFragment.ChooseBean bean : resultList.get(dataList.get(chooseIndex).id)) {
                            if (bean.isChoose()) {
                                Map<String, Object> attributes = bean.getFeature().getAttributes();
                                Feature feature = bean.getFeature();
                                if (attributes.containsKey(field)) {
                                    // The old value is read before put overwrites it. It goes to
                                    // table.checkUpdate along with the pending updateFeatureAsync
                                    // result, the feature and the field.
                                    Object oldValue = attributes.get(field);
                                    feature.getAttributes().put(field, dialog.getFieldValue());
                                    table.checkUpdate(featureLayer.getFeatureTable().updateFeatureAsync(feature), feature, field, oldValue);
                                }
                            }
                        }

                    } else {
                        Map<String, Object> attributes = mChooseBean.getFeature().getAttributes();
                        Feature feature = mChooseBean.getFeature();
                        if (attributes.containsKey(field)) {
                            Object oldValue = attributes.get(field);
                            feature.getAttributes().put(field, dialog.getFieldValue());
                            table.checkUpdate(featureLayer.getFeatureTable().updateFeatureAsync(feature), feature, field, oldValue);
                        }
                    }
                    // Refreshes the table once the updates have been started, without waiting for
                    // them to finish.
                    table.updateShowFieldList();
                }
            }
        });
        dialog.show();
    }

    // 转换文本
    private String convertFeildValue(Object obj) {
        // Maps a cell value to dialog text: Integer 7 gives "7" and Double 2.5 gives "2.5". Date
        // and GregorianCalendar go through DateTool, and any other type, or null, gives "".
        String value = "";
        if (obj instanceof Integer) {
            int val = (int) obj;
            value = String.valueOf(val);
        } else if (obj instanceof String) {
            value = (String) obj;
        } else if (obj instanceof Double) {
            double val = (double) obj;
            value = String.valueOf(val);
        } else if (obj instanceof Float) {
            float val = (float) obj;
            value = String.valueOf(val);
        } else if (obj instanceof Long) {
            long val = (long) obj;
            value = String.valueOf(val);
        } else if (obj instanceof Date) {
            value = DateTool.ConverToString((Date) obj);
        } else if (obj instanceof GregorianCalendar) {
            value = DateTool.ConverToString(((GregorianCalendar) obj).getTime());
        } else value = "";
        return value;
    }

    /**
     * One tab: the layer id used as the resultList key, the config's geometry type and the name
     * shown on the tab.
     */
    class ChooseBean {

        public long id;
        public int type;
        public String name;

        public ChooseBean(long id, int type, String name) {
            this.id = id;
            this.type = type;
            this.name = name;
        }

    }

    /**
     * Wraps a feature with an area starting at 0 and a chosen flag, exposing both through the
     * FeatureData interface of ShowStatisticsExportProgressDialog.
     */
    public class FiledChooseBean implements ShowStatisticsExportProgressDialog.FeatureData {

        public Feature feature;
        public double area;
        private boolean isChoose;

        public FiledChooseBean(Feature feature, boolean isChoose) {
            this.feature = feature;
            this.isChoose = isChoose;
            this.area = 0;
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
}
