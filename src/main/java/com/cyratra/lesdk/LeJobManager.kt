/*
 * Starts print, scan and copy jobs in the native library, each on a new background thread, and
 * routes job callbacks back to the caller. Print and scan first record the job's responder in
 * responders under its job ID. printJobEnd, printPage, scanJobEnd and scanProgress look the
 * responder up by ID and cast it to the expected type; the two end methods then remove it. Copy
 * registers nothing and reports its result through the job's own jobEnd lambda once the native
 * call returns. The native temp directory is set to the context cache directory when the object is
 * first used.
 */
package com.cyratra.lesdk

import android.util.Log
import java.util.concurrent.ConcurrentHashMap

import com.cyratra.lesdk.copy.LeCopyJob
import com.cyratra.lesdk.copy.LeCopyResult
import com.cyratra.lesdk.print.LePrintJob
import com.cyratra.lesdk.print.LePrintOptions
import com.cyratra.lesdk.print.LePrintResponder
import com.cyratra.lesdk.print.LePrintResult
import com.cyratra.lesdk.scan.LeScanJob
import com.cyratra.lesdk.scan.LeScanResponder
import com.cyratra.lesdk.scan.LeScanResult

object LeJobManager {
    /**
     * The native library must be loaded before setTempPath, which is one of its functions. Without
     * a context, the temp path passed is null.
     */
    init {
        Log.d("JobManager","int init")
        System.loadLibrary("lesdk")
        Log.d("JobManager","\uD83D\uDC20 load lesdk 3.hw.57@2303081137")
        val cache_path = LeSDKProvider.context?.cacheDir?.absolutePath
        setTempPath(cache_path)
    }


    /**
     * Maps job ID to responder. As a ConcurrentHashMap, it needs no external locking when entries
     * are added here and read or removed from other threads. A second job with the same ID
     * replaces the first job's responder.
     */
    val responders: MutableMap<Int, LeResponder> = ConcurrentHashMap<Int, LeResponder>()

    fun cancelPrint(job: LePrintJob) {
        cancelPrint(job.jobID)
    }

    fun cancelScan(job: LeScanJob) {
        cancelScan(job.jobID)
    }

    /**
     * Runs the native copy on a new thread, passing jobID both as the job ID and as the scan job
     * ID. A return of 0 maps to Succeed and anything else to Failed. jobEnd runs on that worker
     * thread, not the caller's.
     */
    fun copy(job: LeCopyJob, printer: LePrinter) {
        val thread = Thread {
            val copyResult = when(copy(job.jobID,
                        printer.uri,
                        job.density,
                        job.copies,
                        job.sourceSize.value,
                        job.targetSize.value,
                        job.nUp.value,
                        job.dpi.value,
                        job.paperType.value,
                        job.scale,
                        job.duplex.value,
                        job.idcardType.value,
                        job.mobileDeviceID,
                        job.jobID,
                        job.ADFPaperIn)) {
                        0 -> LeCopyResult.Succeed
                        else -> LeCopyResult.Failed
                    }
            job.jobEnd?.invoke(copyResult)
        }
        thread.start()
    }

    fun print(job: LePrintJob, printer: LePrinter) {
        // Registered before the thread starts so that callbacks for this job can find it.
        responders[job.jobID] = job.responder

        var customWidth = job.customWidth
        var customHeight = job.customHeight
        // Converts the custom size to dots at the job's dpi: 8.5 in at 600 dpi is 5100, and 210 mm
        // is 210/25.4*600 ≈ 4960.6, which toInt below cuts to 4960. Any other unit passes the
        // values through unchanged.
        if (job.customUnit == LePrintOptions.CustomSizeUnit.Inch) {
            customWidth = job.customWidth * job.dpi.value
            customHeight = job.customHeight * job.dpi.value
        } else if (job.customUnit == LePrintOptions.CustomSizeUnit.Millimeter) {
            customWidth = (job.customWidth / 25.4) * job.dpi.value
            customHeight = (job.customHeight / 25.4) * job.dpi.value
        }

        // a file:// URI or absolute path targets a local file (job type 2)
        var printerUri = printer.uri
        var pathType = 0
        if ((printerUri.startsWith("file://") || printerUri.startsWith("/"))) {
            pathType = 2
            if (printerUri.startsWith("file://")) {
                printerUri = printerUri.substring(7)
            }
        }

        val thread = Thread {
            print(
                job.jobID,
                printerUri,
                job.paperSize.value,
                customWidth.toInt(),
                customHeight.toInt(),
                job.paperType.value,
                job.dpi.value,
                job.scale.value,
                job.duplex.value,
                job.copies4NoCollate,
                job.tonerSave,
                job.autoRotate,
                pathType
            )
        }
        thread.start()
    }


