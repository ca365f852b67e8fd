/*
 * Holds one scan request's settings and responder, plus a job ID.
 */
package com.cyratra.lesdk.scan

import com.cyratra.lesdk.LeJob

class LeScanJob(val sourceType: LeScanOptions.ScanSource, val dpi: LeScanOptions.DPI, val colorMode: LeScanOptions.ColorMode, val paperSize: LeScanOptions.PaperSize, val callback: LeScanResponder): LeJob {
    /**
     * Reads and then bumps the shared counter, so IDs run 1, 2, 3.
     */
    private val jobId = nextJobId++
    override fun getJobID() = jobId

    /**
     * 扫描文件临时的存放路径
    */
    var pathUsedtoStoreImage: String? = null

    companion object {
        var nextJobId = 1
    }
}
