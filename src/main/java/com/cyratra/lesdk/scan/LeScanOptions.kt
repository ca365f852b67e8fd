/*
 * Groups the scan setting enums, each constant carrying an Int code; DPI codes equal the
 * resolution itself.
 */
package com.cyratra.lesdk.scan

class LeScanOptions {

    enum class ScanSource(val value: Int) {
        Flatbed(0),
        ADF(1)
    }

    enum class SourceType(val value: Int) {
        Photo(0),
        Text(1),
        Doc(2)
    }

    enum class DPI(val value: Int) {
        dpi100(100),
        dpi200(200),
        dpi300(300),
        dpi600(600),
        dpi1200(1200),
    }

    enum class ColorMode(val value: Int) {
        Color(0),
        Gray(1),
        Mono(2),
    }

    /**
     * Codes run 0 to 4 in declaration order.
     */
    enum class PaperSize(val value: Int) {
        A4(0),
        A5(1),
        A6(2),
        B5(3),
        Letter(4),
    }
}
