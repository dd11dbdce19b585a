/*
 * A command with an optional duration in seconds. With version 52 and a duration, the codec sets
 * two payload flag bits.
 */
package net.dalsalix.mc.tlcp.model;

/**
 * A null duration means none.
 */
public class TriggerLockCommand extends Command
{
    private final Integer durationSec;

    public TriggerLockCommand(Integer durationSec)
    {
        this.durationSec = durationSec;
    }

    public Integer getDurationSec()
    {
        return durationSec;
    }
}
