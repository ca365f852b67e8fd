/*
 * Configures RecyclerView drag-and-drop: a long press starts a drag, and swiping is off. Grids may
 * drag in four directions, other layouts only vertically. A move between holders of the same view
 * type is forwarded to the adapter if it implements OnItemMoveListener. Holders implementing
 * OnDragVHListener are told when dragging starts (onItemSelected) and when it ends (clearView
 * calls onItemFinish).
 */
package com.huawei.cv81.helper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.huawei.cv81.listener.OnDragVHListener;
import com.huawei.cv81.listener.OnItemMoveListener;

public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 拖拽标识：网格布局允许上下左右四个方向，其他布局只允许上下
        int dragFlags = 0;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager
                || lm instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.UP |
                    ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT |
                    ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // 滑动标识，不允许滑动
        int swipeFlags = 0;
        // 构建动作标识
        return makeMovementFlags(dragFlags, swipeFlags);

    }

    /**
     * 是否可以长按拖拽
     * @return
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    /**
     * 是否可以左右滑动
     * @return
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    /**
     * Never reached for swipes, because isItemViewSwipeEnabled returns false and the swipe flags
     * are 0.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
        // Refuses moves across view types, so an item can only be reordered among items of its own
        // type.
        if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
            return false;
        }
        // Returns true even when the adapter is not a listener, in which case the drag proceeds
        // without the data being reordered.
        if (recyclerView.getAdapter() instanceof OnItemMoveListener) {
            ((OnItemMoveListener) recyclerView.getAdapter()).onItemMove(srcHolder.getAdapterPosition(), targetHolder.getAdapterPosition());
        }
        return true;
    }

    /**
     * 选中Item的状态发生改变时调用
     * @param viewHolder
     * @param actionState
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state, such as a drag, notifies the holder. The idle state is handled by
        // clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof OnDragVHListener) {
                OnDragVHListener vh = (OnDragVHListener) viewHolder;
                vh.onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs when the drag ends or is cancelled, giving the holder a chance to undo what
        // onItemSelected did.
        if (viewHolder instanceof OnDragVHListener) {
            OnDragVHListener vh = (OnDragVHListener) viewHolder;
            vh.onItemFinish();
        }
        super.clearView(recyclerView, viewHolder);
    }

}
