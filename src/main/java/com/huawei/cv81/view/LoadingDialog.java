/*
 * Builds a progress dialog that the user cannot cancel. createLoadingDialog inflates a layout
 * holding an animated image and a text line, starts the frame animation and sets the message. It
 * then places the content in a Dialog whose window is sized and anchored by the same phone,
 * tablet-landscape and tablet-portrait rules as the other bottom dialogs, but with the dp_16
 * dimension as the bottom offset. The dialog is returned unshown, and the caller calls show() and
 * dismiss().
 */
package com.huawei.cv81.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.cv81.R;
import com.huawei.cv81.utils.BaseUtil;
import com.huawei.cv81.utils.DensityUtils;
import com.huawei.cv81.utils.Util;

public class LoadingDialog {

    /**
     * 得到自定义的progressDialog
     */
    public static Dialog createLoadingDialog(Context context, String msg) {

        View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading_progress, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字

        // 使用ImageView显示动画
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) spaceshipImage.getBackground();
        // The image background must be an AnimationDrawable in the layout, or the cast above
        // throws ClassCastException. The animation starts before the dialog is shown, so frames
        // run as soon as it appears.
        mAnimationDrawable.start();
        tipTextView.setText(msg);// 设置加载信息

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        // Only the inner dialog_view layout is passed in, not the inflated root v.
        loadingDialog.setContentView(layout);// 设置布局
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        if (!Util.isPad(context)) {
            // dp_16 is read as a dimension, so the gap scales with screen density instead of being
            // a fixed pixel count.
            layoutParams.y = (int) context.getResources().getDimension(R.dimen.dp_16);
            layoutParams.width = (int) (outMetrics.widthPixels * 0.93);
            window.setAttributes(layoutParams);
            window.setGravity(Gravity.BOTTOM);
        } else {
            if (DensityUtils.isLandscape(context)) {
                int statusBarHeight = BaseUtil.getStatusBarHeight(context);
                int windowHeight = BaseUtil.getDisplayMetrics(context).heightPixels - statusBarHeight * 2;
                // The integer product windowHeight*9 is divided by 16 before the +1, so any
                // remainder is dropped.
                int windowWidth = (int) (windowHeight * 9 / 16) + 1;
                int window9DpToPx = Util.dp2px(24);
                layoutParams.width = (int) (windowWidth * 0.93);
                // The cast truncates the half-margin alone before the dp offset is added, so
                // 833*0.07/2 = 29.155 becomes 29.
                layoutParams.x = (int) (windowWidth * 0.07 / 2.0) + window9DpToPx;
                layoutParams.y = (int) context.getResources().getDimension(R.dimen.dp_16) + statusBarHeight;
                window.setAttributes(layoutParams);
                window.setGravity(Gravity.END | Gravity.BOTTOM);
            } else {
                layoutParams.y = (int) context.getResources().getDimension(R.dimen.dp_16);
                layoutParams.width = (int) (Math.min(outMetrics.widthPixels, outMetrics.heightPixels)
                        * 0.93);
                window.setAttributes(layoutParams);
                window.setGravity(Gravity.BOTTOM);
            }
        }
        // Together with the next line, neither Back nor a tap outside closes the dialog; only a
        // dismiss() call does.
        loadingDialog.setCancelable(false);// 设置是否可以通过点击Back键取消
        loadingDialog.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条

        return loadingDialog;

    }

}
