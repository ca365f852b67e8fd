package com.huawei.cv81.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import com.huawei.cv81.R;
import com.huawei.cv81.base.BaseActivity;
import com.huawei.cv81.listener.netlistener.NetStateChangeObserver;
import com.huawei.cv81.manager.HwPrintJobManager;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.ToastUtils;
import java.util.HashSet;

import pub.devrel.easypermissions.EasyPermissions;

public class DeviceHomeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, NetStateChangeObserver {

    /**
     * Last event applied to the cards. It drives both the no-op check in hideUICardLayout and the
     * click rules in clickCardToast.
     */
    private int printerEvent;

    private boolean isOffLine = false;

    /**
     * Views kept out of the disabling in the printing-only state. They are used only when a print
     * request callback exists.
     */
    private final HashSet<View> mExceptViews;

    private String localeLanguage;

    @Bind({R.id.layout_printer})
    RelativeLayout layoutPrinter;
    @Bind({R.id.layout_new_printer})
    RelativeLayout layoutNewPrinter;
    @Bind({R.id.layout_new_printer_oversea})
    RelativeLayout layoutNewPrinterOversea;
    @Bind({R.id.layout_copy_printer})
    RelativeLayout layoutCopyPrinter;
    @Bind({R.id.layout_copy_new_printer})
    RelativeLayout layoutCopyNewPrinter;
    @Bind({R.id.layout_copy_printer_oversea})
    RelativeLayout layoutCopyPrinterOversea;
    @Bind({R.id.layout_copy_new_printer_oversea})
    RelativeLayout layoutCopyNewPrinterOversea;
    @Bind({R.id.layout_scanning_printer})
    RelativeLayout layoutScanningPrinter;
    @Bind({R.id.layout_scanning_new_printer})
    RelativeLayout layoutScanningNewPrinter;
    @Bind({R.id.layout_scanning_printer_oversea})
    RelativeLayout layoutScanningPrinterOversea;
    @Bind({R.id.layout_scanning_new_printer_oversea})
    RelativeLayout layoutScanningNewPrinterOversea;
    @Bind({R.id.layout_upgrade})
    RelativeLayout layoutUpgrade;
    @Bind({R.id.layout_upgrade_oversea})
    RelativeLayout layoutUpgradeOversea;
    @Bind({R.id.layout_offline_help})
     RelativeLayout layoutOfflineHelp;
    @Bind({R.id.layout_education_1})
    RelativeLayout layoutEducation1;
    @Bind({R.id.layout_education_2})
    RelativeLayout layoutEducation2;
    @Bind({R.id.layout_education_3})
    RelativeLayout layoutEducation3;
    @Bind({R.id.layout_education_4})
    RelativeLayout layoutEducation4;
    @Bind({R.id.layout_education_6})
    RelativeLayout layoutEducation6;
    @Bind({R.id.about_toner})
    RelativeLayout aboutToner;
    @Bind(R.id.tv_printer_net_state)
    TextView tvPrinterNetState;
    @Bind(R.id.tv_print_open)
    TextView tvPrintOpen;
    @Bind(R.id.tv_education)
    TextView tvEducation;

    @SuppressLint("HandlerLeak")
    Handler handler;

