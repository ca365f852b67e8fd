/*
 * Base activity that can animate its content in from the source-bounds rectangle of the launching
 * intent and play the helper's animation again when finishing. onCreate checks the intent and,
 * when an animation applies, makes the window background transparent before the base class sets up
 * the screen. A subclass then calls setActivityAnimationHelper, which builds an
 * ActivityAnimationHelper over a view group and wires its enter and exit callbacks to empty hooks
 * that subclasses override. finish is rerouted through the helper's animation, and the exit
 * callback performs the real finish.
 */
package com.huawei.cv81.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.huawei.cv81.R;
import com.huawei.cv81.base.BaseActivity;
import com.huawei.cv81.helper.ActivityAnimationHelper;
import com.huawei.cv81.helper.EnterAnimationCallback;
import com.huawei.cv81.helper.ExitAnimationCallback;
import com.huawei.cv81.helper.ExitAnimationStartCallback;

public abstract class AnimationBaseActivity extends BaseActivity {
    private static final int NO_ANIM_ID = 0;
    private static final String TAG = "AnimationBaseActivity";
    /**
     * Read in onCreate, so a subclass must set it before then (for example in a field
     * initializer); together with a non-null mSourceRect it gates both the window setup and the
     * helper.
     */
    protected boolean mIsClik = false;
    /**
     * When true, finish skips the exit animation and finishes at once even if a helper exists.
     */
    protected boolean mIsIntent = false;
    /**
     * When true, the helper is still wired, but the transition override, the hiding of the
     * container and the enter animation are skipped, and enterAnimationEnd is called directly.
     */
    private boolean mIsFromOtherActivity = false;
    protected Rect mSourceRect;
    protected ActivityAnimationHelper mAnimationHelper;

    /**
     * Empty defaults, so subclasses only override the setup steps they use.
     */
    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public int initLayout() {
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The window flag and transparent background are applied before super.onCreate, so they
        // are in place before the base class builds the screen.
        if (isNeedAnimation(intent)) {
            getWindow().addFlags(Integer.MIN_VALUE);
            getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Stores the bounds in mSourceRect for the later helper and for setActivityAnimationHelper's
     * check; a null intent ends the enter phase at once through enterAnimationEnd.
     */
    private boolean isNeedAnimation(Intent intent) {
        if (intent == null) {
            Log.w(TAG, "isNeedAnimation: intent is null");
            enterAnimationEnd();
            return false;
        }
        Intent clone = new Intent(intent);
        this.mSourceRect = clone.getSourceBounds();
        return this.mIsClik && this.mSourceRect != null;
    }

    /**
     * Meant to be called once the content exists; with no click flag, no source bounds or no view
     * group found, it falls through to enterAnimationEnd so the subclass hook still runs.
     */
    protected void setActivityAnimationHelper() {
        if (this.mIsClik && this.mSourceRect != null) {
            ViewGroup vp = (ViewGroup) findViewById(16908290);
            if (vp == null) {
                enterAnimationEnd();
                return;
            }
            checkInitAndStartAnimation(vp);
            return;
        }
        enterAnimationEnd();
    }

    protected void enterAnimationEnd() {
    }

    private void checkInitAndStartAnimation(ViewGroup vp) {
        if (vp == null) {
            enterAnimationEnd();
            return;
        }
        if (!this.mIsFromOtherActivity) {
            // Suppresses the system transition and hides the container, so only the helper's
            // animation reveals it.
            overridePendingTransition(0, 0);
            vp.setVisibility(4);
        }
        this.mAnimationHelper = new ActivityAnimationHelper(this.mSourceRect, vp);
        // setAnimatorView runs before setChildView so a subclass hook can adjust views before the
        // helper processes them.
        setAnimatorView();
        this.mAnimationHelper.setChildView();
        this.mAnimationHelper.setCallback(new EnterAnimationCallback() {
            @Override
            public void onEnterAnimationEnd() {
                super.onEnterAnimationEnd();
                AnimationBaseActivity.this.enterAnimationEnd();
            }
        });
        this.mAnimationHelper.setCallback(new ExitAnimationStartCallback() {
            @Override
            public void onExitAnimationStart() {
                super.onExitAnimationStart();
                AnimationBaseActivity.this.exitAnimationStart();
            }
        });
        this.mAnimationHelper.setCallback(new ExitAnimationCallback() {
            @Override
            public void onExitAnimationEnd() {
                AnimationBaseActivity.this.exitAnimationEnd();
                // Calls the base class finish directly, bypassing this class's override; going
                // through the override would start the animation again instead of finishing.
                AnimationBaseActivity.super.finish();
                AnimationBaseActivity.this.overridePendingTransition(0, 0);
            }
        });
        if (this.mIsFromOtherActivity) {
            enterAnimationEnd();
        } else {
            this.mAnimationHelper.startAnimation();
        }
    }

    protected void exitAnimationStart() {
    }

    protected void setAnimatorView() {
    }

    protected void exitAnimationEnd() {
    }

    @Override
    public void finish() {
        // With a helper in place, finishing plays the helper's animation on the UI thread instead,
        // and the ExitAnimationCallback later performs the real finish; mIsIntent forces an
        // immediate finish.
        if (this.mIsClik && this.mAnimationHelper != null && !this.mIsIntent) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AnimationBaseActivity.this.mAnimationHelper.startAnimation();
                }
            });
        } else {
            super.finish();
        }
    }
}
