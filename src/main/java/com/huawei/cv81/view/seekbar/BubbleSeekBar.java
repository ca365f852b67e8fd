/*
 * Forwards the platform's SeekBar callbacks to one listener. init installs a private
 * OnSeekBarChangeListener on super, and it passes each event to the field set by
 * setOnProgressChangedListener, giving the progress twice, as int and as float. For a drag the
 * order is getProgressOnActionDown, then onProgressChanged for each step, then
 * getProgressOnActionUp and getProgressOnFinally(true).
 */
package com.huawei.cv81.view.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A SeekBar (range from android:max, start from android:progress) that reports to one
 * OnProgressChangedListener: every change, the press (drag start), the release, and the final
 * value (after the release, or at once when the value is set from code).
 */
public class BubbleSeekBar extends AppCompatSeekBar {
    private OnProgressChangedListener onProgressChangedListener;

    public BubbleSeekBar(Context context) {
        super(context);
        init();
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // setOnSeekBarChangeListener is not overridden, so a later call to it replaces this
        // listener and silences every callback below.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (onProgressChangedListener != null) {
                    onProgressChangedListener.onProgressChanged(BubbleSeekBar.this, progress, progress, fromUser);
                    // A change made from code has no release to wait for, so it is final at once,
                    // with fromUser false.
                    if (!fromUser) {
                        onProgressChangedListener.getProgressOnFinally(BubbleSeekBar.this, progress, progress, false);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (onProgressChangedListener != null) {
                    // getProgress is read at call time, so it is the value under the finger at the
                    // press.
                    onProgressChangedListener.getProgressOnActionDown(BubbleSeekBar.this, getProgress(), getProgress());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (onProgressChangedListener != null) {
                    onProgressChangedListener.getProgressOnActionUp(BubbleSeekBar.this, getProgress(), getProgress());
                    // fromUser true marks a final value that comes from a release.
                    onProgressChangedListener.getProgressOnFinally(BubbleSeekBar.this, getProgress(), getProgress(), true);
                }
            }
        });
    }

    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        this.onProgressChangedListener = onProgressChangedListener;
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionDown(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }
}
