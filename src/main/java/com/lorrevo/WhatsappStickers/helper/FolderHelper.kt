/*
 * Makes or finds an MBSticker directory, with an optional named subfolder, under either the app's
 * internal files dir or its external Pictures dir. The internal base is looked up once and cached
 * in filesDir. Each function returns the resulting folder, or null when the base is missing or a
 * directory cannot be made.
 */
package com.lorrevo.WhatsappStickers.helper

import android.content.Context
import android.os.Environment
import android.util.Log
import com.lorrevo.WhatsappStickers.Constants
import java.io.File

object FolderHelper {
     @JvmField
     var filesDir: File? = null

    fun getExternalPictureDir(context: Context): File? {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    }

    @Synchronized
    @JvmStatic
    fun getDir(context: Context): File? {
        if (filesDir == null)
            filesDir = context.filesDir
        return filesDir
    }

    fun createInternalFolder(context: Context,stickersFolderName: String): File? {
       return createFolder(getDir(context) !!,stickersFolderName)
    }

    fun createExternalFolder(context: Context,stickersFolderName: String?): File? {
        // getExternalFilesDir gives null when external storage is unavailable, and the elvis
        // returns null early.
        return createFolder(getExternalPictureDir(context) ?: return null, stickersFolderName)
    }

    private fun createFolder(folder : File,stickersFolderName: String?): File? {
        //Create MBSticker directory
        var f = File(
                folder, Constants.DIRECTORY_NAME
        )
        if (!f.exists()) {
            if (!f.mkdirs()) {
                Log.i("createFolder", "createFolder : " + Constants.DIRECTORY_NAME + " not exist")
                return null
            }
        } else {
            // An existing MBSticker with no subfolder name is returned here. A newly created
            // MBSticker with a null name falls through and is returned at the end as the same f.
            if (stickersFolderName == null)return  f
        }

        if (stickersFolderName != null ){
            f = File(
                    folder,
                    Constants.DIRECTORY_NAME + File.separator + stickersFolderName
            )
            if (!f.exists()) {
                if (!f.mkdirs()) {
                    Log.i("createFolder", "createFolder : " + Constants.DIRECTORY_NAME+ "/" + stickersFolderName + " not exist")
                    return null
                }
            }
        }
        return f
    }


    /**
     * Unlike createFolder, this returns null when MBSticker is missing rather than creating it,
     * but it still creates a missing subfolder. For example, if MBSticker exists and the name is
     * "pack1", MBSticker/pack1 is made and returned.
     */
    fun getFolder(folder : File,stickersFolderName: String?): File? {
        var f = File(
            folder, Constants.DIRECTORY_NAME
        )
        if (!f.exists()) {
            Log.i("isFolderexist", "isFolderexist : " + Constants.DIRECTORY_NAME + " not exist")
            return null
        } else {
            if (stickersFolderName == null)return  f
        }

        if (stickersFolderName != null ){
            f = File(
                folder,
                Constants.DIRECTORY_NAME + File.separator + stickersFolderName
            )
            if (!f.exists()) {
                if (!f.mkdirs()) {
                    Log.i("isFolderexist", "isFolderexist : " + Constants.DIRECTORY_NAME+ "/" + stickersFolderName + " not exist")
                    return null
                }
            }
        }
        return f
    }


}
