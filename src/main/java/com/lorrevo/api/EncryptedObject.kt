/*
 * Builds a JSON request through the addParam overloads and turns it into an OkHttp JSON
 * RequestBody, either AES-CBC encrypted or as plain text. Each instance draws a random 16-digit IV
 * once, at construction. It encrypts that IV in ECB mode with the current server key for
 * getEncryptedIV, while the body is encrypted with the raw IV. Parameters must be added before a
 * body is requested, and each encrypted body appends a readable dump to the StringBuffer.
 */
package com.lorrevo.api

import android.util.Log

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser

import java.security.SecureRandom
import java.util.ArrayList

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class EncryptedObject {

  /**
   * Must stay declared above IV: properties initialize in order, and generateRandomIV reads DIGITS
   * while IV is being set.
   */
  private val DIGITS = "0123456789"
  private val IV = generateRandomIV()
  private var encryptedIV: String? = null
  private var requestObject = JSONObject()
  private var result: RequestBody? = null
  private var encryptedRequestBody = ""
  private var stringBuffer = StringBuffer()

  init {

    try {
      // Uses the server key as it is at construction; if encryption fails, encryptedIV stays null.
      encryptedIV = AES256Util.encrypt(ConfigContent.SERVER_KEY, IV)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  fun addParam(tag: String, value: String) {

    try {
      // As in every addParam, a repeated tag replaces the earlier value, and JSON errors are only
      // printed.
      requestObject.put(tag, value)
    } catch (e: JSONException) {
      e.printStackTrace()
    }
  }

  fun addParam(tag: String, value: java.util.ArrayList<String>) {
    val array = JSONArray()
    for (str in value) {
      array.put(str)
    }
    try {
      requestObject.put(tag, array)
    } catch (e: JSONException) {
      e.printStackTrace()
    }
  }

  fun addParam(tag: String, map: Map<*, *>) {
    val obj = JSONObject()
    for ((key, value) in map) {
      try {
        // Every value is stored as a string through toString, so a null key or value becomes the
        // text "null"; an entry that fails to put is skipped.
        obj.put(key.toString(), value.toString())
      } catch (e: JSONException) {
        e.printStackTrace()
      }

    }
    try {
      requestObject.put(tag, obj)
    } catch (e: JSONException) {
      e.printStackTrace()
    }
  }

  fun addParam(tag: String, value: IntArray) {
    val intJsonArray = JSONArray()
    for (number in value) {
      intJsonArray.put(number)
    }

    try {
      requestObject.put(tag, intJsonArray)
    } catch (e: JSONException) {
      e.printStackTrace()
    }
  }

  fun addParam(tag: String, value: List<Map<*, *>>) {
    val array = JSONArray()
    for (hashMap in value) {
      val obj = JSONObject()
      for ((key, value1) in hashMap) {
        try {
          obj.put(key.toString(), value1.toString())
        } catch (e: JSONException) {
          e.printStackTrace()
        }

      }
      array.put(obj)
    }
    try {
      requestObject.put(tag, array)
    } catch (e: JSONException) {
      e.printStackTrace()
    }
  }

  fun addParam(tag: String, value: Int) {
    try {
      requestObject.put(tag, value)
    } catch (e: JSONException) {
      e.printStackTrace()
    }
  }

  fun addParam(tag: String, value: Boolean) {
    try {
      requestObject.put(tag, value)
    } catch (e: JSONException) {
      e.printStackTrace()
    }
  }


  fun addParam(tag: String, value: Float) {
    try {
      requestObject.put(tag, value)
    } catch (e: JSONException) {
      e.printStackTrace()
    }
  }

  fun setRequestObject(value: JSONObject) {
    // Replaces every parameter added so far; later addParam calls write into this object.
    this.requestObject = value
  }

  fun getEncryptedIV(): String? {
    return encryptedIV
  }

  fun getStringBuffer(): StringBuffer {
    return stringBuffer
  }

  fun setStringBuffer(stringBuffer: StringBuffer) {
    this.stringBuffer = stringBuffer
  }

  fun getEncryptedRequestBody(): RequestBody {
    try {
      // On failure, encryptedRequestBody keeps its previous content, which is empty on first use,
      // and that content is sent.
      encryptedRequestBody=  AES256Util.encrypt(ConfigContent.SERVER_KEY, requestObject.toString(), IV)
    } catch (e: Exception) {
      e.printStackTrace()
    }
    val gson = GsonBuilder().setPrettyPrinting().create()
    val jp = JsonParser()
    val je = jp.parse(requestObject.toString())
    val prettyJsonString = gson.toJson(je)
    // The buffer is never cleared here, so repeated calls stack their dumps one after another.
    stringBuffer.append("EncryptedObject : \n")
    stringBuffer.append("\n")
    stringBuffer.append("IV:                   $IV\n")
    stringBuffer.append("EncryptedIV:          $encryptedIV\n")
    stringBuffer.append("RequestObject:        \n\n")
    stringBuffer.append("$prettyJsonString\n\n")
    stringBuffer.append("EncryptedRequestBody: $encryptedRequestBody\n")
    result = RequestBody.create("application/json".toMediaTypeOrNull(), encryptedRequestBody)
    return RequestBody.create("application/json".toMediaTypeOrNull(), encryptedRequestBody)
  }

  fun generateRandomIV(): String {
    val chars = DIGITS.toCharArray()
    val sb = StringBuilder()
    val random = SecureRandom()
    // The range 0..15 is inclusive, which gives 16 digits; their 16 UTF-8 bytes match the AES
    // block size that the CBC IV needs.
    for (i in 0..15) {
      sb.append(chars[random.nextInt(chars.size)])
    }
    val output = sb.toString()
    Log.d("generateRandomIV", output)
    return output
  }

  fun getNonEncryptedRequestBody(): RequestBody {
    try {
      // Overwrites the field that holds the encrypted text with plain JSON, so both body methods
      // share it.
      encryptedRequestBody= requestObject.toString()
    } catch (e: Exception) {
      e.printStackTrace()
    }

    result =  RequestBody.create("application/json".toMediaTypeOrNull(), encryptedRequestBody)
    return  RequestBody.create("application/json".toMediaTypeOrNull(), encryptedRequestBody)
  }
}
