/*
 * Draws a buffer around the focused map feature on one or both sides, at a distance typed by the
 * user, and passes the result to a save dialog. initView binds the views and registers this sheet
 * as the MapControl event listener in single-select mode. It also adds a dedicated graphics
 * overlay that shows the buffer. Each change of distance text, side button or focused feature
 * calls updateBuffer, which projects the feature to Web Mercator, offsets it, stores the result in
 * graphic and draws it. Finish opens ToolsBufferToFacingSaveDialog with layerId and that geometry;
 * close removes the overlay and releases the map listener.
 */
package com.telbetro.UserInterface.dialog;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.GeometryOffsetType;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.PartCollection;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleRenderer;
import com.telbetro.Map.MapControl;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.view.MainChooseProjectDialogView;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetView;

/**
 * 要素缓冲区工具，朝向缓冲
 */
public class ToolsBufferToFacingDialog extends MyBottomSheetView implements MapControl.MapControlEventListener {

    ToolsBufferToFacingDialogListener toolsBufferToFacingDialogListener;
    @BindView(R.id.rg_buffer)
    RadioGroup rgBuffer;
    @BindView(R.id.rb_left_buffer)
    RadioButton rbLeftBuffer;
    @BindView(R.id.rb_right_buffer)
    RadioButton rbRightBuffer;
    @BindView(R.id.rb_left_right_buffer)
    RadioButton rbLeftRightBuffer;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.gis_et_content)
    EditText gisEtContent;

    /**
     * -1 means no feature has been focused yet; updateBuffer and the finish button both check it.
     */
    long layerId = -1;
    /**
     * Side of the buffer, set by the radio group: 1 left, 2 right, 3 both. The value 0 lasts only
     * until initView checks the left button, and it matches no branch in updateBuffer.
     */
    int bufferType = 0;
    Feature feature;
    /**
     * The buffer currently drawn, or null when none could be built; finish requires it to be
     * non-null.
     */
    Graphic graphic;
    GraphicsOverlay graphicsOverlay;
    MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener;


    public ToolsBufferToFacingDialog(BaseActivity activity, MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener, ToolsBufferToFacingDialogListener toolsBufferToFacingDialogListener) {
        super(activity);
        this.mainChooseProjectDialogViewListener = mainChooseProjectDialogViewListener;

        this.toolsBufferToFacingDialogListener = toolsBufferToFacingDialogListener;
        initView();
    }

    private void initView() {
        // The bind must come first, because the finish, radio and text listeners below all use the
        // bound view fields.
        ButterKnife.bind(LayoutInflater.from(activity).inflate(R.layout.dia_tools_buffer_to_facing_m, this));
        MapControl.getInstance().setMapControlEventListener(this);
        MapControl.getInstance().setSelectMode(MapControl.SelectMode.SINGLE_SELECT);

        tvFinish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // layerId -1 means nothing was focused. A null graphic means the last update
                // produced no buffer, for example for an unsupported geometry type or a distance
                // that is not a number.
                if (layerId == -1) {
                    Toast.makeText(activity, "还未选择小班", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (graphic == null) {
                    Toast.makeText(activity, "还未生成缓冲区", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The save dialog receives the buffer geometry exactly as it is drawn, together
                // with the layer id of the focused feature.
                ToolsBufferToFacingSaveDialog toolsBufferToFacingSaveDialog = new ToolsBufferToFacingSaveDialog(activity);
                toolsBufferToFacingSaveDialog.show(layerId, graphic.getGeometry());

            }
        });


        // This overlay holds only the buffer graphic: each update clears it, and close removes it
        // from the map.
        graphicsOverlay = new GraphicsOverlay();
        MapControl.getInstance().getMapView().getGraphicsOverlays().add(graphicsOverlay);
        SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#1E90FF"), 2);
        SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.parseColor("#3F6495ED"), simpleLineSymbol);
        // The renderer styles every graphic added to the overlay, so the graphics created in
        // updateBuffer need no symbol of their own.
        SimpleRenderer renderer = new SimpleRenderer();
        renderer.setSymbol(simpleFillSymbol);
        graphicsOverlay.setRenderer(renderer);


        // The default distance of 20 is set before the TextWatcher is attached, so it does not
        // trigger updateBuffer, which would return early anyway with nothing focused.
        gisEtContent.setText("20");
        tvFinish.setTextColor(Color.parseColor("#ffffff"));
        tvFinish.setBackgroundResource(R.drawable.shape_dia_btn_pressed);


        gisEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recomputes on every edit; while the text is not a number, such as when it is
                // empty, the old buffer is cleared and nothing is drawn.
                updateBuffer();
            }
        });

        rgBuffer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_left_buffer) {
                    bufferType = 1;
                } else if (i == R.id.rb_right_buffer) {
                    bufferType = 2;
                } else if (i == R.id.rb_left_right_buffer) {
                    bufferType = 3;
                }
                updateBuffer();
            }
        });
        // Checking the left button after its listener is attached fires onCheckedChanged, so
        // bufferType starts at 1 rather than 0.
        rbLeftBuffer.setChecked(true);
    }

    /**
     * Closes each pair of matching parts into one polygon ring: the points of the left part in
     * order, then the points of the right part in reverse. For a left part A, B, C and a right
     * part A', B', C' the ring is A, B, C, C', B', A'. Parts are matched by index, so
     * rightPolyline needs at least as many parts as leftPolyline; the result uses the left
     * polyline's spatial reference.
     */
    Geometry combinePolyline(Polyline leftPolyline, Polyline rightPolyline) {
        int partCount = leftPolyline.getParts().size();
        PartCollection partCollection = new PartCollection(leftPolyline.getSpatialReference());
        for (int i = 0; i < partCount; i++) {
            ImmutablePart part = leftPolyline.getParts().get(i);
            PointCollection pointCollection = new PointCollection(leftPolyline.getSpatialReference());
            for (int j = 0; j < part.getPointCount(); j++) {
                pointCollection.add(part.getPoint(j));

            }
            ImmutablePart rightPart = rightPolyline.getParts().get(i);
            for (int j = rightPart.getPointCount() - 1; j >= 0; j--) {
                pointCollection.add(rightPart.getPoint(j));
            }
            partCollection.add(pointCollection);
        }

        Polygon polygon = new Polygon(partCollection);
        return polygon;
    }


    /**
     * 根据缓冲参数，刷新缓冲区
     */
    private void updateBuffer() {
        if (layerId < 0 || feature == null) {
            return;
        }
        // The old buffer is removed and graphic reset before the distance is parsed, so an
        // unparsable distance leaves no buffer on screen and finish reports that none was
        // generated.
        graphicsOverlay.getGraphics().clear();
        graphic = null;
        String gisEtContentStr = gisEtContent.getText().toString();
        double bufferDistance;
        try {
            bufferDistance = Double.parseDouble(gisEtContentStr);
        } catch (Exception e) {
            return;
        }
        MapControl.getInstance().getMapView().getMapRotation();
        // Offsets are in Web Mercator units, which stretch ground metres by 1/cos(latitude).
        double latitude = ((Point) GeometryEngine.project(feature.getGeometry().getExtent().getCenter(), SpatialReferences.getWgs84())).getY();
        // Example: 20 metres at latitude 60 degrees gives 20 / cos(60°) = 20 / 0.5 = 40 Web
        // Mercator units; at the equator the value stays 20.
        double mercatorDistance = bufferDistance / Math.cos(Math.toRadians(latitude));

        // The geometry type picks the method: polygons are offset directly, polylines become
        // strips through combinePolyline, and points are handled only by the two-sided buffer.
        GeometryType geometryType = feature.getGeometry().getGeometryType();
        Graphic graphic1 = new Graphic();
        if (bufferType == 1) {
            //左缓冲
            Geometry pointWebMercator = GeometryEngine.project(feature.getGeometry(), SpatialReferences.getWebMercator());

            Geometry bufferWebMercator;
            if (geometryType == GeometryType.POLYGON) {
                // For a polygon, the one-sided result is the whole offset polygon, not only the
                // band between the original outline and the offset.
                bufferWebMercator = GeometryEngine.offset(pointWebMercator, mercatorDistance, GeometryOffsetType.ROUNDED, 1, 1);
            } else if (geometryType == GeometryType.POLYLINE) {
                Geometry leftPolyline = GeometryEngine.offset(pointWebMercator, mercatorDistance, GeometryOffsetType.ROUNDED, 1, 1);
                // For a polyline, the original line and its offset are joined into a closed strip
                // that covers the area between them.
                bufferWebMercator = combinePolyline((Polyline) pointWebMercator, (Polyline) leftPolyline);
            } else {
                Toast.makeText(activity, "不支持缓冲的类型", Toast.LENGTH_SHORT).show();
                return;
            }
            // simplify makes the offset or combined polygon topologically consistent before it is
            // drawn and later handed to the save dialog.
            Geometry bufferWebMercator1 = GeometryEngine.simplify(bufferWebMercator);
            graphic1.setGeometry(bufferWebMercator1);


            graphicsOverlay.getGraphics().add(graphic1);
            graphic = graphic1;
        } else {
            if (bufferType == 2) {
                //右缓冲
                Geometry pointWebMercator = GeometryEngine.project(feature.getGeometry(), SpatialReferences.getWebMercator());

                Geometry bufferWebMercator;
                if (geometryType == GeometryType.POLYGON) {
                    // The right side repeats the steps of the left side with the distance negated.
                    bufferWebMercator = GeometryEngine.offset(pointWebMercator, -mercatorDistance, GeometryOffsetType.ROUNDED, 1, 1);
                } else if (geometryType == GeometryType.POLYLINE) {
                    Geometry leftPolyline = GeometryEngine.offset(pointWebMercator, -mercatorDistance, GeometryOffsetType.ROUNDED, 1, 1);
                    bufferWebMercator = combinePolyline((Polyline) pointWebMercator, (Polyline) leftPolyline);
                } else {
                    Toast.makeText(activity, "不支持缓冲的类型", Toast.LENGTH_SHORT).show();
                    return;
                }
                Geometry bufferWebMercator1 = GeometryEngine.simplify(bufferWebMercator);
                graphic1.setGeometry(bufferWebMercator1);
                graphicsOverlay.getGraphics().add(graphic1);
                graphic = graphic1;
            } else {
                if (bufferType == 3) {
                    //双侧
                    Geometry pointWebMercator = GeometryEngine.project(feature.getGeometry(), SpatialReferences.getWebMercator());

                    Geometry bufferWebMercator;
                    if (geometryType == GeometryType.POLYGON) {
                        Geometry geometry1 = GeometryEngine.offset(pointWebMercator, -mercatorDistance, GeometryOffsetType.ROUNDED, 1, 1);
                        Geometry geometry2 = GeometryEngine.offset(pointWebMercator, mercatorDistance, GeometryOffsetType.ROUNDED, 1, 1);
                        // Keeps the part of the negative-distance offset that lies outside the
                        // positive-distance offset, so the result depends on which of the two
                        // encloses the other.
                        bufferWebMercator = GeometryEngine.difference(geometry1, geometry2);
                    } else if (geometryType == GeometryType.POLYLINE) {
                        Geometry leftPolyline = GeometryEngine.offset(pointWebMercator, mercatorDistance, GeometryOffsetType.ROUNDED, 1, 1);
                        Geometry rightPolyline = GeometryEngine.offset(pointWebMercator, -mercatorDistance, GeometryOffsetType.ROUNDED, 1, 1);
                        // Here the two offsets are joined to each other, so the strip spans from
                        // one side to the other rather than starting at the original line.
                        bufferWebMercator = combinePolyline((Polyline) leftPolyline, (Polyline) rightPolyline);
                    } else {
                        if (geometryType == GeometryType.POINT) {
                            // bufferGeodetic takes the distance in the given unit, metres here, so
                            // it uses bufferDistance without the Mercator scaling; 0.1 is passed
                            // as the maximum deviation.
                            bufferWebMercator = GeometryEngine.bufferGeodetic(pointWebMercator, bufferDistance, new LinearUnit(LinearUnitId.METERS), 0.1, GeodeticCurveType.GEODESIC);
                        } else {
                            Toast.makeText(activity, "不支持缓冲的类型", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    Geometry bufferWebMercator1 = GeometryEngine.simplify(bufferWebMercator);
                    graphic1.setGeometry(bufferWebMercator1);
                    graphicsOverlay.getGraphics().add(graphic1);
                    graphic = graphic1;

                }
            }
        }

    }


    @Override
    protected int getCollapseSize() {
        // Fixed collapsed height of 150 dp in pixels, with expansion turned off by canExpand.
        return MyApplication.dip2px(activity, 150);
    }

    @Override
    protected int getExpandSize() {
        return 0;
    }

    @Override
    protected boolean canExpand() {
        return false;
    }

    @Override
    protected void close() {
        // The listeners are notified first. Then the buffer overlay leaves the map, selection is
        // turned off, map events stop reaching this sheet and any pending identify is cancelled.
        if (mainChooseProjectDialogViewListener != null) {
            mainChooseProjectDialogViewListener.mainChooseProjectDiaDismiss();
        }
        if (toolsBufferToFacingDialogListener != null) {
            toolsBufferToFacingDialogListener.onClosed();
        }
        MapControl.getInstance().getMapView().getGraphicsOverlays().remove(graphicsOverlay);
        MapControl.getInstance().setSelectMode(MapControl.SelectMode.NO_SELECT);
        MapControl.getInstance().setMapControlEventListener(null);
        MapControl.getInstance().cancelIdentify();
    }

    @Override
    protected int scrollBarHeight() {
        return MyApplication.dip2px(activity, 150);
    }

    @Override
    public boolean foucsFeature(long layerId, Feature feature) {
        this.layerId = layerId;
        this.feature = feature;
        // A newly focused feature replaces the previous one, and its buffer is rebuilt at once
        // with the current distance and side.
        updateBuffer();
        return true;
    }

    @Override
    public boolean longPressFeature(long layerId, Feature feature) {
        return false;
    }

    /**
     * Left empty, so losing focus keeps layerId, feature and the drawn buffer, and finish still
     * works on the last feature.
     */
    @Override
    public void lostFoucsFeature() {

    }


    @Override
    public void multiSelectFeature(long layerId, Feature feature, boolean select) {

    }


    @Override
    public void clearSelection() {

    }

    /**
     * Only closing is reported here; the buffer result goes to the save dialog instead.
     */
    public interface ToolsBufferToFacingDialogListener {

        void onClosed();
    }


}
