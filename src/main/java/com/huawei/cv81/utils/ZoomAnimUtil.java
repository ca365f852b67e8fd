package com.huawei.cv81.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Shrinks the print preview (pager or grid) with an animation when "more settings" opens, so that
 * it stays visible above the settings.
 */
public class ZoomAnimUtil {
    private static final long DURATION = 300;

    public ZoomAnimUtil(Context context) {
    }

    /**
     * Scales the pager's width and height by scaleW and scaleH, and its side padding (the room
     * where the neighbouring pages show) by pageMargin.
     *
     * @return false when the pager has no size yet and nothing was changed
     */
    public boolean zoomViewPager(ViewPager2 viewPager, float scaleW, float scaleH, float pageMargin) {
        ValueAnimator animator = createZoom(viewPager, scaleW, scaleH);
        if (animator == null) {
            return false;
        }
        int left = viewPager.getPaddingLeft();
        int right = viewPager.getPaddingRight();
        animator.addUpdateListener(animation -> {
            float scale = scaleAt(pageMargin, animation.getAnimatedFraction());
            viewPager.setPadding((int) (left * scale), viewPager.getPaddingTop(), (int) (right * scale),
                    viewPager.getPaddingBottom());
        });
        animator.start();
        return true;
    }

    /**
     * Scales the grid's width and height by scaleW and scaleH.
     *
     * @return false when the grid has no size yet and nothing was changed
     */
    public boolean zoomRecyclerView(RecyclerView recyclerView, float scaleW, float scaleH) {
        ValueAnimator animator = createZoom(recyclerView, scaleW, scaleH);
        if (animator == null) {
            return false;
        }
        animator.start();
        return true;
    }

    private static ValueAnimator createZoom(View view, float scaleW, float scaleH) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return null;
        }
        int width = params.width > 0 ? params.width : view.getWidth();
        int height = params.height > 0 ? params.height : view.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            // Read again on every frame, as callers may replace the params meanwhile.
            ViewGroup.LayoutParams current = view.getLayoutParams();
            current.width = (int) (width * scaleAt(scaleW, fraction));
            current.height = (int) (height * scaleAt(scaleH, fraction));
            view.setLayoutParams(current);
        });
        return animator;
    }

    /**
     * The scale reached at fraction of the animation, from 1 to target.
     */
    private static float scaleAt(float target, float fraction) {
        return 1 - (1 - target) * fraction;
    }
}
