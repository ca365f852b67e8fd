// Stand-in: the SNMP value names that LePrinterManager imports, handed on to org.snmp4j.
package snmpvalue

typealias AddressFactory = org.snmp4j.smi.GenericAddress
typealias Oid = org.snmp4j.smi.OID
typealias OctetValue = org.snmp4j.smi.OctetString
typealias UdpEndpoint = org.snmp4j.smi.UdpAddress
typealias VarBinding = org.snmp4j.smi.VariableBinding
