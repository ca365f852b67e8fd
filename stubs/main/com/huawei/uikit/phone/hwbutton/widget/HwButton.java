/*
 * Stand-in for HwButton of the Huawei UI kit (com.huawei.uikit), which no public registry serves:
 * the plug-in sets its text, width, background and click listener, so a plain button does.
 */
package com.huawei.uikit.phone.hwbutton.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class HwButton extends AppCompatButton {
    public HwButton(Context context) {
        super(context);
    }

    public HwButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
