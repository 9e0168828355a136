/*
 * Builds the .shx in step with the .shp writer. The constructor reserves the header slot, and
 * writeIndex appends one entry per record in call order. finish then writes the header taken from
 * the .shp side with the index's own length, and closes the file.
 */
package com.torravex.shx;

import com.torravex.shapefile.ShapefileWriter;
import com.torravex.shp.model.ShpHeader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Writes the .shx index: the .shp header with the index's own length, then one 8-byte entry per
 * record (offset and content length in 16-bit words, big-endian).
 */
public class ShxWriter
{
    private RandomAccessFile file;
    private int recordCount = 0;

    public ShxWriter(File f, ShapefileWriter.GeometryType geometryType) throws Exception
    {
        file = new RandomAccessFile(f, "rw");
        file.setLength(0);
        // Skips the 100-byte header slot so that entries start at byte 100. The slot stays zero
        // until finish.
        file.seek(100);
    }

    public void writeIndex(int offset, int length)
    {
        try
        {
            // A new ByteBuffer is big-endian by default, which these entries need. Each entry is
            // appended at the current file position.
            file.write(ByteBuffer.allocate(8).putInt(offset).putInt(length).array());
            recordCount++;
        }
        catch (IOException ignored)
        {
        }
    }

    /**
     * Writes the header from the finished .shp header and closes the file. Errors are ignored.
     */
    public void finish(ShpHeader header)
    {
        try
        {
            file.seek(0);
            // 50 header words plus 4 per entry, so three records give 62 words, or 124 bytes.
            file.write(header.toBytes(50 + 4 * recordCount));
            file.close();
        }
        catch (IOException ignored)
        {
        }
    }

    /**
     * Reads the whole stream as text.
     */
    public static String readText(InputStream stream, Charset charset) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        // Stops at -1 at the end of the stream; a read that returns 0 also ends the loop.
        while ((len = stream.read(buffer)) > 0)
        {
            bytes.write(buffer, 0, len);
        }
        return new String(bytes.toByteArray(), charset);
    }
}
