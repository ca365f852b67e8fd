/*
 * Two animation hooks with empty defaults, so a subclass overrides only the events it needs.
 */
package com.huawei.cv81.helper;

public class EnterAnimationCallback {
    /**
     * 动画开始时调用
     */
    public void onEnterAnimationStart() {
        //default
    }

    /**
     * 动画结束调用
     */
    public void onEnterAnimationEnd() {
        //default
    }
}
