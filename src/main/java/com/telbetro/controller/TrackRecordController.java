/*
 * Records a GPS track onto the map. The constructor puts an empty polyline graphic in the shared
 * graphics overlay, and start() begins location updates plus a one-second display timer. Each fix
 * received while recording is appended to a point collection, from which the polyline is rebuilt.
 * The status field gates location handling, button clicks and time math, and elapsed time is
 * carried across pauses through baseTimer and beforeUseTime. Completing hands the geometry, dates
 * and seconds to the listener, and reset() then returns everything to idle.
 */
package com.telbetro.controller;

import android.content.Context;
import android.location.Location;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.SystemManager;
import com.telbetro.Map.MapControl;
import com.telbetro.Platform.TrackGPS;
import com.telbetro.UserInterface.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * 轨迹记录控制器
 *
 * */
public class TrackRecordController implements TrackGPS.StatusListener{

    /**
     * Drawn on the map; its geometry is replaced with a fresh polyline whenever the point
     * collection changes, so edits to the collection show only after setGeometry.
     */
    Graphic gpsRecordGraphic; // 轨迹记录图形
    /**
     * WGS84 points in arrival order, the single source for both the drawn line and the distance
     * shown each second.
     */
    PointCollection pointCollection; // 点集合

    /**
     * Subscription of the one-second display timer, kept so reset() can dispose it.
     */
    private Disposable disposable;
    private int status = 0; // 0 未记录 1 记录中 2 暂停
    /**
     * elapsedRealtime at the last start or resume; with beforeUseTime it gives recording time
     * without pauses, e.g. 30 s recorded, paused, then 10 s after resuming shows 40 s.
     */
    private long baseTimer;
    private long beforeUseTime; //之前使用的时间
    private Date beginDate; // 开始时间
    private Date stopDate; // 结束时间
    long currentTrackId = -1; //当前正在记录的轨迹id

    private Context context;
    private LinearLayout trackRecordLayout;
    @BindView(R.id.tv_gps_record_info)
    TextView trackInfoText;
    @BindView(R.id.start_track_img)
    ImageView startTrackImg;

    OnTrackRecordListener onTrackRecordListener;

    /**
     * @param context 上下文对象
     * @param trackRecordLayout 轨迹记录布局
     * @param onTrackRecordListener 轨迹记录监听器
     */
    public TrackRecordController(Context context, LinearLayout trackRecordLayout, OnTrackRecordListener onTrackRecordListener) {
        this.context = context;
        this.trackRecordLayout = trackRecordLayout;
        this.onTrackRecordListener = onTrackRecordListener;

        // Must run before reset() at the end of the constructor, which writes to trackInfoText;
        // the binding throws if a bound view or clickable layout is missing from
        // trackRecordLayout.
        ButterKnife.bind(this, trackRecordLayout);

        // WGS84 because points are built from location longitude and latitude in degrees.
        pointCollection = new PointCollection(SpatialReferences.getWgs84());
        SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID,
                SystemManager.getTrackRecordLineColor(),
                SystemManager.getTrackRecordLineWidth());
        // 将要记录的GPS点组成几何图形，制作为图形对象
        gpsRecordGraphic = new Graphic(new Polyline(pointCollection), simpleLineSymbol);

        // Inserted at index 0 of the overlay's graphic list rather than appended.
        MapControl.getInstance().getGraphicsOverlay().getGraphics().add(0, gpsRecordGraphic);

