/*
 * Runs a fixed-height bottom sheet that measures on the map in one of three modes: line length,
 * polygon area, or a single point's coordinates. Picking a mode updates the icons and layouts,
 * hooks a geometry-changed listener onto the shared sketch editor from the MapControl singleton,
 * and restarts that editor with a mode-specific argument. The listener computes geodetic length or
 * area, or projects the point, and writes the text while keeping the raw values in fields so the
 * switch icon can reformat them later. In coordinate mode, channel 1 also requests elevation over
 * the network and fills the elevation line from the reply. Closing notifies both listeners and
 * tears the sketch down.
 */
package com.telbetro.UserInterface.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.google.gson.Gson;
import com.telbetro.Algorithm.CoordTool;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Map.MapControl;
import com.telbetro.Platform.Devices;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.mainSetting.LoginActivity;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.bean.AltitudeBean;
import com.telbetro.UserInterface.utils.UseRecordUtils;
import com.telbetro.UserInterface.utils.VariantUtil;
import com.telbetro.UserInterface.view.MainChooseProjectDialogView;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetView;
import com.telbetro.authority.user.User;
import com.telbetro.network.AccidErrorDataBase;
import com.telbetro.network.RetrofitUtil;
import com.telbetro.network.Task;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import retrofit2.HttpException;

public class ToolsMeasureDialog extends MyBottomSheetView {
    /**
     * Expand size, collapse size and scroll bar height all return 150dp, and canExpand is false,
     * so the sheet keeps one height.
     */
    @Override
    protected int getExpandSize() {
        return MyApplication.dip2px(activity, 150f);
    }

    @Override
    protected int getCollapseSize() {
        return MyApplication.dip2px(activity, 150f);
    }

    /**
     * The value of mode picks the branch in changeUI, clickCopyIcon and clickSwitchIcon; these are
     * the only three values it is ever given.
     */
    private static final int MODE_LENGTH = 0;
    private static final int MODE_AREA = 1;
    private static final int MODE_CORDINATE = 2;
    /**
     * Last coordinates passed to the two-argument updateInfoText, in sp1's units; switchCordinate
     * redraws them as decimal or degree-minute-second text.
     */
    private double mLongitude;
    private double mLatitude;
    @BindView(R.id.length_icon)
    ImageView lengthIcon;
    @BindView(R.id.length_layout)
    LinearLayout lengthLayout;
    @BindView(R.id.area_icon)
    ImageView areaIcon;
    @BindView(R.id.area_layout)
    LinearLayout areaLayout;
    @BindView(R.id.cordinate_icon)
    ImageView cordinateIcon;
    @BindView(R.id.cordinate_layout)
    LinearLayout cordinateLayout;
    @BindView(R.id.length_text)
    TextView lengthText;
    @BindView(R.id.area_text)
    TextView areaText;
    @BindView(R.id.longitude_text)
    TextView longitudeText;
    @BindView(R.id.latitude_text)
    TextView latitudeText;
    @BindView(R.id.alt_text)
    TextView altText;
    @BindView(R.id.length_tv)
    TextView lengthTv;
    @BindView(R.id.area_tv)
    TextView areaTv;
    @BindView(R.id.cordinate_tv)
    TextView cordinateTv;
    @BindView(R.id.switch_icon)
    ImageView switchIcon;

    /**
     * Spatial reference of the current project, cached by the coordinate listener or lazily by the
     * switch icon; it decides six-decimal versus one-decimal output, whether the
     * degree-minute-second toggle is allowed, and which path requests elevation.
     */
    private SpatialReference sp1;
    /**
     * Raw geodetic results from the listeners, kept unscaled so every unit switch multiplies the
     * original value by a ratio instead of re-parsing rounded text.
     */
    private double mDistance;
    private double mArea;

    /**
     * Starting in length mode means initView's call to changeUI starts a length sketch as soon as
     * the sheet is constructed.
     */
    int mode = MODE_LENGTH;

    MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener;
    ToolsMeasureDialogListener toolsMeasureDialogListener;

    /**
     * Either listener may be null because close checks both; initView runs last, so building the
     * sheet already starts the sketch editor.
     */
    public ToolsMeasureDialog(BaseActivity activity,
                              MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener,
                              ToolsMeasureDialogListener toolsMeasureDialogListener) {
        super(activity);
        this.mainChooseProjectDialogViewListener = mainChooseProjectDialogViewListener;
        this.toolsMeasureDialogListener = toolsMeasureDialogListener;
        initView();
    }

