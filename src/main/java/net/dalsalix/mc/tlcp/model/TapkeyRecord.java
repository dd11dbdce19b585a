package net.dalsalix.mc.tlcp.model;

/**
 * A record's data, with an optional header (null for a raw record).
 */
public class TapkeyRecord
{
    private final byte[] header;
    private final byte[] data;

    public TapkeyRecord(byte[] header, byte[] data)
    {
        this.header = header;
        this.data = data;
    }

    public byte[] getHeader()
    {
        return header;
    }

    public byte[] getData()
    {
        return data;
    }
}
