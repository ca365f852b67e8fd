/*
 * Drives an Android SDK for printers on the local network. It discovers printers by broadcasting
 * an SNMP v2c GET to the Wi-Fi subnet, reads single values from one printer over SNMP, and wraps
 * functions from the lesdk native library for maintenance and Wi-Fi setup. Discovery runs in
 * rounds on its own thread, and each round sends one request to the broadcast address. The shared
 * pendingPdu, discoveryCancelled and searchCount fields coordinate that loop, the SNMP response
 * listener and cancelDiscover. One Snmp session is created lazily and shared by discovery and both
 * query classes. Most wrappers run the native call on a new thread and pass its result to a
 * callback; some run it on the caller's thread, and two post the result to the main thread.
 */
package com.cyratra.lesdk

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.util.Log

import org.snmp4j.CommunityTarget
import org.snmp4j.PDU
import org.snmp4j.Snmp
import org.snmp4j.event.ResponseEvent
import org.snmp4j.event.ResponseListener
import org.snmp4j.mp.SnmpConstants
import org.snmp4j.smi.Address
import org.snmp4j.smi.GenericAddress
import org.snmp4j.smi.OID
import org.snmp4j.smi.OctetString
import org.snmp4j.smi.UdpAddress
import org.snmp4j.smi.VariableBinding

import org.snmp4j.transport.DefaultUdpTransportMapping

import java.io.IOException

import kotlin.concurrent.thread

object LePrinterManager {

    /**
     * Created by getSnmpSession on first use and kept for the life of the process; discovery,
     * SerialNumberQuery and FwVersionQuery all share it.
     */
    private var snmpSession: Snmp? = null   // 使用可空类型初始化为 null
    /**
     * Printers seen in the current discovery, used only to drop duplicate replies across rounds.
     * Access is synchronized on the list because the SNMP listener adds to it while
     * runDiscoveryLoop clears it.
     */
    private val discoveredPrinters = arrayListOf<LePrinter>()
    /**
     * Built on first use and bound to the main looper, so posted callbacks run on the main thread.
     */
    private val resultHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * The external functions are implemented in the lesdk native library and take the printer's IP
     * as a string; the Task methods below treat a 0 from the Int-returning ones as success.
     */
    private external fun wakeUp(ip: String):Boolean
    private external fun stirToner(ip: String):Boolean
    private external fun stirTonerCheck(ip: String):Boolean
    private external fun shellVersion(ip: String):String
    private external fun getRegionCode(ip: String):String
    private external fun setRegionCode(ip: String,regionCode:String):Boolean
    private external fun fetchTonerInfo(ip: String): LeTonerInfo?
    private external fun getLanguageCode(ip: String):String
    private external fun setLanguageCode(ip: String,isoLanguageCode:String):Boolean
    external fun softAPInfo(ip: String): LeSoftAPInfo?
    private external fun resetToner(ip: String):Int
    private external fun resetFactoryDefault(ip: String):Int
    private external fun resetOPC(ip: String):Int
    private external fun reboot(ip: String):Int
    private external fun clearFuserError(ip: String):Int
    private external fun confirmTonerRecovery(ip: String, flag: Int):Int
    private external fun findNearbyWiFi(ip: String):Array<LeWiFiInfo>
    private external fun connectToWiFi(ip: String,ssid: String,password: String,encryptionType: Int):Boolean

    init{
        // Runs on first access to the object, so the native functions are bound before any wrapper
        // calls them; if the library is missing, this throws.
        System.loadLibrary("lesdk")
    }

    /**
     * interface to get device scan result.
     *
     * @param printer The discovered printer, null when the search is over
     */
    interface DiscoverCallback {
        fun response(printer: LePrinter?)
    }

