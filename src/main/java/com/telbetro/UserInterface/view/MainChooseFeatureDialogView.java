/*
 * Presents a layer's features as rows of a table in a bottom sheet, lets the user pick one,
 * highlights it on the map, and hands it to a listener when the finish button is pressed. update
 * must be called first: it stores the layer and features, puts the highlight overlay on the map
 * view, fills resultList with unchosen entries, and builds the columns through query before
 * passing both to the table. The table reports picks through onItemChoose, which keeps the choice
 * in resultList and redraws the highlight. The finish handler reads the choice back from
 * resultList, and close removes the overlay and notifies both listeners.
 */
package com.telbetro.UserInterface.view;

import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Map.MapControl;
import com.telbetro.Platform.Devices;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.fragment.queryStatistics.QueryStatisticsFragment;
import com.telbetro.UserInterface.view.MyTableView.MyTableView2;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetView;

import java.util.ArrayList;
import java.util.List;

public class MainChooseFeatureDialogView extends MyBottomSheetView implements MyTableView2.OnTableListenr {

    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.table)
    MyTableView2 table;

    List<ChooseBean> dataList = new ArrayList<>();
    MyAdapter myAdapter;

    MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener;
    MainChooseFeatureDialogListener mainChooseFeatureDialogListener;

    class ChooseBean {
        private String name;
        private Feature feature;
        boolean choose;

        public ChooseBean(String name, Feature feature, boolean choose) {
            this.name = name;
            this.feature = feature;
            this.choose = choose;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public interface MainChooseFeatureDialogListener {
        void onOkClick(long layerId, List<Feature> featureList, Feature feature);
        void onCloseClick();
    }

    /**
     * Returns 0 alongside canExpand returning false; only getCollapseSize gives this sheet a real
     * size.
     */
    @Override
    protected int getExpandSize() {
        return 0;
    }

    /**
     * Half of MyApplication.mHeight in portrait and half of mWidth in landscape; for example, an
     * mHeight of 1920 gives 960 pixels.
     */
    @Override
    protected int getCollapseSize() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return MyApplication.mHeight/2;
        } else {
            return MyApplication.mWidth/2;
        }
    }

    @Override
    protected boolean canExpand() {
        return false;
    }

    /**
     * Takes the highlight overlay off the map, then notifies each listener that is present. A
     * confirmed finish also ends here, so the feature listener receives onCloseClick right after
     * onOkClick.
     */
    @Override
    protected void close() {
        MapControl.getInstance().getMapView().getGraphicsOverlays().remove(graphicsOverlay);
        if (mainChooseProjectDialogViewListener != null) {
            mainChooseProjectDialogViewListener.mainChooseProjectDiaDismiss();
        }
        if (mainChooseFeatureDialogListener != null) {
            mainChooseFeatureDialogListener.onCloseClick();
        }
    }

    @Override
    protected int scrollBarHeight() {
        return  MyApplication.dip2px(activity, 36);
    }

    class MyAdapter extends BaseQuickAdapter<ChooseBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<ChooseBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ChooseBean item) {
            helper.setText(R.id.tv_name, item.getName());
            helper.getView(R.id.rel_choose).setVisibility(View.GONE);
            if (item.choose) {
                helper.itemView.setBackgroundColor(Color.parseColor("#E2F5FD"));
            } else {
                helper.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            ((TextView)helper.getView(R.id.tv_name)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (ChooseBean chooseBean : dataList) {
                        chooseBean.choose = false;
                    }
                    item.choose = true;
                    graphicsOverlay.getGraphics().clear();
                    Graphic graphic = new Graphic();
                    graphic.setSelected(true);
                    Geometry geometry = item.feature.getGeometry();
                    graphic.setGeometry(geometry);
                    if (geometry.getGeometryType() == GeometryType.POLYLINE) {
                        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#FFFF00"), 2);
                        graphic.setSymbol(lineSymbol);
                    } else if (geometry.getGeometryType() == GeometryType.POLYGON) {
                        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#FFFF00"), 2);
                        SimpleFillSymbol fillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.parseColor("#FFFF00A0"), lineSymbol);
                        graphic.setSymbol(fillSymbol);
                    } else {
                        SimpleMarkerSymbol markerSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.parseColor("#FFFF00A0"), Devices.dip2px(MyApplication.getInstance().getApplicationContext(), 4));
                        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#FFFF00"), 2);
                        markerSymbol.setOutline(lineSymbol);
                        graphic.setSymbol(markerSymbol);
                    }
                    graphicsOverlay.getGraphics().add(graphic);
                    myAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * layerId and featureList are set by update and handed back unchanged by the finish button.
     */
    long layerId;
    List<Feature> featureList;
    /**
     * Table columns as pairs of field display name and field id, rebuilt by query.
     */
    List<Pair<String, Long>> showFieldList = new ArrayList<>();

    /**
     * Turns every main field of the layer, visible or not, into a column pair in database order;
     * for example, fields Area (id 3) and Type (id 4) yield [(Area, 3), (Type, 4)]. The list is
     * cleared first, so repeated calls do not stack columns.
     */
    public void query(long layerId) {
        List<MainFieldInfo> allInfos = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoList();
        List<String> fieldName = new ArrayList<>();
        List<Long> fieldId = new ArrayList<>();
        List<Integer> fieldType = new ArrayList<>();
        for (MainFieldInfo mainFieldInfo : allInfos) {
            fieldName.add(mainFieldInfo.field_name);
            fieldId.add(mainFieldInfo.id);
            fieldType.add(mainFieldInfo.field_type);
        }
        showFieldList.clear();
        if (showFieldList.isEmpty()) {
            int size = fieldName.size();
            for (int i = 0; i < size; i++) {
                showFieldList.add(new Pair(fieldName.get(i), fieldId.get(i)));
            }
        }
    }

    public MainChooseFeatureDialogView(BaseActivity activity, MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener, MainChooseFeatureDialogListener mainChooseFeatureDialogListener) {
        super(activity);
        this.mainChooseProjectDialogViewListener = mainChooseProjectDialogViewListener;
        this.mainChooseFeatureDialogListener = mainChooseFeatureDialogListener;
        initUI();
    }

    /**
     * Binds tvFinish and table onto this sheet, registers the sheet as the table's listener, and
     * creates the overlay once; each update adds that same overlay to the map.
     */
    private void initUI() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.view_main_choose_feature_dialog, this);
        ButterKnife.bind(view);
        table.setOnTableListenr(this);

        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Feature feature = null;
                // Takes the first chosen entry; onItemChoose leaves only one chosen unless
                // resultList holds several features equal to the picked one.
                for (QueryStatisticsFragment.ChooseBean newFormat : resultList) {
                    if (newFormat.isChoose()) {
                        feature = newFormat.feature;
                        break;
                    }
                }
                // With nothing chosen, a short toast asks for a selection and the sheet stays
                // open.
                if (feature == null) {
                    Toast.makeText(activity, "请选择一个小班", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The listener gets the full feature list along with the chosen feature; close
                // follows and removes the highlight.
                mainChooseFeatureDialogListener.onOkClick(layerId, featureList, feature);
                close();
            }
        });
        graphicsOverlay = new GraphicsOverlay();
        // Graphics marked selected are drawn with this selection color, so the highlight graphic
        // also shows a red selection.
        graphicsOverlay.setSelectionColor(Color.RED);
    }

    /**
     * 当前显示的对象
     */
    GraphicsOverlay graphicsOverlay;

    List<QueryStatisticsFragment.ChooseBean> resultList = new ArrayList<>();

    /**
     * Resets the rows to one unchosen entry per feature in featureList order, so a previous choice
     * never carries over. The overlay is added to the map view here and removed again in close.
     */
    public void update(long layerId, List<Feature> featureList) {
        this.layerId = layerId;
        this.featureList = featureList;
        resultList.clear();
        MapControl.getInstance().getMapView().getGraphicsOverlays().add(graphicsOverlay);
        for (Feature feature : featureList) {
            resultList.add(new QueryStatisticsFragment.ChooseBean(feature, false));
        }
        query(layerId);
        table.setData(showFieldList, resultList, false);
    }

    /**
     * Select-all, cell clicks and paging have no effect here; only onItemChoose reacts to the
     * table.
     */
    @Override
    public void onAllChoose() {

    }

    @Override
    public void onCellClick(QueryStatisticsFragment.ChooseBean chooseBean, int pos) {

    }

    @Override
    public void loadMore() {

    }

    /**
     * Clears every entry's choose flag and sets it on the entries whose feature equals the picked
     * one. It then replaces the overlay's graphics with a single highlight for that feature, so at
     * most one highlight is on the map at a time.
     */
    @Override
    public void onItemChoose(QueryStatisticsFragment.ChooseBean chooseBean) {
        for (QueryStatisticsFragment.ChooseBean newFormat : resultList) {
            newFormat.setChoose(false);
            if (chooseBean.feature.equals(newFormat.feature)) {
                newFormat.setChoose(true);
            }
        }

        graphicsOverlay.getGraphics().clear();
        Graphic graphic = new Graphic();
        graphic.setSelected(true);
        Geometry geometry = chooseBean.feature.getGeometry();
        graphic.setGeometry(geometry);
        // Polylines get a solid line of width 2, and polygons a solid fill with that line as
        // outline. Every other geometry type gets a circle marker sized by Devices.dip2px of 4,
        // outlined with the same line.
        if (geometry.getGeometryType() == GeometryType.POLYLINE) {
            SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#FFFF00"), 2);
            graphic.setSymbol(lineSymbol);
        } else if (geometry.getGeometryType() == GeometryType.POLYGON) {
            SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#FFFF00"), 2);
            SimpleFillSymbol fillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.parseColor("#FFFF00A0"), lineSymbol);

            graphic.setSymbol(fillSymbol);
        } else {
            SimpleMarkerSymbol markerSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.parseColor("#FFFF00A0"), Devices.dip2px(MyApplication.getInstance().getApplicationContext(), 4));
            SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#FFFF00"), 2);
            markerSymbol.setOutline(lineSymbol);
            graphic.setSymbol(markerSymbol);
        }
        graphicsOverlay.getGraphics().add(graphic);
    }
}
