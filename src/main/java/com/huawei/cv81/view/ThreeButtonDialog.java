/*
 * Bottom dialog with a message, a checkbox and three buttons that sit in a row or, when their
 * labels are too wide, are stacked. initView shows the horizontal group, sizes the window in
 * setDialogWidth, ticks the checkbox and then runs choiceBtnLayout on the horizontal buttons. The
 * listener setters depend on that order: they always wire the horizontal button, and wire its
 * vertical twin only if the vertical group is visible when they are called.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cv81.R;
import com.huawei.cv81.utils.BaseUtil;
import com.huawei.cv81.utils.DensityUtils;
import com.huawei.cv81.utils.Util;

public class ThreeButtonDialog extends Dialog {

    private CheckBox mCheckbox;
    private TextView mBtnCancel;//取消
    private TextView mBtnGotoWps;//wps功能
    private TextView mBtnGotoCloud;//打开云打印
    private TextView message;
    private LinearLayout btn_horizontal;
    private LinearLayout btn_vertical;
    private TextView mBtnCancelVertical;//取消
    private TextView mBtnGotoWpsVertical;//wps功能
    private TextView mBtnGotoCloudVertical;//打开云打印
    /**
     * Window width in pixels, copied from lp.width at the end of setDialogWidth. choiceBtnLayout
     * reads it, so it must run after setDialogWidth or it sees 0.
     */
    private float mDialogWidth;

    private Context mContext;

    public ThreeButtonDialog(@NonNull Context context) {
        super(context, R.style.constomdialog);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_three_button, null);
        btn_vertical = view.findViewById(R.id.btn_vertical);
        btn_horizontal = view.findViewById(R.id.btn_horizontal);
        // The horizontal group is forced visible and the vertical one hidden before measuring, so
        // choiceBtnLayout only ever has to switch toward vertical.
        btn_horizontal.setVisibility(View.VISIBLE);
        btn_vertical.setVisibility(View.GONE);
        message = view.findViewById(R.id.tv_message);
        mCheckbox = view.findViewById(R.id.check_box);
        mBtnCancel = view.findViewById(R.id.btn_cancel);
        mBtnGotoWps = view.findViewById(R.id.btn_goto_wps);
        mBtnGotoCloud = view.findViewById(R.id.btn_goto_cloud);

        mBtnCancelVertical = view.findViewById(R.id.btn_cancel_vertical);
        mBtnGotoWpsVertical = view.findViewById(R.id.btn_goto_wps_vertical);
        mBtnGotoCloudVertical = view.findViewById(R.id.btn_goto_cloud_vertical);

        setContentView(view);

        setDialogWidth();
        // The box is checked before any listener exists, so a listener later passed to setCheckbox
        // is not called for this initial state.
        mCheckbox.setChecked(true);
        choiceBtnLayout(mBtnCancel, mBtnGotoWps, mBtnGotoCloud);
    }


    private void setDialogWidth() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        if (!Util.isPad(mContext)) {
            lp.y = 50;
            lp.width = (int) (dm.widthPixels * 0.93);
            window.setAttributes(lp);
            //设置显示位置
            window.setGravity(Gravity.BOTTOM);
        } else {
            if (DensityUtils.isLandscape(mContext)) {
                final int statusHeight = BaseUtil.getStatusBarHeight(mContext);
                final int width = 9 * (BaseUtil.getDisplayMetrics(mContext).heightPixels - statusHeight * 2) / 16 + 1;
                final int padding = Util.dp2px(24);
                lp.width = (int) (0.93 * width);
                lp.x = (int) (width * 0.07 / 2.0 + padding);
                lp.y = statusHeight + 50;
                window.setAttributes(lp);
                window.setGravity(Gravity.END | Gravity.BOTTOM);
            } else {
                lp.y = 50;
                lp.width = (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.93);
                window.setAttributes(lp);
                window.setGravity(Gravity.BOTTOM);
            }
        }
        mDialogWidth = lp.width;
    }

    public void setOnCancelListener(View.OnClickListener onClickListener) {
        mBtnCancel.setOnClickListener(onClickListener);
        // If choiceBtnLayout switches to the vertical group after this call, the vertical button
        // has no listener. Listeners must therefore be set after any later choiceBtnLayout call.
        if (btn_vertical.getVisibility() == View.VISIBLE) {
            mBtnCancelVertical.setOnClickListener(onClickListener);
        }
    }

    public void setOnGotoWpsListener(View.OnClickListener onClickListener) {
        mBtnGotoWps.setOnClickListener(onClickListener);
        if (btn_vertical.getVisibility() == View.VISIBLE) {
            mBtnGotoWpsVertical.setOnClickListener(onClickListener);
        }
    }

    public void setOnGotoCloudListener(View.OnClickListener onClickListener) {
        mBtnGotoCloud.setOnClickListener(onClickListener);
        if (btn_vertical.getVisibility() == View.VISIBLE) {
            mBtnGotoCloudVertical.setOnClickListener(onClickListener);
        }
    }

    public void setCheckbox(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        mCheckbox.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    public void choiceBtnLayout(TextView tv1, TextView tv2, TextView tv3) {
        // measureText returns the pixel width of the current label text with the button's paint
        // and no padding. Labels must be set before this runs; from initView it measures the
        // layout's own texts.
        float tv1Width = tv1.getPaint().measureText(tv1.getText().toString());
        float tv2Width = tv2.getPaint().measureText(tv2.getText().toString());
        float tv3Width = tv3.getPaint().measureText(tv3.getText().toString());
        // Fixed space taken by four dp_5, two dp_24 and one dp_1 dimensions, all read in pixels by
        // getDimension.
        float otherWidth = ((mContext.getResources().getDimension(R.dimen.dp_5)) * 4) + ((mContext.getResources().getDimension(R.dimen.dp_24)) * 2) + (mContext.getResources().getDimension(R.dimen.dp_1));
        // Example: a 1004 px dialog with 200 px of fixed space leaves (1004 - 200) / 3 = 268 px
        // per button. A label measuring 300 px exceeds that, and the buttons stack.
        float widthAverage = (mDialogWidth - otherWidth) / 3;
        // switch to the vertical layout when any button text does not fit in a third of the width
        if ((tv1Width > widthAverage) || (tv2Width > widthAverage) || (tv3Width > widthAverage)) {
            // No branch switches back to the horizontal group, so once stacked the buttons stay
            // stacked for this dialog.
            if (btn_vertical.getVisibility() == View.GONE) {
                btn_vertical.setVisibility(View.VISIBLE);
            }
            if (btn_horizontal.getVisibility() == View.VISIBLE) {
                btn_horizontal.setVisibility(View.GONE);
            }

        }

    }
}
