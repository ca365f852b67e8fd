/*
 * Groups the enums for print settings, and each carries an Int value except CustomSizeUnit. The
 * codes differ from the copy options: PaperType starts at 1 here, while DPI and NUp hold the
 * actual resolution and page count rather than an index.
 */
package com.cyratra.lesdk.print

class LePrintOptions {
    enum class PaperSize(val value: Int) {
        Custom(0),
        Letter(1),
        A4(2),
        A5(3),
        A6(4),
        B5(5),
        B6(6),
        Executive(7),
        K16(8),
        Legal(9),
        A5LEF(10),
        B6LEF(11)
    }

    enum class DPI(val value: Int) {
        dpi600(600),
        dpi1200(1200)
    }

    enum class Scale(val value: Int) {
        NoScale(0),
        Fill(1),
        FillToPrintArea(2),
        Fit(3),
        FitToPrintArea(4)
    }

    enum class PaperType(val value: Int) {
        Plain(1),
        Recycled(2),
        Thick(3),
        Thin(4),
        Label(5)
    }

    enum class CustomSizeUnit {
        Inch,
        Millimeter,
        Point
    }

    enum class Duplex(val value: Int) {
        None(0),
        LongEdge(1),
        ShortEdge(2)
    }

    enum class NUp(val value: Int) {
        Up1(1),
        Up2(2),
        Up4(4),
        Up9(9)
    }
}
