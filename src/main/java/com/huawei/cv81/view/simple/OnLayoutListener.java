package com.huawei.cv81.view.simple;

/**
 * Called from onLayout of SimpleImageView and SimpleLinearLayout with the same arguments, after the
 * view has laid itself out.
 */
public interface OnLayoutListener {
    void onLayout(boolean changed, int left, int top, int right, int bottom);
}
