/*
 * Encodes Command objects into the tlcp binary form. writeBody finds the CommandType for the
 * command's runtime class. If that type has a writer, the writer fills a separate payload buffer.
 * writeBody then emits a flags byte and the type code, followed by caller data and payload as
 * blocks, each only when non-empty. CommandType is a fixed table pairing a code, a command class
 * and an optional writer. The private static helpers hold the per-command payload encodings.
 * Reading is not overridden.
 */
package net.dalsalix.mc.tlcp.codec;

import java.io.ByteArrayOutputStream;

import net.dalsalix.mc.tlcp.model.AbstractExecuteCustomCommandCommand;
import net.dalsalix.mc.tlcp.model.ActivateFirmwareCommand;
import net.dalsalix.mc.tlcp.model.ChangeAdminModeCommand;
import net.dalsalix.mc.tlcp.model.Command;
import net.dalsalix.mc.tlcp.model.DeactivateAdminModeCommand;
import net.dalsalix.mc.tlcp.model.ExecuteCustomOwnerModeCommandCommand;
import net.dalsalix.mc.tlcp.model.ExecuteCustomUnauthenticatedCommandCommand;
import net.dalsalix.mc.tlcp.model.GetCustomCommandsDescriptorCommand;
import net.dalsalix.mc.tlcp.model.GetPublicStateCommand;
import net.dalsalix.mc.tlcp.model.GetPushRecordsCommand;
import net.dalsalix.mc.tlcp.model.GetTimeCommand;
import net.dalsalix.mc.tlcp.model.PrepareFileUploadCommand;
import net.dalsalix.mc.tlcp.model.RebindCommand;
import net.dalsalix.mc.tlcp.model.SetTimeCommand;
import net.dalsalix.mc.tlcp.model.TriggerLockCommand;
import net.dalsalix.mc.tlcp.model.UnbindCommand;
import net.dalsalix.mc.tlcp.model.UploadFileChunkCommand;

public class CommandCodec extends ValueCodec<Command>
{
    /**
     * The protocol version given at construction is what reaches the CommandWriter, not the
     * version argument of writeBody. Of the writers, only the trigger-lock one reads it.
     */
    private final int protocolVersion;

    public CommandCodec(int protocolVersion)
    {
        this.protocolVersion = protocolVersion;
    }

    private static void writeTriggerLock(DataWriter dataWriter, int version, TriggerLockCommand command)
    {
        // Bit 1 marks that a duration byte follows. Bit 2 is set for protocol version 52 and
        // above. A 10-second duration at version 52 writes 0x03 then 0x0A.
        byte payload = 0;
        if (command.getDurationSec() != null)
        {
            payload |= 1;
        }
        if (version >= 52)
        {
            payload |= 2;
        }
        dataWriter.write(payload);
        if ((payload & 1) != 0)
        {
            // The cast keeps only the low 8 bits, so 300 seconds would be written as 44.
            dataWriter.write((byte)command.getDurationSec().intValue());
        }
    }

    private static void writeCustomCommand(DataWriter dataWriter, AbstractExecuteCustomCommandCommand command)
    {
        // Bit 2 is always set. Bit 1 is added only when data is present, so a command without data
        // writes flags 2, both ids, and no block.
        byte flags = 2;
        byte[] data = command.getData();
        if (data != null)
            flags |= 1;

        dataWriter.write(flags);
        dataWriter.write(command.getManufacturerId());
        dataWriter.write(command.getCustomCommandId());
        if(data != null)
            dataWriter.writeBlock(data);
    }

    private static void writeActivateFirmware(DataWriter dataWriter, ActivateFirmwareCommand command)
    {
        dataWriter.write(command.getFileDescriptor());
    }

