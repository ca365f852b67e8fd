package com.huawei.cv81.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * Empties Glide's caches so that a file rewritten under the same path is decoded again.
 */
public class GlideCacheUtil {
    private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The memory cache is cleared at once when called on the main thread (Glide allows it only
     * there); the disk cache is cleared on a background thread (Glide forbids it on the main one).
     */
    public void clearImageAllCache(Context context) {
        if (context == null) {
            return;
        }
        Glide glide = Glide.get(context);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            glide.clearMemory();
            new Thread(glide::clearDiskCache).start();
        } else {
            glide.clearDiskCache();
        }
    }
}
