/*
 * Converts a text DXF drawing into as many as three GeoPackage outputs. convertToDB first reads
 * the file as alternating group-code and value lines, keeping entities only from the ENTITIES
 * section. It then walks that list and turns each usable entity into a point, line or polygon for
 * write, which opens the output for that kind on first use. The public has* flags record which
 * outputs were made.
 */
package com.torravex.cad;

import android.content.ContentValues;

import com.torravex.utils.GeoPackageWriter;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import mil.nga.wkb.geom.Geometry;
import mil.nga.wkb.geom.LineString;
import mil.nga.wkb.geom.Point;
import mil.nga.wkb.geom.Polygon;

public class DXFReader {

	/**
	 * One entity of the ENTITIES section: its type, the points of its 10/20 and 11/21 groups in
	 * file order, and its 70 flags.
	 */
	private static class Entity {
		String type;
		List<Point> points = new ArrayList<>();
		int flags;
	}

	/**
	 * Reads the text DXF and writes its POINT entities to pointDatabase (layer1), LINE and open
	 * LWPOLYLINE/POLYLINE entities to polylineDatabase (layer2) and closed polylines to
	 * polygonDatabase (layer3). Coordinates are written as the drawing holds them. A file is made
	 * only for a kind the drawing holds.
	 */
	private void convertToDB(String dxfFilePath, String pointDatabase, String polylineDatabase, String polygonDatabase) {
		List<Entity> entities = new ArrayList<>();
		// ISO-8859-1 maps every byte to a character, so decoding never fails on non-ASCII bytes.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(dxfFilePath), "ISO-8859-1"))) {
			String section = "";
			String previous = "";
			Entity entity = null;
			String code;
			String value;
			// A code line with no value line after it ends the loop. A code that is not an integer
			// throws, which abandons the read so nothing is written.
			while ((code = reader.readLine()) != null && (value = reader.readLine()) != null) {
				int group = Integer.parseInt(code.trim());
				value = value.trim();
				if (group == 0) {
					// Any group 0 ends the current entity, so the codes that follow are ignored
					// until a new entity starts.
					entity = null;
					if ("ENDSEC".equals(value)) {
						section = "";
					} else if ("ENTITIES".equals(section)) {
						entity = new Entity();
						entity.type = value;
						entities.add(entity);
					}
				} else if (group == 2 && "SECTION".equals(previous)) {
					section = value;
				} else if (entity != null) {
					if (group == 10 || group == 11) {
						// An x starts a new point with y set to 0, and the following 20 or 21
						// fills in that y. A LINE therefore gets two points, one from 10/20 and
						// one from 11/21.
						entity.points.add(new Point(Double.parseDouble(value), 0));
					} else if ((group == 20 || group == 21) && !entity.points.isEmpty()) {
						entity.points.get(entity.points.size() - 1).setY(Double.parseDouble(value));
					} else if (group == 70) {
						entity.flags = Integer.parseInt(value);
					}
				}
				if (group == 0) {
					previous = value;
				}
			}
		} catch (Exception e) {
			return;
		}

		String[] paths = {pointDatabase, polylineDatabase, polygonDatabase};
		GeoPackageWriter[] writers = new GeoPackageWriter[3];
		for (int i = 0; i < entities.size(); i++) {
			Entity entity = entities.get(i);
			List<Point> points = entity.points;
			boolean closed = (entity.flags & 1) != 0;
			if ("POLYLINE".equals(entity.type)) {
				points = new ArrayList<>();
				// The POLYLINE's own points are dropped in favour of those of the VERTEX entities
				// right after it, and i moves past them. The following SEQEND, being another type,
				// is then skipped.
				while (i + 1 < entities.size() && "VERTEX".equals(entities.get(i + 1).type)) {
					points.addAll(entities.get(++i).points);
				}
			} else if (!"LINE".equals(entity.type) && !"LWPOLYLINE".equals(entity.type)) {
				if ("POINT".equals(entity.type) && !points.isEmpty()) {
					write(writers, paths, 0, points.get(0));
				}
				continue;
			}
			// Bit 1 of group 70 marks a closed shape. For example, a closed LWPOLYLINE
			// (0,0),(1,0),(1,1),(0,1) becomes a ring of five points, with the first point repeated
			// at the end.
			if (closed && points.size() >= 3) {
				LineString ring = new LineString(false, false);
				// Copied so that the closing point is not added to the entity's own list.
				ring.setPoints(new ArrayList<>(points));
				Point first = points.get(0);
				Point last = points.get(points.size() - 1);
				if (first.getX() != last.getX() || first.getY() != last.getY()) {
					ring.addPoint(new Point(first.getX(), first.getY()));
				}
				Polygon polygon = new Polygon(false, false);
				polygon.addRing(ring);
				write(writers, paths, 2, polygon);
			} else if (points.size() >= 2) {
				LineString line = new LineString(false, false);
				line.setPoints(points);
				write(writers, paths, 1, line);
			}
		}
		for (GeoPackageWriter writer : writers) {
			if (writer != null) {
				writer.close();
			}
		}
		hasPoint = writers[0] != null;
		hasPolyline = writers[1] != null;
		hasPolygon = writers[2] != null;
	}

	/**
	 * Outputs are named layer1 to layer3 in kind order, and each feature is inserted with no
	 * attribute values.
	 */
	private static void write(GeoPackageWriter[] writers, String[] paths, int kind, Geometry geometry) {
		if (writers[kind] == null) {
			writers[kind] = new GeoPackageWriter(paths[kind], "layer" + (kind + 1),
					new String[]{"POINT", "LINESTRING", "POLYGON"}[kind], true);
		}
		writers[kind].insert(geometry, new ContentValues());
	}

	public DXFReader() {
		hasPoint = false;
		hasPolyline = false;
		hasPolygon = false;
	}
	
	public void convertToDatabase(String dxfFilePath,String pointDatabase,String polylineDatabase,String polygonDatabase) {
		// Exceptions from the conversion are swallowed, so callers get no sign of failure.
		try {
			convertToDB(dxfFilePath, pointDatabase, polylineDatabase, polygonDatabase);
		}catch (Exception ex) {
			
		}	
	}
	
	public boolean hasPoint;
	public boolean hasPolyline;
	public boolean hasPolygon;

}
