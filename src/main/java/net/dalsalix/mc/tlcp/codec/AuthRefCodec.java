/*
 * Writes an AuthRef as type code 2, then its key reference, then its target key index. Reading is
 * not overridden.
 */
package net.dalsalix.mc.tlcp.codec;

import net.dalsalix.mc.tlcp.model.AuthRef;

public class AuthRefCodec extends ValueCodec<AuthRef>
{
    @Override
    protected void writeBody(DataWriter dataWriter, AuthRef authRef, int version)
    {
        dataWriter.writeTypeCode((byte) 2); // auth-type
        dataWriter.write(authRef.getKeyRef());
        dataWriter.write(authRef.getTrgKeyIdx());
    }
}
