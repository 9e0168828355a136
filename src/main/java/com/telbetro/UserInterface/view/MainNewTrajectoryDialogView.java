/*
 * Records a GPS track through a start, pause and resume cycle and draws the collected points as a
 * line on the shared map overlay. The start button starts or stops TrackGPS, which calls back
 * onLocationChanged; fixes are kept only while recording, and each one rebuilds the graphic's
 * polyline from pointCollection. A one-second Timer posts to the handler, which adds up recording
 * time and geodesic length and sends a "distance/hh:mm:ss" string to the listener. Finishing hands
 * the geometry, dates and whole seconds to the listener, then reset() returns to idle; stop() also
 * cancels the timer.
 */
package com.telbetro.UserInterface.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.telbetro.UserInterface.application.MyApplication;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself with TrackGPS as its StatusListener; of the callbacks, only onLocationChanged
 * does any work.
 */
public class MainNewTrajectoryDialogView extends Dialog implements TrackGPS.StatusListener {

    @BindView(R.id.btn_close)
    RelativeLayout btnClose;
    @BindView(R.id.tv_finish)
    TextView tvFinsih;

    @BindView(R.id.btn_start)
    Button btnStart;

    /**
     * Drives the once-per-second display tick; it is scheduled in initTimer and cancelled only by
     * stop().
     */
    Timer timer = new Timer();

    /**
     * 0: 未开始 1: 正在记录 2: 暂停记录
     */
    int status = 0;

    /**
     * Only ever set to -1 in this class, so newTrajectoryFinish always receives -1 as the track
     * id.
     */
    long currentTrackId = -1;

    /**
     * WGS84 points shared by the drawn graphic and by the handler's distance calculation; emptied
     * by reset().
     */
    PointCollection pointCollection;

    /**
     * Start of the current recording segment on the monotonic clock, so wall-clock changes do not
     * skew durations.
     */
    long baseTimer = SystemClock.elapsedRealtime();

    /**
     * Milliseconds from finished segments; record 90 s, pause, record 30 s and pause again, and it
     * holds 120000.
     */
    long beforeUseTime = 0;

    /**
     * Set on the first start only; stopDate is overwritten at every pause, and finish is enabled
     * only while paused.
     */
    Date beginDate = new Date(System.currentTimeMillis());
    Date stopDate = new Date(System.currentTimeMillis());

    Graphic gpsRecordGraphic;

    MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener;
    MainNewTrajectoryListener mainNewTrajectoryListener;

    public interface MainNewTrajectoryListener {
        void newTrajectoryFinish(long trackId, Geometry geometry, Date startTime, Date stopTime, int useTime);

        /**
         * status is the 0/1/2 state; useTime is the combined "distance/hh:mm:ss" text.
         */
        void updateDisplayInfo(int status, String useTime);
    }

    public MainNewTrajectoryDialogView(Context context, MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener, MainNewTrajectoryListener mainNewTrajectoryListener) {
        super(context);
        this.mainChooseProjectDialogViewListener = mainChooseProjectDialogViewListener;
        this.mainNewTrajectoryListener = mainNewTrajectoryListener;
        initUI(context);
    }

    private void initUI(Context context) {


        //去掉顶部的标题栏，在setContentView之前进行
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(MyApplication.isPad ? R.layout.view_main_new_trajectory_dialog : R.layout.view_main_new_trajectory_dialog_m);

        // Must follow setContentView so the three bound views exist in the window.
        ButterKnife.bind(this);
        //获取当前Dialog所在的窗体
        Window dialogWindow = getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);

