/*
 * Text view that copies its own text size onto an optional connected TextView whenever that size
 * changes and the partner is visible, and draws its own text vertically centred.
 */
package com.huawei.cv81.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class CenterTextView extends AppCompatTextView {
    private int moreLines;
    private StaticLayout oneStaticLayout;
    private StaticLayout moreStaticLayout;
    private TextView mConnectTextView;
    /**
     * Holds the size last pushed to the partner; 0 forces the next draw to push again.
     */
    float lastTextSize = 0;

    public CenterTextView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Records 1 for a single line and 2 for any other count, including 0 before the text has a
        // layout.
        int lineCount = getLineCount();
        if (lineCount == 1) {
            moreLines = 1;
        } else {
            moreLines = 2;
        }
    }

    public void setConnectText(TextView connetct) {
        mConnectTextView = connetct;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Resetting after every layout makes the next onDraw resync the partner even when the size
        // has not changed.
        lastTextSize = 0;
    }

    /**
     * Keeps the connected text view's text size in sync with this view.
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        if (lastTextSize != getTextSize() && mConnectTextView != null &&
                mConnectTextView.getVisibility() == VISIBLE) {
            // getTextSize returns pixels, so the partner is set in COMPLEX_UNIT_PX to match
            // exactly instead of being rescaled.
            mConnectTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
            lastTextSize = getTextSize();
        }
        setGravity(Gravity.CENTER_VERTICAL);
        super.onDraw(canvas);
    }
}
