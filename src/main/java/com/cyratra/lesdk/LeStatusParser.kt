package com.cyratra.lesdk

import android.util.Base64

/**
 * The four status lists overlap: TonerNearEnd, OPCNearEnd and ReplaceToner are in both the idle
 * and warning lists. statusClass checks the idle list first, so lookup order decides their class.
 */
object LeStatusParser {
    /** 不忙碌状态 */
    private val idleStatuses = arrayOf(
        Status.Ready,
        Status.PowerSaving,
        Status.TonerEnd2,
        Status.TonerNearEnd,
        Status.OPCNearEnd,
        Status.ReplaceToner,
        Status.IDCardMode,
        Status.DuplexCopyMode
    )

    /** 警告状态 */
    private val warningStatuses = arrayOf(
        Status.TonerEnd1,
        Status.TonerNearEnd,
        Status.OPCNearEnd,
        Status.ReplaceToner,
        Status.TouchPanelError,
        Status.SCAN_ADF_CoverOpen
    )

    /** 忙碌状态 */
    private val busyStatuses = arrayOf(
        Status.Printing,
        Status.WarmingUp,
        Status.PrintCanceling,
        Status.Processing,
        Status.CopyScanning,
        Status.CopyScanNextPage,
        Status.CopyPrinting,
        Status.CopyCanceling,
        Status.ScanScanning,
        Status.ScanSending,
        Status.ScanCanceling,
        Status.ScannerBusy,
        Status.ManualFeedRequired,
        Status.FWUpdate,
        Status.OverHeat
    )

    /** 出错状态 */
    private val errorStatuses = arrayOf(
        Status.OPCEnd,
        Status.PaperNotReachDuplexEntrySensor,
        Status.DuplexTrayNoFeedJam,
        Status.InitializeJam,
        Status.NofeedJam,
        Status.JamAtRegistStayOn,
        Status.JamAtExitNotReach,
        Status.JamAtExitStayOn,
        Status.CoverOpen,
        Status.NoTonerCartridge,
        Status.TonerMismatch,
        Status.PDLMemoryOver,
        Status.PolygomotorOnTimeoutError,
        Status.PolygomotorOffTimeoutError,
        Status.PolygomotorLockSignalError,
        Status.BeamSynchronizeError,
        Status.BiasLeak,
        Status.PlateActionError,
        Status.MainmotorError,
        Status.MainFanMotorEorror,
        Status.JoinerThermistorError,
        Status.JoinerReloadError,
        Status.HighTemperatureErrorSoft,
        Status.HighTemperatureErrorHard,
        Status.JoinerFullHeaterError,
        Status.Joiner3timesJamError,
        Status.LowVoltageJoinerReloadError,
        Status.MotorThermistorError,
        Status.EEPROMCommunicationError,
        Status.CTL_PRREQ_NSignalNoCome,
        Status.SCAN_USB_Disconnect,
        Status.SCAN_NET_Disconnect,
        Status.ScanMotorError,
        Status.SCAN_DRV_CALIB_FAIL,
        Status.NetWirelessDongleCfgFail,
        Status.DMAError,
        Status.SCAN_ADF_PaperJam
    )
    /**
     * Parses the printer status from a status string.
     *
     * The status string format is "STS:<base64-encoded-data>". The status code is
     * taken from byte 9 of the decoded data.
     *
     * @param statusString A string containing the status information in the format "STS:<base64-encoded-data>"
     * @return The parsed Status, or Status.Offline if the input format is invalid
     */
    fun parseStatus(statusString: String): Status {
        // Splitting on "STS:" yields exactly two parts only when the marker occurs once. Any text
        // before it lands in ss[0] and is ignored.
        val ss = statusString
            .split(Regex("STS:")).toTypedArray()
        if (ss.size != 2) {
            return Status.Offline
        }
        // Android Base64.decode throws IllegalArgumentException on bad Base64, and that is
        // treated as an invalid format.
        val bs = try { Base64.decode(ss[1],Base64.DEFAULT) } catch (e: IllegalArgumentException) { return Status.Offline }
        if (bs.size < 10) {
            return Status.Offline
        }
        // Bytes are signed, so masking maps them to 0..255. For example, byte -63 becomes 193,
        // which is CoverOpen.
        return Status.fromInt(0x00ff and bs[9].toInt())
    }

