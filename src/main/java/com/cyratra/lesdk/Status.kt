/*
 * Lists device states, each tied to the integer code found in a status byte. fromInt turns a code
 * back into a state and falls back to Unknown when no entry matches. Declaration order matters for
 * that lookup, because codes are compared in that order.
 */
package com.cyratra.lesdk

enum class Status(val value: Int){
    Ready(0),
    Printing(1),
    PowerSaving(2),
    WarmingUp(3),
    PrintCanceling(4),
    Processing(7),
    CopyScanning(96),
    CopyScanNextPage(97),
    CopyPrinting(98),
    CopyCanceling(99),
    IDCardMode(100),
    DuplexCopyMode(101),
    ScanScanning(106),
    ScanSending(107),
    ScanCanceling(108),
    ScannerBusy(109),
    TonerEnd1(127),
    TonerEnd2(128),
    TonerNearEnd(129),
    OPCNearEnd(134),
    OPCEnd(204),
    ManualFeedRequired(133),
    PaperNotReachDuplexEntrySensor(186),
    DuplexTrayNoFeedJam(187),
    InitializeJam(188),
    NofeedJam(189),
    JamAtRegistStayOn(190),
    JamAtExitNotReach(191),
    JamAtExitStayOn(192),
    CoverOpen(193),
    NoTonerCartridge(197),
    ReplaceToner(198),
    PDLMemoryOver(194),
    NoPaper(195),
    FWUpdate(199),
    OverHeat(200),
    TonerMismatch(201),
    PolygomotorOnTimeoutError(205),
    PolygomotorOffTimeoutError(206),
    PolygomotorLockSignalError(207),
    BeamSynchronizeError(209),
    BiasLeak(210),
    PlateActionError(211),
    MainmotorError(212),
    MainFanMotorEorror(213),
    JoinerThermistorError(214),
    JoinerReloadError(215),
    HighTemperatureErrorSoft(216),
    HighTemperatureErrorHard(217),
    JoinerFullHeaterError(218),
    Joiner3timesJamError(219),
    LowVoltageJoinerReloadError(220),
    MotorThermistorError(221),
    EEPROMCommunicationError(222),
    CTL_PRREQ_NSignalNoCome(223),
    SCAN_ADF_CoverOpen(224),
    SCAN_USB_Disconnect(225),
    SCAN_ADF_PaperJam(227),
    SCAN_NET_Disconnect(228),
    ScanMotorError(229),
    SCAN_DRV_CALIB_FAIL(233),
    NetWirelessDongleCfgFail(232),
    /**
     * Shares code 233 with SCAN_DRV_CALIB_FAIL, which is declared earlier, so fromInt(233) never
     * returns this entry.
     */
    ScanDriverCalibrationFail(233),
    DMAError(239),
    TouchPanelError(234),

    Unknown(240),
    Offline(241),
    PowerOff(242),
    Reboot(150),
    ;
    companion object{
        /**
         * Scans entries in declaration order and returns the first whose value equals the code.
         * first throws NoSuchElementException when nothing matches, and the catch turns that into
         * Unknown, so fromInt(5) yields Unknown.
         */
        fun fromInt(value: Int): Status{
            try{
                return Status.values().first { it.value == value }
            }catch (e: Exception){
                return Unknown
            }
        }
    }
}
