/*
 * Base for codecs that put a version byte in front of each value. serialize writes version 1 and
 * then calls writeBody. deserialize reads the version, rejects anything other than 1, and then
 * calls readBody. Each direction a subclass does not override throws
 * UnsupportedOperationException. On both paths an IOException becomes ProtocolException 28.
 */
package net.dalsalix.mc.tlcp.codec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import net.dalsalix.mc.tlcp.ProtocolException;

public abstract class ValueCodec<T>
{
    public T deserialize(InputStream is)
    {
        try
        {
            DataReader dataReader = new DataReader(is);
            byte version;
            try
            {
                // Reading the version sits in its own try, so empty input fails as
                // ProtocolException 28 before any version check.
                version = dataReader.readByte();
            }
            catch (IOException e)
            {
                throw new ProtocolException(28, e);
            }

            // A version byte of 2, for example, fails with ProtocolException 27 and readBody is
            // never called.
            if (version != 1)
            {
                throw new ProtocolException(27, "Unknown version " + version);
            }

            try
            {
                return readBody(dataReader, version);
            }
            catch (IOException e)
            {
                throw new ProtocolException(28, e);
            }
        }
        catch (Throwable t)
        {
            // Every throwable, including the checked ProtocolException, is rethrown unwrapped
            // through sneakyThrow. That is why deserialize declares no exceptions.
            throw sneakyThrow(t);
        }
    }

    protected T readBody(DataReader reader, int version) throws UnsupportedEncodingException, ProtocolException
    {
        throw new UnsupportedOperationException();
    }

    public void serialize(OutputStream os, T obj) throws ProtocolException
    {
        DataWriter writer = new DataWriter(os);
        try
        {
            byte version = 1;
            // The version byte is written first. writeBody receives the same value.
            writer.write(version);
            writeBody(writer, obj, version);
        }
        catch (IOException e)
        {
            throw new ProtocolException(28, e);
        }
    }

    protected void writeBody(DataWriter writer, T obj, int version) throws IOException
    {
        throw new UnsupportedOperationException();
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E
    {
        throw (E) thrown;
    }
}
