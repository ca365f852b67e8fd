/*
 * Wraps a native PDF document handle and renders its pages to BMP or PNG image files. Each public
 * method checks the pointer from the constructor's native open and returns false or 0 when it is
 * zero. Rendering runs on GlobalScope background coroutines, and callbacks are posted to the main
 * dispatcher. allPages and cancel share the start and cancel flags to stop a batch.
 */
package com.cyratra.pdfrender

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PDFRenderer{

    private var fileName: String = ""

    enum class ImageType(val value: Int) {
        BMP(0),
        PNG(1)
    }

    /**
     * Output folder. If it is null, pngFilename fills it on first use from the external cache dir,
     * or else from the internal one.
     */
    private var imageFolderPath: String? = null
    /**
     * Zero means the native open failed, and each wrapper then skips native calls.
     */
    private val docPtr: Long
    private var start = false
    /**
     * Checked before each page in allPages, which clears it at job end.
     */
    private var cancel = false

    companion object {
        init {
            System.loadLibrary("lepdfrenderer")
        }
    }

    external private fun openFile(pdfFilePath: String, password: String?): Long
    constructor(pdfFilePath: String, imageFolderPath: String? = null) {
        this.imageFolderPath = imageFolderPath
        this.fileName = File(pdfFilePath).name
        this.docPtr = openFile(pdfFilePath, null)
    }

    constructor(pdfpath: String) : this(pdfFilePath = pdfpath)

    external private fun closeFile(docPtr: Long)
    external private fun isEncrypted(docPtr: Long): Boolean
    fun isEncrypted(): Boolean {
        return if (docPtr != 0L) {
            isEncrypted(docPtr)
        } else {
            false
        }
    }

    external private fun unlockWithPassword(docPtr: Long, password:String): Boolean
    fun unlockWithPassword(password:String): Boolean {
        return if (docPtr != 0L) {
            unlockWithPassword(docPtr, password)
        } else {
            false
        }
    }

    external private fun isUnlocked(docPtr: Long): Boolean
    fun isUnlocked(): Boolean {
        return if (docPtr != 0L) {
            isUnlocked(docPtr)
        } else {
            false
        }
    }

    external private fun numberOfPages(docPtr: Long): Int
    fun numberOfPages(): Int {
        return if (docPtr != 0L) {
            numberOfPages(docPtr)
        } else {
            0
        }
    }

    external private fun page(docPtr: Long, atIndex: Int, inType: Int, withDPI: Float, inToFile: String): Boolean
    /**
     * Renders one page off the main thread and hands the path, or null on failure, to the callback
     * on main.
     */
    fun page(atIndex: Int, inType: ImageType, withDPI: Float, context: Context, complete: PageCompleteCallback) {
        if (docPtr != 0L) {
            GlobalScope.launch(Dispatchers.Default) {
                val png = pngFilename(atIndex, inType, context)
                if (page(docPtr, atIndex, inType.value, withDPI, png)) {
                    launch(Dispatchers.Main) {
                        complete.pngPath(png, atIndex)
                    }
                } else {
                    launch(Dispatchers.Main) {
                        complete.pngPath(null, atIndex)
                    }
                }
            }
        }
    }

    /**
     * Renders every page in index order, stopping at the first failed page or at a cancel request.
     */
    fun allPages(inType: ImageType, withDPI: Float, context: Context, pageComplete: PageCompleteCallback, jobComplete: JobCompleteCallback) {
        if (docPtr != 0L) {
            GlobalScope.launch(Dispatchers.Default) {
                start = true
                // wait until a previously cancelled job has reset the flag
                while (cancel) {
                    Thread.sleep(500)
                }
                // Set again after waiting, since the finishing cancelled job clears start.
                start = true
                var result = true
                val pages = numberOfPages()
                if (pages > 0) {
                    for (i in 0 until pages) {
                        if (cancel) {
                            result = false
                            break
                        }
                        val png = pngFilename(i, inType, context)
                        // Creates or truncates the output file before the native render writes it;
                        // nothing is written through the stream.
                        val outputStream = FileOutputStream(png)
                        if (page(docPtr, i, inType.value, withDPI, png)) {
                            outputStream.close()
                            launch(Dispatchers.Main) {
                                pageComplete.pngPath(png, i)
                            }
                        } else {
                            outputStream.close()
                            result = false
                            break
                        }
                    }
                }
                // Reports false if any page failed or a cancel was seen, else true.
                launch(Dispatchers.Main) {
                    jobComplete.complete(result)
                }
                // Clears both flags so a waiting allPages call can proceed; later cancel calls are
                // ignored.
                start = false
                cancel = false
            }
        }
    }

    /**
     * Gives <folder>/page<index>.<ext>; for example, page 3 as PNG is .../page3.png, so the same
     * index in the same folder reuses one file name.
     */
    private fun pngFilename(atIndex: Int, imageType: ImageType, context: Context): String {
        if (imageFolderPath == null) {
            imageFolderPath = context.externalCacheDir?.absolutePath
            if (imageFolderPath == null) {
                imageFolderPath = context.cacheDir.absolutePath
            }
        }
        val tempDirectory = File(imageFolderPath!!)
        if (!tempDirectory.exists()) {
            tempDirectory.mkdir()
        }
        var ext = "bmp"
        when (imageType) {
            ImageType.PNG -> ext = "png"
            else -> {}
        }
        return imageFolderPath + "/page" + atIndex + "." + ext
    }

    /**
     * Acts only while allPages runs; the loop sees the flag before the next page, so the current
     * page still completes.
     */
    fun cancel() {
        if (docPtr != 0L && start) {
            cancel = true
        }
    }

    /**
     * Releases the native document opened in the constructor.
     */
    fun destory() {
        if (docPtr != 0L) {
            closeFile(docPtr)
        }
    }

}
