package com.qihoo360.replugin;

import android.app.ActivityThread;
import android.content.Context;

/**
 * Stand-in for RePlugin, the plug-in framework of the host app (not part of this project). Here
 * the plug-in runs as an app of its own, so the plug-in's context and the host's context are one:
 * the process's Application, which ActivityThread.currentApplication() gives in any Android
 * process (Robolectric sets it up too). No code of the app has to hand it in.
 */
public class RePlugin {

    public static Context getPluginContext() {
        return ActivityThread.currentApplication();
    }

    public static Context getHostContext() {
        return ActivityThread.currentApplication();
    }

    /**
     * No other plug-in is loaded beside this one, so there is no plug-in context to fetch; callers
     * fall back to their own context.
     */
    public static Context fetchContext(String pluginName) {
        return null;
    }
}
