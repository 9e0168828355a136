// Stand-in for ArcGIS Runtime 100.x (not served): a feature table over a GeoPackage (SQLite)
// table. Columns are read from the table as it is now (PRAGMA table_info); the geometry column
// holds GeoPackage geometry blobs; the layer's definition expression narrows every query.
package com.esri.arcgisruntime.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.loadable.Loadable;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class FeatureTable extends Loadable {
    private static final String[] DATE_FORMATS = {"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    private final String tableName;
    private final String geometryColumn;
    private final GeometryType geometryType;
    private final SpatialReference spatialReference;
    private final int srsId;
    private FeatureLayer featureLayer;

    FeatureTable(String tableName, String geometryColumn, GeometryType geometryType, SpatialReference spatialReference, int srsId) {
        this.tableName = tableName;
        this.geometryColumn = geometryColumn;
        this.geometryType = geometryType;
        this.spatialReference = spatialReference;
        this.srsId = srsId;
    }

    abstract SQLiteDatabase database();

    @Override
    protected boolean onLoad() {
        return database() != null && database().isOpen();
    }

    /** The first layer made over this table; its definition expression filters the queries. */
    public void setFeatureLayer(FeatureLayer layer) {
        if (featureLayer == null) featureLayer = layer;
    }

    public String getTableName() {
        return tableName;
    }

    public GeometryType getGeometryType() {
        return geometryType;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    public long getTotalFeatureCount() {
        try (Cursor c = database().rawQuery("SELECT count(*) FROM \"" + tableName + "\"", null)) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }

    public Feature createFeature() {
        Feature feature = new Feature(this);
        for (Column column : columns()) {
            if (!column.name.equalsIgnoreCase(geometryColumn)) feature.attributes.put(column.name, null);
        }
        return feature;
    }

    public Feature createFeature(Map<String, Object> attributes, Geometry geometry) {
        Feature feature = createFeature();
        feature.attributes.putAll(attributes);
        feature.geometry = geometry;
        return feature;
    }

    public ListenableFuture<FeatureQueryResult> queryFeaturesAsync(QueryParameters query) {
        // The query runs on the caller's thread before the future is returned, unlike ArcGIS
        // Runtime, which runs table queries in the background.
        return ListenableFuture.run(() -> new FeatureQueryResult(query(query)));
    }

    public ListenableFuture<Long> queryFeatureCountAsync(QueryParameters query) {
        return ListenableFuture.run(() -> (long) query(query).size());
    }

    public ListenableFuture<Envelope> queryExtentAsync(QueryParameters query) {
        return ListenableFuture.run(() -> extent(query(query)));
    }

    public ListenableFuture<Void> addFeatureAsync(Feature feature) {
        return ListenableFuture.run(() -> {
            insert(feature);
            return null;
        });
    }

    /** Callers name the result type variously; the result itself is always null. */
    public <T> ListenableFuture<T> addFeaturesAsync(Iterable<Feature> features) {
        return ListenableFuture.run(() -> {
            SQLiteDatabase db = database();
            db.beginTransaction();
            try {
                for (Feature feature : features) insert(feature);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return null;
        });
    }

    public ListenableFuture<Void> updateFeatureAsync(Feature feature) {
        return ListenableFuture.run(() -> {
            Column pk = primaryKey(columns());
            ContentValues values = values(feature);
            database().update("\"" + tableName + "\"", values, "\"" + pk.name + "\" = ?", new String[]{String.valueOf(fid(feature, pk))});
            return null;
        });
    }

    public ListenableFuture<Void> deleteFeatureAsync(Feature feature) {
        return deleteFeaturesAsync(java.util.Collections.singletonList(feature));
    }

    public ListenableFuture<Void> deleteFeaturesAsync(Iterable<Feature> features) {
        return ListenableFuture.run(() -> {
            Column pk = primaryKey(columns());
            for (Feature feature : features) {
                database().delete("\"" + tableName + "\"", "\"" + pk.name + "\" = ?", new String[]{String.valueOf(fid(feature, pk))});
            }
            return null;
        });
    }

    void reload(Feature feature) {
        Column pk = primaryKey(columns());
        QueryParameters q = new QueryParameters();
        q.setWhereClause("\"" + pk.name + "\" = " + fid(feature, pk));
        List<Feature> found = query(q, false);
        if (found.isEmpty()) return;
        feature.attributes.clear();
        feature.attributes.putAll(found.get(0).attributes);
        feature.geometry = found.get(0).geometry;
    }

    private static long fid(Feature feature, Column pk) {
        Object v = feature.attributes.get(pk.name);
        if (!(v instanceof Number)) throw new IllegalArgumentException("feature has no " + pk.name);
        return ((Number) v).longValue();
    }

    private void insert(Feature feature) throws Exception {
        Column pk = primaryKey(columns());
        ContentValues values = values(feature);
        values.remove(pk.name);
        long id = database().insertOrThrow("\"" + tableName + "\"", null, values);
        feature.attributes.put(pk.name, id);
    }

    /** Attribute values for the columns the table has now, plus the geometry in the table's reference. */
    private ContentValues values(Feature feature) throws Exception {
        List<Column> columns = columns();
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Object> e : feature.attributes.entrySet()) {
            Column column = find(columns, e.getKey());
            if (column == null || column.name.equalsIgnoreCase(geometryColumn)) continue;
            Object v = e.getValue();
            if (v == null) values.putNull(column.name);
            else if (v instanceof Calendar) values.put(column.name, formatDate(((Calendar) v).getTime()));
            else if (v instanceof Date) values.put(column.name, formatDate((Date) v));
            else if (v instanceof Boolean) values.put(column.name, (Boolean) v ? 1L : 0L);
            else if (v instanceof Double || v instanceof Float) values.put(column.name, ((Number) v).doubleValue());
            else if (v instanceof Number) values.put(column.name, ((Number) v).longValue());
            else if (v instanceof byte[]) values.put(column.name, (byte[]) v);
            else values.put(column.name, v.toString());
        }
        if (geometryColumn != null && feature.geometry != null) {
            Geometry g = toTableReference(feature.geometry);
            feature.geometry = g;
            values.put(geometryColumn, GpkgGeometry.toBlob(g, srsId));
        }
        return values;
    }

    private Geometry toTableReference(Geometry g) {
        SpatialReference sr = g.getSpatialReference();
        if (sr == null || spatialReference == null || sr.equals(spatialReference)) return g;
        return GeometryEngine.project(g, spatialReference);
    }

    private List<Feature> query(QueryParameters query) {
        return query(query, true);
    }

    private List<Feature> query(QueryParameters query, boolean layerFilter) {
        List<Column> columns = columns();
        Column pk = primaryKey(columns);
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(tableName).append('"');
        String filter = layerFilter && featureLayer != null ? featureLayer.getDefinitionExpression() : null;
        boolean hasFilter = filter != null && !filter.trim().isEmpty();
        boolean hasWhere = query.whereClause != null && !query.whereClause.trim().isEmpty();
        if (hasFilter || hasWhere) {
            sql.append(" WHERE ");
            if (hasFilter) sql.append('(').append(filter).append(')');
            if (hasFilter && hasWhere) sql.append(" AND ");
            if (hasWhere) sql.append('(').append(query.whereClause).append(')');
        }
        sql.append(" ORDER BY \"").append(pk.name).append('"');
        Geometry area = query.geometry == null ? null : toTableReference(query.geometry);
        Envelope box = area == null ? null : area.getExtent();
        List<String> args = new ArrayList<>();
        if (area == null && (query.maxFeatures > 0 || query.resultOffset > 0)) {
            sql.append(" LIMIT ? OFFSET ?");
            args.add(String.valueOf(query.maxFeatures > 0 ? query.maxFeatures : -1));
            args.add(String.valueOf(query.resultOffset));
        }
        List<Feature> result = new ArrayList<>();
        int skip = area == null ? 0 : query.resultOffset;
        try (Cursor c = database().rawQuery(sql.toString(), args.toArray(new String[0]))) {
            while (c.moveToNext()) {
                Feature feature = read(c, columns);
                if (area != null) {
                    if (feature.geometry == null || feature.geometry.isEmpty()) continue;
                    Envelope e = feature.geometry.getExtent();
                    if (e.getXMin() > box.getXMax() || e.getXMax() < box.getXMin() || e.getYMin() > box.getYMax() || e.getYMax() < box.getYMin()) continue;
                    if (!GeometryEngine.intersects(area, feature.geometry)) continue;
                    if (skip > 0) {
                        skip--;
                        continue;
                    }
                }
                result.add(feature);
                if (area != null && query.maxFeatures > 0 && result.size() >= query.maxFeatures) break;
            }
        }
        return result;
    }

    private Feature read(Cursor c, List<Column> columns) {
        Feature feature = new Feature(this);
        for (int i = 0; i < c.getColumnCount(); i++) {
            String name = c.getColumnName(i);
            if (name.equalsIgnoreCase(geometryColumn)) {
                feature.geometry = GpkgGeometry.fromBlob(c.getBlob(i), spatialReference);
                continue;
            }
            Column column = find(columns, name);
            Object value;
            switch (c.getType(i)) {
                case Cursor.FIELD_TYPE_NULL:
                    value = null;
                    break;
                case Cursor.FIELD_TYPE_INTEGER:
                    value = c.getLong(i);
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    value = c.getDouble(i);
                    break;
                case Cursor.FIELD_TYPE_BLOB:
                    value = c.getBlob(i);
                    break;
                default:
                    value = c.getString(i);
                    if (column != null && column.type.contains("DATE")) {
                        Calendar calendar = parseDate((String) value);
                        if (calendar != null) value = calendar;
                    }
            }
            if (column != null && column.type.contains("REAL") && value instanceof Long) value = ((Long) value).doubleValue();
            feature.attributes.put(column != null ? column.name : name, value);
        }
        return feature;
    }

    private static Envelope extent(List<Feature> features) {
        double xmin = Double.NaN, ymin = 0, xmax = 0, ymax = 0;
        SpatialReference sr = null;
        for (Feature f : features) {
            if (f.geometry == null || f.geometry.isEmpty()) continue;
            Envelope e = f.geometry.getExtent();
            if (Double.isNaN(xmin)) {
                xmin = e.getXMin();
                ymin = e.getYMin();
                xmax = e.getXMax();
                ymax = e.getYMax();
                sr = e.getSpatialReference();
            } else {
                xmin = Math.min(xmin, e.getXMin());
                ymin = Math.min(ymin, e.getYMin());
                xmax = Math.max(xmax, e.getXMax());
                ymax = Math.max(ymax, e.getYMax());
            }
        }
        return Double.isNaN(xmin) ? null : new Envelope(xmin, ymin, xmax, ymax, sr);
    }

    private static String formatDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        boolean midnight = c.get(Calendar.HOUR_OF_DAY) == 0 && c.get(Calendar.MINUTE) == 0 && c.get(Calendar.SECOND) == 0;
        return new SimpleDateFormat(midnight ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    private static Calendar parseDate(String text) {
        for (String pattern : DATE_FORMATS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            if (pattern.endsWith("'Z'")) format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            ParsePosition pos = new ParsePosition(0);
            Date date = format.parse(text, pos);
            if (date != null && pos.getIndex() == text.length()) {
                GregorianCalendar calendar = new GregorianCalendar();
                calendar.setTime(date);
                return calendar;
            }
        }
        return null;
    }

    private static final class Column {
        final String name;
        final String type;
        final boolean pk;

        Column(String name, String type, boolean pk) {
            this.name = name;
            this.type = type;
            this.pk = pk;
        }
    }

    private List<Column> columns() {
        List<Column> columns = new ArrayList<>();
        try (Cursor c = database().rawQuery("PRAGMA table_info(\"" + tableName + "\")", null)) {
            while (c.moveToNext()) {
                String type = c.getString(c.getColumnIndex("type"));
                columns.add(new Column(c.getString(c.getColumnIndex("name")), type == null ? "" : type.toUpperCase(Locale.US),
                        c.getInt(c.getColumnIndex("pk")) > 0));
            }
        }
        return columns;
    }

    private static Column primaryKey(List<Column> columns) {
        for (Column c : columns) if (c.pk) return c;
        return new Column("rowid", "INTEGER", true);
    }

    private static Column find(List<Column> columns, String name) {
        for (Column c : columns) if (c.name.equalsIgnoreCase(name)) return c;
        return null;
    }
}
