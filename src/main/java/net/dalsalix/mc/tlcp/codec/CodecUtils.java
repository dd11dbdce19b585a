/*
 * Static helpers that bridge byte arrays and streams for ValueCodec and MessageCodec. They turn a
 * run of blocks into a chained EntityId and convert lock ids between raw bytes and hex text.
 * formatPureLockId reads one block and renders it as uppercase hex. fromPureLockIdStr parses hex
 * and writes a length followed by the raw bytes.
 */
package net.dalsalix.mc.tlcp.codec;

import com.tapkey.mobile.utils.Action1;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

import net.dalsalix.mc.tlcp.ProtocolException;
import net.dalsalix.mc.tlcp.model.EntityId;
import net.dalsalix.mc.tlcp.model.TapkeyMessage;
import net.dalsalix.mc.tlcp.model.TapkeyRecord;

public class CodecUtils
{
    public static EntityId DeserializeEntityId(byte[] data) throws IOException
    {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataReader reader = new DataReader(bais);

        List<byte[]> ids = new ArrayList<>();
        // Blocks are read until both the reader and the underlying stream report nothing left.
        // Empty input reads no blocks and the method returns null.
        while (reader.available() > 0 || bais.available() > 0)
        {
            ids.add(reader.readBlock());
        }

        EntityId result = null;
        // Walking backwards makes each earlier block wrap the EntityId built from the blocks after
        // it. For blocks [a, b] the result is EntityId(EntityId(null, b), a).
        for (int i = ids.size() - 1; i >= 0; i--)
        {
            result = new EntityId(result, ids.get(i));
        }

        return result;
    }

    public static <T> byte[] Serialize(ValueCodec<T> codec, T obj) throws ProtocolException
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        codec.serialize(baos, obj);
        return baos.toByteArray();
    }

    public static byte[] SerializeMessage(TapkeyMessage message) throws ProtocolException
    {
        ByteArrayOutputStream response = new ByteArrayOutputStream();
        MessageCodec codec = new MessageCodec();
        codec.serialize(response, message);
        return response.toByteArray();
    }

    public static byte[] SerializeRecord(TapkeyRecord tapkeyRecord)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataWriter dataWriter = new DataWriter(baos);
        MessageCodec.writeRecord(dataWriter, tapkeyRecord);
        return baos.toByteArray();
    }

    public static TapkeyMessage buildMessageFromRecords(List<byte[]> records)
    {
        // A null list gives a null message, not an empty one.
        if(records == null)
            return null;
        List<TapkeyRecord> requests = new ArrayList<>();
        for(byte[] record : records)
            requests.add(new TapkeyRecord(null, record));

        return new TapkeyMessage(requests);
    }

    public static <T> T deserialize(byte[] input, ValueCodec<T> codec)
    {
        return codec.deserialize(new ByteArrayInputStream(input));
    }

    public static String formatPureLockId(byte[] bleid, String sep) {
        EntityId lockId;
        try {
            lockId = DeserializeEntityId(bleid);
        } catch (IOException e) {
            // The IOException is replaced by an unchecked exception without a cause or message.
            throw new RuntimeException();
        }

        // Only single-level ids are accepted, so the hex output is just the entity's own id bytes.
        if (lockId.getParentId() != null) {
            throw new RuntimeException("Nested entity ids not supported.");
        }

        // Bytes 0x0A and 0xFF with separator ":" give "0A:FF".
        return CodecUtils.toHex(lockId.getOwnId(), sep).toUpperCase();
    }

    public static byte[] fromPureLockIdStr(String bleid)
    {
        // A null or odd-length string throws here, before anything is written.
        byte[] rawid = CodecUtils.parseFromHex(bleid);

        return serializeWithWriter((dw) -> {
            try
            {
                // The byte count is written first, then the raw id bytes.
                dw.write(rawid.length);
                dw.write(rawid);
            }
            catch (IOException e)
            {
                // Action1 only allows RuntimeException, so the checked IOException is wrapped.
                throw new RuntimeException(e);
            }
        });
    }

    public static byte[] parseFromHex(String s)
    {
        if (s == null)
            throw new IllegalArgumentException();

        int len = s.length();

        // Each byte needs exactly two hex digits. For example, "abc" is rejected.
        if (len % 2 != 0)
            throw new NumberFormatException();

        byte[] ret = new byte[len / 2];
        for (int i = 0; i < ret.length; i++)
        {
            int offset = i * 2;
            // The two digits parse to 0–255, and the byte cast keeps the low 8 bits. "0aff"
            // becomes {0x0A, (byte)0xFF}, which is {10, -1}.
            ret[i] = (byte) Integer.parseInt(s.substring(offset, offset+2), 16);
        }
        return ret;
    }

    public static byte[] serializeWithWriter(Action1<DataWriter, RuntimeException> serializeAction)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        serializeAction.invoke(new DataWriter(baos));
        return baos.toByteArray();
    }

    public static String toHex(byte[] data) {
        return toHex(data, null);
    }

    public static String toHex(byte[] data, String separator)
    {
        // The capacity only covers the digits, not the separators. It is just a sizing hint.
        StringBuilder sb = new StringBuilder(data.length * 2);
        Formatter formatter = new Formatter(sb);
        boolean first = true;
        for(byte b : data)
        {
            // The separator goes only between bytes, never before the first one or after the last.
            if(separator != null && !first)
            {
                // The formatter and the separator both write into the same builder. Flushing first
                // keeps the earlier digits ahead of the separator.
                formatter.flush();
                sb.append(separator);
            }
            // For a Byte argument, %x prints the unsigned value, so (byte)-1 becomes "ff" rather
            // than a sign-extended value.
            formatter.format("%02x", b);
            first = false;
        }
        formatter.close();
        return sb.toString();
    }
}
