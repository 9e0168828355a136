/*
 * Opens the .shx, .shp and .dbf of one set in that order, plus the .prj when present, and keeps
 * the readers open until close. The .shx index gives each record's byte offset and length, which
 * getEntityByRecordNumber hands to the .shp reader. Attribute rows come from the .dbf reader, and
 * the record count comes from the index alone.
 */
package com.torravex.shapefile;

import com.torravex.dbf.DbfReader2;
import com.torravex.dbf.model.DBFField;
import com.torravex.dbf.model.DBFFieldDescriptor;
import com.torravex.prj.ProjectionReader;
import com.torravex.shapefile.model.Entity;
import com.torravex.shp.RecordReader;
import com.torravex.shp.model.ShpRecord;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Reads a shapefile set: geometries from .shp found through the .shx offsets, attributes from
 * .dbf and the projection WKT from .prj (optional). Record numbers start at 1.
 */
public class Shapefile
{
    private RecordReader shpReader = new RecordReader();
    private DbfReader2 dbfReader;
    private String projection;
    private int[] offsets;
    private int[] lengths;

    /**
     * @param basePath the path of the set without extension, e.g. "/data/roads"
     */
    public Shapefile(String basePath) throws IOException
    {
        readIndex(basePath + ".shx");
        shpReader.open(new FileInputStream(basePath + ".shp"));
        dbfReader = new DbfReader2(basePath + ".dbf");
        dbfReader.open(new FileInputStream(basePath + ".dbf"));
        File prj = new File(basePath + ".prj");
        if (prj.exists())
        {
            ProjectionReader reader = new ProjectionReader();
            try (FileInputStream stream = new FileInputStream(prj))
            {
                reader.load(stream);
            }
            projection = reader.getWkt().trim();
        }
    }

    private void readIndex(String shxPath) throws IOException
    {
        byte[] data = new byte[(int) new File(shxPath).length()];
        try (DataInputStream stream = new DataInputStream(new FileInputStream(shxPath)))
        {
            stream.readFully(data);
        }
        // The index is a 100-byte header followed by 8-byte entries; a file of 124 bytes gives 3
        // records, and a file shorter than 100 bytes gives 0 instead of a negative size.
        int count = Math.max(0, (data.length - 100) / 8);
        offsets = new int[count];
        lengths = new int[count];
        ByteBuffer buffer = ByteBuffer.wrap(data);
        for (int i = 0; i < count; i++)
        {
            // ByteBuffer reads big-endian by default, as the .shx stores these values. Both values
            // are counted in 16-bit words, so doubling gives bytes; for example, offset 50 means
            // byte 100.
            offsets[i] = buffer.getInt(100 + 8 * i) * 2;
            lengths[i] = buffer.getInt(104 + 8 * i) * 2;
        }
    }

    public int getShapeType()
    {
        // Comes from the .shp header, read by shpReader.open in the constructor.
        return shpReader.getHeader().getShapeType();
    }

    /**
     * The .prj WKT, or null when the set has no .prj.
     */
    public String getProjection()
    {
        return projection;
    }

    public List<DBFFieldDescriptor> getDataFieldDescriptors()
    {
        return dbfReader.getHeader().getFields();
    }

    public int getNumEntities()
    {
        return offsets.length;
    }

    /**
     * Without geometry only the record number and the file's shape type are set.
     */
    public Entity getEntityByRecordNumber(int recordNumber, boolean withGeometry) throws IOException
    {
        Entity entity = new Entity();
        entity.setRecordNum(recordNumber);
        entity.setShapeType(getShapeType());
        if (withGeometry)
        {
            // recordNumber is 1-based; 0, or any number above getNumEntities, throws
            // ArrayIndexOutOfBoundsException. The record's own shape type then replaces the one
            // from the header.
            ShpRecord record = shpReader.readRecord(offsets[recordNumber - 1], lengths[recordNumber - 1]);
            entity.setShapeType(record.getShapeType());
            entity.setGeometry(record.getGeometry());
        }
        return entity;
    }

    /**
     * Field values in descriptor order.
     */
    public List<DBFField> getEntityDataByRecordNumber(int recordNumber) throws IOException
    {
        return dbfReader.readRecord(recordNumber).getFields();
    }

    public void close()
    {
        shpReader.close();
        dbfReader.close();
    }
}
