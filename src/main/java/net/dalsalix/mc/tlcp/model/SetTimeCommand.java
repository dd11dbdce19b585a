/*
 * A command with a new time, written as eight big-endian milliseconds since the epoch.
 */
package net.dalsalix.mc.tlcp.model;

import java.util.Date;

public class SetTimeCommand extends Command
{
    private final Date newDateTime;

    public SetTimeCommand(Date newDateTime)
    {
        this.newDateTime = newDateTime;
    }

    public Date getNewDateTime()
    {
        return newDateTime;
    }
}
