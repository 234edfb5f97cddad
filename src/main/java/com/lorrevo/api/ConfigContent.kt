package com.lorrevo.api

/**
 * Holds a mutable shared server key that EncryptedObject reads when it encrypts.
 */
class ConfigContent {
  companion object {
    var SERVER_KEY = "YOUR_SERVER_KEY"
  }
}
