/*
 * Unauthenticated custom command that adds nothing to its base; CodecTest shows type code 14.
 */
package net.dalsalix.mc.tlcp.model;

public class ExecuteCustomUnauthenticatedCommandCommand extends AbstractExecuteCustomCommandCommand
{
    public ExecuteCustomUnauthenticatedCommandCommand(byte manufacturerId, byte customCommandId, byte[] data)
    {
        super(manufacturerId, customCommandId, data);
    }
}
