/*
 * Shows a non-cancelable tip with a title and one OK button, inflated from dialog_printer_tips and
 * placed near the bottom with the same phone and tablet sizing as the protocol dialogs. Callers
 * set the title and attach a touch listener to the button, through which the dialog has to be
 * closed.
 */
package com.huawei.cv81.view;

import android.annotation.SuppressLint;
import android.app.Activity;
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

public class PrinterTipsDialog extends Dialog {
    private TextView title;
    private TextView button_ok;
    private Context context;
    LinearLayout layout;

    public PrinterTipsDialog(@NonNull Context context) {
        super(context, R.style.constomdialog);
        this.context = context;
        initView();
    }

    /**
     * The window is created on the activity, while resources and layout metrics come from context;
     * the activity itself is not stored.
     */
    public PrinterTipsDialog(@NonNull Context context, Activity activity) {
        super(activity, R.style.constomdialog);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_printer_tips,
                null);
        title = view.findViewById(R.id.title);
        layout = view.findViewById(R.id.layout_dialog);
        button_ok = view.findViewById(R.id.btn_ok);
        setContentView(view);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Phones get 93% of the screen width, 50 px above the bottom. Landscape tablets take their
        // width from 9/16 of the height minus two status bars; for example, 1500 px of usable
        // height gives 844 and lp.width 784, offset from the right by half of the spare 7% plus
        // 24dp. Portrait tablets get 93% of the shorter side.
        if (!Util.isPad(context)) {
            lp.y = 50;// 新位置Y坐标
            lp.width = (int) (dm.widthPixels * 0.93); // 宽度
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM);
        } else {
            if (DensityUtils.isLandscape(context)) {
                int statusHeight = BaseUtil.getStatusBarHeight(context);
                int activityHeight = BaseUtil.getDisplayMetrics(context).heightPixels - statusHeight * 2;
                int width = 9 * activityHeight / 16 + 1;
                int rightMargin = Util.dp2px(24);

                lp.width = (int) (0.93 * width);
                lp.x = (int) (0.07 * width / 2 + rightMargin);
                lp.y = statusHeight + 50;
                dialogWindow.setAttributes(lp);
                dialogWindow.setGravity(Gravity.BOTTOM | Gravity.END);
            } else {
                int width = Math.min(dm.widthPixels, dm.heightPixels);
                lp.y = 50;

                lp.width = (int) (0.93 * width);
                dialogWindow.setAttributes(lp);
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
        this.setCancelable(false);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void setWholeBackground() {
        layout.setBackground(context.getResources().getDrawable(
                R.drawable.bg_white_twentyfour_whole));
        button_ok.setBackground(context.getResources().getDrawable(
                R.drawable.bg_selector_cancel_whole));
    }

    /**
     * The listener sees every touch event on the button, so it must check the action and dismiss
     * the dialog itself.
     */
    public void setOnExitListener(View.OnTouchListener li) {
        button_ok.setOnTouchListener(li);
    }

    /**
     * Overloads Dialog.setTitle for String arguments, setting the layout's title view instead of
     * the window title.
     */
    public void setTitle(String text) {
        title.setText(text);
    }

}
