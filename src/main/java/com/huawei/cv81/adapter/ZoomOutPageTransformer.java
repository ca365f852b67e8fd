package com.huawei.cv81.adapter;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Page transformer that fades and shrinks pages moving away from the center.
 */

public class ZoomOutPageTransformer implements ViewPager2.PageTransformer {

    /**
     * Off-screen pages use the same 0.8 scale and 0.6 alpha the near-center formula reaches at its
     * clamp, so there is no jump at ±1.
     */
    public static final float MIN_SCALE = 0.8f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View view, float position) {

        if (position < -1) { // [-Infinity,-1)

            // This page is way off-screen to the left.
            view.setAlpha(MIN_ALPHA);
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);

        } else if (position <= 1) { // [-1,1]

            // Clamping to -0.2 limits the change: -0.1 gives alpha 0.8 and scale 0.9; -0.2 or
            // lower gives 0.6 and 0.8.
            if (position < 0) {
                if (position < -0.2f) {
                    position = -0.2f;
                }
                view.setAlpha(1 + position * 2);
                view.setScaleX(1 + position);
                view.setScaleY(1 + position);
            } else {
                // Mirror of the left side: 0.1 gives alpha 0.8 and scale 0.9; 0.2 or more stays at
                // 0.6 and 0.8.
                if (position > 0.2) {
                    position = 0.2f;
                }

                view.setAlpha(1 - position * 2);
                view.setScaleX(1 - position);
                view.setScaleY(1 - position);
            }
        } else { // (1,+Infinity]

            // This page is way off-screen to the right.
            view.setAlpha(MIN_ALPHA);
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        }
    }
}
