/*
 * Reads single bytes and length-prefixed blocks from a stream, and throws EOFException whenever
 * the stream ends early.
 */
package net.dalsalix.mc.tlcp.codec;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads what DataWriter writes.
 */
public class DataReader
{
    private final InputStream is;

    public DataReader(InputStream is)
    {
        this.is = is;
    }

    public byte readByte() throws IOException
    {
        int value = is.read();
        if (value < 0)
            throw new EOFException();
        return (byte) value;
    }

    /**
     * Reads one length byte, then that many bytes.
     */
    public byte[] readBlock() throws IOException
    {
        // The mask reads the count as 0 to 255, so a byte 0x80 gives 128 rather than -128.
        int length = readByte() & 0xff;
        byte[] data = is.readNBytes(length);
        // readNBytes returns a short array at end of stream instead of throwing, so the short read
        // is turned into EOFException here.
        if (data.length < length)
            throw new EOFException();
        return data;
    }

    public int available() throws IOException
    {
        return is.available();
    }
}
