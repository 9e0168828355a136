/*
 * A full-screen dialog where the user enters a position in one of three formats: planar X/Y,
 * decimal longitude/latitude, or degrees-minutes-seconds. The user may also give an azimuth and a
 * distance to offset that position. The confirm handler turns the active format's fields into a
 * Point in the current project's spatial reference, then moves it geodesically by distance metres
 * along azimuth degrees. It stores the result and dismisses with the ok flag set. currentIndex is
 * set by the format popup and decides which panel is visible, which fields checkParam requires,
 * and which conversion branch runs. show() clears the previous result.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.esri.arcgisruntime.geometry.AngularUnit;
import com.esri.arcgisruntime.geometry.AngularUnitId;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.telbetro.Algorithm.CoordTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Platform.GPS;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.dialog.pop.ItemListPopupWindow;
import com.telbetro.UserInterface.utils.DecimalInputTextWatcher;
import com.telbetro.UserInterface.view.GISEditView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Callers read isOk() and getCoordinate() once the dialog is dismissed. The fields below are
 * package-private so the ViewBinding class can assign them when ButterKnife.bind runs in initView.
 */
public class ToolsCoordinateLocationDialog extends Dialog {
    @BindView(R.id.img_close)
    RelativeLayout imgClose;
    @BindView(R.id.img_ok)
    RelativeLayout imgOk;
    @BindView(R.id.tv_coordinate_type)
    TextView tvCoordinateType;
    @BindView(R.id.rel_coordinate_type)
    RelativeLayout relCoordinateType;
    @BindView(R.id.lin_type_1)
    LinearLayout linType1;
    @BindView(R.id.lin_type_2)
    LinearLayout linType2;
    @BindView(R.id.lin_type_3)
    LinearLayout linType3;
    @BindView(R.id.img_location)
    ImageView imgLocation;
    @BindView(R.id.gis_et_xpos)
    GISEditView gisEtXPos;
    @BindView(R.id.gis_et_ypos)
    GISEditView gisEtYPos;
    @BindView(R.id.gis_et_azimuth)
    GISEditView gisEtAzimuth;
    @BindView(R.id.gis_et_distance)
    GISEditView gisEtDistance;
    @BindView(R.id.gis_et_longitude)
    GISEditView gisEtLongitude;
    @BindView(R.id.gis_et_latitude)
    GISEditView gisEtLatitude;
    @BindView(R.id.gis_et_azimuth2)
    GISEditView gisEtAzimuth2;
    @BindView(R.id.gis_et_distance2)
    GISEditView gisEtDistance2;
    @BindView(R.id.gis_et_degrees1)
    GISEditView gisEtDegrees1;
    @BindView(R.id.gis_et_minutes1)
    GISEditView gisEtMinutes1;
    @BindView(R.id.gis_et_seconds1)
    GISEditView gisEtSeconds1;
    @BindView(R.id.gis_et_degrees2)
    GISEditView gisEtDegrees2;
    @BindView(R.id.gis_et_minutes2)
    GISEditView gisEtMinutes2;
    @BindView(R.id.gis_et_seconds2)
    GISEditView gisEtSeconds2;
    @BindView(R.id.gis_et_azimuth3)
    GISEditView gisEtAzimuth3;
    @BindView(R.id.gis_et_distance3)
    GISEditView gisEtDistance3;

    /**
     * Drop-down list of the three coordinate formats. Its selection callback updates currentIndex
     * and switches the visible input panel.
     */
    private  ItemListPopupWindow itemListPopupWindow;
    /**
     * Active input format: 0 is planar X/Y, 1 is decimal longitude/latitude, 2 is
     * degrees-minutes-seconds. It must match the order of the popup list built in initView.
     */
    private int currentIndex=0;
    /**
     * True only when the confirm button produced a point and dismissed the dialog. The close
     * button, show() and a failed conversion all leave it false.
     */
    boolean ok=false;
    /**
     * Result of the last successful confirm, in the current project's spatial reference. It is
     * null after show() until the confirm handler succeeds.
     */
    private Point point=null;

