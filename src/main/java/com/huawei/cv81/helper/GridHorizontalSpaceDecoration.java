/*
 * Sets item offsets for a RecyclerView. The first item takes all four margins from
 * firstAndlastRect, the last item takes the same but with no left margin, and every other item
 * takes its margins from space.
 */
package com.huawei.cv81.helper;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridHorizontalSpaceDecoration extends RecyclerView.ItemDecoration {
    private final Rect space;
    private final Rect firstAndlastRect;
    private boolean includeEdge;//中间的item是否设置底部边距

    public GridHorizontalSpaceDecoration(Rect space, Rect firstAndlastRect, boolean includeEdge) {
        this.space = space;
        this.firstAndlastRect = firstAndlastRect;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // The adapter must be set. With a single item, position 0 is both first and last, and the
        // first branch wins.
        int itemCount = parent.getAdapter().getItemCount();
        if (position == 0) {//第一个
            //设置控件边距
            outRect.left = firstAndlastRect.left;
            outRect.right = firstAndlastRect.right;
            outRect.bottom = firstAndlastRect.bottom;
            outRect.top = firstAndlastRect.top;
        } else if (position == itemCount - 1) {//最后一个,左边不留空隙
            outRect.left = 0;
            outRect.right = firstAndlastRect.right;
            outRect.bottom = firstAndlastRect.bottom;
            outRect.top = firstAndlastRect.top;
        } else {
            setOutRect(outRect,space);
        }
    }

    private void setOutRect(Rect outRect,Rect space) {
        // When includeEdge is false, the bottom offset is not written and keeps the value outRect
        // arrived with.
        if (includeEdge) {
            outRect.left = space.left;
            outRect.right = space.right;
            outRect.bottom = space.bottom;
            outRect.top = space.top;
        } else {
            outRect.left = space.left;
            outRect.right = space.right;
            outRect.top = space.top;
        }
    }

}
