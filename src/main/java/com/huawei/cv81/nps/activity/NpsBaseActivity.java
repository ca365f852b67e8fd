/*
 * Supplies a base activity for the survey screens that switches to a transparent night theme
 * before creation, plus static grid helpers that size layouts from the screen width. getGridModle
 * sorts the width into a grid-mode string. getColumns, getMainLayoutMargin and the gutter and
 * margin lookups turn that mode and a harmonyOS grid-type number into column counts, dp margins
 * and gutters. updateViewMarginForHarmonyOS chains them through the RePlugin plugin context to
 * derive a column width and writes the result into a view's margins. The static helpers keep no
 * state and recompute every value from the current screen width on each call.
 */
package com.huawei.cv81.nps.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.huawei.cv81.R;
import com.huawei.cv81.adapter.ScreenUtils;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.Util;
import com.qihoo360.replugin.RePlugin;

/**
 * 处理美化
 *
 */
public abstract class NpsBaseActivity extends FragmentActivity {
    public static final String TAG = "NpsBaseActivity";

    /**
     * Applies the transparent night theme only when the plugin configuration reports night mode.
     * Otherwise the declared theme stays in place.
     */
    private void screenAdaptation() {
        if (!Util.isPad(this)) {
            LogUtils.info(TAG, "is phone");
            boolean isNightMode = isUserNightMode();
            if (isNightMode) {
                setBackground(this, true);
            }
        } else {
            boolean isNightMode = isUserNightMode();
            if (isNightMode) {
                setBackground(this, true);
            }
        }
    }

