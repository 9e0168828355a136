// Stand-in for ArcGIS Runtime 100.x (not served): a point symbol drawn from a picture (size in dp).
package com.esri.arcgisruntime.symbology;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

import com.esri.arcgisruntime.concurrent.ListenableFuture;

public class PictureMarkerSymbol extends MarkerSymbol {
    final BitmapDrawable image;
    float width;
    float height;
    float offsetY;

    public PictureMarkerSymbol(BitmapDrawable image) {
        this.image = image;
        float density = Resources.getSystem().getDisplayMetrics().density;
        this.width = image.getIntrinsicWidth() / density;
        this.height = image.getIntrinsicHeight() / density;
    }

    public static ListenableFuture<PictureMarkerSymbol> createAsync(BitmapDrawable image) {
        return ListenableFuture.run(() -> new PictureMarkerSymbol(image));
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public BitmapDrawable getImage() {
        return image;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getOffsetY() {
        return offsetY;
    }
}
