// Stand-in for ArcGIS Runtime 100.x (not served): turns touches on a GeoView into gesture callbacks
// that subclasses override; the defaults pan (scroll), zoom in (double tap), zoom out (two-finger
// tap), pinch-zoom and two-finger rotate.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class DefaultGeoViewOnTouchListener implements View.OnTouchListener {
    private final GeoView geoView;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;
    private long secondPointerDownTime;
    private double lastAngle = Double.NaN;

    DefaultGeoViewOnTouchListener(Context context, GeoView geoView) {
        this.geoView = geoView;
        GestureDetector.SimpleOnGestureListener gestures = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return DefaultGeoViewOnTouchListener.this.onDown(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return DefaultGeoViewOnTouchListener.this.onSingleTapUp(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return DefaultGeoViewOnTouchListener.this.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return DefaultGeoViewOnTouchListener.this.onDoubleTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                DefaultGeoViewOnTouchListener.this.onLongPress(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return DefaultGeoViewOnTouchListener.this.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return DefaultGeoViewOnTouchListener.this.onFling(e1, e2, velocityX, velocityY);
            }
        };
        gestureDetector = new GestureDetector(context, gestures);
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return DefaultGeoViewOnTouchListener.this.onScaleBegin(detector);
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                return DefaultGeoViewOnTouchListener.this.onScale(detector);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                DefaultGeoViewOnTouchListener.this.onScaleEnd(detector);
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                geoView.navigating = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                secondPointerDownTime = event.getEventTime();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 2) {
                    double angle = Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
                    if (!Double.isNaN(lastAngle)) onRotate(event, lastAngle - angle);
                    lastAngle = angle;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                lastAngle = Double.NaN;
                if (event.getPointerCount() == 2 && event.getEventTime() - secondPointerDownTime < 300
                        && !scaleGestureDetector.isInProgress()) {
                    onMultiPointerTap(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                geoView.navigating = false;
                onUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                geoView.navigating = false;
                break;
            default:
                break;
        }
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (!geoView.navigating) geoView.navigationStopped();
        return true;
    }

    public boolean onDown(MotionEvent e) {
        return true;
    }

    public boolean onUp(MotionEvent e) {
        return true;
    }

    /** Two fingers turned by degrees (counter-clockwise positive) turn the map with them. */
    public boolean onRotate(MotionEvent event, double rotationAngle) {
        geoView.move(geoView.centerX, geoView.centerY, geoView.scale, geoView.rotation + rotationAngle);
        return true;
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        return true;
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        double[] size = geoView.size();
        com.esri.arcgisruntime.geometry.Point c = geoView.toLocation(size[0] / 2 + distanceX, size[1] / 2 + distanceY);
        geoView.move(c.getX(), c.getY(), geoView.scale, geoView.rotation);
        return true;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The fling is taken without moving the view, unlike ArcGIS Runtime, whose default fling
        // keeps the map panning for a while.
        return true;
    }

    public boolean onDoubleTap(MotionEvent e) {
        // Zooms in about the view's centre, unlike ArcGIS Runtime, which zooms in about the tapped
        // point.
        geoView.move(geoView.centerX, geoView.centerY, geoView.scale / 2, geoView.rotation);
        return true;
    }

    public boolean onMultiPointerTap(MotionEvent e) {
        geoView.move(geoView.centerX, geoView.centerY, geoView.scale * 2, geoView.rotation);
        return true;
    }

    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    public boolean onScale(ScaleGestureDetector detector) {
        if (detector.getScaleFactor() > 0) {
            // Scales about the view's centre, ignoring the pinch focus, unlike ArcGIS Runtime,
            // which keeps the point between the fingers in place.
            geoView.move(geoView.centerX, geoView.centerY, geoView.scale / detector.getScaleFactor(), geoView.rotation);
        }
        return true;
    }

    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
