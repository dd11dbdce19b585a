package net.dalsalix.mc.utils;

public class Log
{
    /**
     * Writes one debug line, with the tag and the message, to standard error.
     */
    public static void d(String tag, String message)
    {
        System.err.println("D/" + tag + ": " + message);
    }
}
