/*
 * Holds a host command read from JSON: the function to run and the devices it addresses. There are
 * no setters, so the fields are only filled by deserialization, and either field may be null if
 * the JSON lacks it.
 */
package com.huawei.cv81.bean.aidl;

import java.util.List;

/**
 * JSON command that the host sends to PluginRemoteControlService, for example
 * {"functionName":"finishPlugin","deviceIds":[{"deviceId":"..."}]}.
 */
public class AidlAtParam {
    private String functionName;
    private List<DeviceIdsBean> deviceIds;

    public String getFunctionName() {
        return functionName;
    }

    public List<DeviceIdsBean> getDeviceIds() {
        return deviceIds;
    }

    public static class DeviceIdsBean {
        private String deviceId;

        public String getDeviceId() {
            return deviceId;
        }
    }
}
