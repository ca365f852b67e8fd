package com.huawei.cv81.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.huawei.cv81.view.CVToast;

/**
 * Shows a CVToast from any thread: many callers are printer, HTTP or timer callbacks, so the toast
 * is always shown on the main thread.
 */
public class ToastUtils {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void showShortToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String text, int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            CVToast.showToast(context, text, duration);
        } else {
            MAIN_HANDLER.post(() -> CVToast.showToast(context, text, duration));
        }
    }
}
