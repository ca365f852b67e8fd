package com.huawei.smarthome.plugin.communicate;

/**
 * Stand-in for the callback the host hands with a call to the plug-in's remote-control binder
 * (the host app is not part of this project). The plug-in never answers through it, so it has no
 * members.
 */
public interface IRemoteControlCallback {
}