    /**
     * A null activity is ignored. Otherwise the activity gets either the transparent style or the
     * application's own theme.
     */
    private void setBackground(Activity activity, boolean nightMode) {
        if (activity == null) {
            return;
        }
        if (nightMode) {
            activity.setTheme(R.style.transparency_theme_nps);
        } else {
            activity.setTheme(activity.getApplicationInfo().theme);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate builds the window, otherwise setTheme would
        // not reach the views that are created.
        screenAdaptation();
        super.onCreate(savedInstanceState);
        LogUtils.info(TAG, this.getComponentName().getClassName() + "onCreate");
    }

    private boolean isUserNightMode() {
        // Reads uiMode from the plugin context rather than from this activity. Masking keeps only
        // the night bits, so other flags set alongside UI_MODE_NIGHT_YES still give true.
        int currentNightMode = RePlugin.getPluginContext().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        return currentNightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * 根据屏幕宽度获取栅格模式
     *
     * @param context 上下文
     * @return 宽度不小于840返回：pad_land
     * 不小于600返回：pad_port
     * 不小于360返回：pad_land_magic
     * 其余返回：normal；context为空时返回空字符串
     */
    public static String getGridModle(Context context) {
        // The empty string for a null context is treated by getMainLayoutMargin and
        // getLeftAndRightMargin as "no grid", and they return zeros.
        if (context == null) {
            return "";
        }
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int gridWidth = 360;
        int padWidth = 600;
        int padMaxWidth = 840;
        // Thresholds are checked from widest down and the first match wins. For example, a width
        // of 700 fails 840, passes 600 and gives "pad_port", while 320 falls through to "normal".
        if (screenWidth >= padMaxWidth) {
            return "pad_land";
        } else if (screenWidth >= padWidth) {
            return "pad_port";
        } else if (screenWidth >= gridWidth) {
            return "pad_land_magic";
        } else {
            if (screenWidth >= gridWidth && Util.isPad(context)) {
                return "pad_small";
            } else {
                return "normal";
            }
        }
    }

    /**
     * 获取主布局左右边距
     *
     * @param geometricWidth 从左边距中减去的值
     * @param lines          从右边距中减去的值
     * @return 左上右下margin（px）
     */
    private static int[] getMainLayoutMargin(
            Context context, int geometricWidth, int lines, int harmonyOS) {
        // Index 0 is the left margin and index 2 the right; top and bottom stay 0. Every early
        // exit returns all zeros.
        int[] mainLayoutMargin = {0, 0, 0, 0};
        if (context == null) {
            return mainLayoutMargin;
        }
        String gridModel = getGridModle(context);
        if (TextUtils.isEmpty(gridModel)) {
            return mainLayoutMargin;
        }
        int margin;
        // Any pad takes the pad-landscape margin whatever its grid mode. On other devices only
        // pad_port, big_phone and normal get a margin, and any other mode returns zeros.
        if (Util.isPad(context)) {
            margin = getPadLindMargin(harmonyOS);
        } else if (TextUtils.equals("pad_port", gridModel)
                || TextUtils.equals("big_phone", gridModel)) {
            margin = getPadPorOrMaxMargin(harmonyOS);
        } else if (TextUtils.equals("normal", gridModel)) {
            margin = 12;
        } else {
            return mainLayoutMargin;
        }
        // Margins are worked out in dp and converted to px. For example, a pad with harmonyOS 0
        // has margin 24, so with geometricWidth 0 the left entry is dip2px(24).
        mainLayoutMargin[0] = Util.dip2px(context, margin - geometricWidth);
        mainLayoutMargin[2] = Util.dip2px(context, margin - lines);
        mainLayoutMargin[1] = 0;
        mainLayoutMargin[3] = 0;
        return mainLayoutMargin;
    }

    /**
     * 获取列数
     *
     * @return 列数
     */
    private static int getColumns(Context context) {
        // Only pad_land and pad_port widen the grid. Every other mode, including the empty result
        // for a null context, uses four columns.
        String gridModel = getGridModle(context);
        if (TextUtils.equals("pad_land", gridModel)) {
            return 12; // pad横屏
        } else if (TextUtils.equals("pad_port", gridModel)) {
            return 8; // pad竖屏
        } else {
            return 4; // 手机端
        }
    }

    /**
     * 获取列宽
     *
     * @param context 上下文
     * @param leftOrRightMargin 左右边距
     * @param gutter 间隙
     * @param columns 列数
     * @return 列宽
     */
    private static int getColumnWidth(Context context,
        int leftOrRightMargin, int gutter, int columns) {
        // Takes the screen width, subtracts both side margins and the gutters between columns, and
        // splits the rest evenly. Integer division drops the remainder, e.g. (800 - 2*24 - 7*24) /
        // 8 = 73.
        int columnWidth = (ScreenUtils.getScreenWidth(context)
                - leftOrRightMargin * 2 - gutter * (columns - 1)) / columns;
        return columnWidth;
    }

    /**
     * 更新视图边距
     *
     * @param context         上下文
     * @param view            视图
     * @param twoColumnMargin 两列宽度的边距（未使用）
     * @param padMargin       屏幕宽度不小于600时的左右边距
     * @param phoneMargin     屏幕宽度小于600时的左右边距
     */
    private static void updateViewMargin(Context context,
        View view, int twoColumnMargin, int padMargin, int phoneMargin) {
        // Nothing changes for a null view or for layout params that are not MarginLayoutParams.
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int padMinWidth = 600;
        int screenWidth = ScreenUtils.getScreenWidth(view.getContext());
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) layoutParams;
            // Relative params are set through start/end so they mirror in right-to-left layouts;
            // otherwise left and right are written directly. Widths of 600 or more use padMargin,
            // narrower ones phoneMargin.
            if (marginLayoutParams.isMarginRelative()) {
                if (screenWidth >= padMinWidth) {
                    marginLayoutParams.setMarginStart(Util.dip2px(context, padMargin));
                    marginLayoutParams.setMarginEnd(Util.dip2px(context, padMargin));
                } else {
                    marginLayoutParams.setMarginStart(Util.dip2px(context, phoneMargin));
                    marginLayoutParams.setMarginEnd(Util.dip2px(context, phoneMargin));
                }
            } else {
                if (screenWidth >= padMinWidth) {
                    marginLayoutParams.leftMargin = Util.dip2px(context, padMargin);
                    marginLayoutParams.rightMargin = Util.dip2px(context, padMargin);
                } else {
                    marginLayoutParams.leftMargin = Util.dip2px(context, phoneMargin);
                    marginLayoutParams.rightMargin = Util.dip2px(context, phoneMargin);
                }
            }
            // Reassigning the params and requesting layout makes the new margins take effect.
            view.setLayoutParams(marginLayoutParams);
            view.requestLayout();
        }
    }

