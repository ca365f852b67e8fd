/*
 * Reports a scan job's per-page progress and final result, tagged by job ID.
 */
package com.cyratra.lesdk.scan

import com.cyratra.lesdk.LeResponder

interface LeScanResponder: LeResponder {

    fun progress(file: String?, pagePercent: Int, jobId: Int)
    fun jobEnd(result: LeScanResult?, jobId: Int)

}
