/*
 * Base for bottom-anchored dialogs: the constructor asks the subclass for its content view, lets
 * it wire that view, installs it, then sizes and positions the window. Width and placement change
 * with whether Util.isPad and DensityUtils.isLandscape report a tablet and a landscape screen.
 */
package com.huawei.cv81.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.huawei.cv81.R;
import com.huawei.cv81.utils.BaseUtil;
import com.huawei.cv81.utils.DensityUtils;
import com.huawei.cv81.utils.Util;

public abstract class BaseDialog extends Dialog {
    public Context mContext;
    private View view;

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.constomdialog);
        mContext = context;
        // initLayout and initView run inside this constructor, before any subclass field
        // initializers, so they must not rely on subclass fields.
        view = initLayout();
        initView(view);
        setContentView(view);
        setDialogSize();
    }

    public abstract View initLayout();

    public abstract void initView(View view);

    private void setDialogSize(){
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        if(!Util.isPad(mContext)){
            lp.y = 50;
            // The dialog takes 93% of the screen width and sits 50 px up, so a 1080 px wide screen
            // gives (int)(1080 * 0.93) = 1004.
            lp.width = (int) (d.widthPixels * 0.93);
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM);

        }else{
            if (DensityUtils.isLandscape(mContext)) {
                int statusBarHeight = BaseUtil.getStatusBarHeight(mContext);
                // This is integer math: 1600 px high with a 50 px status bar gives 1500 * 9 / 16 +
                // 1 = 844, so the width is (int)(844 * 0.93) = 784 and y is 100.
                int mContentHeight =
                        (int)((BaseUtil.getDisplayMetrics(mContext).heightPixels - 2 * statusBarHeight) * 9 / 16) + 1;
                int dialogWidth = Util.dp2px(24) + (int)(mContentHeight * 0.07 / 2);
                lp.width = (int)(mContentHeight * 0.93);
                lp.x = dialogWidth;
                lp.y = statusBarHeight + 50;
                dialogWindow.setAttributes(lp);
                dialogWindow.setGravity(Gravity.BOTTOM|Gravity.END);
            }else {
                lp.y = 50;
                lp.width = (int) (Math.min(d.widthPixels, d.heightPixels) * 0.93);
                dialogWindow.setAttributes(lp);
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
    }
}
