/*
 * A command that carries the raw bytes of a file descriptor, stored as given.
 */
package net.dalsalix.mc.tlcp.model;

public class ActivateFirmwareCommand extends Command
{
    private final byte[] fileDescriptor;

    public ActivateFirmwareCommand(byte[] fileDescriptor)
    {
        this.fileDescriptor = fileDescriptor;
    }

    public byte[] getFileDescriptor()
    {
        return fileDescriptor;
    }
}
