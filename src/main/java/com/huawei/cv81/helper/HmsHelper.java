/*
 * Builds the JSON request strings for HMS function calls and stores device and printer details in
 * SharedPreferences. Each builder fills a fresh parameter bean with a fixed functionName, the
 * caller's accessId credential and any device fields, then serializes it with a new Gson. The
 * storage methods write fixed keys through SharedPreferencesUtils, and several derive their key
 * from the stored "sn" value. Because of that, putHmsDeviceInfo must store sn before getSaveName,
 * saveDeviceState, the copy-N state or the ink-volume methods can address one device's entries.
 */
package com.huawei.cv81.helper;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.cv81.application.MyApplication;
import com.huawei.cv81.bean.hms.HmsAtParam;
import com.huawei.cv81.bean.hms.HmsDeviceNameParam;
import com.huawei.cv81.bean.hms.HmsFirmwareParamProcess;
import com.huawei.cv81.bean.hms.HmsGuestStrategyParam;
import com.huawei.cv81.bean.hms.HmsInfoParam;
import com.huawei.cv81.bean.hms.HmsOpenHostViewParam;
import com.huawei.cv81.bean.hms.HmsRoomNameParam;
import com.huawei.cv81.bean.hms.HmsThreeParam;
import com.huawei.cv81.bean.local.PrintBean;
import com.huawei.cv81.bean.local.PrintState;
import com.huawei.cv81.http.JavaContact;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.encryption.Base64Utils;

/**
 * Has only static members and one constant, so no instance is needed. The builders keep nothing
 * between calls, and all persistent state lives in SharedPreferences.
 */
public class HmsHelper {
    // HMS 子应用 id
    private static final int HMS_SUB_APP_ID = 0;

    /**
     * 获取token
     *
     * @param credential
     * @return
     */
    public static String getHmsAtParam(String credential) {
        // Builds the getHmsAt request with forceFlag false and targetValue 0 fixed. The scope is
        // JavaContact's smart-home open-cloud URL, and that scope plus the function name is all
        // that differs from getHmsCodeParam(credential).
        HmsAtParam hmsAtParam = new HmsAtParam();
        hmsAtParam.setFunctionName("getHmsAt");
        hmsAtParam.setAccessId(credential);
        hmsAtParam.setSubAppId(HMS_SUB_APP_ID);
        hmsAtParam.setForceFlag(false);
        hmsAtParam.setPluginHmsScope(JavaContact.getHuaweiSmarthomeOpencloudUrl());
        hmsAtParam.setTargetValue(0);
        return new Gson().toJson(hmsAtParam);
    }

    /**
     * 获取ip
     *
     * @param credential
     * @param deviceid
     * @return
     */
    public static String getHmsIpParam(String credential, String deviceid) {
        // Each builder that uses HmsThreeParam (IP, device, net info, delete, register time,
        // firmware info and firmware check) sends the same three fields: functionName, accessId
        // and deviceId. Only the functionName string differs.
        HmsThreeParam hmsIpParam = new HmsThreeParam();
        hmsIpParam.setFunctionName("getIpAddress");
        hmsIpParam.setAccessId(credential);
        hmsIpParam.setDeviceId(deviceid);
        return new Gson().toJson(hmsIpParam);
    }

    /**
     * 获取HiLink设备信息
     *
     * @param credential
     * @param devid
     * @return
     */
    public static String getHmsDeviceParam(String credential, String devid) {
        HmsThreeParam hmsDeviceParam = new HmsThreeParam();
        hmsDeviceParam.setFunctionName("getHiLinkDevice");
        hmsDeviceParam.setAccessId(credential);
        hmsDeviceParam.setDeviceId(devid);
        return new Gson().toJson(hmsDeviceParam);
    }

    /**
     * 获取netinfo
     *
     * @param credential
     * @param devid
     * @return
     */
    public static String getHmsNetInfoParam(String credential, String devid) {
        HmsThreeParam hmsDeviceParam = new HmsThreeParam();
        hmsDeviceParam.setFunctionName("getNetInfo");
        hmsDeviceParam.setAccessId(credential);
        hmsDeviceParam.setDeviceId(devid);
        return new Gson().toJson(hmsDeviceParam);
    }