    private void hideUICardLayout(int event) {
        // Repeating the current event is a no-op, so the card states are rebuilt only on a change.
        // showUICardLayout sets printerEvent without this check, so the next different event here
        // always applies.
        if (this.printerEvent != event) {
            this.printerEvent = event;
            LogUtils.debug("cxx", "hideUICardLayout: " + event);
            if (event == 0) {
                tvPrintOpen.setText(mContext.getResources().getString(R.string.printer_stating));
                tvPrinterNetState.setVisibility(View.GONE);
                layoutOfflineHelp.setVisibility(View.GONE);
                aboutToner.setVisibility(View.GONE);
                tvEducation.setTextColor(mContext.getResources().getColor(R.color.color_gray_text1));
                setEnableAndAlpha(false, null, layoutPrinter, layoutNewPrinter, layoutNewPrinterOversea,
                        layoutUpgrade, layoutUpgradeOversea, layoutEducation1, layoutEducation2,
                        layoutEducation3, layoutEducation4, layoutEducation6);
            } else if (event == 1) {
                // The label is compared against the resource strings, so only the starting or
                // offline text is replaced with online. Any other label, such as sleep, is kept.
                if (tvPrintOpen.getText().toString().equals(mContext.getResources().getString(R.string.printer_stating))
                        || tvPrintOpen.getText().toString().equals(mContext.getResources().getString(R.string.printer_state_device_offline))) {
                    tvPrintOpen.setText(mContext.getResources().getString(R.string.printer_state_online));
                }
                // The online state does not reset the tvEducation colour, so the grey from an
                // earlier state remains.
                tvPrinterNetState.setVisibility(View.VISIBLE);
                layoutOfflineHelp.setVisibility(View.GONE);
                aboutToner.setVisibility(View.VISIBLE);
                setEnableAndAlpha(true, null, layoutPrinter, layoutNewPrinter, layoutNewPrinterOversea,
                        layoutEducation1, layoutEducation2, layoutEducation3, layoutEducation4,
                        layoutEducation6, layoutUpgrade, layoutUpgradeOversea);
            } else if (event == 2) {
                tvPrintOpen.setText(getString(R.string.printer_state_upgrading));
                tvPrinterNetState.setVisibility(View.GONE);
                layoutOfflineHelp.setVisibility(View.GONE);
                aboutToner.setVisibility(View.GONE);
                tvEducation.setTextColor(mContext.getResources().getColor(R.color.color_gray_text1));
                setEnableAndAlpha(false, null, layoutPrinter, layoutNewPrinter, layoutNewPrinterOversea,
                        layoutUpgrade, layoutUpgradeOversea, layoutEducation1, layoutEducation2,
                        layoutEducation3, layoutEducation4, layoutEducation6);
            } else if (event == 3) {//  打印，复印，扫描
                tvPrintOpen.setText(mContext.getResources().getString(R.string.printer_state_job));
                tvPrinterNetState.setVisibility(View.VISIBLE);
                layoutOfflineHelp.setVisibility(View.GONE);
                aboutToner.setVisibility(View.VISIBLE);
                tvEducation.setTextColor(mContext.getResources().getColor(R.color.color_gray_text1));
                setEnableAndAlpha(false, null, layoutPrinter, layoutNewPrinter,
                        layoutNewPrinterOversea, layoutUpgrade, layoutUpgradeOversea, layoutEducation1,
                        layoutEducation2, layoutEducation3, layoutEducation4, layoutEducation6);
            } else if (event == 4) {
                tvPrintOpen.setText(mContext.getResources().getString(R.string.printer_state_device_offline));
                tvPrinterNetState.setVisibility(View.GONE);
                layoutOfflineHelp.setVisibility(View.VISIBLE);
                aboutToner.setVisibility(View.GONE);
                tvEducation.setTextColor(mContext.getResources().getColor(R.color.color_gray_text1));
                // The offline state also lists the new copy and scan cards. They are disabled
                // again by the shared call after the branches.
                setEnableAndAlpha(false, null, layoutPrinter, layoutNewPrinter,
                        layoutNewPrinterOversea, layoutCopyNewPrinter,layoutScanningNewPrinter,
                        layoutUpgrade, layoutUpgradeOversea, layoutEducation1, layoutEducation2,
                        layoutEducation3, layoutEducation4, layoutEducation6);
            } else if (event == 5) {// 只打印
                tvPrintOpen.setText(mContext.getResources().getString(R.string.printer_state_printing));
                tvPrinterNetState.setVisibility(View.VISIBLE);
                layoutOfflineHelp.setVisibility(View.GONE);
                aboutToner.setVisibility(View.VISIBLE);
                // mExceptViews is passed only when a print request callback is registered. This
                // must stay in step with the card 1 rule in clickCardToast, or a card could look
                // enabled but refuse clicks.
                setEnableAndAlpha(false, HwPrintJobManager.getInstance(getApplicationContext()).getMHwRequestCallback() == null ? null:mExceptViews , layoutPrinter,
                        layoutNewPrinter, layoutNewPrinterOversea, layoutUpgrade, layoutUpgradeOversea);
            } else if (event == 6) { //只复印
                tvPrintOpen.setText(mContext.getResources().getString(R.string.printer_state_copying));
                tvPrinterNetState.setVisibility(View.VISIBLE);
                layoutOfflineHelp.setVisibility(View.GONE);
                aboutToner.setVisibility(View.VISIBLE);
                tvEducation.setTextColor(mContext.getResources().getColor(R.color.color_gray_text1));
                setEnableAndAlpha(false, null, layoutPrinter, layoutNewPrinter,
                        layoutNewPrinterOversea, layoutUpgrade, layoutUpgradeOversea, layoutEducation1,
                        layoutEducation2, layoutEducation3, layoutEducation4, layoutEducation6);
            } else if (event == 7) { //只扫描
                tvPrintOpen.setText(mContext.getResources().getString(R.string.printer_state_scanning));
                tvPrinterNetState.setVisibility(View.VISIBLE);
                layoutOfflineHelp.setVisibility(View.GONE);
                aboutToner.setVisibility(View.VISIBLE);
                tvEducation.setTextColor(mContext.getResources().getColor(R.color.color_gray_text1));
                setEnableAndAlpha(false, null, layoutPrinter, layoutNewPrinter,
                        layoutNewPrinterOversea, layoutUpgrade, layoutUpgradeOversea, layoutEducation1,
                        layoutEducation2, layoutEducation3, layoutEducation4, layoutEducation6);
            }
            // Copy and scanning cards are disabled after every branch, including the online state
            // 1 and any unlisted event. Only showUICardLayout turns them back on.
            setEnableAndAlpha(false, null, layoutCopyPrinter, layoutCopyNewPrinter,layoutCopyPrinterOversea,
                    layoutCopyNewPrinterOversea, layoutScanningPrinter, layoutScanningNewPrinter,
                    layoutScanningPrinterOversea, layoutScanningNewPrinterOversea);
        }
    }

