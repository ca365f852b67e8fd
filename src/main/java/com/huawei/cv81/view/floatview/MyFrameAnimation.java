package com.huawei.cv81.view.floatview;

import android.graphics.drawable.AnimationDrawable;

/**
 * A frame list (AnimationDrawable) built in code; the float window only adds its frame durations
 * up to time the end of the finish animation.
 */
public class MyFrameAnimation extends AnimationDrawable {
}
