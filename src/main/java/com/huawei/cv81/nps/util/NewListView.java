/*
 * Adapts a ListView so it measures its height as the full height of all its rows instead of a
 * scrollable window.
 */
package com.huawei.cv81.nps.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NewListView extends ListView {

    public NewListView(Context context) {
        super(context);
    }

    public NewListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's 30 size bits, since the
        // top two bits hold the mode. With AT_MOST, the list reports its total content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // measure with the largest possible height so all items are shown
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
