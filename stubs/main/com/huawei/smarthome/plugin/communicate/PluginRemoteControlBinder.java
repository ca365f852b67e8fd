package com.huawei.smarthome.plugin.communicate;

import android.os.Binder;
import android.os.RemoteException;

/**
 * Stand-in for the binder through which the host calls into the plug-in (the host app is not part
 * of this project): the plug-in's service returns one and handles each JSON call in call().
 */
public abstract class PluginRemoteControlBinder extends Binder {

    public abstract void call(String paramJsonString, IRemoteControlCallback callback) throws RemoteException;
}
