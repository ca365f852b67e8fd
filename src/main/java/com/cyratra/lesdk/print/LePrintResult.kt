/*
 * The two outcomes that jobEnd can receive, besides null.
 */
package com.cyratra.lesdk.print

enum class LePrintResult {
    Succeed,
    Failed,
}
