/*
 * Full-screen dialog form of the vertex export list. show(layerId, feature) fills coordList from
 * the projected geometry and opens the dialog. The user then checks rows, and OK writes the
 * checked coordinates to an .xls file. It does not use the PointExportTool or MapControl's event
 * listener, so check state lives only in coordList. Every constructor runs initView, which sets
 * the content view and binds the fields before any listener is attached.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.telbetro.Struct.CoordinateInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class ToolsNodeExportPopupDialog extends Dialog {

    @BindView(R.id.img_close)
    RelativeLayout imgClose;

    @BindView(R.id.img_ok)
    RelativeLayout imgOk;

    @BindView(R.id.lin_all_choose)
    LinearLayout linAllChoose;

    @BindView(R.id.cd_choose)
    CheckBox cdAllChoose;

    @BindView(R.id.list_view)
    RecyclerView listView;

    /**
     * Rows show item.index directly as the number, so the first vertex shows 0. A checked row gets
     * a tinted background and an unchecked row a white one.
     */
    class MyAdapter extends BaseQuickAdapter<CoordinateInfo, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<CoordinateInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CoordinateInfo item) {
            CheckBox checkBox = helper.getView(R.id.cd_choose);
            TextView tvNumber = helper.getView(R.id.tv_number);
            TextView tvCoordX = helper.getView(R.id.tv_coordx);
            TextView tvCoordY = helper.getView(R.id.tv_coordy);
            View linAllChoose = helper.getView(R.id.lin_all_choose);
            checkBox.setChecked(item.checked);
            tvNumber.setText(String.valueOf(item.index));
            tvCoordX.setText(String.valueOf(item.x));
            tvCoordY.setText(String.valueOf(item.y));

            if (item.checked) {
                helper.itemView.setBackgroundColor(Color.parseColor("#E2F5FD"));
            } else {
                helper.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            // Tapping a row only flips its flag and redraws the list. The select-all box keeps its
            // current state.
            linAllChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.checked = !item.checked;
                    myAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    MyAdapter myAdapter;

    /**
     * Handed to myAdapter in initView. It is only cleared and refilled in place, never reassigned.
     */
    List<CoordinateInfo> coordList = new ArrayList<>();

    public ToolsNodeExportPopupDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ToolsNodeExportPopupDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected ToolsNodeExportPopupDialog(@NonNull Context context, boolean cancelable, @NonNull DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * requestWindowFeature has to run before setContentView, because Android refuses window
     * features once content is set. The window then fills its parent in both directions with no
     * decor padding and cannot be cancelled by touching outside it.
     */
    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        setContentView(MyApplication.isPad ? R.layout.pop_node_export : R.layout.pop_node_export_m);
        ButterKnife.bind(this);
        Window mWindow = getWindow();

        mWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        mWindow.setAttributes(lp);
        mWindow.getDecorView().setPadding(0, 0, 0, 0);
        // A ColorDrawable built with no color has color 0, which is transparent. It replaces the
        // theme's window background.
        mWindow.setBackgroundDrawable(new ColorDrawable());
        setCanceledOnTouchOutside(false);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // OK requires at least one vertex, and at least one of them checked, toasting and
        // returning otherwise. The write happens in ExportExcelDialog's onExport callback, after
        // which this dialog dismisses whatever the result.
        imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coordList.isEmpty()) {
                    Toast.makeText(getContext(), "没有坐标节点", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<CoordinateInfo> waitExport = new ArrayList<>();
                for (CoordinateInfo pointInfo : coordList) {
                    if (pointInfo.checked)
                        waitExport.add(pointInfo);
                }
                if (waitExport.size() <= 0) {
                    Toast.makeText(getContext(), "没有选择任何节点", Toast.LENGTH_SHORT).show();
                    return;
                }
                ExportExcelDialog exportExcelDialog = new ExportExcelDialog(getContext(), new ExportExcelDialog.ExportExcelDialogListener() {
                    @Override
                    public void onExport() {
                        boolean result = ExcelFile.writeExcel(savePath, waitExport);
                        Toast.makeText(getContext(), result ? "保存成功" : "保存失败", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                });
                exportExcelDialog.show(savePath);
            }
        });
        // The box is flipped first and its new state is then copied to every item, so tapping an
        // unchecked box checks all rows. With no rows only the box changes.
        linAllChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cdAllChoose.setChecked(!cdAllChoose.isChecked());
                boolean checked = cdAllChoose.isChecked();
                for (CoordinateInfo pointInfo : myAdapter.getData()) pointInfo.checked = checked;
                myAdapter.notifyDataSetChanged();
            }
        });

        // Set up after ButterKnife.bind, because listView is null until then. The empty view shows
        // while coordList has no items.
        listView.setLayoutManager(new LinearLayoutManager(context));
        myAdapter = new MyAdapter(MyApplication.isPad ? R.layout.item_coordinate_plotting_point : R.layout.item_coordinate_plotting_point_m, coordList);
        listView.setAdapter(myAdapter);
        View emptyView = LayoutInflater.from(context).inflate(R.layout.view_empty_img , listView , false);
        myAdapter.setEmptyView(emptyView);

    }

    /**
     * Output file path, set by show(long, Feature) before the dialog is displayed.
     */
    String savePath;

    /**
     * Rebuilds the list from the projected geometry and then displays the dialog. index is
     * zero-based and number one-based, as in ToolsNodeExportDialog, both continuing across parts:
     * parts of 4 and 3 vertices give index 0..6. The file is
     * "<statistics path><layerId>_<featureId>.xls", with no separator added.
     */
    public void show(long layerId, Feature feature) {
        long id = MapControl.getInstance().getFeatureId(feature);
        savePath = ProjectManager.getCurrentProject().getStatisticsFilesPath() + layerId + "_" + id + ".xls";
        coordList.clear();
        // Coordinates are listed in the current project's spatial reference. Other geometry types
        // leave coordList empty, so the empty view shows.
        Geometry pointGeometry = GeometryEngine.project(feature.getGeometry(), ProjectManager.getCurrentProject().getSpatialReference());
        if (pointGeometry.getGeometryType() == GeometryType.POINT) {
            Point geometry = (Point) pointGeometry;
            CoordinateInfo item = new CoordinateInfo();
            item.index = 0;
            item.number = 1;
            item.x = geometry.getX();
            item.y = geometry.getY();
            coordList.add(item);
        } else if (pointGeometry.getGeometryType() == GeometryType.POLYLINE) {
            int index = 0;
            Polyline polyline = (Polyline) pointGeometry;
            for (ImmutablePart geometry : polyline.getParts()) {
                for (Point point : geometry.getPoints()) {
                    CoordinateInfo item = new CoordinateInfo();
                    item.index = index;
                    item.number = index + 1;
                    item.x = point.getX();
                    item.y = point.getY();
                    coordList.add(item);
                    index++;
                }
            }
        } else if (pointGeometry.getGeometryType() == GeometryType.POLYGON) {
            int index = 0;
            Polygon polygon = (Polygon) pointGeometry;
            for (ImmutablePart geometry : polygon.getParts()) {
                for (Point point : geometry.getPoints()) {
                    CoordinateInfo item = new CoordinateInfo();
                    item.index = index;
                    item.number = index + 1;
                    item.x = point.getX();
                    item.y = point.getY();
                    coordList.add(item);
                    index++;
                }
            }
        }
        // The adapter is refreshed before super.show, so the rows are current when the dialog
        // appears.
        myAdapter.notifyDataSetChanged();
        super.show();
    }
}
