/*
 * Writes one shapefile dataset: a .shp geometry file, a .shx index, a .dbf attribute table and a
 * .prj projection file, all named path/fname. create makes the four files and writes the table
 * header. Each addFeature writes the geometry, then its offset and length into the index, then its
 * attribute values. close must come last; it finishes the geometry file first, because the index
 * is finished with its header and the table takes its record count.
 */
package com.torravex.shapefile;

import com.torravex.dbf.DbfWriter;
import com.torravex.dbf.model.FieldDefn;
import com.torravex.prj.PrjWriter;
import com.torravex.shp.Feature;
import com.torravex.shp.ByteConverter;
import com.torravex.shx.ShxWriter;

import java.io.File;
import java.util.List;
import java.util.Map;

public class ShapefileWriter
{
    private ByteConverter shpWriter;
    private ShxWriter shxWriter;
    private DbfWriter dbfWriter;
    private PrjWriter prjWriter;

    /**
     * The numbers are the shape type codes of the shapefile format.
     */
    public enum GeometryType
    {
        Empty(0),
        Point(1),
        Polyline(3),
        Polygon(5),
        MultiPoint(8);

        int typeValue;

        GeometryType(int typeValue)
        {
            this.typeValue = typeValue;
        }

        public final int value()
        {
            return typeValue;
        }
    }

    private ShapefileWriter(File file, File file1, File file2,File file3, GeometryType geometryType)
            throws Exception
    {
        shpWriter = new ByteConverter(file, geometryType);
        shxWriter = new ShxWriter(file1, geometryType);
        dbfWriter = new DbfWriter(file2);
        prjWriter = new PrjWriter(file3);
    }
    
    /**
     * Call before close, which closes the projection file.
     */
    public void setSpatialReference(String wkt){
    	prjWriter.writeText(wkt);
    }

    public static ShapefileWriter create(String path, String fname, List<FieldDefn> fields, GeometryType gType)
    {
        String shpFile = path + "/" + fname + ".shp";
        String shxFile = path + "/" + fname + ".shx";
        String dbfFile = path + "/" + fname + ".dbf";
        String prjFile = path + "/" + fname + ".prj";
        try
        {
            File shp = new File(shpFile);
            // createNewFile leaves an existing file in place; its false result is ignored.
            shp.createNewFile();
            File shx = new File(shxFile);
            shx.createNewFile();
            File dbf = new File(dbfFile);
            dbf.createNewFile();
            File prj = new File(prjFile);
            prj.createNewFile();

            ShapefileWriter shapefile = new ShapefileWriter(shp, shx, dbf, prj, gType);
            shapefile.dbfWriter.writeHeader(fields);
            return shapefile;
        }
        catch (Exception exception)
        {
            // Any failure gives null instead of an exception, so callers must check the result.
            return null;
        }
    }

    // 添加数据
    public boolean addFeature(Feature entity)
    {
        ByteConverter.ByteReader byteReader = shpWriter.writeGeometry(entity.getGeometry());
        if (byteReader == null)
        {
            // A geometry the shp writer rejects adds nothing to the index or table.
            return false;
        }
        shxWriter.writeIndex(byteReader.offset, byteReader.length);
        Map<Integer, String> valueList = entity.getValueList();
        // The result is the table write alone; the geometry and index entries already exist by
        // then.
        return dbfWriter.writeRecord(valueList);
    }

    public void close()
    {
        shpWriter.finish();
        shxWriter.finish(shpWriter.getHeader());
        dbfWriter.setRecordCount(shpWriter.getRecordCount());
        prjWriter.close();
    }
}
