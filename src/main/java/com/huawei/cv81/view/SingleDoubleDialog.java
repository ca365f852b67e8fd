/*
 * Bottom dialog with three option rows, single plus long-edge and short-edge double, each marked
 * by a check icon, and a cancel button. The starting choice arrives as the string select and is
 * drawn once in initView. After that the dialog does not react to clicks itself: callers attach
 * the row listeners and call setShortSelect or setLongSelect to move the mark. The type value only
 * changes the row labels, and the window is placed the same way as in the other dialogs of this
 * package.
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

public class SingleDoubleDialog extends Dialog {
    /**
     * Only this value changes the labels. The two-argument constructor uses 1, which keeps the
     * texts the layout defines.
     */
    public static final int TYPE_COPY = 2;
    private LinearLayout layoutSingle;
    private LinearLayout layoutShort;
    private LinearLayout layoutLong;
    private TextView tvCancel;
    private TextView tvSingleTitle;
    private TextView tvShortTitle;
    private TextView tvLongTitle;
    private ImageView imageSingle;
    private ImageView imageShort;
    private ImageView imageLong;

    private Context context;
    /**
     * The initializer is overwritten by both constructors before initView reads it.
     */
    private String select = "0";
    private int type;

    public SingleDoubleDialog(@NonNull Context context, String select) {
        super(context, R.style.constomdialog);
        this.context = context;
        this.select = select;
        type = 1;
        initView();
    }

    public SingleDoubleDialog(@NonNull Context context, String select, int type) {
        super(context, R.style.constomdialog);
        this.context = context;
        this.select = select;
        this.type = type;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_single_double_setting, null);
        layoutSingle = view.findViewById(R.id.layout_single);
        layoutShort = view.findViewById(R.id.layout_short);
        layoutLong = view.findViewById(R.id.layout_long);

        tvCancel = view.findViewById(R.id.tv_cancel);

        imageSingle = view.findViewById(R.id.image_single);
        imageShort = view.findViewById(R.id.image_short);
        imageLong = view.findViewById(R.id.image_long);

        tvSingleTitle = view.findViewById(R.id.tv_single_title);
        tvLongTitle = view.findViewById(R.id.tv_long_title);
        tvShortTitle = view.findViewById(R.id.tv_short_title);

        // "0" single, "1" long edge, "2" short edge
        switch (select) {
            case "0":
                setSingleSelect();
                break;
            case "1":
                setLongSelect();
                break;
            case "2":
                setShortSelect();
                break;
        }
        // In copy mode the long-edge and short-edge rows both get the same label text.
        if (type == TYPE_COPY) {
            tvSingleTitle.setText(R.string.double_copy_select_single);
            tvLongTitle.setText(R.string.double_copy_select);
            tvShortTitle.setText(R.string.double_copy_select);
        }

        setContentView(view);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: a 1080 px wide phone gets a 1004 px dialog 50 px above the bottom. A 1600 px
        // high landscape tablet with a 50 px status bar gets 784 px, aligned to the end edge.
        if (!Util.isPad(context)) {
            lp.y = 50;
            lp.width = (int) (dm.widthPixels * 0.93);
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
        } else {
            if (DensityUtils.isLandscape(context)) {
                final int statusHeight = BaseUtil.getStatusBarHeight(context);
                final int width = 9 * (BaseUtil.getDisplayMetrics(context).heightPixels - statusHeight * 2) / 16 + 1;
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
    }

    public void setOnCancelListener(View.OnClickListener onClickListener) {
        tvCancel.setOnClickListener(onClickListener);
    }

    public void setOnSingleListener(View.OnClickListener onClickListener) {
        layoutSingle.setOnClickListener(onClickListener);
    }

    public void setOnShortListener(View.OnClickListener onClickListener) {
        layoutShort.setOnClickListener(onClickListener);
    }

    public void setOnLongListener(View.OnClickListener onClickListener) {
        layoutLong.setOnClickListener(onClickListener);
    }

    /**
     * After each of these three methods exactly one icon shows the selected image. Because this
     * one is private, callers can mark the single row only through the constructor's select value.
     */
    private void setSingleSelect() {
        imageSingle.setImageResource(R.mipmap.icon_dialog_select);
        imageShort.setImageResource(R.mipmap.icon_dialog_no_select);
        imageLong.setImageResource(R.mipmap.icon_dialog_no_select);
    }

    /**
     * set short edge select
     */
    public void setShortSelect() {
        imageSingle.setImageResource(R.mipmap.icon_dialog_no_select);
        imageShort.setImageResource(R.mipmap.icon_dialog_select);
        imageLong.setImageResource(R.mipmap.icon_dialog_no_select);
    }

    /**
     * set long edge select
     */
    public void setLongSelect() {
        imageSingle.setImageResource(R.mipmap.icon_dialog_no_select);
        imageShort.setImageResource(R.mipmap.icon_dialog_no_select);
        imageLong.setImageResource(R.mipmap.icon_dialog_select);
    }
}