    /**
     * 打开设备升级页面所需要的openHostView接口参数
     *
     * @param credential
     * @param deviceCredential
     * @return
     */
    public static String getHmsOpenHostViewParam(String credential, String deviceCredential) {
        // The device credential goes into the data field, not deviceId. targetView and
        // pageIdentifier are fixed strings. updateNewFirmwareProcess builds the same openHostView
        // function with a different targetView and no pageIdentifier.
        HmsOpenHostViewParam hmsOpenHostViewParam = new HmsOpenHostViewParam();
        hmsOpenHostViewParam.setFunctionName("openHostView");
        hmsOpenHostViewParam.setAccessId(credential);
        hmsOpenHostViewParam.setData(deviceCredential);
        hmsOpenHostViewParam.setTargetView("10003");
        hmsOpenHostViewParam.setPageIdentifier("deviceUpgrade");
        return new Gson().toJson(hmsOpenHostViewParam);
    }

    /**
     * 删除设备所需要的参数
     *
     * @param credential
     * @param deviceCredential
     * @return
     */
    public static String getDeleteParam(String credential, String deviceCredential) {
        // The second argument is named deviceCredential, but it is sent as the deviceId field.
        HmsThreeParam deleteParam = new HmsThreeParam();
        deleteParam.setFunctionName("deleteDevice");
        deleteParam.setAccessId(credential);
        deleteParam.setDeviceId(deviceCredential);
        return new Gson().toJson(deleteParam);
    }

    /**
     * Overwrites seven fixed keys on every call. Only sn is transformed; the other six values are
     * stored exactly as passed.
     */
    public static void putHmsDeviceInfo(Context context, String deviceName, String roomName, String deviceModel, String sn, String prodId, String fwv, String mac) {
        // sn must be non-null because getBytes is called on it, and it is encoded with the
        // platform default charset. The Base64 text stored here is what getSaveName and
        // saveDeviceState later use as a key suffix or key.
        SharedPreferencesUtils.putString(context, "sn", Base64Utils.encode(sn.getBytes()));
        SharedPreferencesUtils.putString(context, "prodId", prodId);
        SharedPreferencesUtils.putString(context, "devicename", deviceName);
        SharedPreferencesUtils.putString(context, "roomname", roomName);
        SharedPreferencesUtils.putString(context, "devicemodel", deviceModel);
        SharedPreferencesUtils.putString(context, "fwv", fwv);
        SharedPreferencesUtils.putString(context, "mac", mac);
    }

    /**
     * Same shape as getHmsAtParam, but the function is getHmsCode and the scope is JavaContact's
     * drive appdata URL.
     */
    public static String getHmsCodeParam(String credential) {
        HmsAtParam hmsAtParam = new HmsAtParam();
        hmsAtParam.setFunctionName("getHmsCode");
        hmsAtParam.setAccessId(credential);
        hmsAtParam.setSubAppId(HMS_SUB_APP_ID);
        hmsAtParam.setForceFlag(false);
        hmsAtParam.setPluginHmsScope(JavaContact.getHuaweiDriveAppdataUrl());
        hmsAtParam.setTargetValue(0);
        return new Gson().toJson(hmsAtParam);
    }

    /**
     * Reads accessId, appid and scope from preferences through the application-wide context
     * instead of taking arguments. Those three keys must be stored before this is called.
     */
    public static String getHmsCodeParam() {
        HmsAtParam hmsAtParam = new HmsAtParam();
        hmsAtParam.setFunctionName("getHmsCode");
        hmsAtParam.setAccessId(SharedPreferencesUtils.getString(MyApplication.context, "accessId"));
        // Integer.parseInt throws NumberFormatException when the stored appid is not a decimal
        // integer string. For example, a stored "12" gives subAppId 12.
        hmsAtParam.setSubAppId(Integer.parseInt(SharedPreferencesUtils.getString(MyApplication.context, "appid")));
        hmsAtParam.setForceFlag(false);
        hmsAtParam.setPluginHmsScope(SharedPreferencesUtils.getString(MyApplication.context, "scope"));
        hmsAtParam.setTargetValue(0);
        return new Gson().toJson(hmsAtParam);
    }

    /**
     * Stores the three network values as plain strings under the keys ip, ssid and pwd, replacing
     * any earlier values.
     */
    public static void putHmsDeciceNet(Context context, String ip, String ssid, String pwd) {
        SharedPreferencesUtils.putString(context, "ip", ip);
        SharedPreferencesUtils.putString(context, "ssid", ssid);
        SharedPreferencesUtils.putString(context, "pwd", pwd);
    }

