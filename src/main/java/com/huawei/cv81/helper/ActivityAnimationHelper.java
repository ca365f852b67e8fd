/*
 * Runs the enter and exit transitions that grow a container view out of a source rectangle and
 * shrink it back. startAnimation or startEnter measures the container against that rectangle,
 * builds a ValueAnimator and applies its values by hand through mEnterListener or mExitListener.
 * startExit runs the reverse, fading in a card image read from external storage. A posted
 * runnable, ANIM_TIME after each start, resets every transform and notifies the matching callback.
 * Setters for the image, frame layout, root view and callbacks must be called before a transition
 * starts, because the update listeners and end handlers read those fields.
 */
package com.huawei.cv81.helper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.huawei.cv81.R;
import com.huawei.cv81.adapter.ScreenUtils;
import com.huawei.cv81.utils.BaseUtil;
import com.huawei.cv81.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ActivityAnimationHelper {
    private static final String TAG = ActivityAnimationHelper.class.getSimpleName();

    /**
     * Length of both transitions in milliseconds; the delayed end runnables also use it, so they
     * fire when the animator should finish rather than on an animator end event.
     */
    private static final long ANIM_TIME = 400;

    private static final float INIT_ANIM = 1.0f;

    private static final float RADID = 90f;

    private static final float HALF_ANIM = 0.5f;

    private static final float MAX_PROGRESS = 1.0f;

    private static final float START_STATE = 0.0f;

    /**
     * In the enter listener, mChildView fades in only while progress is below this value and is
     * fully opaque from then on.
     */
    private static final float FIRST_ANIM_PROGRESS = 0.2f;

    /**
     * Together with ANIM_PROGRESS_PERCENT this bounds the progress window [0.8, 0.9] in which
     * dealStatusBar switches to the rounded frame layout during exit.
     */
    private static final float ANIM_PROGRESS_START = 0.8f;

    private static final float ANIM_PROGRESS_LAST = 0.95f;

    private static final float ANIM_PROGRESS_PERCENT = 0.9f;

    /**
     * The status bar height is divided by this integer during exit; for example a 100 px bar gives
     * an extra 20 px.
     */
    private static final int BAR_RATIO = 5;

    private static final float PROGRESS_ALPHA_PATIO = 0.6f;

    private static final float MIDPOINT = 2.0f;

    private static final float CARD_START_ANIM = 0.1f;

    private static final String PROGRESS_ANIM_PROPERTY = "progress";

    private static final String SCALEX_ANIM_PROPERTY = "sacleX";

    private static final String SCALEY_ANIM_PROPERTY = "sacleY";

    private static final String TRANSLATIONX_ANIM_PROPERTY = "translationX";

    private static final String TRANSLATIONY_ANIM_PROPERTY = "translationY";

    private static final String ALPHA_ANIM_PROPERTY = "alpha";

    private static final int VIEW_COUNT = 10;

    private static final String CARD_IMAGE_PATH_CARD_VIEW = "cardView";

    private static final String CARD_IMAGE_PATH_CARD_IMAGE = "cardImage";

    /**
     * Evaluated once, when the class loads; if no external files directory is available then, the
     * prefix is the empty string and the path stays that way.
     */
    private static final String CARD_IMAGE_PATH = getAppExternalFilePath() + File.separator
        + CARD_IMAGE_PATH_CARD_VIEW + File.separator + CARD_IMAGE_PATH_CARD_IMAGE;

    private View mChildView;

    private ViewGroup mBootLayout;

    private Rect mSourceRect;

    /**
     * Filled by getGlobalVisibleRect in getScaleView and reused as the bounds of both rounded
     * outlines.
     */
    private Rect mTargetRect = new Rect();

    private ImageView mImage;

    /**
     * Ratio of source size to container size, or raw source pixels when the container measured
     * zero; initAnim recomputes both when either is zero.
     */
    private float mScaleWidth;

    private float mScaleHeight;

    private ValueAnimator mAnimator;

    private View mRootView;

    private FrameLayout mFrameLayout;

    private int mSourceWidth;

    private int mSourceHeight;

    private EnterAnimationCallback mEnterCallback;

    private ExitAnimationCallback mExitCallback;

    private ExitAnimationStartCallback mExitAnimationStartCallback;

    /**
     * Set by startExit and cleared at the end of exitAnimationEnd so that a second exit request in
     * the meantime is ignored.
     */
    private boolean mIsExit = false;

    private Bitmap mCardBitmap;

    private boolean mIsH5Device = false;

    /**
     * Visible children of mChildView whose alpha both listeners drive; rebuilt by addViewToList
     * every time an animator is built.
     */
    private List<View> mViewList = new ArrayList<>();

    /**
     * 构造
     *
     * @param sourceRect sourceRect
     * @param bootLayout bootLayout
     */
    public ActivityAnimationHelper(Rect sourceRect, ViewGroup bootLayout) {
        this.mSourceRect = sourceRect;
        this.mBootLayout = bootLayout;
        Log.e(TAG, "ActivityAnimationHelper: mSourceRect=" + mSourceRect
            + "----mBootLayout_____" + mBootLayout);
    }

    /**
     * Acts only while exit progress is within [0.8, 0.9] and a frame layout was set: it clears the
     * root background, shows the frame and clips it to a 90 px rounded rectangle of mTargetRect.
     */
    private void dealStatusBar(float percent) {
        if (percent < ANIM_PROGRESS_START || percent > ANIM_PROGRESS_PERCENT) {
            return;
        }
        if (mFrameLayout == null) {
            return;
        }
        if (mRootView != null) {
            mRootView.setBackground(ContextCompat.getDrawable(BaseUtil.getAppContext(),
                R.color.transparent));
        }
        mFrameLayout.setVisibility(View.VISIBLE);

        //设置Mask圆角
        mFrameLayout.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (outline == null) {
                    return;
                }
                int right = mTargetRect.right;
                int left = mTargetRect.left;
                int bottom = mTargetRect.bottom;
                int top = mTargetRect.top;
                outline.setRoundRect(left, top, right, bottom, RADID);
            }
        });
        //设置生效
        mFrameLayout.setClipToOutline(true);
    }

    /**
     * 设置退出回调监听器
     *
     * @param callback callback
     */
    public void setCallback(ExitAnimationCallback callback) {
        this.mExitCallback = callback;
    }

    /**
     * 退出开始回调监听器
     *
     * @param exitAnimationStartCallback exitAnimationStartCallback
     */
    public void setCallback(ExitAnimationStartCallback exitAnimationStartCallback) {
        this.mExitAnimationStartCallback = exitAnimationStartCallback;
    }

    /**
     * 进入回调
     *
     * @param callback callback
     */
    public void setCallback(EnterAnimationCallback callback) {
        this.mEnterCallback = callback;
    }

    /**
     * 设置卡片imageView
     *
     * @param image image
     */
    public void setImage(ImageView image) {
        this.mImage = image;
    }

    /**
     * 设置卡片frameLayout
     *
     * @param frameLayout frameLayout
     */
    public void setFrameLayout(FrameLayout frameLayout) {
        this.mFrameLayout = frameLayout;
    }


    /**
     * 设置rootView
     *
     * @param rootView rootView
     */
    public void setRootView(View rootView) {
        this.mRootView = rootView;
    }

    /**
     * Keeps the previous mChildView when the container has no children.
     */
    public void setChildView() {
        if (mBootLayout == null) {
            return;
        }
        if (mBootLayout.getChildCount() > 0) {
            mChildView = mBootLayout.getChildAt(0);
        }
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        Log.e(TAG, "startAnimation: start Animation");
        if (mSourceRect != null && mBootLayout != null) {
            // Posting defers measuring and animating to a later turn of the view's message queue
            // instead of running inside the caller.
            mBootLayout.post(new Runnable() {
                @Override
                public void run() {
                    startEnter();
                }
            });
        } else {
            Log.e(TAG, "startAnimation: SourceRect or BootLayout is null");
            enterAnimationEnd();
        }
    }

    /**
     * Precondition failures end the enter transition at once, so the enter callback still receives
     * onEnterAnimationEnd.
     */
    public void startEnter() {
        if (mSourceRect == null || mBootLayout == null) {
            Log.e(TAG, "startAnimation: SourceRect or BootLayout is null");
            enterAnimationEnd();
            return;
        }
        getScaleView();
        startAnimator(true);
        // The reset runs after ANIM_TIME whether or not the animator has finished;
        // enterAnimationEnd cancels it and restores identity transforms.
        mBootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                enterAnimationEnd();
            }
        }, ANIM_TIME);
    }

    /**
     * Builds a fresh mAnimator for either direction; isState true means enter, which runs from the
     * source geometry to identity, and false runs the reverse.
     */
    private void initAnim(boolean isState) {
        if (mBootLayout == null || mSourceRect == null) {
            return;
        }
        // If a ratio is still zero it is measured again. The X offset below is source center minus
        // container center: source left 100 and width 300 against container left 0 and width 1080
        // gives 250 − 540 = −290.
        if (mScaleWidth == START_STATE || mScaleHeight == START_STATE) {
            //重新取值
            getScaleView();
        }
        //动画结束相对坐标translationx
        float translationX = (mSourceRect.left
            + mSourceRect.width() / MIDPOINT
            - (mTargetRect.left + mTargetRect.width() / MIDPOINT)) * INIT_ANIM;

        int top = 0;
        int targetHeight = mTargetRect.bottom - mTargetRect.top;
        // Only for exit on a non-H5 device: a fifth of the status bar height is added to the
        // source height for scaleY and subtracted from the height used for the Y center. For
        // example, 200 + 20 over 2340 gives about 0.094.
        if (!isH5Device() && !isState && targetHeight != 0) {
            int statusBar = ScreenUtils.getStatusBarHeight();
            top = statusBar / BAR_RATIO;
            mScaleHeight = (float) (mSourceHeight + top) / targetHeight;
        }

        //动画结束相对坐标translationy
        float translationY = (mSourceRect.top
            + (mSourceRect.height() - top) / MIDPOINT
            - (mTargetRect.top
            + mTargetRect.height()
            / MIDPOINT)) * INIT_ANIM;

        PropertyValuesHolder sacleXHolder;
        PropertyValuesHolder sacleYHolder;
        PropertyValuesHolder translationXHolder;
        PropertyValuesHolder translationYHolder;

        // Enter keyframes start at the source scale and offset and end at 1 and 0; exit swaps the
        // two ends.
        if (isState) {
            // the animation start
            sacleXHolder = PropertyValuesHolder.ofFloat(SCALEX_ANIM_PROPERTY, mScaleWidth, INIT_ANIM);
            sacleYHolder = PropertyValuesHolder.ofFloat(SCALEY_ANIM_PROPERTY, mScaleHeight,
                INIT_ANIM);
            translationXHolder = PropertyValuesHolder
                .ofFloat(TRANSLATIONX_ANIM_PROPERTY, translationX, START_STATE);
            translationYHolder = PropertyValuesHolder
                .ofFloat(TRANSLATIONY_ANIM_PROPERTY, translationY, START_STATE);
        } else {
            sacleXHolder = PropertyValuesHolder.ofFloat(SCALEX_ANIM_PROPERTY, INIT_ANIM, mScaleWidth);
            sacleYHolder = PropertyValuesHolder.ofFloat(SCALEY_ANIM_PROPERTY, INIT_ANIM,
                mScaleHeight);
            translationXHolder = PropertyValuesHolder
                .ofFloat(TRANSLATIONX_ANIM_PROPERTY, START_STATE, translationX);
            translationYHolder = PropertyValuesHolder
                .ofFloat(TRANSLATIONY_ANIM_PROPERTY, START_STATE, translationY);
        }

        // alpha
        PropertyValuesHolder alphaHolder = PropertyValuesHolder
            .ofFloat(PROGRESS_ANIM_PROPERTY, START_STATE, MAX_PROGRESS);

        // ValueAnimator sets no view properties, so these names serve only as keys for
        // getAnimatedValue in the listeners, which apply the values to mBootLayout.
        mAnimator = ValueAnimator.ofPropertyValuesHolder(alphaHolder, sacleXHolder,
            sacleYHolder, translationXHolder, translationYHolder);
        mAnimator.setDuration(ANIM_TIME);
        // Refreshes mViewList here so each run fades the children that are visible at that moment.
        addViewToList();
    }

    /**
     * Writes mSourceWidth, mSourceHeight, mScaleWidth, mScaleHeight and mTargetRect, which
     * initAnim and both outline providers read.
     */
    private void getScaleView() {
        mSourceWidth = mSourceRect.width();
        mSourceHeight = mSourceRect.height();
        // These pixel sizes remain as the scale values only when the container measures zero
        // below.
        mScaleWidth = mSourceRect.right - mSourceRect.left;
        mScaleHeight = mSourceRect.bottom - mSourceRect.top;
        mBootLayout.getGlobalVisibleRect(mTargetRect);
        //获取mBootLayout的宽高
        int measuredWidth = mTargetRect.right - mTargetRect.left;
        int measuredHeight = mTargetRect.bottom - mTargetRect.top;
        if (measuredWidth == 0 || measuredHeight == 0) {
            Log.e(TAG, "getScaleView: targetWidth or targetHieght is 0");
            return;
        }
        // 目标宽高与要变成的宽高的比例
        mScaleWidth = (float) mSourceWidth / measuredWidth;
        // Example: a 300×200 source in a 1080×2340 container gives scaleX ≈ 0.278 and scaleY ≈
        // 0.085.
        mScaleHeight = (float) mSourceHeight / measuredHeight;
    }

    /**
     * Order matters: mChildView must be set before initAnim collects its children and before
     * setRoundRect enables clipping on it.
     */
    private void startAnimator(boolean isState) {
        setChildView();

        initAnim(isState);

        setRoundRect();

        // Enter hides the card image and starts mAnimator directly; exit starts it inside an
        // AnimatorSet together with the image fade.
        if (isState) {
            if (mImage != null) {
                mImage.setVisibility(View.GONE);
            }
            mAnimator.addUpdateListener(mEnterListener);
            mAnimator.setInterpolator(new DecelerateInterpolator());
            mAnimator.start();
        } else {
            mAnimator.addUpdateListener(mExitListener);
            mAnimator.setInterpolator(new LinearOutSlowInInterpolator());
            startExitAnimator();
        }

        // enter start callback
        if (isState && mEnterCallback != null) {
            // Notified after the animator has started, so listeners see the first frame already
            // scheduled.
            mEnterCallback.onEnterAnimationStart();
        }
    }

    /**
     * Exit fades the card image in while the container shrinks, so the image appears in place of
     * the container's content.
     */
    private void startExitAnimator() {
        initCardBitmap();
        ObjectAnimator objectAnimator;
        Log.e(TAG, "startExitAnimator:mCardBitmap == null mImage == null");
        // The image is shown with alpha 0 so the fade starts invisible; if no file was found, any
        // bitmap from an earlier exit stays in use.
        if (mImage != null) {
            mImage.setVisibility(View.VISIBLE);
            mImage.setImageBitmap(mCardBitmap);
            mImage.setAlpha(START_STATE);
        }
        // Alpha keyframes 0, 0.1, 0.5, 1 under an accelerate interpolator keep the image faint for
        // most of the run.
        objectAnimator = ObjectAnimator
            .ofFloat(mImage, ALPHA_ANIM_PROPERTY, START_STATE, CARD_START_ANIM, HALF_ANIM, MAX_PROGRESS);
        objectAnimator.setDuration(ANIM_TIME);
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        // Both animators share ANIM_TIME, so they start and end together.
        animatorSet.play(mAnimator).with(objectAnimator);
        animatorSet.start();
    }

    private void initCardBitmap() {
        File cardImageFile = new File(CARD_IMAGE_PATH);
        Log.e(TAG, "initCardBitmap: ");
        // mCardBitmap is replaced only when the file exists; otherwise it keeps its previous
        // value, which starts out null.
        if (cardImageFile.exists()) {
            mCardBitmap = BitmapFactory.decodeFile(CARD_IMAGE_PATH);
        }
    }

    /**
     * 获取app外部根目录
     *
     * @return String
     */
    private static String getAppExternalFilePath() {
        // Returns the empty string when there is no application context, no external files
        // directory, or the canonical path fails.
        Context context = BaseUtil.getAppContext();
        if (context == null) {
            Log.e(TAG, "getAppExternalFilePath: context is null");
            return "";
        }
        String absoultePath = "";
        File filesDir = context.getExternalFilesDir(null);
        if (filesDir == null) {
            Log.e(TAG, "getAppExternalFilePath: filesDir is null");
            return absoultePath;
        }
        try {
            absoultePath = filesDir.getCanonicalPath();
        } catch (IOException ioException) {
            Log.e(TAG, "getAppExternalFilePath: fail");
        }
        return absoultePath;
    }

    /**
     * The outline provider goes on mBootLayout, while clipping is enabled on mChildView, which
     * must be non-null here.
     */
    private void setRoundRect() {
        mBootLayout.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (outline == null) {
                    return;
                }
                int right = mTargetRect.right;
                int left = mTargetRect.left;
                int bottom = mTargetRect.bottom;
                int top = mTargetRect.top;
                outline.setRoundRect(left, top, right, bottom, RADID);
            }
        });
        //设置生效
        mChildView.setClipToOutline(true);
    }

    /**
     * Only direct children of mChildView that are VISIBLE at call time are collected; a
     * non-ViewGroup child leaves the list empty.
     */
    private void addViewToList() {
        mViewList.clear();
        if (mChildView == null || !(mChildView instanceof ViewGroup)) {
            return;
        }
        int childCount = ((ViewGroup) mChildView).getChildCount();
        View childAt;
        for (int i = 0; i < childCount; i++) {
            childAt = ((ViewGroup) mChildView).getChildAt(i);
            if (childAt == null) {
                continue;
            }
            if (childAt.getVisibility() != View.VISIBLE) {
                continue;
            }
            mViewList.add(childAt);
        }
        LogUtils.info(TAG, "addViewToList: " + mViewList.size());
    }

    /**
     * Also serves as the fallback when enter cannot run, so callers always receive
     * onEnterAnimationEnd.
     */
    private void enterAnimationEnd() {
        if (mAnimator != null) {
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
        }
        if (mBootLayout != null) {
            // Listeners are removed and the animator cancelled first, so no late frame can
            // overwrite these identity values.
            mBootLayout.setAlpha(INIT_ANIM);
            mBootLayout.setTranslationX(START_STATE);
            mBootLayout.setTranslationY(START_STATE);
            mBootLayout.setScaleX(INIT_ANIM);
            mBootLayout.setScaleY(INIT_ANIM);
            // Restores the opaque subbackground color and disables clipping once the content fills
            // the container.
            int bgColor = ContextCompat.getColor(BaseUtil.getAppContext(), R.color.emui_color_subbg);
            mBootLayout.setBackgroundColor(bgColor);
            mBootLayout.setClipToOutline(false);
        }
        if (mChildView != null) {
            mChildView.setAlpha(INIT_ANIM);
            mChildView.setTranslationX(START_STATE);
            mChildView.setTranslationY(START_STATE);
            mChildView.setScaleX(INIT_ANIM);
            mChildView.setScaleY(INIT_ANIM);
            mChildView.setClipToOutline(false);
        }
        if (mEnterCallback != null) {
            mEnterCallback.onEnterAnimationEnd();
        }
    }

    /**
     * 退出动画开始
     */
    public void startExit() {
        // Exit needs mChildView, which setChildView sets only during startAnimator, so an exit
        // without a preceding enter takes the else branch.
        if (mSourceRect != null && mBootLayout != null && mChildView != null) {
            if (mIsExit) {
                Log.e(TAG, "startExit: is doing");
                return;
            }
            mIsExit = true;
            // A transparent background lets content behind the container show while it shrinks.
            mBootLayout.setBackgroundColor(ContextCompat
                .getColor(BaseUtil.getAppContext(), R.color.transparent));
            if (mExitAnimationStartCallback != null) {
                mExitAnimationStartCallback.onExitAnimationStart();
            }
            startAnimator(false);
            // exitAnimationEnd runs ANIM_TIME later and is what clears mIsExit.
            mBootLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitAnimationEnd();
                }
            }, ANIM_TIME);
        } else {
            Log.e(TAG, "startExit: mSourceRect or mBootLayout or mChildView is null");
            // In this branch the enter callback's end method is called, not the exit callback.
            if (mEnterCallback != null) {
                mEnterCallback.onEnterAnimationEnd();
            }
        }
    }


    /**
     * Applies scale and translation to mBootLayout on each frame and uses progress as alpha for
     * the collected children, forcing the container visible.
     */
    private ValueAnimator.AnimatorUpdateListener mEnterListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (animation == null || animation.getAnimatedValue() == null) {
                Log.e(TAG, "onAnimationUpdate: ");
                if (mBootLayout != null) {
                    mBootLayout.setVisibility(View.VISIBLE);
                }
                return;
            }
            float scaleX = (float) animation.getAnimatedValue(SCALEX_ANIM_PROPERTY);
            float scaleY = (float) animation.getAnimatedValue(SCALEY_ANIM_PROPERTY);
            float translationX = (float) animation.getAnimatedValue(TRANSLATIONX_ANIM_PROPERTY);
            float translationY = (float) animation.getAnimatedValue(TRANSLATIONY_ANIM_PROPERTY);
            mBootLayout.setScaleX(scaleX);
            mBootLayout.setScaleY(scaleY);
            mBootLayout.setTranslationX(translationX);
            mBootLayout.setTranslationY(translationY);

            float alpha = (float) animation.getAnimatedValue(PROGRESS_ANIM_PROPERTY);
            if (mChildView != null) {
                // Example: progress 0.1 gives mChildView alpha 0.1; at 0.2 or above it is 1.
                if (Float.compare(alpha, FIRST_ANIM_PROGRESS) < 0) {
                    mChildView.setAlpha(alpha);
                } else {
                    mChildView.setAlpha(INIT_ANIM);
                }
            }
            mBootLayout.setVisibility(View.VISIBLE);
            for (View view : mViewList) {
                view.setAlpha(alpha);
            }
        }
    };

    /**
     * Mirrors the enter listener for exit and also drives dealStatusBar and a staged fade of the
     * collected children.
     */
    public ValueAnimator.AnimatorUpdateListener mExitListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (animation == null || animation.getAnimatedValue() == null) {
                return;
            }
            float scaleX = (float) animation.getAnimatedValue(SCALEX_ANIM_PROPERTY);
            float scaleY = (float) animation.getAnimatedValue(SCALEY_ANIM_PROPERTY);
            float translationX = (float) animation.getAnimatedValue(TRANSLATIONX_ANIM_PROPERTY);
            float translationY = (float) animation.getAnimatedValue(TRANSLATIONY_ANIM_PROPERTY);
            mBootLayout.setScaleX(scaleX);
            mBootLayout.setScaleY(scaleY);
            mBootLayout.setTranslationX(translationX);
            mBootLayout.setTranslationY(translationY);

            float progress = (float) animation.getAnimatedValue(PROGRESS_ANIM_PROPERTY);
            // Called on every frame, but it changes the views only inside its progress window.
            dealStatusBar(progress);

            float alpha = INIT_ANIM - progress;

            for (View view : mViewList) {
                // Children's alpha: progress in (0, 0.9] gives 1 − p, for example 0.5 → 0.5; (0.9,
                // 0.95] gives (1 − p) × 0.6, for example 0.92 → 0.048; anything else, progress 0
                // included, gives 0.
                if (Float.compare(progress, START_STATE) > 0 && Float.compare(progress, ANIM_PROGRESS_PERCENT) <= 0) {
                    view.setAlpha(alpha);
                } else if (Float.compare(progress, ANIM_PROGRESS_PERCENT) > 0 && Float.compare(progress, ANIM_PROGRESS_LAST) <= 0) {
                    view.setAlpha(alpha * PROGRESS_ALPHA_PATIO);
                } else {
                    view.setAlpha(START_STATE);
                }
            }
        }
    };

    /**
     * When true, exit skips the status bar adjustment in initAnim.
     */
    public void setIsH5Device(boolean isH5Device) {
        this.mIsH5Device = isH5Device;
    }

    private boolean isH5Device() {
        return mIsH5Device;
    }

    /**
     * Cancels the animator and resets both views after hiding the container, then notifies the
     * exit callback.
     */
    private void exitAnimationEnd() {
        // Hiding first keeps the identity reset below from showing the full-size container for a
        // frame.
        mBootLayout.setVisibility(View.INVISIBLE);
        if (mAnimator != null) {
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
        }
        mBootLayout.setAlpha(INIT_ANIM);
        mBootLayout.setTranslationX(START_STATE);
        mBootLayout.setTranslationY(START_STATE);
        mBootLayout.setScaleX(INIT_ANIM);
        mBootLayout.setScaleY(INIT_ANIM);
        mBootLayout.setClipToOutline(false);
        if (mChildView != null) {
            mChildView.setAlpha(INIT_ANIM);
            mChildView.setTranslationX(START_STATE);
            mChildView.setTranslationY(START_STATE);
            mChildView.setScaleX(INIT_ANIM);
            mChildView.setScaleY(INIT_ANIM);
            mChildView.setClipToOutline(false);
        }
        if (mExitCallback != null) {
            mExitCallback.onExitAnimationEnd();
        }
        // Cleared last, so a startExit call made from inside onExitAnimationEnd is still rejected.
        mIsExit = false;
    }
}
