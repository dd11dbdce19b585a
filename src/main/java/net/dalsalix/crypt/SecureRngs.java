/*
 * Returns a new SecureRandom from the JDK on each call.
 */
package net.dalsalix.crypt;

import java.security.SecureRandom;

public class SecureRngs
{
    public static SecureRandom create()
    {
        return new SecureRandom();
    }
}
