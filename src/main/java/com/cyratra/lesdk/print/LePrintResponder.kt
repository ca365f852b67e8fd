/*
 * Callbacks keyed by job ID, where pageFile returns a string or null for a page number.
 */
package com.cyratra.lesdk.print

import com.cyratra.lesdk.LeResponder

interface LePrintResponder : LeResponder {
    fun pageFile(pageNum: Int, jobId: Int): String?
    fun jobEnd(result: LePrintResult?, jobId: Int)
}
