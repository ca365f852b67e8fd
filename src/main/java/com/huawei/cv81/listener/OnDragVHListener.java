/*
 * Two callbacks for a touched item: selected, then finished.
 */
package com.huawei.cv81.listener;

/**
 * 触摸事件完成后回调
 */
public interface OnDragVHListener {

    void onItemSelected();

    void onItemFinish();
}
