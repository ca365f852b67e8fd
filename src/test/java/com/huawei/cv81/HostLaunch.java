package com.huawei.cv81;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.huawei.cv81.activity.DeviceHomeActivity;
import com.huawei.smarthome.plugin.communicate.HostRemoteControlManager;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** The host's part in tests: the intent the host opens the home screen with, and waiting on the app. */
public final class HostLaunch {
    private HostLaunch() {
    }

    /** The launch intent with the extras the host sends, from the host stand-in's device data. */
    public static Intent homeIntent(Context context, String countryCode) {
        Intent intent = new Intent(Intent.ACTION_MAIN).setClass(context, DeviceHomeActivity.class)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.putExtra("locale", new Locale("en", countryCode));
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("accessId", "access-1");
        intent.putExtra("deviceId", "device-1");
        intent.putExtra("deviceName", HostRemoteControlManager.value("deviceName"));
        intent.putExtra("deviceRoomName", HostRemoteControlManager.value("roomName"));
        intent.putExtra("sn", HostRemoteControlManager.value("sn"));
        intent.putExtra("mac", HostRemoteControlManager.value("mac"));
        intent.putExtra("role", HostRemoteControlManager.value("role"));
        intent.putExtra("roomList", new String[] {HostRemoteControlManager.value("roomName"), "Living room"});
        return intent;
    }

    /** The user has granted the storage and location permissions that the app asks for. */
    public static void grantPermissions(Context context) {
        shadowOf((Application) context.getApplicationContext()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The phone on the printer's Wi-Fi (the host stand-in's ssid), as a user at home is. */
    public static void phoneOnWifi(Context context) {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID(HostRemoteControlManager.value("ssid"));
        shadowOf(context.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
    }

    /** Runs the main looper with real time passing until the condition holds or the time is up. */
    public static boolean runUntil(BooleanSupplier condition, long millis) {
        long end = System.nanoTime() + millis * 1_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }
}
