package net.dalsalix.mc.tlcp;

/**
 * A protocol failure. The code tells the failures apart, for example 27 for an unknown value
 * version and 28 for an I/O failure while reading or writing a value.
 */
public class ProtocolException extends Exception
{
    private final int code;

    public ProtocolException(int code)
    {
        this.code = code;
    }

    public ProtocolException(int code, String message)
    {
        super(message);
        this.code = code;
    }

    public ProtocolException(int code, Throwable cause)
    {
        super(cause);
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }
}