    /**
     * 适配鸿蒙OS
     *
     * @param view 需要动态调整宽度的view
     * @param moreDp     额外增加的边距
     * @param harmonyOS 鸿蒙栅格类型
     */
    public static void updateViewMarginForHarmonyOS(
        View view, int moreDp, int harmonyOS) {
        // Every lookup uses the plugin context, so sizes come from the plugin's resources and
        // display metrics.
        Context me = RePlugin.getPluginContext();
        int[] mainLayoutMargin = getMainLayoutMargin(me, 0, 0, harmonyOS);
        int gutter = getGutterByModle(harmonyOS);
        // The px left margin is converted back to dp so it shares a unit with the gutter in the
        // column-width formula.
        int leftOrRightMargin = Util.px2dip(me, mainLayoutMargin[0]);
        int columns = getColumns(me);
        int columnWidth = getColumnWidth(me, leftOrRightMargin, gutter, columns);
        // Example: a column width of 73 and a gutter of 24 give padMargin 194 and margin 97. The
        // view then gets 97 + moreDp per side at widths of 600 or more, and only moreDp below
        // that.
        int padMargin = columnWidth * 2 + gutter * 2;
        int margin = columnWidth + gutter;
        updateViewMargin(me, view, padMargin + moreDp, margin + moreDp, moreDp);
    }

    /**
     * 间距
     *
     * @param harmonyOS 鸿蒙栅格类型
     * @return 间距
     */
    public static int getGutterByModle(int harmonyOS) {
        int gutter;
        // Grid types 1 and 2 use a 12 dp gutter, while 0 and 3 use 24. Any other value gives 0,
        // which makes getLeftAndRightMargin return zero margins.
        switch (harmonyOS) {
            case 1:
            case 2:
                gutter = 12;
                break;
            case 0:
            case 3:
                gutter = 24;
                break;
            default:
                gutter = 0;
                break;
        }
        return gutter;
    }

    /**
     * 获取Pad横屏左右边距
     *
     * @param harmonyOS 鸿蒙栅格类型
     * @return 边距
     */
    public static int getPadLindMargin(int harmonyOS) {
        int margin;
        // Types 0, 1 and 3 map to 24 dp and type 2 to 12 dp; unknown types give 0.
        switch (harmonyOS) {
            case 0:
            case 1:
                margin = 24;
                break;
            case 2:
                margin = 12;
                break;
            case 3:
                margin = 24;
                break;
            default:
                margin = 0;
                break;
        }
        return margin;
    }

    /**
     * 获取Pad竖屏或大屏手机左右边距
     *
     * @param harmonyOS 鸿蒙栅格类型
     * @return 边距
     */
    public static int getPadPorOrMaxMargin(int harmonyOS) {
        int margin;
        // Uses the same values as getPadLindMargin: 24 dp for types 0, 1 and 3, 12 dp for type 2,
        // and 0 otherwise.
        switch (harmonyOS) {
            case 0:
            case 1:
                margin = 24;
                break;
            case 2:
                margin = 12;
                break;
            case 3:
                margin = 24;
                break;
            default:
                margin = 0;
                break;
        }
        return margin;
    }

    /**
     * 获取窄屏左右边距
     *
     * @param harmonyOS 鸿蒙栅格类型
     * @return 边距
     */
    public static int getPhoneMargin(int harmonyOS) {
        // Type 3 has no case here, so it gets the default 0. In getLeftAndRightMargin that gives a
        // zero outer margin for four-column grids.
        switch (harmonyOS) {
            case 0:
            case 1:
                return 24;
            case 2:
                return 12;
            default:
                return 0;
        }
    }
}
