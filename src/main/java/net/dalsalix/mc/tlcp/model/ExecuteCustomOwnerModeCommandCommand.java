/*
 * Owner-mode custom command that adds nothing to its base; CodecTest shows type code 13.
 */
package net.dalsalix.mc.tlcp.model;

public class ExecuteCustomOwnerModeCommandCommand extends AbstractExecuteCustomCommandCommand
{
    public ExecuteCustomOwnerModeCommandCommand(byte manufacturerId, byte customCommandId, byte[] data)
    {
        super(manufacturerId, customCommandId, data);
    }
}
