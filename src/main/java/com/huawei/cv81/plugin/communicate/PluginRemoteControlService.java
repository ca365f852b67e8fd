/*
 * Bound service whose binder accepts a JSON command from a remote caller and acts on it only when
 * it targets the device id stored in shared preferences. The call parses the JSON into AidlAtParam
 * with Gson and drops commands that have no function name. It then compares the stored id with the
 * first entry of the request's device list. When the function is finishPlugin, it asks
 * MyApplication to finish its activity.
 */
package com.huawei.cv81.plugin.communicate;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.huawei.cv81.application.MyApplication;
import com.huawei.cv81.bean.aidl.AidlAtParam;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.smarthome.plugin.communicate.IRemoteControlCallback;
import com.huawei.smarthome.plugin.communicate.PluginRemoteControlBinder;

public class PluginRemoteControlService extends Service {

    private IBinder binder = new PluginRemoteControlBinder() {
        @Override
        public void call(String paramJsonString, IRemoteControlCallback callback) throws RemoteException {
            AidlAtParam aidlAtParam = new Gson().fromJson(paramJsonString, AidlAtParam.class);
            if (aidlAtParam == null || aidlAtParam.getFunctionName() == null || aidlAtParam.getFunctionName().equals(""))
                return;
            String deviceId = SharedPreferencesUtils.getString(getApplicationContext(), "deviceId");
            LogUtils.info("plugin", "paramJsonString : " + paramJsonString + " deviceId : " + deviceId);
            // Only the first device id of the request is compared; a request with no device list
            // or an empty one, or a missing stored id, is ignored.
            if (deviceId != null && aidlAtParam.getDeviceIds() != null && !aidlAtParam.getDeviceIds().isEmpty()
                    && deviceId.equals(aidlAtParam.getDeviceIds().get(0).getDeviceId())) {
                String functionName = aidlAtParam.getFunctionName();
                // A function name other than finishPlugin falls through the switch and does
                // nothing.
                switch (functionName) {
                    case "finishPlugin":
                        MyApplication.finishActivity();
                        break;
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public IBinder onBind(Intent intent) {
        // 返回一个Binder对象
        return binder;
    }
}