    private static void writeChangeAdminMode(DataWriter dataWriter, ChangeAdminModeCommand command)
    {
        byte adminModeParameters;
        // Only types 1 to 3 are encoded. They go into the low bits of the payload byte. Any other
        // type throws before anything is written.
        switch(command.getType())
        {
            case 1:
                adminModeParameters = 1;
                break;
            case 2:
                adminModeParameters = 2;
                break;
            case 3:
                adminModeParameters = 3;
                break;
            default:
                throw new UnsupportedOperationException();
        }

        byte payload = adminModeParameters;
        // Bit 16 signals that an extra admin-mode byte follows, for any mode other than 1. Type 2
        // with mode 1 writes just 0x02. Type 2 with mode 3 writes 0x12 then 0x03.
        if (command.getAdminMode() != 1)
        {
            payload |= 16;
        }
        dataWriter.write(payload);
        if ((payload & 16) != 0)
        {
            dataWriter.write((byte)command.getAdminMode());
        }
    }

    private static void writePrepareFileUpload(DataWriter dataWriter, PrepareFileUploadCommand command)
    {
        dataWriter.write(command.getFileDescriptor());
    }

    private static void writeSetTime(DataWriter dataWriter, SetTimeCommand command)
    {
        // A zero byte always precedes the new date/time value.
        dataWriter.write((byte)0);
        dataWriter.write(command.getNewDateTime());
    }

    private static void writeUploadFileChunk(DataWriter dataWriter, UploadFileChunkCommand command)
    {
        dataWriter.write(command.getChunk());
    }

    @Override
    protected void writeBody(DataWriter dataWriter, Command commandMessage, int version)
    {
        // The lookup compares Class objects by identity, so only the exact classes listed in
        // CommandType.ALL are matched.
        final CommandType commandType = CommandType.forCommandClass(commandMessage.getClass());
        byte[] commandPayload = null;
        CommandWriter commandWriter = commandType.getWriter();

        // Types whose writer is null carry no payload at all.
        if(commandWriter != null)
        {
            // The payload goes into its own buffer so it can be written afterwards as one block.
            ByteArrayOutputStream commandPayloadStream = new ByteArrayOutputStream();
            commandWriter.write(new DataWriter(commandPayloadStream), protocolVersion, commandMessage);
            commandPayload = commandPayloadStream.toByteArray();
        }

        // An empty payload or empty caller data counts as absent, so neither its flag bit nor its
        // block is written.
        boolean containsCommandPayload = commandPayload != null && commandPayload.length > 0;
        boolean containsCallerData = commandMessage.getCallerData() != null && commandMessage.getCallerData().length > 0;

        // Bit 1 marks caller data and bit 2 marks a command payload.
        byte flags = 0;
        if (containsCallerData)
            flags |= 1;
        if (containsCommandPayload)
            flags |= 2;

        dataWriter.write(flags);
        // A GetTime command without caller data encodes as flags 0 and type code 4, with nothing
        // after. A SetTime command with caller data encodes as flags 3, code 5, the caller-data
        // block, then the payload block.
        dataWriter.writeTypeCode((byte)commandType.getCode());

        // Caller data always comes before the payload, in the same order as the flag bits.
        if (containsCallerData)
            dataWriter.writeBlock(commandMessage.getCallerData());
        if (containsCommandPayload)
            dataWriter.writeBlock(commandPayload);
    }

    /**
     * Writers get the protocol version so encodings that depend on it, like trigger lock, can
     * switch on it.
     */
    public interface CommandWriter
    {
        void write(DataWriter dataWriter, int protocolVersion, Command command);
    }

