/*
 * Creates AES ciphers and random AES keys, and computes CMAC signatures with the length argument
 * 8. signatureBuilder picks one of two private signers by HashAlgorithm. Each signer checks that
 * the key is AES and declares the matching hash algorithm. The Cmac8 signer XORs an optional pad
 * into the tail of a copy of the message and passes xorRef on to CMAC. The Cmac2_8 signer rejects
 * pads and uses the key encrypted with itself as the CMAC key.
 */
package net.dalsalix.mc.tlcp.signature;

import java.util.Arrays;

import net.dalsalix.crypt.CMAC;
import net.dalsalix.crypt.ChainingMode;
import net.dalsalix.crypt.CipherAlgorithm;
import net.dalsalix.crypt.CipherFactories;
import net.dalsalix.crypt.CipherType;
import net.dalsalix.crypt.PaddingType;
import net.dalsalix.crypt.SecureRngs;
import net.dalsalix.mc.model.HashAlgorithm;
import net.dalsalix.mc.model.SymmetricCipherAlgorithm;
import net.dalsalix.mc.model.SymmetricKey;
import net.dalsalix.mc.tlcp.ProtocolException;

public class CmacSignatures
{
    public static CipherAlgorithm createCipher(SymmetricCipherAlgorithm symmetricCipherAlgorithm) throws ProtocolException
    {
        // Only AES is supported. Any other algorithm throws ProtocolException 21.
        switch(symmetricCipherAlgorithm) {
            case Aes:
                return CipherFactories.getInstance().create(CipherType.Aes, ChainingMode.CBC, PaddingType.Pkcs5);
            default:
                throw new ProtocolException(21);
        }
    }

    public interface SignatureBuilder
    {
        byte[] buildSignature(SymmetricKey key, byte[] message, byte[] xorRef, byte[] pad) throws ProtocolException;
    }

    public static SignatureBuilder signatureBuilder(HashAlgorithm hashAlgorithm)
    {
        // Any hash algorithm other than the two cases falls through to
        // UnsupportedOperationException.
        switch(hashAlgorithm)
        {
            case Cmac8:
                return CmacSignatures::cmacSignature;
            case Cmac2_8:
                return CmacSignatures::cmac2_8Signature;
        }
        throw new UnsupportedOperationException();
    }

    private static byte[] cmac2_8Signature(SymmetricKey key, byte[] message, byte[] xorRef, byte[] pad) throws ProtocolException
    {
        if (key.getCipherAlgorithm() != SymmetricCipherAlgorithm.Aes)
        {
            throw new ProtocolException(21,
                    "Unknown hash algorithm " + key.getCipherAlgorithm() + ".");
        }
        // The key's declared hash algorithm must match the builder in use. Otherwise it fails with
        // ProtocolException 20.
        if (key.getHashAlgorithm() != HashAlgorithm.Cmac2_8)
        {
            throw new ProtocolException(20);
        }

        // 2_8 XORing is not supported
        if (pad != null)
            throw new ProtocolException(0);

        // The CMAC key is the message key encrypted with itself using AES-ECB.
        CipherAlgorithm aes = CipherFactories.getInstance().create(CipherType.Aes, ChainingMode.ECB, PaddingType.None);
        // ECB uses no IV, so none is set.
        aes.setIv(null);
        aes.setKey(key.getKey());
        try
        {
            // The whole key is encrypted as a single block sequence without padding.
            byte[] L = aes.createEncrypter().doFinal(key.getKey(), 0, key.getKey().length);
            return CMAC.cmac(L, message, 8, null);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    public static byte[] generateKey(SymmetricCipherAlgorithm symmetricCipherAlgorithm) throws ProtocolException
    {
        switch(symmetricCipherAlgorithm) {
            case Aes:
                // 16 random bytes is the AES-128 key length.
                byte[] ret = new byte[16]; // 16 byte
                SecureRngs.create().nextBytes(ret);
                return ret;
            default:
                throw new ProtocolException(21);
        }
    }

    private static byte[] cmacSignature(SymmetricKey key, byte[] message, byte[] xorRef, byte[] pad) throws ProtocolException
    {
        if (key.getCipherAlgorithm() != SymmetricCipherAlgorithm.Aes)
        {
            throw new ProtocolException(21,
                    "Unknown hash algorithm " + key.getCipherAlgorithm() + ".");
        }
        if (key.getHashAlgorithm() != HashAlgorithm.Cmac8)
        {
            throw new ProtocolException(20);
        }

        // The message is cloned so that XORing the pad never changes the caller's array.
        byte[] dataBuf = message.clone();


        // xor the last bytes of the message with the pad.
        if (pad != null)
        {
            if (pad.length > dataBuf.length)
            {
                // A pad longer than the message zero-extends the buffer to the pad's length. A
                // 2-byte message with a 4-byte pad yields m0^p0, m1^p1, p2, p3.
                dataBuf = Arrays.copyOf(dataBuf, pad.length);
            }
            for (int i = 0; i < pad.length; i++)
            {
                // The pad is aligned to the end of the buffer. A 5-byte message with a 2-byte pad
                // XORs bytes 3 and 4 with p0 and p1.
                dataBuf[dataBuf.length - pad.length + i] = (byte)(dataBuf[dataBuf.length - pad.length + i] ^ pad[i]);
            }
        }

        try
        {
            // Any failure inside CMAC is rethrown unchecked, wrapped with its cause.
            return CMAC.cmac(key.getKey(), dataBuf, 8, xorRef);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }
}
