package com.huawei.cv81.view.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that zooms with a pinch between a minimum and a maximum scale (1 = the image fitted
 * by the scale type) and, unless setDrag(false), pans with one finger. The work is done by
 * PhotoViewAttacher; the view draws with a matrix, while getScaleType reports the fitting type.
 */
public class PhotoView extends AppCompatImageView {
    private PhotoViewAttacher attacher;
    private ScaleType pendingScaleType;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attacher = new PhotoViewAttacher(this);
        super.setScaleType(ScaleType.MATRIX);
        // A scale type from XML arrives during super's constructor, before the attacher exists.
        if (pendingScaleType != null) {
            attacher.setScaleType(pendingScaleType);
            pendingScaleType = null;
        }
    }

    @Override
    public ScaleType getScaleType() {
        return attacher == null ? super.getScaleType() : attacher.getScaleType();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (attacher == null) {
            pendingScaleType = scaleType;
        } else {
            attacher.setScaleType(scaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) {
            attacher.update();
        }
    }

    public float getScale() {
        return attacher.getScale();
    }

    /**
     * @throws IllegalArgumentException when scale lies outside the minimum and maximum scale
     */
    public void setScale(float scale, boolean animate) {
        attacher.setScale(scale, animate);
    }

    public float getMinimumScale() {
        return attacher.getMinimumScale();
    }

    public void setMinimumScale(float minimumScale) {
        attacher.setMinimumScale(minimumScale);
    }

    public float getMaximumScale() {
        return attacher.getMaximumScale();
    }

    public void setMaximumScale(float maximumScale) {
        attacher.setMaximumScale(maximumScale);
    }

    /**
     * Turns one-finger panning on or off (on by default). Off, the image stays centred and pinches
     * zoom about the centre of the view.
     */
    public void setDrag(boolean drag) {
        attacher.setDrag(drag);
    }
}
