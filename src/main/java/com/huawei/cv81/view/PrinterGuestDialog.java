/*
 * Builds a non-cancelable prompt with a cancel button, an OK button and a checkbox whose state
 * callers read through isChecked. initView inflates the layout, looks up the views and sizes the
 * window the same way as the firmware-update dialog, and callers attach touch listeners to the
 * buttons.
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cv81.R;
import com.huawei.cv81.utils.BaseUtil;
import com.huawei.cv81.utils.DensityUtils;
import com.huawei.cv81.utils.Util;

public class PrinterGuestDialog extends Dialog {

    LinearLayout layout;
    private TextView button_cancel;
    private TextView button_ok;
    private CheckBox checkBox;
    private Context context;
    private Activity activity;
    private int dialogType =0;

    public PrinterGuestDialog(@NonNull Context context) {
        super(context, R.style.constomdialog);
        this.context = context;
        initView();
    }

    /**
     * Only this constructor stores activity; the dialog is themed on activity, while context
     * supplies the metrics and drawables.
     */
    public PrinterGuestDialog(@NonNull Context context,Activity activity) {
        super(activity, R.style.constomdialog);
        this.context = context;
        this.activity = activity;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_printer_guest, null);
        layout = view.findViewById(R.id.layout_dialog);
        button_cancel = view.findViewById(R.id.btn_cancel);
        button_ok = view.findViewById(R.id.btn_ok);
        checkBox =  view.findViewById(R.id.check_box);
        setContentView(view);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // Phones get 93% of the width, 50 px above the bottom; portrait tablets get 93% of the
        // short side; landscape tablets get 93% of a 9:16 column, so a height of 1600 with a
        // status bar of 50 gives 844 and an lp.width of 784.
        if (!Util.isPad(context)) {
            lp.y = 50;
            lp.width = (int) (dm.widthPixels * 0.93);
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
        } else {
            if (DensityUtils.isLandscape(context)) {
                int statusBarHeight = BaseUtil.getStatusBarHeight(context);
                int padHeight = BaseUtil.getDisplayMetrics(context).heightPixels;
                int width = (padHeight - 2 * statusBarHeight) * 9 / 16 + 1;
                int leftArea = Util.dp2px(24) + (int) (0.07 * width / 2);
                lp.width = (int) (0.93 * width);
                lp.x = leftArea;
                lp.y = statusBarHeight + 50;
                window.setAttributes(lp);
                window.setGravity(Gravity.BOTTOM | Gravity.END);
            } else {
                lp.y = 50;
                lp.width = (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.93);
                window.setAttributes(lp);
                window.setGravity(Gravity.BOTTOM);
            }
        }
        setCancelable(false);
    }

    /**
     * Returns false both when the layout has no checkbox and when it is unchecked, so callers
     * never receive null.
     */
    public Boolean isChecked(){
        if(checkBox != null && checkBox.isChecked()){
            return true;
        }else {
            return false;
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void setWholeBackground() {
        layout.setBackground(context.getResources().getDrawable(R.drawable.bg_white_twentyfour_whole));
        button_cancel.setBackground(context.getResources().getDrawable(R.drawable.bg_selector_cancel_whole));
        button_ok.setBackground(context.getResources().getDrawable(R.drawable.bg_selector_cancel_whole));
    }

    /**
     * This overloads Dialog.setOnCancelListener with a View.OnTouchListener, so it fires on every
     * touch event of the cancel button, not on dialog cancellation; setOnExitListener does the
     * same for the OK button.
     */
    public void setOnCancelListener(View.OnTouchListener onCancelListener) {
        button_cancel.setOnTouchListener(onCancelListener);
    }

    public void setOnExitListener(View.OnTouchListener onExitListener) {
        button_ok.setOnTouchListener(onExitListener);
    }
}