        // Leaves the controller idle: panel hidden, zero display, GPS stopped and no points.
        reset();
    }

    /**
     * 开始轨迹记录
     */
    public void start(){
        // Only an idle controller starts; while recording or paused this call does nothing, and
        // resuming goes through onStartClick.
        if (status == 0){
            trackRecordLayout.setVisibility(View.VISIBLE);
            // elapsedRealtime is unaffected by wall-clock changes, so durations stay correct if
            // the user changes the system time.
            baseTimer = SystemClock.elapsedRealtime();
            beforeUseTime = 0;
            beginDate = new Date(System.currentTimeMillis());
            TrackGPS.getInstance().start(this, SystemManager.getTrackRecordMinTime(),
                    SystemManager.getTrackRecordMinDistance());
            // Re-reads colour and width so settings changed since construction take effect.
            updateRecordStyle();
            status = 1;
            startTrackImg.setImageResource(R.mipmap.icon_track_pause);
            Toast.makeText(context, "开始轨迹记录", Toast.LENGTH_SHORT).show();
            // A new timer per start; reset() disposes the previous one before status can return to
            // 0.
            initInterval();
        }
    }

    /**
     * 按下开始/暂停/继续按钮
     */
    @OnClick(R.id.start_track_layout)
    public void onStartClick(){
            // Pause: stops GPS and folds the span since baseTimer into beforeUseTime; the timer
            // keeps ticking but shows a frozen value because onNext then reads beforeUseTime
            // alone.
            if (status == 1){ //记录中按下 -> 暂停
                TrackGPS.getInstance().stop();
                beforeUseTime += (SystemClock.elapsedRealtime() - baseTimer); //记录使用时间
                startTrackImg.setImageResource(R.mipmap.icon_track_start);
                status = 2;
                // If the track is completed while paused, this pause moment becomes the end date
                // sent to the listener.
                stopDate = new Date(System.currentTimeMillis());
                Toast.makeText(context, "轨迹记录暂停", Toast.LENGTH_SHORT).show();
            }else if (status == 2){ //暂停中按下 -> 继续
                TrackGPS.getInstance().start(this, SystemManager.getTrackRecordMinTime(),
                        SystemManager.getTrackRecordMinDistance());
                updateRecordStyle();
                baseTimer = SystemClock.elapsedRealtime();
                startTrackImg.setImageResource(R.mipmap.icon_track_pause);
                status = 1;
                Toast.makeText(context, "继续轨迹记录", Toast.LENGTH_SHORT).show();
            }
    }

    /**
     * 更新轨迹样式
     * */
    public void updateRecordStyle(){
        // Applied to the existing graphic, so the line already drawn is restyled too.
        SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID,
                SystemManager.getTrackRecordLineColor(), SystemManager.getTrackRecordLineWidth());
        gpsRecordGraphic.setSymbol(simpleLineSymbol);
    }

    /**
     * 点击完成按钮
     */
    @OnClick(R.id.complete_track_layout)
    public void onCompleteClick(){
        // With no points the listener is not called; reset() still runs in both branches.
        if (pointCollection.size() > 0){
            if (onTrackRecordListener != null) {
                int trackTime = 0;
                // Recording: adds the live span and stamps stopDate now; paused: uses the pause's
                // stopDate. E.g. beforeUseTime 65000 ms plus 5500 ms since baseTimer gives 70500 /
                // 1000 = 70 s, truncated.
                if (status == 1){
                    trackTime = (int)((beforeUseTime + ( SystemClock.elapsedRealtime() - baseTimer)) / 1000);
                    stopDate = new Date(System.currentTimeMillis());
                }else {
                    trackTime = (int)(beforeUseTime / 1000);
                }
                onTrackRecordListener.newTrajectoryFinish(currentTrackId, gpsRecordGraphic.getGeometry(),
                        beginDate, stopDate, trackTime);
            }
        }
        else
            Toast.makeText(context, "未记录任何GPS点", Toast.LENGTH_SHORT).show();
        // Runs after the listener call so the listener receives the data before the points are
        // cleared.
        reset();
    }

    /**
     * 重置所有状态，回到初始化状态
     * */
    public void reset(){
        // Stops the display timer; the rest returns the panel and state to idle.
        if (disposable != null)
            disposable.dispose();
        trackRecordLayout.setVisibility(View.INVISIBLE);
        String trackInfo = StringTool.getDistanceString(0) + "/" + "00:00:00";
        trackInfoText.setText(trackInfo);
        status = 0;
        currentTrackId = -1;
        // Called even when GPS was never started.
        TrackGPS.getInstance().stop();
        clearGPSRecordPoint();
    }

    /**
     * 清空GPS记录图形
     */
    public void clearGPSRecordPoint(){
        // The graphic gets a new empty polyline, since clearing the collection alone does not
        // redraw it.
        pointCollection.clear();
        gpsRecordGraphic.setGeometry(new Polyline(pointCollection));
    }

    /**
     * 初始化间隔任务
     * */
    private void initInterval(){
        // observeOn the main thread so the TextView is updated on the UI thread.
        Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {

                        long usedTime;
                        // Recomputed from the clock each tick instead of counting ticks; e.g.
                        // usedTime 3725 formats as 01:02:05.
                        if (status == 1) {
                            usedTime = (int)((beforeUseTime + ( SystemClock.elapsedRealtime() - baseTimer)) / 1000);
                        }
                        else {
                            usedTime = (int)(beforeUseTime / 1000);
                        }

                        DecimalFormat decimalFormat = new DecimalFormat("00");

                        String timeStr = decimalFormat.format(usedTime / 3600) + ":"
                                + decimalFormat.format(usedTime / 60 % 60) + ":" + decimalFormat.format(usedTime % 60);

                        // Projects the whole track to Web Mercator and measures its geodesic
                        // length, so the cost of each tick grows with the number of points.
                        double distance = GeometryEngine.lengthGeodetic(
                                (Polyline) GeometryEngine.project(new Polyline(pointCollection), SpatialReferences.getWebMercator()),
                                null,
                                GeodeticCurveType.GEODESIC); //计算距离
                        String lengthStr = StringTool.getDistanceString(distance);
                        lengthStr = lengthStr + "/" + timeStr;
                        trackInfoText.setText(lengthStr);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 定位发生变化，在这里记录GPS
     * @param location 位置信息
     * */
    @Override
    public void onLocationChanged(Location location) {
        // Fixes that arrive while idle or paused are dropped, as are null locations.
        if (status == 1) {
            if (location != null)
                addGPSRecordPoint(new Point(location.getLongitude(), location.getLatitude(), SpatialReferences.getWgs84()));
        }
    }

    /**
     * 记录GPS点
     * @param pt 传入点
     * */
    private void addGPSRecordPoint(Point pt){
        pointCollection.add(pt);
        // 将要记录的GPS点组成几何图形，制作为图形对象
        gpsRecordGraphic.setGeometry(new Polyline(pointCollection));
    }

    @Override
    public void onGPSEnabled() {

    }

    @Override
    public void onGPSDisabled() {

    }

    /**
     * Behaves as reset(), which already disposes the timer.
     */
    public void stop(){
        reset();
        if (disposable != null) disposable.dispose();
    }

    /**
     * 0 idle, 1 recording, 2 paused.
     */
    public int getStatus() {
        return status;
    }

    /**
     * 轨迹记录监听器
     * */
    public interface OnTrackRecordListener{

        /**
         * useTime is whole seconds without pauses; stopDate is the completion time, or the last
         * pause time if completed while paused.
         */
        void newTrajectoryFinish(long trackId, Geometry geometry, Date beginDate, Date stopDate, int useTime);
    }
}
