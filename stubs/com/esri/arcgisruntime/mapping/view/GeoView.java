// Stand-in for ArcGIS Runtime 100.x (not served): base of MapView and SceneView, a plain Android
// view holding graphics overlays and the viewpoint (centre in Web Mercator, scale, rotation).
// Screen and map points are related by a plain linear transform: at 96 dpi, one
// density-independent pixel covers scale * 0.0254 / 96 map units; rotation turns the map
// counter-clockwise on screen.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.ArrayList;
import java.util.List;

public abstract class GeoView extends ViewGroup {
    private final ListenableList<GraphicsOverlay> graphicsOverlays = new ListenableList<>();
    private final List<ViewpointChangedListener> viewpointChangedListeners = new ArrayList<>();
    private final List<NavigationChangedListener> navigationChangedListeners = new ArrayList<>();
    double centerX;
    double centerY;
    double scale = 591657527.591555;
    double rotation;
    boolean navigating;

    public GeoView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public GeoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).layout(0, 0, r - l, b - t);
    }

    public ListenableList<GraphicsOverlay> getGraphicsOverlays() {
        return graphicsOverlays;
    }

    /** True while a touch gesture moves the view. */
    public boolean isNavigating() {
        return navigating;
    }

    /**
     * Ignored: no attribution text is drawn here, while ArcGIS Runtime shows it by default.
     */
    public void setAttributionTextVisible(boolean visible) {
    }

    public void pause() {
    }

    public void resume() {
    }

    /**
     * Empty in this stub; ArcGIS Runtime's dispose releases the view's resources, after which the
     * view is not to be used.
     */
    public void dispose() {
    }

    public void addViewpointChangedListener(ViewpointChangedListener listener) {
        viewpointChangedListeners.add(listener);
    }

    public void addNavigationChangedListener(NavigationChangedListener listener) {
        navigationChangedListeners.add(listener);
    }

    public void removeNavigationChangedListener(NavigationChangedListener listener) {
        navigationChangedListeners.remove(listener);
    }

    /** A touch gesture ended: the view stops at once (no fling animation here). */
    void navigationStopped() {
        for (NavigationChangedListener l : new ArrayList<>(navigationChangedListeners)) l.navigationChanged(new NavigationChangedEvent(this, false));
    }

    /** Moves the view: a point target keeps its scale (or the current one), any other target is fitted. */
    public void setViewpoint(Viewpoint viewpoint) {
        Geometry target = viewpoint.getTargetGeometry();
        if (target instanceof Point) {
            Point c = toMercator((Point) target);
            move(c.getX(), c.getY(), viewpoint.getTargetScale() > 0 ? viewpoint.getTargetScale() : scale, viewpoint.getRotation());
        } else {
            fit(target, 0);
            move(centerX, centerY, viewpoint.getTargetScale() > 0 ? viewpoint.getTargetScale() : scale, viewpoint.getRotation());
        }
    }

    public Viewpoint getCurrentViewpoint(Viewpoint.Type type) {
        return new Viewpoint(new Point(centerX, centerY, SpatialReferences.getWebMercator()), scale, rotation);
    }

    public double getUnitsPerDensityIndependentPixel() {
        return scale * 0.0254 / 96;
    }

    private double unitsPerPixel() {
        return getUnitsPerDensityIndependentPixel() / getResources().getDisplayMetrics().density;
    }

    double[] size() {
        if (getWidth() > 0 && getHeight() > 0) return new double[]{getWidth(), getHeight()};
        return new double[]{getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels};
    }

    /** Map point (Web Mercator) under a screen pixel. */
    Point toLocation(double x, double y) {
        double[] s = size();
        double u = unitsPerPixel(), r = Math.toRadians(rotation);
        double sx = (x - s[0] / 2) * u, sy = (s[1] / 2 - y) * u;
        return new Point(centerX + sx * Math.cos(r) + sy * Math.sin(r), centerY - sx * Math.sin(r) + sy * Math.cos(r),
                SpatialReferences.getWebMercator());
    }

    /** Screen pixel of a map point. */
    public android.graphics.Point locationToScreen(Point location) {
        Point p = toMercator(location);
        double[] s = size();
        double u = unitsPerPixel(), r = Math.toRadians(rotation);
        double vx = p.getX() - centerX, vy = p.getY() - centerY;
        double sx = vx * Math.cos(r) - vy * Math.sin(r), sy = vx * Math.sin(r) + vy * Math.cos(r);
        return new android.graphics.Point((int) Math.round(s[0] / 2 + sx / u), (int) Math.round(s[1] / 2 - sy / u));
    }

    public com.esri.arcgisruntime.geometry.Polygon getVisibleArea() {
        double[] s = size();
        com.esri.arcgisruntime.geometry.PointCollection corners = new com.esri.arcgisruntime.geometry.PointCollection(SpatialReferences.getWebMercator());
        corners.add(toLocation(0, s[1]));
        corners.add(toLocation(0, 0));
        corners.add(toLocation(s[0], 0));
        corners.add(toLocation(s[0], s[1]));
        return new com.esri.arcgisruntime.geometry.Polygon(corners);
    }

    static Point toMercator(Point p) {
        SpatialReference sr = p.getSpatialReference();
        if (sr == null || sr.equals(SpatialReferences.getWebMercator())) return p;
        return (Point) GeometryEngine.project(p, SpatialReferences.getWebMercator());
    }

    /** Centres the view on a geometry and picks the scale that shows it whole, less padding (dp) on each side. */
    void fit(Geometry geometry, double padding) {
        SpatialReference sr = geometry.getSpatialReference();
        Geometry g = sr == null || sr.equals(SpatialReferences.getWebMercator()) ? geometry
                : GeometryEngine.project(geometry, SpatialReferences.getWebMercator());
        Envelope e = g.getExtent();
        double density = getResources().getDisplayMetrics().density;
        double[] s = size();
        double w = s[0] / density, h = s[1] / density;
        double availW = w - 2 * padding < w * 0.1 ? w : w - 2 * padding;
        double availH = h - 2 * padding < h * 0.1 ? h : h - 2 * padding;
        double unitsPerDp = Math.max(e.getWidth() / availW, e.getHeight() / availH);
        double newScale = unitsPerDp > 0 ? unitsPerDp * 96 / 0.0254 : scale;
        move((e.getXMin() + e.getXMax()) / 2, (e.getYMin() + e.getYMax()) / 2, newScale, rotation);
    }

    void move(double x, double y, double newScale, double newRotation) {
        centerX = x;
        centerY = y;
        scale = newScale;
        rotation = newRotation;
        for (ViewpointChangedListener l : new ArrayList<>(viewpointChangedListeners)) l.viewpointChanged(new ViewpointChangedEvent(this));
        invalidate();
    }
}