    /**
     * Runs on the worker thread started by discoverDevice. searchTimeout is split evenly over
     * searchNum rounds, printers are reported to callback as replies arrive, and null marks the
     * end.
     */
    private fun runDiscoveryLoop(searchTimeout: Int, searchNum: Int, supportedPrinter: Array<String>?, callback: DiscoverCallback) {

        try {
            // A request left over from an earlier discovery is cancelled, so its listener cannot
            // clear pendingPdu in the middle of this run's first round.
            if(pendingPdu!=null) {
                getSnmpSession()!!.cancel(pendingPdu, null)
                pendingPdu=null
            }

            // Cleared here so that a cancelDiscover aimed at an earlier run does not stop this
            // one.
            discoveryCancelled=false

            val session = getSnmpSession()
            if(session==null){
                // Without a session there is no socket, so the caller is told at once that the
                // search is over.
                callback.response(null)
                return
            }
            session.listen()

            // The listener compares this count with searchNum to decide whether the round that
            // just ended was the last one.
            searchCount=0

            // Because the list starts empty, a printer found in a previous discovery is reported
            // again.
            synchronized(discoveredPrinters) { discoveredPrinters.clear() }


            while(true) {
                // A non-null pendingPdu means a broadcast round is still waiting for replies. The
                // listener clears it when a reply arrives with no response PDU, which ends the
                // round, and cancelDiscover clears it too. Until then this polls every 100 ms.
                if(pendingPdu!=null){
                    Thread.sleep(100)
                    continue
                }
                // The cancel flag is read only once no request is outstanding; cancelDiscover
                // clears the outstanding request, so the flag is seen at once.
                if(discoveryCancelled)
                    break

                // The pre-increment makes the first round 1, so during the last round searchCount
                // equals searchNum.
                Log.d("lesdk", "search time:${++searchCount}")


                //build target
                val context: Context = LeSDKProvider.context!!
                val wifiManager=context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val dhcpInfo = wifiManager.dhcpInfo
                val ip: Int = dhcpInfo.ipAddress
                val mask: Int = dhcpInfo.netmask
                // Worked example: with ip 0x1701A8C0 and mask 0x00FFFFFF, mask.inv() is
                // 0xFF000000, and the OR gives 0xFF01A8C0, which formatIpAddress turns into
                // 192.168.1.255.
                val broadcast: Int = ip or mask.inv()
                val broadcastIp=formatIpAddress(broadcast.toLong())
                // 161 is the standard SNMP agent port.
                val targetString="udp:$broadcastIp/161"

                val target = GenericAddress.parse(targetString)

                val parameters = CommunityTarget<Address>()
                parameters.setCommunity(OctetString("public"))
                parameters.address = target
                // With one retry, each round can send the request twice before the timeout ends
                // it.
                parameters.setRetries(1)

                // Example: 10000 ms over 2 rounds gives 5000 ms per round. A searchNum of 0
                // divides by 1 instead, and the loop then stops after its first round.
                val subTimeout = searchTimeout / (if (searchNum == 0) 1 else searchNum)

                parameters.timeout = subTimeout.toLong()
                parameters.version = SnmpConstants.version2c

                pendingPdu = PDU().apply {
                    add(VariableBinding(OID("1.3.6.1.2.1.25.3.2.1.3.1")))
                    type = PDU.GET
                }

                // The send returns at once, and replies arrive through onResponse; each reply that
                // carries a PDU is treated as one printer.
                getSnmpSession()!!.send(pendingPdu, parameters, null, object : ResponseListener {
                    override fun <A : Address> onResponse(response: ResponseEvent<A>) {
                        val responsePdu: PDU? = response.response
                        if(responsePdu!=null){
                            val binding = responsePdu.get(0)
                            val type: String = binding.variable.toString()
                            val uriTemp = response.peerAddress.toString()
                            val uri = uriTemp.split("/".toRegex()).toTypedArray()[0]
                            val printer = LePrinter(type, uri)
                            synchronized(discoveredPrinters) {
                                // Membership uses LePrinter equality. A printer filtered out by
                                // supportedPrinter is still recorded, so later rounds skip it too.
                                if(printer in discoveredPrinters){
                                }else{
                                    discoveredPrinters.add(printer)
                                    // A null filter reports every printer; otherwise the type
                                    // string from the reply must equal one of the entries.
                                    if(null==supportedPrinter || supportedPrinter.contains(type)) {
                                        callback.response(printer)
                                    }
                                }
                            }

                        }else{
                            // A reply with no response PDU ends the round. Only after the last round
                            // (or on an I/O error or interrupt, below) does the caller receive null as
                            // the end-of-search signal.
                            if(searchCount>=searchNum){
                                callback.response(null)
                            }
                            pendingPdu=null
                        }
                    }
                })

                // After sending the last round, the loop exits without waiting; the end of that
                // round and the final null come from the listener.
                if(searchCount>=searchNum){
                    break
                }
            }
        }catch(e: IOException){
            e.printStackTrace()
            // Cleared so the next discovery and cancelDiscover find no request outstanding.
            pendingPdu=null
            callback.response(null)
        }
        catch(e:InterruptedException){
            e.printStackTrace()
            callback.response(null)
        }
    }

