package com.ralnetia.eas.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encryption of the passwords and profile data that the repository and the
 * settings files store. A value is AES-GCM with a random IV in front; a string is that value
 * in Base64. Decrypting anything that encrypt did not make (plain text among it) throws, and
 * the callers then take the value as it is.
 */
public class Encryption
{
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final SecureRandom random = new SecureRandom();
    private static final SecretKeySpec key;

    static
    {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest(Encryption.class.getName().getBytes(StandardCharsets.UTF_8));
            // The key is the first 16 bytes of the SHA-256 of the class name, so AES-128; renaming
            // or moving the class changes the key and earlier values then fail to decrypt.
            key = new SecretKeySpec(digest, 0, 16, "AES");
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public byte[] encrypt(byte[] data) throws Exception
    {
        // A fresh random 12-byte IV each call, so equal plaintexts give different outputs.
        byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
        byte[] sealed = cipher.doFinal(data);
        // Layout is IV, ciphertext, then the 16-byte tag: 5 input bytes give 33 bytes, or 44
        // Base64 characters.
        byte[] result = new byte[IV_LENGTH + sealed.length];
        System.arraycopy(iv, 0, result, 0, IV_LENGTH);
        System.arraycopy(sealed, 0, result, IV_LENGTH, sealed.length);
        return result;
    }

    public byte[] decrypt(byte[] data) throws Exception
    {
        // 28 bytes, an IV plus a tag, is the shortest valid value, the encryption of an empty
        // input.
        if (data == null || data.length < IV_LENGTH + TAG_BITS / 8)
            throw new IllegalArgumentException("Not an encrypted value");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
        // doFinal checks the tag, so altered data or a different key throws AEADBadTagException
        // instead of returning bytes.
        return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
    }

    public String encrypt(String text) throws Exception
    {
        return Base64.getEncoder().encodeToString(encrypt(text.getBytes(StandardCharsets.UTF_8)));
    }

    public String decrypt(String text) throws Exception
    {
        // Text that is not Base64 throws IllegalArgumentException before any decryption.
        return new String(decrypt(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }
}