    /**
     * Parses the OPC level from a status response string.
     *
     * The status response string is expected to be in the format "STS:" followed by Base64 encoded data.
     * The OPC level is extracted from a specific byte position in the decoded data.
     *
     * @param statusString A String containing the printer status response in the format "STS:<base64data>"
     * @return The OPC level as an Int, or -1 if the input format is invalid
     */
    fun parseOPCLevel(statusString: String): Int {
        val ss = statusString
            .split(Regex("STS:")).toTypedArray()
        if (ss.size != 2) {
            return -1
        }
        val bs = try { Base64.decode(ss[1],Base64.DEFAULT) } catch (e: IllegalArgumentException) { return -1 }
        if (bs.size < 5) {
            return -1
        }
        // This byte is not masked, so the result ranges over -128..127.
        return bs[4].toInt()
    }

    /**
     * Parses the toner level from a printer status string.
     *
     * The status string format is "STS:<base64-encoded-data>", where the base64 data contains
     * the printer status information. The toner level is extracted from the first byte of the decoded data.
     *
     * @param statusString A String containing the printer status in the format "STS:<base64-encoded-data>"
     * @return An integer representing the toner level or -1 if the input format is invalid
     */
    fun parseTonerLevel(statusString: String): Int {
        val ss = statusString
            .split(Regex("STS:")).toTypedArray()
        if (ss.size != 2) {
            return -1
        }
        val bs = try { Base64.decode(ss[1],Base64.DEFAULT) } catch (e: IllegalArgumentException) { return -1 }
        if (bs.isEmpty()) {
            return -1
        }
        // Same as parseOPCLevel, except it reads byte 0. The result is signed and unmasked.
        return bs[0].toInt()
    }

    /**
     * Determines whether the printer is in an idle state.
     *
     * This method parses the provided status string to extract the printer status
     * and checks if it matches any of the predefined idle statuses.
     *
     * @param statusString A string representation of the printer status
     * @return true if the printer is in an idle state, false otherwise
     */
    fun isIdle(statusString: String): Boolean {
        // An invalid string parses to Offline, which is not in the idle list, so it yields false.
        return idleStatuses.contains(parseStatus(statusString))
    }

    /**
     * Determines the toner reset request status from a status string.
     *
     * This method parses the provided status string to check if a toner reset is required.
     * It splits the input string on the "STS:" prefix and examines the Base64 encoded portion
     * to find a specific byte value at index 105.
     *
     * @param statusString The status string containing Base64 encoded printer status information
     * @return true if a toner reset request is detected (byte at index 105 equals 1),
     * false otherwise or if the status string is invalid
     */
    fun checkTonerResetRequest(statusString: String): Boolean {
        val ss = statusString
            .split(Regex("STS:")).toTypedArray()
        if (ss.size != 2) {
            return false
        }
        val bs = try { Base64.decode(ss[1],Base64.DEFAULT) } catch (e: IllegalArgumentException) { return false }
        // A too-short payload is absorbed here too. A reset request needs at least 106 decoded
        // bytes, with byte 105 equal to 1.
        try{
            return bs[105].toInt() == 1
        }catch (e: IndexOutOfBoundsException){
            return false
        }
    }

    /**
     * Determines the general classification of a printer status.
     *
     * This function maps a specific Status to one of several general categories that
     * describe the printer's overall operational state.
     *
     * @param status The printer status to classify.
     * @return The general classification of the printer status (Idle, Busy or Error).
     */
    fun statusClass(status: Status): StatusClass {
        // Idle is tested before the warning list. Every branch after busy returns Error, so any
        // status in no list (such as NoPaper, Unknown or Offline) is classed as Error.
        return if (idleStatuses.contains(status)){
            StatusClass.Idle
        }else if (busyStatuses.contains(status)){
            StatusClass.Busy
        }else if (errorStatuses.contains(status)){
            StatusClass.Error
        }else if (warningStatuses.contains(status)){
            StatusClass.Error
        }else{
            StatusClass.Error
        }
    }

}
