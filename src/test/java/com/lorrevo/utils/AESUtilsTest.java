/*
 * Encrypts a string with AESUtils under a 16-character key, checks that the sealed text, once
 * trimmed, differs from the input, and checks that decrypting it with the same key gives the input
 * back.
 */
package com.lorrevo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AESUtilsTest {
  @Test
  public void roundTripWithAGivenKey() throws Exception {
    String key = "0123456789abcdef";
    String sealed = AESUtils.encrypt(key, "card=4111 1111 1111 1111");
    assertNotEquals("card=4111 1111 1111 1111", sealed.trim());
    assertEquals("card=4111 1111 1111 1111", AESUtils.decrypt(key, sealed));
  }
}
