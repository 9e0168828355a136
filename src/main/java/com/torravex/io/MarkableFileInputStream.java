/*
 * Adds mark and reset to a FileInputStream by saving and restoring the file channel's position
 * rather than buffering bytes, so reset can go back any distance and mark's read limit is not
 * used.
 */
package com.torravex.io;

import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;

public final class MarkableFileInputStream extends FilterInputStream
{
    private long markPosition = -1L;
    private FileInputStream fileStream;
    private int unusedCounter;

    public MarkableFileInputStream(FileInputStream fileInputStream)
    {
        super(fileInputStream);

        fileStream = fileInputStream;
    }

    @Override
    public final synchronized void mark(int i)
    {
        // Cleared first so a failed position lookup leaves no stale mark, and reset then throws.
        markPosition = -1L;

        try
        {
            markPosition = fileStream.getChannel().position();
        }
        catch (IOException ioexception)
        {
            // ignore
        }
    }

    @Override
    public final boolean markSupported()
    {
        return true;
    }

    @Override
    public final synchronized void reset()
            throws IOException
    {
        if (markPosition == -1L)
        {
            throw new IOException("Resetting to invalid mark");
        }
        fileStream.getChannel().position(markPosition);
    }
}
