/*
 * Subclasses must supply the one hook that runs after an exit animation ends.
 */
package com.huawei.cv81.helper;

public abstract class ExitAnimationCallback {
    /**
     * 动画结束调用，用以进入下一步
     */
    public abstract void onExitAnimationEnd();
}
