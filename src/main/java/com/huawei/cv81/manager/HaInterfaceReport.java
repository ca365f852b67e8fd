/*
 * Wraps one HaInterface object behind a lazily created singleton. The constructor runs init, which
 * loads a persisted random UUID and sets up HaInterface with that id and the URL from JavaContact.
 * onEvent and onReport log and then forward to that object, and HaInterReportManager calls onEvent
 * first and onReport after.
 */
package com.huawei.cv81.manager;

import android.annotation.SuppressLint;
import android.content.Context;

import com.huawei.cv81.http.JavaContact;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.hainterface.HaInterface;

import java.util.LinkedHashMap;
import java.util.UUID;

public class HaInterfaceReport {

    @SuppressLint("StaticFieldLeak")
    private static HaInterfaceReport instance;
    private Context mContext;
    private HaInterface haInterface;

    public static HaInterfaceReport getInstance(Context context) {
        if (instance == null) {
            instance = new HaInterfaceReport(context);
        }
        return instance;
    }

    private HaInterfaceReport(Context context) {
        this.mContext = context;
        init();
    }

    private void init() {
        //初始化
        String randomUUID = SharedPreferencesUtils.getString(mContext, "randomUUID");
        // A missing or empty id triggers a new random UUID saved under randomUUID, so later runs
        // reuse the same id.
        if (randomUUID == null || randomUUID.equals("")) {
            randomUUID = UUID.randomUUID().toString();
            SharedPreferencesUtils.putString(mContext, "randomUUID", randomUUID);
        }
        LogUtils.debug("cxx", "HaInterfaceReport init uuid:" + randomUUID);
        haInterface = new HaInterface();
        haInterface.HaInterface(mContext);
        haInterface.init(randomUUID, JavaContact.getHiAnalyticUrl());
        haInterface.setCommonProp();
    }

    public void onEvent(String eventId, LinkedHashMap<String, String> map) {
        LogUtils.debug("cxx", "HaInterfaceReport onEvent: " + map.toString() + " eventId: " + eventId);
        haInterface.onEvent(eventId, map);
    }

    public void onReport() {
        LogUtils.debug("cxx", "HaInterfaceReport onReport");
        haInterface.onReport();
    }
}
