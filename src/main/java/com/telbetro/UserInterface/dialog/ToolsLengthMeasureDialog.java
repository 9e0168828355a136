/*
 * A map panel measures a line sketched by the user. Building it inflates the layout, wires the
 * undo, redo and clear buttons to the shared sketch editor from MapControl, registers a listener,
 * and calls start(2) on the editor. The editor is stopped first if it was already editing. Each
 * geometry change rewrites the label with the geodesic length of the sketch. The close button, the
 * finish button and scrollClose() all end in the same teardown: both listeners are notified, the
 * geometry listener is detached, the editor is stopped and identify is cancelled.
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

public class ToolsLengthMeasureDialog extends MyLinearLayout {

    @BindView(R.id.img_close)
    RelativeLayout imgClose;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.tv_undo)
    StrokeTextView tvUndo;
    @BindView(R.id.tv_redo)
    StrokeTextView tvRedo;
    @BindView(R.id.tv_clear)
    StrokeTextView tvClear;
    @BindView(R.id.tv_label)
    TextView tvLabel;

    /**
     * Either listener may be null, and scrollClose() checks each one before calling it.
     */
    MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener;
    ToolsLengthMeasureDialogListener toolsLengthMeasureDialogListener;

    public ToolsLengthMeasureDialog(BaseActivity context,
                                    MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener,
                                    ToolsLengthMeasureDialogListener toolsLengthMeasureDialogListener) {
        super(context);
        this.mainChooseProjectDialogViewListener = mainChooseProjectDialogViewListener;
        this.toolsLengthMeasureDialogListener = toolsLengthMeasureDialogListener;
        initView();
    }

    /**
     * The two close buttons and the scroll-close gesture share this teardown. It detaches the
     * geometry listener from the shared editor, so later sketches no longer write into this
     * panel's label.
     */
    @Override
    protected void scrollClose() {
        if (mainChooseProjectDialogViewListener != null)
            mainChooseProjectDialogViewListener.mainChooseProjectDiaDismiss();

        if (toolsLengthMeasureDialogListener != null)
            toolsLengthMeasureDialogListener.onClosed();

        MapControl.getInstance().getMySketchEditor().cancelGeometryChangedListener();
        MapControl.getInstance().getMySketchEditor().stop();
        MapControl.getInstance().cancelIdentify();
    }

    private void initView() {
        // Tablets get a different layout. Because the layout is inflated into this panel, the
        // returned view is the panel itself.
        View view = LayoutInflater.from(activity).inflate(MyApplication.isPad ? R.layout.dia_tools_length_measure : R.layout.dia_tools_length_measure_m, this);
        // Since the inflated view is this panel, binding it fills this object's annotated fields.
        ButterKnife.bind(view);

        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollClose();
            }
        });
        tvUndo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MapControl.getInstance().getMySketchEditor().undo();
            }
        });
        tvRedo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MapControl.getInstance().getMySketchEditor().redo();
            }
        });
        tvClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MapControl.getInstance().getMySketchEditor().reset();
            }
        });

        // The label starts at zero metres and changes only when the editor reports its first
        // geometry change.
        tvLabel.setText("0米");
        EditorSketchGeometryChangedListener listener = new EditorSketchGeometryChangedListener();
        // The listener is registered before the editor is restarted, so geometry changes from the
        // new sketch reach the label.
        MapControl.getInstance().getMySketchEditor().setGeometryChangedListener(listener);
        // An editor left running by another tool is stopped first, so start(2) begins a fresh
        // sketch.
        if (MapControl.getInstance().getMySketchEditor().isEditing()) {
            MapControl.getInstance().getMySketchEditor().stop();
        }

        MapControl.getInstance().getMySketchEditor().start(2);

        tvFinish.setTag(true);
        tvFinish.setTextColor(Color.parseColor("#FFFFFF"));
        tvUndo.setTextColor(Color.parseColor("#009FE7"));
        tvRedo.setTextColor(Color.parseColor("#009FE7"));
        tvClear.setTextColor(Color.parseColor("#009FE7"));
        tvFinish.setBackgroundResource(R.drawable.shape_dia_btn_pressed);
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollClose();
            }
        });
    }

    /**
     * Converts each sketch change into a distance label.
     */
    class EditorSketchGeometryChangedListener implements MySketchEditor.GeometryChangedListener {

        @Override
        public void geometryChanged(MySketchEditor mySketchEditor) {
            Geometry geometry = mySketchEditor.getGeometry();
            double geodesicDistance = 0;
            // With no geometry yet, such as after clear, the distance stays 0 and the label shows
            // zero.
            if (geometry != null) {
                // Measured along the geodesic curve. The null unit argument leaves the unit to the
                // library, and StringTool formats the resulting number.
                geodesicDistance = GeometryEngine.lengthGeodetic(geometry, null, GeodeticCurveType.GEODESIC);
            }

            tvLabel.setText(StringTool.getDistanceString(geodesicDistance));
        }
    }


    /**
     * Lets the host react when the panel closes through any of its close paths.
     */
    public interface ToolsLengthMeasureDialogListener {
        void onClosed();
    }
}
