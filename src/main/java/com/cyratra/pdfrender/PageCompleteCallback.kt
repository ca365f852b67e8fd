/*
 * Receives one rendered page's image path, or null on failure, with its index.
 */
package com.cyratra.pdfrender

interface PageCompleteCallback {
    fun pngPath(path: String?, forPage: Int)
}
