package com.huawei.cv81.listener;

/**
 * The interface puts no range or ordering rule between fromPosition and toPosition; implementers
 * receive them exactly as the caller sends them.
 */
public interface OnItemMoveListener {

    /**
     * 数据交换
     *
     * @param fromPosition 起始位置
     * @param toPosition   结束位置
     */
    void onItemMove(int fromPosition, int toPosition);
}
