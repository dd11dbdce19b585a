package net.dalsalix.crypt;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * One transformation, such as "AES/CBC/PKCS5Padding", with the key and IV to set it up with.
 */
public class CipherAlgorithm
{
    private final String algorithm;
    private final String transformation;
    private byte[] iv;
    private byte[] key;

    CipherAlgorithm(String algorithm, String transformation)
    {
        this.algorithm = algorithm;
        this.transformation = transformation;
    }

    /**
     * Null for a mode that takes no IV, such as ECB.
     */
    public void setIv(byte[] iv)
    {
        this.iv = iv;
    }

    public void setKey(byte[] key)
    {
        this.key = key;
    }

    public Cipher createEncrypter() throws GeneralSecurityException
    {
        Cipher cipher = Cipher.getInstance(transformation);
        SecretKeySpec keySpec = new SecretKeySpec(key, algorithm);
        if (iv == null)
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        else
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
        return cipher;
    }
}
