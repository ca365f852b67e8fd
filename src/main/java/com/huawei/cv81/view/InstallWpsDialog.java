/*
 * Bottom-anchored confirmation dialog with a message, an optional second message and two buttons.
 * The constructor inflates the layout, keeps references to its views and sizes and positions the
 * window at once. It picks phone, tablet landscape or tablet portrait geometry. The public setters
 * then change texts, colors, backgrounds, visibility and click handlers of the kept views. Sizing
 * runs only once, in the constructor.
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

public class InstallWpsDialog extends Dialog {

    /**
     * Kept apart from getContext() and used for display metrics, the device-class checks and
     * drawables.
     */
    private Context context;

    LinearLayout layout;
    private TextView message;
    private TextView message2;

    private TextView button_cancel;
    private TextView button_exit;

    public InstallWpsDialog(@NonNull Context context) {
        super(context, R.style.constomdialog);
        this.context = context;
        initView();
    }


    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_install_wps, null);
        layout = view.findViewById(R.id.layout_dialog_install_wps);
        message = view.findViewById(R.id.message);
        message2 = view.findViewById(R.id.message2);
        button_cancel = view.findViewById(R.id.btn_cancel);
        button_exit = view.findViewById(R.id.btn_exit);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        // On phones the dialog spans 93% of screen width, so 1080 px gives 1004 px, and it sits 50
        // px above the bottom edge.
        if (!Util.isPad(context)) {
            layoutParams.y = 50;
            layoutParams.width = (int) (outMetrics.widthPixels * 0.93);
            window.setAttributes(layoutParams);
            window.setGravity(Gravity.BOTTOM);
        } else {
            if (DensityUtils.isLandscape(context)) {
                int statusBarHeight = BaseUtil.getStatusBarHeight(context);
                // In tablet landscape the width comes from a 9:16 column whose height is the
                // screen height minus two status bars. With heightPixels 1600 and a 60 px status
                // bar the height is 1480. Then 1480*9/16 = 832 in integer math, plus 1 gives 833,
                // and the dialog is 774 px wide.
                int windowHeight = BaseUtil.getDisplayMetrics(context).heightPixels - statusBarHeight * 2;
                int windowWidth = (int) (windowHeight * 9 / 16) + 1;
                int window9DpToPx = Util.dp2px(24);
                layoutParams.width = (int) (windowWidth * 0.93);
                // With END|BOTTOM gravity, x counts from the right edge: it is half of the 7% left
                // over (833*0.07/2 ≈ 29) plus Util.dp2px(24). y clears the status bar plus 50 px.
                layoutParams.x = (int) (windowWidth * 0.07 / 2.0 + window9DpToPx);
                layoutParams.y = statusBarHeight + 50;
                window.setAttributes(layoutParams);
                window.setGravity(Gravity.END | Gravity.BOTTOM);
            } else {
                layoutParams.y = 50;
                // Using the smaller screen dimension keeps the width at 93% of the short side
                // whichever way the metrics report orientation.
                layoutParams.width = (int) (Math.min(outMetrics.widthPixels, outMetrics.heightPixels)
                        * 0.93);
                window.setAttributes(layoutParams);
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void setWholeBackground() {
        layout.setBackground(context.getResources().getDrawable(R.drawable.bg_white_twentyfour_whole));
        button_cancel.setBackground(context.getResources().getDrawable(R.drawable.bg_selector_cancel_whole));
        button_exit.setBackground(context.getResources().getDrawable(R.drawable.bg_selector_cancel_whole));
    }

    public void setCancelText(String text) {
        // All caps is switched on before the text is set, so the label renders upper-case whatever
        // the case of the passed string.
        button_cancel.setAllCaps(true);
        button_cancel.setText(text);
    }

    public void setSureText(String text) {
        button_exit.setAllCaps(true);
        button_exit.setText(text);
    }

    /**
     * This overload of setSureText takes a color int and sets the text color of the confirm button
     * rather than its text.
     */
    public void setSureText(int color) {
        button_exit.setTextColor(color);
    }

    public void setMessageTextAndBold(int color) {
        message.setTextColor(color);
        // Switches the message to the condensed medium system font family at normal style, which
        // gives the heavier look; the color is applied to the same view.
        message.setTypeface(Typeface.create("sans-serif-condensed-medium", Typeface.NORMAL));
    }

    public void setMessageText(String text) {
        message.setText(text);
    }

    /**
     * Only makes the message visible; whether a call is needed depends on the visibility set in
     * the layout.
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

    public void setOnCancelListener(View.OnClickListener listener) {
        button_cancel.setOnClickListener(listener);
    }

    public void setOnExitListener(View.OnClickListener listener) {
        button_exit.setOnClickListener(listener);
    }
}
