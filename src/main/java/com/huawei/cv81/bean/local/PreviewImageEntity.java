package com.huawei.cv81.bean.local;

import android.graphics.Bitmap;

/**
 * One page of a preview or of the scanned pages: its image file or bitmap, whether it is selected,
 * and its position. Sorting orders the pages by position.
 */
public class PreviewImageEntity implements Comparable<PreviewImageEntity> {
    private String path;
    private boolean select;
    private int position;
    private Bitmap bitmap;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int compareTo(PreviewImageEntity other) {
        return Integer.compare(position, other.position);
    }
}
