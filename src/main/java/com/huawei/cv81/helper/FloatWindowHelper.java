/*
 * Starts the floating window service when the app may draw overlays; otherwise it offers a
 * one-time dialog that leads to the overlay permission settings. startFloatingService runs the
 * check on the UI thread, waits for it with a latch, and reports whether no dialog was left open.
 */
package com.huawei.cv81.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.huawei.cv81.R;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.view.InstallWpsDialog;
import com.huawei.cv81.view.floatview.FloatWinfowServices;
import com.qihoo360.replugin.base.IPC;

import java.util.concurrent.CountDownLatch;

public class FloatWindowHelper {
    private Activity mContext;
    /**
     * Set to true right after the dialog shows and to false when either of its buttons is pressed.
     * startFloatingService reads it after the latch opens.
     */
    Boolean isDialogShowing;
    /**
     * Passed to the service as the "doubleType" extra.
     */
    boolean doubleType;

    public FloatWindowHelper(Activity context, Boolean doubleType) {
        isDialogShowing = false;
        mContext = context;
        this.doubleType = doubleType;
    }

    @SuppressLint("NewApi")
    public boolean startFloatingService() {
        // If the caller is already on the UI thread, runOnUiThread runs the block at once, so the
        // latch is open before await is reached.
        final CountDownLatch latch = new CountDownLatch(1);
        mContext.runOnUiThread(() -> {
            if (!Settings.canDrawOverlays(mContext)) {
                // 弹出去设置的弹窗， 等待弹窗确认和取消
                showGoFloatWindowDia();
            } else {//有权限直接开启
                Intent mIntent = new Intent(mContext,
                        FloatWinfowServices.class);
                mIntent.putExtra("doubleType", doubleType);
                mContext.startService(mIntent);
            }
            latch.countDown();
        });
        try {
            // An interrupt ends the wait early and is swallowed, and the result then reflects
            // whatever the flag holds at that moment.
            latch.await();
        } catch (InterruptedException e) {
        }
        // False only when the dialog was just shown. True when the service started, and also when
        // permission is missing but the dialog was already offered once, since no dialog appears
        // then.
        return !isDialogShowing;
    }

    private void showGoFloatWindowDia() {
        int isFristOpen = SharedPreferencesUtils.getInt(mContext, "isFristOpenFloatWindowPre");
        // The marker is set to 1 before the dialog appears, so the dialog is offered at most once
        // per stored preferences, whichever button is pressed.
        if (isFristOpen != 1) {
            SharedPreferencesUtils.putInt(mContext, "isFristOpenFloatWindowPre", 1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && !Settings.canDrawOverlays(mContext)) {
                InstallWpsDialog dialog = new InstallWpsDialog(mContext);
                dialog.setMessageText(mContext.getString(R.string.privacy_float_window_title));
                dialog.setMessageText2(mContext.getString(R.string.privacy_float_window_content));
                dialog.setSureText(mContext.getString(R.string.privacy_float_window_set));
                dialog.setCancelText(mContext.getString(R.string.cancel));
                dialog.setMessageTextAndBold(mContext.getResources().getColor(R.color.hw_black_1, null));
                dialog.showMessage2();
                dialog.setWholeBackground();
                dialog.setOnExitListener(v -> {
                    // The settings result comes back to mContext's onActivityResult under request
                    // code 1015.
                    mContext.startActivityForResult(new Intent(
                                    "android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri
                                    .parse("package:" + IPC.getPackageName())),
                            1015);
                    dialog.dismiss();
                    isDialogShowing = false;
                });
                dialog.setOnCancelListener((View.OnClickListener) v -> {
                    dialog.dismiss();
                    isDialogShowing = false;
                });
                dialog.show();
                isDialogShowing = true;
            }
        }
    }
}
