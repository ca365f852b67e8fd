/*
 * Turns the touch events of one view into drag, fling and scale calls on the listener given to
 * setOnGestureListener. Each event goes first to the ScaleGestureDetector. Then the mean point of
 * the fingers still down is compared with lastX and lastY, which ACTION_DOWN and every finger
 * change reset. A VelocityTracker lives from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
 * isScaling and isDragging let the listener read this state from inside a callback.
 */
package com.huawei.cv81.view.photoview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.huawei.cv81.photoview.gesture.GestureDetector;

/**
 * Turns touch events into drags (past the touch slop), flings (on release, above the minimum fling
 * velocity) and pinch scales. A drag follows the mean point of all fingers, so adding or lifting
 * a finger goes on from the new point without a jump; no drag is reported while a pinch runs.
 */
class CustomGestureDetector implements GestureDetector {
    private final ScaleGestureDetector scaleDetector;
    /**
     * Pixels, scaled to the display density, that the mean point must move from lastX/lastY before
     * a drag starts.
     */
    private final float touchSlop;
    /**
     * Pixels per second; it is compared with the velocity in the same unit on release.
     */
    private final float minimumVelocity;
    private com.huawei.cv81.photoview.gesture.OnGestureListener listener;
    /**
     * Null outside a gesture: it is obtained on ACTION_DOWN and recycled when the gesture ends.
     */
    private VelocityTracker velocityTracker;
    private boolean isDragging;
    /**
     * The mean point at the last drag step or finger change; drag deltas are measured from it.
     */
    private float lastX;
    private float lastY;

    CustomGestureDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // Returning false makes the ScaleGestureDetector keep its old span as the base, so
                // a later valid factor covers this event too.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor) || scaleFactor <= 0) {
                    return false;
                }
                if (listener != null) {
                    listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
    }

    @Override
    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    @Override
    public boolean isDragging() {
        return isDragging;
    }

    @Override
    public void setOnGestureListener(com.huawei.cv81.photoview.gesture.OnGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Fed before the switch, so isInProgress already reflects this event when ACTION_MOVE
        // checks it.
        scaleDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        // Mean point of the fingers that stay down.
        int skipIndex = action == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
        float sumX = 0;
        float sumY = 0;
        int count = 0;
        for (int i = 0; i < ev.getPointerCount(); i++) {
            if (i != skipIndex) {
                sumX += ev.getX(i);
                sumY += ev.getY(i);
                count++;
            }
        }
        // Example: fingers at x=100 and x=300 give 200; when the second lifts, its index is
        // skipped and lastX becomes 100, so the next move starts from 100 with no jump.
        float x = count > 0 ? sumX / count : ev.getX();
        float y = count > 0 ? sumY / count : ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);
                isDragging = false;
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // A finger change only moves the base point and reports no movement.
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                float dy = y - lastY;
                if (!isDragging) {
                    // Until the slop is passed, lastX/lastY stay at the down point, so small moves
                    // add up. With slop 16, dx=10 and dy=12 give 15.6, which is no drag yet. Once
                    // set, the flag holds until UP or CANCEL.
                    isDragging = Math.hypot(dx, dy) >= touchSlop;
                }
                if (isDragging) {
                    // During a pinch the base point still follows the fingers, so panning after
                    // the pinch goes on from where they are.
                    if (!scaleDetector.isInProgress() && listener != null) {
                        listener.onDrag(dx, dy);
                    }
                    lastX = x;
                    lastY = y;
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging && velocityTracker != null && listener != null) {
                    velocityTracker.addMovement(ev);
                    // 1000 makes the velocity pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocityX = velocityTracker.getXVelocity();
                    float velocityY = velocityTracker.getYVelocity();
                    // Only the faster axis has to reach the minimum.
                    if (Math.max(Math.abs(velocityX), Math.abs(velocityY)) >= minimumVelocity) {
                        listener.onFling(x, y, velocityX, velocityY);
                    }
                }
                // fall through: the gesture is over
            case MotionEvent.ACTION_CANCEL:
                // Shared by UP, through the fall-through, and by CANCEL, so the tracker is
                // released either way.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                isDragging = false;
                break;
            default:
                break;
        }
        // Always true, so the view keeps getting the rest of the gesture.
        return true;
    }
}