    public static String getHmsDeviceNameParam(String credential, String deviceId, String deviceName) {
        // The device-name and room-name builders add one field, deviceName or roomName, to the
        // usual functionName, accessId and deviceId.
        HmsDeviceNameParam deleteParam = new HmsDeviceNameParam();
        deleteParam.setFunctionName("setDeviceName");
        deleteParam.setAccessId(credential);
        deleteParam.setDeviceId(deviceId);
        deleteParam.setDeviceName(deviceName);
        return new Gson().toJson(deleteParam);
    }

    public static String getHmsRoomNameParam(String credential, String deviceId, String roomName) {
        HmsRoomNameParam deleteParam = new HmsRoomNameParam();
        deleteParam.setFunctionName("setDeviceRoomName");
        deleteParam.setAccessId(credential);
        deleteParam.setDeviceId(deviceId);
        deleteParam.setRoomName(roomName);
        return new Gson().toJson(deleteParam);
    }

    //获取设备属性
    public static String getHMSInfoParam(String credential, String deviceId, String serviceid) {
        // Adds a serviceId field to the device-property request, so the caller chooses which
        // service's properties are asked for.
        HmsInfoParam deleteParam = new HmsInfoParam();
        deleteParam.setFunctionName("getDeviceProperty");
        deleteParam.setAccessId(credential);
        deleteParam.setDeviceId(deviceId);
        deleteParam.setServiceId(serviceid);
        return new Gson().toJson(deleteParam);
    }

    /**
     * 获取访客策略
     *
     * @param credential
     * @param deviceId
     * @param type
     * @return
     */
    public static String getHmsGuestStrategyParam(String credential, String deviceId, String type) {
        // Adds the type string to the guest-strategy query.
        HmsGuestStrategyParam hmsGuestStrategyParam = new HmsGuestStrategyParam();
        hmsGuestStrategyParam.setFunctionName("getGuestStrategy");
        hmsGuestStrategyParam.setAccessId(credential);
        hmsGuestStrategyParam.setDeviceId(deviceId);
        hmsGuestStrategyParam.setType(type);
        return new Gson().toJson(hmsGuestStrategyParam);
    }




    /**
     * 设置访客策略
     * @param credential
     * @param devid
     * @return
     */
    public static String setHmsGuestSrategyParam(String credential, String devid, String type, int strategy, int alvlint) {
        // The set request carries the type, the strategy, and allowUseTime taken from the alvlint
        // argument. The device id goes through setDevid rather than setDeviceId.
        HmsGuestStrategyParam hmpara = new HmsGuestStrategyParam();
        hmpara.setFunctionName("setGuestStrategy");
        hmpara.setAccessId(credential);
        hmpara.setDevid(devid);
        hmpara.setType(type);
        hmpara.setStrategy(strategy);
        hmpara.setAllowUseTime(alvlint);
        return new Gson().toJson(hmpara);
    }
    // 修改打印机ip和sn号

    public static void saveDeviceInfo(Context context,String deviceIp,String deviceSn) {
        // Read-modify-write of the PrintBean JSON stored under "print". A null or empty value
        // starts from a new bean. Otherwise every field already stored is kept, and only IP and SN
        // are replaced.
        String string = SharedPreferencesUtils.getString(context, "print");
        PrintBean printBean;
        if (!TextUtils.isEmpty(string)){
            printBean = new Gson().fromJson(string, PrintBean.class);

        } else {
            printBean = new PrintBean();
        }
        printBean.setDeviceIp(deviceIp);
        printBean.setDeviceSn(deviceSn);
        SharedPreferencesUtils.putString(context, "print", new Gson().toJson(printBean));
    }

    // 修改扫描打印ip和sn号
    public static void saveNfcDeviceInfo(Context context,String deviceIp,String deviceSn) {
        // Starts from the bean stored under "print" but writes the result under "printCopy".
        // "print" itself is left unchanged, and any earlier "printCopy" content is replaced.
        String string = SharedPreferencesUtils.getString(context, "print");
        PrintBean printBean;
        if (!TextUtils.isEmpty(string)){
            printBean = new Gson().fromJson(string, PrintBean.class);

        } else {
            printBean = new PrintBean();
        }
        printBean.setDeviceIp(deviceIp);
        printBean.setDeviceSn(deviceSn);
        SharedPreferencesUtils.putString(context, "printCopy", new Gson().toJson(printBean));
    }

