package net.dalsalix.crypt;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;

/**
 * AES-CMAC as RFC 4493 defines it. A non-null xorRef is XORed into the chaining value before the
 * first block, which RFC 4493 starts at zero: the MAC then goes on from that reference value (at
 * most 16 bytes, zero-extended to 16) instead of from zero. A null xorRef gives plain AES-CMAC.
 */
public class CMAC
{
    private static final int BLOCK = 16;

    /**
     * Returns the first length bytes of the MAC.
     */
    public static byte[] cmac(byte[] key, byte[] message, int length, byte[] xorRef) throws GeneralSecurityException
    {
        CipherAlgorithm aes = CipherFactories.getInstance().create(CipherType.Aes, ChainingMode.ECB, PaddingType.None);
        aes.setKey(key);
        Cipher cipher = aes.createEncrypter();
        byte[] k1 = subkey(cipher.doFinal(new byte[BLOCK]));
        byte[] k2 = subkey(k1);

        int blocks = Math.max(1, (message.length + BLOCK - 1) / BLOCK);
        boolean complete = message.length > 0 && message.length % BLOCK == 0;
        byte[] x = new byte[BLOCK];
        if (xorRef != null)
            xor(x, xorRef);
        for (int i = 0; i < blocks; i++)
        {
            // Past the message's end the copy is zero-filled.
            byte[] block = Arrays.copyOfRange(message, i * BLOCK, (i + 1) * BLOCK);
            if (i == blocks - 1)
            {
                if (!complete)
                    block[message.length - i * BLOCK] = (byte) 0x80;
                xor(block, complete ? k1 : k2);
            }
            xor(block, x);
            x = cipher.doFinal(block);
        }
        return Arrays.copyOf(x, length);
    }

    // Shifts left by one bit, and XORs in 0x87 when the top bit falls off.
    private static byte[] subkey(byte[] l)
    {
        byte[] k = new byte[BLOCK];
        for (int i = 0; i < BLOCK; i++)
            k[i] = (byte) ((l[i] << 1) | (i + 1 < BLOCK ? (l[i + 1] & 0xff) >>> 7 : 0));
        if ((l[0] & 0x80) != 0)
            k[BLOCK - 1] ^= (byte) 0x87;
        return k;
    }

    private static void xor(byte[] target, byte[] value)
    {
        for (int i = 0; i < value.length; i++)
            target[i] ^= value[i];
    }
}
