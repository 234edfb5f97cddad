/*
 * Static helpers that turn Base64 text into plain text and back with AES. The one-argument decrypt
 * uses a class-wide key from NativeKey and the provider's default AES transformation. encrypt and
 * the two-argument decrypt take the key as an argument and use CFB mode, so they pair only with
 * each other.
 */
package com.lorrevo.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    /**
     * Fetched from native code once, when the class is initialised.
     */
    private static final String key = NativeKey.getAESKey();

    public static String decrypt(String password) throws Exception{
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        byte[] decodedValue = Base64.decode(password,Base64.DEFAULT);
        byte[] decValue = cipher.doFinal(decodedValue);
        return new String(decValue, "UTF-8");
    }

    public static String encrypt(String key, String text) throws Exception {
        try {
            byte[] textBytes = text.getBytes();
            // CFB with no padding keeps the ciphertext the same length as the plaintext; the key's
            // bytes must number 16, 24 or 32, or init throws.
            Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            // A zero-filled IV one block long, rebuilt the same way in decrypt, so both sides
            // agree without storing it.
            IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(textBytes);
            // Base64.DEFAULT wraps long output in lines and ends it with a newline; the matching
            // decrypt accepts that form.
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        }catch (Exception ex){
            ex.printStackTrace();
            // Errors are printed and rethrown, so callers still receive the exception.
            throw ex;
        }
    }

    public static String decrypt(String key, String text) throws Exception {
        try {

            byte[] encryptedBytes = Base64.decode(text.getBytes(), Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] decrypted = cipher.doFinal(encryptedBytes);
            return new String(decrypted, "UTF-8");
        }catch (Exception ex){
            ex.printStackTrace();
            throw ex;
        }
    }
}
