package com.huawei.smarthome.plugin.communicate;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the smart-home host's plug-in communication API (the host app is not part of this
 * project). The host holds one printer; its data come from Java system properties named
 * "host." + key, read at each call, with these keys and defaults:
 * <pre>
 * deviceName     Printer            name of the device
 * roomName       Study              room of the device
 * sn, mac        SN0000000001, 02:00:00:00:00:01
 * role           owner              the user's role for the device
 * prodId, model, fwv                D000, CV81, 1.0.0 (product id, model, firmware version)
 * newFirmware    (empty)            firmware the host offers; empty for none
 * printerIp      127.0.0.1          the printer's address (this machine)
 * ssid, wifiIntensity               home-wifi, 90 (the printer's Wi-Fi and signal, 0 to 100)
 * online         true               false: the device does not answer, property reads fail
 *                                   (the default is false when the printer is off, printer.off)
 * cloudStatus, cloudErrorCode       1, 0 (the printer's state as the cloud reports it; 0 is idle)
 * toner          80                 toner level in percent
 * guestStrategy, allowUseTime       0, 15
 * registerTime   (start time, ms)   when the device was added
 * authCode       host-stand-in-code the account code handed to the plug-in
 * deleted        false
 * </pre>
 * Calls that change data (setDeviceName, setDeviceRoomName, deleteDevice, setGuestStrategy)
 * change this stand-in's state over the settings; {@link #value(String)} reads the state,
 * {@link #REQUESTS} lists the views and checks the plug-in asked the host for, and {@link #reset()}
 * drops both. Answers come through ICallback on threads of their own, as
 * a host's binder replies do.
 */
public class HostRemoteControlManager {
    public static final String PROPERTY_PREFIX = "host.";

    public static final int SUCCESS = 0;

    public static final int FAILURE = -1;

    /** Code of a firmware-info answer when the host offers new firmware. */
    public static final int NEW_FIRMWARE = 1000;

    private static final Map<String, String> DEFAULTS = new HashMap<>();

    private static final Map<String, String> CHANGED = new ConcurrentHashMap<>();

    /** What the plug-in asked the host to show or do (openHostView, notifyHostCheckNewFirmware, deleteDevice), in turn. */
    public static final List<String> REQUESTS = new CopyOnWriteArrayList<>();

    private static final HostRemoteControlManager INSTANCE = new HostRemoteControlManager();

    private static final ExecutorService REPLIES = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "host-stand-in");
        thread.setDaemon(true);
        return thread;
    });

    static {
        DEFAULTS.put("deviceName", "Printer");
        DEFAULTS.put("roomName", "Study");
        DEFAULTS.put("sn", "SN0000000001");
        DEFAULTS.put("mac", "02:00:00:00:00:01");
        DEFAULTS.put("role", "owner");
        DEFAULTS.put("prodId", "D000");
        DEFAULTS.put("model", "CV81");
        DEFAULTS.put("fwv", "1.0.0");
        DEFAULTS.put("newFirmware", "");
        DEFAULTS.put("printerIp", "127.0.0.1");
        DEFAULTS.put("ssid", "home-wifi");
        DEFAULTS.put("wifiIntensity", "90");
        DEFAULTS.put("online", String.valueOf(!Boolean.getBoolean("printer.off")));
        DEFAULTS.put("cloudStatus", "1");
        DEFAULTS.put("cloudErrorCode", "0");
        DEFAULTS.put("toner", "80");
        DEFAULTS.put("guestStrategy", "0");
        DEFAULTS.put("allowUseTime", "15");
        DEFAULTS.put("registerTime", String.valueOf(System.currentTimeMillis()));
        DEFAULTS.put("authCode", "host-stand-in-code");
        DEFAULTS.put("deleted", "false");
    }

    public static HostRemoteControlManager getInstance() {
        return INSTANCE;
    }

    /** The host's current value for a key: what a call changed it to, else the setting, else the default. */
    public static String value(String key) {
        String changed = CHANGED.get(key);
        return changed != null ? changed : System.getProperty(PROPERTY_PREFIX + key, DEFAULTS.get(key));
    }

    /** Drops every change that calls made, so the settings stand again. */
    public static void reset() {
        CHANGED.clear();
        REQUESTS.clear();
    }

    public void bindRemoteService(Context context, ICallback callback) {
        REPLIES.execute(() -> callback.onSuccess(SUCCESS, "bound", ""));
    }

    /** The binding keeps no resources in the stand-in. */
    public void unbindRemoteService(Context context) {
    }

    public void call(String paramJson, ICallback callback) {
        REPLIES.execute(() -> answer(paramJson, callback));
    }

    private static void answer(String paramJson, ICallback callback) {
        JsonObject param;
        try {
            param = JsonParser.parseString(paramJson).getAsJsonObject();
        } catch (RuntimeException e) {
            callback.onFailure(FAILURE, "parameter is not a JSON object", "");
            return;
        }
        String function = text(param, "functionName");
        if (Boolean.parseBoolean(value("deleted")) && !"getHmsCode".equals(function)) {
            callback.onFailure(FAILURE, "device deleted", "");
            return;
        }
        JsonObject response = new JsonObject();
        switch (function) {
            case "getHmsCode":
                callback.onSuccess(SUCCESS, value("authCode"), "");
                return;
            case "getHiLinkDevice":
                JsonObject devInfo = new JsonObject();
                devInfo.addProperty("sn", value("sn"));
                devInfo.addProperty("mac", value("mac"));
                devInfo.addProperty("model", value("model"));
                devInfo.addProperty("prodId", value("prodId"));
                devInfo.addProperty("fwv", value("fwv"));
                response.addProperty("deviceId", text(param, "deviceId"));
                response.addProperty("devName", value("deviceName"));
                response.addProperty("roomName", value("roomName"));
                response.addProperty("role", value("role"));
                response.addProperty("prodId", value("prodId"));
                response.addProperty("status", Boolean.parseBoolean(value("online")) ? "online" : "offline");
                response.add("devInfo", devInfo);
                break;
            case "getDeviceProperty":
                if (!Boolean.parseBoolean(value("online"))) {
                    callback.onFailure(FAILURE, "device offline", "");
                    return;
                }
                String serviceId = text(param, "serviceId");
                if ("netInfo".equals(serviceId)) {
                    response.addProperty("IP", value("printerIp"));
                    response.addProperty("SSID", value("ssid"));
                    response.addProperty("intensity", Integer.parseInt(value("wifiIntensity")));
                } else if ("faultDetection".equals(serviceId)) {
                    response.addProperty("status", Integer.parseInt(value("cloudStatus")));
                    response.addProperty("errorCode", Integer.parseInt(value("cloudErrorCode")));
                } else if ("tonerStatus".equals(serviceId)) {
                    response.addProperty("status", Integer.parseInt(value("toner")));
                } else {
                    callback.onFailure(FAILURE, "unknown service " + serviceId, "");
                    return;
                }
                break;
            case "getHiLinkDeviceRegisterTime":
                callback.onSuccess(SUCCESS, "success", value("registerTime"));
                return;
            case "setDeviceName":
                CHANGED.put("deviceName", text(param, "deviceName"));
                break;
            case "setDeviceRoomName":
                CHANGED.put("roomName", text(param, "roomName"));
                break;
            case "deleteDevice":
                CHANGED.put("deleted", "true");
                request(param);
                break;
            case "getGuestStrategy":
                response.addProperty("strategy", Integer.parseInt(value("guestStrategy")));
                response.addProperty("allowUseTime", Integer.parseInt(value("allowUseTime")));
                break;
            case "setGuestStrategy":
                CHANGED.put("guestStrategy", text(param, "strategy"));
                CHANGED.put("allowUseTime", text(param, "allowUseTime"));
                break;
            case "notifyHostCheckNewFirmware":
            case "openHostView":
                request(param);
                break;
            case "getDeviceFirmwareUpdateInfo":
                String newFirmware = value("newFirmware");
                boolean offered = !newFirmware.isEmpty() && !newFirmware.equals(value("fwv"));
                callback.onSuccess(offered ? NEW_FIRMWARE : SUCCESS, "success", offered ? newFirmware : "");
                return;
            default:
                callback.onFailure(FAILURE, "unknown function " + function, "");
                return;
        }
        callback.onSuccess(SUCCESS, "success", response.toString());
    }

    /** Keeps a request: the call and what it asks for (the view, the device), without the account code. */
    private static void request(JsonObject param) {
        JsonObject asked = param.deepCopy();
        asked.remove("functionName");
        asked.remove("accessId");
        REQUESTS.add(text(param, "functionName") + " " + asked);
    }

    private static String text(JsonObject param, String name) {
        return param.has(name) && !param.get(name).isJsonNull() ? param.get(name).getAsString() : "";
    }
}
