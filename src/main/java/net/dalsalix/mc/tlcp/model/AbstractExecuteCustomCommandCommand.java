/*
 * Shared fields of the two custom commands: a manufacturer id, a command id and optional data.
 * CodecTest shows the data block written only when the data is non-null.
 */
package net.dalsalix.mc.tlcp.model;

/**
 * The data may be null.
 */
public abstract class AbstractExecuteCustomCommandCommand extends Command
{
    private final byte manufacturerId;
    private final byte customCommandId;
    private final byte[] data;

    protected AbstractExecuteCustomCommandCommand(byte manufacturerId, byte customCommandId, byte[] data)
    {
        this.manufacturerId = manufacturerId;
        this.customCommandId = customCommandId;
        this.data = data;
    }

    public byte getManufacturerId()
    {
        return manufacturerId;
    }

    public byte getCustomCommandId()
    {
        return customCommandId;
    }

    public byte[] getData()
    {
        return data;
    }
}
