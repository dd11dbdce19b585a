/*
 * Holds raw key bytes together with the cipher and the signature kind they are for. The array is
 * stored and returned as given, with no copy. A signature builder rejects a key whose hash kind
 * differs from its own with code 20.
 */
package net.dalsalix.mc.model;

public class SymmetricKey
{
    private final SymmetricCipherAlgorithm cipherAlgorithm;
    private final HashAlgorithm hashAlgorithm;
    private final byte[] key;

    public SymmetricKey(SymmetricCipherAlgorithm cipherAlgorithm, HashAlgorithm hashAlgorithm, byte[] key)
    {
        this.cipherAlgorithm = cipherAlgorithm;
        this.hashAlgorithm = hashAlgorithm;
        this.key = key;
    }

    public SymmetricCipherAlgorithm getCipherAlgorithm()
    {
        return cipherAlgorithm;
    }

    public HashAlgorithm getHashAlgorithm()
    {
        return hashAlgorithm;
    }

    public byte[] getKey()
    {
        return key;
    }
}
