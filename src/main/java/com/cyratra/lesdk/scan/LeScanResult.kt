package com.cyratra.lesdk.scan

/**
 * The end of a scan job; LeJobManager.scanJobEnd maps the native codes onto these.
 */
enum class LeScanResult {
    Succeed,
    Cancel,
    Busy,
    ADF_JAM,
    ADF_CoverOpen,
    ADF_PaperEmpty,
    Printer_Error,
}
