/*
 * Pins the exact bytes the codecs write for commands, auth refs, control events, records and
 * messages. It also covers the error paths of deserialization and of the lock-id and hex helpers.
 * Serialize and SerializeMessage results start with version byte 1, and a lone record does not. A
 * command then has a flags byte (bit 1 for caller data, bit 2 for payload), its type code, the
 * caller-data block and the payload block, each block led by its length.
 */
package net.dalsalix.mc.tlcp.codec;

import static net.dalsalix.mc.tlcp.codec.CodecUtils.Serialize;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

import net.dalsalix.mc.tlcp.ProtocolException;
import net.dalsalix.mc.tlcp.model.AuthRef;
import net.dalsalix.mc.tlcp.model.ChangeAdminModeCommand;
import net.dalsalix.mc.tlcp.model.ControlEvent;
import net.dalsalix.mc.tlcp.model.EntityId;
import net.dalsalix.mc.tlcp.model.ExecuteCustomOwnerModeCommandCommand;
import net.dalsalix.mc.tlcp.model.ExecuteCustomUnauthenticatedCommandCommand;
import net.dalsalix.mc.tlcp.model.GetTimeCommand;
import net.dalsalix.mc.tlcp.model.SetTimeCommand;
import net.dalsalix.mc.tlcp.model.TapkeyRecord;
import net.dalsalix.mc.tlcp.model.TriggerLockCommand;
import net.dalsalix.mc.tlcp.model.UnbindCommand;
import net.dalsalix.mc.tlcp.model.UploadFileChunkCommand;

