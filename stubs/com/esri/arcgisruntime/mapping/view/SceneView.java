// Stand-in for ArcGIS Runtime 100.x (not served): the 3D scene view, drawn and hit as a top-down
// view: the camera's target is the view centre.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.util.AttributeSet;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.ArcGISScene;

public class SceneView extends GeoView {
    private ArcGISScene scene;
    private Camera camera = new Camera(0, 0, 20000000, 0, 0, 0);

    public SceneView(Context context) {
        super(context);
    }

    public SceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArcGISScene getScene() {
        return scene;
    }

    public void setScene(ArcGISScene scene) {
        this.scene = scene;
    }

    public Camera getCurrentViewpointCamera() {
        return camera;
    }

    public void setViewpointCamera(Camera camera) {
        this.camera = camera;
        Point c = toMercator(camera.getLocation());
        // The camera's distance and pitch leave the scale and tilt unchanged here, because the
        // current scale is passed on and only the heading is used; in ArcGIS Runtime they set how
        // far away and at what tilt the scene is seen.
        move(c.getX(), c.getY(), scale, camera.getHeading());
    }

    public ListenableFuture<Boolean> setViewpointCameraAsync(Camera camera) {
        return ListenableFuture.run(() -> {
            setViewpointCamera(camera);
            return true;
        });
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        Drawing.draw(this, canvas, 0, android.graphics.Color.CYAN, scene == null ? null : scene.getOperationalLayers(), null);
    }

    /** The ground point under a screen point (Web Mercator). */
    public Point screenToBaseSurface(android.graphics.Point screenPoint) {
        return toLocation(screenPoint.x, screenPoint.y);
    }

    @Override
    void move(double x, double y, double newScale, double newRotation) {
        if (camera != null) {
            Point target = (Point) com.esri.arcgisruntime.geometry.GeometryEngine.project(
                    new Point(x, y, SpatialReferences.getWebMercator()), SpatialReferences.getWgs84());
            camera = new Camera(target, camera.getDistance(), newRotation, camera.getPitch(), camera.getRoll());
        }
        super.move(x, y, newScale, newRotation);
    }
}
