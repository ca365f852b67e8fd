/*
 * Confirmation dialog built from dialog_constom_ios, with a title, a message, and either a
 * cancel/confirm pair or a single acknowledge button. The constructor inflates the layout, caches
 * its views and sizes the window the same way as the other dialogs in this package. Callers then
 * set texts, visibility, backgrounds and click listeners before showing it. None of the setters
 * dismiss the dialog, so listeners that should close it must call dismiss().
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cv81.R;
import com.huawei.cv81.utils.BaseUtil;
import com.huawei.cv81.utils.DensityUtils;
import com.huawei.cv81.utils.Util;

public class CustomDialog extends Dialog {

    private TextView title;
    private TextView message;
    private TextView button_cancel;
    private TextView button_exit;
    private LinearLayout layout;
    private LinearLayout layoutTwo;
    private TextView button_one_know;
    private Context context;

    public CustomDialog(@NonNull Context context) {
        super(context, R.style.constomdialog);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_constom_ios, null);
        layout = view.findViewById(R.id.layout_dialog_constom_ios);
        title = view.findViewById(R.id.title);
        message = view.findViewById(R.id.message);
        layoutTwo = view.findViewById(R.id.layout_dialog_two);
        button_cancel = view.findViewById(R.id.btn_cancel);
        button_exit = view.findViewById(R.id.btn_exit);
        button_one_know = view.findViewById(R.id.tv_one_know);
        // Content is set before the window attributes change, and the fields are looked up on the
        // inflated view directly, so they are usable as soon as the constructor returns.
        setContentView(view);

        // 设置自定义弹窗的大小
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // On phones the width is 93% of the screen width (1080 px gives 1004). On portrait tablets
        // it is 93% of the shorter side. On landscape tablets it is 93% of a height-derived
        // content size, shifted in from the right edge.
        if(!Util.isPad(context)){
            lp.y = 50;
            lp.width = (int) (d.widthPixels * 0.93);
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);

        }else{
            if (DensityUtils.isLandscape(context)) {
                int statusBarHeight = BaseUtil.getStatusBarHeight(context);
                // This is integer arithmetic: 1600 px high with a 50 px status bar gives 1500 * 9
                // / 16 = 843, plus 1 = 844.
                int mContentHeight =
                        (int)((BaseUtil.getDisplayMetrics(context).heightPixels - 2 * statusBarHeight) * 9 / 16) + 1;
                int dialogWidth = Util.dp2px(24) + (int)(mContentHeight * 0.07 / 2);
                lp.width = (int)(mContentHeight * 0.93);
                lp.x = dialogWidth;
                lp.y = statusBarHeight + 50;
                window.setAttributes(lp);
                window.setGravity(Gravity.BOTTOM|Gravity.END);
            }else {
                lp.y = 50;
                lp.width = (int) (Math.min(d.widthPixels, d.heightPixels) * 0.93);
                window.setAttributes(lp);
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }


    public void hideTitle() {
        title.setVisibility(View.GONE);
    }

    /**
     * Overloads Dialog.setTitle(CharSequence): a String argument resolves here and fills the
     * layout's title view rather than the window title.
     */
    public void setTitle(String titleStr) {
        title.setText(titleStr);
    }

    public void setCancelText(String cancel) {
        button_cancel.setText(cancel);

    }

    public void setSureText(String sure) {
        // 弹窗确认键英文大写转换
        button_exit.setAllCaps(true);
        button_exit.setText(sure);
    }

    /**
     * This overload sets the confirm button's text color, not its text.
     */
    public void setSureText(int color) {
        button_exit.setTextColor(color);

    }

    public void setMessageText(String messageStr) {
        message.setText(messageStr);
    }

    public void setMessageTextCenter() {
        message.setGravity(Gravity.CENTER);
    }

    public void showMessage() {
        message.setVisibility(View.VISIBLE);
    }

    /**
     * 设置圆角效果，整圆
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void setWholeBackground() {
        layout.setBackground(context.getResources().getDrawable(R.drawable.bg_white_twentyfour_whole));
        button_cancel.setBackground(context.getResources().getDrawable(R.drawable.bg_selector_cancel_whole));
        button_exit.setBackground(context.getResources().getDrawable(R.drawable.bg_selector_cancel_whole));
        button_one_know.setBackground(context.getResources().getDrawable(R.drawable.bg_selector_cancel_whole));
    }

    /**
     * 显示只有知道按钮的提示
     */
    public void showOneLayout() {
        // Hides the whole two-button row and shows only the acknowledge button; the cancel and
        // confirm listeners stay set but cannot be tapped.
        layoutTwo.setVisibility(View.GONE);
        button_one_know.setVisibility(View.VISIBLE);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        button_cancel.setOnClickListener(listener);
    }

    public void setOnExitListener(View.OnClickListener listener) {
        button_exit.setOnClickListener(listener);
    }

    public void setOnKnowListener(View.OnClickListener listener) {
        button_one_know.setOnClickListener(listener);
    }
}
