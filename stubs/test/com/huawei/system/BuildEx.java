package com.huawei.system;

/**
 * Stand-in for the phone system's build information (part of the OS, not of this project): the
 * brand of the OS the plug-in runs on, from the system property device.osBrand (default "harmony",
 * the system the plug-in is made for).
 */
public class BuildEx {
    public static String getOsBrand() {
        return System.getProperty("device.osBrand", "harmony");
    }
}
