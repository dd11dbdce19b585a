/*
 * One shared instance maps cipher type, chaining mode and padding to a JDK transformation string.
 * Key and IV are set afterwards on the returned CipherAlgorithm.
 */
package net.dalsalix.crypt;

/**
 * Gives the JDK's ciphers by type, chaining mode and padding.
 */
public class CipherFactories
{
    private static final CipherFactories INSTANCE = new CipherFactories();

    public static CipherFactories getInstance()
    {
        return INSTANCE;
    }

    public CipherAlgorithm create(CipherType cipherType, ChainingMode chainingMode, PaddingType paddingType)
    {
        String algorithm = cipherType.name().toUpperCase();
        String padding = paddingType == PaddingType.Pkcs5 ? "PKCS5Padding" : "NoPadding";
        // For example, Aes, ECB and None give "AES/ECB/NoPadding".
        return new CipherAlgorithm(algorithm, algorithm + "/" + chainingMode + "/" + padding);
    }
}
