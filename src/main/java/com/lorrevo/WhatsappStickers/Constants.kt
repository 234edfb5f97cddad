/*
 * Language codes, sticker folder names and timestamp-based ids.
 */
package com.lorrevo.WhatsappStickers

import java.text.SimpleDateFormat
import java.util.Date

object Constants {
    const val LANG_TC = "tc"
    const val LANG_SC = "sc"
    const val LANG_EN = "en"
    /**
     * Fixed once when the object loads, to the minute; randomId() is recomputed on each call, to
     * the second.
     */
    val randomId : String = SimpleDateFormat("MMddHHmm").format( Date())

    var APPID : String = ""

    fun randomId() : String {
        return  SimpleDateFormat("MMddHHmmss").format( Date())
    }

    const val DIRECTORY_NAME = "MBSticker"
    const val SHARE_TEMP_DIRECTORY_NAME = "share_temp"

}
