/*
 * Bottom-sheet panel that lists the vertices of the feature selected on the shared MapControl and
 * writes the checked ones to an .xls file. initView registers the panel as MapControl's event
 * listener and as the PointExportTool's check listener, and switches the map to single-select.
 * close undoes each of these steps. When a feature is focused, showPointLayout projects its
 * geometry into the current project's spatial reference, passes it to the PointExportTool and
 * refills coordList, which the adapter renders. Check state is kept in step both ways: row taps
 * and the select-all row push changes to the tool, and onPointCheckChange pulls the tool's changes
 * back, with coordList positions used as the tool's indices.
 */
package com.telbetro.UserInterface.dialog;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataFactory.ExcelFile;
import com.telbetro.Map.MapControl;
import com.telbetro.Map.PointExportTool;
import com.telbetro.Struct.CoordinateInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.view.MainChooseProjectDialogView;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetView;

import java.util.ArrayList;
import java.util.List;

public class ToolsNodeExportDialog extends MyBottomSheetView implements MapControl.MapControlEventListener, PointExportTool.OnPointCheckListener {

    private OnNodeExportListener onNodeExportListener;

    @BindView(R.id.list_view)
    RecyclerView listView;

    @BindView(R.id.cd_choose)
    CheckBox cdAllChoose;

    /**
     * Callbacks to the owner of the panel. Within this class only onClosed is invoked, from close.
     */
    public interface OnNodeExportListener {
        void onFeatureChoose();

        void onClosed();
    }

