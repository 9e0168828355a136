/*
 * Draws recorded tracks as polylines with start and end markers on a map view and, when one is
 * given, on a scene view. Each view gets three graphics overlays whose renderers supply every
 * symbol. The constructor builds the overlays and starts two asynchronous marker-image loads;
 * whichever load finishes second reads all tracks of the current project and draws them, so stored
 * tracks appear only after both markers exist. Each view keeps its track graphics in a map keyed
 * by track id, which add, remove, show, hide and reset edit on both views together.
 */
package com.telbetro.Map;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.SceneView;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleRenderer;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.TrackInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class TrackTool {
    /**
     * Must be non-null: init adds overlays to it without a check.
     */
    MapView mapView;
    /**
     * May be null. Every scene overlay and sceneGraphicHashMap access is guarded by sceneView !=
     * null, so the tool then works on the map view alone.
     */
    SceneView sceneView;

    /**
     * Start markers, end markers and lines sit in separate overlays because one SimpleRenderer
     * draws every graphic of an overlay with the same symbol.
     */
    private GraphicsOverlay mapTrackStartOverlay;
    private GraphicsOverlay mapTrackEndOverlay;
    private GraphicsOverlay mapTrackLineOverlay;

    private GraphicsOverlay sceneTrackStartOverlay;
    private GraphicsOverlay sceneTrackEndOverlay;
    private GraphicsOverlay sceneTrackLineOverlay;

    /**
     * Set by the two symbol-load listeners under the TrackTool.this lock. Together they decide
     * which listener calls initTrackGraphics.
     */
    private boolean getStartSymbol = false;
    private boolean getEndSymbol = false;

    int complete;

    /**
     * Track id to that track's three map-view graphics; add, remove, show and hide find graphics
     * through it.
     */
    HashMap<Long, TrackGraphic> mapGraphicHashMap;
    /**
     * Same shape as mapGraphicHashMap for the scene view; it stays null when there is no scene
     * view.
     */
    HashMap<Long, TrackGraphic> sceneGraphicHashMap;

    /**
     * Runs init at once, so the overlays and their renderers exist before any other method is
     * called.
     */
    public TrackTool(MapView mapView, SceneView sceneView){
        this.mapView = mapView;
        this.sceneView = sceneView;
        init();
    }

    private void init(){
        mapTrackStartOverlay = new GraphicsOverlay();
        mapTrackEndOverlay = new GraphicsOverlay();
        mapTrackLineOverlay = new GraphicsOverlay();
        mapView.getGraphicsOverlays().add(mapTrackStartOverlay);
        mapView.getGraphicsOverlays().add(mapTrackEndOverlay);
        mapView.getGraphicsOverlays().add(mapTrackLineOverlay);

        if(sceneView != null){
            sceneTrackStartOverlay = new GraphicsOverlay();
            sceneTrackEndOverlay = new GraphicsOverlay();
            sceneTrackLineOverlay = new GraphicsOverlay();
            sceneView.getGraphicsOverlays().add(sceneTrackStartOverlay);
            sceneView.getGraphicsOverlays().add(sceneTrackEndOverlay);
            sceneView.getGraphicsOverlays().add(sceneTrackLineOverlay);
            sceneGraphicHashMap = new HashMap<>();
        }
        // Made before the symbol listeners, which run at once on a loaded symbol and fill the maps.
        mapGraphicHashMap = new HashMap<>();

        //load start symbol asynchronously
        BitmapDrawable startDrawable = new BitmapDrawable(
                MyApplication.getInstance().getApplicationContext().getResources(),
                BitmapFactory.decodeResource(MyApplication.getInstance().getApplicationContext().getResources(),
                        R.mipmap.icon_start)
        );
        // The listener below may fire after the constructor has returned, so stored tracks can be
        // drawn some time later.
        final ListenableFuture<PictureMarkerSymbol> future = PictureMarkerSymbol.createAsync(startDrawable);
        future.addDoneListener(() -> {
            try {
                //successfully loaded picture marker symbol
                PictureMarkerSymbol startSymbol = future.get();
                // 13.5 is half of the 27 height, so the image is shifted by half its size along y.
                startSymbol.setWidth(27f);
                startSymbol.setHeight(27f);
                //Set y offset value to pinpoint the symbol correctly
                startSymbol.setOffsetY(13.5f);

                SimpleRenderer pictureMarkerSymbolRenderer = new SimpleRenderer();
                pictureMarkerSymbolRenderer.setSymbol(startSymbol);
                mapTrackStartOverlay.setRenderer(pictureMarkerSymbolRenderer);

                // The scene overlay gets its own renderer object but shares the loaded symbol.
                if(sceneView != null){
                    SimpleRenderer pictureMarkerSymbolRenderer2 = new SimpleRenderer();
                    pictureMarkerSymbolRenderer2.setSymbol(startSymbol);
                    sceneTrackStartOverlay.setRenderer(pictureMarkerSymbolRenderer2);
                }

                // Both listeners lock the same object, so they cannot both see the other flag as
                // false. Exactly one of them, the later to finish, calls initTrackGraphics.
                synchronized (TrackTool.this){
                    getStartSymbol = true;
                    //当获取start symbol与end symbol后 初始化轨迹图形
                    if(getEndSymbol){
                        initTrackGraphics();
                    }
                }
            } catch (ExecutionException | InterruptedException e) {
                // On a failed load only the trace is printed and getStartSymbol stays false, so
                // neither listener ever calls initTrackGraphics.
                e.printStackTrace();
            }
        });
        //load end symbol asynchronously
        BitmapDrawable endDrawable = new BitmapDrawable(
                MyApplication.getInstance().getApplicationContext().getResources(),
                BitmapFactory.decodeResource(MyApplication.getInstance().getApplicationContext().getResources(),
                        R.mipmap.icon_end)
        );
        final ListenableFuture<PictureMarkerSymbol> future2 = PictureMarkerSymbol.createAsync(endDrawable);
        // Mirrors the start-symbol listener; the two may finish in either order.
        future2.addDoneListener(() -> {
            try {
                //successfully loaded picture marker symbol
                PictureMarkerSymbol endSymbol = future2.get();
                endSymbol.setWidth(27f);
                endSymbol.setHeight(27f);

                //Set y offset value to pinpoint the symbol correctly
                endSymbol.setOffsetY(13.5f);

                SimpleRenderer pictureMarkerSymbolRenderer3 = new SimpleRenderer();
                pictureMarkerSymbolRenderer3.setSymbol(endSymbol);
                mapTrackEndOverlay.setRenderer(pictureMarkerSymbolRenderer3);

                if(sceneView != null){
                    SimpleRenderer pictureMarkerSymbolRenderer2 = new SimpleRenderer();
                    pictureMarkerSymbolRenderer2.setSymbol(endSymbol);
                    sceneTrackEndOverlay.setRenderer(pictureMarkerSymbolRenderer2);
                }

                synchronized (TrackTool.this){
                    getEndSymbol = true;
                    //当获取start symbol与end symbol后 初始化轨迹图形
                    if(getStartSymbol){
                        initTrackGraphics();
                    }
                }
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        });

        // Solid line, width 3; its colour comes from the hex string.
        SimpleLineSymbol wktPolylineSymbol = new SimpleLineSymbol(
                SimpleLineSymbol.Style.SOLID, Color.parseColor("#24bbed"), 3);

        //set the symbol on a polyline renderer
        SimpleRenderer polylineRenderer = new SimpleRenderer(wktPolylineSymbol);
        // Unlike the markers, the line renderer is set at once, so lines added through add are
        // styled even before the marker loads finish.
        mapTrackLineOverlay.setRenderer(polylineRenderer);

        complete = 0;

        if(sceneView != null){
            SimpleLineSymbol wktPolylineSymbol2 = new SimpleLineSymbol(
                    SimpleLineSymbol.Style.SOLID, Color.parseColor("#24bbed"), 3);
            //set the symbol on a polyline renderer
            SimpleRenderer polylineRenderer2 = new SimpleRenderer(wktPolylineSymbol2);
            sceneTrackLineOverlay.setRenderer(polylineRenderer2);
        }
    }

    private void initTrackGraphics(){
        // Needs a current project. Reads every stored track, each with its id, geometry and
        // visible flag.
        List<TrackInfo> trackInfoList = ProjectManager.getCurrentProject().getTrackDatabase().queryAllTrack();

        for(TrackInfo trackInfo : trackInfoList){
            TrackGraphic trackGraphic = new TrackGraphic();
            // The cast throws ClassCastException for any stored geometry that is not a polyline.
            Polyline polyline = (Polyline) trackInfo.geometry;

            // The graphic carries no symbol of its own; the overlay renderer draws it.
            trackGraphic.lineGraphic = new Graphic(polyline);
            trackGraphic.lineGraphic.setVisible(trackInfo.visible);
            // Markers use the first part only. For a two-part polyline the end marker sits at the
            // end of part 0, not at the last vertex of part 1.
            ImmutablePart polylineInfo = polyline.getParts().get(0);

            trackGraphic.startPointGraphic = new Graphic(polylineInfo.getStartPoint());
            trackGraphic.startPointGraphic.setVisible(trackInfo.visible);

            trackGraphic.endPointGraphic = new Graphic(polylineInfo.getEndPoint());
            trackGraphic.endPointGraphic.setVisible(trackInfo.visible);

            mapTrackLineOverlay.getGraphics().add(trackGraphic.lineGraphic);
            mapTrackStartOverlay.getGraphics().add(trackGraphic.startPointGraphic);
            mapTrackEndOverlay.getGraphics().add(trackGraphic.endPointGraphic);

            mapGraphicHashMap.put(trackInfo.id, trackGraphic);

            // The scene gets new Graphic objects from the same geometry, because a Graphic can
            // belong to only one graphics overlay.
            if(sceneView != null){
                TrackGraphic trackGraphic2 = new TrackGraphic();

                trackGraphic2.lineGraphic = new Graphic(polyline);
                trackGraphic2.lineGraphic.setVisible(trackInfo.visible);
                trackGraphic2.startPointGraphic = new Graphic(polylineInfo.getStartPoint());
                trackGraphic2.startPointGraphic.setVisible(trackInfo.visible);
                trackGraphic2.endPointGraphic = new Graphic(polylineInfo.getEndPoint());
                trackGraphic2.endPointGraphic.setVisible(trackInfo.visible);
                sceneTrackLineOverlay.getGraphics().add(trackGraphic2.lineGraphic);
                sceneTrackStartOverlay.getGraphics().add(trackGraphic2.startPointGraphic);
                sceneTrackEndOverlay.getGraphics().add(trackGraphic2.endPointGraphic);
                sceneGraphicHashMap.put(trackInfo.id, trackGraphic2);

            }
        }
    }

    /**
     * Removes every drawn track and empties the id maps but keeps the overlays and renderers, so
     * add can fill them again. It does not reload tracks from the database.
     */
    public void reset(){

        mapTrackStartOverlay.getGraphics().clear();
        mapTrackEndOverlay.getGraphics().clear();
        mapTrackLineOverlay.getGraphics().clear();
        mapGraphicHashMap.clear();
        if(sceneView != null) {
            sceneTrackStartOverlay.getGraphics().clear();
            sceneTrackEndOverlay.getGraphics().clear();
            sceneTrackLineOverlay.getGraphics().clear();
            sceneGraphicHashMap.clear();
        }
    }

    /**
     * An id already in the map-view map is ignored; only that map is checked, not
     * sceneGraphicHashMap.
     */
    public void add(long id, Geometry geometry){
        if(mapGraphicHashMap.containsKey(id)){
            return;
        }else {
            TrackGraphic trackGraphic = new TrackGraphic();
            // Same ClassCastException rule as in initTrackGraphics for non-polyline geometry.
            Polyline polyline = (Polyline) geometry;

            trackGraphic.lineGraphic = new Graphic(polyline);
            // New tracks always start visible, unlike loaded ones, which take the stored visible
            // flag.
            trackGraphic.lineGraphic.setVisible(true);
            ImmutablePart polylineInfo = polyline.getParts().get(0);

            trackGraphic.startPointGraphic = new Graphic(polylineInfo.getStartPoint());
            trackGraphic.startPointGraphic.setVisible(true);

            trackGraphic.endPointGraphic = new Graphic(polylineInfo.getEndPoint());
            trackGraphic.endPointGraphic.setVisible(true);

            mapTrackLineOverlay.getGraphics().add(trackGraphic.lineGraphic);
            mapTrackStartOverlay.getGraphics().add(trackGraphic.startPointGraphic);
            mapTrackEndOverlay.getGraphics().add(trackGraphic.endPointGraphic);

            mapGraphicHashMap.put(id, trackGraphic);

            if(sceneView != null){
                TrackGraphic trackGraphic2 = new TrackGraphic();

                trackGraphic2.lineGraphic = new Graphic(polyline);
                trackGraphic2.lineGraphic.setVisible(true);
                trackGraphic2.startPointGraphic = new Graphic(polylineInfo.getStartPoint());
                trackGraphic2.startPointGraphic.setVisible(true);
                trackGraphic2.endPointGraphic = new Graphic(polylineInfo.getEndPoint());
                trackGraphic2.endPointGraphic.setVisible(true);
                sceneTrackLineOverlay.getGraphics().add(trackGraphic2.lineGraphic);
                sceneTrackStartOverlay.getGraphics().add(trackGraphic2.startPointGraphic);
                sceneTrackEndOverlay.getGraphics().add(trackGraphic2.endPointGraphic);
                sceneGraphicHashMap.put(id, trackGraphic2);

            }
        }
    }

    /**
     * An unknown id does nothing. Graphics leave the overlays before the id leaves the map, as the
     * map entry is the only reference to them.
     */
    public void remove(long id){
        TrackGraphic trackGraphic = mapGraphicHashMap.get(id);
        if(trackGraphic != null){
            mapTrackLineOverlay.getGraphics().remove(trackGraphic.lineGraphic);
            mapTrackStartOverlay.getGraphics().remove(trackGraphic.startPointGraphic);
            mapTrackEndOverlay.getGraphics().remove(trackGraphic.endPointGraphic);
        }
        mapGraphicHashMap.remove(id);

        if(sceneView != null){
            TrackGraphic trackGraphic2 = sceneGraphicHashMap.get(id);
            if(trackGraphic2 != null){
                sceneTrackLineOverlay.getGraphics().remove(trackGraphic2.lineGraphic);
                sceneTrackStartOverlay.getGraphics().remove(trackGraphic2.startPointGraphic);
                sceneTrackEndOverlay.getGraphics().remove(trackGraphic2.endPointGraphic);
            }
            sceneGraphicHashMap.remove(id);
        }
    }

    /**
     * Changes visibility only; the graphics stay in their overlays and maps. Unknown ids are
     * ignored on each view.
     */
    public void show(long id) {
        TrackGraphic trackGraphic = mapGraphicHashMap.get(id);
        if(trackGraphic != null){
            trackGraphic.lineGraphic.setVisible(true);
            trackGraphic.startPointGraphic.setVisible(true);
            trackGraphic.endPointGraphic.setVisible(true);
        }

        if(sceneView != null){
            TrackGraphic trackGraphic2 = sceneGraphicHashMap.get(id);
            if(trackGraphic2 != null){

                trackGraphic2.lineGraphic.setVisible(true);
                trackGraphic2.startPointGraphic.setVisible(true);
                trackGraphic2.endPointGraphic.setVisible(true);

            }
        }
    }

    /**
     * Counterpart of show; hidden graphics keep their map entries, so show can bring them back.
     */
    public void hide(long id) {
        TrackGraphic trackGraphic = mapGraphicHashMap.get(id);
        if(trackGraphic != null){
            trackGraphic.lineGraphic.setVisible(false);
            trackGraphic.startPointGraphic.setVisible(false);
            trackGraphic.endPointGraphic.setVisible(false);
        }

        if(sceneView != null){
            TrackGraphic trackGraphic2 = sceneGraphicHashMap.get(id);
            if(trackGraphic2 != null){
                trackGraphic2.lineGraphic.setVisible(false);
                trackGraphic2.startPointGraphic.setVisible(false);
                trackGraphic2.endPointGraphic.setVisible(false);
            }
        }
    }

    /**
     * Inner class holding one track's three graphics for one view; each view gets its own
     * instance, so a track has up to two.
     */
    class TrackGraphic{
        Graphic lineGraphic;
        Graphic startPointGraphic;
        Graphic endPointGraphic;
    }

}
