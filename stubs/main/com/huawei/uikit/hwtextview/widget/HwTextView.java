/*
 * Stand-in for HwTextView of the Huawei UI kit (com.huawei.uikit), which no public registry
 * serves: the plug-in only finds it and sets its text, so a plain text view does.
 */
package com.huawei.uikit.hwtextview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class HwTextView extends AppCompatTextView {
    public HwTextView(Context context) {
        super(context);
    }

    public HwTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
