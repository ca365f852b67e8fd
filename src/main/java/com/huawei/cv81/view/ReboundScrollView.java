package com.huawei.cv81.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView whose content can be dragged past either end, at half the finger's speed and by at
 * most a quarter of the view's height, and scrolls back to that end when released. While the
 * finger moves with the content at its top, the listener's onTop is called.
 */
public class ReboundScrollView extends ScrollView {
    private OnBorderListener onBorderListener;

    public ReboundScrollView(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    public ReboundScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    public void setOnBorderListener(OnBorderListener onBorderListener) {
        this.onBorderListener = onBorderListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && getScrollY() <= 0 && onBorderListener != null) {
            onBorderListener.onTop();
        }
        boolean handled = super.onTouchEvent(ev);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && (getScrollY() < 0 || getScrollY() > getScrollRange())) {
            // Released past an end, the content springs back to it (a fling at speed 0 does that);
            // ScrollView alone would leave it there after a fling outwards.
            fling(0);
        }
        return handled;
    }

    private int getScrollRange() {
        return getChildCount() == 0 ? 0
                : Math.max(0, getChildAt(0).getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (isTouchEvent) {
            // Past either end the content follows the finger at half speed.
            if ((scrollY <= 0 && deltaY < 0) || (scrollY >= scrollRangeY && deltaY > 0)) {
                deltaY /= 2;
            }
            maxOverScrollY = getHeight() / 4;
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public interface OnBorderListener {
        void onTop();
    }
}
