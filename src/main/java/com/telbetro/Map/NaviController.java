/*
 * Shows an AMap navigation view inside the floating window layout and hands it the activity
 * lifecycle through Lifecycler. onCreate must run before onResume, onPause or onDestroy, because
 * those use naviView. startNavi shows the window and asks the shared AMapNavi instance to plan a
 * drive, and closeNavi or the window's close button stops guidance and hides the window. The
 * static helpers turn GCJ-02 latitude and longitude into ArcGIS points. gcj02_To_Wgs84 inverts the
 * forward offset of wgs84_To_Gcj02 by iteration, and gcj02_To_WebMercator projects that result
 * with the spherical Mercator formulas.
 */
package com.telbetro.Map;

import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMapException;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.NaviLatLng;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.view.WindowLayout.MyWindowLayout;
import com.telbetro.controller.Lifecycler;

import java.util.List;

/**
 * Drives AMap navigation in the floating window and converts AMap (GCJ-02) coordinates to WGS84
 * and Web Mercator. GCJ-02 is WGS84 plus the public offset formula inside China; the inverse is
 * found by iteration.
 */
public class NaviController implements Lifecycler {
    /**
     * Radius in metres that wgs84_To_Gcj02 pairs with EE to turn its metre offsets into degrees.
     */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    private BaseActivity activity;
    private MyWindowLayout windowLayout;
    private AMapNaviView naviView;
    private AMapNavi aMapNavi;

    public NaviController(BaseActivity activity, MyWindowLayout windowLayout) {
        this.activity = activity;
        this.windowLayout = windowLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        naviView = new AMapNaviView(activity);
        naviView.onCreate(savedInstanceState);
        // Index 0 draws the navigation view beneath any views the window already holds. The window
        // then stays hidden until startNavi.
        windowLayout.addView(naviView, 0);
        windowLayout.setVisibility(View.GONE);
        windowLayout.setOnMyWindowListener(new MyWindowLayout.OnMyWindowListener() {
            @Override
            public void onSmallScreen() {
            }

            @Override
            public void onFullScreen() {
            }

            @Override
            public void onClickClose() {
                closeNavi();
            }
        });
        try {
            // When getInstance throws, aMapNavi stays null. startNavi then returns at once, and
            // closeNavi and onDestroy skip the navigation calls.
            aMapNavi = AMapNavi.getInstance(activity.getApplicationContext());
        } catch (AMapException e) {
            aMapNavi = null;
        }
    }

    /**
     * Drives from the current position to the last point, passing the others on the way.
     */
    public void startNavi(List<NaviLatLng> points) {
        // The list must not be null. An empty list plans nothing and leaves the window hidden.
        if (aMapNavi == null || points.isEmpty()) {
            return;
        }
        windowLayout.reset();
        windowLayout.setVisibility(View.VISIBLE);
        // The last point becomes the single end point and the rest become waypoints. For [P1, P2,
        // P3] the end is [P3] and the waypoints are [P1, P2]. A single point gives an empty
        // waypoint list. subList returns views of the caller's list, not copies.
        aMapNavi.calculateDriveRoute(points.subList(points.size() - 1, points.size()), points.subList(0, points.size() - 1), 0);
    }

    public void closeNavi() {
        if (aMapNavi != null) {
            aMapNavi.stopNavi();
        }
        // The window is hidden even when no navigation instance exists.
        windowLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        naviView.onResume();
    }

    @Override
    public void onPause() {
        naviView.onPause();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // naviView.onDestroy runs first. AMapNavi.destroy is static and releases the shared
        // instance, so it is called only when this controller obtained one.
        naviView.onDestroy();
        if (aMapNavi != null) {
            AMapNavi.destroy();
        }
    }

    /**
     * x is longitude and y latitude, in WGS84.
     */
    public static Point gcj02_To_Wgs84(double lat, double lon) {
        // Fixed-point iteration. The guess starts at the GCJ-02 input; each round applies the
        // forward offset to the guess and moves the guess back by how far the result misses the
        // input. The offset changes slowly with position, so the miss shrinks fast. The loop stops
        // once both misses are under 1e-10 degrees, or after 30 rounds. Outside the box in
        // wgs84_To_Gcj02 the offset is zero, so the first round returns the input unchanged.
        double wgsLat = lat;
        double wgsLon = lon;
        for (int i = 0; i < 30; i++) {
            double[] gcj = wgs84_To_Gcj02(wgsLat, wgsLon);
            double dLat = gcj[0] - lat;
            double dLon = gcj[1] - lon;
            wgsLat -= dLat;
            wgsLon -= dLon;
            if (Math.abs(dLat) < 1e-10 && Math.abs(dLon) < 1e-10) {
                break;
            }
        }
        // Point takes x before y, so longitude comes first here, the reverse of the parameter
        // order.
        return new Point(wgsLon, wgsLat, SpatialReferences.getWgs84());
    }

    public static Point gcj02_To_WebMercator(double lat, double lon) {
        Point wgs84 = gcj02_To_Wgs84(lat, lon);
        // 20037508.342789244 is π × 6378137, half the world's width in Web Mercator metres.
        // Longitude 180 maps to that edge, and longitude 90 maps to about 10018754.17.
        double x = wgs84.getX() * 20037508.342789244 / 180;
        // Spherical Mercator y is R·ln(tan(45° + φ/2)) with R 6378137. Latitude 0 gives ln(tan
        // 45°) = 0, and y grows without bound towards ±90.
        double y = Math.log(Math.tan((90 + wgs84.getY()) * Math.PI / 360)) * 6378137.0;
        return new Point(x, y, SpatialReferences.getWebMercator());
    }

    private static double[] wgs84_To_Gcj02(double lat, double lon) {
        // Points outside this longitude/latitude box get no offset. They are returned as they are,
        // in [lat, lon] order.
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{lat, lon};
        }
        // The offset polynomials are evaluated relative to longitude 105 and latitude 35. They
        // give dLat and dLon in metres, which the lines after them turn into degrees.
        double x = lon - 105.0;
        double y = lat - 35.0;
        double common = (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x)) + common
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x)) + common
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        // magic is 1 − e²·sin²φ. The two divisors below are the meridian radius
        // (A(1−e²)/magic^1.5) and the parallel radius (A/√magic·cosφ), each times π/180, so each
        // division turns metres into degrees.
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        // The result array is [lat, lon], the same order as the parameters; gcj02_To_Wgs84 relies
        // on that order.
        return new double[]{lat + dLat, lon + dLon};
    }
}
