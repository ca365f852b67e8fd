/*
 * Sets per-item offsets for a RecyclerView grid so that columns get even horizontal gaps and rows
 * get vertical gaps. The left and right insets are swapped when either the app or the parent view
 * uses right-to-left layout. The column is the adapter position modulo the span count.
 */
package com.huawei.cv81.helper;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cv81.utils.Util;

/**
 * 网格列表分割线
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 横坐标列数
     */
    private int spanCount;

    /**
     * 左右间距
     */
    private int spacing;

    /**
     * 上下间距
     */
    private int spaceBottom;

    /**
     * 是否包含边缘
     */
    private boolean includeEdge;

    /**
     * spacing sets the horizontal gaps, and with includeEdge also the top of the first row and the
     * bottom of every item; spaceBottom is used only as the top gap of later rows when includeEdge
     * is false.
     */
    public GridSpacingItemDecoration(int spanCount, int spacing, int spaceBottom, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.spaceBottom = spaceBottom;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column
        // With edges, each column's left plus right equals spacing plus spacing/spanCount, and
        // neighbouring columns together add up to spacing; for example spanCount 3 and spacing 30
        // give left/right of 30/10, 20/20 and 10/30.
        if (includeEdge) {
            if (Util.isRtl() || Util.isLayoutRtl(parent)) {
                outRect.right = spacing - column * spacing / spanCount;
                outRect.left = (column + 1) * spacing / spanCount;
            } else {
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
            }
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Without edges the outer sides get 0 while inner gaps still total spacing; spanCount
            // 3 and spacing 30 give 0/20, 10/10 and 20/0.
            if (Util.isRtl() || Util.isLayoutRtl(parent)) {
                outRect.right = column * spacing / spanCount;
                outRect.left = spacing - (column + 1) * spacing / spanCount;
            } else {
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
            }
            if (position >= spanCount) {
                outRect.top = spaceBottom; // item top
            }
        }
    }
}
