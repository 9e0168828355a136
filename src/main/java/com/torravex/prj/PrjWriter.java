/*
 * Writes a projection text into a file, replacing whatever the file held; errors are swallowed
 * rather than reported.
 */
package com.torravex.prj;

import java.io.File;
import java.io.RandomAccessFile;

public class PrjWriter {
    private static int recordCursor = 0;
    private static int intFieldSize = 4;
    private static int doubleFieldSize = 8;
    private static int shortFieldSize = 4;

    private static int headerLength = 100;

    private static int recordHeaderSize = 32;

    private static int recordNumberOffset = 4;
    private static int contentLengthOffset = 36;
    private static int shapeTypeOffset = 8;

    private static int boundsOffset = 44;
    private static int minXOffset = 8;
    private static int minYOffset = 52;
    private static int maxXOffset = 8;
    private static int maxYOffset = 60;

    private static int minZOffset = 8;
    private static int maxZOffset = 68;
    private static int minMOffset = 8;
    private static int maxMOffset = 76;

    private static int pointCountOffset = 8;
    private static int partsOffset = 84;

    private static int pointsOffset = 8;
    private static int endOffset = 92;

    private static int extraFieldA = 8;
    private static int extraFieldB = 8;
    private static int extraFieldC = 4;
    private static int extraFieldD = 0;
    private static int extraFieldE = 4;
    private static int extraFieldF = 4;
    private static int extraFieldG = 4;

    private RandomAccessFile file;

    /**
     * Mode "rw" creates the file if it is missing, and any old content is cut away at once.
     */
    public PrjWriter(File f) throws Exception {
        this.file = new RandomAccessFile(f, "rw");
        this.file.setLength(0);
    }

    /**
     * Leaves file null, so writeText and close fail inside their try blocks and do nothing.
     */
    public PrjWriter() {
    }

    public final void close() {
        try {
            this.file.close();
        } catch (Exception ignored) {
        }
    }

    public final void writeText(String wkt){
    	try {
			// Truncating also moves the file pointer back to 0, so each call replaces the text
			// instead of appending. A null wkt leaves the file empty.
			this.file.setLength(0);
			String r = wkt;
			// Stored as GBK bytes, with nothing added before or after.
			byte[] b = r.getBytes("GBK");
			this.file.write(b);
		} catch (Exception ignored) {
	    }
    }
}
