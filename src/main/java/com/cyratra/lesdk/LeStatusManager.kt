/*
 * Reads printer status over SNMP v2c and converts the raw reply into the status, toner, OPC and
 * idle values that LePrinter exposes. requestStatus is the one network path here: it runs on a new
 * thread, sends one fixed GET through a lazily created Snmp instance shared by all calls, and
 * passes the first returned value as a string, or null on timeout or IOException. The other
 * methods wrap it, hand the string to LeStatusParser, and map null to an Offline, -1 or false
 * result. Callbacks therefore run on that background thread, not the caller's.
 */
package com.cyratra.lesdk

import android.util.Log
import java.io.IOException
import kotlin.concurrent.thread
import org.snmp4j.CommunityTarget
import org.snmp4j.PDU
import org.snmp4j.Snmp
import org.snmp4j.mp.SnmpConstants
import org.snmp4j.smi.Address
import org.snmp4j.smi.OID
import org.snmp4j.smi.OctetString
import org.snmp4j.smi.UdpAddress
import org.snmp4j.smi.VariableBinding
import org.snmp4j.transport.DefaultUdpTransportMapping

internal object LeStatusManager {
    /**
     * Created on first use and then reused, so all status queries share one UDP transport.
     */
    private val snmp = lazy {
        val transport = DefaultUdpTransportMapping()
        Snmp(transport)
    }
    private val statusOid: String = "1.3.6.1.4.1.2699.1.2.1.2.1.1.3.1"
    /**
     * A single GET for statusOid, built once and sent unchanged on every request.
     */
    private val statusPdu = lazy {
        PDU().also {
            it.add(VariableBinding(OID(statusOid)))
            it.type = PDU.GET
        }
    }

    fun requestStatus(ip: String, timeout: Long = 4_000, retry: Int = 5, callback: (String?) -> Unit) {
        thread {
            try {
                // The transport must be listening for the synchronous send below to receive its
                // reply; this call runs on every request.
                snmp.value.listen()
                val target = CommunityTarget<Address>().also {
                    it.setCommunity(OctetString("public"))
                    // The uri is used as a bare host here; "host/161" is the SNMP4J address form
                    // for port 161.
                    it.address = UdpAddress("$ip/161")
                    it.setRetries(retry)
                    // The total timeout is split across attempts: 4000 ms with 5 retries gives 800
                    // ms per attempt.
                    it.timeout = timeout / retry // component timeout
                    it.version = SnmpConstants.version2c
                }
                // send blocks this thread until a reply arrives or the timeout passes; the
                // response PDU is null when no reply came.
                val result = snmp.value.send(statusPdu.value, target).response
                if (result === null) {
                    callback(null)
                    Log.d("Status", "Get status failed")
                } else {
                    // Only the first variable binding is read, matching the single OID in
                    // statusPdu.
                    callback(result.get(0).variable.toString())
                }
            } catch (e: IOException) {
                // Only IOException is caught here; the callback still receives null, so callers
                // treat the printer as offline.
                Log.d("Status", "Got exception while getting status: ${e.cause}")
                callback(null)
            }
        }
    }

    internal fun status(printer: LePrinter, timeout: Long, retry: Int, callback: (StatusClass, Status) -> Unit) {
        requestStatus(printer.uri, timeout, retry) { statusString ->
            if (statusString === null) {
                // A null string means no reply, so both the class and the status are reported as
                // Offline without parsing.
                callback(StatusClass.Offline, Status.Offline)
            } else {
                val status = LeStatusParser.parseStatus(statusString)
                callback(LeStatusParser.statusClass(status), status)
            }
        }
    }

    internal fun statusAndTonerLevel(printer: LePrinter, callback: (StatusClass, Status, Int) -> Unit) {
        // Uses the default 4000 ms over 5 retries; when there is no reply the toner level is -1.
        requestStatus(printer.uri) { statusString ->
            if (statusString === null) {
                callback(StatusClass.Offline, Status.Offline, -1)
            } else {
                val status = LeStatusParser.parseStatus(statusString)
                val toner = LeStatusParser.parseTonerLevel(statusString)
                callback(LeStatusParser.statusClass(status), status, toner)
            }
        }
    }

    internal fun getTonerLevel(IP: String, callback: (Int, Int) -> Unit) {
        requestStatus(IP) { statusString ->
            if (statusString === null) {
                callback(-1, -1)
            } else {
                val toner = LeStatusParser.parseTonerLevel(statusString)
                val opc = LeStatusParser.parseOPCLevel(statusString)
                callback(toner, opc)
            }
        }
    }

    internal fun isIdle(printer: LePrinter, callback: (Boolean) -> Unit) {
        requestStatus(printer.uri) { statusString ->
            if (statusString === null) {
                // An unreachable printer counts as not idle.
                callback(false)
            } else {
                callback(LeStatusParser.isIdle(statusString))
            }
        }
    }

    internal fun checkTonerRecoveryRequest(printer: LePrinter, callback: (Boolean) -> Unit) {
        requestStatus(printer.uri) { statusString ->
            if (statusString === null) {
                // No reply is treated as no recovery request, so the callback gets false.
                Log.d("Status", "check toner recovery got empty status size")
                callback(false)
            } else {
                callback(LeStatusParser.checkTonerResetRequest(statusString))
            }
        }
    }
}
