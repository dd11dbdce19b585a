package net.dalsalix.mc.tlcp.model;

/**
 * The base of every command. The caller data is optional.
 */
public abstract class Command
{
    private byte[] callerData;

    public byte[] getCallerData()
    {
        return callerData;
    }

    public void setCallerData(byte[] callerData)
    {
        this.callerData = callerData;
    }
}
