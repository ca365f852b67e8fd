/*
 * Checks the phone's connectivity through the active NetworkInfo, which getActiveNetworkInfo
 * fetches for both checks, and reads the Wi-Fi name from WifiManager. A null context or a missing
 * service yields null info and therefore false.
 */
package com.huawei.cv81.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * State of the phone's active network.
 */
public class NetUtil {

    /**
     * An active network that exists but is not connected gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * true when the active network is a connected Wi-Fi.
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The SSID of the connected Wi-Fi without its quotes, or "" when it is unknown.
     */
    public static String getConnectWifiSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // A null info, a null SSID or the platform's UNKNOWN_SSID marker all give "".
        if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            return "";
        }
        // Every double quote is removed, so "\"Office\"" becomes Office.
        return info.getSSID().replace("\"", "");
    }

    /**
     * Callers treat a null result as having no network.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
