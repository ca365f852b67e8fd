package com.huawei.cv81.activity;

import android.view.MotionEvent;
import android.view.View;

import com.huawei.cv81.R;
import com.huawei.cv81.utils.SharedPreferencesUtils;

/**
 * Touch handler that reboots the printer on release. Down only shows the pressed background.
 */
class DeviceHomeActivity$8 implements View.OnTouchListener {
    final DeviceHomeActivity activity;

    DeviceHomeActivity$8(DeviceHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action != 0) {
            if (action != 1) {
                return false;
            }
            v.setBackgroundResource(0);
            // The callback clears isRebooting when the reboot call finishes.
            this.activity.lePrinter.reboot(new DeviceHomeActivity$8$1(this));
            this.activity.remoteFirmwareUpdateDialog.dismiss();
            this.activity.tvPrintOpen.setText(this.activity.getString(R.string.printer_state_upgrading));
            this.activity.tvPrinterNetState.setVisibility(8);
            this.activity.aboutToner.setVisibility(8);
            this.activity.tvEducation.setTextColor(this.activity.mContext.getResources().getColor(R.color.color_gray_text1));
            // Disables every feature entry while the printer restarts, so no job can be started
            // meanwhile.
            this.activity.setEnableAndAlpha(false, null, this.activity.layoutScanningPrinter, this.activity.layoutScanningNewPrinter, this.activity.layoutScanningPrinterOversea, this.activity.layoutScanningNewPrinterOversea, this.activity.layoutCopyPrinter, this.activity.layoutCopyNewPrinter, this.activity.layoutCopyPrinterOversea, this.activity.layoutCopyNewPrinterOversea, this.activity.layoutPrinter, this.activity.layoutNewPrinter, this.activity.layoutNewPrinterOversea, this.activity.layoutUpgrade, this.activity.layoutUpgradeOversea, this.activity.layoutEducation1, this.activity.layoutEducation2, this.activity.layoutEducation3, this.activity.layoutEducation4, this.activity.layoutEducation6);
            DeviceHomeActivity deviceHomeActivity = this.activity;
            deviceHomeActivity.isRebooting = true;
            // The timer runnable runs on a single-thread executor, so repeated taps queue rather
            // than run in parallel.
            deviceHomeActivity.singleTimeThreadExecutor.execute(deviceHomeActivity.timeRunnable);
            // Uses the same per-account "_rebooted" key as the other status button.
            SharedPreferencesUtils.putBoolean(this.activity.mContext, SharedPreferencesUtils.getString(this.activity.mContext, "open_id") + "_rebooted", true);
            return true;
        }
        v.setBackgroundResource(R.drawable.bg_press_button);
        return true;
    }
}