    /**
     * The constructor is private, so the instances declared here form the whole table. Codes 1 to
     * 14 are numbered in sequence, and trigger lock uses 65.
     */
    public static class CommandType
    {
        public static final CommandType deactivateAdminMode = new CommandType(1, DeactivateAdminModeCommand.class, null);
        public static final CommandType unbind = new CommandType(2, UnbindCommand.class, null);
        public static final CommandType rebind = new CommandType(3, RebindCommand.class, null);
        public static final CommandType getTime = new CommandType(4, GetTimeCommand.class, null);
        public static final CommandType setTime = new CommandType(5, SetTimeCommand.class, CommandType::writeSetTimeCommand);
        public static final CommandType changeAdminMode = new CommandType(6, ChangeAdminModeCommand.class, CommandType::writeChangeAdminModeCommand);
        public static final CommandType getPushRecords = new CommandType(7, GetPushRecordsCommand.class, null);
        public static final CommandType getPublicState = new CommandType(8, GetPublicStateCommand.class, null);
        public static final CommandType prepareFileUpload = new CommandType(9, PrepareFileUploadCommand.class, CommandType::writePrepareFileUploadCommand);
        public static final CommandType uploadFileChunk = new CommandType(10, UploadFileChunkCommand.class, CommandType::writeUploadFileChunkCommand);
        public static final CommandType activateFirmware = new CommandType(11, ActivateFirmwareCommand.class, CommandType::writeActivateFirmwareCommand);
        public static final CommandType getCustomCommandsDescriptor = new CommandType(12, GetCustomCommandsDescriptorCommand.class, null);
        public static final CommandType executeCustomOwnerModeCommand = new CommandType(13, ExecuteCustomOwnerModeCommandCommand.class, CommandType::writeOwnerModeCommand);
        public static final CommandType executeCustomUnauthenticatedCommand = new CommandType(14, ExecuteCustomUnauthenticatedCommandCommand.class, CommandType::writeUnauthenticatedCommand);
        public static final CommandType triggerLock = new CommandType(65, TriggerLockCommand.class, CommandType::writeTriggerLockCommand);

        private final int code;
        private final Class<? extends Command> commandClass;
        private final CommandWriter writer;

        private CommandType(int code, Class<? extends Command> commandClass, CommandWriter writer)
        {
            this.code = code;
            this.commandClass = commandClass;
            this.writer = writer;
        }

        /**
         * ALL is declared after the instances, so static initialization sees them as non-null. A
         * type left out of this array can never be found by forCommandClass.
         */
        public static final CommandType[] ALL = {deactivateAdminMode, unbind, rebind, getTime, setTime,
            changeAdminMode, getPushRecords, getPublicState, prepareFileUpload, uploadFileChunk, activateFirmware,
                getCustomCommandsDescriptor, executeCustomOwnerModeCommand, executeCustomUnauthenticatedCommand,
                triggerLock};

        /**
         * This is a linear search over ALL. It returns null when no entry's class is identical to
         * the argument.
         */
        public static CommandType forCommandClass(Class<? extends Command> commandClass)
        {
            for(CommandType type : ALL)
                if(type.commandClass == commandClass)
                    return type;

            return null;
        }

        /**
         * The adapters cast the Command to its concrete class. This matches because a type is
         * chosen only when its class equals the command's runtime class. Of the adapters, only
         * this one forwards the version.
         */
        private static void writeTriggerLockCommand(DataWriter dataWriter, int version, Command commandMessage)
        {
            writeTriggerLock(dataWriter, version, (TriggerLockCommand) commandMessage);
        }

        private static void writeUnauthenticatedCommand(DataWriter dataWriter, int version, Command commandMessage)
        {
            writeCustomCommand(dataWriter, (ExecuteCustomUnauthenticatedCommandCommand) commandMessage);
        }

        private static void writeOwnerModeCommand(DataWriter dataWriter, int version, Command commandMessage)
        {
            writeCustomCommand(dataWriter, (ExecuteCustomOwnerModeCommandCommand) commandMessage);
        }

        private static void writeActivateFirmwareCommand(DataWriter dataWriter, int version, Command commandMessage)
        {
            writeActivateFirmware(dataWriter, (ActivateFirmwareCommand) commandMessage);
        }

        private static void writeUploadFileChunkCommand(DataWriter dataWriter, int version, Command commandMessage)
        {
            writeUploadFileChunk(dataWriter, (UploadFileChunkCommand) commandMessage);
        }

        private static void writePrepareFileUploadCommand(DataWriter dataWriter, int version, Command commandMessage)
        {
            writePrepareFileUpload(dataWriter, (PrepareFileUploadCommand) commandMessage);
        }

        private static void writeChangeAdminModeCommand(DataWriter dataWriter, int version, Command commandMessage)
        {
            writeChangeAdminMode(dataWriter, (ChangeAdminModeCommand) commandMessage);
        }

        private static void writeSetTimeCommand(DataWriter dataWriter, int version, Command commandMessage)
        {
            writeSetTime(dataWriter, (SetTimeCommand) commandMessage);
        }

        public int getCode()
        {
            return code;
        }

        public CommandWriter getWriter()
        {
            return writer;
        }
    }
}
