/*
 * Shows a two-button confirmation dialog at the bottom of the screen, sized by device type and
 * orientation. Callers fill in the messages, button texts and colours through the setters and
 * attach their own click handlers; the buttons have no handler of their own, so dismissing is left
 * to the caller's listener.
 */
package com.huawei.cv81.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cv81.R;
import com.huawei.cv81.utils.BaseUtil;
import com.huawei.cv81.utils.DensityUtils;
import com.huawei.cv81.utils.Util;

public class ResetDialog extends Dialog {
    private Context context;
    private TextView button_cancel;
    private TextView button_exit;
    private TextView message;
    private TextView message2;
    LinearLayout layout;

    public ResetDialog(@NonNull Context context) {
        super(context, R.style.constomdialog);
        this.context = context;
        initView();
    }

    /**
     * Inflates the layout, keeps the views the setters change, then sizes the window the same way
     * as the range dialog: 93% width with a 50px bottom offset on phones and portrait tablets.
     */
    private void initView() {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_reset, null);
        layout = (LinearLayout) dialogView.findViewById(R.id.layout_dialog_reset);
        message = (TextView) dialogView.findViewById(R.id.message);
        message2 = (TextView) dialogView.findViewById(R.id.message2);
        button_cancel = (TextView) dialogView.findViewById(R.id.btn_cancel);
        button_exit = (TextView) dialogView.findViewById(R.id.btn_exit);
        setContentView(dialogView);
        //获取当前Activity所在的窗体
        Window dialogWindow = this.getWindow();
        //设置Dialog从窗体底部弹出
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        if (!Util.isPad(context)) {
            lp.y = 50;//距离底部的偏移值
            lp.width = (int) (d.widthPixels * 0.93); //宽度为屏幕的0.93
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM);

        } else {
            if (DensityUtils.isLandscape(context)) {
                int statusBarHeight = BaseUtil.getStatusBarHeight(context);
                // Landscape tablets size from the usable height, e.g. 1600px high with a 50px
                // status bar: 1500 * 9 / 16 + 1 = 844, width 784, anchored bottom-right.
                int height = (BaseUtil.getDisplayMetrics(context).heightPixels - 2 * statusBarHeight) * 9 / 16 + 1;
                int leftRightMargin = Util.dp2px(24);
                lp.width = (int) (height * 0.93);
                lp.x = (int) (leftRightMargin + height * 0.07 / 2);//横坐标
                lp.y = statusBarHeight + 50;//距离底部的偏移值
                dialogWindow.setAttributes(lp);
                dialogWindow.setGravity(Gravity.BOTTOM | Gravity.END);
            } else {
                lp.y = 50;//距离底部的偏移值
                lp.width = (int) (Math.min(d.widthPixels, d.heightPixels) * 0.93); //宽度为屏幕的0.93
                dialogWindow.setAttributes(lp);
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }

    }

    /**
     * Swaps in whole-shape backgrounds for the panel and both buttons.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void setWholeBackground() {
        layout.setBackground(context.getResources().getDrawable(R.drawable.bg_white_twentyfour_whole));
        button_cancel.setBackground(context.getResources().getDrawable(R.drawable.bg_selector_cancel_whole));
        button_exit.setBackground(context.getResources().getDrawable(R.drawable.bg_selector_cancel_whole));
    }

    public void setCancelText(String text) {
        // Button labels are shown upper-case whatever case the text is given in.
        button_cancel.setAllCaps(true);
        button_cancel.setText(text);
    }

    public void setSureText(String text) {
        button_exit.setAllCaps(true);
        button_exit.setText(text);
    }

    /**
     * Despite the name this overload only sets the confirm button's text colour.
     */
    public void setSureText(int color) {
        button_exit.setTextColor(color);
    }

    /**
     * Sets the first message's colour and a medium condensed sans-serif face to make it look bold.
     */
    public void setMessageTextAndBold(int color) {
        message.setTextColor(color);
        message.setTypeface(Typeface.create("sans-serif-condensed-medium", Typeface.NORMAL));//加粗
    }

    public void setMessageText(String text) {
        message.setText(text);
    }

    /**
     * Only makes the first message visible; its text comes from setMessageText.
     */
    public void showMessage() {
        message.setVisibility(View.VISIBLE);
    }

    public void setMessageText2(String text) {
        message2.setText(text);
    }

    public void showMessage2() {
        message2.setVisibility(View.VISIBLE);
    }

    /**
     * This overload takes a View.OnClickListener and only sets the cancel button's click handler;
     * it is separate from Dialog's own cancel listener.
     */
    public void setOnCancelListener(View.OnClickListener onClickListener) {
        button_cancel.setOnClickListener(onClickListener);
    }

    public void setOnExitListener(View.OnClickListener onClickListener) {
        button_exit.setOnClickListener(onClickListener);
    }
}
