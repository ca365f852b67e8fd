/*
 * Provides an edit text that caps input at the layout's android:maxLength, or 96 when that
 * attribute is absent. It keeps two display strings up to date: a count such as "12/96" and the
 * current time. Each text change recomputes both and calls invalidate. The next onDraw then passes
 * them to the CustomWordCallback registered through setCallback, so the receiver can show them
 * outside the field.
 */
package com.huawei.cv81.nps.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.huawei.cv81.R;
import com.huawei.cv81.utils.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The class custom for cancel message edit
 */

public class CustomWordCountEditText extends AppCompatEditText {

    private static final String TAG = "CustomWordCountEditText";

    /**
     * Used as the cap when the layout gives no android:maxLength.
     */
    private static final int DEFAULT_WORD_NUMBER = 96;

    private static final String STR_SEPARATOR = "/";

    private static final int TEXT_COUNT_SIZE = 14;

    /**
     * "a" is the AM/PM marker and "hh" is the 12-hour clock. In an English locale this prints, for
     * example, "PM 03:07".
     */
    private static final String DATA_FORMAT_PATTERN = "a hh:mm";

    private Paint mPaint;

    private String mNumCountString;

    private int mNumLength = 0;

    private String mTimeDisplayString;

    private EditText mEdit;

    private Rect mBound;

    private Rect mTimeRect;

    public CustomWordCountEditText(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        // If either parameter is null, setup stops here. No length filter is installed and both
        // display strings stay null until the first text change.
        if (context == null || attrs == null) {
            Log.w(TAG, "CustomWordCountEditText parameter is null");
            return;
        }
        mEdit = this;
        // Requests only android:maxLength, so index 0 in the returned array is that attribute.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.maxLength});
        mNumLength = typedArray.getInt(0, DEFAULT_WORD_NUMBER);
        // The TypedArray must be recycled once it has been read.
        typedArray.recycle();

        // Starts the count at zero used. With the default cap it reads "0/96".
        mNumCountString = "0" + STR_SEPARATOR + mNumLength;
        mTimeDisplayString = getCurrentTimeFromSystem();
        mTimeRect = new Rect();

        // setFilters replaces the field's existing filters with a single LengthFilter at
        // mNumLength. As a result the typed length, and the count, can never exceed the cap.
        mEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(mNumLength)});
        mPaint = new Paint();
        mPaint.setColor(ContextCompat.getColor(context, R.color.black));

        // Converts 14 dp to pixels with Util.dip2px, so the text size scales with screen density.
        mPaint.setTextSize(Util.dip2px(context, (float) TEXT_COUNT_SIZE));

        mBound = new Rect();
        // Fills mBound and mTimeRect with the pixel bounds of the two display strings at this
        // paint's size.
        mPaint.getTextBounds(mNumCountString, 0, mNumCountString.length(), mBound);
        mPaint.getTextBounds(mTimeDisplayString, 0, mTimeDisplayString.length(), mTimeRect);

        getViewTreeObserver()
                .addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first callback, so it runs at most
                        // once.
                        mEdit.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    /**
     * Set the callback for refreshing text.
     *
     * @param callback the callback need use
     */
    public void setCallback(CustomWordCallback callback) {
        mCallback = callback;
    }

    /**
     * Stays null until setCallback is called. While it is null, onDraw delivers nothing.
     */
    private CustomWordCallback mCallback;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCallback != null) {
            // This runs on every draw, not only after edits, so the receiver may get the same pair
            // of strings many times.
            mCallback.onTimeChange(mTimeDisplayString, mNumCountString);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        String textStr = "";
        int wordCount = 0;
        // getText() can return null. In that case the display strings keep their previous values.
        if (getText() == null) {
            Log.w(TAG, "text is null");
            return;
        }
        // Empty text leaves wordCount at 0, so the count shows as, for example, "0/96".
        if (!TextUtils.isEmpty(getText().toString())) {
            textStr = getText().toString();
            // The count is the number of UTF-16 chars. Typing "hello" gives "5/96".
            wordCount = textStr.length();
        }
        // The time is refreshed on every edit, so it shows when the last change was made.
        mTimeDisplayString = getCurrentTimeFromSystem();
        mNumCountString = wordCount + STR_SEPARATOR + mNumLength;
        // invalidate schedules onDraw, which passes the new strings to the callback.
        invalidate();
    }

    private String getCurrentTimeFromSystem() {
        // Builds a new formatter on each call instead of sharing one SimpleDateFormat, which is
        // not thread-safe.
        SimpleDateFormat formatter = new SimpleDateFormat(DATA_FORMAT_PATTERN, Locale.getDefault());
        return formatter.format(new Date());
    }

    /**
     * The interface for getting the current time and number of remaining characters entered.
     */
    public interface CustomWordCallback {
        /**
         * Used to receive two strings.
         *
         * @param timeText character input text
         * @param numText number or remaining characters entered
         */
        void onTimeChange(String timeText, String numText);
    }
}
