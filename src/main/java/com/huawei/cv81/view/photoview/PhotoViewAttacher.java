package com.huawei.cv81.view.photoview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * The zoom and pan logic of PhotoView. The image is drawn with base * supp: the base matrix fits
 * the drawable into the view by the scale type, the supp matrix holds the user's zoom and pan
 * (getScale is its scale, so 1 is the fitted size). A new drawable keeps the zoom; a new scale
 * type drops it. An image smaller than the view is kept centred, a larger one keeps its edges
 * outside the view. With dragging off, the image is never panned and pinches zoom about the view
 * centre, and single-finger moves are left to the parent (for example a bottom sheet).
 */
class PhotoViewAttacher implements OnGestureListener, View.OnTouchListener, View.OnLayoutChangeListener {
    private static final int ZOOM_DURATION = 200;

    private final ImageView imageView;
    private final CustomGestureDetector gestureDetector;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private float minScale = 1.0f;
    private float maxScale = 3.0f;
    private boolean dragEnabled = true;
    private ValueAnimator zoomAnimator;

    @SuppressLint("ClickableViewAccessibility")
    PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        gestureDetector = new CustomGestureDetector(imageView.getContext());
        gestureDetector.setOnGestureListener(this);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
    }

    float getMinimumScale() {
        return minScale;
    }

    void setMinimumScale(float minimumScale) {
        minScale = minimumScale;
    }

    float getMaximumScale() {
        return maxScale;
    }

    void setMaximumScale(float maximumScale) {
        maxScale = maximumScale;
    }

    void setDrag(boolean drag) {
        dragEnabled = drag;
    }

    float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Zooms about the centre of the view.
     *
     * @throws IllegalArgumentException when scale lies outside the minimum and maximum scale
     */
    void setScale(float scale, boolean animate) {
        if (scale < minScale || scale > maxScale) {
            throw new IllegalArgumentException("Scale must be within the range of minScale and maxScale");
        }
        if (zoomAnimator != null) {
            zoomAnimator.cancel();
        }
        if (!animate) {
            scaleAboutCentre(scale);
            return;
        }
        zoomAnimator = ValueAnimator.ofFloat(getScale(), scale);
        zoomAnimator.setDuration(ZOOM_DURATION);
        zoomAnimator.addUpdateListener(animation -> scaleAboutCentre((float) animation.getAnimatedValue()));
        zoomAnimator.start();
    }

    ScaleType getScaleType() {
        return scaleType;
    }

    void setScaleType(ScaleType type) {
        if (type == ScaleType.MATRIX) {
            return;
        }
        scaleType = type;
        suppMatrix.reset();
        update();
    }

    /**
     * Fits the current drawable to the view again, keeping the zoom.
     */
    void update() {
        Drawable drawable = imageView.getDrawable();
        baseMatrix.reset();
        float viewWidth = getImageViewWidth();
        float viewHeight = getImageViewHeight();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float drawableWidth = drawable.getIntrinsicWidth();
            float drawableHeight = drawable.getIntrinsicHeight();
            float widthScale = viewWidth / drawableWidth;
            float heightScale = viewHeight / drawableHeight;
            if (scaleType == ScaleType.CENTER || scaleType == ScaleType.CENTER_CROP
                    || scaleType == ScaleType.CENTER_INSIDE) {
                float scale = 1.0f;
                if (scaleType == ScaleType.CENTER_CROP) {
                    scale = Math.max(widthScale, heightScale);
                } else if (scaleType == ScaleType.CENTER_INSIDE) {
                    scale = Math.min(1.0f, Math.min(widthScale, heightScale));
                }
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2,
                        (viewHeight - drawableHeight * scale) / 2);
            } else {
                Matrix.ScaleToFit scaleToFit = scaleType == ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL
                        : scaleType == ScaleType.FIT_START ? Matrix.ScaleToFit.START
                        : scaleType == ScaleType.FIT_END ? Matrix.ScaleToFit.END : Matrix.ScaleToFit.CENTER;
                baseMatrix.setRectToRect(new RectF(0, 0, drawableWidth, drawableHeight),
                        new RectF(0, 0, viewWidth, viewHeight), scaleToFit);
            }
        }
        checkAndDisplayMatrix();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (imageView.getDrawable() == null) {
            return false;
        }
        ViewParent parent = v.getParent();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
            // Keeps a pinch from being taken by the parent; onDrag hands a plain move back.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return gestureDetector.onTouchEvent(ev);
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (!dragEnabled) {
            ViewParent parent = imageView.getParent();
            if (parent != null && !gestureDetector.isScaling()) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        checkAndDisplayMatrix();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // A fling only ends the drag: the image stays where the finger left it.
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        float target = Math.max(minScale, Math.min(maxScale, scale * scaleFactor));
        if (scale <= 0 || target == scale) {
            return;
        }
        if (!dragEnabled) {
            focusX = getImageViewWidth() / 2;
            focusY = getImageViewHeight() / 2;
        }
        suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        checkAndDisplayMatrix();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            update();
        }
    }

    private void scaleAboutCentre(float scale) {
        float current = getScale();
        if (current > 0) {
            suppMatrix.postScale(scale / current, scale / current,
                    getImageViewWidth() / 2, getImageViewHeight() / 2);
            checkAndDisplayMatrix();
        }
    }

    private void checkAndDisplayMatrix() {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(displayRect);
            suppMatrix.postTranslate(
                    boundsDelta(displayRect.left, displayRect.right, getImageViewWidth()),
                    boundsDelta(displayRect.top, displayRect.bottom, getImageViewHeight()));
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    /**
     * The shift along one axis that centres an image shorter than the view, or closes a gap
     * between a longer image's edge and the view's edge.
     */
    private static float boundsDelta(float start, float end, float viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    private float getImageViewWidth() {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private float getImageViewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }
}
