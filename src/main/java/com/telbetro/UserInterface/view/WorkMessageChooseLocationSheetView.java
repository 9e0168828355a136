/*
 * Shows a bottom sheet for picking a location to send. It searches AMap points of interest around
 * the map center, lists them, and sends the chosen one along with a cropped snapshot of the map.
 * While the sheet is active, it replaces the map view's touch listener, so a tap or a fling
 * recenters the map and reruns the search; close restores the saved listener. Before each search,
 * the map center is projected to WGS84 and converted with AMap's converter. The choose field is
 * the selected row index: -1 after a text edit, 0 after a map move or refresh, or a row position
 * after a row tap.
 */
package com.telbetro.UserInterface.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.NavigationChangedEvent;
import com.esri.arcgisruntime.mapping.view.NavigationChangedListener;
import com.telbetro.Algorithm.BitmapTool;
import com.telbetro.DataEngine.SystemManager;
import com.telbetro.Map.MapControl;
import com.telbetro.Map.NaviController;
import com.telbetro.Platform.Devices;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.utils.BitmapUtils;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetView;

import java.util.ArrayList;
import java.util.List;

public class WorkMessageChooseLocationSheetView extends MyBottomSheetView implements PoiSearch.OnPoiSearchListener {

    @BindView(R.id.location_search_list)
    RecyclerView locationSearchList;
    @BindView(R.id.search_edit)
    EditText searchEdit;

    private AMapLocationClient mlocationClient;
    /**
     * Result rows shared with the adapter. onPoiSearched replaces their contents each time and
     * never leaves the list empty.
     */
    private List<PoiItem> poiItems = new ArrayList<>();
    private WorkMessageChooseLocationListener listener;
    private PoiListAdapter poiListAdapter;

    /**
     * sendLocation checks this index against poiItems, so a value of -1 blocks sending until a row
     * is picked.
     */
    private int choose;

    private MapView mapView;
    /**
     * The map's own touch listener, saved at construction so that close can put it back.
     */
    private View.OnTouchListener originTouchListener;
    private DefaultMapViewOnTouchListener locationTouchListener;
    /**
     * Map center in WGS84, saved when the selection moves off row 0 so that tapping row 0 again
     * returns there; each search result clears it.
     */
    private Point currentPoint;

    public WorkMessageChooseLocationSheetView(BaseActivity activity, MapView mapView, WorkMessageChooseLocationListener listener) {
        super(activity);
        this.mapView = mapView;
        this.listener = listener;
        initUI();
    }

    private void initUI() {
        // Inflates and binds first, because every statement below uses the bound list and edit
        // box.
        ButterKnife.bind(LayoutInflater.from(activity).inflate(R.layout.view_work_message_choose_location, this));

        locationSearchList.setLayoutManager(new LinearLayoutManager(activity));
        poiListAdapter = new PoiListAdapter(poiItems);
        locationSearchList.setAdapter(poiListAdapter);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 将web墨卡托转成84大地坐标
                Point currentPoint = (Point) GeometryEngine.project(mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).getTargetGeometry()
                        , SpatialReferences.getWgs84());
                LatLng latLng = new LatLng(currentPoint.getY(), currentPoint.getX());

                CoordinateConverter converter  = new CoordinateConverter(activity);
                converter.from(CoordinateConverter.CoordType.GPS);
                converter.coord(latLng);
                LatLng desLatLng = converter.convert();

