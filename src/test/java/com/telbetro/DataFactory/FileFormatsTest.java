/*
 * Robolectric tests that write data in each file format the app supports (shapefile, Excel, KML,
 * DXF, DWG) and check the result two ways: by reading the file back with the format's own reader
 * library, and by importing it through the app's importers into new layers. setUp starts the test
 * server, signs the package, logs in, initialises ProjectManager and opens a freshly named project
 * before any test runs, so each test gets a project of its own. makeLayer builds the one-feature
 * polygon layer that the export tests start from. layerNamed finds the layers an importer created
 * by the names the importer gives them.
 */
package com.telbetro.DataFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.GeoPackage;
import com.esri.arcgisruntime.data.GeoPackageFeatureTable;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Struct.FeatureData;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.FeatureLayerInfo;
import com.telbetro.Struct.CoordinateInfo;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.TestServer;
import com.telbetro.UserInterface.activity.WorkActivity;
import com.torravex.dbf.model.DBFField;
import com.torravex.kml.KMLPoint;
import com.torravex.kml.KMLPointInfo;
import com.torravex.kml.KMLPolygon;
import com.torravex.kml.KMLPolyline;
import com.torravex.kml.KMLWriter;
import com.torravex.shapefile.Shapefile;
import com.torravex.shapefile.model.Polygon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;
import mil.nga.wkb.geom.LineString;
import mil.nga.wkb.geom.Point;

/** Each file format written and read back through the app's own export and import classes. */
@RunWith(RobolectricTestRunner.class)
public class FileFormatsTest {
    /**
     * Set by setUp to the 数据导出 folder under the project just opened, so every file a test writes
     * or imports sits inside that test's own project.
     */
    private File dir;

    /**
     * The order matters: the server must be up before login, and ProjectManager.init must run
     * before a project can be opened and then read back through getCurrentProject.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestHost.signPackage();
        TestHost.login();
        ProjectManager.init();
        // The nanoTime suffix gives each test a project name that no earlier run has used, so
        // stoppedOrUnreadableKmlMakesNoLayer can expect a layer count of zero.
        assertTrue(TestHost.openNewProject("格式" + System.nanoTime()));
        Robolectric.buildActivity(WorkActivity.class).setup();
        // Building WorkActivity posts work to the main looper, and idling runs that work before
        // the test touches the project.
        shadowOf(Looper.getMainLooper()).idle();
        dir = new File(ProjectManager.getCurrentProject().getProjectPath(), "数据导出");
    }

    /** A polygon layer as AddNewLayerActivity makes one: 名称 text, 数量 integer, 面积 real, 日期 date; one square. */
    public static long makeLayer(String name) {
        FeatureLayerConfig config = new FeatureLayerConfig(1);
        config.name = name;
        // geo_type 3 marks a polygon layer, the same value the KML import asserts for its 路线_面
        // layer.
        config.geo_type = 3;
        // insertFeatureLayer returns the new layer's id, and getDatabase then opens that layer's
        // own ST1Database from this id.
        long id = ProjectManager.getCurrentProject().getConfigDatabase().insertFeatureLayer(config);
        ST1Database db = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(id);
        String[] names = {"名称", "数量", "面积", "日期"};
        ContentValues values = new ContentValues();
        Object[] data = {"林地", 7L, 12.5, "2024-03-05"};
        // field_type takes the loop index, so names[i] gets type i (0 to 3) in the order the
        // javadoc lists. Every value is stored through toString, so 7L becomes "7" and 12.5
        // becomes "12.5". The column names come from makeFieldName with the id that
        // addFeatureField returns.
        for (int i = 0; i < names.length; i++) {
            MainFieldInfo field = new MainFieldInfo();
            field.field_name = names[i];
            field.field_alias = names[i];
            field.field_type = i;
            field.field_text_length = 50;
            field.field_float_length = 2;
            long fieldId = db.addFeatureField(field);
            values.put(ST1Database.makeFieldName(fieldId), data[i].toString());
        }
        // The ring is closed by repeating (104, 30) as its fifth point. It runs north, then east,
        // then south, which is clockwise, and the shapefile test checks this order through its
        // second point having y = 30.01.
        LineString ring = new LineString(false, false);
        for (double[] p : new double[][]{{104, 30}, {104, 30.01}, {104.01, 30.01}, {104.01, 30}, {104, 30}}) {
            ring.addPoint(new Point(p[0], p[1]));
        }
        mil.nga.wkb.geom.Polygon polygon = new mil.nga.wkb.geom.Polygon(false, false);
        polygon.addRing(ring);
        // A positive return is taken as the new feature's row id; a value of 0 or below fails the
        // layer setup.
        assertTrue(db.insertFeature(polygon, values) > 0);
        return id;
    }

