/*
 * Forwards three string extras from an incoming broadcast to the registered OnUpdateUI callback,
 * calling updateUI before isUpdata.
 */
package com.huawei.cv81.view.floatview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 悬浮窗接收通知
 */
public class FloatWindowBroadcast extends BroadcastReceiver {

    OnUpdateUI onUpdateUI;

    //更新悬浮窗
    @Override
    public void onReceive(Context context, Intent intent) {
        String isDialog = intent.getStringExtra("isDialog");
        String isUpdata = intent.getStringExtra("isUpdata");
        String isErr = intent.getStringExtra("isErr");
        // onUpdateUI is only assigned by SetOnUpdateUI, so that must run before this receiver gets
        // a broadcast.
        onUpdateUI.updateUI(isDialog, isErr);
        onUpdateUI.isUpdata(isUpdata, isErr);
    }

    public void SetOnUpdateUI(OnUpdateUI onUpdateUI) {
        this.onUpdateUI = onUpdateUI;
    }

}
