/*
 * Plain geometry holders. Each subclass passes its own GeometryType tag to Geometry, so a shape's
 * kind can be read without instanceof. Polyline and Polygon keep a list of point lists, while
 * Multipoint keeps one flat list of points.
 */
package com.torravex;

import java.util.List;

public class BackupDatabaseNative {

	public enum GeometryType {
		Point,Polyline,Polygon,Multipoint
	}
	
	public static abstract class Geometry {
		protected GeometryType geometryType;
		public Geometry(GeometryType geometryType) {
			this.geometryType = geometryType;
		}
	}

	public static class Point extends Geometry{
		public double x;
		public double y;
		
		public Point() {
			super(GeometryType.Point);
		}
	}

	public static class Polyline extends Geometry{
		public List<List<Point>> data;
		public Polyline() {
			super(GeometryType.Polyline);
		}
	}

	public static class Polygon extends Geometry{
		public List<List<Point>> data;	
		public Polygon() {
			super(GeometryType.Polygon);
		}
	}

	public static class Multipoint extends Geometry{
		public List<Point> data;
		public Multipoint() {
			super(GeometryType.Multipoint);
		}
	}
}
