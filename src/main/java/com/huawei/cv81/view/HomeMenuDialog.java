/*
 * A popup menu for a device entry with set, delete, general-settings and firmware-update items,
 * sized by the caller. The constructor configures focus and outside-touch dismissal, inflates the
 * layout, and binds the views in initData. Only then does it apply the flags: the red dot follows
 * isHasNewFirmware, and an isShowGeneralSetting of false hides the general-settings item together
 * with line1. Click handling is left to the caller through the set...Listener methods.
 */
package com.huawei.cv81.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.cv81.R;

/**
 * 设备列表菜单
 */
public class HomeMenuDialog extends PopupWindow {
    private Context context;
    private View view;
    private LinearLayout layout;
    private TextView tvSet;
    private TextView tvDelete;
    private TextView tvGeneralSettings;
    private View line1;
    private View line2;
    /** 固件升级布局 */
    private RelativeLayout layoutFirmwareUpdate;

    /** 红点通知 */
    private ImageView icDot;
    private boolean hasNewFirmware;

    private boolean isOldSmartHome;

    public HomeMenuDialog(Context context, int width, int height, boolean isShowGeneralSetting, boolean isHasNewFirmware, boolean isOldSmartHome) {
        this.context = context;
        this.hasNewFirmware = isHasNewFirmware;
        this.isOldSmartHome = isOldSmartHome;
        setWidth(width);
        setHeight(height);

        // 使其聚集
        setFocusable(true);
        setTouchable(true);
        // 设置允许在外点击消失
        setOutsideTouchable(true);

        // An empty BitmapDrawable gives the popup a non-null background that draws nothing behind
        // the layout.
        setBackgroundDrawable(new BitmapDrawable());
        view = LayoutInflater.from(context).inflate(R.layout.dialog_home_menu, null);
        //设置窗口的内容
        setContentView(view);
        // This must run before the next lines, which dereference icDot, tvGeneralSettings and
        // line1, all assigned here.
        initData();
        icDot.setVisibility(hasNewFirmware ? View.VISIBLE : View.GONE);
        if (!isShowGeneralSetting) {
            tvGeneralSettings.setVisibility(View.GONE);
            // line1 is hidden together with the general-settings item, so it does not remain
            // without its item.
            line1.setVisibility(View.GONE);
        }
    }

    private void initData() {
        layout = (LinearLayout) view.findViewById(R.id.layout_dialog_home_menu);
        tvSet = (TextView) view.findViewById(R.id.tv_set);
        tvDelete = (TextView) view.findViewById(R.id.tv_delete);
        tvGeneralSettings = (TextView) view.findViewById(R.id.tv_general_settings);
        line1 = (View) view.findViewById(R.id.line1);
        line2 = (View) view.findViewById(R.id.line2);
        layoutFirmwareUpdate = (RelativeLayout) view.findViewById(R.id.layout_firmware_update);
        icDot = (ImageView) view.findViewById(R.id.ic_dot);
    }

    public void setOnSetclickListener(View.OnClickListener listener) {
        tvSet.setOnClickListener(listener);
    }

    public void setOnDeleteclickListener(View.OnClickListener listener) {
        tvDelete.setOnClickListener(listener);
    }

    public void setOnGeSettingclickListener(View.OnClickListener listener) {
        tvGeneralSettings.setOnClickListener(listener);
    }

    public void setFirmwareUpdateListener(View.OnClickListener listener) {
        layoutFirmwareUpdate.setOnClickListener(listener);
    }

    /**
     * 设置 整体背景颜色
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void setWholeBackground() {
        // Restyles the container and all four item backgrounds. line1, line2 and icDot keep their
        // layout styling.
        layout.setBackground(context.getResources().getDrawable(R.drawable.bg_menu_whole));
        tvSet.setBackground(context.getResources().getDrawable(R.drawable.bg_selector_whole));
        tvDelete.setBackground(context.getResources().getDrawable(R.drawable.bg_selector_whole));
        layoutFirmwareUpdate.setBackground(context.getResources().getDrawable(R.drawable.bg_selector_whole));
        tvGeneralSettings.setBackground(context.getResources().getDrawable(R.drawable.bg_selector_whole));
    }
}
