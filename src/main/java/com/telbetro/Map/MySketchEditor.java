/*
 * Runs an interactive sketch editor on an ArcGIS MapView. It collects map points from forwarded
 * touch gestures or direct calls into a Web Mercator PointCollection and draws them on its own
 * GraphicsOverlay as a point, polyline, polygon or multipoint, with a "pen" marker on the newest
 * vertex. Gesture handlers convert screen positions with screenToLocation and pass them to
 * appendPoint, which records an undo step and redraws. undo, redo and reverse replay those steps
 * against the same collection and then call update. Nothing changes until start is called with a
 * drawType from 1 to 4; a registered listener hears of each change.
 */
package com.telbetro.Map;

import android.view.MotionEvent;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MySketchEditor {

    /**
     * One undoable step. Undo and redo only test whether type is 0, an append whose point is kept
     * so redo can re-add it; any other value is replayed as a reversal of the point order.
     */
    class Operation {

        int type;  //0: New 1:REV
        Point point;

        Operation(int typ, Point pnt) {
            type = typ;
            point = pnt;
        }
    }

    /**
     * Receives the editor itself so the callee can query getGeometry or isGeometryValid after each
     * append, undo, redo, reverse or reset.
     */
    public interface GeometryChangedListener {
        public void geometryChanged(MySketchEditor editor);
    }

    private MapView mapView;
    private GraphicsOverlay graphicsOverlay;

    /**
     * editing gates every public edit and is set only by start with a drawType of 1 to 4. touch
     * gates gestures separately, so setTouch can pause input mid-sketch. pickPen records that the
     * last touch-down hit the pen graphic.
     */
    private boolean editing = false;
    private boolean pickPen = false;
    private boolean touch = false;

    /**
     * 1 is a point, 2 a polyline, 3 a polygon and 4 a multipoint, as update and appendPoint build
     * them; 0 means nothing is being drawn.
     */
    private int drawType = 0;

    /**
     * In navi mode onScroll adds nothing, appendPoint keeps one point, and getGeometry skips the
     * vertex-count check.
     */
    private boolean isNavi = false;

    GeometryChangedListener listener = null;

    SimpleMarkerSymbol pointSymbol;
    SimpleLineSymbol lineSymbol;
    SimpleFillSymbol fillSymbol;

    Point penPoint;
    private Graphic penGraphic;
    private Graphic drawGraphic;

    /**
     * The undo and redo lists act as stacks with the top at the end; the last collection point is
     * where the pen sits.
     */
    PointCollection pointCollection;
    List<Operation> undoOperations;
    List<Operation> redoOperations;

    public MySketchEditor(MapView view) {
        mapView = view;
        graphicsOverlay = new GraphicsOverlay();
        mapView.getGraphicsOverlays().add(graphicsOverlay);

        pointSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, 0xafff0000, 20);
        lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xffff8800, 2);
        fillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x40ffa9a9, lineSymbol);

        penPoint = new Point(0, 0, SpatialReferences.getWebMercator());
        penGraphic = new Graphic(penPoint);
        penGraphic.setSymbol(pointSymbol);
        // This non-empty attribute map is what lets onDown's identify tell the pen apart from the
        // sketch graphic, whose attributes stay empty.
        penGraphic.getAttributes().put("PickFlag", "");

        drawGraphic = new Graphic(penPoint);
        drawGraphic.setSymbol(pointSymbol);
        graphicsOverlay.getGraphics().add(drawGraphic);
        graphicsOverlay.getGraphics().add(penGraphic);

        drawGraphic.setVisible(false);
        penGraphic.setVisible(false);

        pointCollection = new PointCollection(SpatialReferences.getWebMercator());
        undoOperations = new ArrayList<Operation>();
        redoOperations = new ArrayList<Operation>();
        listener = null;
    }

    /**
     * Returns index 0, the first vertex, not the newest one; after reverse this is the former last
     * vertex.
     */
    public Point getFinalDrawPoint() {
        return pointCollection.isEmpty() ? null : pointCollection.get(0);
    }

    public void setGeometryChangedListener(GeometryChangedListener l) {
        listener = l;
    }

    public void cancelGeometryChangedListener() {
        listener = null;
    }

    //设置边线颜色
    public void setBorderColor(int color) {
        // Only new symbol objects are made; drawGraphic keeps its current symbol until the next
        // start, and fillSymbol keeps the old outline until setFillColor runs again, so call this
        // one first.
        pointSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, color, 20);
        lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, color, 2);
    }

    //设置多边形填充颜色
    public void setFillColor(int fillColor) {
        fillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, fillColor, lineSymbol);
    }

    //手指在屏幕移动时不停调用此函数
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Each scroll event while the pen is held adds a vertex, so dragging the pen extends the
        // sketch; returning true tells the caller the gesture was used.
        if (!editing || touch != true || pickPen != true) {
            return false;
        }
        android.graphics.Point screenpoint = new android.graphics.Point(Math.round(e2.getX()), Math.round(e2.getY()));
        // A null location from screenToLocation is skipped, but the event is still reported as
        // handled.
        Point point = mapPointFrom(screenpoint);
        if (point != null) {
            if (!isNavi) {
                appendPoint(point);
            }
        }
        return true;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Swallows flings under the same conditions as onScroll, without adding points.
        if (!editing || touch != true || pickPen != true) {
            return false;
        }
        return true;
    }

    //手指点到屏幕
    public boolean onDown(MotionEvent motionEvent) {
        android.graphics.Point point = new android.graphics.Point(Math.round(motionEvent.getX()), Math.round(motionEvent.getY()));

        if (!editing || touch != true) {
            return false;
        }
        // Cleared first so a miss leaves it false. The identify runs asynchronously with a
        // 10-pixel tolerance and up to 2 results, so scroll events that arrive before the done
        // listener runs are not treated as pen drags. Exceptions from get are swallowed.
        pickPen = false;

        final ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphic = mapView.identifyGraphicsOverlayAsync(graphicsOverlay, point, 10.0, false, 2);
        identifyGraphic.addDoneListener(new Runnable() {
            @Override
            public void run() {
                try {
                    IdentifyGraphicsOverlayResult result = identifyGraphic.get();
                    // The pen graphic is the only one carrying attributes
                    Iterator<Graphic> iterator = result.getGraphics().iterator();
                    while (iterator.hasNext()) {
                        if (!iterator.next().getAttributes().isEmpty()) {
                            pickPen = true;
                            return;
                        }
                    }

                } catch (Exception e) {

                }
            }
        });

        return true;
    }

    //添加上一次的笔坐标
    public void appendLastPoint(Point pp) {
        // Unlike append, this also requires touch to be enabled.
        if (editing && touch) {
            appendPoint(pp);
        }
    }

    //手指点击屏幕
    public boolean onSingleTapConfirmed(MotionEvent e) {
        android.graphics.Point screenpoint = new android.graphics.Point(Math.round(e.getX()), Math.round(e.getY()));
        if (editing && touch) {
            // A tap on the pen adds no point; a tap elsewhere adds the tapped location. pickPen is
            // cleared either way.
            if (!pickPen) {
                Point pp = mapPointFrom(screenpoint);
                if (pp != null) {
                    appendPoint(pp);
                }
            }
            pickPen = false;
            return true;
        }
        return false;
    }

    public boolean onDoubleTapEvent(MotionEvent e) {
        // Always false, leaving double taps to the caller.
        return false;
    }

    public void setTouch(boolean touch) {
        this.touch = touch;
    }

    //把图层加入到MAPVIEW并清空图层信息
    public void reset() {
        // The overlay is re-added even when not editing, so the view keeps it after an outside
        // removal.
        if (!mapView.getGraphicsOverlays().contains(graphicsOverlay)) {
            mapView.getGraphicsOverlays().add(graphicsOverlay);
        }
        if (!editing) {
            return;
        }
        pointCollection.clear();
        undoOperations.clear();
        redoOperations.clear();
        // With the collection empty, update clears the drawn geometry and still notifies the
        // listener.
        update();
        drawGraphic.setVisible(false);
        penGraphic.setVisible(false);
        pickPen = false;
    }

    public void start(int drawType) {
        start(drawType, false);
    }

    //开始绘制
    public void start(int drawType, boolean isNavi) {
        // Stored before the editing check, so calling start mid-edit switches navi mode without
        // restarting.
        this.isNavi = isNavi;
        if (editing)
            return;

        // editing is still false here, so reset only restores the overlay and clears nothing.
        reset();
        // Any other drawType leaves editing false, which makes every later edit a no-op.
        if (drawType == 1 || drawType == 4) {
            editing = true;
            touch = true;
            this.drawType = drawType;
            drawGraphic.setSymbol(pointSymbol);
        } else if (drawType == 2) {
            editing = true;
            touch = true;
            this.drawType = 2;
            drawGraphic.setSymbol(lineSymbol);
        } else if (drawType == 3) {
            editing = true;
            touch = true;
            this.drawType = 3;
            drawGraphic.setSymbol(fillSymbol);
        } else {
            this.drawType = 0;
        }
    }

    public void stop() {
        if (!editing) {
            return;
        }
        // Must run before editing is cleared, because reset clears nothing once editing is false.
        reset();
        editing = false;
        touch = false;
        drawType = 0;
    }

    public void clearLine() {
        // Points and stacks stay, so the next append or update redraws the full sketch.
        drawGraphic.setGeometry(null);
    }

    //撤销
    public void undo() {
        if (!editing) {
            return;
        }
        // Steps come off in reverse order. Append A, append B, reverse gives [B, A] with stack [0,
        // 0, 1]; undo reverses back to [A, B], then the next undo removes B. The map then
        // recentres on the new last point.
        if (undoOperations.size() > 0) {
            Operation oper = undoOperations.remove(undoOperations.size() - 1);
            if (oper.type == 0) {
                pointCollection.remove(pointCollection.size() - 1);
            } else {
                Collections.reverse(pointCollection);
            }
            redoOperations.add(oper);
            update();
            if (pointCollection.size() > 0) {
                Point point = pointCollection.get(pointCollection.size() - 1);
                mapView.setViewpointCenterAsync(point);
            }
        } else {
            // With nothing to undo, the graphics are hidden but the points stay.
            drawGraphic.setVisible(false);
            penGraphic.setVisible(false);
            if (listener != null) {
                listener.geometryChanged(this);
            }
        }
    }

    //重做
    public void redo() {
        if (!editing) {
            return;
        }
        if (redoOperations.size() > 0) {
            Operation oper = redoOperations.remove(redoOperations.size() - 1);
            Point pp = null;
            if (oper.type == 0) {
                pp = oper.point;
                pointCollection.add(oper.point);
            } else {
                // Centres on the first point before reversing, because it becomes the last point
                // where the pen lands: [A, B] centres on A and becomes [B, A].
                pp = pointCollection.get(0);
                Collections.reverse(pointCollection);
            }
            if (pp != null) {
                mapView.setViewpointCenterAsync(pp);
            }
            undoOperations.add(oper);
            update();
        }
    }

    public void append(Point pp) {
        if (!editing) {
            return;
        }
        appendPoint(pp);
    }

    //反转
    public void reverse() {
        if (!editing) {
            return;
        }
        // A single point or an empty sketch records no step. The redo list is left as is.
        if (pointCollection.size() > 1) {
            undoOperations.add(new Operation(1, null));
            Collections.reverse(pointCollection);
            update();
        }
    }

    //绘图
    private void update() {
        // With no points, the drawing is cleared and both graphics are hidden, and the listener is
        // still notified.
        if (pointCollection.size() > 0) {
            Point point = pointCollection.get(pointCollection.size() - 1);
            // For drawType 1 only the last point is shown, although earlier points stay in the
            // collection.
            if (drawType == 1) {
                drawGraphic.setGeometry(point);
                penGraphic.setGeometry(point);
            } else if (drawType == 2) {
                Polyline polyline = new Polyline(pointCollection);
                drawGraphic.setGeometry(polyline);
                penGraphic.setGeometry(point);
            } else if (drawType == 3) {
                Polygon polygon = new Polygon(pointCollection);
                drawGraphic.setGeometry(polygon);
                penGraphic.setGeometry(point);
            } else if (drawType == 4) {
                Multipoint multipoint = new Multipoint(pointCollection);
                drawGraphic.setGeometry(multipoint);
                penGraphic.setGeometry(point);
            }

            drawGraphic.setVisible(true);
            penGraphic.setVisible(true);
        } else {
            drawGraphic.setGeometry(null);
            drawGraphic.setVisible(false);
            penGraphic.setVisible(false);
        }
        if (listener != null) {
            listener.geometryChanged(this);
        }
    }

    private void appendPoint(Point pp) {
        // In navi mode the collection only ever holds the latest point, and only its step can be
        // undone.
        if (isNavi) {
            pointCollection.clear();
            undoOperations.clear();
        }
        pointCollection.add(pp);
        undoOperations.add(new Operation(0, pp));
        // Any fresh append discards the redo history.
        redoOperations.clear();

        // The same choice of geometry as update, but the listener is notified after both graphics
        // are made visible.
        if (drawType == 1) {
            drawGraphic.setGeometry(pp);
            penGraphic.setGeometry(pp);
        } else if (drawType == 2) {
            Polyline polyline = new Polyline(pointCollection);
            drawGraphic.setGeometry(polyline);
            penGraphic.setGeometry(pp);
        } else if (drawType == 3) {
            Polygon polygon = new Polygon(pointCollection);
            drawGraphic.setGeometry(polygon);
            penGraphic.setGeometry(pp);
        } else if (drawType == 4) {
            Multipoint multipoint = new Multipoint(pointCollection);
            drawGraphic.setGeometry(multipoint);
            penGraphic.setGeometry(pp);
        }

        drawGraphic.setVisible(true);
        penGraphic.setVisible(true);
        if (listener != null) {
            listener.geometryChanged(this);
        }
    }

    private Point mapPointFrom(android.graphics.Point sp) {
        return mapView.screenToLocation(sp);
    }

    public boolean isEditing() {
        return editing;
    }

    public Geometry getGeometry() {
        // Returns whatever drawGraphic holds, which is null after clearLine even if enough points
        // exist.
        if (!isNavi && !isGeometryValid()) return null;

        return drawGraphic.getGeometry();
    }

    public boolean isGeometryValid() {
        // Minimum vertex counts: 1 for a point or multipoint, 2 for a polyline, 3 for a polygon;
        // drawType 0 is never valid.
        if (drawType == 1 || drawType == 4) {
            return pointCollection.size() > 0;
        } else if (drawType == 2) {
            return pointCollection.size() > 1;
        } else if (drawType == 3) {
            return pointCollection.size() > 2;
        }

        return false;
    }
}
