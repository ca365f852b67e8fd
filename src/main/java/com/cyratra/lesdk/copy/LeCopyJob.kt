/*
 * Holds the settings for one copy job and gives it an ID from a counter shared by all copy jobs.
 * When no scale is set, the scale is derived from the page layout and paper sizes. It also carries
 * an optional jobEnd callback that takes a LeCopyResult.
 */
package com.cyratra.lesdk.copy

import com.cyratra.lesdk.LeJob

class LeCopyJob(
    var density: Int, var copies: Int,
    var sourceSize: LeCopyOptions.PaperSize, var targetSize: LeCopyOptions.PaperSize,
    var dpi: LeCopyOptions.DPI): LeJob {
    companion object {
        private var jobCounter: Int = 1
    }

    override fun getJobID(): Int
    {
        return this.jobId
    }

    /**
     * Each new job takes the counter's current value and then advances it, so the first job gets 1
     * and the next gets 2.
     */
    private val jobId = jobCounter++
    var duplex = LeCopyOptions.Duplex.Off
    // A value of 0 or less means the scale is derived from the paper sizes
    var scale: Int = 0
        get()
        {
            var ret = field
            if (ret <= 0)
            {
                // Any layout other than one page per sheet gives 100. Otherwise scaleTable is
                // indexed first by the target size's value and then by the source size's, so
                // copying Letter onto A4 reads row 0, column 3.
                if (nUp != LeCopyOptions.nUp.up1)
                {
                    ret = 100
                }
                else
                {
                    ret = scaleTable[targetSize.value][sourceSize.value]
                }
            }

            return ret
        }

    var idcardType = LeCopyOptions.IDCardType.A4Center
    var ADFPaperIn = 0

    var mobileDeviceID = ""

    var nUp = LeCopyOptions.nUp.up1
    var paperType = LeCopyOptions.PaperType.Plain
    var mode = LeCopyOptions.Mode.Photo

    var jobEnd: ((LeCopyResult) -> Unit)? = null
}
