package com.huawei.cv81.view.slideview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row that slides left to reveal a menu (for example a delete button) to the right of its
 * content. The content is as wide as the row; on release the row opens fully when more than half
 * the menu shows and closes otherwise. It closes again when the RecyclerView scrolls or the row
 * leaves the window, and reports each change of open state.
 */
public class LeftSlideView extends HorizontalScrollView {
    private final LinearLayout container;
    private View contentView;
    private View menuView;
    private boolean isOpen;
    private OnDelViewStatusChangeLister statusChangeLister;

    public LeftSlideView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void addContentView(View view) {
        contentView = view;
        container.addView(view, 0, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void addMenuView(View view) {
        menuView = view;
        container.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    close();
                }
            }
        });
    }

    public void setStatusChangeLister(OnDelViewStatusChangeLister statusChangeLister) {
        this.statusChangeLister = statusChangeLister;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void open() {
        smoothScrollTo(menuView == null ? 0 : menuView.getWidth(), 0);
        setOpen(menuView != null);
    }

    public void close() {
        smoothScrollTo(0, 0);
        setOpen(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content takes the row's width, so only the menu lies outside it.
        if (contentView != null) {
            contentView.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Settles fully open or closed; this replaces any fling that super started.
            if (menuView != null && getScrollX() > menuView.getWidth() / 2) {
                open();
            } else {
                close();
            }
        }
        return handled;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A recycled row comes back closed.
        scrollTo(0, 0);
        setOpen(false);
    }

    private void setOpen(boolean open) {
        if (isOpen != open) {
            isOpen = open;
            if (statusChangeLister != null) {
                statusChangeLister.onStatusChange(open);
            }
        }
    }

    public interface OnDelViewStatusChangeLister {
        void onStatusChange(boolean isOpen);
    }
}
