/*
 * ScrollView that reports, on every finger move, whether the content is at the top (scrollY 0) or
 * scrolled away, through an OnBorderListener.
 */
package com.huawei.cv81.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    private OnBorderListener onBorderListener;
    private View.OnTouchListener onBorderTouchListener;
    private View contentView;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setOnBorderListener(final OnBorderListener onBorderListener) {
        // A null listener is ignored, leaving any earlier listener and touch hook in place.
        if (onBorderListener == null) {
            return;
        }
        this.onBorderListener = onBorderListener;
        if (contentView == null) {
            contentView = getChildAt(0);
        }
        onBorderTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    doOnBorderListener();
                }
                // Returning false lets the ScrollView still handle the touch and scroll normally.
                return false;
            }
        };
        // This is the view's single touch listener, so a later setOnTouchListener call replaces it
        // and stops the callbacks.
        super.setOnTouchListener(onBorderTouchListener);
    }

    private void doOnBorderListener() {
        // onTop fires repeatedly while dragging at the top, not just once; any other offset fires
        // onScroll.
        if (getScrollY() == 0) {
            if (onBorderListener != null) {
                onBorderListener.onTop();
            }

        } else {
            if (onBorderListener != null) {
                onBorderListener.onScroll();
            }
        }
    }

    public interface OnBorderListener {
        public void onTop();
        public void onScroll();
    }
}
