/*
 * Encrypts and decrypts strings with AES, derives the key from a passphrase, and carries
 * ciphertext as Base64 text. The overloads without an IV use ECB mode, and those taking an IV
 * string use CBC mode. Each call builds a fresh Cipher.
 */
package com.lorrevo.api

import android.util.Base64

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.security.MessageDigest
import java.util.Arrays

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import kotlin.text.Charsets

class AES256Util {

  // Resolves the full generic type of T, e.g. for Gson deserialization
  inline fun <reified T> genericType(): Type = object : TypeToken<T>() {}.type

  companion object {

    private val ALGORITHM_AES_ECB_MODE = "AES/ECB/PKCS5Padding"
    private val ALGORITHM_AES_CBC_MODE = "AES/CBC/PKCS5Padding"
    private val characterEncoding = "UTF-8"


    /**
     * Hashes the UTF-8 passphrase with SHA-1, which gives 20 bytes, and keeps the first 16, so the
     * cipher uses a 128-bit AES key; the same passphrase always yields the same key.
     */
    @Throws(Exception::class)
    fun getKey(serverKey: String): SecretKeySpec {

      val key = serverKey.toByteArray(charset(characterEncoding))
      val sha = MessageDigest.getInstance("SHA-1")
      return SecretKeySpec(Arrays.copyOf(sha.digest(key), 16), "AES")
    }

    @Throws(Exception::class)
    fun encrypt(serverKey: String, strToEncrypt: String): String {
      val cipher = Cipher.getInstance(ALGORITHM_AES_ECB_MODE)
      cipher.init(Cipher.ENCRYPT_MODE, getKey(serverKey))
      // NO_WRAP keeps the Base64 output on a single line.
      return Base64.encodeToString(
        cipher.doFinal(strToEncrypt.toByteArray(charset(characterEncoding))),
        Base64.NO_WRAP
      )
    }

    @Throws(Exception::class)
    fun decrypt(serverKey: String, strToDecrypt: String): String {
      val cipher = Cipher.getInstance(ALGORITHM_AES_ECB_MODE)
      cipher.init(Cipher.DECRYPT_MODE, getKey(serverKey))
      // Input must be Base64 of ciphertext made with the same key; a wrong key or corrupt data
      // makes doFinal throw, typically on padding.
      return cipher.doFinal(Base64.decode(strToDecrypt, Base64.NO_WRAP)).toString(charset = Charsets.UTF_8)

    }

    @Throws(Exception::class)
    fun encrypt(serverKey: String, strToEncrypt: String, iv: String): String {
      val cipher = Cipher.getInstance(ALGORITHM_AES_CBC_MODE)
      // The IV string's UTF-8 bytes must be exactly 16 long, the AES block size, or init throws.
      val ivParameterSpec = IvParameterSpec(iv.toByteArray(charset(characterEncoding)))
      cipher.init(Cipher.ENCRYPT_MODE, getKey(serverKey), ivParameterSpec)
      return Base64.encodeToString(
        cipher.doFinal(strToEncrypt.toByteArray(charset(characterEncoding))),
        Base64.NO_WRAP
      )
    }

    @Throws(Exception::class)
    fun decrypt(serverKey: String, strToDecrypt: String, iv: String): String {
      val ivParameterSpec = IvParameterSpec(iv.toByteArray(charset("UTF-8")))
      val cipher = Cipher.getInstance(ALGORITHM_AES_CBC_MODE)
      cipher.init(Cipher.DECRYPT_MODE, getKey(serverKey), ivParameterSpec);
      // Base64.DEFAULT also accepts line-wrapped input; the plaintext bytes are decoded with the
      // platform default charset.
      return String(cipher.doFinal(Base64.decode(strToDecrypt, Base64.DEFAULT)))
    }
  }
}
