package com.cyratra.lesdk.copy

import com.cyratra.lesdk.LeImageProcess

// LeCopyOptions.PaperSize values 0..7 (A4, A5, B5, Letter, Executive, B6, A6, K16) as indexes of
// LeImageProcess.paperSizes
private val printSizeIndex = intArrayOf(2, 3, 5, 1, 7, 6, 4, 8)

/**
 * Copy zoom in percent, indexed [target][source] by LeCopyOptions.PaperSize.value: the largest
 * scale at which the source page fits on the target page, e.g. A4 to A5 gives 70.
 */
val scaleTable = Array(8) { target ->
    IntArray(8) { source ->
        val t = LeImageProcess.paperSizes[printSizeIndex[target]]
        val s = LeImageProcess.paperSizes[printSizeIndex[source]]
        (100 * minOf(t.width / s.width, t.height / s.height)).toInt()
    }
}
