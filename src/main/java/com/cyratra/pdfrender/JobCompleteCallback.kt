/*
 * Receives the overall success flag when PDFRenderer.allPages finishes or stops.
 */
package com.cyratra.pdfrender

interface JobCompleteCallback {
    fun complete(result: Boolean)
}