        // Full width, content height, pinned to the bottom and drawn at 80% opacity.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 0.8f;
        dialogWindow.setAttributes(lp);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // A ColorDrawable with no colour is transparent, replacing the default dialog frame.
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        this.setCanceledOnTouchOutside(false);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the dialog; any recording in progress keeps running.
                MainNewTrajectoryDialogView.this.dismiss();
            }
        });

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (status == 0) {

                    // Passes this dialog as the listener, with the minimum time and distance
                    // between fixes taken from settings.
                    TrackGPS.getInstance().start(MainNewTrajectoryDialogView.this, SystemManager.getTrackRecordMinTime(), SystemManager.getTrackRecordMinDistance());

                    // Re-reads line colour and width so settings changed since the last recording
                    // apply.
                    updateRecordStyle();

                    //记录开始时间
                    baseTimer = SystemClock.elapsedRealtime();

                    btnStart.setBackgroundResource(R.mipmap.icon_btn_play_pause);
                    tvFinsih.setTextColor(Color.parseColor("#999999"));
                    // Finish stays disabled while recording; it is enabled only in the paused
                    // state.
                    tvFinsih.setEnabled(false);

                    status = 1;

                    beginDate = new Date(System.currentTimeMillis());

                    // Hides the dialog so the map stays visible while recording continues.
                    MainNewTrajectoryDialogView.this.dismiss();

                    Toast.makeText(getContext(), "开始轨迹记录",
                            Toast.LENGTH_SHORT).show();
                } else if (status == 1) {
                    TrackGPS.getInstance().stop();
                    // Closes the segment: e.g. beforeUseTime 60000 plus a 30000 ms segment gives
                    // 90000.
                    beforeUseTime += SystemClock.elapsedRealtime() - baseTimer;
                    btnStart.setBackgroundResource(R.mipmap.icon_btn_play_start);
                    tvFinsih.setTextColor(Color.parseColor("#009FE7"));
                    tvFinsih.setEnabled(true);

                    status = 2;

                    stopDate = new Date(System.currentTimeMillis());

                } else if (status == 2) {

                    // Resume keeps beginDate and beforeUseTime, so the total time spans every
                    // segment.
                    TrackGPS.getInstance().start(MainNewTrajectoryDialogView.this, SystemManager.getTrackRecordMinTime(), SystemManager.getTrackRecordMinDistance());

                    updateRecordStyle();

                    //记录开始时间
                    baseTimer = SystemClock.elapsedRealtime();

                    btnStart.setBackgroundResource(R.mipmap.icon_btn_play_pause);
                    tvFinsih.setTextColor(Color.parseColor("#999999"));
                    tvFinsih.setEnabled(false);

                    status = 1;

                    MainNewTrajectoryDialogView.this.dismiss();

                    Toast.makeText(getContext(), "继续轨迹记录",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvFinsih.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands off only when at least one point was kept; either branch then clears
                // everything and hides the dialog.
                if (pointCollection.size() > 0) {
                    if (mainNewTrajectoryListener != null) {

                        // Whole seconds, truncated: 125900 ms becomes 125.
                        int beforeTime = (int) (beforeUseTime / 1000);

                        mainNewTrajectoryListener.newTrajectoryFinish(currentTrackId, gpsRecordGraphic.getGeometry(), beginDate, stopDate, beforeTime);
                    }
                } else {
                    Toast.makeText(getContext(), "未记录任何GPS点",
                            Toast.LENGTH_SHORT).show();
                }

                reset();
                MainNewTrajectoryDialogView.this.dismiss();
            }
        });

        // Starts the tick at once; it keeps running while the dialog is hidden.
        initTimer();

        // WGS84 because fixes arrive as longitude and latitude.
        pointCollection = new PointCollection(SpatialReferences.getWgs84());

        SimpleLineSymbol gpsRecordSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, SystemManager.getTrackRecordLineColor(), SystemManager.getTrackRecordLineWidth());
        gpsRecordGraphic = new Graphic(new Polyline(pointCollection), gpsRecordSymbol);
        // Created once and reused for every recording; later changes only swap its symbol or
        // geometry.
        MapControl.getInstance().getGraphicsOverlay().getGraphics().add(0, gpsRecordGraphic);

        reset();

    }

    public void updateRecordStyle() {
        SimpleLineSymbol gpsRecordSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, SystemManager.getTrackRecordLineColor(), SystemManager.getTrackRecordLineWidth());
        gpsRecordGraphic.setSymbol(gpsRecordSymbol);
    }

    /**
     * Sets a new Polyline built from the whole collection so the graphic shows the added point.
     */
    private void addGPSRecordPoint(Point point) {
        pointCollection.add(point);
        gpsRecordGraphic.setGeometry(new Polyline(pointCollection));
    }

    public void clearGPSRecordPoint() {
        pointCollection.clear();
        gpsRecordGraphic.setGeometry(new Polyline(pointCollection));
    }


    private void initTimer() {

        TimerTask task = new TimerTask() {
            public void run() {

                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // No initial delay, then every 1000 ms; run() executes on the Timer thread, so it only
        // posts a message.
        timer.schedule(task, 0, 1000);
    }


    /**
     * A no-argument Handler uses the looper of the thread that builds the dialog, where the view
     * work here runs.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {

                long spendUseTime = 0;

                if (status == 1) {
                    // While recording the open segment is added: 120000 banked plus 5500 running
                    // gives 125500 ms, which is 125 s.
                    spendUseTime = beforeUseTime + SystemClock.elapsedRealtime() - baseTimer;
                } else {
                    spendUseTime = beforeUseTime;
                }

                int useTime = (int) (spendUseTime / 1000);

                // 3725 s splits into 01 hours, 02 minutes and 05 seconds.
                String hString = new DecimalFormat("00").format(useTime / 3600);
                String mString = new DecimalFormat("00").format((useTime / 60) % 60);
                String sString = new DecimalFormat("00").format(useTime % 60);

                // Geodesic length of the points so far, measured on a Web Mercator copy of a fresh
                // polyline.
                double distance = GeometryEngine.lengthGeodetic((Polyline) GeometryEngine.project(new Polyline(pointCollection), SpatialReferences.getWebMercator()), null, GeodeticCurveType.GEODESIC);

                String distanceString = StringTool.getDistanceString(distance);

                String result = "" + distanceString + "/" + hString + ":" + mString + ":" + sString;

                if (mainNewTrajectoryListener != null) {
                    mainNewTrajectoryListener.updateDisplayInfo(status, result);
                }
            }

        }
    };


    /**
     * A cancelled java.util.Timer cannot be scheduled again, so display updates end for this
     * dialog.
     */
    public void stop() {
        reset();
        timer.cancel();
    }


    /**
     * beginDate and stopDate are left as they are; the next start and pause overwrite them.
     */
    public void reset() {

        btnStart.setBackgroundResource(R.mipmap.icon_btn_play_start);
        tvFinsih.setTextColor(Color.parseColor("#999999"));
        tvFinsih.setEnabled(false);

        status = 0;
        currentTrackId = -1;

        beforeUseTime = 0;

        // Called even when idle, including from initUI.
        TrackGPS.getInstance().stop();

        clearGPSRecordPoint();
    }

    @Override
    public void onGPSEnabled() {

    }

    @Override
    public void onGPSDisabled() {

    }

    @Override
    public void onLocationChanged(Location location) {

        // Fixes arriving while idle or paused are dropped; the Point takes longitude as x and
        // latitude as y.
        if (status == 1 && location != null) {
            Point gpsPoint = new Point(location.getLongitude(), location.getLatitude(), SpatialReferences.getWgs84());

            addGPSRecordPoint(gpsPoint);
        }
    }
}
