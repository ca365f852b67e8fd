/*
 * Immutable value holding a soft access point's SSID and password.
 */
package com.cyratra.lesdk

data class LeSoftAPInfo(
        val SSID: String,
        val password: String
)
