/*
 * Shows one custom-styled toast at a time. A static reference holds the last toast, which is
 * cancelled before a new one is built, so rapid calls replace earlier messages instead of queuing
 * them.
 */
package com.huawei.cv81.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.cv81.R;

/**
 * toast提示,避免多次触发时,只显示一个，实现效果覆盖
 *
 */
public class CVToast {

    private static Toast mToast;

    public static void showToast(final Context context, final String text, final int duration) {
        if (context == null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
            mToast = new Ftoast(context, text, duration);
            mToast.show();
        } catch (final Exception e) {
            e.printStackTrace();
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        mToast = new Ftoast(context, text, duration);
                        mToast.show();
                    }
                });
            }
        }
    }

    /**
     * Inflates toast_cv, puts the message in tv_toast and spans the full width at the bottom of
     * the screen.
     */
    private static class Ftoast extends Toast {
        public Ftoast(Context context, String message, int time) {
            super(context);
            View toast = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.toast_cv, null);
            TextView tv = (TextView) toast.findViewById(R.id.tv_toast);
            tv.setText(message);
            setDuration(time);
            setView(toast);
            setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
        }
    }
}
