/*
 * Converts ArcGIS features into the geometry classes of BackupDatabaseNative. Points become x/y
 * pairs, polylines and polygons become one point list per part, and multipoints become one flat
 * point list. toBackupGeometryList applies the per-feature conversion across a feature iterable
 * and keeps its order.
 */
package com.telbetro.Map;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.torravex.BackupDatabaseNative;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class BackupDatabase {
	FileOutputStream outputStream;
	File file;


	/**
	 * Copies only X and Y, so any Z or M value of the source point is not carried over.
	 */
	private BackupDatabaseNative.Point toBackupPoint(Point point) {
		BackupDatabaseNative.Point bknpt = new BackupDatabaseNative.Point();
		bknpt.x = point.getX();
		bknpt.y = point.getY();
		return bknpt;
	}

	/**
	 * Dispatches on the geometry type; any type other than point, polyline, polygon or multipoint
	 * yields null.
	 */
	private BackupDatabaseNative.Geometry toBackupGeometry(Feature feature) {
		Geometry geometry = feature.getGeometry();
		if (geometry.getGeometryType() == GeometryType.POINT) {
			return toBackupPoint( (Point) (geometry) );
		}else if (geometry.getGeometryType() == GeometryType.POLYLINE) {
			BackupDatabaseNative.Polyline polyline = new BackupDatabaseNative.Polyline();
			Polyline pl = (Polyline) geometry;
			// Each part becomes its own point list, so a two-part line gives two lists in
			// polyline.data.
			for (ImmutablePart part : pl.getParts()) {
				List<BackupDatabaseNative.Point> bkpts = new ArrayList<>();
				for (Point point : part.getPoints()) {
					bkpts.add( toBackupPoint(point) );
				}
				polyline.data.add(bkpts);
			}
			return polyline;
		}else if (geometry.getGeometryType() == GeometryType.POLYGON) {
			BackupDatabaseNative.Polygon polygon = new BackupDatabaseNative.Polygon();
			Polygon pl  = (Polygon) geometry;

			for (ImmutablePart part : pl.getParts()) {
				List<BackupDatabaseNative.Point> bkpts = new ArrayList<>();
				for (Point point : part.getPoints()) {
					bkpts.add(toBackupPoint(point));
				}
				polygon.data.add(bkpts);
			}
			return polygon;
		}else if (geometry.getGeometryType() == GeometryType.MULTIPOINT) {
			BackupDatabaseNative.Multipoint mpoint = new BackupDatabaseNative.Multipoint();
			Multipoint pl = (Multipoint) geometry;
			for (Point point : pl.getPoints()) {
				mpoint.data.add(toBackupPoint(point));
			}
			return mpoint;
		}
		return null;
	}

	private List<BackupDatabaseNative.Geometry> toBackupGeometryList(Iterable<Feature> features) {
		List<BackupDatabaseNative.Geometry> feas = new ArrayList<>();
		// Produces one entry per feature, including a null entry for each geometry type that
		// toBackupGeometry does not convert.
		for (Feature feature : features) {
			feas.add(toBackupGeometry(feature));
		}
		return feas;
	}

	static boolean fastCheck(String file_path) {
		return true;
	}

	public boolean open(String file_path, String password) {
		return true;
	}

	public void close() {
	}

	public void addFeatureSync(Feature feature) {
	}

	public void addFeaturesSync(Iterable<Feature> features) {
	}

	public void updateFeatureSync(Feature feature) {
	}

	public void updateFeaturesSync(Iterable<Feature> features) {
	}

	public void deleteFeatureSync(Feature feature) {
	}

	public void deleteFeaturesSync(Iterable<Feature> features) {
	}
}
