package com.huawei.cv81.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Orientation and window-mode checks used to place dialogs and pad windows.
 */
public class DensityUtils {

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPadLandscape(Activity activity) {
        return Util.isPad(activity) && isLandscape(activity);
    }

    /**
     * true when the activity runs in a magic window (the system shows two pages of an app side by
     * side on a pad); the configuration then names that window mode.
     */
    public static boolean isInMagicWindow(Activity activity) {
        String config = activity.getResources().getConfiguration().toString();
        return config.contains("hwMultiwindow-magic") || config.contains("hw-magic-windows");
    }
}
