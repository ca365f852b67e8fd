package com.huawei.cv81.utils.encryption;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.huawei.cv81.utils.LogUtils;

/**
 * Checks on the apps that talk to the plug-in's print services.
 */
public class SignatureUtils {
    private static final String TAG = "SignatureUtils";
    private static final String HW_PRINT_PACKAGE = "com.huawei.printservice";

    /**
     * true when packageName is installed and signed with the same certificate as the package of
     * context (the host that loads the plug-in).
     */
    public static boolean isVerifyHsfSignature(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        return context.getPackageManager().checkSignatures(context.getPackageName(), packageName)
                == PackageManager.SIGNATURE_MATCH;
    }

    /**
     * true when the Huawei Print app is installed and its manifest requests or defines permission.
     */
    public static boolean isHwPrintHasPermission(Context context, String permission) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(HW_PRINT_PACKAGE, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.i(TAG, "isHwPrintHasPermission: HW print is not installed");
            return false;
        }
        if (info.requestedPermissions != null) {
            for (String requested : info.requestedPermissions) {
                if (requested.equals(permission)) {
                    return true;
                }
            }
        }
        if (info.permissions != null) {
            for (PermissionInfo defined : info.permissions) {
                if (defined.name.equals(permission)) {
                    return true;
                }
            }
        }
        return false;
    }
}
