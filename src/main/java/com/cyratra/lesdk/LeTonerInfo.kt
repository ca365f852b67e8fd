package com.cyratra.lesdk

/**
 * Represents information about printer toner and OPC drum usage.
 *
 * @property tonerPercent Toner level in percent
 * @property tonerPrinted Toner printed counter
 * @property tonerUsed Toner used counter
 * @property tonerReplaced Toner replaced counter
 * @property OPCPercent OPC drum level in percent
 * @property OPCPrinted OPC drum printed counter
 * @property OPCUsed OPC drum used counter
 * @property OPCReplaced OPC drum replaced counter
 */
data class LeTonerInfo(val tonerPercent: Int, val tonerPrinted: Int,
                       val tonerUsed: Int, val tonerReplaced: Int,
                       val OPCPercent: Int, val OPCPrinted: Int,
                       val OPCUsed: Int, val OPCReplaced: Int) {
    /**
     * This mirrors the format a data class would generate. Because it is written by hand, a new
     * property will not appear in the output unless it is added here.
     */
    override fun toString(): String {
        return "LeTonerInfo(tonerPercent=${tonerPercent}" +
                ", tonerPrinted=${tonerPrinted}" +
                ", tonerUsed=${tonerUsed}" +
                ", tonerReplaced=${tonerReplaced}" +
                ", OPCPercent=${OPCPercent}" +
                ", OPCPrinted=${OPCPrinted}" +
                ", OPCUsed=${OPCUsed}" +
                ", OPCReplaced=${OPCReplaced})"
    }
}
