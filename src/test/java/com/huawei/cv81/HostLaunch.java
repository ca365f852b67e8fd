package com.huawei.cv81;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.huawei.cv81.activity.DeviceHomeActivity;
import com.huawei.smarthome.plugin.communicate.HostRemoteControlManager;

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