    /**
     * Binds one CoordinateInfo per row. The number column shows index + 1, so the vertex with
     * index 0 is shown as 1. A checked row gets a tinted background and an unchecked row a white
     * one.
     */
    class MyAdapter extends BaseQuickAdapter<CoordinateInfo, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<CoordinateInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CoordinateInfo info) {
            CheckBox checkBox = helper.getView(R.id.cd_choose);
            TextView tvNumber = helper.getView(R.id.tv_number);
            TextView tvCoordX = helper.getView(R.id.tv_coordx);
            TextView tvCoordY = helper.getView(R.id.tv_coordy);
            FrameLayout linAllChoose = helper.getView(R.id.lin_all_choose);
            checkBox.setChecked(info.checked);
            tvNumber.setText(String.valueOf(info.index + 1));
            tvCoordX.setText(String.valueOf(info.x));
            tvCoordY.setText(String.valueOf(info.y));

            if (info.checked) {
                helper.itemView.setBackgroundColor(Color.parseColor("#E2F5FD"));
            } else {
                helper.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            // Tapping a row flips its flag and redraws every row so the backgrounds follow. It
            // then recomputes the select-all box and tells the PointExportTool. The tool index is
            // the item's position in coordList, as found by indexOf.
            linAllChoose.setOnClickListener(v -> {
                info.checked = !info.checked;
                myAdapter.notifyDataSetChanged();
                checkAllChoose();
                MapControl.getInstance().getPointExportTool().setCheck(coordList.indexOf(info), info.checked);
            });
        }
    }

    MyAdapter myAdapter;

    /**
     * Handed to myAdapter in initView. It is only cleared and refilled in place, never reassigned,
     * and each change is followed by notifyDataSetChanged.
     */
    List<CoordinateInfo> coordList = new ArrayList<>();

    MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener;

    /**
     * Both listeners are stored before initView runs, so they are in place before the panel is
     * hooked into MapControl. close relies on them.
     */
    public ToolsNodeExportDialog(BaseActivity activity, MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener,
                                 OnNodeExportListener listener) {
        super(activity);
        this.mainChooseProjectDialogViewListener = mainChooseProjectDialogViewListener;
        this.onNodeExportListener = listener;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(activity).inflate(MyApplication.isPad ? R.layout.dia_tools_note_export : R.layout.dia_tools_note_export_m, this);
        ButterKnife.bind(view);
        MapControl.getInstance().setMapControlEventListener(this);
        MapControl.getInstance().getPointExportTool().setOnPointCheckListener(this);
        MapControl.getInstance().setSelectMode(MapControl.SelectMode.SINGLE_SELECT);

        listView.setLayoutManager(new LinearLayoutManager(activity));
        myAdapter = new MyAdapter(MyApplication.isPad ? R.layout.item_coordinate_plotting_point : R.layout.item_coordinate_plotting_point_m, coordList);
        listView.setAdapter(myAdapter);
        View emptyView = LayoutInflater.from(activity).inflate(R.layout.view_empty_img, listView, false);
        myAdapter.setEmptyView(emptyView);
    }

    /**
     * Half of MyApplication.mHeight by integer division, so 1601 gives 800.
     */
    @Override
    protected int getCollapseSize() {
        return MyApplication.mHeight / 2;
    }

    @Override
    protected int getExpandSize() {
        return 0;
    }

    @Override
    protected boolean canExpand() {
        return false;
    }

    /**
     * Reverses initView. It notifies both listeners, turns map selection off and detaches this
     * panel from MapControl and the PointExportTool, so later map events no longer reach it. It
     * then cancels any identify and clears the tool's points. exportPoint also calls it once a
     * write has been attempted.
     */
    @Override
    protected void close() {
        if (mainChooseProjectDialogViewListener != null) mainChooseProjectDialogViewListener.mainChooseProjectDiaDismiss();
        if (onNodeExportListener != null) onNodeExportListener.onClosed();
        MapControl.getInstance().setSelectMode(MapControl.SelectMode.NO_SELECT);
        MapControl.getInstance().setMapControlEventListener(null);
        MapControl.getInstance().getPointExportTool().setOnPointCheckListener(null);
        MapControl.getInstance().cancelIdentify();
        MapControl.getInstance().getPointExportTool().clearPoints();
    }

    /**
     * 90 dp converted to pixels for the activity's display density.
     */
    @Override
    protected int scrollBarHeight() {
        return MyApplication.dip2px(activity, 90);
    }

    public void clearSelection() {}

    /**
     * -1 marks that no feature is focused. exportPoint checks it together with feature.
     */
    long layerId = -1L;

    Feature feature = null;

    /**
     * MapControl callback for a selected feature. It stores the layer and feature, then rebuilds
     * the vertex list and the tool's points from them.
     */
    @Override
    public boolean foucsFeature(long layerId, Feature feature) {
        this.layerId = layerId;
        this.feature = feature;
        showPointLayout();
        return true;
    }

    @Override
    public boolean longPressFeature(long layerId, Feature feature) {
        return false;
    }

    /**
     * Forgets the selection and empties the list, so the adapter falls back to its empty view. The
     * PointExportTool's points are left as they are here.
     */
    @Override
    public void lostFoucsFeature() {
        this.layerId = -1L;
        this.feature = null;
        coordList.clear();
        myAdapter.notifyDataSetChanged();
    }

    @Override
    public void multiSelectFeature(long layerId, Feature feature, boolean checked) {

    }

    /**
     * savePath is the statistics path + layerId + "_" + feature id + ".xls", so layer 3 and
     * feature 17 give "<path>3_17.xls" with no separator between path and layer. The geometry is
     * projected first, so the listed coordinates use the project's spatial reference, and the tool
     * receives that same projected geometry. Geometry types other than point, polyline and polygon
     * leave the list empty.
     */
    private void showPointLayout() {
        long id = MapControl.getInstance().getFeatureId(feature);
        savePath = ProjectManager.getCurrentProject().getStatisticsFilesPath() + layerId + "_" + id + ".xls";
        coordList.clear();
        Geometry pointGeometry = GeometryEngine.project(feature.getGeometry(), ProjectManager.getCurrentProject().getSpatialReference());
        MapControl.getInstance().getPointExportTool().show(pointGeometry);
        if (pointGeometry.getGeometryType() == GeometryType.POINT) {
            Point geometry = (Point) pointGeometry;
            CoordinateInfo item = new CoordinateInfo();
            item.index = 0;
            item.number = 1;
            item.x = geometry.getX();
            item.y = geometry.getY();
            coordList.add(item);
        } else if (pointGeometry.getGeometryType() == GeometryType.POLYLINE) {
            // index continues across parts and is incremented before number is set, which makes
            // number one-based. Parts of 4 and 3 vertices give index 0..6 and number 1..7.
            int index = 0;
            Polyline polyline = (Polyline) pointGeometry;
            for (ImmutablePart geometry : polyline.getParts()) {
                for (Point point : geometry.getPoints()) {
                    CoordinateInfo item = new CoordinateInfo();
                    item.index = index;
                    index++;
                    item.number = index;
                    item.x = point.getX();
                    item.y = point.getY();
                    coordList.add(item);
                }
            }
        } else if (pointGeometry.getGeometryType() == GeometryType.POLYGON) {
            // Same numbering as the polyline case, so the vertices of all rings form one run.
            int index = 0;
            Polygon polygon = (Polygon) pointGeometry;
            for (ImmutablePart geometry : polygon.getParts()) {
                for (Point point : geometry.getPoints()) {
                    CoordinateInfo item = new CoordinateInfo();
                    item.index = index;
                    index++;
                    item.number = index;
                    item.x = point.getX();
                    item.y = point.getY();
                    coordList.add(item);
                }
            }
        }
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Bound to the select-all row. It reads the box's current state and applies the inverse to
     * every item and to the PointExportTool, then sets the box. With an empty list the box still
     * flips.
     */
    @OnClick(R.id.lin_all_choose)
    public void chooseAll() {
        boolean checked = cdAllChoose.isChecked();
        chooseAll(!checked);
        MapControl.getInstance().getPointExportTool().chooseAll(!checked);
        cdAllChoose.setChecked(!checked);
    }

    /**
     * Called by the PointExportTool when a point is toggled on the map. index is used as a
     * coordList position, so it must lie in 0..size-1 or get throws IndexOutOfBoundsException.
     */
    @Override
    public void onPointCheckChange(int index, boolean checked) {
        coordList.get(index).checked = checked;
        myAdapter.notifyDataSetChanged();
        checkAllChoose();
    }

    private void chooseAll(boolean checked) {
        for (CoordinateInfo pointInfo : coordList) pointInfo.checked = checked;
        myAdapter.notifyDataSetChanged();
    }

    /**
     * The box ends up checked only when every item is checked. An empty list leaves result true.
     */
    private void checkAllChoose() {
        boolean result = true;
        for (CoordinateInfo pointInfo : coordList) {
            if (!pointInfo.checked) {
                result = false;
                break;
            }
        }
        cdAllChoose.setChecked(result);
    }

    /**
     * Set by showPointLayout and null until a feature has been focused.
     */
    private String savePath;

    /**
     * Checks in order that a feature is focused, that it has vertices and that at least one vertex
     * is checked. Each failure shows a toast and returns. waitExport keeps list order. The file is
     * written only when ExportExcelDialog invokes the callback, and the panel then closes whether
     * or not the write succeeded.
     */
    @OnClick(R.id.tv_finish)
    public void exportPoint() {
        if (layerId == -1 || feature == null) {
            Toast.makeText(activity, "请选择需要导出节点的小班", Toast.LENGTH_SHORT).show();
            return;
        }
        if (coordList.isEmpty()) {
            Toast.makeText(activity, "没有坐标节点", Toast.LENGTH_SHORT).show();
            return;
        }
        List<CoordinateInfo> waitExport = new ArrayList<>();
        for (CoordinateInfo pointInfo : coordList) {
            if (pointInfo.checked)
                waitExport.add(pointInfo);
        }
        if (waitExport.size() <= 0) {
            Toast.makeText(activity, "没有选择任何节点", Toast.LENGTH_SHORT).show();
            return;
        }
        ExportExcelDialog exportExcelDialog = new ExportExcelDialog(activity, () -> {
            boolean result = ExcelFile.writeExcel(savePath, waitExport);
            Toast.makeText(activity, result ? "保存成功" : "保存失败", Toast.LENGTH_SHORT).show();
            close();
        });
        exportExcelDialog.show(savePath);
    }
}
