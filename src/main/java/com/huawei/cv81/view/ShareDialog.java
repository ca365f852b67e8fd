/*
 * Bottom dialog offering two choices, each a row with an icon and a label, plus a title and a
 * cancel button. The constructor inflates the layout and places the window by device kind and
 * orientation. Callers then fill texts, icons and click listeners through setters that only
 * forward to the views found in initView. setWholeBackground swaps the drawables of the container,
 * both rows and the cancel button for another set.
 */
package com.huawei.cv81.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cv81.R;
import com.huawei.cv81.utils.BaseUtil;
import com.huawei.cv81.utils.DensityUtils;
import com.huawei.cv81.utils.Util;

public class ShareDialog extends Dialog {

    private LinearLayout layout;
    private TextView tvCancel;
    private TextView tvTitle;
    private TextView tvOne;
    private TextView tvTwo;
    private RelativeLayout layoutOne;
    private RelativeLayout layoutTwo;
    private ImageView imageOne;
    private ImageView imageTwo;


    private Context context;

    public ShareDialog(@NonNull Context context) {
        super(context, R.style.constomdialog);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share, null);
        layout = view.findViewById(R.id.layout_dialog_share);
        layoutOne = view.findViewById(R.id.layout_one);
        layoutTwo = view.findViewById(R.id.layout_two);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvTitle = view.findViewById(R.id.tv_title);
        tvOne = view.findViewById(R.id.tv_one);
        tvTwo = view.findViewById(R.id.tv_two);
        imageOne = view.findViewById(R.id.image_one);
        imageTwo = view.findViewById(R.id.image_two);

        setContentView(view);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // On phones the width is 93% of the screen, e.g. 1080 px gives 1004, and the dialog is
        // lifted 50 px off the bottom edge.
        if (!Util.isPad(context)) {
            lp.y = 50;
            lp.width = (int) (dm.widthPixels * 0.93);
            window.setAttributes(lp);
            //设置显示位置
            window.setGravity(Gravity.BOTTOM);
        } else {
            if (DensityUtils.isLandscape(context)) {
                final int statusHeight = BaseUtil.getStatusBarHeight(context);
                // On landscape tablets, a 1600 px height with a 50 px status bar gives 9 * 1500 /
                // 16 + 1 = 844, so the dialog is 784 px wide and is set x pixels in from the end
                // edge.
                final int width = 9 * (BaseUtil.getDisplayMetrics(context).heightPixels - statusHeight * 2) / 16 + 1;
                final int padding = Util.dp2px(24);
                lp.width = (int) (0.93 * width);
                lp.x = (int) (width * 0.07 / 2.0 + padding);
                lp.y = statusHeight + 50;
                window.setAttributes(lp);
                window.setGravity(Gravity.END | Gravity.BOTTOM);
            } else {
                lp.y = 50;
                // On portrait tablets the smaller display side is used, so a 1600 px wide screen
                // gives 1488 px.
                lp.width = (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.93);
                window.setAttributes(lp);
                window.setGravity(Gravity.BOTTOM);
            }
        }


    }

    public void setOnCancelListener(View.OnClickListener onClickListener) {
        tvCancel.setOnClickListener(onClickListener);
    }

    /**
     * Clicks are caught on the whole row layout, not only on its text or icon.
     */
    public void setOneListener(View.OnClickListener onClickListener) {
        layoutOne.setOnClickListener(onClickListener);
    }

    public void setOnTwoListener(View.OnClickListener onClickListener) {
        layoutTwo.setOnClickListener(onClickListener);
    }

    /**
     * This overloads Dialog.setTitle(CharSequence). A String argument picks this method, which
     * writes to tvTitle instead of the window title, while any other CharSequence still reaches
     * the Dialog version.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setOneTextMessage(String message) {
        tvOne.setText(message);
    }

    public void setTwoTextMessage(String message) {
        tvTwo.setText(message);
    }

    public void setOneImageResource(int id) {
        imageOne.setImageResource(id);
    }

    public void setTwoImageResource(int id) {
        imageTwo.setImageResource(id);
    }

    /**
     * setting the dialog background and rounded angle
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void setWholeBackground() {
        layout.setBackground(context.getResources().getDrawable(R.drawable.bg_white_twentyfour_whole));
        layoutOne.setBackground(context.getResources().getDrawable(R.drawable.bg_selector_recycle_whole));
        layoutTwo.setBackground(context.getResources().getDrawable(R.drawable.bg_selector_recycle_whole));
        tvCancel.setBackground(context.getResources().getDrawable(R.drawable.bg_selector_cancel_whole));
    }
}
