package com.qihoo360.replugin.base;

import com.qihoo360.replugin.RePlugin;

/**
 * Stand-in for RePlugin's IPC helper (host framework, not part of this project): the package name
 * of the process, which here is the plug-in's own app.
 */
public class IPC {

    public static String getPackageName() {
        return RePlugin.getHostContext().getPackageName();
    }
}
