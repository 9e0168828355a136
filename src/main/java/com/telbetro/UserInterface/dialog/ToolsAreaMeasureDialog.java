/*
 * Panel that measures a polygon's area on the map with the shared sketch editor. Building it
 * inflates a layout chosen by device type, wires undo, redo and clear to the editor, installs a
 * geometry-changed listener, stops any sketch in progress and starts a new one. Each geometry
 * change recomputes the geodesic area and shows it as text. The close icon and the finish label
 * both go through scrollClose, which notifies the two callers and then detaches the listener,
 * stops the editor and cancels identify.
 */
package com.telbetro.UserInterface.dialog;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.Map.MapControl;
import com.telbetro.Map.MySketchEditor;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.view.MainChooseProjectDialogView;
import com.telbetro.UserInterface.view.MyLinearLayout;
import com.telbetro.UserInterface.view.StrokeTextView;

//地图上的面积测量工具
public class ToolsAreaMeasureDialog extends MyLinearLayout {

    /**
     * Lets the owner react when the tool is closed by the close icon or the finish label.
     */
    public interface ToolsAreaMeasureDialogListener{
        public void onClosed(); //关闭工具
    };


    /**
     * Either listener may be null; scrollClose checks each before calling it.
     */
    MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener;
    ToolsAreaMeasureDialogListener toolsAreaMeasureDialogListener;

    @BindView(R.id.img_close)
    RelativeLayout imgClose;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.tv_redo)
    StrokeTextView tvRedo;
    @BindView(R.id.tv_undo)
    StrokeTextView tvUndo;
    @BindView(R.id.tv_clear)
    StrokeTextView tvClear;
    @BindView(R.id.tv_label)
    TextView tvLabel;

    public ToolsAreaMeasureDialog(BaseActivity activity,
                                              MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener,
                                              ToolsAreaMeasureDialogListener toolsAreaMeasureDialogListener
    ) {
        super(activity);
        this.mainChooseProjectDialogViewListener = mainChooseProjectDialogViewListener;
        this.toolsAreaMeasureDialogListener = toolsAreaMeasureDialogListener;
        initView();
    }

    @Override
    protected void scrollClose() {
        //先处理，再关闭
        if (mainChooseProjectDialogViewListener!=null){
            mainChooseProjectDialogViewListener.mainChooseProjectDiaDismiss();
        }
        if (toolsAreaMeasureDialogListener!=null)
            toolsAreaMeasureDialogListener.onClosed();

        // Detaching the listener first stops edits to the shared editor from updating this panel's
        // label.
        MapControl.getInstance().getMySketchEditor().cancelGeometryChangedListener();
        MapControl.getInstance().getMySketchEditor().stop();
        MapControl.getInstance().cancelIdentify();
    }

    private void initView() {
        boolean isPad = MyApplication.isPad;
        View view = LayoutInflater.from(activity).inflate(isPad?R.layout.dia_tools_area_measure:R.layout.dia_tools_area_measure_m, this);
        // inflate with this as root returns this view, so the binder gets the panel itself,
        // matching the generated binder's one-argument constructor.
        ButterKnife.bind(view);

        //x
        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollClose();
            }
        });

        //撤回
        tvUndo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MapControl.getInstance().getMySketchEditor().undo();
            }
        });

        //重做
        tvRedo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MapControl.getInstance().getMySketchEditor().redo();
            }
        });

        //删除
        tvClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the sketch; the listener then sets the label from the new geometry.
                MapControl.getInstance().getMySketchEditor().reset();
            }
        });

        //清空
        tvLabel.setText("0平方米");
        // The listener is set before the sketch starts, so the first drawn vertex already updates
        // the label.
        MapControl.getInstance().getMySketchEditor().setGeometryChangedListener(new EditorSketchGeometryChangedListener());
        // An edit left running by another tool is stopped so that start() begins a fresh sketch.
        if (MapControl.getInstance().getMySketchEditor().isEditing()) {
            MapControl.getInstance().getMySketchEditor().stop();
        }
        //开始绘制面
        MapControl.getInstance().getMySketchEditor().start(3);

        tvFinish.setTag(true);
        tvFinish.setTextColor(Color.parseColor("#FFFFFF"));
        tvUndo.setTextColor(Color.parseColor("#009FE7"));
        tvRedo.setTextColor(Color.parseColor("#009FE7"));
        tvClear.setTextColor(Color.parseColor("#009FE7"));

        tvFinish.setBackgroundResource(R.drawable.shape_dia_btn_pressed);

        // Finishing uses the same teardown as closing; the area shown is not stored anywhere.
        tvFinish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollClose();
            }
        });
    }


    /**
     * Recomputes the label from the editor's current geometry on each change.
     */
    class EditorSketchGeometryChangedListener implements MySketchEditor.GeometryChangedListener{

        @Override
        public void geometryChanged(MySketchEditor mySketchEditor) {
            Geometry geometry = mySketchEditor.getGeometry();
            // With no geometry yet, 0 is passed to the formatter.
            double area = 0;
            if(geometry != null)
                area = GeometryEngine.areaGeodetic(geometry, null, GeodeticCurveType.GEODESIC);
            tvLabel.setText(StringTool.getAreaString(area));
        }
    }
}
