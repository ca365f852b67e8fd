/*
 * Drag, fling and scale callbacks, taking movement deltas, a start point with velocities, or a
 * scale factor with its focus point.
 */
package com.huawei.cv81.view.photoview;

interface OnGestureListener extends com.huawei.cv81.photoview.gesture.OnGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
