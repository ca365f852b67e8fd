package com.huawei.cv81.adapter;

import android.content.Context;
import android.util.DisplayMetrics;

import com.huawei.cv81.utils.BaseUtil;

/**
 * Screen size for layout grids. Width and height are in dp: the survey screens compare them with
 * the 360/600/840 dp grid breakpoints and subtract dp margins from them.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.widthPixels / metrics.density);
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.heightPixels / metrics.density);
    }

    /**
     * Status bar height in px; see BaseUtil.getStatusBarHeight.
     */
    public static int getStatusBarHeight() {
        return BaseUtil.getStatusBarHeight(BaseUtil.getAppContext());
    }
}
