/*
 * Stand-in for HwBottomSheet of the Huawei UI kit (com.huawei.uikit), which no public registry
 * serves. Own code written from the plug-in's calls only: a sheet that a downward drag moves down
 * and, let go past a quarter of its height, closes (slide offset 0), or else springs back (1).
 */
package com.huawei.uikit.hwbottomsheet.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A LinearLayout (vertical unless android:orientation says otherwise) that the user drags down
 * by any point, except while touch is turned off (setTouchEnabled(false)) or when the touch
 * starts in the scrollable view while that can still scroll up. Listeners get the slide offset
 * (1 = fully shown, 0 = slid out by its whole height) while it moves, and each state change.
 */
public class HwBottomSheet extends LinearLayout {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int SETTLE_DURATION = 250;

    public enum SheetState {
        EXPANDED, DRAGGING, SETTLING, COLLAPSED
    }

    public interface SheetSlideListener {
        void onSheetSlide(View sheet, float slideOffset);

        void onSheetStateChanged(View sheet, SheetState oldState, SheetState newState);
    }

    private final List<SheetSlideListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private SheetState state = SheetState.EXPANDED;
    private boolean touchEnabled = true;
    private View scrollableView;
    private boolean downInScrollableView;
    private boolean dragging;
    private float downX;
    private float downY;

    public HwBottomSheet(Context context) {
        this(context, null);
    }

    public HwBottomSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "orientation") == null) {
            setOrientation(VERTICAL);
        }
    }

    public void addSheetSlideListener(SheetSlideListener listener) {
        listeners.add(listener);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setScrollableView(View view) {
        scrollableView = view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && checkDragStart(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                return touchEnabled && state == SheetState.EXPANDED;
            case MotionEvent.ACTION_MOVE:
                if (dragging || checkDragStart(ev)) {
                    float translation = Math.max(0, ev.getRawY() - downY);
                    setTranslationY(translation);
                    dispatchSlide(translation);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settle(getTranslationY() > getHeight() / 4f ? getHeight() : 0);
                }
                return true;
            default:
                return true;
        }
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getRawX();
        downY = ev.getRawY();
        dragging = false;
        Rect rect = new Rect();
        downInScrollableView = scrollableView != null && scrollableView.getGlobalVisibleRect(rect)
                && rect.contains((int) downX, (int) downY);
    }

    /**
     * A move that goes down more than the touch slop, and more down than sideways, starts a drag
     * when the sheet may be dragged; the drag then runs from this point.
     */
    private boolean checkDragStart(MotionEvent ev) {
        float dx = ev.getRawX() - downX;
        float dy = ev.getRawY() - downY;
        if (!touchEnabled || state != SheetState.EXPANDED || dy <= touchSlop || dy <= Math.abs(dx)
                || (downInScrollableView && scrollableView.canScrollVertically(-1))) {
            return false;
        }
        dragging = true;
        downY = ev.getRawY();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        setState(SheetState.DRAGGING);
        return true;
    }

    private void settle(final float target) {
        setState(SheetState.SETTLING);
        ValueAnimator animator = ValueAnimator.ofFloat(getTranslationY(), target);
        animator.setDuration(SETTLE_DURATION);
        animator.addUpdateListener(animation -> {
            // The last frame lands exactly on the target, so a closed sheet reports exactly 0.
            float translation = animation.getAnimatedFraction() >= 1f ? target : (float) animation.getAnimatedValue();
            setTranslationY(translation);
            dispatchSlide(translation);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setState(target > 0 ? SheetState.COLLAPSED : SheetState.EXPANDED);
            }
        });
        animator.start();
    }

    private void dispatchSlide(float translation) {
        if (getHeight() <= 0) {
            return;
        }
        float slideOffset = 1f - translation / getHeight();
        for (SheetSlideListener listener : new ArrayList<>(listeners)) {
            listener.onSheetSlide(this, slideOffset);
        }
    }

    private void setState(SheetState newState) {
        SheetState oldState = state;
        if (oldState != newState) {
            state = newState;
            for (SheetSlideListener listener : new ArrayList<>(listeners)) {
                listener.onSheetStateChanged(this, oldState, newState);
            }
        }
    }
}
