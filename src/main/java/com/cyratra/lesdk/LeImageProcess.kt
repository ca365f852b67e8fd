/*
 * Reads image metadata and decodes image files into bitmaps small enough for the available memory.
 * It also wraps native routines that lay images out on paper-sized bitmap files. EXIF orientation
 * and resolution come through openExif, which turns any failure into null so that each caller
 * falls back to its own default. Generated bitmaps get a random UUID name and go either to the
 * folder set by setNUpFolder or to the context cache directory. The paperSizes table backs the
 * inch conversions, and the native library is loaded when the object is first used.
 */
package com.cyratra.lesdk

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.media.ExifInterface
import android.util.Log

import com.cyratra.lesdk.print.LePrintOptions.PaperSize

import java.io.File
import java.util.UUID

object LeImageProcess {
    init {
        System.loadLibrary("lesdk")
    }

    private var nUpFolder: String? = null

    /**
     * Logs the error and returns null when the file cannot be opened or parsed for EXIF, so each
     * caller picks its own fallback.
     */
    private fun openExif(jpgFilePath: String): ExifInterface? {
        var ei: ExifInterface? = null
        try {
            ei = ExifInterface(jpgFilePath)
        } catch (e: Exception) {
            Log.d("LeSDK",e.toString())
        }
        return ei
    }

    /**
     * Picks a power-of-two sample size in two passes: first from the raw size against maxWidth and
     * maxHeight, then doubled until the estimated memory fits. Returns null when EXIF cannot be
     * read, even if the image itself could be decoded.
     */
    fun getBitmapFrom(
        filePath: String,
        maxWidth: Int,
        maxHeight: Int,
        destDPI: Int,
        scale: Int
    ): Bitmap? {
        val ei = openExif(filePath)
        if(ei == null) {
            return null
        }
        val ori = ei!!.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
        val options = BitmapFactory.Options()
        // Bounds-only pass: it fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)

        val w0 =options.outWidth
        val h0 =options.outHeight

        // h and w follow the EXIF rotation and are only logged; the sample size uses the raw size
        val (h, w) = when (ori ) {
            ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_ROTATE_270 -> Pair(w0, h0);
            else -> {
                Pair(h0, w0)
            }
        }



        val mw = maxWidth
        val mh = maxHeight

        var iss = 1
        // Example: a 4000x3000 image with 1000x1000 limits gives h2=1500 and w2=2000. Both are at
        // or above their limits, so iss becomes 2. Then 750 < 1000 stops the loop, and the image
        // decodes at 2000x1500. Doubling continues only while both halves stay at or above their
        // limits.
        if (h0 > mh || w0 > mw) {
            var h2 = h0 / 2
            var w2 = w0 / 2
            while (h2 / iss >= mh && w2 / iss >= mw) {
                iss *= 2
            }
        }
        // estimated memory size of the decoded RGB image
        var ems:Int = (w0*h0*3).div(iss*iss)

        // Without a context, the budget is the heap headroom: maxMemory minus (totalMemory minus
        // freeMemory). With a context, it is the system-wide available memory reported by
        // ActivityManager.
        var ams = when(LeSDKProvider.context) {
            null->{
                val rt = Runtime.getRuntime()
                val m = rt.totalMemory()
                val f = rt.freeMemory()
                val u = m - f
                val mh = rt.maxMemory()
                val ah = mh - u
                Log.d("LeSDK","mem total: " + m + ", free: " + f + ", used: " + u + ", mh: "+ mh + ", ah: "+ah)
                ah
            }
            else -> {
                val activityManager:ActivityManager = (LeSDKProvider.context!!.getSystemService(Context.ACTIVITY_SERVICE)) as ActivityManager
                val memoryInfo:ActivityManager.MemoryInfo = ActivityManager.MemoryInfo()
                activityManager.getMemoryInfo(memoryInfo)

                memoryInfo.availMem
            }
        }
        // Each doubling cuts the estimate to a quarter, e.g. 9,000,000 at iss 2 becomes 2,250,000
        // at iss 4. The loop stops once the estimate drops below the budget.
        while(ems >= ams) {
            iss *= 2
            ems = (w0*h0*3).div(iss*iss)
        }

        Log.d("LeSDK", "ems="+ems+", ams="+ams+", iss="+iss)

        options.inSampleSize = iss

        Log.d("LeSDK",  "w="+w+", h="+h+", mw="+mw+", mh="+mh+", iss="+options.inSampleSize)
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(filePath, options)
    }

    /**
     * Returns the X and Y resolution from EXIF. A missing tag gives 72, and both values are 72
     * when EXIF cannot be read.
     */
    fun getDPI(imageFilePath: String): DoubleArray {
        val ei = openExif(imageFilePath) ?: return doubleArrayOf(72.0, 72.0)
        return doubleArrayOf(
            ei.getAttributeDouble(ExifInterface.TAG_X_RESOLUTION, 72.0),
            ei.getAttributeDouble(ExifInterface.TAG_Y_RESOLUTION, 72.0)
        )
    }

