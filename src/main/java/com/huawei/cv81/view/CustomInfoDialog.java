/*
 * Information dialog from dialog_custom_info showing a title, two label/value pairs and one
 * acknowledge button. The constructor sets the content, looks the views up, then sizes and places
 * the window with the same phone, portrait-tablet and landscape-tablet rules as CustomDialog.
 * Callers fill the texts and attach the acknowledge listener; nothing here dismisses the dialog on
 * tap.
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

public class CustomInfoDialog extends Dialog {

    private TextView title;
    private TextView messageOneTitle;
    private TextView messageOne;
    private TextView messageTwoTitle;
    private TextView messageTwo;
    private TextView button_know;
    private Context context;
    LinearLayout layout;

    public CustomInfoDialog(@NonNull Context context) {
        super(context ,R.style.constomdialog);
        this.context=context;
        initView();
    }

    private void initView() {

        // Dialog.findViewById searches the installed content, so setContentView must come first or
        // every lookup below returns null.
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_custom_info, null));
        layout = findViewById(R.id.layout_dialog_custom_info);
        title=findViewById(R.id.tv_title);
        button_know=findViewById(R.id.tv_know);
        messageOneTitle=findViewById(R.id.tv_content_one_key);
        messageOne=findViewById(R.id.tv_content_one_value);
        messageTwoTitle=findViewById(R.id.tv_content_two_key);
        messageTwo=findViewById(R.id.tv_content_two_value);

        setDialogHeight();
    }

    /**
     * Adjusts width and position, not height. Phones get 93% of the screen width, 50 px above the
     * bottom; portrait tablets get 93% of the shorter side.
     */
    private void setDialogHeight(){
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        if(!Util.isPad(context)){
            lp.y = 50;
            lp.width = (int) (d.widthPixels * 0.93);
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);

        }else{
            if (DensityUtils.isLandscape(context)) {
                int statusBarHeight = BaseUtil.getStatusBarHeight(context);
                // For example, 2560 px high with a 60 px status bar gives 2440 * 9 / 16 = 1372,
                // plus 1 = 1373. The width is then (int)(1373 * 0.93) = 1276, x is dp2px(24) + 48,
                // and y is 110.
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

    /**
     * 设置圆角效果，整圆
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void setWholeBackground () {
        // Swaps in the fully rounded backgrounds for the container and the button.
        layout.setBackground(context.getResources().getDrawable(R.drawable.bg_white_twentyfour_whole));

        button_know.setBackground(context.getResources().getDrawable(R.drawable.bg_selector_cancel_whole));
    }

    public void setTitleText(String titleText){
        title.setText(titleText);
    }


    public void setButtonText(String buttonText){
        button_know.setText(buttonText);
    }


    /**
     * The One and Two setters fill the first and second label/value rows independently, so an
     * unset row keeps whatever the layout defines.
     */
    public void setOneTitleText(String oneTitle){
        messageOneTitle.setText(oneTitle);
    }

    public void setOneText(String oneText){
        messageOne.setText(oneText);
    }

    public void setTwoTitleText(String twoTitle){
        messageTwoTitle.setText(twoTitle);
    }

    public void setTwoText(String twoText){
        messageTwo.setText(twoText);
    }

    public void setOnKnowListener(View.OnClickListener listener) {
        button_know.setOnClickListener(listener);
    }
}
