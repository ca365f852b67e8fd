/*
 * One optional exit-animation-start hook that does nothing unless a subclass overrides it.
 */
package com.huawei.cv81.helper;

public abstract class ExitAnimationStartCallback {
    /**
     * 动画开始调用
     */
    public void onExitAnimationStart() {
        //default
    }
}
