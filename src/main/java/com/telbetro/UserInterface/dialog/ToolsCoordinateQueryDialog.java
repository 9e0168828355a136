/*
 * Shows the coordinates of a point placed on the map with the shared sketch editor, both in
 * degrees and as X/Y in the current project's spatial reference. Construction inflates the layout,
 * registers a geometry-changed listener on the editor and restarts the editor in point mode. Each
 * sketch change then flows through the listener into updateInfoText. The editor lives in the
 * MapControl singleton, so scrollClose must detach the listener and stop the editor, or the
 * listener stays registered there.
 */
package com.telbetro.UserInterface.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Map.MapControl;
import com.telbetro.Map.MySketchEditor;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.view.MainChooseProjectDialogView;
import com.telbetro.UserInterface.view.MyLinearLayout;
import com.telbetro.UserInterface.view.StrokeTextView;

import java.text.DecimalFormat;

public class ToolsCoordinateQueryDialog extends MyLinearLayout {
    @BindView(R.id.img_close)
    RelativeLayout imgClose;

    @BindView(R.id.latitude_text)
    StrokeTextView latitudeText;

    @BindView(R.id.longitude_text)
    StrokeTextView longitudeText;

    @BindView(R.id.x_text)
    StrokeTextView xText;

    @BindView(R.id.y_text)
    StrokeTextView yText;

    @BindView(R.id.tv_finish)
    TextView tvFinish;

    /**
     * Both callbacks are optional: scrollClose skips a null one and otherwise calls the
     * project-dialog one first, then onClosed.
     */
    MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener;
    ToolsCoordinateQueryDialogListener toolsCoordinateQueryDialogListener;

    public ToolsCoordinateQueryDialog(
            final BaseActivity activity,
            MainChooseProjectDialogView.MainChooseProjectDialogViewListener
                    mainChooseProjectDialogViewListener,
            ToolsCoordinateQueryDialogListener toolsCoordinateQueryDialogListener) {
        super(activity);
        this.mainChooseProjectDialogViewListener = mainChooseProjectDialogViewListener;
        this.toolsCoordinateQueryDialogListener = toolsCoordinateQueryDialogListener;
        initView();
    }

    @Override
    public void scrollClose() {
        if (null != mainChooseProjectDialogViewListener) {
            mainChooseProjectDialogViewListener.mainChooseProjectDiaDismiss();
        }

        if (null != toolsCoordinateQueryDialogListener) {
            toolsCoordinateQueryDialogListener.onClosed();
        }

        // 关闭屏幕点选
        MapControl.getInstance().getMySketchEditor().cancelGeometryChangedListener();
        MapControl.getInstance().getMySketchEditor().stop();

        MapControl.getInstance().cancelIdentify();
    }

    /**
     * The first argument goes to latitudeText and the second to longitudeText with six decimals,
     * so 120.5 shows as 120.500000. The same pair becomes the x and y of a WGS84 point, which is
     * projected and shown with two decimals.
     */
    private void updateInfoText(double y, double x) {
        DecimalFormat df = new DecimalFormat("#0.000000");
        latitudeText.setText("经度：" + df.format(y));
        longitudeText.setText("纬度：" + df.format(x));

        final Point projectPoint = new Point(y, x, SpatialReferences.getWgs84());
        final SpatialReference spatialReference =
                ProjectManager.getCurrentProject().getSpatialReference();

        // Without a project spatial reference nothing can be projected, so X and Y fall back to
        // 0.00.
        Point p;
        if (null != spatialReference) {
            p = (Point) GeometryEngine.project(projectPoint, spatialReference);
        } else {
            p = new Point(0, 0, SpatialReferences.getWgs84());
        }

        df = new DecimalFormat("#0.00");
        xText.setText("X坐标：" + df.format(p.getX()));
        yText.setText("Y坐标：" + df.format(p.getY()));
    }

    private void initView() {
        {
            // The layout is inflated with this view as its parent, so ButterKnife finds the bound
            // views under the dialog itself.
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate((MyApplication.isPad) ?
                    R.layout.dia_tools_coordinate_query : R.layout.dia_tools_coordinate_query_m, this);

            ButterKnife.bind(view);
        }

        // 设置监听笔迹变化回调
        final EditorSketchGeometryChangedListener geometryChangedListener =
                new EditorSketchGeometryChangedListener();
        // The listener is attached before the editor starts, so it is in place when point
        // sketching begins.
        MapControl.getInstance().getMySketchEditor()
                .setGeometryChangedListener(geometryChangedListener);

        // A sketch left running by another tool is stopped first, so start below begins a fresh
        // sketch.
        if (MapControl.getInstance().getMySketchEditor().isEditing()) {
            MapControl.getInstance().getMySketchEditor().stop();
        }

        // 设置为绘制点模式
        MapControl.getInstance().getMySketchEditor()
                .start(1);

        // Fills the fields before any point exists: 0.000000 for both degree values, and the
        // projected origin or 0.00.
        updateInfoText(0, 0);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollClose();
            }
        });

        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollClose();
            }
        });
    }

    /**
     * Projects each edited geometry to WGS84 and passes its X, then its Y, to updateInfoText. The
     * cast to Point relies on the editor running in point mode. A null geometry is ignored, so the
     * last values stay on screen.
     */
    class EditorSketchGeometryChangedListener implements MySketchEditor.GeometryChangedListener {
        @Override
        public void geometryChanged(MySketchEditor sketchEditor) {
            final Geometry geometry = sketchEditor.getGeometry();
            if (null != geometry) {
                final Point p = (Point) GeometryEngine.project(geometry, SpatialReferences.getWgs84());
                updateInfoText(p.getX(), p.getY());
            }
        }
    }

    /**
     * onClosed runs inside scrollClose before the sketch editor is stopped.
     */
    public interface ToolsCoordinateQueryDialogListener {
        void onClosed();
    }
}
