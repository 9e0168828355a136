/*
 * Shows a single marker on a MapView in its own graphics overlay, which is created and added when
 * the tool is constructed. setCordinatePoint creates the marker graphic with an arrow picture
 * symbol on first use and only moves it afterwards.
 */
package com.telbetro.Map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.utils.BitmapUtils;

import java.util.concurrent.ExecutionException;

public class CordinateTool {
    private MapView mapView;
    private GraphicsOverlay graphicsOverlay;
    /**
     * Null until the first setCordinatePoint call; after that the same graphic is reused.
     */
    private Graphic cordinateGraphic;

    CordinateTool(MapView m) {
        mapView = m;
        init();
    }

    private void init() {
        graphicsOverlay = new GraphicsOverlay();
        mapView.getGraphicsOverlays().add(graphicsOverlay);
    }

    /**
     * The first call adds the graphic at once and builds the picture symbol asynchronously, setting
     * it on the graphic when it is ready. Later calls, including ones made before the symbol is
     * ready, just move the existing graphic.
     */
    public void setCordinatePoint(Point point) {
        if( cordinateGraphic == null ) {
            Resources resources = MyApplication.getInstance().getApplicationContext().getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Bitmap image = BitmapFactory.decodeResource(resources, R.mipmap.icon_arrow_style_10);
            // Converts 20 dp into pixels, e.g. 60 px on a screen with display density 3.0; the
            // bitmap is then scaled to that square.
            float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm);
            float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm);
            image = BitmapUtils.zoomImage( image, width, height );
            BitmapDrawable drawable = new BitmapDrawable(resources, image);
            cordinateGraphic = new Graphic( point );
            graphicsOverlay.getGraphics().add(cordinateGraphic);
            // The listener captures this graphic, so the symbol is set on it once the symbol has
            // been created.
            final Graphic graphic = cordinateGraphic;
            final ListenableFuture<PictureMarkerSymbol> future = PictureMarkerSymbol.createAsync(drawable);
            future.addDoneListener(() -> {
                try {
                    PictureMarkerSymbol pKeyMarkerSymbol = future.get();
                    graphic.setSymbol( pKeyMarkerSymbol );

                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
            });
        }else{
            cordinateGraphic.setGeometry(point);
        }
    }
}
