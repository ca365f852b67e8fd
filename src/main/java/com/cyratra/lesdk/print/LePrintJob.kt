/*
 * Holds the settings for one print job, with an ID from a counter shared by all print jobs and a
 * responder given at construction. The other fields have defaults, such as 600 dpi, no scaling and
 * one copy.
 */
package com.cyratra.lesdk.print

import com.cyratra.lesdk.LeJob

class LePrintJob(
    var paperSize: LePrintOptions.PaperSize, var paperType: LePrintOptions.PaperType,
    var duplex: LePrintOptions.Duplex,
    var responder: LePrintResponder): LeJob
{
    companion object
    {
        private var jobCounter: Int = 1
    }

    override fun getJobID(): Int
    {
        return this.jobId
    }

    // Takes the counter's current value and then advances it, so IDs start at 1.
    private val jobId = jobCounter++

    var customWidth = 0.0
    var customHeight = 0.0
    var customUnit = LePrintOptions.CustomSizeUnit.Inch
    var scale = LePrintOptions.Scale.NoScale
    var dpi = LePrintOptions.DPI.dpi600
    var tonerSave = 0
    var copies4NoCollate = 1
    var autoRotate = true
    var fileName = ""
}
