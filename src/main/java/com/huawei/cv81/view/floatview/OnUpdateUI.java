/*
 * Callback that FloatWindowBroadcast fills from a received broadcast's string extras.
 */
package com.huawei.cv81.view.floatview;

/**
 *  更新接口
 */
public interface OnUpdateUI {

    void updateUI(String isDialog, String isErr);

    void isUpdata(String isUpdata, String isErr);

}
