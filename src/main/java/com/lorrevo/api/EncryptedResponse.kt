/*
 * Wraps a response body of any shape in a BaseStatus subtype.
 */
package com.lorrevo.api

data class EncryptedResponse(val data: Any) : BaseStatus()