    @Synchronized
    private fun getSnmpSession(): Snmp? {
        if (snmpSession == null) {
            try {
                val transport=DefaultUdpTransportMapping().apply {
                    listen()
                }
                snmpSession = Snmp(transport)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return snmpSession
    }
    /**
     * Emits the lowest byte first, so the int is read as holding the first octet in its low byte.
     * Masking each byte with 0xFF gives correct octets even when the sign-extended Long is
     * negative.
     */
    private fun formatIpAddress(ipAddress: Long): String {
        var result = ""
        result += ipAddress and 0xFF
        result += "."
        result += (ipAddress shr 8) and 0xFF
        result += "."
        result += (ipAddress shr 16) and 0xFF
        result += "."
        result += (ipAddress shr 24) and 0xFF
        return result
    }


    /**
     * Function object run by SN on a new thread. It makes a blocking SNMP GET to the given IP and
     * passes the first value's text, or null, to callback on that thread.
     */
    private class SerialNumberQuery(private val ip: String, private val callback: (String?) -> Unit) : () -> Unit {
        override fun invoke() {
            var result: String? = null

            val parameters = CommunityTarget<Address>()
            parameters.setCommunity(OctetString("public"))
            parameters.address = UdpAddress("${ip}/161")
            parameters.setRetries(5)
            // Five retries at 800 ms each allow up to six attempts, about 4.8 s in all, before the
            // response comes back empty.
            parameters.timeout = 800.toLong()
            parameters.version = SnmpConstants.version2c

            val pdu = PDU().apply {
                add(VariableBinding(OID("1.3.6.1.2.1.43.5.1.1.17.1")))
                type = PDU.GET
            }

            // This is a blocking send on the worker thread. A timeout or an I/O error leaves the
            // response null, and the callback then receives null.
            val response = try { getSnmpSession()?.send(pdu, parameters) } catch (e: IOException) { null }

            val responsePdu: PDU? = response?.response
            if (responsePdu != null) {
                val p: VariableBinding = responsePdu.get(0)
                // Only the first binding is read, because the request holds a single OID.
                result = p.variable.toString()
                callback(result)
            } else {
                callback(null)
                Log.d("Status", "Get status failed")
            }
        }
    }

    /**
     * Works like SerialNumberQuery but with another OID. fwVersion runs it on a new thread, so
     * callback is called on that thread and gets null on a timeout or I/O error.
     */
    private class FwVersionQuery(private val ip: String, private val callback: (String?) -> Unit) : () -> Unit {
        override fun invoke() {
            var result: String? = null

            val parameters = CommunityTarget<Address>()
            parameters.setCommunity(OctetString("public"))
            parameters.address = UdpAddress("${ip}/161")
            parameters.setRetries(5)
            parameters.timeout = 800.toLong()
            parameters.version = SnmpConstants.version2c

            val pdu = PDU().apply {
                add(VariableBinding(OID("1.3.6.1.4.1.26266.86.10.1.1.1.2.1.0")))
                type = PDU.GET
            }

            val response = try { getSnmpSession()?.send(pdu, parameters) } catch (e: IOException) { null }

            val responsePdu: PDU? = response?.response
            if (responsePdu != null) {
                val p: VariableBinding = responsePdu.get(0)
                result = p.variable.toString()
                callback(result)
            } else {
                callback(null)
                Log.d("Status", "Get status failed")
            }
        }
    }

    /**
     * Cancels the round in flight and stops later rounds. The callback is not guaranteed a final
     * null.
     */
    fun cancelDiscover(){
        // The flag is set before the request is cleared. Once pendingPdu is null the loop checks
        // the flag at once, so the reverse order could let it start another round.
        discoveryCancelled=true

        if(pendingPdu!=null) {
            getSnmpSession()!!.cancel(pendingPdu,null)
            pendingPdu=null
        }
    }

    /**
     * 查询设备固件版本号
     * @param ip 设备IP 地址
     * @param callback 成功查询到固件版本号后返回固件版本号
     */
    internal fun fwVersion(ip: String, callback: (String?) -> Unit) {
        // thread() starts the query at once and returns; the result arrives only through callback.
        thread(block = FwVersionQuery(ip, callback))
    }

    /**
     * 发现局域网内打印机
     * @param supportedPrinter 期望的设备类型信息， null为所有类型设备
     * @param retry 设备查询次数 值越小响应速度越快
     * @param timeout 设备查询超时值 值越大准确度越高
     * @param callback 响应回调
     */
    fun discoverDevice(supportedPrinter: Array<String>?, timeout: Int, retry: Int, callback: DiscoverCallback) {
        // Discovery blocks on sleeps, so it runs on its own thread. Callbacks come from that
        // thread or from the SNMP listener, never from the main thread.
        Thread {
            runDiscoveryLoop(timeout,retry,supportedPrinter,callback)
        }.start()
    }

    /**
     * 使用默认超时10000 ，查询2次
     *
     * @param supportedPrinter 期望的设备类型信息， null为所有类型设备
     * @param callback 响应回调
     */
    fun discoverDevice(supportedPrinter: Array<String>?, callback: DiscoverCallback) {
        // Each of the 2 rounds gets 10000 / 2 = 5000 ms.
        discoverDevice(supportedPrinter,10000,2,callback)
    }


    private fun connectToWiFiTask(printer: LePrinter,ssid: String, password: String, encryptionType: LeWiFiInfo.LeWiFiEncryptionType, completion: ((Boolean) -> Unit)?) {

        // encryptionType is passed to the native code as its Int value.
        val success = connectToWiFi(
            printer.uri,ssid, password,encryptionType.value
        )
        completion?.invoke(success)
    }

    private fun findNearbyWiFiTask(completion: (Array<LeWiFiInfo>) -> Unit,printer: LePrinter) {
        val value=findNearbyWiFi(printer.uri)
        completion(value)
    }


    private fun confirmTonerRecoveryTask(completion: ((Boolean) -> Unit)?, printer: LePrinter,errorCode: TonerRecoveryAction) {
        val result = confirmTonerRecovery(printer.uri,errorCode.flag)
        // The native code returns 0 on success; any other value becomes false.
        completion?.invoke(result == 0)
    }

    private fun clearFuserErrorTask(completion: ((Boolean) -> Unit)?,ip: String) {
        val result = clearFuserError(ip)
        completion?.invoke(result == 0)
    }

    private fun rebootTask(completion: ((Boolean) -> Unit)?,printer: LePrinter) {
        val result = reboot(printer.uri)
        completion?.invoke(result == 0)
    }

    private fun resetFactoryDefaultTask(completion: ((Boolean) -> Unit)?,ip: String) {
        val result = resetFactoryDefault(ip)
        completion?.invoke(result == 0)
    }
    private fun resetOPCTask(completion: ((Boolean) -> Unit)?,printer: LePrinter) {
        val result = resetOPC(printer.uri)
        completion?.invoke(result == 0)
    }
    private fun resetTonerTask(completion: ((Boolean) -> Unit)?,printer: LePrinter) {
        val result = resetToner(printer.uri)
        completion?.invoke(result == 0)
    }

    /**
     * 重启局域网内设备
     * @param printer 期望被重启的设备
     */
    internal fun reboot(printer: LePrinter, callback: ((Boolean) -> Unit)?) {
        // run() rather than start() executes the block on the calling thread, so the native call
        // and the callback finish before this returns. The same holds for every wrapper here built
        // with Thread { }.run(). A null callback simply discards the result.
        Thread {
            rebootTask(callback,printer)
        }.run()
    }

    /**
     * 清除耗材故障
     * @param printer 期望被操作的设备
     */
    internal fun resetToner(printer: LePrinter, callback: ((Boolean) -> Unit)?) {
        Thread {
            resetTonerTask(callback,printer)
        }.run()
    }

    /**
     * 清除硒鼓故障
     * @param printer 期望被操作的设备
     */
    internal fun resetOPC(printer: LePrinter, callback: ((Boolean) -> Unit)?) {
        Thread {
            resetOPCTask(callback,printer)
        }.run()
    }
    internal fun wakeUp(printer: LePrinter, callback: (Boolean) -> Unit) {
        // thread() starts a new thread, so this returns at once and callback is called on that
        // worker thread.
        thread(block = {
            val success = wakeUp(printer.uri)
                callback(success)
        })
    }
    /**
     * 晃动设备
     * @param printer 期望被操作的设备
     */
    internal fun stirToner(printer: LePrinter, callback: (Boolean) -> Unit){
        thread(block = {
            val success = stirToner(printer.uri)
                callback(success)
        })
    }


    internal fun stirTonerCheck(printer: LePrinter, callback: (Boolean) -> Unit){
        thread(block = {
            val success = stirTonerCheck(printer.uri)
            callback(success)
        })
    }

    /**
     * 重置出厂设置
     * @param ip 期望被操作的设备ip地址
     */
    internal fun resetFactoryDefault(ip: String, callback: ((Boolean) -> Unit)?) {
        Thread {
                resetFactoryDefaultTask(callback,ip)
        }.run()
    }



    internal fun shellVersion(printer: LePrinter, callback: (String?) -> Unit){
        thread(block = {
            val version = shellVersion(printer.uri)
            callback(version)
        })
    }

    /**
     * 获取打印机序列号
     * @param printerIP 被操作的设备ip地址
     * @param callback 查询到序列号后返回序列号
     */
    fun SN(printerIP: String, callback: (String?) -> Unit) {
        // Callback is invoked on the worker thread, with null if the printer did not answer.
        thread(block = SerialNumberQuery(printerIP, callback))
    }

    internal fun getRegionCode(printer: LePrinter, callback: (String?) -> Unit){
        thread(block = {
            val code=getRegionCode(printer.uri)
            callback(code)
        })
    }
    internal fun setRegionCode(printer: LePrinter,regionCode:String, callback: (Boolean) -> Unit){
        thread(block = {
            val success = setRegionCode(printer.uri,regionCode)
            callback(success)
        })
    }
    internal fun fetchTonerInfo(printer: LePrinter, callback: (LeTonerInfo?) -> Unit){
        thread(block = {
            val tonerInfo=fetchTonerInfo(printer.uri)
            resultHandler.post {
                // Only this and getLanguageCode post their results to the main thread through
                // resultHandler; the other thread-based wrappers call back on the worker thread.
                callback(tonerInfo)
            }
        })
    }

    internal fun getLanguageCode(printer: LePrinter, callback: (String?) -> Unit){
        thread(block = {
            val lCode=getLanguageCode(printer.uri)
            resultHandler.post {
                callback(lCode)
            }
        })
    }

    internal fun setLanguageCode(printer: LePrinter,isoLanguageCode:String, callback: (Boolean) -> Unit){
        thread(block = {
            val success = setLanguageCode(printer.uri,isoLanguageCode)
            callback(success)
        })
    }

    /**
     * 获取打印机softap模式下的ssid及密码
     * @param ip 被操作的设备ip地址
     * @param callback 查询到ssid及密码后返回
     */
    internal fun softAPInfo(ip: String, callback: (String, String) -> Unit) {
        thread(block = {
           val info=softAPInfo(ip)
            if(null==info){
                // A null result from the native code is reported as two empty strings rather than
                // as null.
                callback("","")
            }
            else{
                callback(info.SSID,info.password)
            }
        })
    }
    internal fun findNearbyWiFi(printer: LePrinter, completion: (Array<LeWiFiInfo>?) -> Unit) {
        // Like reboot, this runs on the caller's thread before returning.
        Thread {
            findNearbyWiFiTask(completion,printer)
        }.run()
    }

    internal fun connectToWiFi(printer: LePrinter,SSID: String, password: String, encryptionType: LeWiFiInfo.LeWiFiEncryptionType, completion: ((Boolean) -> Unit)?) {
        Thread {
            connectToWiFiTask(printer,SSID, password,encryptionType,completion)
        }.run()
    }
    internal fun confirmTonerRecovery(printer: LePrinter,action: TonerRecoveryAction, callback: ((Boolean) -> Unit)?) {
        Thread {
            confirmTonerRecoveryTask(callback,printer,action)
        }.run()
    }
    internal fun clearFuserError(ip:String,callback: ((Boolean) -> Unit)?) {
        Thread {
            clearFuserErrorTask(callback,ip)
        }.run()
    }

    /**
     * Volatile because the discovery thread, the SNMP listener and callers of cancelDiscover all
     * read and write these fields without a shared lock.
     */
    @Volatile
    private var discoveryCancelled = false
    @Volatile
    private var pendingPdu: PDU? = null
    @Volatile
    private var searchCount = 0
}
