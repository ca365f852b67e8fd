/*
 * A bottom sheet for choosing small, normal or large picture size, where select 1, 3 or 5 marks
 * the current size with the select icon. The constructor stores select before initView, which
 * reads it to pick the marked row and then positions the window with the same rules as the other
 * sheets. Row clicks go to listeners supplied by the caller. setSmallSelect and setBigSelect let
 * the caller move the mark, while setCommonSelect is private and used only during setup.
 */
package com.huawei.cv81.view;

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
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cv81.R;
import com.huawei.cv81.utils.BaseUtil;
import com.huawei.cv81.utils.DensityUtils;
import com.huawei.cv81.utils.Util;

/**
 * 图片
 */
public class ImageDialog extends Dialog {

    private TextView tvCancel;

    private LinearLayout layoutSmall;
    private LinearLayout layoutCommon;
    private LinearLayout layoutBig;

    private ImageView imageSmall;
    private ImageView imageCommon;
    private ImageView imageBig;
    /** 选择的图片大小 1 小 3 普通 5 大 */
    private int select = 3;
    private Context context;

    /**
     * The field default of 3 is replaced here by the caller's value before initView reads it.
     */
    public ImageDialog(@NonNull Context context, int select) {
        super(context , R.style.constomdialog);
        this.context = context;
        this.select = select;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_image_setting, null);
        layoutSmall = (LinearLayout) view.findViewById(R.id.layout_small);
        layoutCommon = (LinearLayout) view.findViewById(R.id.layout_common);
        layoutBig = (LinearLayout) view.findViewById(R.id.layout_big);

        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        imageSmall = (ImageView) view.findViewById(R.id.image_small);
        imageCommon = (ImageView) view.findViewById(R.id.image_common);
        imageBig = (ImageView) view.findViewById(R.id.image_big);

        // Values other than 3, 1 and 5 mark no row, so the icons keep the layout's defaults.
        if (select == 3) {
            setCommonSelect();
        }
        else if (select == 1) {
            setSmallSelect();
        }
        else if (select == 5) {
            setBigSelect();
        }

        setContentView(view);
        Window window = getWindow();
        // 设置x坐标和Y坐标
        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        // When not a pad, the width is 93% of the screen width; for example, 720 px gives
        // (int)(720*0.93) = 669 px, 50 px above the bottom.
        if (!Util.isPad(context)) {
            attributes.y = 50;
            attributes.width = (int) (displaymetrics.widthPixels * 0.93);
            window.setAttributes(attributes);
            window.setGravity(Gravity.BOTTOM);
        } else {
            // Example for pad landscape: heightPixels 1200 and a status bar of 40 give height
            // 1120. Then hight16 = 1120*9/16 + 1 = 631, width = (int)(631*0.93) = 586, y = 40 + 50
            // = 90, and x = 24 dp plus 22.085 px, truncated.
            if (DensityUtils.isLandscape(context)) {
                Integer statusBarHeight = BaseUtil.getStatusBarHeight(context);
                Integer height = BaseUtil.getDisplayMetrics(context).heightPixels - statusBarHeight * 2;
                // 横屏下 在主屏幕的右侧
                int hight16 = (height * 9 / 16 + 1);
                int leftDp = Util.dp2px(24);
                attributes.width = (int) (hight16 * 0.93);
                attributes.x = (int) (leftDp + hight16 * 0.07 / 2);
                attributes.y = statusBarHeight + 50;
                window.setAttributes(attributes);
                window.setGravity(Gravity.END | Gravity.BOTTOM);
            }else {
                attributes.y = 50;
                // Using the shorter side keeps the width at 93% of it regardless of which side the
                // metrics report as width.
                attributes.width = (int) (Math.min(displaymetrics.widthPixels, displaymetrics.heightPixels) * 0.93);;
                window.setAttributes(attributes);
                window.setGravity(Gravity.BOTTOM);
            }
        }

    }

    /**
     * 取消
     * @param listener
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        // This overloads Dialog's setOnCancelListener. It fires only when the cancel text is
        // clicked, not on back press.
        tvCancel.setOnClickListener(listener);
    }

    /**
     * 选择
     * @param listener
     */
    public void setOnSmallListener(View.OnClickListener listener) {
        layoutSmall.setOnClickListener(listener);
    }

    /**
     * 选择
     * @param listener
     */
    public void setOnCommonListener(View.OnClickListener listener) {
        layoutCommon.setOnClickListener(listener);
    }

    /**
     * 选择
     * @param listener
     */
    public void setOnBigListener(View.OnClickListener listener) {
        layoutBig.setOnClickListener(listener);
    }

    /**
     * Each selector writes all three icons, so exactly one row is marked afterwards.
     */
    private void setCommonSelect() {
        imageSmall.setImageResource(R.mipmap.icon_dialog_no_select);
        imageBig.setImageResource(R.mipmap.icon_dialog_no_select);
        imageCommon.setImageResource(R.mipmap.icon_dialog_select);
    }


    /**
     * Public, so the mark can be moved after creation without rebuilding the dialog.
     */
    public void setSmallSelect() {
        imageSmall.setImageResource(R.mipmap.icon_dialog_select);
        imageBig.setImageResource(R.mipmap.icon_dialog_no_select);
        imageCommon.setImageResource(R.mipmap.icon_dialog_no_select);
    }


    public void setBigSelect() {
        imageSmall.setImageResource(R.mipmap.icon_dialog_no_select);
        imageBig.setImageResource(R.mipmap.icon_dialog_select);
        imageCommon.setImageResource(R.mipmap.icon_dialog_no_select);
    }
}
