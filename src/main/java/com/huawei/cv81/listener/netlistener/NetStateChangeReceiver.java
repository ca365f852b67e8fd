/*
 * Keeps a single static receiver and a list of observers. On each connectivity broadcast it
 * classifies the active network once and tells every observer: onNetDisconnected when there is
 * none, otherwise onNetConnected with the type. Observers can be added or removed at any time,
 * from any thread. Registering the receiver with a context and registering observers are separate
 * steps, and both are needed before any notice arrives.
 */
package com.huawei.cv81.listener.netlistener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered observers when the phone's network connects (with its type) or is lost.
 * registerReceiver starts listening to connectivity changes; the current state arrives at once.
 */
public class NetStateChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "NetStateChangeReceiver";
    /**
     * TelephonyManager.NETWORK_TYPE_NR (API 29).
     */
    private static final int NETWORK_TYPE_NR = 20;
    /**
     * Register and unregister must pass this same object, which is why the receiver is a static
     * singleton.
     */
    private static final NetStateChangeReceiver INSTANCE = new NetStateChangeReceiver();

    private final List<NetStateChangeObserver> mObservers = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, so a wider filter would not change what the observers see.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        NetworkType type = getNetworkType(context);
        List<NetStateChangeObserver> observers;
        synchronized (mObservers) {
            // Notifying from a copy lets an observer register or unregister during its callback
            // without changing the list being iterated.
            observers = new ArrayList<>(mObservers);
        }
        for (NetStateChangeObserver observer : observers) {
            // Every observer gets the same type, computed once for this broadcast.
            if (type == NetworkType.NETWORK_NO) {
                observer.onNetDisconnected();
            } else {
                observer.onNetConnected(type);
            }
        }
    }

    public static void registerReceiver(Context context) {
        // The application context should be passed in, since the receiver outlives any activity it
        // is registered from.
        context.registerReceiver(INSTANCE, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unRegisterReceiver(Context context) {
        try {
            context.unregisterReceiver(INSTANCE);
        } catch (IllegalArgumentException e) {
            // Unregistering twice, or before registering, is logged and otherwise ignored.
            LogUtils.w(TAG, "unRegisterReceiver: not registered");
        }
    }

    public static void registerObserver(NetStateChangeObserver observer) {
        synchronized (INSTANCE.mObservers) {
            // Null observers and duplicates are dropped, so each observer is told once per change.
            if (observer != null && !INSTANCE.mObservers.contains(observer)) {
                INSTANCE.mObservers.add(observer);
            }
        }
    }

    public static void unRegisterObserver(NetStateChangeObserver observer) {
        synchronized (INSTANCE.mObservers) {
            INSTANCE.mObservers.remove(observer);
        }
    }

    /**
     * Wi-Fi is checked before mobile. For mobile, subtype 20 gives 5G and LTE gives 4G, and any
     * other connected case falls through to NETWORK_MOBILE. For example, a connected 3G or
     * Ethernet network reports NETWORK_MOBILE.
     */
    private static NetworkType getNetworkType(Context context) {
        NetworkInfo info = NetUtil.getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            if (info.getSubtype() == NETWORK_TYPE_NR) {
                return NetworkType.NETWORK_5G;
            }
            if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE) {
                return NetworkType.NETWORK_4G;
            }
        }
        // Any connected network that is neither Wi-Fi nor 5G or LTE mobile lands here.
        return NetworkType.NETWORK_MOBILE;
    }
}