                // Reset before searching, so a new keyword leaves no row selected until the user
                // picks one or a later map move sets 0.
                choose = -1;
                getLocationList(desLatLng);
            }
        });

        // Read before updateSendLocationData installs locationTouchListener; in the reverse order,
        // the saved listener would be this view's own.
        originTouchListener = mapView.getOnTouchListener();
        locationTouchListener = new DefaultMapViewOnTouchListener(activity, mapView)
        {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // 获取到tap到的点的经纬度坐标
                android.graphics.Point screenPoint = new android.graphics.Point(Math.round(e.getX()), Math.round(e.getY()));
                Point screenPointLocation = mapView.screenToLocation(screenPoint);
                screenPointLocation = (Point) GeometryEngine.project(screenPointLocation, SpatialReferences.getWgs84());
                ListenableFuture<Boolean> centerFuture = mapView.setViewpointCenterAsync(screenPointLocation);
                // Runs once recentering ends. Clearing the text fires afterTextChanged, which sets
                // choose to -1 and searches around the new center, so choose = 0 has to come after
                // it.
                centerFuture.addDoneListener(new Runnable() {
                    @Override
                    public void run() {
                        searchEdit.setText("");
                        choose = 0;
                    }
                });
                // Also passes the tap to the default handler, so the map's usual tap handling
                // still happens.
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                // Same order as a tap once the map stops: clear the text, which triggers a search,
                // then select row 0.
                boolean handled = super.onFling(motionEvent, motionEvent1, v, v1);
                mapView.addNavigationChangedListener(new NavigationChangedListener() {
                    @Override
                    public void navigationChanged(NavigationChangedEvent event) {
                        if (!event.isNavigating()) {
                            mapView.removeNavigationChangedListener(this);
                            searchEdit.setText("");
                            choose = 0;
                        }
                    }
                });
                return handled;
            }
        };

        // Installs the location touch listener and runs the first search.
        updateSendLocationData();
    }

    @Override
    protected int getExpandSize() {
        return MyApplication.dip2px(activity, 204);
    }

    @Override
    protected int getCollapseSize() {
        return MyApplication.dip2px(activity, 204);
    }

    @Override
    protected boolean canExpand() {
        return false;
    }

    /**
     * Notifies the listener, hands map touches back to the saved listener and hides the soft
     * keyboard; calling updateSendLocationData takes the touches over again.
     */
    @Override
    protected void close() {
        if (listener != null) {
            listener.close();
        }

        mapView.setOnTouchListener(originTouchListener);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(),0);
    }

    @Override
    protected int scrollBarHeight() {
        return MyApplication.dip2px(activity, 50);
    }

    /**
     * Starts location picking: takes over map touches, clears the keyword with row 0 selected, and
     * searches around the current map center. The text change also runs the watcher's search.
     */
    public void updateSendLocationData() {
        mapView.setOnTouchListener(locationTouchListener);
        searchEdit.setText("");
        choose = 0;

        // 将web墨卡托转成84大地坐标
        Point currentPoint = (Point) GeometryEngine.project(mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).getTargetGeometry()
                , SpatialReferences.getWgs84());
        LatLng latLng = new LatLng(currentPoint.getY(), currentPoint.getX());

        // The WGS84 center is passed to AMap's converter as GPS input, and the result becomes the
        // search center.
        CoordinateConverter converter  = new CoordinateConverter(activity);
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(latLng);
        LatLng desLatLng = converter.convert();
        getLocationList(desLatLng);
    }

    @OnClick(R.id.cancel_text)
    public void cancel() {
        listener.close();
    }

    @OnClick(R.id.send_text)
    public void sendLocation() {
        // Sending is allowed only when choose indexes a current row. A -1 left by typing, or an
        // index past a shorter result list (for example 3 when only the placeholder row exists),
        // stops here with a prompt.
        if(choose < 0 || choose >= poiItems.size()) {
            ToastUtil.getInstance()._short(activity, "请选择要发送的位置");
        } else {
            getLocationShortcut();
        }
    }

    /**
     * Starts an asynchronous keyword search for page 1, with up to 20 results, bounded around the
     * given point; the results arrive in onPoiSearched. An empty keyword is sent as it is.
     */
    public void getLocationList(LatLng latLng) {
        String keyWord = searchEdit.getText().toString();

        PoiSearch.Query query = new PoiSearch.Query(keyWord, null, "");
        query.setPageSize(20);
        query.setPageNum(1);
        try {
            PoiSearch poiSearch = new PoiSearch(activity, query);
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude),10000000));
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
            ToastUtil.getInstance()._short(activity, e.getErrorMessage());
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int i) {
        // Each result replaces the whole list and drops the saved center, because row 0 now refers
        // to a new item.
        poiItems.clear();
        currentPoint = null;
        // A failed code, a null result or an empty list falls back to one placeholder row at the
        // current map center, labelled as an unknown location with distance 0, so there is always
        // a row 0 to select.
        if (i != AMapException.CODE_AMAP_SUCCESS || result == null || result.getPois().size() == 0) {
             // 将web墨卡托转成84大地坐标
            Point currentPoint = (Point) GeometryEngine.project(mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).getTargetGeometry()
                    , SpatialReferences.getWgs84());
            LatLng latLng = new LatLng(currentPoint.getY(), currentPoint.getX());

            CoordinateConverter converter  = new CoordinateConverter(activity);
            converter.from(CoordinateConverter.CoordType.GPS);
            converter.coord(latLng);
            LatLng desLatLng = converter.convert();

            LatLonPoint p = new LatLonPoint(desLatLng.latitude, desLatLng.longitude);
            PoiItem item = new PoiItem("", p, "未知位置", "");
            item.setDistance(0);
            poiItems.add(item);
        } else {
            poiItems.addAll(result.getPois());
        }
        poiListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    class PoiListAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {

        public PoiListAdapter(List<PoiItem> data) {
            super(R.layout.item_poi2, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final PoiItem item) {
            helper.setText(R.id.name_text, item.getTitle());
            // Shows the distance in metres, then the district name and the snippet, for example
            // "120米 | district snippet".
            helper.setText(R.id.location_text, item.getDistance() + "米 | " + item.getAdName() + " " + item.getSnippet());
            // The mark is shown on the row whose position equals choose; a value of -1 marks no
            // row.
            helper.setVisible(R.id.choose_img, choose == helper.getBindingAdapterPosition());
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When leaving row 0, the current map center is saved first so a later tap on
                    // row 0 can return to it.
                    if(choose == 0) {
                        // 将web墨卡托转成84大地坐标
                        currentPoint = (Point) GeometryEngine.project(mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).getTargetGeometry()
                                , SpatialReferences.getWgs84());
                    }

                    choose = helper.getBindingAdapterPosition();
                    // Row 0 goes back to the saved center when there is one. Otherwise, and for
                    // every other row, the map centers on the row's GCJ-02 coordinate converted to
                    // Web Mercator. Example: with row 0 selected, tapping row 3 saves the center
                    // and moves to POI 3, and tapping row 0 then moves back to the saved center.
                    if(choose == 0 && currentPoint != null) {
                        mapView.setViewpointCenterAsync(currentPoint);
                    } else {
                        // 将gcj02转换web麦卡托
                        Point poiPoint = NaviController.gcj02_To_WebMercator(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
                        mapView.setViewpointCenterAsync(poiPoint);
                    }
                    // Full refresh, so both the previously marked row and the new one redraw their
                    // marks.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected boolean showLocateButton() {
        return true;
    }

    /**
     * Exports the map image asynchronously, crops a 260 × 100 dp window around its center, and
     * stamps the locate marker in the middle. It saves the image as location.jpg under the system
     * path, then reports the chosen row's title and address with the converted coordinates of the
     * map center.
     */
    private void getLocationShortcut() {
        ListenableFuture<Bitmap> listenableFuture = MapControl.getInstance().getMapView().exportImageAsync();
        listenableFuture.addDoneListener(new Runnable() {
            @Override
            public void run() {
                // If any step here throws, including a failed export, the callback ends without
                // notifying the listener.
                try {
                    Bitmap bitmap = listenableFuture.get();
                    float mapWidth = bitmap.getWidth();
                    float mapHeight = bitmap.getHeight();
                    float imageWidth = Devices.dip2px(activity, 260);
                    float imageHeight = Devices.dip2px(activity, 100);
                    // The crop origin is half of the leftover size: if the export is 1080 × 1920
                    // px and the window converts to 780 × 300 px, the crop starts at (150, 810).
                    // An export smaller than the window makes createBitmap throw.
                    Bitmap clipBitmap = Bitmap.createBitmap(bitmap,
                            (int) (mapWidth - imageWidth) / 2,
                            (int) (mapHeight - imageHeight) / 2,
                            (int) imageWidth,
                            (int) imageHeight);

                    float markWidth = Devices.dip2px(activity, 15);
                    float markHeight = Devices.dip2px(activity, 21);
                    Bitmap markBitmap = BitmapUtils.zoomImage(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_navi_locate), markWidth, markHeight);
                    Canvas canvas = new Canvas(clipBitmap);
                    // The marker is centered in the crop, which matches the map center that the
                    // coordinates below describe.
                    canvas.drawBitmap(markBitmap, (imageWidth - markWidth) / 2, (imageHeight - markHeight) / 2, null);
                    canvas.save();
                    canvas.restore();
                    BitmapTool.saveBitmap(clipBitmap, SystemManager.getSystemPath() + "location.jpg");

                    // 将web墨卡托转成84大地坐标
                    Point currentPoint = (Point) GeometryEngine.project(mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).getTargetGeometry()
                            , SpatialReferences.getWgs84());

                    // 将84大地坐标转成GCJ02
                    LatLng latLng = new LatLng(currentPoint.getY(), currentPoint.getX());

                    CoordinateConverter converter  = new CoordinateConverter(activity);
                    converter.from(CoordinateConverter.CoordType.GPS);
                    converter.coord(latLng);
                    LatLng desLatLng = converter.convert();

                    // The coordinates sent are those of the map center, not of the row's own POI;
                    // only the name and address come from the row. choose was range-checked in
                    // sendLocation before the export started.
                    PoiItem poiItem = poiItems.get(choose);
                    if (listener != null) {
                        listener.sendLocation(poiItem.getTitle(), poiItem.getAdName() + " "+ poiItem.getSnippet(), desLatLng.longitude, desLatLng.latitude);
                    }

                } catch (Exception cancellationException) {
                }
            }
        });
    }

    /**
     * sendLocation receives longitude before latitude, both taken from AMap's converter.
     */
    public interface WorkMessageChooseLocationListener {

        void close();
        void sendLocation(String name, String address, double longitude, double latitude);
    }
}