    /**
     * True when the image as displayed is wider than tall, since a 90 or 270 degree EXIF rotation
     * swaps the comparison. Square images and files whose EXIF cannot be read give false.
     */
    fun isHorizontal(imageFilePath: String): Boolean {
        val ei =
            openExif(imageFilePath) ?: return false
        var horizontal = false
        val ori =
            ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imageFilePath, options)
        val w0: Int = options.outWidth
        val h0: Int = options.outHeight
        if (ori == ExifInterface.ORIENTATION_ROTATE_90 || ori == ExifInterface.ORIENTATION_ROTATE_270)
        {
            if (w0 < h0)
                horizontal = true
        } else {
            if (w0 > h0)
                horizontal = true
        }
        return horizontal
    }

    private external fun nUp(
        filePath: String,
        paperSize: Int,
        dpi: Int,
        nUpNum: Int,
        imagesFilePath: Array<String>,
        pageCount: Int
    ): Int

    /**
     * Passes the images and paper size to the native nUp, which writes to a new UUID-named .bmp.
     * Returns that path only when the native call returns 0, otherwise null. Preview renders at 72
     * dpi instead of 600.
     */
    fun nUp(
        paperSize: PaperSize,
        num: Int,
        paths: Array<String>,
        preview: Boolean = false
    ): String? {

        // If no folder was set and no context exists, the parent is null and File resolves the
        // bare name against the working directory.
        val nUpFilePath =
            File(nUpFolder ?: LeSDKProvider.context?.cacheDir?.absolutePath, UUID.randomUUID().toString()+".bmp").absolutePath

        val dpi = if (preview) 72 else 600

        val errCode = nUp(
            nUpFilePath,
            paperSize.value,
            dpi,
            num,
            paths,
            paths.size
        )
        if (errCode == 0) {
            return nUpFilePath
        }

        return null
    }

    /**
     * Affects only later nUp calls; paintOnPaperSize always writes to the cache directory.
     */
    fun setNUpFolder(folderPath: String) {
        nUpFolder = folderPath
    }

    private external fun paintOnPaperSize(
        filePath: String, imagePath: String,
        rect: Rect, paperSize: Int, dpi: Int, rotate: Int
    )

    /**
     * Gives the native paintOnPaperSize the image, rect, paper size, dpi and rotation, together
     * with a new UUID-named .bmp path in the cache directory, and returns that path. The native
     * call reports no status.
     */
    fun paintOnPaperSize(
        imagePath: String,
        rect: Rect,
        paperSize: PaperSize,
        dpi: Int,
        rotateAngle: Int
    ): String {
        val filePath =
            File(LeSDKProvider.context?.cacheDir?.absolutePath, UUID.randomUUID().toString() + ".bmp").absolutePath
        paintOnPaperSize(filePath, imagePath, rect, paperSize.value, dpi, rotateAngle)
        return filePath
    }

    // paper dimensions in tenths of a millimetre, indexed by PaperSize value
    val paperSizes = arrayOf<LeSize>(
        LeSize(0.0, 0.0),
        LeSize(2159.0, 2794.0), LeSize(2100.0, 2970.0),
        LeSize(1480.0, 2100.0), LeSize(1050.0, 1480.0),
        LeSize(1820.0, 2570.0), LeSize(1280.0, 1820.0),
        LeSize(1840.0, 2670.0), LeSize(1840.0, 2600.0),
        LeSize(2410.0, 3810.0), LeSize(2100.0, 1480.0),
        LeSize(1820.0, 1280.0)
    )

    /**
     * Subtracts 1/3 inch from each full-size dimension, e.g. a width of 2100 tenths of a
     * millimetre is about 8.27 in, leaving about 7.93 in.
     */
    fun printableSizeInInch(paperSize: PaperSize): LeSize? {
        var size = sizeInInch(paperSize).apply {
            width -= 1 / 3.0
            height -= 1 / 3.0
        }
        return size
    }

    /**
     * Divides tenths of a millimetre by 254 per inch, so 2970 becomes about 11.69. Values greater
     * than the table size return a 0 by 0 size.
     */
    fun sizeInInch(paperSize: PaperSize): LeSize {
        var size: LeSize = LeSize(0.0, 0.0);
        if (paperSize.value > paperSizes.size) {
            return size;
        }
        // convert a copy so the table keeps its values
        val tenthsMm = paperSizes[paperSize.value];
        size = LeSize(tenthsMm.width / 254.0, tenthsMm.height / 254.0);
        return size;
    }
}