    /**
     * Does not touch the views. The event travels as arg1 of message 1005 and is applied when
     * handler processes it.
     */
    private void showCardLayout(int event) {
        if(event == 4){
            LogUtils.debug("cxx", "showCardLayout:");
        }
        // 1005 is the message code the handler uses to show the card layout.
        Message message = handler.obtainMessage();
        // message code for showing the card layout
        message.what = 1005;
        message.arg1 = event;
        handler.sendMessage(message);
    }

    /**
     * Always enables every card, copy and scanning included, and records the event
     * unconditionally. Only -1, meaning no event and treated as online, and 8, sleep, change the
     * label. Other values keep the current text.
     */
    private void showUICardLayout(int event) {
        LogUtils.debug("cxx", "showUICardLayout:" + event);
        printerEvent = event;
        switch (event) {
            // 没有ev,默认为online状态
            case -1:
                tvPrintOpen.setText(mContext.getResources().getString(R.string.printer_state_online));
                break;
            case 8:
                tvPrintOpen.setText(mContext.getResources().getString(R.string.print_state_sleep));
                break;
            default:
                break;
        }
        tvPrinterNetState.setVisibility(View.VISIBLE);
        layoutOfflineHelp.setVisibility(View.GONE);
        aboutToner.setVisibility(View.VISIBLE);
        tvEducation.setTextColor(mContext.getResources().getColor(R.color.color_text1));

        setEnableAndAlpha(true, null, layoutPrinter, layoutNewPrinter,
                layoutNewPrinterOversea, layoutCopyPrinter, layoutCopyNewPrinter,
                layoutCopyPrinterOversea, layoutCopyNewPrinterOversea, layoutScanningPrinter,
                layoutScanningNewPrinter, layoutScanningPrinterOversea, layoutScanningNewPrinterOversea,
                layoutUpgrade, layoutUpgradeOversea, layoutEducation1, layoutEducation2,
                layoutEducation3, layoutEducation4, layoutEducation6);
    }



    /**
     * Returns whether a click on the given card may proceed. Toasts for busy and offline states
     * appear only when isClick is true. Any state not listed, including 0, -1 and 8, allows every
     * card.
     */
    private boolean clickCardToast(int cardID, boolean isClick) {
        if (printerEvent == 1) {
            // In state 1 the copy and scan cards always toast, whatever isClick is. Cards other
            // than 1, 2, 4 and 5 are refused silently.
            if (cardID == 2) {
                ToastUtils.showLongToast(mContext, getString(R.string.copy_remote_no_apply));
                return false;
            } else if (cardID == 4) {
                // localeLanguage must be set before card 4 is checked in state 1, or
                // equalsIgnoreCase throws. Only this locale uses the phone-specific text, and only
                // on non-pad devices.
                if (localeLanguage.equalsIgnoreCase("th_DE")) {
                    if (!isPad) {
                        ToastUtils.showLongToast(mContext, getString(R.string.scan_remote_no_apply_phone));
                    } else {
                        ToastUtils.showLongToast(mContext, getString(R.string.scan_remote_no_apply));
                    }
                } else {
                    ToastUtils.showLongToast(mContext, getString(R.string.scan_remote_no_apply));
                }
                return false;
            } else if (cardID == 1 || cardID == 5) {
                return true;
            }
            return false;
        } else if (printerEvent == 2
                || printerEvent == 3
                || printerEvent == 5
                || printerEvent == 6
                || printerEvent == 7
        ) {
            if (cardID == 5  && printerEvent == 5) {

                return true;
            }
            // allow the print card while printing when a print request callback is registered
            if (cardID == 1  && printerEvent == 5
                && HwPrintJobManager.getInstance(getApplicationContext()).getMHwRequestCallback() != null) {
                return true;
            }

            if (isClick) {
                ToastUtils.showLongToast(mContext, getString(R.string.toast_card_state_working));
            }
            return false;

        } else if (printerEvent == 4) {
            // Set even when isClick is false, so merely checking a card while offline marks the
            // activity offline.
            isOffLine = true;
            if (isClick) {
                ToastUtils.showLongToast(mContext, getString(R.string.device_offline));
            }
            return false;
        }
        return true;
    }
}
