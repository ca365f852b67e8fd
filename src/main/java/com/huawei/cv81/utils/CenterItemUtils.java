/*
 * Picks, from items paired with their distance to a center line, the one with the smallest
 * distance.
 */
package com.huawei.cv81.utils;

import java.util.List;

public class CenterItemUtils {

    //  获取距离中间位置最近的item  使用static class
    public static CenterViewItem getMinDifferItem(List<CenterViewItem> itemList) {
        // Ties go to the last such item because of <=; an empty list throws from get(0).
        CenterViewItem minView = itemList.get(0);
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).differ <= minView.differ) {
                minView = itemList.get(i);
            }
        }
        return minView;
    }


    /**
     * 用于记录Item 的value 及 该item 距离中线的差距
     */
    public static class CenterViewItem {
        public CenterViewItem(int pos, int differ) {
            this.position = pos;
            this.differ = differ;
        }

        public int position;
        public int differ;
    }

}
