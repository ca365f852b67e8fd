package com.huawei.cv81.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.huawei.cv81.helper.ConvertPdfHelper;

/**
 * Whether the office app that converts documents to PDF is installed.
 */
public class WpsUtils {

    /**
     * Looks for ConvertPdfHelper.PACKAGE_WPS, the converter package of the user's region.
     */
    public static boolean getAppListIsContainWps(Activity activity) {
        ConvertPdfHelper.getInstance(activity);
        try {
            activity.getPackageManager().getPackageInfo(ConvertPdfHelper.PACKAGE_WPS, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