    @Override
    protected boolean canExpand() {
        return false;
    }

    /**
     * The geometry listener is detached before the editor stops, so no further geometry updates
     * reach this sheet's text views once it is closed.
     */
    @Override
    protected void close() {
        if (mainChooseProjectDialogViewListener != null) {
            mainChooseProjectDialogViewListener.mainChooseProjectDiaDismiss();
        }

        if (toolsMeasureDialogListener != null) {
            toolsMeasureDialogListener.onClosed();
        }

        MapControl.getInstance().getMySketchEditor().cancelGeometryChangedListener();
        MapControl.getInstance().getMySketchEditor().stop();
        MapControl.getInstance().cancelIdentify();
    }

    @Override
    protected int scrollBarHeight() {
        return MyApplication.dip2px(activity, 150f);
    }

    /**
     * The layout is inflated into this view and bound before changeUI, because changeUI writes to
     * the bound views and would fail on unbound fields.
     */
    private void initView() {
        View rootView = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_tool_measure, this);
        ButterKnife.bind(rootView);
        changeUI();
    }

    /**
     * Copies the value of the active mode; coordinates become longitude, latitude and elevation
     * text, each followed by a newline. The toast follows in every mode.
     */
    @OnClick(R.id.copy_icon)
    public void clickCopyIcon() {
        if (mode == MODE_LENGTH) {
            String trim = lengthText.getText().toString().trim();
            Devices.copyToClipboard(activity, trim);
        } else if (mode == MODE_AREA) {
            String trim = areaText.getText().toString().trim();
            Devices.copyToClipboard(activity, trim);
        } else if (mode == MODE_CORDINATE) {
            String tmp = longitudeText.getText().toString().trim() + "\n"
                    + latitudeText.getText().toString().trim() + "\n"
                    + altText.getText().toString().trim() + "\n";
            Devices.copyToClipboard(activity, tmp);
        }
        ToastUtil.getInstance()._short(activity, "复制成功");
    }

    /**
     * Every tap is recorded for usage statistics. Tapping the already-selected mode only resets
     * the sketch and keeps the listener, while another mode goes through changeUI to restart the
     * editor.
     */
    @OnClick(R.id.length_icon)
    public void clickLengthIcon() {
        //埋点
        UseRecordUtils.getInstance().measureDistance();
        if (mode != MODE_LENGTH) {
            mode = MODE_LENGTH;
            changeUI();
        } else {
            MapControl.getInstance().getMySketchEditor().reset();
        }
    }

    /**
     * Same flow as the length icon, for area mode.
     */
    @OnClick(R.id.area_icon)
    public void clickAreaIcon() {
        //埋点
        UseRecordUtils.getInstance().measureArea();
        if (mode != MODE_AREA) {
            mode = MODE_AREA;
            changeUI();
        } else {
            MapControl.getInstance().getMySketchEditor().reset();
        }
    }

    /**
     * Same flow as the length icon, for coordinate mode.
     */
    @OnClick(R.id.cordinate_icon)
    public void clickCordinateIcon() {
        //埋点
        UseRecordUtils.getInstance().measureCoordinate();
        if (mode != MODE_CORDINATE) {
            mode = MODE_CORDINATE;
            changeUI();
        } else {
            MapControl.getInstance().getMySketchEditor().reset();
        }
    }

    /**
     * Length and area cycle to the next unit. Coordinates toggle between decimal and
     * degree-minute-second text only when the project reference is WGS84; for any other reference
     * the tap does nothing.
     */
    @OnClick(R.id.switch_icon)
    public void clickSwitchIcon() {
        if (mode == MODE_LENGTH) {
            lengthText.setText(switchLengthUnit(mDistance));
        } else if (mode == MODE_AREA) {
            areaText.setText(switchAreaUnit(mArea));
        } else if (mode == MODE_CORDINATE) {

            if (sp1 == null) {
                sp1 = ProjectManager.getCurrentProject().getSpatialReference();
            }

            if (sp1 != null && sp1.equals(SpatialReferences.getWgs84())) {
                switchCordinate();
            }
        }
    }

    /**
     * Looks for the unit suffix in the current text and picks the next index, wrapping past the
     * last entry to 0. No match gives index 0, and the last matching unit wins because the loop
     * does not stop. For example, with three units, text containing unit 2 gives index 3, which
     * wraps to 0.
     */
    private String switchLengthUnit(double mDistance) {
        String s = lengthText.getText().toString();
        int newIndex = 0;
        for (int i = 0; i < StringTool.distanceUnit.length; i++) {
            if (s.contains(StringTool.distanceUnit[i])) {
                newIndex = i + 1;
                if (newIndex > StringTool.distanceUnit.length - 1) {
                    newIndex = 0;
                }
            }
        }

        // Index 1 is shown with four decimals and every other unit with two.
        if (newIndex == 1) {
            return String.format("%.4f", mDistance * StringTool.distanceRatio[newIndex]) + StringTool.distanceUnit[newIndex];
        } else {
            return String.format("%.2f", mDistance * StringTool.distanceRatio[newIndex]) + StringTool.distanceUnit[newIndex];
        }
    }

    /**
     * Same cycling as switchLengthUnit over the area tables; indices 1 and 3 get four decimals,
     * the rest two.
     */
    private String switchAreaUnit(double mArea) {
        String s = areaText.getText().toString();
        int newIndex = 0;
        for (int i = 0; i < StringTool.areaUnit.length; i++) {
            if (s.contains(StringTool.areaUnit[i])) {
                newIndex = i + 1;
                if (newIndex > StringTool.areaUnit.length - 1) {
                    newIndex = 0;
                }
            }
        }

        if (newIndex == 1 || newIndex == 3) {
            return String.format("%.4f", mArea * StringTool.areaRatio[newIndex]) + StringTool.areaUnit[newIndex];
        } else {
            return String.format("%.2f", mArea * StringTool.areaRatio[newIndex]) + StringTool.areaUnit[newIndex];
        }
    }

    /**
     * Text containing 分 means the degree-minute-second form is showing, so the decimal form is
     * redrawn through updateInfoText, which also resets elevation and may request it again.
     * Otherwise each part from convertDegrees is truncated by the int cast, so a parts array of
     * {116, 23, 29.9} shows 116度23分29秒.
     */
    private void switchCordinate() {
        String Longitude = longitudeText.getText().toString();
        if (Longitude.contains("分")) {
            updateInfoText(mLongitude, mLatitude);
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("#0");
            double[] aLong = CoordTool.convertDegrees(mLongitude);
            double[] aLat = CoordTool.convertDegrees(mLatitude);
            longitudeText.setText("经度：" + (int) aLong[0] + "度" + (int) aLong[1] + "分" + (int) aLong[2] + "秒");
            latitudeText.setText("纬度：" + (int) aLat[0] + "度" + (int) aLat[1] + "分" + (int) aLat[2] + "秒");
        }
    }

    /**
     * Each branch highlights its icon and label, shows only its own layout and zeroes the
     * displayed value. It then installs its listener, stops any running edit with identify
     * cancelled, and only then starts the editor with its mode argument.
     */
    private void changeUI() {
        if (mode == MODE_LENGTH) {
            lengthIcon.setImageResource(R.mipmap.icon_measure_length_se);
            areaIcon.setImageResource(R.mipmap.icon_measure_area_un);
            cordinateIcon.setImageResource(R.mipmap.icon_measure_cordinate_un);

            lengthTv.setTextColor(Color.parseColor("#009FE7"));
            areaTv.setTextColor(Color.parseColor("#333333"));
            cordinateTv.setTextColor(Color.parseColor("#333333"));

            lengthLayout.setVisibility(View.VISIBLE);
            areaLayout.setVisibility(View.GONE);
            cordinateLayout.setVisibility(View.GONE);

            lengthText.setText(StringTool.getDistanceString(0d));
            // The whole geometry's geodetic length is recomputed on every change, and a null
            // geometry counts as 0.
            MapControl.getInstance().getMySketchEditor().setGeometryChangedListener(editor -> {
                Geometry geometry = editor.getGeometry();
                double v = 0;
                if (geometry != null) {
                    v = GeometryEngine.lengthGeodetic(geometry, null, GeodeticCurveType.GEODESIC);
                }
                mDistance = v;
                lengthText.setText(StringTool.getDistanceString(v));
            });
            if (MapControl.getInstance().getMySketchEditor().isEditing()) {
                MapControl.getInstance().getMySketchEditor().stop();
                MapControl.getInstance().cancelIdentify();
            }
            MapControl.getInstance().getMySketchEditor().start(2);

        } else if (mode == MODE_AREA) {
            lengthIcon.setImageResource(R.mipmap.icon_measure_length_un);
            areaIcon.setImageResource(R.mipmap.icon_measure_area_se);
            cordinateIcon.setImageResource(R.mipmap.icon_measure_cordinate_un);

            lengthTv.setTextColor(Color.parseColor("#333333"));
            areaTv.setTextColor(Color.parseColor("#009FE7"));
            cordinateTv.setTextColor(Color.parseColor("#333333"));

            lengthLayout.setVisibility(View.GONE);
            areaLayout.setVisibility(View.VISIBLE);
            cordinateLayout.setVisibility(View.GONE);

            areaText.setText(StringTool.getAreaString(0d));
            // Area is recomputed geodetically from the full sketched geometry on each change,
            // again falling back to 0 when the geometry is null.
            MapControl.getInstance().getMySketchEditor().setGeometryChangedListener(editor -> {
                Geometry geometry = editor.getGeometry();
                double v = 0;
                if (geometry != null) {
                    v = GeometryEngine.areaGeodetic(geometry, null, GeodeticCurveType.GEODESIC);
                }
                mArea = v;
                areaText.setText(StringTool.getAreaString(v));
            });
            if (MapControl.getInstance().getMySketchEditor().isEditing()) {
                MapControl.getInstance().getMySketchEditor().stop();
                MapControl.getInstance().cancelIdentify();
                MapControl.getInstance().getMySketchEditor().clearLine();
            }
            MapControl.getInstance().getMySketchEditor().start(3);

        } else if (mode == MODE_CORDINATE) {
            lengthIcon.setImageResource(R.mipmap.icon_measure_length_un);
            areaIcon.setImageResource(R.mipmap.icon_measure_area_un);
            cordinateIcon.setImageResource(R.mipmap.icon_measure_cordinate_se);

            lengthTv.setTextColor(Color.parseColor("#333333"));
            areaTv.setTextColor(Color.parseColor("#333333"));
            cordinateTv.setTextColor(Color.parseColor("#009FE7"));

            lengthLayout.setVisibility(View.GONE);
            areaLayout.setVisibility(View.GONE);
            cordinateLayout.setVisibility(View.VISIBLE);

            updateInfoText(0, 0);
            // sp1 is refreshed on every change, so the point is always projected into the current
            // project's reference. The cast to Point relies on the point sketch started below. For
            // references other than WGS84, elevation is requested here with the point reprojected
            // to WGS84, because updateInfoText requests it only for WGS84 or a null reference.
            MapControl.getInstance().getMySketchEditor().setGeometryChangedListener(editor -> {
                Geometry geometry = editor.getGeometry();
                if (geometry != null) {
                    sp1 = ProjectManager.getCurrentProject().getSpatialReference();
                    Point point = (Point) GeometryEngine.project(geometry, sp1);
                    updateInfoText(point.getX(), point.getY());
                    if(!sp1.equals(SpatialReferences.getWgs84())){
                        if(VariantUtil.getChannel() == 1){
                            Point point1 = (Point) GeometryEngine.project(geometry, SpatialReferences.getWgs84());
                            getAltitude(point1.getX(),point1.getY());
                        }
                    }
                }
            });
            //绘制点
            if (MapControl.getInstance().getMySketchEditor().isEditing()) {
                MapControl.getInstance().getMySketchEditor().stop();
                MapControl.getInstance().cancelIdentify();
                MapControl.getInstance().getMySketchEditor().clearLine();
            }
            MapControl.getInstance().getMySketchEditor().start(1);

        }
    }


    /**
     * WGS84 coordinates get six decimals, so 116.5 shows as 116.500000; other references get one,
     * so 500000.26 shows as 500000.3. Elevation text is reset to 0.00 before any reply arrives. A
     * request is sent only when both values are non-zero, so changeUI's call with (0, 0) sends
     * none.
     */
    private void updateInfoText(double x, double y) {
        DecimalFormat decimalFormat = new DecimalFormat("#0.000000");
        DecimalFormat decimalFormat1 = new DecimalFormat("#0.0");
        if (sp1 != null && sp1.equals(SpatialReferences.getWgs84())) {
            longitudeText.setText("经度：" + decimalFormat.format(x));
            latitudeText.setText("纬度：" + decimalFormat.format(y));
        } else {
            longitudeText.setText("经度：" + decimalFormat1.format(x));
            latitudeText.setText("纬度：" + decimalFormat1.format(y));
        }
        mLongitude = x;
        mLatitude = y;
        altText.setText("高程：0.00");
        SpatialReference spatialReference = ProjectManager.getCurrentProject().getSpatialReference();
        if (spatialReference != null) {
            GeometryEngine.project(new Point(x, y, SpatialReferences.getWgs84()), spatialReference);
        }
        if (y != 0 && x != 0) {
            if(VariantUtil.getChannel() == 1 && (sp1 == null || sp1.equals(SpatialReferences.getWgs84()))){
                getAltitude(x, y);
            }
        }
    }

    /**
     * Unlike the two-argument form, this one always uses six decimals, leaves mLongitude and
     * mLatitude unchanged, and requests elevation only for strictly positive x and y on channel 1.
     */
    private void updateInfoText(double x, double y, double z) {
        DecimalFormat decimalFormat = new DecimalFormat("#0.000000");
        longitudeText.setText("经度：" + decimalFormat.format(x));
        latitudeText.setText("纬度：" + decimalFormat.format(y));

        altText.setText("高程：0.00");
        SpatialReference spatialReference = ProjectManager.getCurrentProject().getSpatialReference();
        if (spatialReference != null) {
            GeometryEngine.project(new Point(x, y, z, SpatialReferences.getWgs84()), spatialReference);
        }
        DecimalFormat decimalFormat1 = new DecimalFormat("#0.00");
        if (y > 0 && x > 0) {
            if(VariantUtil.getChannel() == 1){
                getAltitude(x, y);
            }
        }
    }

    /**
     * The points parameter puts latitude first, so x=116.5, y=39.9 sends "39.9,116.5". A null
     * observable sends nothing. Work runs on the io scheduler and results come back on the main
     * thread, so onNext can touch views.
     */
    private void getAltitude(double x, double y){
        Task task = new Task();
        task.setServiceTag("GET_ALTITUDE_INFO");
        Map<String, String> params = new HashMap<>();
        params.put("points", y + "," + x);

        task.setRequestObject(params);

        Observable observable = RetrofitUtil.getObservable(task);

        if (observable != null) {
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    new Observer<Object>() {


                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object object) {
                            onNetworkSuccess(task, object);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A 401 shows a toast, logs the user out and opens LoginActivity.
                            // Other HTTP errors are parsed as an AccidErrorDataBase JSON body, and
                            // any failure reading or parsing that body falls back to the original
                            // exception.
                            if (e instanceof HttpException) {
                                if (((HttpException) e).code() == 401) {
                                    //重新登录
                                    ToastUtil.getInstance()._short(activity, "\u5f53\u524d\u8d26\u53f7\u4fe1\u606f\u5df2\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
                                    User.getInstance().logout();
                                    Intent intent = new Intent(activity, LoginActivity.class);
                                    activity.startActivity(intent);
                                    onNetworkError(task, new Exception("\u5f53\u524d\u8d26\u53f7\u4fe1\u606f\u5df2\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55"));
                                } else {
                                    Gson gson = new Gson();
                                    AccidErrorDataBase accidErrorDataBase = null;
                                    try {
                                        String string = ((HttpException) e).response().errorBody().string();
                                        accidErrorDataBase = gson.fromJson(string, AccidErrorDataBase.class);
                                        onNetworkError(task, new Exception(accidErrorDataBase.getMessage()));
                                    } catch (Exception ex) {
                                        onNetworkError(task, e);
                                    }
                                }
                            } else {
                                onNetworkError(task, e);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                    }
            );
        }
    }

    /**
     * The result is cast to AltitudeBean and only the first value is shown with two decimals, so
     * 43.456 becomes 43.46. A null or empty list shows 0.0, written by concatenating a double.
     */
    private void onNetworkSuccess(Task task, Object result) {
        if ("GET_ALTITUDE_INFO".equals(task.getServiceTag())) {
            AltitudeBean altitudeBean = (AltitudeBean) result;
            DecimalFormat decimalFormat1 = new DecimalFormat("#0.00");
            if(altitudeBean.getData() != null  && altitudeBean.getData().size() > 0){
                altText.setText("高程：" + decimalFormat1.format(altitudeBean.getData().get(0)));
            }else{
                altText.setText("高程：" + 0.0);
            }
        }
    }

    private void onNetworkError(Task task, Throwable throwable) {

    }

    /**
     * onClosed is called from close right after the project-dialog dismiss callback and before the
     * sketch editor stops.
     */
    public interface ToolsMeasureDialogListener {
        void onClosed();
    }

}