    /**
     * Result 1 maps to Failed and every other code to Succeed. A missing responder, or one that is
     * not an LePrintResponder, is skipped. The entry is removed either way, so later lookups for
     * the ID find nothing.
     */
    fun printJobEnd(result: Int, jobId: Int) {

        val printResult: LePrintResult = when(result) {
            0 -> LePrintResult.Succeed
            1 -> LePrintResult.Failed
            else -> LePrintResult.Succeed
        }

        var responder = responders[jobId] as? LePrintResponder
        responder?.jobEnd(printResult,jobId)
        responders.remove(jobId)
    }

    /**
     * Asks the job's responder for the file of page pageNum. Returns null when no print responder
     * is registered for jobId.
     */
    fun printPage(pageNum: Int, jobId: Int): String? {
        var responder = responders[jobId] as? LePrintResponder
        return responder?.pageFile(pageNum, jobId)
    }

    /**
     * Ignores IDs with no responder, so an end call after removal does nothing. Unlisted codes,
     * such as 102, 103 and 105, become Printer_Error.
     */
    fun scanJobEnd(result: Int, jobId: Int) {
        if (responders[jobId] == null) return;
        val scanResult: LeScanResult = when(result) {
            0 -> LeScanResult.Succeed
            101 -> LeScanResult.Cancel
            104 -> LeScanResult.Busy
            107 -> LeScanResult.ADF_JAM
            108 -> LeScanResult.ADF_CoverOpen
            106 -> LeScanResult.ADF_PaperEmpty
            else -> LeScanResult.Printer_Error
        }

        val responder = responders[jobId] as? LeScanResponder
        responder?.jobEnd(scanResult,jobId)
        responders.remove(jobId)
    }

    /**
     * Forwards page progress; unlike scanJobEnd, it neither checks for nor removes the entry.
     */
    fun scanProgress(filePath: String?, pagePercent: Int, jobId: Int) {
        var responder = responders[jobId] as? LeScanResponder
        responder?.progress(filePath, pagePercent,jobId)
    }

    /**
     * Registers job.callback, then runs the native scan on a new thread with pathUsedtoStoreImage
     * as its cacheDir argument.
     */
    fun scan(job: LeScanJob, printer: LePrinter) {
        responders[job.jobID] = job.callback
        val thread = Thread {
            scan(
                job.jobID,
                printer.uri,
                job.sourceType.value,
                job.dpi.value,
                job.colorMode.value,
                job.paperSize.value,
                job.pathUsedtoStoreImage
            )
        }
        thread.start()


    }

    private external fun scan(
        jobID: Int,
        printerURI: String,
        sourceId: Int,
        dpi: Int,
        colorType: Int,
        paperSize: Int,
        cacheDir: String?
    )

    private external fun print(
        jobID: Int,
        printerUri: String,
        paperSize: Int,
        paperWidth: Int,
        paperHeight: Int,
        paperType: Int,
        printResolution: Int,
        scalePercent: Int,
        duplex: Int,
        copies: Int,
        tonerSave: Int,
        isAutoRotate: Boolean,
        type: Int
    )

    private external fun setTempPath(cacheDir: String?)



    private external fun copy(
        jobID: Int,
        printerUri:String,
        density:Int,
        copies:Int,
        orignialSize: Int,
        targetSize: Int,
        nupVar: Int,
        dpi: Int,
        paperType: Int,
        scale: Int,
        duplexStyle: Int,
        idCard: Int,
        mobileDeviceId: String,
        scanJobId: Int,
        adfPaperIn: Int
    ): Int

    /**
     * Both cancel calls forward only the job ID; the responder stays registered until an end
     * callback removes it.
     */
    private external fun cancelPrint(jobID: Int)

    private external fun cancelScan(jobID: Int)

}
