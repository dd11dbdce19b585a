package net.dalsalix.mc.tlcp.codec;

import net.dalsalix.mc.tlcp.model.TapkeyMessage;
import net.dalsalix.mc.tlcp.model.TapkeyRecord;

/**
 * A message is its records one after another, with no count. A record is a flags byte, whose bit 1
 * marks that a header block follows, then the header block if present, then the data block.
 */
public class MessageCodec extends ValueCodec<TapkeyMessage>
{
    public static void writeRecord(DataWriter dataWriter, TapkeyRecord record)
    {
        byte[] header = record.getHeader();
        dataWriter.write((byte) (header != null ? 1 : 0));
        if (header != null)
            dataWriter.writeBlock(header);
        dataWriter.writeBlock(record.getData());
    }

    @Override
    protected void writeBody(DataWriter dataWriter, TapkeyMessage message, int version)
    {
        for (TapkeyRecord record : message.getRecords())
            writeRecord(dataWriter, record);
    }
}
