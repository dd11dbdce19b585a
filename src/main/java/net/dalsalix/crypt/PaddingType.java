/*
 * Padding choice: Pkcs5 maps to PKCS5Padding, and None to NoPadding.
 */
package net.dalsalix.crypt;

public enum PaddingType
{
    Pkcs5, None
}