    /**
     * Every constructor calls initView, so the views and listeners exist before the dialog is
     * first shown.
     */
    public ToolsCoordinateLocationDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ToolsCoordinateLocationDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected ToolsCoordinateLocationDialog(@NonNull Context context, boolean cancelable, @NonNull OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }
    /**
     * Checks that the required fields of the active format are filled, showing a toast for the
     * first empty one. Azimuth and distance are optional and not checked. This only tests for
     * empty text, so values such as "-" pass here and fail later in the parse.
     */
    private boolean checkParam() {
        if(currentIndex==0) {
            if (gisEtXPos.getText().isEmpty()) {
                Toast.makeText(getContext(), "请输入X坐标", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (gisEtYPos.getText().isEmpty()) {
                Toast.makeText(getContext(), "请输入Y坐标", Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }
        else if(currentIndex==1) {
            if (gisEtLongitude.getText().isEmpty()) {
                Toast.makeText(getContext(), "请输入经度", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (gisEtLatitude.getText().isEmpty()) {
                Toast.makeText(getContext(), "请输入纬度", Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }
        else if(currentIndex==2){
            {
                if (gisEtDegrees1.getText().isEmpty()) {
                    Toast.makeText(getContext(), "请输入小数度", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (gisEtMinutes1.getText().isEmpty()) {
                    Toast.makeText(getContext(), "请输入小数分", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (gisEtSeconds1.getText().isEmpty()) {
                    Toast.makeText(getContext(), "请输入小数秒", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (gisEtDegrees2.getText().isEmpty()) {
                    Toast.makeText(getContext(), "请输入小数度", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (gisEtMinutes2.getText().isEmpty()) {
                    Toast.makeText(getContext(), "请输入小数分", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (gisEtSeconds2.getText().isEmpty()) {
                    Toast.makeText(getContext(), "请输入小数秒", Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;
            }
        }

        // Any index other than 0, 1 or 2 is treated as invalid, so the confirm handler stops
        // before its own fallback branch.
        return false;
    }

    /**
     * Builds the window, binds the views and wires all listeners. setContentView must come before
     * ButterKnife.bind, because the binding looks each view up by id and throws if one is missing.
     * Both layout variants must therefore contain every bound id.
     */
    private void initView(Context context) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // MyApplication.isPad selects between the two layouts.
        setContentView(MyApplication.isPad?R.layout.dia_show_enter_location:R.layout.dia_show_enter_location_m);
        ButterKnife.bind(this);
        Window window = getWindow();
        window.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        // Removing decor padding and replacing the default background with an uncoloured
        // ColorDrawable (transparent) lets the MATCH_PARENT layout fill the screen edge to edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable());

        // Outside taps do not dismiss the dialog, so input is not lost by accident. Closing goes
        // through img_close, which leaves ok false.
        setCanceledOnTouchOutside(false);

        imgClose.setOnClickListener(v -> {
            ok=false;
            dismiss();
        });


        // Confirm handler: validate, convert the active format into point, then dismiss with ok
        // set. Any failure shows a toast and returns without dismissing, so the user can correct
        // the input.
        imgOk.setOnClickListener(v -> {
                if(!checkParam()){
                    return;
                }

            // Planar input is taken to be already in the project's spatial reference, so no
            // projection step is needed.
            if(currentIndex==0){
                try{
                    double x,y;
                    x=Double.parseDouble(gisEtXPos.getText());
                    y=Double.parseDouble(gisEtYPos.getText());

                    // An empty azimuth or distance defaults to 0. With distance 0, moveGeodetic
                    // returns the entered position unchanged. For example, X=500000, Y=4000000
                    // with both fields blank yields that same point.
                    double azimuth=0d;
                    String _azimuth=gisEtAzimuth.getText();
                    if(!_azimuth.isEmpty()){
                        azimuth=Double.parseDouble(_azimuth);
                    }

                    double distance=0d;String _distance=gisEtDistance.getText();
                    if(!_distance.isEmpty()){
                        distance=Double.parseDouble(_distance);
                    }

                    // Offsets the start point by distance in metres along azimuth in degrees,
                    // following a geodesic. Both units are fixed here, whatever the fields
                    // display.
                    point= GeometryEngine.moveGeodetic(new Point(x,y,ProjectManager.getCurrentProject().getSpatialReference()),
                            distance,
                            new LinearUnit(LinearUnitId.METERS),
                            azimuth,
                            new AngularUnit(AngularUnitId.DEGREES),
                            GeodeticCurveType.GEODESIC);
                }
                catch (Exception ex){
                    // Reached on a NumberFormatException from a partial number such as "-" or ".",
                    // or on an exception from the geometry calls. point keeps its earlier value
                    // and ok stays false.
                    Toast.makeText(getContext(),"参数不正确",Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            else if(currentIndex==1){
                try{
                    double longitude,latitude;
                    longitude=Double.parseDouble(gisEtLongitude.getText());
                    latitude=Double.parseDouble(gisEtLatitude.getText());

                    double azimuth=0d;
                    String _azimuth=gisEtAzimuth2.getText();
                    if(!_azimuth.isEmpty()){
                        azimuth=Double.parseDouble(_azimuth);
                    }

                    double distance=0d;String _distance=gisEtDistance2.getText();
                    if(!_distance.isEmpty()){
                        distance=Double.parseDouble(_distance);
                    }

                    // Longitude and latitude are read as WGS84 and projected into the project's
                    // spatial reference before the offset. The cast is needed because project
                    // returns a general Geometry.
                    point= GeometryEngine.moveGeodetic((Point) GeometryEngine.project(
                            new Point(longitude,latitude, SpatialReferences.getWgs84()),
                            ProjectManager.getCurrentProject().getSpatialReference()),
                            distance,
                            new LinearUnit(LinearUnitId.METERS),
                            azimuth,
                            new AngularUnit(AngularUnitId.DEGREES),
                            GeodeticCurveType.GEODESIC);
                }
                catch (Exception ex){
                    Toast.makeText(getContext(),"参数不正确",Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            else if(currentIndex==2){
                try{
                    double deg1,min1,sec1;
                    double deg2,min2,sec2;
                    deg1=Double.parseDouble(gisEtDegrees1.getText());
                    min1=Double.parseDouble(gisEtMinutes1.getText());
                    sec1=Double.parseDouble(gisEtSeconds1.getText());
                    deg2=Double.parseDouble(gisEtDegrees2.getText());
                    min2=Double.parseDouble(gisEtMinutes2.getText());
                    sec2=Double.parseDouble(gisEtSeconds2.getText());

                    double azimuth=0d;
                    String _azimuth=gisEtAzimuth3.getText();
                    if(!_azimuth.isEmpty()){
                        azimuth=Double.parseDouble(_azimuth);
                    }

                    double distance=0d;String _distance=gisEtDistance3.getText();
                    if(!_distance.isEmpty()){
                        distance=Double.parseDouble(_distance);
                    }

                    double longitude,latitude;
                    // CoordTool.convertDigital combines each degree, minute and second triple into
                    // one value. From there the path matches the decimal case.
                    longitude=CoordTool.convertDigital(deg1,min1,sec1);
                    latitude=CoordTool.convertDigital(deg2,min2,sec2);

                    point= GeometryEngine.moveGeodetic((Point) GeometryEngine.project(
                            new Point(longitude,latitude, SpatialReferences.getWgs84()),
                            ProjectManager.getCurrentProject().getSpatialReference()),
                            distance,
                            new LinearUnit(LinearUnitId.METERS),
                            azimuth,
                            new AngularUnit(AngularUnitId.DEGREES),
                            GeodeticCurveType.GEODESIC);
                }
                catch (Exception ex){
                    Toast.makeText(getContext(),"参数不正确",Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            else {
                // Unknown format: the dialog stays open with no result.
                return;
            }

            // Set only after a branch assigned point, so isOk() true implies getCoordinate() is
            // non-null.
            ok=true;
            dismiss();
        });

        // Fills all three input panels from the last known GPS fix at once, so switching formats
        // afterwards still shows the same position. If there is no fix, nothing changes.
        imgLocation.setOnClickListener(v -> {
            Location location = GPS.getLastKnownLocation();
            if(location!=null) {
                // "#0.00" keeps two decimals, so 500123.456 becomes "500123.46". "#0.000000" keeps
                // six, so 116.4 becomes "116.400000".
                DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                DecimalFormat decimalFormat2 = new DecimalFormat("#0.000000");

                // This local Point shadows the result field. Filling the inputs does not set the
                // dialog's result; only the confirm handler does.
                Point point= (Point) GeometryEngine.project(
                        new Point(location.getLongitude(), location.getLatitude(), SpatialReferences.getWgs84()),
                        ProjectManager.getCurrentProject().getSpatialReference());

                double x=point.getX();
                double y=point.getY();

                gisEtXPos.setEtText(decimalFormat.format(x));
                gisEtYPos.setEtText(decimalFormat.format(y));

                double lon=location.getLongitude();
                double lat=location.getLatitude();

                gisEtLongitude.setEtText(decimalFormat2.format(lon));
                gisEtLatitude.setEtText(decimalFormat2.format(lat));

                // CoordTool.convertDegrees splits a decimal angle into degree, minute and second
                // parts. The first two are shown as integers, so 116.0 is written as "116", and
                // the seconds use two decimals.
                double[] lonResult = CoordTool.convertDegrees(lon);
                double[] latResult = CoordTool.convertDegrees(lat);
                gisEtDegrees1.setEtText((int) lonResult[0] + "");
                gisEtMinutes1.setEtText((int) lonResult[1] + "");
                gisEtSeconds1.setEtText(decimalFormat.format(lonResult[2]));

                gisEtDegrees2.setEtText((int) latResult[0] + "");
                gisEtMinutes2.setEtText((int) latResult[1] + "");
                gisEtSeconds2.setEtText(decimalFormat.format(latResult[2]));
            }
        });

        // The context must be an Activity, because the popup is constructed with one; a plain
        // Context makes this cast throw. The callback shows exactly one of the three panels for
        // the chosen index.
        itemListPopupWindow = new ItemListPopupWindow((Activity) context, (index, item) -> {
            tvCoordinateType.setText(item);
            currentIndex=index;
            if(index==0){
                linType1.setVisibility(View.VISIBLE);
                linType2.setVisibility(View.GONE);
                linType3.setVisibility(View.GONE);
            }
            else if(index==1){
                linType1.setVisibility(View.GONE);
                linType2.setVisibility(View.VISIBLE);
                linType3.setVisibility(View.GONE);
            }
            else if(index==2){
                linType1.setVisibility(View.GONE);
                linType2.setVisibility(View.GONE);
                linType3.setVisibility(View.VISIBLE);
            }
        });

        // The initial state matches the first popup entry, planar coordinates, so the visible
        // panel and currentIndex agree before any selection.
        currentIndex=0;
        linType1.setVisibility(View.VISIBLE);
        linType2.setVisibility(View.GONE);
        linType3.setVisibility(View.GONE);

        // Entry order defines the indices passed back by the popup, and must stay 0 planar, 1
        // decimal degrees, 2 degrees-minutes-seconds.
        List<String> list = new ArrayList<String>();
        list.add("平面坐标");
        list.add("经纬度-十进制");
        list.add("经纬度-度分秒");
        itemListPopupWindow.setDataList(list );


        relCoordinateType.setOnClickListener(v->{
            itemListPopupWindow.showPopupWindow(tvCoordinateType);
        });


        // X and Y accept signed decimals. The watcher limits them to six digits after the point,
        // with 8 and 7 as the first argument for X and Y.
        gisEtXPos.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);
        gisEtXPos.getmEtContent().addTextChangedListener(new DecimalInputTextWatcher(gisEtXPos.getmEtContent(),8,6));//小数点后6位

        gisEtYPos.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);
        gisEtYPos.getmEtContent().addTextChangedListener(new DecimalInputTextWatcher(gisEtYPos.getmEtContent(),7,6));//小数点后6位

        // Azimuth and distance accept signed integers only, since there is no decimal flag. The
        // length caps are 3 characters for azimuth, such as "359" or "-90", and 9 for distance in
        // metres.
        gisEtAzimuth.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED);
        gisEtAzimuth.setMaxLength(3);

        gisEtDistance.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED);
        gisEtDistance.setMaxLength(9);


        // Decimal longitude and latitude use the same watcher, with 3 and 2 as the first argument
        // and six decimals.
        gisEtLongitude.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);
        gisEtLongitude.getmEtContent().addTextChangedListener(new DecimalInputTextWatcher(gisEtLongitude.getmEtContent(),3,6));
        gisEtLatitude.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);
        gisEtLatitude.getmEtContent().addTextChangedListener(new DecimalInputTextWatcher(gisEtLatitude.getmEtContent(),2,6));

        gisEtAzimuth2.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED);
        gisEtAzimuth2.setMaxLength(3);
        gisEtDistance2.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED);
        gisEtDistance2.setMaxLength(9);

        // Degree fields allow up to 3 characters. Minute and second fields allow 2 characters
        // each, all signed integers.
        gisEtDegrees1.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED);
        gisEtDegrees1.setMaxLength(3);
        gisEtMinutes1.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED);
        gisEtMinutes1.setMaxLength(2);
        gisEtSeconds1.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED);
        gisEtSeconds1.setMaxLength(2);

        gisEtDegrees2.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED);
        gisEtDegrees2.setMaxLength(3);
        gisEtMinutes2.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED);
        gisEtMinutes2.setMaxLength(2);
        gisEtSeconds2.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED);
        gisEtSeconds2.setMaxLength(2);

        gisEtAzimuth3.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED);
        gisEtAzimuth3.setMaxLength(3);
        gisEtDistance3.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED);
        gisEtDistance3.setMaxLength(9);
    }

    /**
     * Meaningful only when isOk() is true. Otherwise it is null, because show() cleared it and no
     * confirm succeeded.
     */
    public Point getCoordinate() {
        return point;
    }

    public boolean isOk() {
        return ok;
    }

    /**
     * Resetting point and ok before each showing keeps the result of an earlier session from being
     * reported if this one is closed or cancelled.
     */
    @Override
    public void show() {
        point=null;
        ok=false;
        super.show();
    }
}
