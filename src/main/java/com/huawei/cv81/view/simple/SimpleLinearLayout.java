/*
 * Lets one OnLayoutListener follow each layout pass of a LinearLayout, with the same onLayout
 * override as SimpleImageView.
 */
package com.huawei.cv81.view.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that reports each layout pass to an OnLayoutListener.
 */
public class SimpleLinearLayout extends LinearLayout {
    private OnLayoutListener onLayoutListener;

    public SimpleLinearLayout(Context context) {
        super(context);
    }

    public SimpleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * One listener at a time; passing null stops the reports.
     */
    public void setOnLayoutListener(OnLayoutListener onLayoutListener) {
        this.onLayoutListener = onLayoutListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super runs first, so the children are placed before the listener sees the new bounds,
        // which are relative to the parent.
        super.onLayout(changed, left, top, right, bottom);
        if (onLayoutListener != null) {
            onLayoutListener.onLayout(changed, left, top, right, bottom);
        }
    }
}
