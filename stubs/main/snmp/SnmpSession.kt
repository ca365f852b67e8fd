// Stand-in: the SNMP session and PDU names that the printer SDK imports, handed on to org.snmp4j
// with only the members the SDK calls.
package snmp

import org.snmp4j.PDU
import org.snmp4j.Snmp
import org.snmp4j.Target
import org.snmp4j.event.ResponseEvent
import org.snmp4j.event.ResponseListener
import org.snmp4j.smi.Address
import org.snmp4j.smi.VariableBinding

typealias Pdu = SnmpPdu

/** A PDU whose variable bindings can be added to in place. */
class SnmpPdu : PDU {
    constructor() : super()
    constructor(pdu: PDU) : super(pdu)

    @Suppress("UNCHECKED_CAST")
    override fun getVariableBindings() = super.getVariableBindings() as MutableList<VariableBinding>
}

/** The answer to a request: the response PDU (null on timeout) and who sent it. */
class SnmpResponse(event: ResponseEvent<*>) {
    val response: SnmpPdu? = event.response?.let { SnmpPdu(it) }
    val peerAddress: Address? = event.peerAddress
}

class SnmpSession : Snmp() {
    /** Adds the SNMPv1/v2c/v3 message models. */
    fun initialize() = initMessageDispatcher()

    fun send(pdu: SnmpPdu?, target: Target<Address>) = SnmpResponse(super.send(pdu, target))

    /** Sends without waiting; the listener gets every answer and, at the timeout, no response. */
    fun sendAsync(pdu: SnmpPdu?, target: Target<Address>, handle: Any?, listener: (SnmpResponse) -> Unit) =
        send(pdu, target, handle, object : ResponseListener {
            override fun <A : Address> onResponse(event: ResponseEvent<A>) = listener(SnmpResponse(event))
        })
}
