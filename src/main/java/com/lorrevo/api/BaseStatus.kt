package com.lorrevo.api

/**
 * Base response holding an optional status whose fields all default to null.
 */
open class BaseStatus(val status: Status? = null) {

  class Status(
    val code: Int? = null, val sysMessage: String? = null, val message: String? = null, val systime: Long? = null,
    val lastUpdatedTime: Long? = null
  )
}
