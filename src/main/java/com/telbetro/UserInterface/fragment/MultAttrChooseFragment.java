/*
 * Shows map features grouped by layer and lets the user edit their attribute values. update()
 * takes a map of layer id to features, builds one tab per layer in dataList and one list of row
 * beans per layer in resultList, then shows the tab at chooseIndex. query() loads that layer's
 * fields into showFieldList, which gives the table its columns, and tapping a tab repeats query()
 * and setData() for that layer. A cell tap opens an edit dialog; when it is confirmed, the new
 * value is written into the feature's attributes and sent to the layer's feature table, for one
 * row or for every chosen row of the current layer. initUI() must run before update(), because it
 * creates myAdapter.
 */
package com.telbetro.UserInterface.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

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
import com.telbetro.UserInterface.base.BaseFragment;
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

/**
 * Acts as the table's listener; of the callbacks, only onCellClick does any work, and the others
 * have empty bodies.
 */
public class MultAttrChooseFragment extends BaseFragment implements MyTableView.OnTableListenr {

    @BindView(R.id.rel_head)
    RelativeLayout relHead;
    @BindView(R.id.list_view_layer)
    RecyclerView layerListView;
    @BindView(R.id.table)
    MyTableView table;

    /**
     * Columns of the table on show, as field name paired with field id, rebuilt by query() for the
     * current layer. onCellClick maps a column index to an entry here, and
     * ST1Database.makeFieldName turns that id into the attribute key.
     */
    List<Pair<String, Long>> showFieldList = new ArrayList<>();
    MainChooseResultDialogView.MainChooseResultDialogListener mainChooseResultDialogListener;

    MyAdapter myAdapter;
    /**
     * Index into dataList of the tab on show. update() keeps it while the new data still holds that
     * many layers, and goes back to the first tab otherwise.
     */
    int chooseIndex = 0;
    /**
     * One tab per layer, in the iteration order of the map given to update(). update() clears and
     * refills this list in place and then notifies myAdapter, which initUI() built on it.
     */
    List<ChooseBean> dataList = new ArrayList<>();
    /**
     * Row beans keyed by layer id; onCellClick counts and edits the rows whose choose mark is set.
     */
    Map<Long,List<QueryStatisticsFragment.ChooseBean>>resultList=new HashMap<>();

    /**
     * Edit mode saved by onCellClick for its dialog: -1 before any tap, 0 for one field over all
     * chosen rows, 1 for a single cell of mChooseBean.
     */
    private int flag=-1;
    private int layerCount = 0;
    private int featureCount = 0;

