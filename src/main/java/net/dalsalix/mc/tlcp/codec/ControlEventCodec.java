/*
 * Writes a ControlEvent as a single byte holding its event type's enum ordinal, so the wire value
 * follows the enum's declaration order.
 */
package net.dalsalix.mc.tlcp.codec;

import net.dalsalix.mc.tlcp.model.ControlEvent;

public class ControlEventCodec extends ValueCodec<ControlEvent>
{
    @Override
    protected void writeBody(DataWriter dataWriter, ControlEvent controlEvent, int version)
    {
        dataWriter.write((byte)controlEvent.getEventType().ordinal());
    }
}
