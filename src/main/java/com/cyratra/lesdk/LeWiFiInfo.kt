/*
 * Holds a Wi-Fi network name with its encryption type. Each encryption type carries an integer
 * value, and toString prints both fields.
 */
package com.cyratra.lesdk

/** Wifi所使用的信息
 * @param SSID WI-FI名称
 * @param encryption WI-FI加密类型
 */
data class LeWiFiInfo(val SSID: String,
                      val encryption: LeWiFiEncryptionType) {
    /** Wifi使用的密钥类型 */
    enum class LeWiFiEncryptionType(val value: Int) {
        NoSecurity(0),
        WEP(1),
        WPA_PSK_TKIP(2),
        WPA2_PSK_AES(3),
        Mixed_Mode(4),
    }

    override fun toString(): String {
        return "SSID: $SSID encrytion: $encryption"
    }

}