    /**
     * Column index of the tapped cell, read again when the dialog closes.
     */
    private int pair;
    /**
     * Row of the last single-cell tap; read only when flag is 1.
     */
    private QueryStatisticsFragment.ChooseBean mChooseBean;
    /**
     * Fills showFieldList with the main fields of the database for layerId, in their list order.
     * For example, fields A with id 3 and B with id 7 give [(A,3),(B,7)].
     */
    public  void query(long layerId){
        //获取数据
        List<MainFieldInfo> mainFieldInfoList = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoList();
        List<String> ss = new ArrayList<>();
        List<Long> ids = new ArrayList<>();
        List<Integer> types = new ArrayList<>();
        for (MainFieldInfo mainFieldInfo : mainFieldInfoList) {
            ss.add(mainFieldInfo.field_name);
            ids.add(mainFieldInfo.id);
            types.add(mainFieldInfo.field_type);
        }

        // Drops the previous layer's columns, so the list holds only this layer's fields.
        showFieldList.clear();

        if (showFieldList.isEmpty()) {
            int len = ss.size();
            for (int i = 0; i < len; i++) {
                showFieldList.add(new Pair<String, Long>(ss.get(i), ids.get(i)));
            }
        }
    }
    /**
     * Rebuilds every tab and row list from fs, which maps a layer id to its features keyed by
     * feature id. Because the lists are cleared first, nothing from an earlier call remains.
     */
    public void update(Map<Long,Map<Long,Feature>>fs){
        dataList.clear();
        resultList.clear();
        layerCount=0;
        featureCount=0;
        for (Map.Entry<Long, Map<Long, Feature>> entry : fs.entrySet()) {
            long layer_id=entry.getKey().longValue();
            // The layer's config gives the tab its name and geometry type.
            FeatureLayerConfig fl = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layer_id).getFeatureLayerConfig();
            dataList.add(new ChooseBean(layer_id,fl.geo_type,fl.name));
            layerCount++;
            Map<Long, Feature> value = entry.getValue();
            List<QueryStatisticsFragment.ChooseBean>resultFeatureList = new ArrayList<>();
            for(Feature featrue:value.values()){
                MapControl.getInstance().getFeatureId(featrue);
                // Each row starts unchosen, so any earlier choices are reset on every update.
                QueryStatisticsFragment.ChooseBean d = new QueryStatisticsFragment.ChooseBean(featrue, false);
                resultFeatureList.add(d);
                featureCount++;
            }
            resultList.put(layer_id,resultFeatureList);
        }
        if (chooseIndex >= dataList.size()) chooseIndex = 0;
        myAdapter.notifyDataSetChanged();
        myAdapter.expandAll();
        // With no layers, dataList.get(chooseIndex) would throw, so the table is cleared and the
        // method stops here.
        if (dataList.isEmpty()) {
            table.setData(null, null, false);
            return;
        }
        // Columns are loaded before setData so that the table gets this layer's fields together
        // with its rows.
        query(dataList.get(chooseIndex).id);
        table.setData(showFieldList, resultList.get(dataList.get(chooseIndex).id),false);
    }
    @Override
    protected void setContentView() {
        setContentView(R.layout.fragment_mult_choose_attr_layout);
    }

    @Override
    protected void initUI() {
        // The table reports cell taps back to this fragment.
        table.setOnTableListenr(this);
        layerListView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // myAdapter is created here; update() and the tab clicks depend on it existing.
        myAdapter = new MyAdapter(R.layout.item_main_element_collection, dataList);
        layerListView.setAdapter(myAdapter);
    }

    /**
     * Draws one tab per layer. The tab at chooseIndex gets the selected background and white text,
     * and the others get the normal background and grey text.
     */
    class MyAdapter extends BaseQuickAdapter<ChooseBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<ChooseBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChooseBean item) {
            TextView textView = (TextView) helper.getView(R.id.tv_name);
            textView.setText(item.name);
            if (chooseIndex == helper.getAdapterPosition()) {
                textView.setLayoutParams(textView.getLayoutParams());
                textView.setBackgroundResource(R.drawable.shape_buffer_surface_btn_bg_en);
                textView.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                textView.setLayoutParams(textView.getLayoutParams());
                textView.setBackgroundResource(R.drawable.shape_buffer_surface_btn_bg_nor);
                textView.setTextColor(Color.parseColor("#999999"));
            }

            // A tab tap makes that tab current, loads its columns and rows into the table, and
            // redraws all tabs so that only the new one shows as selected.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not bind time, so it matches the item's
                    // current place in dataList.
                    chooseIndex = helper.getAdapterPosition();
                    query(dataList.get(chooseIndex).id);
                    table.setData(showFieldList, resultList.get(dataList.get(chooseIndex).id),false);
                    MyAdapter.this.notifyDataSetChanged();
                }
            });
        }

    }
    @Override
    public void onItemChoose(QueryStatisticsFragment.ChooseBean chooseBean) {

    }

    @Override
    public void onAllChoose() {
    }



    /**
     * Prepares an edit of column i. A null chooseBean edits that field on every chosen row of the
     * current layer; otherwise only that row is edited, and the dialog is prefilled with its
     * current value. The mode, column and row are stored in fields so that the dismiss listener
     * can read them.
     */
    @Override
    public void onCellClick(QueryStatisticsFragment.ChooseBean chooseBean, int i) {
        Pair<String, Long> p = showFieldList.get(i);
        String fieldname;
        String fieldtitle;
        String show_title="修改当前点击项的字段值";
        // Stays empty for the bulk edit, so that dialog opens with no starting value.
        String fieldvalue="";
        pair=i;
        if(chooseBean==null){
            fieldname=ST1Database.makeFieldName(p.second);
            fieldtitle=p.first;
            flag=0;
            int Counter=0;
           // Counts the chosen rows of the current tab. If there are none, a toast asks the user
           // to choose first and no dialog opens.
           List<QueryStatisticsFragment.ChooseBean>ChooseList= resultList.get(dataList.get(chooseIndex).id);
            for(QueryStatisticsFragment.ChooseBean s:ChooseList){
                if(s.isChoose()){
                    Counter++;
                }
            }
            if (Counter <= 0) {
                ToastUtils.showShort("请先选择修改项");
                return;
            }
            show_title="修改选中的所有项该字段值";

        }else{
            fieldname=ST1Database.makeFieldName(p.second);
            fieldtitle=p.first;
            mChooseBean=chooseBean;
            flag=1;
            Map<String, Object> fields = chooseBean.getFeature().getAttributes();
            // If the feature lacks this field, the editor starts empty.
            if(fields.containsKey(fieldname)){
                Object node=fields.get(fieldname);
                fieldvalue=convertFeildValue(node);
            }
        }
        UpdateFieldValueDialog dialog=new UpdateFieldValueDialog(getContext(),fieldtitle,fieldvalue,show_title);
        // Runs however the dialog closes; only a confirmed dialog changes any data.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(dialog.isOk()){
                    // The key is rebuilt from pair, the column saved for this tap.
                    String fieldname=ST1Database.makeFieldName(showFieldList.get(pair).second);
                    FeatureLayer featureLayer = MapControl.getInstance().getLayerControl().getFeatureLayer(dataList.get(chooseIndex).id);
                    // Mode 0 applies the value to each chosen row of the current layer's list.
                    if(flag==0){
                        List<QueryStatisticsFragment.ChooseBean>ChooseList= resultList.get(dataList.get(chooseIndex).id);
                        for(QueryStatisticsFragment.ChooseBean s:ChooseList){
                            if(s.isChoose()){
                                Map<String, Object> fields = s.getFeature().getAttributes();
                                Feature featureUpdate=s.getFeature();
                                // Only features that already carry this attribute are changed; the
                                // others are skipped.
                                if(fields.containsKey(fieldname)){
                                    Object oldValue=fields.get(fieldname);
                                    // The new value is set on the feature in memory before the
                                    // async table update starts. checkUpdate receives the pending
                                    // result together with the feature, the key and the value from
                                    // before the edit.
                                    featureUpdate.getAttributes().put(fieldname,dialog.getFieldValue());
                                    table.checkUpdate(featureLayer.getFeatureTable().updateFeatureAsync(featureUpdate),featureUpdate,fieldname,oldValue);
                                }
                            }
                        }
                    }else{
                        Map<String, Object> fields = mChooseBean.getFeature().getAttributes();
                        Feature featureUpdate=mChooseBean.getFeature();
                        if(fields.containsKey(fieldname)){
                            Object oldValue=fields.get(fieldname);
                            featureUpdate.getAttributes().put(fieldname,dialog.getFieldValue());
                            table.checkUpdate(featureLayer.getFeatureTable().updateFeatureAsync(featureUpdate),featureUpdate,fieldname,oldValue);
                        }
                    }
                    // Runs once, straight after all updates have been started, without waiting for
                    // them to complete.
                    table.updateShowFieldList();
                }

            }
        });
        dialog.show();




    }

    @Override
    public void loadMore() {

    }

    /**
     * Turns an attribute value into text for the editor. For example, Integer 5 gives "5" and
     * Double 2.5 gives "2.5". Dates go through DateTool, while null and any other type give "", so
     * the editor starts empty and no placeholder can be confirmed as the value.
     */
    private String convertFeildValue(Object object){
        if(object instanceof Integer){
            int value=(int)object;
            return String.valueOf(value);
        }else  if(object instanceof String){
            String value=(String) object;
            return value;
        }else if(object instanceof Double){
            double value=(double)object;
            return String.valueOf(value);
        }else if(object instanceof Float){
            float value=(float)object;
            return String.valueOf(value);
        }else if(object instanceof Long){
            long value=(long)object;
            return String.valueOf(value);
        }else if(object instanceof Date){
            Date date=(Date)object;
            return DateTool.ConverToString(date);
        }else if(object instanceof GregorianCalendar){
            GregorianCalendar gc=(GregorianCalendar)object;
            return DateTool.ConverToString(gc.getTime());
        }
        return "";
    }
    /**
     * One layer tab, holding its layer id, the geometry type and name from the layer config.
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
     * Wraps a feature with a choose mark and an area that starts at 0, in the form of
     * ShowStatisticsExportProgressDialog.FeatureData.
     */
    public class FiledChooseBean implements ShowStatisticsExportProgressDialog.FeatureData {
        public Feature feature;
        private boolean isChoose;
        public double area;

        public FiledChooseBean(Feature feature, boolean isChoose) {
            this.feature = feature;
            this.isChoose = isChoose;
            this.area = 0;
        }

        public Feature getFeature() {
            return feature;
        }

        public boolean isChoose() {
            return isChoose;
        }

        public void setChoose(boolean chooseBean) {
            isChoose = chooseBean;
        }
    }

}
