package com.huawei.cv81.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cv81.R;
import com.huawei.cv81.base.BaseActivity;
import com.huawei.cv81.content.DeviceContents;
import com.huawei.cv81.helper.HmsHelper;
import com.huawei.cv81.listener.netlistener.NetStateChangeObserver;
import com.huawei.cv81.manager.HostRemoteManager;
import com.huawei.cv81.nps.beans.SurveyContentBean;
import com.huawei.cv81.nps.manager.CommonCallback;
import com.huawei.cv81.nps.manager.NpsCheckManagerView;
import com.huawei.cv81.utils.BaseUtil;
import com.huawei.cv81.utils.DensityUtils;
import com.huawei.cv81.utils.IntentUtil;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.PrinterEventUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.ToastUtils;
import com.huawei.cv81.utils.Util;
import com.huawei.cv81.utils.encryption.Base64Utils;
import com.huawei.cv81.view.CustomDialog;
import com.huawei.cv81.view.InkGuideDialog;
import com.huawei.cv81.view.InstallWpsDialog;
import com.huawei.cv81.view.ThreeButtonVerticalDialog;
import com.huawei.cv81.view.bubblepop.BubblePopupWindow;
import com.huawei.smarthome.plugin.communicate.ICallback;
import java.text.NumberFormat;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Description:CV81主页
 */
