// Stand-in: the SNMP value names that LeStatusManager imports, handed on to org.snmp4j.
package smi

typealias OctetString = org.snmp4j.smi.OctetString
typealias Oid = org.snmp4j.smi.OID
typealias UdpAddress = org.snmp4j.smi.UdpAddress
typealias VariableBinding = org.snmp4j.smi.VariableBinding
