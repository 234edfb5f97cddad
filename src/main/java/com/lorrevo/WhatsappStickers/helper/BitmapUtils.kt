/*
 * Loads, reshapes, encodes and stores images for stickers and tray icons, and converts among
 * content URIs, file paths, Base64 strings and bitmaps. The save methods share one path: choose
 * size and format from the type code, encode into an in-memory stream, write those bytes to a file
 * in a folder from FolderHelper, then broadcast a media-scanner intent for it and return its file
 * URI. The load methods decode through BitmapFactory, some with a bounds-only first pass that
 * picks inSampleSize, then fit the result with scaleDown or re-encode it with bitmapCompress. The
 * filesDir field is state shared by every caller of getDir.
 */
package com.lorrevo.WhatsappStickers.helper

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.ExifInterface
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.view.WindowManager
import android.widget.Toast
import com.lorrevo.R
import com.lorrevo.WhatsappStickers.Constants
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object BitmapUtils {
    val CLASSTAG = "BitmapUtils"

    @JvmField
    var filesDir: File? = null
    @JvmStatic
    @Synchronized
    fun getDir(context: Context): File? {
        // filesDir is cached on the first call, so later contexts don't change it unless
        // filesDir is reassigned.
        if (filesDir == null) {
            filesDir = context.filesDir
        }
        return filesDir
    }

    /**
     * Locates the named folder under the cached files directory, deletes it with everything
     * inside, then asks the media scanner to rescan its old path. Nothing happens when
     * FolderHelper.getFolder returns null.
     */
    fun deleteFolder(context: Context, stickersFolderName: String) {
        val folder: File? =FolderHelper.getFolder(getDir(context)!!,stickersFolderName)
        if (folder != null) {
            deleteRecursive(folder)
            val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            scanIntent.data = Uri.fromFile(folder)
            context.sendBroadcast(scanIntent)
        }
    }

    /**
     * Deletes depth first, children before their directory, because File.delete fails on a
     * directory that still has entries. delete's Boolean result is dropped, and listFiles()!!
     * throws if the directory cannot be listed.
     */
    fun deleteRecursive(fileOrDirectory: File) {
        if (fileOrDirectory.isDirectory) {
            // The also block runs after each child's recursive delete, so the logged exists()
            // value is true only when that delete failed.
            for (child in fileOrDirectory.listFiles()!!) deleteRecursive(child).also {
                Log.i("deleteFolder","deleteFolder delete file exist:"+child.exists())
            }
        }
        fileOrDirectory.delete()
    }

    /**
     * Type codes taken by the save, load and Base64 methods; each method tests only for
     * TYPE_TRAY_ICON, so any other value is handled as a sticker.
     */
    val TYPE_TRAY_ICON: Int = 0
    val TYPE_STICKER: Int = 1
    /**
     * Name of the camera capture that getCameraImageToBitmap searches for in the
     * Constants.DIRECTORY_NAME folder, compared case-insensitively.
     */
    val FILE_NAME: String = "temp_sticker.webp"


    /**
     * Saves the bitmap at its current size as PNG in a folder from
     * FolderHelper.createExternalFolder, with no resizing or size limit. Returns null only when
     * writing throws IOException; the bitmap is not recycled, so the caller still owns it.
     */
    fun savePictureToAlbum(
        context: Context,
        stickersFolderName: String?,
        fileName: String,
        bitmap: Bitmap
    ): Uri? {
        //  Creating the necessary Directories
        val mediaStorageSubDir=FolderHelper.createExternalFolder(context,stickersFolderName)
        val file = File("${mediaStorageSubDir?.path}${File.separator}$fileName")
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)

            Log.i(
                "scaleDown",
                "scaleDown bitmap h :" + bitmap.height.toString() + ", w:" + bitmap.width.toString()
            )
            Log.i(
                "scaleDown",
                "scaleDown22222 bitmap h :" + bitmap.height.toString() + ", w:" + bitmap.width.toString()
            )

        try {
            val bos = ByteArrayOutputStream()
                // PNG is lossless, so Bitmap.compress ignores the quality value of 100 for this
                // format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)
                Log.i("savePictureRaw", "savePictureRaw:" + bos.size() / 1024 + " KB, " + bitmap.height + ", " + bitmap.width)
            // FileOutputStream truncates an existing file of the same name, and use closes the
            // stream even if the write throws.
            FileOutputStream(file).use { fos ->
                fos.write(bos.toByteArray())
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        mediaScanIntent.data = Uri.fromFile(file)
        context.sendBroadcast(mediaScanIntent)
        return Uri.fromFile(file)
    }

    /**
     * Writes the bitmap at its current size to an internal folder with one size-based fallback per
     * type, then recycles it. An IOException is only printed, and the file URI is returned either
     * way.
     */
    fun savePictureRaw(
        context: Context,
        stickersFolderName: String,
        fileName: String,
        bitmap: Bitmap,
        type: Int
    ): Uri? {
        //  Creating the necessary Directories
        val mediaStorageSubDir=FolderHelper.createInternalFolder(context,stickersFolderName)
        val file = File("${mediaStorageSubDir?.path}${File.separator}$fileName")
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)

        Log.i(
            "scaleDown",
            "scaleDown bitmap h :" + bitmap.height.toString() + ", w:" + bitmap.width.toString()
        )
        Log.i(
            "scaleDown",
            "scaleDown22222 bitmap h :" + bitmap.height.toString() + ", w:" + bitmap.width.toString()
        )

        try {
            val bos = ByteArrayOutputStream()
            // Tray icons try PNG first and switch to WEBP at quality 95 when PNG reaches 50 KB;
            // stickers start as WEBP at 100 and drop to 95 at 100 KB. There is one retry only, so
            // the written size can still exceed either threshold.
            if (TYPE_TRAY_ICON.equals(type)){
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)
                // The KB figure uses integer division: 51,199 bytes gives 49 and the PNG is kept,
                // while 51,200 bytes gives 50 and triggers the WEBP re-encode.
                if (bos.size() / 1024 >= 50){  // create a web p file if the png format is more than 50 kb
                    // reset empties the stream so the second encoding replaces the first instead
                    // of being appended to it.
                    bos.reset()
                    bitmap.compress(Bitmap.CompressFormat.WEBP, 95, bos)
                }
            }else{
                bitmap.compress(Bitmap.CompressFormat.WEBP, 100, bos)
                // By the same integer division, this fallback starts at 102,400 bytes.
                if (bos.size() / 1024 >= 100){
                    bos.reset()
                    bitmap.compress(Bitmap.CompressFormat.WEBP, 95, bos)
                }
            }

            Log.i("savePictureRaw", "savePictureRaw:" + bos.size() / 1024 + " KB, " + bitmap.height + ", " + bitmap.width)
            FileOutputStream(file).use { fos ->
                fos.write(bos.toByteArray())
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Recycling frees the pixel memory after the encode and write, so the caller's bitmap must
        // not be drawn or compressed again after this call.
        bitmap.recycle()
        mediaScanIntent.data = Uri.fromFile(file)
        context.sendBroadcast(mediaScanIntent)
        return Uri.fromFile(file)
    }


    /**
     * Squares the image with transparent padding, fits it to 96x96 for tray icons or 512x512 for
     * stickers, searches for a quality whose encoding is under the size limit, and writes the file
     * as WEBP at that quality. The caller's bitmap itself is neither recycled nor changed.
     */
    fun savePicture(
        context: Context,
        stickersFolderName: String,
        fileName: String,
        bitmap: Bitmap,
        type: Int
    ): Uri? {

        // These starting values are replaced by the branch below in both cases.
        var width = 512
        var height = 512

        if (TYPE_TRAY_ICON.equals(type)){
            width=96
            height=96
        }else{
            width=512
            height=512
        }

        // Padding first makes the source square, so extractThumbnail, which center-crops to the
        // target shape, only scales and cuts nothing off. OPTIONS_RECYCLE_INPUT lets it recycle
        // the padded copy, which is never the caller's bitmap.
        val squareBitmap = addSpaceOverlay(bitmap)
        var thumbnail = ThumbnailUtils.extractThumbnail(squareBitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT)

        val mediaStorageSubDir=FolderHelper.createInternalFolder(context,stickersFolderName)
        val file = File("${mediaStorageSubDir?.path}${File.separator}$fileName")

        Log.i("mediaStorageSunDir","c:${mediaStorageSubDir?.path}${File.separator}$fileName"+", ${Uri.fromFile(file)}")

        // Limits are in bytes: 51,200 for tray icons and 102,400 for stickers.
        val max = if ((TYPE_TRAY_ICON.equals(type))) 50 * 1024 else 100 * 1024
        // Starting at 104 makes the first pass encode at 99, because the loop subtracts 5 before
        // encoding; later passes use 94, 89, 84 and so on.
        var quality = 104
        // Seeding encodedSize with max makes the loop body run at least once.
        var encodedSize = max

        // lower the quality step by step until the encoded size is below the limit
        while(encodedSize>=max) {
            // A fresh stream each pass keeps encodedSize to the bytes of that pass alone.
            val bos = ByteArrayOutputStream()
            quality-=5
            Log.d("Quality", "Quality: $quality")
            if ((TYPE_TRAY_ICON.equals(type))) {
                thumbnail.compress(Bitmap.CompressFormat.PNG, quality, bos)
            }else{
                thumbnail.compress(Bitmap.CompressFormat.WEBP, quality, bos)
            }
            encodedSize = bos.toByteArray().size
            Log.d("Size", "c: $encodedSize")
        }

        // thumbnail is already width x height, so the ratio is 1 and the size is
        // unchanged.
        val scaledBitmap= scaleDown(thumbnail, width, height, false)

        Log.i("scaleDown",
            "scaleDown bitmap h :" + scaledBitmap.height.toString() + ", w:" + scaledBitmap.width.toString()
        )
        Log.i(
            "scaleDown",
            "scaleDown22222 bitmap h :" + scaledBitmap.height.toString() + ", w:" + scaledBitmap.width.toString()
        )

        try {
            val bos = ByteArrayOutputStream()
            // Both types are written as WEBP at the quality the loop reached.
            scaledBitmap.compress(Bitmap.CompressFormat.WEBP, quality, bos)
            FileOutputStream(file).use { fos ->
                fos.write(bos.toByteArray())
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        mediaScanIntent.data = Uri.fromFile(file)
        context.sendBroadcast(mediaScanIntent)
        return Uri.fromFile(file)
    }


    /**
     * Encodes as lossy WEBP at quality 75 and returns the bytes; the bitmap is left as it is.
     */
    fun getBitmapByteArray(bitmap: Bitmap): ByteArray {
        val bos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.WEBP,75, bos)
        return bos.toByteArray()
    }

    /**
     * Decodes the image at uri to fit within 96x96 for tray icons or 512x512 for stickers. It
     * reads only the bounds first, decodes again with a sample size from those bounds, and then
     * scaleDown sets the exact fit. Any exception is logged and gives null.
     */
    fun getBitmap(context: Context, uri: Uri,type: Int): Bitmap? {
        Log.i("getBitmap","getBitmap:"+uri.path+", typr:"+type)

        // Starting values; the branch below sets them in both cases.
        var height1 = 512
        var width1 = 512

        if (TYPE_TRAY_ICON.equals(type)){
            height1=96
            width1=96
        }else{
            height1=512
            width1=512
        }

        val MAX_HEIGHT=height1;
        val  MAX_WIDTH = width1

        try {
            //decode image size
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            context.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it, null, options) }

            val imageWidth=options.outWidth;
            val imageHeight=options.outHeight;
            // Example: 2000x1500 into 512 gives min(2000/512, 1500/512) = min(3, 2) = 2, so the
            // decoder yields 1000x750. An image smaller than the box gives 0, which the decoder
            // treats as 1.
            options.inSampleSize = Math.min(imageWidth / MAX_WIDTH,
                imageHeight / MAX_HEIGHT);


            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            // The stream is opened again because the bounds pass consumed the first one.
            var bitmap: Bitmap? = context.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it, null,options) }
            if (bitmap != null) {
                // For the 1000x750 case the ratio is min(0.512, 0.683) = 0.512, giving 512x384;
                // images smaller than the box are enlarged until they touch it.
                val scaledBitmap= scaleDown(bitmap, MAX_WIDTH, MAX_HEIGHT, false)
                // The log reports the sampled bitmap, not the scaledBitmap returned below.
                Log.i("compress","compress:"+bitmap.allocationByteCount / 1024 + " KB, " + bitmap.height + ", " + bitmap.width)
                return scaledBitmap
            }
            return null
        }catch (ex: FileNotFoundException) {
            ex.printStackTrace()
            Log.e("FileNotFoundException","FileNotFoundException:$ex")
        }catch (ex:Exception){
            ex.printStackTrace()
            Log.e("Exception","Exception:$ex")
        }
        return null
    }



    /**
     * Scales uniformly by the smaller of the two ratios, so the result fits inside the box with
     * its aspect ratio kept; it enlarges as well as shrinks. Example: 300x600 into 512x512 gives
     * ratios 1.707 and 0.853, so the result is 256x512. When the computed size equals the source
     * size, createScaledBitmap returns the source object itself.
     */
    fun scaleDown(realImage: Bitmap, maxImageWidth: Int, maxImageHeight: Int, filter: Boolean): Bitmap {
        val ratio = Math.min(
            maxImageWidth.toFloat() / realImage.width,
            maxImageHeight.toFloat() / realImage.height
        )
        val width = Math.round(ratio * realImage.width)
        val height = Math.round(ratio * realImage.height)
        val newBitmap = Bitmap.createScaledBitmap(
            realImage, width,
            height, filter
        )
        return newBitmap
    }

    /**
     * Looks up the file path in the MediaStore DATA column, decodes that file at full size, and
     * round-trips it through WEBP at quality 75. The query result is asserted non-null with !!.
     */
    fun getGalleryImageToBitmap(context: Context, uri: Uri): Bitmap? {
        var bitmap: Bitmap? = null

        val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
        Log.i("filePath","filePath:"+filePathColumn[0])
        //Cursor object and moving the cursor to first.
        val cursor = context.contentResolver.query(uri, filePathColumn, null, null, null)!!
        // use closes the cursor as soon as the path string has been read.
        val imgDecodableString: String? = cursor.use {
            cursor.moveToFirst()

            //Fetching the data from selected row
            val columnIndex = cursor.getColumnIndex(filePathColumn[0])
            cursor.getString(columnIndex)
        }

        // decodeFile gives null for a null or undecodable path, and bitmapCompress then throws on
        // its !!, so callers see an exception rather than null.
        bitmap = BitmapFactory.decodeFile(imgDecodableString)
        Log.i("filePath","filePathbitmap:"+(bitmap == null))
        return bitmapCompress(bitmap, 75, Bitmap.CompressFormat.WEBP)
    }


    /**
     * Reads a stored image, using identifier's string form as the folder name and fileName's
     * string form as the file name inside the folder from FolderHelper.createInternalFolder. A
     * missing file returns the launch_screen drawable's bitmap instead.
     */
    fun getSavedImage(context: Context, identifier: Uri, fileName: Uri): Bitmap? {
        var drawable = context.getDrawable(R.drawable.launch_screen)
        val mediaStorageSubDir=FolderHelper.createInternalFolder(context,identifier.toString())
        val file = File("${mediaStorageSubDir?.path}${File.separator}$fileName")
        Log.i("getSavedImage","getSavedImage::"+mediaStorageSubDir+", "+mediaStorageSubDir+", "+file)
        if (!file.exists()) {
             Log.i(
                "getSavedImage",
                "getSavedImage MBSticker/$identifier/$fileName not exist"
            )
            // The cast expects launch_screen to be a BitmapDrawable; !! throws if getDrawable gave
            // null.
            return (drawable as BitmapDrawable?)!!.bitmap
        }
        Log.i("getSavedImage", "getSavedImage:${File.separator}${identifier.path}${File.separator}${fileName.path}")
            try {
                // decodeFile returns null when the file exists but cannot be decoded, and that
                // null is passed straight back.
                return BitmapFactory.decodeFile(file.toString())


            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                return (drawable as BitmapDrawable?)!!.bitmap
            }

    }

    /**
     * Finds FILE_NAME in the Constants.DIRECTORY_NAME folder under the cached files directory,
     * decodes it, turns it upright from its EXIF orientation and re-encodes it as JPEG at quality
     * 30. Returns null when the folder cannot be made or the file is absent, showing a toast in
     * the latter case.
     */
    fun getCameraImageToBitmap(context: Context): Bitmap? {
        val mediaStorageDir = File(
            getDir(context),
            Constants.DIRECTORY_NAME
        )
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null
            }
        }
        var bitmap: Bitmap? = null
        var mediaFile: File? = null
        // mediaFile starts as the directory itself and is replaced only by a matching child, so
        // isFile below is false when no capture exists.
        mediaFile = File(mediaStorageDir.path)
        if (mediaFile.listFiles() != null) {
            for (file in mediaFile!!.listFiles()) {
                if (file.name.equals(FILE_NAME, ignoreCase = true)) {
                    mediaFile = file
                    break
                }
            }
        }
        if (mediaFile!!.isFile) {
            // A failed decode ends as null: rotateBitmap passes null through, bitmapCompress
            // throws on it, and the catch leaves bitmap null.
            try {
                val path: String = mediaFile.absolutePath
                bitmap = BitmapFactory.decodeFile(mediaFile.absolutePath)
                bitmap = rotateBitmap(bitmap, readPictureDegree(path))
                bitmap = bitmapCompress(bitmap, 30, Bitmap.CompressFormat.JPEG)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } else {
            Toast.makeText(context, "Error while capturing image", Toast.LENGTH_SHORT).show()
            return null
        }
        return bitmap
    }


    /**
     * Maps the EXIF orientation tag to clockwise degrees; flips, transposes, a missing tag and an
     * IOException all give 0.
     */
    private fun readPictureDegree(path: String): Int {
        var degree = 0

        try {
            val exifInterface = ExifInterface(path)

            when (exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )) {
                ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return degree
    }

    /**
     * Rotates by the given degrees into a new bitmap with bilinear filtering; at 90 and 270 width
     * and height swap, so 4000x3000 becomes 3000x4000. Null input returns null.
     */
    private fun rotateBitmap(bitmap: Bitmap?, rotate: Int): Bitmap? {
        if (bitmap == null) {
            return null
        }

        val w: Int = bitmap.width
        val h: Int = bitmap.height

        val matrix = Matrix()
        matrix.postRotate(rotate.toFloat())
        return Bitmap.createBitmap(
            bitmap,
            0,
            0,
            w,
            h,
            matrix,
            true
        )
    }

    /**
     * Encodes with the given format and quality and decodes the bytes back, so the result has the
     * same dimensions but carries the compression loss. A null bitmap throws at !!, and the input
     * is not recycled.
     */
    fun bitmapCompress(
        bitmap: Bitmap?, compressRate: Int,
        imgFormat: Bitmap.CompressFormat
    ): Bitmap {
        val baos = ByteArrayOutputStream()
        bitmap!!.compress(imgFormat, compressRate, baos)
        val isBm =
            ByteArrayInputStream(baos.toByteArray())
        return BitmapFactory.decodeStream(isBm)
    }

    /**
     * Resolves a URI to a filesystem path: document URIs by their provider authority, other
     * content URIs through the _data column, and file URIs by their path. Any other case returns
     * null.
     */
    fun getPath(context: Context, uri: Uri): String? {
        if (DocumentsContract.isDocumentUri(
                context,
                uri
            )
        ) {
            if (isExternalStorageDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                // A document id such as "primary:DCIM/a.jpg" splits into the volume "primary" and
                // the relative path "DCIM/a.jpg"; volumes other than primary fall through to null.
                val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                val type = split[0]
                if ("primary".equals(type, ignoreCase = true)) {
                    return Environment.getExternalStorageDirectory()
                        .toString() + "/" + split[1]
                }
            } else if (isDownloadsDocument(uri)) {
                val id = DocumentsContract.getDocumentId(uri)
                val contentUri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"),
                    id.toLongOrNull() ?: return null
                )
                return getDataColumn(
                    context,
                    contentUri,
                    null,
                    null
                )
            } else if (isMediaDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                val type = split[0]
                // For a type other than image, video or audio, contentUri stays null and
                // getDataColumn's uri!! throws.
                var contentUri: Uri? = null
                if ("image" == type) {
                    contentUri =
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                } else if ("video" == type) {
                    contentUri =
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                } else if ("audio" == type) {
                    contentUri =
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }
                val selection = "_id=?"
                val selectionArgs =
                    arrayOf(split[1])
                return getDataColumn(
                    context,
                    contentUri,
                    selection,
                    selectionArgs
                )
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            // For the photos-app authority the last path segment is returned as is, not looked up
            // as a path.
            return if (isGooglePhotosUri(
                    uri
                )
            ) uri.lastPathSegment else getDataColumn(
                context,
                uri,
                null,
                null
            )
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }
        return null
    }

    /**
     * Reads the _data column from the first row of the query, or returns null when the cursor is
     * null or empty. The finally closes the cursor on both return and throw; getColumnIndexOrThrow
     * throws if the provider lacks the column.
     */
    fun getDataColumn(
        context: Context, uri: Uri?,
        selection: String?, selectionArgs: Array<String>?
    ): String? {
        var cursor: Cursor? = null
        val column = "_data"
        val projection =
            arrayOf(column)
        try {
            cursor = context.contentResolver.query(
                uri!!, projection, selection, selectionArgs,
                null
            )
            if (cursor != null && cursor.moveToFirst()) {
                val index = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(index)
            }
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * Each of these authority checks is an exact, case-sensitive string comparison.
     */
    fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    fun isGooglePhotosUri(uri: Uri): Boolean {
        return "com.google.android.apps.photos.content" == uri.authority
    }

    /**
     * Decodes image bytes to about the display width, then round-trips the result through JPEG at
     * quality 30. Sizing takes two decode passes: one for bounds only, and one that samples down
     * and then rescales through the density fields.
     */
    fun decodeSampledBitmapFromByte(
        context: Context,
        bitmapBytes: ByteArray
    ): Bitmap? {
        // Get the dimensions of the display
        val display = (context.getSystemService(
            Context.WINDOW_SERVICE
        ) as WindowManager)
            .getDefaultDisplay()
        val size = Point()
        display.getSize(size)
        val width: Int = size.x
        val height: Int = size.y
        // Get the dimensions of the bitmap
        val bmOptions =
            BitmapFactory.Options()
        bmOptions.inJustDecodeBounds = true
        bmOptions.inMutable = true
        // With inJustDecodeBounds true, decodeByteArray returns null after filling outWidth and
        // outHeight, so inBitmap is set to null here.
        bmOptions.inBitmap=BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.size, bmOptions)
        bmOptions.inSampleSize = calculateInSampleSize(bmOptions,width,height)
        bmOptions.inScaled = true
        // After sampling, the decoder scales by inTargetDensity / inDensity. Example: a 4000x3000
        // image on a 1080x2340 display gets inSampleSize 4, giving 1000 wide, and 4320 / 4000
        // scales that to 1080.
        bmOptions.inDensity = bmOptions.outWidth
        bmOptions.inTargetDensity = width * bmOptions.inSampleSize
        // Decode the image bytes into a Bitmap sized to fill the display
        bmOptions.inJustDecodeBounds = false
        bmOptions.inPurgeable = true
        bmOptions.inInputShareable = true
        val bitmap: Bitmap?=BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.size, bmOptions)
        return  bitmapCompress(bitmap, 30, Bitmap.CompressFormat.JPEG)
    }

    /**
     * Rounds the initial estimate up to a power of two when it is 8 or less, otherwise up to a
     * multiple of 8. Examples: 3 gives 4, 5 gives 8, 13 gives 16 and 17 gives 24.
     */
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val initialSize: Int = computeInitialSampleSize(options, reqWidth, reqHeight);

        var roundedSize: Int;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize = roundedSize shl 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * lowerBound is the smallest factor that brings the pixel count down to maxNumOfPixels;
     * upperBound is the largest that keeps both sides at least minSideLength. A negative request
     * switches that bound off. Example: 4000x3000 against 1080x2340 gives lowerBound
     * ceil(sqrt(12,000,000 / 2,527,200)) = 3 and upperBound min(3, 2) = 2, so 3 is returned.
     */
    private fun computeInitialSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        val w: Double = options.outWidth.toDouble();
        val h: Double = options.outHeight.toDouble();
        val maxNumOfPixels: Int = reqWidth * reqHeight
        val minSideLength: Int = Math.min(reqHeight, reqWidth)

        val lowerBound: Int =
            if (maxNumOfPixels < 0) 1 else Math.ceil(Math.sqrt(w * h / maxNumOfPixels)).toInt();
        val upperBound: Int =
            if (minSideLength < 0) 128 else Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength))
                .toInt();

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // When the bounds overlap, upperBound wins, the larger factor and so the smaller decoded
        // image.
        if (maxNumOfPixels < 0 && minSideLength < 0) {
            return 1;
        } else if (minSideLength < 0) {
            return lowerBound;
        } else {
            return upperBound;
        }

    }


    /**
     * Decodes Base64 text, which may contain line breaks since DEFAULT accepts them, into a
     * drawable tied to the context's resources. Undecodable image bytes give a BitmapDrawable with
     * a null bitmap; malformed Base64 makes Base64.decode throw IllegalArgumentException.
     */
    fun base64ToDrawable(context: Context, base64: String): Drawable? {
        val decodedString = Base64.decode(base64, Base64.DEFAULT)
        val decodedByte =
                BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
        return BitmapDrawable(context.resources, decodedByte)
    }

    /**
     * Same decoding as base64ToDrawable, returning the bitmap directly.
     */
    fun base64ToBitmap(context: Context, base64: String): Bitmap {
        val decodedString = Base64.decode(base64, Base64.DEFAULT)
        val decodedByte =
                BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
         return decodedByte
    }


    /**
     * Encodes lossless PNG for tray icons and WEBP at quality 100 for stickers, with no size
     * limit. Base64.DEFAULT breaks lines every 76 characters, and removing the newlines leaves one
     * continuous string.
     */
    fun bitmapToBase64(context: Context, bitmap: Bitmap,type: Int): String {
        val baos = ByteArrayOutputStream()
        if (TYPE_TRAY_ICON.equals(type)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        }else{
            bitmap.compress(Bitmap.CompressFormat.WEBP, 100, baos)
        }

        val base64String: String = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
        return   base64String.replace("\n", "")
    }

    /**
     * Finds an image in the MediaStore by display name alone, taking the text after the last '/':
     * "/x/y/a.png" looks up "a.png", and a path with no '/' is used whole since lastIndexOf gives
     * -1. The first row wins when several images share the name; no match returns null.
     */
    fun getMediaUriFromPath(context: Context, path: String): Uri? {
        Log.i("getMediaUriFromPath","getMediaUriFromPath:+$path")
        val mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val cursor = context.contentResolver.query(
            mediaUri, null,
            MediaStore.Images.Media.DISPLAY_NAME + "= ?", arrayOf(path.substring(path.lastIndexOf("/") + 1)), null
        )
        var uri: Uri? = null
        if (cursor!!.moveToFirst()) {
            val id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID))
            uri = ContentUris.withAppendedId(mediaUri, id)
        }
        cursor.close()
        return uri
    }

    /**
     * Returns the DATA column of the first row; checkNotNull throws IllegalStateException for a
     * null cursor, and the finally closes the cursor whether it returns or throws.
     */
    fun getRealPathFromURI(context: Context, contentUri: Uri): String {
        var cursor: Cursor? = null
        return try {
            val proj =
                arrayOf(MediaStore.Images.Media.DATA)
            cursor = context.contentResolver.query(contentUri, proj, null, null, null)
            checkNotNull(cursor)
            val column_index: Int =
                cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            cursor.getString(column_index)
        } finally {
            cursor?.close()
        }
    }


    /**
     * Copies the pixels into a new bitmap with the same config and mutability, leaving the source
     * usable.
     */
    @JvmStatic
    fun cloneBitmap(bitmap: Bitmap): Bitmap {
        return bitmap.copy(bitmap.config, bitmap.isMutable)
    }

    /**
     * Centers the bitmap on a transparent ARGB_8888 square whose side is its longer edge. Example:
     * 300x501 gives a 501x501 canvas with left offset (501 - 300) / 2 = 100, so the odd extra
     * column falls on the right.
     */
    private fun addSpaceOverlay(bmp: Bitmap): Bitmap {
        var widthTL = bmp.width
        var heightTL = bmp.height
        var leftOffsetTL = 0f
        var topOffsetTL = 0f
        if (heightTL > widthTL) {
            leftOffsetTL = ((heightTL - bmp.width) / 2).toFloat()
            widthTL = heightTL
        } else if (widthTL > heightTL) {
            topOffsetTL = ((widthTL - bmp.height) / 2).toFloat()
            heightTL = widthTL
        }
        val comboBitmap =
            Bitmap.createBitmap(widthTL, heightTL, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(comboBitmap)
        canvas.drawBitmap(bmp, leftOffsetTL, topOffsetTL, null)
        canvas.save()
        canvas.restore()
        return comboBitmap
    }

}
