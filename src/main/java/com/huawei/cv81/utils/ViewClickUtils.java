/*
 * Rejects repeated clicks with static state that all callers share: a click counts as too fast
 * when it has the same id as the last accepted click and comes within the time window.
 */
package com.huawei.cv81.utils;

/**
 * 防止误触 按钮 双击等操作
 */
public class ViewClickUtils {
    private static int lastButtonId = -1;
    private static long lastClickTime = 0L;
    private static long DIFF = 1500;

    /**
     * 判断点击的时间是否在指定时间差内非法，是的话则认为是非法操作
     */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(-1, DIFF);
    }

    public static boolean isFastDoubleClick(int buttonId) {
        return isFastDoubleClick(buttonId, DIFF);
    }

    public static boolean isFastDoubleClick(int buttonId, long diff) {

        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;

        // Rejected clicks do not update the stored time, so the window counts from the last
        // accepted click; with id 5 at 0 ms, id 5 at 1000 ms returns true and at 1600 ms returns
        // false, while a different id is accepted at once.
        if (lastButtonId == buttonId && lastClickTime > 0 && timeD < diff) {
            LogUtils.info("cxx", "短时间内按钮多次触发");
            return true;
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }
}