public class DeviceHomeActivity extends BaseActivity
        implements EasyPermissions.PermissionCallbacks, NetStateChangeObserver {
    private static Handler mHandlerHome;

    @Bind(R.id.tv_device_name)
    TextView tvDeviceName;

    @Bind(R.id.tv_filter_remaining)
    TextView tvFilterRemaining;

    @Bind(R.id.layout_nps)
    RelativeLayout npsLayout;

    @Bind(R.id.nps_image)
    ImageView npsView;

    // 气泡框
    private BubblePopupWindow bubblePopupWindow;
    boolean isAble;


    private boolean isViewStatus;

    private boolean printFWOk;
    private boolean printIPOk;

    private HostRemoteManager hostRemoteManager;


    private int toner;

    private int step;
    private boolean isCreateTimes;

    private void showPrivacyStatement() {
        InstallWpsDialog dialog = new InstallWpsDialog(mContext);
        dialog.setMessageText(getString(R.string.dialog_cloud_printer_msg, 24));
        dialog.setSureText(getString(R.string.allow));
        dialog.setCancelText(getString(R.string.forbid));
        dialog.showMessage();
        dialog.setWholeBackground();
        dialog.setOnExitListener(view -> {
            // The preference key is per device ("remotePrintEnable" plus the stored deviceId), so
            // this choice does not affect other printers.
            SharedPreferencesUtils.putBoolean(mContext,
                    "remotePrintEnable"
                            + SharedPreferencesUtils.getString(mContext, "deviceId"),
                    false);

            // The stored choice is written before guessPrint runs.
            guessPrint();
            dialog.dismiss();
        });

        dialog.setOnCancelListener((View.OnClickListener) view -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 屏幕方向
        isPad = Util.isPad(this);
        isLandscape = DensityUtils.isLandscape(this);
        setLayout();
    }


    @Override
    protected boolean isStatusBarTransparent() {
        return false;
    }

    @Override
    public int initLayout() {
        return R.layout.activity_device_home;
    }

    @Override
    protected boolean isChangeLocalLanguage() {
        return true;
    }


    /**
     * The printer is woken only after both the IP and FW flags are set. Both are cleared first, so
     * each pair of results triggers a single wake-up.
     */
    private void checkPrintInfo(boolean isNeedCheckState) {
        LogUtils.d("cxx", "checkPrintInfo:" + printIPOk + "---" + printFWOk);
        if (printIPOk && printFWOk) {
            printIPOk = false;
            printFWOk = false;
            PrinterEventUtils instance = PrinterEventUtils.getInstance();
            if (isNeedCheckState) {
                instance.wakeUpPrinter(mContext);
            } else {
                instance.wakeUpPrinterUnCheckState(mContext);
            }
        }
    }


    /**
     * 调查弹窗
     */
    protected void checkNps() {
        String countryCode = BaseUtil.getCountryCode(mContext);
        // The country code must be a non-empty substring of "CN", or the survey check is skipped.
        if (TextUtils.isEmpty(countryCode) || !"CN".contains(countryCode)) {
            LogUtils.info("DeviceHomeActivity ", "this countryCode not support");
            return;
        }
        if (npsLayout == null) {
            Log.w("DeviceHomeActivity ", "not support nps");
            return;
        }
        // The survey entry stays hidden and unclickable until the check reports a survey.
        npsLayout.setVisibility(View.INVISIBLE);
        npsView.setVisibility(View.INVISIBLE);
        npsLayout.setClickable(false);
        String prodId = SharedPreferencesUtils.getString(mContext, "prodId");
        String sn = SharedPreferencesUtils.getString(mContext, "sn");
        String model = SharedPreferencesUtils.getString(mContext, "devicemodel");

        NpsCheckManagerView.getInstance();
        // The stored serial number is Base64 and is decoded before being handed to the survey
        // manager.
        NpsCheckManagerView.setCurrentDevice(new String(Base64Utils.decode(sn)), prodId, model);
        NpsCheckManagerView.getInstance().setCurrentView(npsView, npsLayout);
        NpsCheckManagerView.getInstance().doCheck(mContext, new CommonCallback() {
            @Override
            public void onResult(int errCode, String errMsg, Object object) {
                // Only errCode 1 with a SurveyContentBean payload makes the entry visible.
                if (errCode != 1 || npsLayout == null
                        || !(object instanceof SurveyContentBean)) {
                    return;
                }
                npsLayout.setClickable(true);
                npsLayout.setVisibility(View.VISIBLE);
                npsView.setVisibility(View.VISIBLE);
                SurveyContentBean surveyContentBean = (SurveyContentBean) object;
                npsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NpsCheckManagerView.getInstance()
                                .showNpsDialogEvent(surveyContentBean, npsLayout, DeviceHomeActivity.this);
                    }
                });
                // An errMsg of "true" also opens the survey immediately. This is skipped while the
                // device name view is GONE.
                if (!TextUtils.isEmpty(errMsg) && TextUtils.equals(errMsg, "true")) {
                    if (View.GONE == tvDeviceName.getVisibility()) {
                        return;
                    }
                    NpsCheckManagerView.getInstance()
                            .showNpsDialogEvent((SurveyContentBean) object, npsLayout, DeviceHomeActivity.this);
                }
            }
        });
    }

    private void dismissBubblePopupWindow() {
        if (bubblePopupWindow != null && bubblePopupWindow.isShowing()) {
            bubblePopupWindow.dismiss();
        }
    }

    private void dismissNpsDialog() {
        NpsCheckManagerView.getInstance().dismissDialog();
    }

    /**
     * Touches are swallowed until the "<open_id>_popup" preference reads "0". After that isAble
     * stays true and the preference no longer affects dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        String showTip = SharedPreferencesUtils.getString(mContext,
                SharedPreferencesUtils.getString(mContext, "open_id")
                        + "_popup");
        if (!isAble) {
            isAble = showTip.equals("0");
        }
        if (isAble) {
            return super.dispatchTouchEvent(event);
        } else {
            return true;
        }
    }

    /**
     * Thresholds are inclusive lower bounds. Example: 71 is high, 70 is medium, 40 is low, and 10
     * or any negative value is very low.
     */
    private void setFilterRemaining(int filterRemaining) {
        if (filterRemaining >= 71) {
            tvFilterRemaining.setText(mContext.getResources().getString(R.string.toner_level_high));
            tvFilterRemaining.setTextColor(mContext.getResources().getColor(R.color.color_level_high));
        } else if (filterRemaining >= 41) {
            tvFilterRemaining.setText(mContext.getResources().getString(R.string.toner_level_medium));
            tvFilterRemaining.setTextColor(mContext.getResources().getColor(R.color.color_level_medium));
        } else if (filterRemaining >= 11) {
            tvFilterRemaining.setText(mContext.getResources().getString(R.string.toner_level_low));
            tvFilterRemaining.setTextColor(mContext.getResources().getColor(R.color.color_level_low));
        } else {
            tvFilterRemaining.setText(mContext.getResources().getString(R.string.toner_level_very_low));
            tvFilterRemaining.setTextColor(mContext.getResources().getColor(R.color.color_level_very_low));
        }
    }

    /**
     * The input is a whole percent. Example: 57 becomes 0.57 and is shown as "57%" in the default
     * locale's percent style, rounded to no decimals.
     */
    private String formateFilterRemaining(int filterRemaining) {
        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMaximumFractionDigits(0);
        String fileLife = numberFormat.format(filterRemaining * 0.01f);
        return fileLife;
    }

    /**
     * Warns once per 2-point band between 10 and 0, using the stored mark as the last level warned
     * about. Example: current 9 with saved 12 shows the dialog and stores 9; a later 9 or 10
     * (saved 9 lies in (8, 10]) stays silent until the level drops to 8. Values above 10 return
     * without touching the mark.
     */
    private void checkInkVolume(final int currentInkVolume) {
        if (currentInkVolume > 10) {
            return;
        }
        // -1 stands for "no mark stored", so the first low reading in any band always warns. The
        // stored mark must be a decimal integer string, because parseInt throws otherwise.
        int savedInkVolume = -1;
        String mark = HmsHelper.getMarkInkVolume(mContext);
        if (!TextUtils.isEmpty(mark)) {
            savedInkVolume = Integer.parseInt(mark);
        }
        if (currentInkVolume <= 10 && currentInkVolume > 8 && (savedInkVolume > 10 || savedInkVolume <= 8)) {
            showChangeInkDialog(false);
            HmsHelper.setMarkInkVolume(mContext, currentInkVolume);
        } else if (currentInkVolume <= 8 && currentInkVolume > 6 && (savedInkVolume > 8 || savedInkVolume <= 6)) {
            showChangeInkDialog(false);

            HmsHelper.setMarkInkVolume(mContext, currentInkVolume);
        } else if (currentInkVolume <= 6 && currentInkVolume > 4 && (savedInkVolume > 6 || savedInkVolume <= 4)) {
            showChangeInkDialog(false);
            HmsHelper.setMarkInkVolume(mContext, currentInkVolume);
        } else if (currentInkVolume <= 4 && currentInkVolume > 2 && (savedInkVolume > 4 || savedInkVolume <= 2)) {
            showChangeInkDialog(false);
            HmsHelper.setMarkInkVolume(mContext, currentInkVolume);
        } else if (currentInkVolume <= 2 && currentInkVolume > 0 && (savedInkVolume > 2 || savedInkVolume <= 0)) {
            showChangeInkDialog(false);
            HmsHelper.setMarkInkVolume(mContext, currentInkVolume);
        } else if (currentInkVolume == 0
                && (savedInkVolume != 0 || isCreateTimes)) {
            isCreateTimes = false;
            showChangeInkDialog(true);
            HmsHelper.setMarkInkVolume(mContext, currentInkVolume);
        }
    }

    private void checkResetInk(final boolean isTimer) {
        if (hostRemoteManager != null) {
            hostRemoteManager.getTonerState(
                    SharedPreferencesUtils.getString(mContext, "accessId"),
                    SharedPreferencesUtils.getString(mContext, "deviceId"),
                    "tonerStatus", new ICallback() {
                        @Override
                        public void onSuccess(int errorCode, String desc, String resp) {
                            LogUtils.info("cxx", "getTonerState-onSuccess: " + desc + "---" + resp + "----");
                            try {
                                Gson gson = new Gson();
                                HostRemoteManager.DeviceToner deviceToner =
                                        gson.fromJson(resp, HostRemoteManager.DeviceToner.class);
                                toner = deviceToner.getStatus();
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }

                            // Only a status of exactly 100 counts as a confirmed reset. Storing
                            // 100 as the mark puts the saved value above 10, so every band can
                            // warn again as ink runs down. If parsing fails, toner keeps its
                            // previous value.
                            if (toner == 100) {
                                runOnUiThread(() -> {
                                    HmsHelper.setMarkInkVolume(mContext, toner);
                                    if (isTimer) {
                                        ToastUtils.showLongToast(mContext,
                                                getString(R.string.dialog_replace_ink_retry_success));
                                    }
                                });
                            } else {
                                resetInkFailed(isTimer);
                            }
                        }

                        @Override
                        public void onFailure(int s, String desc, String errorInfo) {
                            resetInkFailed(isTimer);
                        }
                    });
        }
    }

    /**
     * A timer-driven check keeps retrying through the timer. A manual check instead shows the
     * retry dialog, and only while isViewStatus is true.
     */
    private void resetInkFailed(boolean isTimer) {
        if (isTimer) {
            startInkChangeTimer();
        } else if (isViewStatus) {
            DeviceHomeActivity.this.runOnUiThread(() -> {
                showResetInkDialog();
                stopInkChangeTimer();
            });
        }
    }

    private void showChangeInkDialog(boolean isCreate) {
        ThreeButtonVerticalDialog dialog = new ThreeButtonVerticalDialog(mContext);
        boolean isCNVersion = Util.isCNVersion(mContext);
        boolean isB5 = Util.isB5Device(mContext);
        // The store link button is offered only for the CN version on non-B5 devices.
        if (isCNVersion && !isB5) {
            dialog.setOneVisibility(View.VISIBLE);
            dialog.setOnOneListener(view -> {
                dialog.dismiss();
                String url = DeviceContents.getHwVMallUrl();
                IntentUtil.deepLinkJump(mContext, url);
            });
        } else {
            dialog.setOneVisibility(View.GONE);
        }
        dialog.setOnTwoListener(view -> {
            dialog.dismiss();
            showInkGuideDialog();
        });
        dialog.setOnThreeListener(view -> {
            dialog.dismiss();
        });

        // isCreate is true only for the empty-ink case.
        dialog.setMessage(isCreate);
        dialog.show();
    }

    /**
     * The guide runs from step 1 to 4. At step 4, "previous" closes the dialog. "Next" closes it
     * and starts a timer-mode reset check.
     */
    private void showInkGuideDialog() {
        InkGuideDialog dialog = new InkGuideDialog(mContext);
        step = 1;
        dialog.setStep(step);
        dialog.setOnPreviousListener(view -> {
            if (step >= 4) {
                dialog.dismiss();
            } else {
                step--;
                dialog.setStep(step);
            }
        });
        dialog.setOnNextListener(view -> {
            if (step >= 4) {
                dialog.dismiss();
                checkResetInk(true);
            } else {
                step++;
                dialog.setStep(step);
            }
        });
        dialog.show();
    }

    private void showResetInkDialog() {
        CustomDialog dialog = new CustomDialog(mContext);
        dialog.setMessageText(mContext.getResources().getString(R.string.dialog_replace_ink_retry_title));
        dialog.setSureText(mContext.getResources().getString(R.string.retry));
        // This overload takes a color, so it sets the confirm button's text color rather than its
        // label.
        dialog.setSureText(mContext.getResources().getColor(R.color.color3));
        dialog.setMessageTextCenter();
        dialog.showMessage();
        dialog.hideTitle();
        dialog.setOnExitListener(view -> {
            dialog.dismiss();
            showInkGuideDialog();
        });
        dialog.setOnCancelListener((View.OnClickListener) view -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    private void notifyHwPrintFailed() {
        Intent mIntent = new Intent();
        // The float-window broadcast goes out before the task is finished and removed.
        mIntent.setAction("intent.action.REMOTE_PRINT_FLOAT_WINDOW");
        mContext.sendBroadcast(mIntent);

        hideLoading();
        try {
            Thread.sleep(0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        finishAndRemoveTask();
    }

    public static Handler getHandlerHome() {
        return mHandlerHome;
    }

    protected void exitAnimationEnd() {
    }


}
