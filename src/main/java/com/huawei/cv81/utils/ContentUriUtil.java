package com.huawei.cv81.utils;

import android.content.Context;
import android.net.Uri;

/**
 * Path of a picked file's Uri; see FileUtils.getFileAbsolutePath.
 */
public class ContentUriUtil {

    /**
     * The file path behind uri, or null when it cannot be found (callers then copy the content).
     */
    public static String getPath(Context context, Uri uri) {
        return FileUtils.getFileAbsolutePath(context, uri);
    }
}
