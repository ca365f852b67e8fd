package com.huawei.cv81.activity;

import android.view.MotionEvent;
import android.view.View;

import com.huawei.cv81.R;
import com.huawei.cv81.helper.PrintStatusHelper;
import com.huawei.cv81.utils.SharedPreferencesUtils;

/**
 * Touch handler for a status button. Down shows the pressed background, and up performs the
 * action. Other actions return false.
 */
class DeviceHomeActivity$7 implements View.OnTouchListener {
    final DeviceHomeActivity activity;
    final PrintStatusHelper.PrintStatus printStatus;

    DeviceHomeActivity$7(DeviceHomeActivity activity, PrintStatusHelper.PrintStatus printStatus) {
        this.activity = activity;
        this.printStatus = printStatus;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action != 0) {
            if (action != 1) {
                return false;
            }
            v.setBackgroundResource(0);
            this.activity.remoteFirmwareUpdateDialog.dismiss();
            this.activity.closeCopyNStatus(true);
            this.activity.tvTips.setText(this.printStatus.getContent());
            if (this.activity.layoutWarning.getVisibility() == 0) {
                this.activity.layoutWarning.setVisibility(8);
            }
            this.activity.layoutTips.setVisibility(0);
            // Records a per-account flag keyed by open_id plus "_rebooted".
            SharedPreferencesUtils.putBoolean(this.activity.mContext, SharedPreferencesUtils.getString(this.activity.mContext, "open_id") + "_rebooted", true);
            return true;
        }
        v.setBackgroundResource(R.drawable.bg_press_button);
        return true;
    }
}
