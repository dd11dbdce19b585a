/*
 * Two bytes, a key reference and a target key index. CodecTest shows AuthRef(5, 6) written as 1,
 * 2, 5, 6.
 */
package net.dalsalix.mc.tlcp.model;

public class AuthRef
{
    private final byte keyRef;
    private final byte trgKeyIdx;

    public AuthRef(byte keyRef, byte trgKeyIdx)
    {
        this.keyRef = keyRef;
        this.trgKeyIdx = trgKeyIdx;
    }

    public byte getKeyRef()
    {
        return keyRef;
    }

    public byte getTrgKeyIdx()
    {
        return trgKeyIdx;
    }
}
