/*
 * Shows the current value in a small PopupWindow anchored to the bar. initIndicator builds the
 * label once for each instance. showIndicator opens or moves it, moveIndicator only moves an open
 * one, and touch release, cancel or detachment dismiss it. The two public methods take the same
 * parameters as getProgressOnActionDown and onProgressChanged, but read only the bar and the int
 * progress.
 */
package com.huawei.cv81.view.seekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A BubbleSeekBar with an indicator: a small label with the value that showIndicator opens above
 * the thumb, moveIndicator keeps over the thumb, and the release of the finger closes.
 */
public class MySeekbar extends BubbleSeekBar {
    private TextView indicatorText;
    private PopupWindow indicator;

    public MySeekbar(Context context) {
        super(context);
        initIndicator(context);
    }

    public MySeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initIndicator(context);
    }

    public MySeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initIndicator(context);
    }

    private void initIndicator(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6333333);
        // Sizes are given in dp and multiplied by the density. At density 2, the 4 dp radius
        // becomes 8 px.
        background.setCornerRadius(4 * density);
        indicatorText = new TextView(context);
        indicatorText.setTextColor(Color.WHITE);
        indicatorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        indicatorText.setGravity(Gravity.CENTER);
        indicatorText.setPadding((int) (8 * density), (int) (2 * density), (int) (8 * density), (int) (2 * density));
        indicatorText.setBackground(background);
        indicator = new PopupWindow(indicatorText, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not touchable, so touches on the label fall through to the window below it.
        indicator.setTouchable(false);
    }

    public void showIndicator(BubbleSeekBar seekBar, int progress, float progressFloat) {
        placeIndicator(seekBar, progress);
    }

    public void moveIndicator(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
        // Only an open label moves, so a change from code never opens it.
        if (indicator.isShowing()) {
            placeIndicator(seekBar, progress);
        }
    }

    private void placeIndicator(BubbleSeekBar seekBar, int progress) {
        indicatorText.setText(String.valueOf(progress));
        // The label is measured before placing, because its width and height set the offsets
        // below.
        indicatorText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Thumb bounds are relative to the padded track and shifted by the thumb offset. Example:
        // paddingLeft 32, offset 16 and thumb centre 100 give thumbX 116. With no thumb, the
        // middle of the bar is used.
        int thumbX = seekBar.getThumb() == null ? seekBar.getWidth() / 2
                : seekBar.getPaddingLeft() - seekBar.getThumbOffset() + seekBar.getThumb().getBounds().centerX();
        int x = thumbX - indicatorText.getMeasuredWidth() / 2;
        // showAsDropDown measures from the anchor's bottom edge. Height 48 and label height 30
        // give y = -78, which puts the label's bottom at the bar's top.
        int y = -seekBar.getHeight() - indicatorText.getMeasuredHeight();
        if (indicator.isShowing()) {
            // -1 keeps the popup's current width and height.
            indicator.update(seekBar, x, y, -1, -1);
        } else if (seekBar.getWindowToken() != null) {
            indicator.showAsDropDown(seekBar, x, y);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first, so the release updates the progress and fires the callbacks before the
        // label closes.
        boolean handled = super.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            indicator.dismiss();
        }
        return handled;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dismissed before detaching, so the popup does not outlive the window it is anchored to.
        indicator.dismiss();
        super.onDetachedFromWindow();
    }
}
