/*
 * Touch gesture detector contract: takes motion events, reports scale or drag state and notifies a
 * gesture listener.
 */
package com.huawei.cv81.photoview.gesture;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean isScaling();

    boolean isDragging();

    boolean onTouchEvent(MotionEvent ev);

    void setOnGestureListener(OnGestureListener listener);

}
