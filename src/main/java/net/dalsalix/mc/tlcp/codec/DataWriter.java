package net.dalsalix.mc.tlcp.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Date;

/**
 * Writes the wire primitives. A block is one length byte followed by the bytes. A date-time is
 * its milliseconds since 1970-01-01T00:00:00Z as eight bytes, most significant byte first.
 * Failures of the stream are thrown as the IOException itself, undeclared, so that
 * ValueCodec.serialize turns them into ProtocolException(28).
 */
public class DataWriter
{
    private final OutputStream os;

    public DataWriter(OutputStream os)
    {
        this.os = os;
    }

    public void write(byte value)
    {
        write(new byte[] { value });
    }

    public void write(byte[] data)
    {
        try
        {
            os.write(data);
        }
        catch (IOException e)
        {
            throw ValueCodec.sneakyThrow(e);
        }
    }

    /**
     * Writes the lowest eight bits as one byte, as OutputStream.write(int) does.
     */
    public void write(int value) throws IOException
    {
        os.write(value);
    }

    public void write(Date dateTime)
    {
        write(ByteBuffer.allocate(8).putLong(dateTime.getTime()).array());
    }

    public void writeBlock(byte[] data)
    {
        write((byte) data.length);
        write(data);
    }

    public void writeTypeCode(byte typeCode)
    {
        write(typeCode);
    }
}
