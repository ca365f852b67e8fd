// Stand-in: the UDP transport name that LePrinterManager imports, handed on to org.snmp4j.
package snmptransport

typealias UdpTransport = org.snmp4j.transport.DefaultUdpTransportMapping
