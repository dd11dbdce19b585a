/*
 * Checks CMAC against the RFC 4493 results, and checks both signature builders against CMAC
 * itself. Cmac8 is the first 8 bytes of AES-CMAC under the key, after an optional pad is XORed
 * into the message. Cmac2_8 is the first 8 bytes under the key encrypted with itself. Error codes,
 * key generation and the cipher from createCipher are covered as well.
 */
package net.dalsalix.mc.tlcp.signature;

import static net.dalsalix.mc.tlcp.codec.CodecUtils.parseFromHex;
import static net.dalsalix.mc.tlcp.codec.CodecUtils.toHex;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

import net.dalsalix.crypt.CMAC;
import net.dalsalix.crypt.CipherAlgorithm;
import net.dalsalix.mc.model.HashAlgorithm;
import net.dalsalix.mc.model.SymmetricCipherAlgorithm;
import net.dalsalix.mc.model.SymmetricKey;
import net.dalsalix.mc.tlcp.ProtocolException;

public class CmacSignaturesTest
{
    // The key and messages of RFC 4493's examples.
    private static final byte[] KEY = parseFromHex("2b7e151628aed2a6abf7158809cf4f3c");
    private static final byte[] BLOCK = parseFromHex("6bc1bee22e409f96e93d7e117393172a");
    /**
     * Forty bytes are two full blocks and half a block, so the last block is padded and takes
     * subkey K2.
     */
    private static final byte[] FORTY = parseFromHex(
            "6bc1bee22e409f96e93d7e117393172aae2d8a571e03ac9c9eb76fac45af8e5130c81c46a35ce411");

    /**
     * Always uses the same key bytes and varies only the algorithms, so each error case changes
     * one field.
     */
    private static SymmetricKey key(SymmetricCipherAlgorithm cipher, HashAlgorithm hash)
    {
        return new SymmetricKey(cipher, hash, KEY);
    }

    @Test
    public void cmacMatchesRfc4493AndXorRefChangesIt() throws Exception
    {
        // An empty message becomes one all-padding block under K2.
        assertEquals("bb1d6929e95937287fa37d129b756746", toHex(CMAC.cmac(KEY, new byte[0], 16, null)));
        // Exactly one full block, so K1 is used and no padding is added.
        assertEquals("070a16b46b4d4144f79bdd9dd04a287c", toHex(CMAC.cmac(KEY, BLOCK, 16, null)));
        assertEquals("dfa66747de9ae63030ca32611497c827", toHex(CMAC.cmac(KEY, FORTY, 16, null)));
        // A one-byte reference is zero-extended and XORed into the starting chaining value, so the
        // MAC changes.
        assertFalse(Arrays.equals(CMAC.cmac(KEY, BLOCK, 16, null), CMAC.cmac(KEY, BLOCK, 16, new byte[] { 1 })));
    }

    @Test
    public void cmac8SignsMessageWithPadXoredIntoItsTail() throws Exception
    {
        CmacSignatures.SignatureBuilder builder = CmacSignatures.signatureBuilder(HashAlgorithm.Cmac8);
        SymmetricKey key = key(SymmetricCipherAlgorithm.Aes, HashAlgorithm.Cmac8);
        // With no pad, the signature is the first 8 bytes of the one-block result above.
        assertEquals("070a16b46b4d4144", toHex(builder.buildSignature(key, BLOCK, null, null)));

        byte[] message = { 1, 2, 3, 4 };
        // The shorter pad [9, 8] lines up with the message's last two bytes.
        assertArrayEquals(CMAC.cmac(KEY, new byte[] { 1, 2, 3 ^ 9, 4 ^ 8 }, 8, null),
                builder.buildSignature(key, message, null, new byte[] { 9, 8 }));
        // For a longer pad the message counts as zero-extended to 5 bytes, so the final 9 lands on
        // a zero and stays 9.
        assertArrayEquals(CMAC.cmac(KEY, new byte[] { 1 ^ 5, 2 ^ 6, 3 ^ 7, 4 ^ 8, 9 }, 8, null),
                builder.buildSignature(key, message, null, new byte[] { 5, 6, 7, 8, 9 }));
        // The caller's array is unchanged, so the XOR works on a copy.
        assertArrayEquals(new byte[] { 1, 2, 3, 4 }, message);
    }

    @Test
    public void cmac2_8SignsUnderKeyEncryptedWithItself() throws Exception
    {
        // Encrypts the raw key with itself in ECB, giving the key that Cmac2_8 signs under.
        Cipher ecb = Cipher.getInstance("AES/ECB/NoPadding");
        ecb.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        assertArrayEquals(CMAC.cmac(ecb.doFinal(KEY), BLOCK, 8, null), CmacSignatures.signatureBuilder(HashAlgorithm.Cmac2_8)
                .buildSignature(key(SymmetricCipherAlgorithm.Aes, HashAlgorithm.Cmac2_8), BLOCK, null, null));
    }

    @Test
    public void signatureErrors()
    {
        CmacSignatures.SignatureBuilder cmac8 = CmacSignatures.signatureBuilder(HashAlgorithm.Cmac8);
        CmacSignatures.SignatureBuilder cmac2_8 = CmacSignatures.signatureBuilder(HashAlgorithm.Cmac2_8);
        // The Cmac8 builder with a Cmac2_8 key fails with code 20 for the mismatch.
        assertEquals(20, assertThrows(ProtocolException.class, () -> cmac8.buildSignature(
                key(SymmetricCipherAlgorithm.Aes, HashAlgorithm.Cmac2_8), BLOCK, null, null)).getCode());
        assertEquals(20, assertThrows(ProtocolException.class, () -> cmac2_8.buildSignature(
                key(SymmetricCipherAlgorithm.Aes, HashAlgorithm.Cmac8), BLOCK, null, null)).getCode());
        // A null cipher algorithm on the key gives code 21.
        assertEquals(21, assertThrows(ProtocolException.class, () -> cmac8.buildSignature(
                key(null, HashAlgorithm.Cmac8), BLOCK, null, null)).getCode());
        // Cmac2_8 refuses a pad with code 0.
        assertEquals(0, assertThrows(ProtocolException.class, () -> cmac2_8.buildSignature(
                key(SymmetricCipherAlgorithm.Aes, HashAlgorithm.Cmac2_8), BLOCK, null, new byte[] { 1 })).getCode());
    }

    @Test
    public void generatedKeysAndCipher() throws Exception
    {
        byte[] first = CmacSignatures.generateKey(SymmetricCipherAlgorithm.Aes);
        // 16 bytes, the size of an AES-128 key.
        assertEquals(16, first.length);
        // Two calls differ, so the bytes are not fixed.
        assertFalse(Arrays.equals(first, CmacSignatures.generateKey(SymmetricCipherAlgorithm.Aes)));

        CipherAlgorithm cipher = CmacSignatures.createCipher(SymmetricCipherAlgorithm.Aes);
        cipher.setKey(KEY);
        // The IV is accepted, so createCipher's mode takes one.
        cipher.setIv(parseFromHex("000102030405060708090a0b0c0d0e0f"));
        // substring(0, 32) keeps only the first 16-byte block, so any padding block at the end is
        // not compared.
        assertEquals("7649abac8119b246cee98e9b12e9197d", toHex(cipher.createEncrypter().doFinal(BLOCK)).substring(0, 32));
    }
}
