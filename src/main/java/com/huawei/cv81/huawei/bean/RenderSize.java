package com.huawei.cv81.huawei.bean;

/**
 * Pixel size of a rendered page and its scale against the page size in points.
 */
public class RenderSize {
    public final int heightPixels;
    public final int widthPixels;
    public final float scale;

    public RenderSize(int heightPixels, int widthPixels, float scale) {
        this.heightPixels = heightPixels;
        this.widthPixels = widthPixels;
        this.scale = scale;
    }
}
