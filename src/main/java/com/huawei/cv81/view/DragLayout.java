/*
 * LinearLayout the user can drag with a finger; it moves itself by re-laying out its own bounds.
 * On release, a gesture that stayed within the touch slop posts Event(10) on the default EventBus,
 * and any longer drag hides the layout.
 */
package com.huawei.cv81.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.cv81.event.Event;

import org.greenrobot.eventbus.EventBus;

public class DragLayout extends LinearLayout {
    private int lastX;
    private int lastY;
    private int startX;
    private int startY;

    public DragLayout(Context context) {
        super(context);
    }

    public DragLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DragLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are used because the view moves under the finger, which would
        // skew view-local coordinates.
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.lastX = rawX;
                this.lastY = rawY;
                this.startX = rawX;
                this.startY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                // This is the delta from the previous move: going from (100, 200) to (112, 195)
                // shifts every edge 12 right and 5 up.
                int x = rawX - this.lastX;
                int y = rawY - this.lastY;
                this.layout(this.getLeft() + x, this.getTop() + y, this.getRight() + x, this.getBottom() + y);
                this.lastX = rawX;
                this.lastY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                // A release within the touch slop counts as a tap; otherwise the layout is hidden
                if (Math.abs(this.startX - rawX) < ViewConfiguration.get(this.getContext()).getScaledTouchSlop() && Math.abs(this.startY - rawY) < ViewConfiguration.get(this.getContext()).getScaledTouchSlop()) {
                    EventBus.getDefault().post(new Event(10));
                } else {
                    this.setVisibility(View.GONE);
                }
                break;
        }
        // Always consuming the event keeps the DOWN, MOVE and UP of a gesture coming to this view.
        return true;
    }
}
