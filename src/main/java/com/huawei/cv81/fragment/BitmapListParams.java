/*
 * Keeps one static, shared list of bitmaps, so a fragment can fetch its image by index instead of
 * receiving it through its arguments. The list grows with each addBitmap call until clearBitmap
 * empties it.
 */
package com.huawei.cv81.fragment;

import android.graphics.Bitmap;

import com.huawei.cv81.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class BitmapListParams {

    public static List<Bitmap> tempBitmapList = new ArrayList<>();

    public static void addBitmap(Bitmap bitmap) {
        tempBitmapList.add(bitmap);
        LogUtils.info("cxcx", "addBitmap: " + tempBitmapList.size());
    }

    /**
     * Returns null for an empty list or for a position past the end, for example position 3 when
     * three bitmaps are stored.
     */
    public static Bitmap getBitmap(int position) {
        if (tempBitmapList != null && tempBitmapList.size() > 0 && position <= (tempBitmapList.size() - 1)) {
            return tempBitmapList.get(position);
        }
        return null;
    }

    public static void clearBitmap() {
        tempBitmapList.clear();
    }
}