    /**
     * String.valueOf turns a null DBF value into the text "null", so an empty field shows up as ""
     * only if the reader returns an empty string.
     */
    private static String text(List<DBFField> fields, int i) {
        return String.valueOf(fields.get(i).getValue());
    }

    /**
     * Takes the first layer whose name matches exactly, and returns -1 when no layer has that
     * name.
     */
    private static long layerNamed(String name) {
        for (FeatureLayerInfo info : ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList()) {
            if (info.name.equals(name)) return info.id;
        }
        return -1;
    }

    @Test
    public void shpExportedByShpFileReadsBackAndImportsAsLayer() throws Exception {
        long id = makeLayer("地块");
        String path = new File(dir, "地块.shp").getPath();
        // onExportError throws, so any error the exporter reports fails the test at once rather
        // than being lost.
        assertTrue(ShpFile.exportToFile(0, id, path, "select * from layer3", SpatialReferences.getWgs84(),
                new ShpFile.ShpFileExportListener() {
                    public void onExportStart() { }
                    public void onExportError(String s) { throw new AssertionError(s); }
                    public void onExportProgress(int p) { }
                    public void onExportFinished(boolean stop) { }
                }));

        // The shapefile reader is given the base path without the .shp extension.
        Shapefile shp = new Shapefile(path.replace(".shp", ""));
        // Type 5 is Polygon in the shapefile format, and the count of 1 matches the single square
        // that makeLayer inserted.
        assertEquals(5, shp.getShapeType());
        assertEquals(1, shp.getNumEntities());
        // Record numbers start at 1, not 0.
        Polygon square = (Polygon) shp.getEntityByRecordNumber(1, true).getGeometry();
        List<com.torravex.shapefile.model.Point> ring = square.getParts().get(0);
        assertEquals(5, ring.size());
        // outer ring clockwise, as the shapefile format asks
        assertEquals(30.01, ring.get(1).getY(), 1e-9);
        // The DBF fields come back in the layer's field order, as the text makeLayer stored: "林地",
        // "7", "12.5", "2024-03-05".
        List<DBFField> fields = shp.getEntityDataByRecordNumber(1);
        assertEquals(Arrays.asList("林地", "7", "12.5", "2024-03-05"),
                Arrays.asList(text(fields, 0), text(fields, 1), text(fields, 2), text(fields, 3)));
        // The .prj text names WGS because the export was given SpatialReferences.getWgs84().
        assertTrue(shp.getProjection().contains("WGS"));
        shp.close();

        // Takes the folder with a trailing slash and the file's base name. A layer named 地块
        // already exists, so the imported layer is looked up as 地块2.
        new ShpFile().importToDatabase3(dir.getPath() + "/", "地块", new ShpFile.ShpFileImportListener() {
            public void onImportStart() { }
            public void onImportError(String s) { throw new AssertionError(s); }
            public void onImportProgress(int p) { }
            public void onImportFinished() { }
            public boolean onImportRunning() { return true; }
        });
        ST1Database imported = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerNamed("地块2"));
        assertEquals(3, imported.getFeatureLayerConfig().geo_type);
        assertEquals(1, imported.getFeatureCount());
        FeatureData data = imported.getFeatureData(1);
        MainFieldInfo name = imported.getMainFieldInfoByName("名称");
        assertEquals("林地", data.values.getAsString(ST1Database.makeFieldName(name.id)));
        // Five ring points means the closing point survived the full cycle of export and import.
        assertEquals(5, ((mil.nga.wkb.geom.Polygon) data.geom).getRings().get(0).numPoints());
    }

    /** A shapefile cut short (its index lists a record the .shp no longer holds) is reported as an import error by both importers, not as done. */
    @Test
    public void shpCutShortReportsImportError() throws Exception {
        String path = new File(dir, "截断.shp").getPath();
        assertTrue(ShpFile.exportToFile(0, makeLayer("地块"), path, "select * from layer3", SpatialReferences.getWgs84(),
                new ShpFile.ShpFileExportListener() {
                    public void onExportStart() { }
                    public void onExportError(String s) { throw new AssertionError(s); }
                    public void onExportProgress(int p) { }
                    public void onExportFinished(boolean stop) { }
                }));
        // Cutting the .shp to 100 bytes keeps only the file header, which is 100 bytes in the
        // shapefile format. The .shx index still lists one record that is no longer there.
        try (RandomAccessFile shp = new RandomAccessFile(path, "rw")) {
            shp.setLength(100);
        }
        // Errors are collected instead of thrown, so both importers run. The count of 2 expects
        // each importer to report the cut file once.
        List<String> errors = new ArrayList<>();
        ShpFile.ShpFileImportListener listener = new ShpFile.ShpFileImportListener() {
            public void onImportStart() { }
            public void onImportError(String s) { errors.add(s); }
            public void onImportProgress(int p) { }
            public void onImportFinished() { }
            public boolean onImportRunning() { return true; }
        };
        // importToDatabase2 also signals the failure through its return value.
        assertFalse(new ShpFile().importToDatabase2(dir.getPath() + "/", "截断", listener));
        new ShpFile().importToDatabase3(dir.getPath() + "/", "截断", listener);
        assertEquals(2, errors.size());
    }

    /** Features as the map hands them over (dates as Calendar) through WriteShpFile and WriteExcelFile. */
    @Test
    public void mapFeaturesWriteDatesAndEmptyValues() throws Exception {
        long id = makeLayer("样地");
        ST1Database db = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(id);
        ContentValues empty = new ContentValues();
        // The second feature reuses the first one's polygon with empty ContentValues, so all four
        // of its attribute fields are empty.
        db.insertFeature(((mil.nga.wkb.geom.Polygon) db.getFeatureData(1).geom), empty);
        // The layer's database file is opened as a GeoPackage so that features are read the way
        // the map reads them, with dates returned as Calendar.
        GeoPackage geoPackage = new GeoPackage(db.getFilePath());
        geoPackage.loadAsync();
        List<Feature> features = new ArrayList<>();
        for (GeoPackageFeatureTable table : geoPackage.getGeoPackageFeatureTables()) {
            // Only the table of this layer is read, because the package may hold other feature
            // tables.
            if (!table.getTableName().equals(db.getTableName())) continue;
            // get() blocks until the query's future completes, so the features list is full before
            // writing starts.
            for (Feature f : table.queryFeaturesAsync(new QueryParameters()).get()) features.add(f);
        }

        WriteShpFile shp = new WriteShpFile(0);
        WriteExcelFile xls = new WriteExcelFile();
        String shpPath = new File(dir, "样地.shp").getPath();
        String xlsPath = new File(dir, "样地.xls").getPath();
        // create takes the layer id, from which the writers build their columns. Both writers then
        // receive the same features in the same order.
        assertTrue(shp.create(shpPath, id));
        assertTrue(xls.create(xlsPath, id));
        for (Feature f : features) {
            assertTrue(shp.appendData(0, f));
            assertTrue(xls.appendData(0, f));
        }
        // Both writers are closed before the files are opened again for reading.
        shp.close();
        xls.close();

        Shapefile read = new Shapefile(shpPath.replace(".shp", ""));
        assertEquals(2, read.getNumEntities());
        // Field index 3 is 日期. The Calendar value from the map must be written as the plain day
        // 2024-03-05.
        assertEquals("2024-03-05", text(read.getEntityDataByRecordNumber(1), 3));
        List<DBFField> second = read.getEntityDataByRecordNumber(2);
        // The empty feature still has all 4 fields, and its 名称 field is an empty string.
        assertEquals(4, second.size());
        assertEquals("", text(second, 0));
        read.close();
        Sheet sheet = Workbook.getWorkbook(new FileInputStream(xlsPath)).getSheet(0);
        // jxl's getCell takes (column, row). Row 0 is the header, row 1 the first feature and row
        // 2 the empty one.
        assertEquals("2024-03-05", sheet.getCell(3, 1).getContents());
        assertEquals("", sheet.getCell(0, 2).getContents());
    }

    @Test
    public void kmlWrittenByKmlWriterImportsAsThreeLayers() {
        String path = new File(dir, "路线.kml").getPath();
        KMLWriter writer = new KMLWriter();
        // The KML document is named 路线, and the importer uses that name as the prefix of the
        // layers it creates.
        assertTrue(writer.open(path, "路线"));
        KMLPoint point = new KMLPoint();
        point.name = "井";
        point.point = new KMLPointInfo(104.1, 30.1);
        writer.addKMLPoint(point);
        KMLPolyline line = new KMLPolyline();
        line.name = "路";
        line.pointList.addAll(Arrays.asList(new KMLPointInfo(104, 30), new KMLPointInfo(104.2, 30.2)));
        writer.addKMLPolyline(line);
        KMLPolygon polygon = new KMLPolygon();
        polygon.name = "田";
        // The polygon is closed by hand: four points whose last one repeats the first.
        polygon.outerPolygon.addAll(Arrays.asList(new KMLPointInfo(104, 30), new KMLPointInfo(104.1, 30),
                new KMLPointInfo(104.1, 30.1), new KMLPointInfo(104, 30)));
        writer.addKMLPolygon(polygon);
        writer.close();

        // A one-element array lets the anonymous listener set a flag that the test reads
        // afterwards.
        final boolean[] finished = {false};
        new KmlFile().importToDatabase(path, new KmlFile.KmlFileImportListener() {
            public void onImportStart() { }
            public void onImportProgress(int p) { }
            public boolean onImportRunning() { return true; }
            public void onImportError(String s) { throw new AssertionError(s); }
            public void onImportFinished() { finished[0] = true; }
        });
        assertTrue(finished[0]);
        // One layer is created per geometry kind, named 路线_点, 路线_线 and 路线_面, with geo_type 1, 2
        // and 3 in that order. This is why the loop asserts geo_type i + 1.
        String[] names = {"路线_点", "路线_线", "路线_面"};
        for (int i = 0; i < 3; i++) {
            ST1Database db = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerNamed(names[i]));
            assertEquals(i + 1, db.getFeatureLayerConfig().geo_type);
            assertEquals(1, db.getFeatureCount());
        }
        Point well = (Point) ProjectManager.getCurrentProject().getST1DBManager()
                .getDatabase(layerNamed("路线_点")).getFeatureData(1).geom;
        // x must equal 104.1, so the KML longitude is stored as the point's x.
        assertEquals(104.1, well.getX(), 1e-9);
    }

    @Test
    public void dxfImportsPointsLinesAndClosedPolylines_dwgMakesNoLayer() throws Exception {
        File dxf = new File(dir, "图纸.dxf");
        try (FileWriter w = new FileWriter(dxf)) {
            // The DXF is written by hand: group code 0 starts an entity, 8 gives its layer, 10/20
            // give x/y, 11/21 give a LINE's end point, and 70 = 1 marks the LWPOLYLINE as closed.
            w.write("0\nSECTION\n2\nENTITIES\n0\nPOINT\n8\n0\n10\n5.0\n20\n6.0\n"
                    + "0\nLINE\n8\n0\n10\n0\n20\n0\n11\n10\n21\n10\n"
                    + "0\nLWPOLYLINE\n8\n0\n70\n1\n10\n0\n20\n0\n10\n4\n20\n0\n10\n4\n20\n4\n"
                    + "0\nENDSEC\n0\nEOF\n");
        }
        new DxfFile().importToDatabase(dxf.getPath());
        ST1Database polygons = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerNamed("图纸_面"));
        // The closed polyline has three vertices, (0,0), (4,0) and (4,4). The importer is expected
        // to close the ring by repeating the first vertex, which gives 4 points.
        assertEquals(4, ((mil.nga.wkb.geom.Polygon) polygons.getFeatureData(1).geom).getRings().get(0).numPoints());
        assertEquals(1, ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerNamed("图纸_线")).getFeatureCount());
        assertEquals(6.0, ((Point) ProjectManager.getCurrentProject().getST1DBManager()
                .getDatabase(layerNamed("图纸_点")).getFeatureData(1).geom).getY(), 1e-9);

        // Counting layers before and after shows that the empty .dwg file adds no layer.
        long before = ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerListCount();
        File dwg = new File(dir, "图纸.dwg");
        assertTrue(dwg.createNewFile());
        new DwgFile().importToDatabase(dwg.getPath());
        assertEquals(before, ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerListCount());
        // No database file named 图纸_点1 may be left behind either.
        assertFalse(new File(ProjectManager.getCurrentProject().getST1DBManager().getDatabasePath("图纸_点1")).exists());
    }

    @Test
    public void layerExcelExportAndCoordinateExcelReadBack() throws Exception {
        long id = makeLayer("林班");
        String path = new File(dir, "林班.xls").getPath();
        // isRunning returns true, so the export runs to the end. Any error it reports throws.
        ExcelFile.exportToFile(0, id, path, "select * from layer3", new ExcelFile.ExcelFileExportListener() {
            public void onExportStart() { }
            public void onExportProgress(int p) { }
            public void onExportError(String s) { throw new AssertionError(s); }
            public boolean isRunning() { return true; }
            public void onExportFinished(boolean ok) { }
        });
        Sheet sheet = Workbook.getWorkbook(new FileInputStream(path)).getSheet(0);
        // Row 0 holds the field names, row 1 the values of makeLayer's one feature.
        assertEquals("名称", sheet.getCell(0, 0).getContents());
        assertEquals("林地", sheet.getCell(0, 1).getContents());

        String coords = new File(dir, "坐标.xls").getPath();
        CoordinateInfo info = new CoordinateInfo();
        info.number = 1;
        info.x = 3380000.5;
        // The y value checks that the .25 fraction of a large coordinate survives the round trip
        // to within 1e-6.
        info.y = 35500000.25;
        info.index = 1;
        assertTrue(ExcelFile.writeExcel(coords, Arrays.asList(info)));
        List<CoordinateInfo> back = ExcelFile.readCoordExcel(coords);
        assertEquals(1, back.size());
        assertEquals(35500000.25, back.get(0).y, 1e-6);
    }

    /** A KML import the user stops, or of a file that is no KML, registers no layer and leaves no file. */
    @Test
    public void stoppedOrUnreadableKmlMakesNoLayer() throws Exception {
        File kml = new File(dir, "中断.kml");
        try (FileWriter w = new FileWriter(kml)) {
            // A valid KML holding one point. It is imported with onImportRunning returning false,
            // which stands for the user stopping the import.
            w.write("<kml><Placemark><Point><coordinates>104.1,30.1</coordinates></Point></Placemark></kml>");
        }
        File broken = new File(dir, "损坏.kml");
        try (FileWriter w = new FileWriter(broken)) {
            w.write("not xml");
        }
        // running is true only for the broken file, so the valid file is the one stopped and the
        // non-XML file the one that fails to parse. Neither may leave a layer or a 中断_点 database.
        for (File file : new File[]{kml, broken}) {
            boolean running = file == broken;
            new KmlFile().importToDatabase(file.getPath(), new KmlFile.KmlFileImportListener() {
                public void onImportStart() { }
                public void onImportProgress(int p) { }
                public boolean onImportRunning() { return running; }
                public void onImportError(String s) { }
                public void onImportFinished() { }
            });
        }
        assertEquals(0, ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerListCount());
        assertFalse(new File(ProjectManager.getCurrentProject().getST1DBManager().getDatabasePath("中断_点")).exists());
    }
}