public class CodecTest
{
    /**
     * Builds bytes from ints, so values above 127 such as 0xff can be written unsigned; each is
     * cut to its low eight bits.
     */
    private static byte[] b(int... values)
    {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++)
            bytes[i] = (byte) values[i];
        return bytes;
    }

    @Test
    public void commandsWriteFlagsTypeCodeCallerDataAndPayload() throws Exception
    {
        CommandCodec codec = new CommandCodec(51);
        // Version 1, flags 0 (no caller data and no payload), then type code 4.
        assertArrayEquals(b(1, 0, 4), Serialize(codec, new GetTimeCommand()));
        UnbindCommand unbind = new UnbindCommand();
        unbind.setCallerData(b(9, 8));
        // Flags 1 marks caller data, which follows type code 2 as a block: length 2, then 9 and 8.
        assertArrayEquals(b(1, 1, 2, 2, 9, 8), Serialize(codec, unbind));
        UploadFileChunkCommand chunk = new UploadFileChunkCommand(b(5, 6));
        chunk.setCallerData(b(7));
        // Flags 3 means caller data plus payload. The caller block 1:7 comes before the payload
        // block 2:5,6.
        assertArrayEquals(b(1, 3, 10, 1, 7, 2, 5, 6), Serialize(codec, chunk));
        // The payload block holds 9 bytes: a 0, then the millisecond count big-endian, 0x01
        // through 0x08.
        assertArrayEquals(b(1, 2, 5, 9, 0, 1, 2, 3, 4, 5, 6, 7, 8),
                Serialize(codec, new SetTimeCommand(new Date(0x0102030405060708L))));
    }

    @Test
    public void triggerLockSetsDurationBitAndVersionBit() throws Exception
    {
        // Version 51 with no duration gives a one-byte payload holding flags 0.
        assertArrayEquals(b(1, 2, 65, 1, 0), Serialize(new CommandCodec(51), new TriggerLockCommand(null)));
        // Version 52 and 300 seconds give payload flags 3 (duration bit 1, version bit 2), then
        // one duration byte, 44, the low byte of 0x12C.
        assertArrayEquals(b(1, 2, 65, 2, 3, 44), Serialize(new CommandCodec(52), new TriggerLockCommand(300)));
    }

    @Test
    public void changeAdminModeWritesModeOnlyWhenNotOne() throws Exception
    {
        CommandCodec codec = new CommandCodec(52);
        // Admin mode 1 is left out, so the payload is only the type, 2.
        assertArrayEquals(b(1, 2, 6, 1, 2), Serialize(codec, new ChangeAdminModeCommand(2, 1)));
        // Mode 3 is written. The first byte becomes 0x12, the type 2 with bit 0x10 set, and 3
        // follows.
        assertArrayEquals(b(1, 2, 6, 2, 0x12, 3), Serialize(codec, new ChangeAdminModeCommand(2, 3)));
        // Type 4 has no encoding and is rejected.
        assertThrows(UnsupportedOperationException.class, () -> Serialize(codec, new ChangeAdminModeCommand(4, 1)));
    }

    @Test
    public void customCommandsWriteDataBlockOnlyWhenPresent() throws Exception
    {
        CommandCodec codec = new CommandCodec(52);
        // The 6-byte payload is 3 (data bit 1 plus bit 2), manufacturer 7, command 8, then the
        // data block 2:1,2.
        assertArrayEquals(b(1, 2, 13, 6, 3, 7, 8, 2, 1, 2),
                Serialize(codec, new ExecuteCustomOwnerModeCommandCommand((byte) 7, (byte) 8, b(1, 2))));
        // With null data, the first payload byte drops to 2 and no data block follows.
        assertArrayEquals(b(1, 2, 14, 3, 2, 7, 8),
                Serialize(codec, new ExecuteCustomUnauthenticatedCommandCommand((byte) 7, (byte) 8, null)));
    }

    @Test
    public void streamFailureBecomesProtocolException28()
    {
        // Every write fails. OutputStream's array write goes through write(int), so the first byte
        // written throws.
        OutputStream failing = new OutputStream()
        {
            @Override
            public void write(int b) throws IOException
            {
                throw new IOException("closed");
            }
        };
        ProtocolException e = assertThrows(ProtocolException.class,
                () -> new CommandCodec(52).serialize(failing, new GetTimeCommand()));
        assertEquals(28, e.getCode());
    }

    @Test
    public void authRefAndControlEvent() throws Exception
    {
        // AuthRef(5, 6) becomes version 1, then 2, then the two bytes in constructor order.
        assertArrayEquals(b(1, 2, 5, 6), Serialize(new AuthRefCodec(), new AuthRef((byte) 5, (byte) 6)));
        // Cancel's ordinal, 1, follows the version byte.
        assertArrayEquals(b(1, 1), Serialize(new ControlEventCodec(), new ControlEvent(ControlEvent.EventType.Cancel)));
    }

    @Test
    public void messagesAreTheirRecordsInOrder() throws Exception
    {
        byte[] first = CodecUtils.SerializeRecord(new TapkeyRecord(null, b(1, 2)));
        byte[] second = CodecUtils.SerializeRecord(new TapkeyRecord(null, b(3)));
        // A lone record has no version byte: flags 0 for no header, then the data block 2:1,2.
        assertArrayEquals(b(0, 2, 1, 2), first);
        // The message adds one version byte, then the two records back to back with no count.
        assertArrayEquals(b(1, 0, 2, 1, 2, 0, 1, 3),
                CodecUtils.SerializeMessage(CodecUtils.buildMessageFromRecords(Arrays.asList(b(1, 2), b(3)))));
        // Flags 1 marks the header block 1:9, which comes before the data block 1:3.
        assertArrayEquals(b(1, 1, 9, 1, 3), CodecUtils.SerializeRecord(new TapkeyRecord(b(9), b(3))));
        // A null list gives a null message rather than an empty one.
        assertNull(CodecUtils.buildMessageFromRecords(null));
    }

    @Test
    public void deserializeChecksVersionBeforeBody()
    {
        CommandCodec codec = new CommandCodec(52);
        // Empty input fails while reading the version byte, and the end of stream is reported as
        // I/O code 28.
        assertEquals(28, assertThrows(ProtocolException.class, () -> CodecUtils.deserialize(b(), codec)).getCode());
        // Version 2 is unknown, so code 27 comes before any body is read.
        assertEquals(27, assertThrows(ProtocolException.class, () -> CodecUtils.deserialize(b(2), codec)).getCode());
        // Version 1 reaches CommandCodec's readBody, which reads nothing.
        assertThrows(UnsupportedOperationException.class, () -> CodecUtils.deserialize(b(1), codec));
    }

    @Test
    public void lockIds() throws Exception
    {
        // Parsing puts the byte count, 2, ahead of the bytes.
        assertArrayEquals(b(2, 0x0a, 0xff), CodecUtils.fromPureLockIdStr("0aff"));
        // Formatting drops the count byte and prints upper-case pairs joined by the separator.
        assertEquals("0A:FF", CodecUtils.formatPureLockId(CodecUtils.fromPureLockIdStr("0aff"), ":"));

        // Two blocks: the own id 0x0a first, then the parent's id 0x0b, as the asserts below show.
        byte[] nested = b(1, 0x0a, 1, 0x0b);
        // Pure-id formatting rejects an id that has a second, parent block.
        assertThrows(RuntimeException.class, () -> CodecUtils.formatPureLockId(nested, ":"));
        EntityId id = CodecUtils.DeserializeEntityId(nested);
        assertArrayEquals(b(0x0a), id.getOwnId());
        assertArrayEquals(b(0x0b), id.getParentId().getOwnId());
        assertNull(id.getParentId().getParentId());

        // An odd number of digits cannot form whole bytes.
        assertThrows(NumberFormatException.class, () -> CodecUtils.parseFromHex("abc"));
        // toHex writes lower case, unlike formatPureLockId.
        assertEquals("01ab", CodecUtils.toHex(b(1, 0xab)));
        assertEquals("01-ab", CodecUtils.toHex(b(1, 0xab), "-"));
    }
}
