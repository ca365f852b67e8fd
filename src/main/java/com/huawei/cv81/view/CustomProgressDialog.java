/*
 * Progress dialog that shows a title, a progress bar, a percentage label and a cancel image.
 * Window sizing and view lookup happen in onCreate, which runs when the dialog is first shown, so
 * setProgress, setTitle and toCancel need the dialog to have been shown first. setProgress feeds
 * the same integer to the bar and to the label, which reads it as a percent.
 */
package com.huawei.cv81.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.cv81.R;
import com.huawei.cv81.utils.BaseUtil;
import com.huawei.cv81.utils.DensityUtils;
import com.huawei.cv81.utils.Util;

import java.text.NumberFormat;

/**
 * 设置进度界面
 *
 */
public class CustomProgressDialog extends AlertDialog {

    private Context context;
    private TextView tvTitle;
    private ImageView imageCancel;
    private TextView tvProgress;
    private ProgressBar progressBar;

    public CustomProgressDialog(Context context) {
        super(context, R.style.constomdialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // Placement matches the other dialogs: on phones the width is 93% of the screen width, 50
        // px above the bottom, so 1080 px wide gives 1004.
        if (!Util.isPad(context)) {
            lp.y = 50;
            lp.width = (int) (d.widthPixels * 0.93);
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);

        } else {
            if (DensityUtils.isLandscape(context)) {
                int statusBarHeight = BaseUtil.getStatusBarHeight(context);
                int mContentHeight =
                        (int) ((BaseUtil.getDisplayMetrics(context).heightPixels - 2 * statusBarHeight) * 9 / 16) + 1;
                int dialogWidth = Util.dp2px(24) + (int) (mContentHeight * 0.07 / 2);
                lp.width = (int) (mContentHeight * 0.93);
                lp.x = dialogWidth;
                lp.y = statusBarHeight + 50;
                window.setAttributes(lp);
                window.setGravity(Gravity.BOTTOM | Gravity.END);
            } else {
                lp.y = 50;
                lp.width = (int) (Math.min(d.widthPixels, d.heightPixels) * 0.93);
                window.setAttributes(lp);
                window.setGravity(Gravity.BOTTOM);
            }
        }

        // The layout is set after the window attributes, and the label starts at the formatted
        // value of 0.
        setContentView(R.layout.dialog_constom_progress);
        tvTitle = findViewById(R.id.title);
        tvProgress = findViewById(R.id.tv_progress);
        tvProgress.setText(formateFilterRemaining(0));
        imageCancel = findViewById(R.id.image_cancel);
        progressBar = findViewById(R.id.progress);

    }

    
    public void setProgress(int progress) {

        // Label and bar are updated together so they always show the same value.
        tvProgress.setText(formateFilterRemaining(progress));
        progressBar.setProgress(progress);
    }

    /**
     * 将该值 转换为百分比
     */
    private String formateFilterRemaining(int value) {
        // The percent format uses the default locale with no fraction digits, so 45 becomes 0.45
        // and shows as 45% in an English locale, and 100 gives 100%.
        NumberFormat percentInstance = NumberFormat.getPercentInstance();
        percentInstance.setMaximumFractionDigits(0);
        String format = percentInstance.format(value * 0.01F);
        return format;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Only attaches the listener; the dialog is not dismissed unless the listener does it.
     */
    public void toCancel(View.OnClickListener onClickListener) {
        imageCancel.setOnClickListener(onClickListener);
    }
}
