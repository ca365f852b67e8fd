// Stand-in: the UDP transport name that LeStatusManager imports, handed on to org.snmp4j.
package transport

typealias UdpTransportMapping = org.snmp4j.transport.DefaultUdpTransportMapping
