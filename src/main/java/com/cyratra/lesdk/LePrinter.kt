/*
 * Represents one printer, identified by its uri, and turns each public call into a request to
 * LeJobManager, LeStatusManager or LePrinterManager. Nearly every method returns at once and
 * reports its outcome through the callback it is given, so callers must not expect a result on
 * return. Status queries send the uri to LeStatusManager, which uses it as the host of an SNMP
 * request. Most other operations pass the whole printer object. The only composed operation is
 * stirToner, which runs the availability check before stirring.
 */
package com.cyratra.lesdk

import com.cyratra.lesdk.copy.LeCopyJob
import com.cyratra.lesdk.print.LePrintJob
import com.cyratra.lesdk.scan.LeScanJob
import java.util.Locale
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads

/**
 * Only the SDK can build instances; name is for display, while uri is what every request uses to
 * reach the device.
 */
class LePrinter internal constructor(
        @JvmField val name: String,
        @JvmField val uri: String
) {
    override fun toString() = "name:$name uri:$uri"

    /**
     * Equality and hashCode use only uri, so two instances with the same uri but different names
     * are equal and collapse to one entry in a set or map.
     */
    override fun equals(other: Any?) = other is LePrinter && uri == other.uri

    override fun hashCode() = uri.hashCode()

    // region job management

    fun doJob(job: LeJob) {
        // Dispatches on the job's runtime type; a job of any other type matches no branch and
        // nothing is started.
        when (job) {
            is LePrintJob -> LeJobManager.print(job, this)
            is LeScanJob -> LeJobManager.scan(job, this)
            is LeCopyJob -> LeJobManager.copy(job, this)
        }
    }

    /**
     * Only print and scan jobs can be cancelled; a copy job or any other job lands in the empty
     * branch and the call returns Unit without contacting the printer.
     */
    fun cancelJob(job: LeJob) = when (job) {
        is LePrintJob -> LeJobManager.cancelPrint(job)
        is LeScanJob -> LeJobManager.cancelScan(job)
        else -> {
        }
    }

    // endregion

    // region status related

    fun status(callback: (StatusClass, Status) -> Unit) {
        // Defaults to a 4000 ms total timeout over 5 retries, which LeStatusManager splits into
        // 800 ms per attempt.
        LeStatusManager.status(this, 4_000, 5, callback)
    }

    fun status(timeout: Long, retry: Int, callback: (StatusClass, Status) -> Unit) {
        LeStatusManager.status(this, timeout, retry, callback)
    }

    fun isIdle(callback: (Boolean) -> Unit) {
        LeStatusManager.isIdle(this, callback)
    }

    fun statusAndTonerLevel(callback: (StatusClass, Status, Int) -> Unit) {
        LeStatusManager.statusAndTonerLevel(this, callback)
    }

    fun tonerAndOPCLevel(callback: (Int, Int) -> Unit) {
        // Both values arrive as -1 when the printer does not answer; otherwise toner and OPC are
        // parsed from the same status string.
        LeStatusManager.getTonerLevel(uri) { t, o -> callback.invoke(t, o) }
    }

    fun checkTonerRecoveryRequest(callback: (Boolean) -> Unit) {
        LeStatusManager.checkTonerRecoveryRequest(this, callback)
    }

    // endregion

    // region printer ops

    @JvmOverloads
    fun confirmTonerRecovery(action: TonerRecoveryAction = TonerRecoveryAction.ClearAndRecovery, callback: (Boolean) -> Unit) {
        LePrinterManager.confirmTonerRecovery(this, action, callback)
    }

    fun checkTonerStirAvailability(callback: (Boolean) -> Unit) {
        LePrinterManager.stirTonerCheck(this, callback)
    }

    fun stirToner(callback: (Boolean) -> Unit) {
        // The availability check must finish first; the stir request is sent only when it reports
        // true, and an unavailable stir yields false without a second request.
        checkTonerStirAvailability { available ->
            if (available) {
                LePrinterManager.stirToner(this, callback)
            } else {
                callback(false)
            }
        }
    }

    fun resetTonerLevel(callback: ((Boolean) -> Unit)?) {
        LePrinterManager.resetToner(this, callback)
    }

    fun resetOPCLevel(callback: ((Boolean) -> Unit)?) {
        LePrinterManager.resetOPC(this, callback)
    }

    fun clearFuserError(callback: ((Boolean) -> Unit)?) {
        // Unlike most operations, this passes only the uri, as do resetFactoryDefault, fwVersion
        // and softAPInfo.
        LePrinterManager.clearFuserError(uri, callback)
    }

    fun wakeUp(callback: (Boolean) -> Unit) {
        LePrinterManager.wakeUp(this, callback)
    }

    // endregion

    // region printer other settings

    fun getNearbyWiFiList(callback: (Array<LeWiFiInfo>?) -> Unit) {
        LePrinterManager.findNearbyWiFi(this, callback)
    }

    fun connectToWiFi(SSID: String, password: String, encryptionType: LeWiFiInfo.LeWiFiEncryptionType, callback: ((Boolean) -> Unit)?) {
        LePrinterManager.connectToWiFi(this, SSID, password, encryptionType, callback)
    }

    fun setLanguageCode(locale: Locale, callback: (Boolean) -> Unit) {
        // Only the language part of the locale is sent, so Locale("en", "US") becomes "en".
        LePrinterManager.setLanguageCode(this, locale.language, callback)
    }

    fun getLanguageCode(callback: (String?) -> Unit) {
        LePrinterManager.getLanguageCode(this, callback)
    }

    fun setRegionCode(locale: Locale, callback: (Boolean) -> Unit) {
        // Only the country part of the locale is sent, so Locale("en", "US") becomes "US".
        LePrinterManager.setRegionCode(this, locale.country, callback)
    }

    fun getRegionCode(callback: (String?) -> Unit) {
        LePrinterManager.getRegionCode(this, callback)
    }

    fun resetFactoryDefault(callback: ((Boolean) -> Unit)?) {
        LePrinterManager.resetFactoryDefault(uri, callback)
    }

    // endregion

    // region printer info related

    fun fwVersion(callback: (String?) -> Unit) {
        LePrinterManager.fwVersion(uri, callback)
    }

    fun softAPInfo(callback: (String, String) -> Unit) {
        LePrinterManager.softAPInfo(uri, callback)
    }

    // endregion

    fun fetchTonerInfo(callback: (LeTonerInfo?) -> Unit) {
        LePrinterManager.fetchTonerInfo(this, callback)
    }

    fun reboot(callback: ((Boolean) -> Unit)?) {
        LePrinterManager.reboot(this, callback)
    }
}
