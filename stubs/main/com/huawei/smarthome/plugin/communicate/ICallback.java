package com.huawei.smarthome.plugin.communicate;

/**
 * Stand-in for the host's reply callback of its plug-in communication API (the host app is not
 * part of this project; see HostRemoteControlManager).
 */
public interface ICallback {
    void onSuccess(int code, String msg, String response);

    void onFailure(int code, String msg, String response);
}