    // hms 接口获取设备注册日期;
    public static String getHmsDeviceRegisterTime(String credential, String deviceId) {
        HmsThreeParam deleteParam = new HmsThreeParam();
        deleteParam.setFunctionName("getHiLinkDeviceRegisterTime");
        deleteParam.setAccessId(credential);
        deleteParam.setDeviceId(deviceId);
        return new Gson().toJson(deleteParam);
    }


    /**
     * Builds a per-device key from the stored (Base64) sn. For example, saveAs "inkVolume" with
     * stored sn "abc" gives "inkVolume_abc".
     */
    public static String getSaveName (Context context, String saveAs) {
        return saveAs + "_" + SharedPreferencesUtils.getString(context, "sn");
    }

    /**
     * 保存打印机状态和是否是hilink打印机
     *
     * @param context
     * @param printState
     * @param hiLink
     */
    public static void saveDeviceState(Context context, int printState, boolean hiLink) {
        // Uses the stored sn string itself as the preference key, so each serial number keeps its
        // own PrintState JSON. Other fields in an existing state are kept; only printState and
        // hiLink are replaced.
        String string = SharedPreferencesUtils.getString(context, SharedPreferencesUtils.getString(context, "sn"));
        PrintState deviceState;
        if (!TextUtils.isEmpty(string)){
            deviceState = new Gson().fromJson(string, PrintState.class);

        } else {
            deviceState = new PrintState();
        }
        deviceState.setPrintState(printState);
        deviceState.setHiLink(hiLink);
        SharedPreferencesUtils.putString(context, SharedPreferencesUtils.getString(context, "sn"), new Gson().toJson(deviceState));
    }

    public static void setCopyNState (Context context, String status) {
        // Writes under "copyNStatus_" plus the stored sn, so each device keeps its own copy-N
        // status.
        SharedPreferencesUtils.putString(context, getSaveName(context, "copyNStatus"), status);
    }

    public static String getCopyNState (Context context) {
        String string = SharedPreferencesUtils.getString(context, getSaveName(context, "copyNStatus"));
        // A null or empty stored value reads as "0", so callers always get a non-empty string.
        if (TextUtils.isEmpty(string)) {
            return "0";
        }
        return string;
    }

    public static String getMarkInkVolume(Context context) {
        // Returns the stored string as is, with no default when nothing was saved.
        return SharedPreferencesUtils.getString(context, getSaveName(context, "inkVolume"));
    }

    public static void setMarkInkVolume(Context context, int mark) {
        // Stores the int as its decimal string; for example, mark 5 is saved as "5".
        SharedPreferencesUtils.putString(context, getSaveName(context, "inkVolume"), mark + "");
    }

    public static String getDeviceFirmwareUpdateInfo(String credential, String deviceId) {
        HmsThreeParam deleteParam = new HmsThreeParam();
        deleteParam.setFunctionName("getDeviceFirmwareUpdateInfo");
        deleteParam.setAccessId(credential);
        deleteParam.setDeviceId(deviceId);
        return new Gson().toJson(deleteParam);
    }

    public static String notifyHostCheckNewFirmware(String credential, String deviceId) {
        HmsThreeParam deleteParam = new HmsThreeParam();
        deleteParam.setFunctionName("notifyHostCheckNewFirmware");
        deleteParam.setAccessId(credential);
        deleteParam.setDeviceId(deviceId);
        return new Gson().toJson(deleteParam);
    }

    public static String updateNewFirmwareProcess(String credential, String data) {
        // Puts data and credential into the same fields as getHmsOpenHostViewParam, but sets
        // targetView "10001" and no pageIdentifier.
        HmsFirmwareParamProcess deleteParam = new HmsFirmwareParamProcess();
        deleteParam.setFunctionName("openHostView");
        deleteParam.setData(data);
        deleteParam.setAccessId(credential);
        deleteParam.setTargetView("10001");
        return new Gson().toJson(deleteParam);
    }

    public static void setScreenOrientation (Context context, boolean isLandscape) {
        // Stores "2" for landscape and "1" for portrait, and getScreenOrientation returns that raw
        // string.
        SharedPreferencesUtils.putString(context, "screen_orientation", isLandscape ? "2" : "1");
    }

    public static String getScreenOrientation (Context context) {
        return SharedPreferencesUtils.getString(context, "screen_orientation");
    }
}
