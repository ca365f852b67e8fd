/*
 * Shows one remote-print permission dialog at a time and reports the user's choice through an
 * IBaseCallback. A single lazily created instance is shared, and remotePermissionLock guards both
 * rebuilding the dialog and showing it. A new dialog with fresh listeners is built only when none
 * is showing. The exit listener writes a preference before reporting success, while the cancel
 * listener only reports an error.
 */
package com.huawei.cv81.helper;

import android.content.Context;
import android.view.View;

import com.huawei.cv81.R;
import com.huawei.cv81.base.IBaseCallback;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.view.InstallWpsDialog;

public class DialogHelper {

    private static final String TAG = DialogHelper.class.getName();
    /**
     * volatile lets the unlocked first check see a fully constructed instance published by another
     * thread.
     */
    private static volatile DialogHelper instance;
    private static final Object instanceLock = new Object();
    private final Object remotePermissionLock = new Object();
    private InstallWpsDialog cloudPrintDialog;

    public static DialogHelper getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new DialogHelper();
                }
            }
        }
        return instance;
    }

    /**
     * show remote print permission dialog
     *
     * @param context  activity context
     * @param callback IBaseCallback
     */
    public void showRemotePrintPermissionDialog(Context context, IBaseCallback callback) {
        // The dialog is rebuilt whenever it is not showing, so its listeners capture the context
        // and callback of the current call.
        if (cloudPrintDialog == null || !cloudPrintDialog.isShowing()) {
            synchronized (remotePermissionLock) {
                // Rechecked under the lock so that two callers racing past the outer check do not
                // both build a dialog.
                if (cloudPrintDialog == null || !cloudPrintDialog.isShowing()) {
                    cloudPrintDialog = new InstallWpsDialog(context);
                    // The message resource takes one integer argument, filled here with 24.
                    cloudPrintDialog.setMessageText(context.getString(R.string.dialog_cloud_printer_msg, Integer.valueOf(24)));
                    cloudPrintDialog.setSureText(context.getString(R.string.allow));
                    cloudPrintDialog.setCancelText(context.getString(R.string.forbid));
                    cloudPrintDialog.setWholeBackground();
                    cloudPrintDialog.showMessage();

                    cloudPrintDialog.setOnExitListener(v -> {
                        LogUtils.i(TAG, "showRemotePrintPermissionDialog: remote print permission is granted");
                        // The preference key is "remotePrintEnable" followed by the stored
                        // deviceId string, so each device id gets its own flag.
                        SharedPreferencesUtils.putBoolean(context, "remotePrintEnable" + SharedPreferencesUtils.getString(context, "deviceId"), false);
                        if (cloudPrintDialog.isShowing()) {
                            cloudPrintDialog.dismiss();
                        }
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    });

                    cloudPrintDialog.setOnCancelListener((View.OnClickListener) v -> {
                        LogUtils.i(TAG, "showRemotePrintPermissionDialog: remote print permission is rejected");
                        if (cloudPrintDialog.isShowing()) {
                            cloudPrintDialog.dismiss();
                        }
                        if (callback != null) {
                            // Rejection reports error code -1 with no data and writes no
                            // preference.
                            callback.onError(-1, null);
                        }
                    });
                }
            }
        }

        synchronized (remotePermissionLock) {
            // If the dialog is already showing, this call returns without showing it again, and
            // its own callback is never wired in. The listeners keep the callback of the call that
            // built the dialog.
            if (cloudPrintDialog.isShowing()) {
                LogUtils.v(TAG, "showRemotePrintPermissionDialog cloudPrintDialog is showing");
                return;
            }
            cloudPrintDialog.show();
            LogUtils.i(TAG, "showRemotePrintPermissionDialog: show cloudPrintDialog success");
        }
    }

}
