/*
 * Adjusts activity windows for tablet and phone layouts. On a landscape tablet the shared instance
 * makes the window a 9:16 panel pinned to the right edge, with rounded corners, zero dim and close
 * on outside touch. setPhoneWindowInfo only applies the theme and a 0.3 dim. The setWindowInfo
 * overloads all lead to the four-argument form, whose defaults are a translucent background and
 * landscape placement. Separate static helpers make an activity translucent by calling Activity's
 * hidden convertToTranslucent through reflection, with the signature chosen by SDK level.
 */
package com.huawei.cv81.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.cv81.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HalfScreenUtils {
    /**
     * DELTA is added to the computed width. TRANSLUCENT_VALUE is the phone dim amount and
     * DEFAULT_VALUE the tablet one.
     */
    public final static int DELTA = 1;
    public final static float TRANSLUCENT_VALUE = 0.3f;
    public final static float DEFAULT_VALUE = 0f;
    public static final int STANDER_WIDTH = 9;
    public static final int STANDER_HEIGHT = 16;

    /**
     * 24 dp is used as the height padding, the x offset and the corner radius.
     */
    public static final int DP_VALUE_TWENTY_FOUR = 24;

    private static HalfScreenUtils instance;

    /**
     * The instance is created on the first call. Instance methods keep no fields, so any instance
     * behaves the same.
     */
    public static HalfScreenUtils getInstance() {
        if (instance == null) {
            instance = new HalfScreenUtils();
        }
        return instance;
    }

    public static void convertActivityToTranslucent(Activity activity) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            convertActivityToTranslucentAfterL(activity);
        } else {
            convertActivityToTranslucentBeforeL(activity);
        }
    }

    @SuppressLint("SoonBlockedPrivateApi")
    public static void convertActivityToTranslucentBeforeL(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            // The nested listener interface is found by its simple name to build the
            // getDeclaredMethod signature. The null argument is wrapped in an Object array because
            // a bare null passed to invoke's varargs would mean no arguments. Only the three
            // reflection exceptions are caught, so any other error reaches the caller.
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class<?> clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                    break;
                }
            }
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz);
            method.setAccessible(true);
            method.invoke(activity, new Object[] { null });
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void convertActivityToTranslucentAfterL(Activity activity) {
        try {
            // Gets the options the activity started with through the hidden getActivityOptions and
            // passes them on with a null listener. The class loop keeps the last name match, not
            // the first. Every Throwable is printed and swallowed, so on failure the activity
            // stays as it was.
            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            Object options = getActivityOptions.invoke(activity);

            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class<?> clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            convertToTranslucent.invoke(activity, null, options);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 设置页面背景section
     */
    public void setWindowInfo(Activity activity) {
        setWindowInfo(activity, true);
    }

    /**
     * 设置页面背景section
     *
     * @param needSetBackground 当前Activity是否需要设置背景
     */
    public void setWindowInfo(Activity activity, boolean needSetBackground) {
        if (activity == null) {
            return;
        }
        setWindowInfo(activity, needSetBackground, true);
    }

    /**
     * 设置页面背景
     *
     * @param activity
     * @param needSetBackground 当前Activity是否需要设置背景
     * @param isTranslucent     当前Activity是否需要设置透明背景
     */
    public void setWindowInfo(Activity activity, boolean needSetBackground, boolean isTranslucent) {
        setWindowInfo(activity, needSetBackground, isTranslucent, false);
    }

    /**
     * In a magic window only the theme may change. Otherwise nothing happens unless DensityUtils
     * reports a landscape pad. In that case the theme, gravity, size, dim, outline and
     * outside-touch finishing are applied in that order. isPortrait puts the window at the bottom
     * and reaches calWindowAttribute as isNeedFullHeight.
     */
    public void setWindowInfo(Activity activity, boolean needSetBackground, boolean isTranslucent, boolean isPortrait) {
        if (activity == null) {
            return;
        }

        if (DensityUtils.isInMagicWindow(activity)) {
            if (needSetBackground) {
                setBackground(activity, isTranslucent);
            }
            return;
        }
        if (!DensityUtils.isPadLandscape(activity)) {
            return;
        }

        if (needSetBackground) {
            setBackground(activity, isTranslucent);
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        // 设置宽窗口展示于右侧
        window.setGravity((isPortrait ? Gravity.BOTTOM : Gravity.TOP) | Gravity.END);

        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (layoutParams == null) {
            return;
        }
        calWindowAttribute(activity, layoutParams, isPortrait);
        // calWindowAttribute edits the attributes in place, so they must be written back after it
        // runs.
        window.setAttributes(layoutParams);
        //模态对话框要显式调用该方法
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Dimming is turned on but set to 0, so the content behind stays fully visible.
        window.setDimAmount(DEFAULT_VALUE);
        setRoundRect(decorView);
        activity.setFinishOnTouchOutside(true);
    }

    public void setPhoneWindowInfo(Activity activity, boolean needSetBackground, boolean isTranslucent,
        boolean isPortrait) {
        if (activity == null) {
            return;
        }

        if (needSetBackground) {
            setBackground(activity, isTranslucent);
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (layoutParams == null) {
            return;
        }
        window.setAttributes(layoutParams);
        //模态对话框要显式调用该方法
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Unlike the tablet path, gravity, size and corners are left untouched; only the theme and
        // a 0.3 dim are applied.
        window.setDimAmount(TRANSLUCENT_VALUE);
    }

    /**
     * 设置四角为圆角
     */
    private void setRoundRect(View decorView) {
        decorView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (view != null && outline != null) {
                    // The outline is inset by the decor view's padding and uses a 24 dp radius.
                    // setClipToOutline then clips drawing to that rounded shape.
                    outline.setRoundRect(view.getPaddingLeft(), view.getPaddingTop(),
                            view.getWidth() - view.getPaddingRight(),
                            view.getHeight() - view.getPaddingBottom(), Util.dp2px(DP_VALUE_TWENTY_FOUR));
                }
            }
        });
        decorView.setClipToOutline(true);
    }

    /**
     * 计算window大小属性section
     *
     * @param layoutParams      窗口属性
     * @param isNeedFullHeight true代表需要全屏高度
     */
    private void calWindowAttribute(Context context, WindowManager.LayoutParams layoutParams, boolean isNeedFullHeight) {
        // Example, if the display is 1600 px high, the status bar is 50 px and dp2px(24) gives 48:
        // realHeight is 1502, the width is 1502 * 9 / 16 = 844 after integer division plus 1,
        // which is 845, and x is 48. With isNeedFullHeight, y is 48 and the height is left as it
        // was; otherwise the height is 1502 and y is 50.
        int winH = BaseUtil.getDisplayMetrics(context).heightPixels;
        int statusBarHeight = BaseUtil.getStatusBarHeight(context);
        int paddingHeight = Util.dp2px(DP_VALUE_TWENTY_FOUR);
        int realHeight = winH - statusBarHeight - paddingHeight;
        // 按照9*16宽窗口比例计算, +1向上取整
        layoutParams.width = (realHeight * STANDER_WIDTH / STANDER_HEIGHT) + DELTA;
        layoutParams.x = Util.dp2px(DP_VALUE_TWENTY_FOUR);
        if (isNeedFullHeight) {
            layoutParams.y = paddingHeight;
        } else {
            // 窗口高度为平板实际高度减去状态栏高度
            layoutParams.height = realHeight;
            // 偏移量上移相差状态栏高度
            layoutParams.y = statusBarHeight;
        }
    }

    /**
     * 设置背景section
     *
     * @param activity
     * @param isTranslucent true代表背景为透明色
     */
    private void setBackground(Activity activity, boolean isTranslucent) {
        // setTheme only affects views inflated afterwards, so this must run before the content
        // view is set. The non-translucent case uses the application-wide theme from
        // ApplicationInfo.theme, not the activity's own theme.
        if (activity == null) {
            return;
        }
        if (isTranslucent) {
            activity.setTheme(R.style.transparency_theme);
        } else {
            activity.setTheme(activity.getApplicationInfo().theme);
        }
    }
}
