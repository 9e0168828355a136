/*
 * A full-screen dialog takes a start location in one of three forms and computes a target point in
 * the current project's spatial reference. The three forms are projected X/Y, decimal WGS84
 * longitude/latitude, and WGS84 degree-minute-second. It also takes an azimuth in degrees and a
 * distance in metres. A popup choice sets currentIndex and shows one of three input panels. OK
 * validates that panel, converts its input to the project reference, moves the point geodesically,
 * rejects NaN results, then sets ok and dismisses. The result is read through isOk and
 * getCoordinate, and show() clears both before each display. A location button prefills fields
 * from the last known GPS fix.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class ShowEnterLocationDialog extends Dialog {
    /**
     * ButterKnife.bind in initView injects these views, so they are null until initView has run
     * after setContentView.
     */
    @BindView(R.id.tv_coordinate_type)
    TextView tvCoordinateType;
    @BindView(R.id.rel_coordinate_type)
    RelativeLayout relCoordinateType;
    @BindView(R.id.gis_et_xpos)
    GISEditView gisEtXPos;
    @BindView(R.id.gis_et_ypos)
    GISEditView gisEtYPos;
    @BindView(R.id.img_location)
    ImageView imgLocation;
    @BindView(R.id.gis_et_azimuth)
    GISEditView gisEtAzimuth;
    @BindView(R.id.gis_et_distance)
    GISEditView gisEtDistance;
    @BindView(R.id.img_ok)
    RelativeLayout imgOk;
    @BindView(R.id.img_close)
    RelativeLayout imgClose;

    /**
     * Shown only while currentIndex is 0; checkParam and the OK handler read the X/Y, azimuth and
     * distance fields above for that index.
     */
    @BindView(R.id.lin_type_1)
    LinearLayout linType1;
    @BindView(R.id.gis_et_longitude)
    GISEditView gisEtLongitude;
    @BindView(R.id.gis_et_latitude)
    GISEditView gisEtLatitude;
    @BindView(R.id.gis_et_azimuth2)
    GISEditView gisEtAzimuth2;
    @BindView(R.id.gis_et_distance2)
    GISEditView gisEtDistance2;
    /**
     * Panel shown only while currentIndex is 1; the longitude, latitude, azimuth2 and distance2
     * fields are read for that index.
     */
    @BindView(R.id.lin_type_2)
    LinearLayout linType2;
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
     * Panel shown only while currentIndex is 2; the two degree/minute/second triples plus azimuth3
     * and distance3 are read for that index.
     */
    @BindView(R.id.lin_type_3)
    LinearLayout linType3;

    /**
     * Offers the three coordinate forms; the index of the tapped item becomes currentIndex.
     */
    ItemListPopupWindow itemListPopupWindow;
    /**
     * 0 is plane coordinates, 1 is decimal longitude/latitude and 2 is degree/minute/second. Any
     * other value makes checkParam return false, so OK then does nothing.
     */
    int currentIndex = 0;
    /**
     * Becomes true only after OK produced a point with non-NaN X and Y. The close button and
     * show() set it back to false.
     */
    boolean ok = false;

    /**
     * Can be non-null while ok is false, when the computed point had NaN coordinates or after the
     * close button. Treat it as valid only when isOk() is true.
     */
    private Point point = null;

    /**
     * Every constructor runs initView, which casts the context to Activity for the popup. A
     * non-Activity context therefore throws ClassCastException here.
     */
    public ShowEnterLocationDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ShowEnterLocationDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected ShowEnterLocationDialog(@NonNull Context context, boolean cancelable, @NonNull DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * Checks only that the active panel's required fields are non-empty, and stops at the first
     * empty one with a toast. Numeric validity is not checked here; parse failures are caught by
     * the OK handler.
     */
    private boolean checkParam() {
        if (currentIndex == 0) {
            if (gisEtXPos.getText().isEmpty()) {
                Toast.makeText(getContext(), "请输入X坐标", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (gisEtYPos.getText().isEmpty()) {
                Toast.makeText(getContext(), "请输入Y坐标", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (gisEtAzimuth.getText().isEmpty()) {
                Toast.makeText(getContext(), "请输入方位角", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (gisEtDistance.getText().isEmpty()) {
                Toast.makeText(getContext(), "请输入距离", Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        } else if (currentIndex == 1) {
            if (gisEtLongitude.getText().isEmpty()) {
                Toast.makeText(getContext(), "请输入经度", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (gisEtLatitude.getText().isEmpty()) {
                Toast.makeText(getContext(), "请输入纬度", Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        } else if (currentIndex == 2) {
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
            if (gisEtAzimuth3.getText().isEmpty()) {
                Toast.makeText(getContext(), "请输入方位角", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (gisEtDistance3.getText().isEmpty()) {
                Toast.makeText(getContext(), "请输入距离", Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }
        // Unknown index: reports failure without a toast, which makes OK a silent no-op.
        return false;
    }

    /**
     * Order matters here. requestWindowFeature must precede setContentView, or Android throws.
     * ButterKnife.bind must follow setContentView so the views exist to inject.
     * MyApplication.isPad picks between two layouts that must both define every bound id.
     */
    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (MyApplication.isPad) {
            setContentView(R.layout.dia_show_enter_location);
        } else {
            setContentView(R.layout.dia_show_enter_location_m);
        }
        ButterKnife.bind(this);
        // Sizes the window to fill the screen with no decor padding. The default ColorDrawable is
        // transparent, so only the layout's own background shows.
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        // Taps outside the dialog do not dismiss it; the close and OK buttons end it explicitly.
        setCanceledOnTouchOutside(false);

        // Clears ok but leaves point untouched, so callers must check isOk rather than point for
        // null.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ok = false;
                dismiss();
            }
        });
        // Any failure below returns early and keeps the dialog open with ok unchanged. Only the
        // final step dismisses with ok set to true.
        imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!checkParam()){
                    return;
                }

                // X/Y are taken as already being in the project's spatial reference, so no
                // projection is done. moveGeodetic then moves distance metres along azimuth
                // degrees on a geodesic. With the initial "0" texts, OK moves a zero distance from
                // (0, 0).
                if (currentIndex == 0) {

                    try {
                        double xPos = Double.parseDouble(gisEtXPos.getText());
                        double yPos = Double.parseDouble(gisEtYPos.getText());
                        double azimuth = Double.parseDouble(gisEtAzimuth.getText());
                        double distance = Double.parseDouble(gisEtDistance.getText());

                        // ProjectManager.getCurrentProject() must return a project here; a null
                        // project ends in the catch below with the same toast.
                        Point pStrat = new Point(xPos, yPos, ProjectManager.getCurrentProject().getSpatialReference());
                        point = GeometryEngine.moveGeodetic(pStrat, distance, new LinearUnit(LinearUnitId.METERS), azimuth, new com.esri.arcgisruntime.geometry.AngularUnit(AngularUnitId.DEGREES), GeodeticCurveType.GEODESIC);

                    } catch (Exception e) {
                        // Any exception, such as NumberFormatException from text like "-" or "."
                        // or an error from the geometry engine, shows a single generic toast and
                        // keeps the dialog open.
                        Toast.makeText(getContext(), "参数不正确", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (currentIndex == 1) {
                    // Empty azimuth and distance fall back to 0, so entering only longitude and
                    // latitude yields that location projected into the project reference.
                    try {
                        double longitude = Double.parseDouble(gisEtLongitude.getText());
                        double latitude = Double.parseDouble(gisEtLatitude.getText());

                        String azimuthText = gisEtAzimuth2.getText();
                        double azimuth = 0.0;
                        if (!azimuthText.isEmpty()) {
                            azimuth = Double.parseDouble(azimuthText);
                        }

                        String distanceText = gisEtDistance2.getText();
                        double distance = 0.0;
                        if (!distanceText.isEmpty()) {
                            distance = Double.parseDouble(distanceText);
                        }


                        // Longitude is x and latitude is y in WGS84 degrees. Projecting first lets
                        // the move start from the project's own coordinate system, which the
                        // result then uses.
                        Point pWGS84 = new Point(longitude, latitude, SpatialReferences.getWgs84());

                        Point pStrat = (Point) GeometryEngine.project(pWGS84, ProjectManager.getCurrentProject().getSpatialReference());

                        point = GeometryEngine.moveGeodetic(pStrat, distance, new LinearUnit(LinearUnitId.METERS), azimuth, new com.esri.arcgisruntime.geometry.AngularUnit(AngularUnitId.DEGREES), GeodeticCurveType.GEODESIC);

                    } catch (Exception e) {
                        Toast.makeText(getContext(), "参数不正确", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (currentIndex == 2) {
                    try {

                        // Each degree/minute/second triple is combined by CoordTool.convertDigital
                        // into one decimal value. The first triple becomes the WGS84 x and the
                        // second the y before the same project-and-move steps as index 1.
                        double degrees1 = Double.parseDouble(gisEtDegrees1.getText());
                        double minutes1 = Double.parseDouble(gisEtMinutes1.getText());
                        double seconds1 = Double.parseDouble(gisEtSeconds1.getText());

                        double degrees2 = Double.parseDouble(gisEtDegrees2.getText());
                        double minutes2 = Double.parseDouble(gisEtMinutes2.getText());
                        double seconds2 = Double.parseDouble(gisEtSeconds2.getText());

                        double azimuth = Double.parseDouble(gisEtAzimuth3.getText());
                        double distance = Double.parseDouble(gisEtDistance3.getText());

                        double longitude = CoordTool.convertDigital(degrees1, minutes1, seconds1);
                        double latitude = CoordTool.convertDigital(degrees2, minutes2, seconds2);

                        Point pWGS84 = new Point(longitude, latitude, SpatialReferences.getWgs84());

                        Point pStrat = (Point) GeometryEngine.project(pWGS84, ProjectManager.getCurrentProject().getSpatialReference());

                        point = GeometryEngine.moveGeodetic(pStrat, distance, new LinearUnit(LinearUnitId.METERS), azimuth, new com.esri.arcgisruntime.geometry.AngularUnit(AngularUnitId.DEGREES), GeodeticCurveType.GEODESIC);

                    } catch (Exception e) {
                        Toast.makeText(getContext(), "参数不正确", Toast.LENGTH_SHORT).show();
                        return;
                    }

                } else {
                    // Not reached in practice, because checkParam already returned false for any
                    // index outside 0 to 2.
                    return;
                }

                // A point with NaN X or Y is refused with a toast. point keeps that value, but ok
                // stays false.
                if (Double.isNaN(point.getX()) || Double.isNaN(point.getY())) {
                    Toast.makeText(getContext(), "参数不正确", Toast.LENGTH_SHORT).show();
                    return;
                }

                // ok is set before dismiss so that whatever runs on dismissal already sees the
                // result.
                ok = true;
                dismiss();
            }
        });

        // Does nothing when no last known location exists. Otherwise it fills the X/Y fields with
        // the fix projected into the project reference and fills both degree/minute/second
        // triples. The decimal longitude/latitude fields are left as they were.
        imgLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Location loc = GPS.getLastKnownLocation();
                if (loc != null) {
                    // Rounds to two decimals, for example 12.345678 becomes "12.35". It is used
                    // for the projected X/Y and for the seconds values.
                    DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                    Point pWGS84 = new Point(loc.getLongitude(), loc.getLatitude(), SpatialReferences.getWgs84());
                    Point p = (Point) GeometryEngine.project(pWGS84, ProjectManager.getCurrentProject().getSpatialReference());
                    gisEtXPos.setEtText(decimalFormat.format(p.getX()));
                    gisEtYPos.setEtText(decimalFormat.format(p.getY()));

                    new DecimalFormat("#0.000000");
                    double longitude = loc.getLongitude();
                    double latitude = loc.getLatitude();

                    // Each returned array is read as [0] degrees, [1] minutes and [2] seconds.
                    // Degrees and minutes are written as whole numbers via an int cast, so 116.0
                    // becomes "116".
                    double[] longitudes = CoordTool.convertDegrees(longitude);
                    double[] latitudes = CoordTool.convertDegrees(latitude);

                    double degrees = longitudes[0];
                    double minutes = longitudes[1];
                    double seconds = longitudes[2];
                    gisEtDegrees1.setEtText("" + (int) degrees);
                    gisEtMinutes1.setEtText("" + (int) minutes);
                    gisEtSeconds1.setEtText(decimalFormat.format(seconds));

                    degrees = latitudes[0];
                    minutes = latitudes[1];
                    seconds = latitudes[2];
                    gisEtDegrees2.setEtText("" + (int) degrees);
                    gisEtMinutes2.setEtText("" + (int) minutes);
                    gisEtSeconds2.setEtText(decimalFormat.format(seconds));
                }
            }
        });

        // Selecting an item updates the label, stores the index and shows exactly one panel. An
        // index outside 0 to 2 still sets currentIndex but changes no panel.
        itemListPopupWindow = new ItemListPopupWindow((Activity) context, new ItemListPopupWindow.OnItemListPopupWindowListener() {
            @Override
            public void onItemClick(int index, String item) {
                tvCoordinateType.setText(item);
                currentIndex = index;
                if (index == 0) {
                    linType1.setVisibility(View.VISIBLE);
                    linType2.setVisibility(View.GONE);
                    linType3.setVisibility(View.GONE);
                } else if (index == 1) {
                    linType1.setVisibility(View.GONE);
                    linType2.setVisibility(View.VISIBLE);
                    linType3.setVisibility(View.GONE);
                } else if (index == 2) {
                    linType1.setVisibility(View.GONE);
                    linType2.setVisibility(View.GONE);
                    linType3.setVisibility(View.VISIBLE);
                }
            }
        });
        // Starts on the plane-coordinate panel. The order of the list below defines indices 0, 1
        // and 2, which checkParam and the OK handler rely on; reordering it would mismatch panels
        // and parsing.
        currentIndex = 0;
        linType1.setVisibility(View.VISIBLE);
        linType2.setVisibility(View.GONE);
        linType3.setVisibility(View.GONE);
        List<String> list = new ArrayList<>();
        list.add("平面坐标");
        list.add("经纬度-十进制");
        list.add("经纬度-度分秒");
        itemListPopupWindow.setDataList(list);

        // Opens the coordinate-form list anchored below the label.
        relCoordinateType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListPopupWindow.showPopupWindow(tvCoordinateType);
            }
        });

        //平面坐标
        gisEtXPos.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        // X and Y allow signed decimals. DecimalInputTextWatcher further limits them, with a
        // different first argument for X (8) and Y (7) and 6 as the second for both.
        gisEtXPos.getmEtContent().addTextChangedListener(new DecimalInputTextWatcher(gisEtXPos.getmEtContent(), 8, 6));
        gisEtYPos.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        gisEtYPos.getmEtContent().addTextChangedListener(new DecimalInputTextWatcher(gisEtYPos.getmEtContent(), 7, 6));
        // No decimal flag, so the keyboard offers whole numbers only. A length of 3 allows values
        // up to 999 or down to "-99".
        gisEtAzimuth.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        gisEtAzimuth.setMaxLength(3);
        // Nine characters allow up to 999999999 metres.
        gisEtDistance.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        gisEtDistance.setMaxLength(9);

        //经纬度-十进制
        gisEtLongitude.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        // Longitude and latitude use the same watcher, with first arguments 3 and 2 and 6 as the
        // second.
        gisEtLongitude.getmEtContent().addTextChangedListener(new DecimalInputTextWatcher(gisEtLongitude.getmEtContent(), 3, 6));
        gisEtLatitude.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        gisEtLatitude.getmEtContent().addTextChangedListener(new DecimalInputTextWatcher(gisEtLatitude.getmEtContent(), 2, 6));
        gisEtAzimuth2.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        gisEtAzimuth2.setMaxLength(3);
        gisEtDistance2.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        gisEtDistance2.setMaxLength(9);

        //经纬度-度分秒
        gisEtDegrees1.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        gisEtDegrees1.setMaxLength(3);
        gisEtMinutes1.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        gisEtMinutes1.setMaxLength(2);
        gisEtSeconds1.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        gisEtSeconds1.setMaxLength(2);
        gisEtDegrees2.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        gisEtDegrees2.setMaxLength(3);
        gisEtMinutes2.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        gisEtMinutes2.setMaxLength(2);
        gisEtSeconds2.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        gisEtSeconds2.setMaxLength(2);
        gisEtAzimuth3.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        gisEtAzimuth3.setMaxLength(3);
        gisEtDistance3.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        gisEtDistance3.setMaxLength(9);

        // These "0" defaults let OK pass checkParam immediately on index 0. Longitude, latitude,
        // azimuth3 and distance3 get no default, so indices 1 and 2 need typed input. Field text
        // persists between showings because show() does not reset it.
        gisEtXPos.setEtText("0");
        gisEtYPos.setEtText("0");
        gisEtAzimuth.setEtText("0");
        gisEtDistance.setEtText("0");

        gisEtDegrees1.setEtText("0");
        gisEtMinutes1.setEtText("0");
        gisEtSeconds1.setEtText("0");

        gisEtDegrees2.setEtText("0");
        gisEtMinutes2.setEtText("0");
        gisEtSeconds2.setEtText("0");

        gisEtAzimuth2.setEtText("0");
        gisEtDistance2.setEtText("0");
    }

    /**
     * Returns the last computed point in the project's spatial reference. It is null before the
     * first OK in each showing, and may hold a NaN or stale value unless isOk() is true.
     */
    public Point getCoordinate() {
        return point;
    }

    /**
     * True only when the most recent dismissal came from a successful OK.
     */
    public boolean isOk() {
        return ok;
    }

    /**
     * Resets the result state so that a previous showing's point or ok flag cannot be mistaken for
     * the new one, while the input fields keep their text.
     */
    @Override
    public void show() {
        point = null;
        ok = false;
        super.show();
    }
}
