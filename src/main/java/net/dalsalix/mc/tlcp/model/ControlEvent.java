/*
 * Wraps one event type. The codec writes its ordinal after the version byte, so Cancel becomes 1,
 * 1.
 */
package net.dalsalix.mc.tlcp.model;

public class ControlEvent
{
    /**
     * The ordinal is the wire byte.
     */
    public enum EventType
    {
        None, Cancel
    }

    private final EventType eventType;

    public ControlEvent(EventType eventType)
    {
        this.eventType = eventType;
    }

    public EventType getEventType()
    {
        return eventType;
    }
}
