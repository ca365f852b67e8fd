/*
 * Groups the enums that describe copy settings, and each constant carries an Int code. PaperSize
 * codes are not in declaration order, because they serve as the indexes into the copy job's scale
 * table and must stay within its bounds.
 */
package com.cyratra.lesdk.copy

class LeCopyOptions {

    enum class PaperSize(val value: Int) {
        Letter(3),
        A4(0),
        A5(1),
        A6(6),
        B5(2),
        B6(5),
        Executive(4),
        K16(7)
    }

    enum class DPI(val value: Int) {
        dpi300(0),
        dpi600(1)
    }

    enum class PaperType(val value: Int) {
        Plain(0),
        Recycled(1),
        Thick(2),
        Thin(3),
        Label(4)
    }

    enum class nUp(val value: Int) {
        up1(0),
        up2(1),
        up4(2),
        up9(3),
        IDCard(4)
    }

    enum class IDCardType(val value: Int) {
        A4Center(0),
        A4Top(1),
        A4Bottom(2),
        A5Center(3)
    }

    enum class Mode(val value: Int) {
        Photo(0),
        Text(1)
    }

    enum class Duplex(val value: Int) {
        Off(0),
        LongEdge(1),
        ShortEdge(2)
    }
}
