/*
 * A bottom sheet of fixed height that offers two actions: opening the location search screen, or
 * starting navigation to the destination point held by the shared MapControl. Building it inflates
 * its layout, binds the two click handlers and restarts the map's edit session. Navigation
 * projects the destination to WGS84 and converts it from GPS coordinates with the AMap
 * CoordinateConverter. The result goes to OnChooseMultiMediaMapNavDialogListener as a one-element
 * list. Dismissal is reported to the separate MainChooseProjectDialogViewListener, which close()
 * and clickNavi() both use.
 */
package com.telbetro.UserInterface.dialog;

import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.telbetro.Map.MapControl;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.SearchLocationActivity;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.view.MainChooseProjectDialogView;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetView;

import java.util.ArrayList;
import java.util.List;

public class ChooseMultiMediaMapNavDialog extends MyBottomSheetView {
    /**
     * May be null when the one-argument constructor is used; every use below checks for null
     * first.
     */
    MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener;
    /**
     * Receives the navigation end points; null with the one-argument constructor, in which case a
     * tap on navigate only dismisses nothing and sends nothing.
     */
    OnChooseMultiMediaMapNavDialogListener onChooseMultiMediaMapNavDialogListener;

    public ChooseMultiMediaMapNavDialog(BaseActivity activity, MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener, OnChooseMultiMediaMapNavDialogListener onChooseMultiMediaMapNavDialogListener) {
        super(activity);
        this.mainChooseProjectDialogViewListener = mainChooseProjectDialogViewListener;
        this.onChooseMultiMediaMapNavDialogListener = onChooseMultiMediaMapNavDialogListener;
        initView();
    }

    /**
     * With expansion off and expand, collapse and scroll-bar sizes all returning 148dp converted
     * to pixels, the sheet keeps one height.
     */
    @Override
    protected boolean canExpand() {
        return false;
    }

    @Override
    protected int getExpandSize() {
        return MyApplication.dip2px(activity,148f);
    }

    @Override
    protected int getCollapseSize() {
        return MyApplication.dip2px(activity,148f);
    }

    @Override
    protected int scrollBarHeight() {
        return MyApplication.dip2px(activity,148f);
    }

    /**
     * Forwards the close to the project-dialog listener; it does nothing when that listener is
     * null.
     */
    @Override
    protected void close() {
        if (mainChooseProjectDialogViewListener != null) {
            mainChooseProjectDialogViewListener.mainChooseProjectDiaDismiss();
        }
    }

    /**
     * Leaves both listeners null, so only the search action and the "choose a point" toast have a
     * visible effect.
     */
    public ChooseMultiMediaMapNavDialog(BaseActivity activity) {
        super(activity);
        initView();
    }

    private void initView() {
        LayoutInflater.from(activity).inflate(R.layout.dia_choose_multi_media_map_nav, ChooseMultiMediaMapNavDialog.this);
        ButterKnife.bind(this);
        // Any running edit session is stopped before a new one starts with arguments 1 and true,
        // so each construction of this sheet resets MapControl's edit state.
        MapControl.getInstance().stopEdit();
        MapControl.getInstance().startEdit(1,true);
    }

    @OnClick(R.id.search_layout)
    public void clickSearch() {
        // The search screen is started from the hosting activity, since this view cannot receive
        // activity results itself.
        Intent intent = new Intent(activity, SearchLocationActivity.class);
        // The result for REQUEST_SEARCH_LOCATION is delivered to the activity's onActivityResult, not
        // to this view.
        activity.startActivityForResult(intent, SearchLocationActivity.REQUEST_SEARCH_LOCATION);
    }

    @OnClick(R.id.navi_layout)
    public void clickNavi() {
        // A null or empty destination means no point has been picked yet; that case shows a toast
        // and sends nothing.
        Point point = MapControl.getInstance().getDestPoint();
        if(point!=null && !point.isEmpty())
        {
            // The sheet is dismissed before the conversion, so it closes even when no navigation
            // listener is set.
            if (mainChooseProjectDialogViewListener != null) {
                mainChooseProjectDialogViewListener.mainChooseProjectDiaDismiss();
            }
            // The converter is told the input is GPS, so the point is first projected to WGS84
            // longitude/latitude. LatLng takes latitude first, so Y becomes latitude and X
            // longitude; for example x=116.39, y=39.91 gives LatLng(39.91, 116.39).
            Point project = (Point) GeometryEngine.project(point, SpatialReferences.getWgs84());

            LatLng latLng = new LatLng(project.getY(), project.getX());
            CoordinateConverter converter = new CoordinateConverter(activity);
            // CoordType.GPS 待转换坐标类型
            converter.from(CoordinateConverter.CoordType.GPS);
            // latLng 待转换坐标点 LatLng类型
            converter.coord(latLng);

            // The converted latitude and longitude are copied into the navigation type; the list
            // always holds exactly this one end point.
            LatLng convertLatLng = converter.convert();
            NaviLatLng naviLatLng = new NaviLatLng(convertLatLng.latitude, convertLatLng.longitude);
            List<NaviLatLng> endPoints = new ArrayList<>();
            endPoints.add(naviLatLng);
            if (onChooseMultiMediaMapNavDialogListener != null) {
                onChooseMultiMediaMapNavDialogListener.onStartNavi(endPoints);
            }
        }
        else
        {
            Toast.makeText(getContext()," 请选择导航点",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Callbacks from this sheet; onStartNavi receives the converted end points.
     */
    public interface OnChooseMultiMediaMapNavDialogListener {
        void onChooseType(int type);

        void onStartNavi(List<NaviLatLng> endPoints);
    }
}
