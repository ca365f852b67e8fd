package com.huawei.cv81.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.RequiresApi;
import androidx.core.widget.PopupWindowCompat;

import butterknife.Bind;
import butterknife.OnClick;
import com.huawei.cv81.R;
import com.huawei.cv81.base.BaseActivity;
import com.huawei.cv81.content.DeviceContents;
import com.huawei.cv81.helper.WriteHelper;
import com.huawei.cv81.listener.netlistener.NetStateChangeObserver;
import com.huawei.cv81.manager.HostRemoteManager;
import com.huawei.cv81.manager.HwPrintJobManager;
import com.huawei.cv81.utils.Consumer;
import com.huawei.cv81.utils.FileUtils;
import com.huawei.cv81.utils.IntentUtil;
import com.huawei.cv81.utils.NetUtil;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.ToastUtils;
import com.huawei.cv81.utils.Util;
import com.huawei.cv81.view.DragLayout;
import com.huawei.cv81.view.HomeMenuDialog;
import com.huawei.cv81.view.InstallWpsDialog;
import com.huawei.cv81.view.ShareDialog;
import com.huawei.cv81.view.bubblepop.BubblePopupWindow;
import com.huawei.cv81.view.simple.SimpleImageView;
import java.util.ArrayList;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Device home screen. It routes every card and title-bar click through onViewClicked and receives
 * permission results and network state changes through the implemented callbacks.
 */
public class DeviceHomeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        NetStateChangeObserver {

    @Bind(R.id.layout_top)
    RelativeLayout layoutTop;
    @Bind(R.id.tv_filter_remaining)
    TextView tvFilterRemaining;
    @Bind(R.id.layout_guess_print)
    DragLayout layoutGuessPrint;
    @Bind(R.id.iv_toner_notice)
    SimpleImageView imageTonerNotice;

    private BubblePopupWindow bubblePopupWindow;
    private ShareDialog shareDialog;
    HomeMenuDialog homeMenuDialog;
    private int deviceErrorCode;
    private HostRemoteManager hostRemoteManager;
    private int printerEvent;
    private boolean isOwner;
    private boolean isHiLink;
    private boolean isNeedNfc;
    private boolean isOffLine;
    private boolean isOverseas;
    private Boolean isOldSmartHome;
    private Boolean hasNewFirmware;
    private ArrayList<String> pathList;
    private Consumer<Integer> consumer;

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.layout_guide, R.id.layout_guide_b5, R.id.layout_guide_pad, R.id.layout_guide_pad_b5, R.id.layout_material,
            R.id.layout_material_pad, R.id.layout_orange_note, R.id.layout_orange_note_b5,
            R.id.layout_orange_note_pad, R.id.layout_orange_note_pad_b5, R.id.layout_wps, R.id.layout_wps_b5,
            R.id.layout_wps_pad, R.id.layout_wps_pad_b5, R.id.layout_upgrade, R.id.layout_upgrade_oversea,
            R.id.layout_copy_printer, R.id.layout_copy_printer_oversea, R.id.layout_copy_new_printer, R.id.layout_copy_new_printer_oversea,
            R.id.layout_filter_remaining, R.id.layout_new_printer, R.id.layout_new_printer_oversea, R.id.layout_printer,R.id.layout_scanning_printer,
            R.id.layout_scanning_printer_oversea, R.id.layout_scanning_new_printer_oversea, R.id.layout_right, R.id.layout_education_1,
            R.id.layout_education_2, R.id.layout_education_3, R.id.layout_education_4, R.id.layout_education_6, R.id.layout_left,
            R.id.layout_offline_help, R.id.layout_r_b5, R.id.tv_error_code_details, R.id.layout_scanning_new_printer})
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onViewClicked(View view) {
        // app market detail link shared by the orange note card and the CN WPS card
        String s = "hiapp://com.huawei.appmarket?activityName=activityUri|appdetail.activity&params={\"params\":[{\"name\":\"uri\",\"type\":\"String\",\"value\":\"waplinkdetail|53ed24c01a654a27a1ddb8aef58c5151\"}]}";
        switch (view.getId()) {
            case R.id.layout_guide:
            case R.id.layout_guide_b5:
            case R.id.layout_guide_pad:
            case R.id.layout_guide_pad_b5:
                // This guard stops a quick second tap from opening the guide twice.
                if (Util.isFastDoubleClick()) return;
                IntentUtil.start2WhitePrint(mContext,
                        DeviceContents.getHwEasyUserUrl(Util.isB5Device(mContext), isOverseas));
                break;
            case R.id.layout_orange_note:
            case R.id.layout_orange_note_b5:
            case R.id.layout_orange_note_pad:
            case R.id.layout_orange_note_pad_b5:
                if (Util.isFastDoubleClick()) return;
                // Without a network connection the deep link is skipped and a network-failure
                // toast is shown.
                if (NetUtil.isNetworkAvailable(mContext)) {
                    WriteHelper.checkDataSetting(WriteHelper.getContent(mContext));
                    IntentUtil.deepLinkJump(mContext, s);
                } else {
                    ToastUtils.showShortToast(mContext, getString(R.string.net_request_fail));
                }
                break;
            case R.id.layout_material:
            case R.id.layout_material_pad:
                if (Util.isFastDoubleClick()) return;
                if (NetUtil.isNetworkAvailable(mContext)) {
                    IntentUtil.deepLinkJump(mContext, DeviceContents.getHwVMallUrl());
                } else {
                    ToastUtils.showShortToast(mContext, getString(R.string.net_request_fail));
                }
                break;
            case R.id.layout_wps:
            case R.id.layout_wps_b5:
            case R.id.layout_wps_pad:
            case R.id.layout_wps_pad_b5:
                if (Util.isFastDoubleClick()) return;
                if (NetUtil.isNetworkAvailable(mContext)) {
                    // Outside the CN version a different app market link is opened. The CN version
                    // reuses the link in s.
                    IntentUtil.deepLinkJump(mContext,
                            !Util.isCNVersion(mContext)
                            ? "hiapp://com.huawei.appmarket?activityName=activityUri|appdetail.activity&params={\"params\":[{\"name\":\"uri\",\"type\":\"String\",\"value\":\"waplinkdetail|4cd4ba7fe1b94a34806b27d7940fceb2\"}]}"
                            : s);
                } else {
                    ToastUtils.showShortToast(mContext, getString(R.string.net_request_fail));
                }
                break;
            case R.id.layout_upgrade:
            case R.id.layout_upgrade_oversea:
                // Event 4 marks the device offline, and guessPrint later refuses to preview while
                // isOffLine is set. Events 2, 3, 5, 6 and 7 get the busy toast. Any other event
                // allows the firmware action.
                if (printerEvent == 4) {
                    isOffLine = true;
                    ToastUtils.showLongToast(mContext, getString(R.string.device_offline));
                } else if (printerEvent != 2 && printerEvent != 3 && printerEvent != 5 && printerEvent != 6
                        && printerEvent != 7) {
                    if (hasNewFirmware) {
                        hostRemoteManager.updateNewFirmware();
                    } else {
                        ToastUtils.showShortToast(mContext, getString(R.string.firmware_version_is_latest));
                        hostRemoteManager.notifyHostCheckNewFirmware();
                    }
                } else {
                    ToastUtils.showLongToast(mContext, getString(R.string.toast_card_state_working));
                }
                break;
            case R.id.layout_printer:
            case R.id.layout_new_printer:
            case R.id.layout_new_printer_oversea:
                // A false result from clickCardToast ends the click before the network and state
                // checks.
                if (!clickCardToast(1, true)) return;
                if (NetUtil.isNetworkAvailable(mContext)) {
                    // Printing accepts more events (-1, 8, 1, 5) than scanning and copying (-1,
                    // 8). For any other event, or with no network, the tap does nothing and shows
                    // no toast here.
                    if (printerEvent == -1 || printerEvent == 8 || printerEvent == 1 || printerEvent == 5) {
                        dismissNpsDialog();
                        // 103 is not 102, so checkOpenPrintSelect takes the remote-print or
                        // read/write-permission path rather than the NFC path.
                        checkOpenPrintSelect(103);
                    }
                }
                break;
            case R.id.layout_scanning_new_printer:
            case R.id.layout_scanning_new_printer_oversea:
            case R.id.layout_scanning_printer:
            case R.id.layout_scanning_printer_oversea:
                if (!clickCardToast(4, true)) return;
                if (NetUtil.isNetworkAvailable(mContext)) {
                    if (printerEvent == -1 || printerEvent == 8) {
                        // 105 is the request code. The scanning screen opens only when
                        // requestWriteRead invokes the consumer.
                        requestWriteRead(105, o -> startAnimActivity(new Intent(this, DeviceScanningActivity.class)));
                    }
                }
                break;
            case R.id.layout_copy_new_printer:
            case R.id.layout_copy_new_printer_oversea:
            case R.id.layout_copy_printer:
            case R.id.layout_copy_printer_oversea:
                if (!clickCardToast(2, true)) return;
                if (NetUtil.isNetworkAvailable(mContext)) {
                    if (printerEvent == -1 || printerEvent == 8) {
                        startAnimActivity(new Intent(this, DeviceCopyActivity.class));
                    }
                }
                break;
            case R.id.layout_filter_remaining:
                // A second tap while the bubble is visible is ignored, so bubbles never stack.
                // Otherwise a new window is built on each tap.
                if (bubblePopupWindow != null && bubblePopupWindow.isShowing()) {
                    return;
                }
                bubblePopupWindow = new BubblePopupWindow(mContext);
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_view, null);
                TextView tvContent = inflate.findViewById(R.id.tvContent);
                tvContent.setText(mContext.getResources().getString(R.string.toner_notice));
                bubblePopupWindow.setBubbleView(inflate);
                // The bubble anchors below the toner icon and is sized from the measured width of
                // the remaining-filter text.
                bubblePopupWindow.show(this, imageTonerNotice, Gravity.BOTTOM,
                        tvFilterRemaining.getMeasuredWidth());
                break;
            case R.id.layout_right:
                if (NetUtil.isNetworkAvailable(mContext)) {
                    dismissNpsDialog();
                    startPopMenu();
                }
                break;
            case R.id.layout_left:
                finish();
                break;
            case R.id.layout_education_1:
                if (!clickCardToast(5, true)) return;
                if (NetUtil.isNetworkAvailable(mContext)) {
                    try {
                        // An accepted disclaimer opens the card directly. Otherwise the dialog
                        // gets the same card index so the flow can resume after acceptance. Any
                        // exception shows the network-failure toast.
                        if (checkWhiteDisclaimer()) {
                            start2WhitePrint(1);
                        } else showWhiteDisclaimerDialog(1);
                    } catch (Exception e) {
                        ToastUtils.showShortToast(mContext, getString(R.string.net_request_fail));
                    }
                } else {
                    ToastUtils.showShortToast(mContext, getString(R.string.net_request_fail));
                }
                break;
            case R.id.layout_education_2:
                if (!clickCardToast(5, true)) return;
                if (NetUtil.isNetworkAvailable(mContext)) {
                    try {
                        if (checkWhiteDisclaimer()) {
                            start2WhitePrint(2);
                        } else showWhiteDisclaimerDialog(2);
                    } catch (Exception e) {
                        ToastUtils.showShortToast(mContext, getString(R.string.net_request_fail));
                    }
                }
                break;
            case R.id.layout_education_3:
                if (!clickCardToast(5, true)) return;
                if (NetUtil.isNetworkAvailable(mContext)) {
                    try {
                        if (checkWhiteDisclaimer()) {
                            start2WhitePrint(3);
                        } else showWhiteDisclaimerDialog(3);
                    } catch (Exception e) {
                        ToastUtils.showShortToast(mContext, getString(R.string.net_request_fail));
                    }
                }
                break;
            case R.id.layout_education_4:
                if (!clickCardToast(5, true)) return;
                if (NetUtil.isNetworkAvailable(mContext)) {
                    try {
                        if (checkWhiteDisclaimer()) {
                            start2WhitePrint(4);
                        } else showWhiteDisclaimerDialog(4);
                    } catch (Exception e) {
                        ToastUtils.showShortToast(mContext, getString(R.string.net_request_fail));
                    }
                }
                break;
            case R.id.layout_education_6:
                if (!clickCardToast(5, true)) return;
                if (NetUtil.isNetworkAvailable(mContext)) {
                    // The deep link needs the educenter app. Without it, the user is offered an
                    // install prompt.
                    if (IntentUtil.getAppListIsContainEducenter(mContext)) {
                        String activity = "educenter://com.huawei.educenter?activityName=activityUri|learningtool.activity&params={\"params\":[{\"name\":\"type\",\"value\":\"pagecheck\"}]}&channel=aiLifePrinter";
                        IntentUtil.deepLinkJump(mContext, activity);
                        reportEducationModule("5");
                    } else {
                        showInstallDialog();
                    }
                }
                break;
            case R.id.layout_offline_help:
                IntentUtil.startToOfficeActivity(this);
                break;
            case R.id.tv_error_code_details:
                if (NetUtil.isNetworkAvailable(mContext)) {
                    IntentUtil.errorCodeJump(mContext, deviceErrorCode);
                } else {
                    ToastUtils.showShortToast(mContext, getString(R.string.net_request_fail));
                }
                break;
        }
    }

    /**
     * The confirm button dismisses the dialog and deep-links to the education app download. Cancel
     * only dismisses.
     */
    private void showInstallDialog() {
        final InstallWpsDialog dialog = new InstallWpsDialog(mContext);
        dialog.setMessageText(getString(R.string.education_ask_appmarket_message));
        dialog.setSureText(getString(R.string.ok));
        dialog.setWholeBackground();
        dialog.setOnExitListener(view -> {
            dialog.dismiss();
            String hwEduDownloadUrl = DeviceContents.getHwEduDownloadUrl();
            IntentUtil.deepLinkJump(mContext, hwEduDownloadUrl);
        });
        // The cast selects the View.OnClickListener overload of setOnCancelListener.
        dialog.setOnCancelListener((View.OnClickListener) view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * overridePendingTransition must follow startActivity to apply the fade to this launch.
     */
    private void startAnimActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void startPopMenu() {
        // Owners get a taller menu (186 dp instead of 124 dp). The width is 176 dp in both cases.
        if (isOwner) {
            homeMenuDialog = new HomeMenuDialog(mContext,
                    Util.dip2px(mContext, 176.0F), Util.dip2px(mContext, 186.0F),
                    isOwner, hasNewFirmware, isOldSmartHome);
        } else {
            homeMenuDialog = new HomeMenuDialog(mContext,
                    Util.dip2px(mContext, 176.0F), Util.dip2px(mContext, 124.0F),
                    isOwner, hasNewFirmware, isOldSmartHome);
        }
        homeMenuDialog.setOnSetclickListener(view -> {
            homeMenuDialog.dismiss();
            startAnimActivity(new Intent(mContext, DeviceSetActivity.class));
        });

        homeMenuDialog.setOnDeleteclickListener(view -> {
            homeMenuDialog.dismiss();
            showDeleteDialog();
        });

        homeMenuDialog.setOnGeSettingclickListener(view -> {
            homeMenuDialog.dismiss();
            IntentUtil.jump2SmarthomeSetting(mContext);
        });

        homeMenuDialog.setFirmwareUpdateListener(view -> {
            homeMenuDialog.dismiss();
            if (hasNewFirmware) {
                hostRemoteManager.updateNewFirmware();
            } else {
                ToastUtils.showShortToast(mContext, getString(R.string.firmware_version_is_latest));
                hostRemoteManager.notifyHostCheckNewFirmware();
            }
        });
        homeMenuDialog.setWholeBackground();
        // The content view is measured first so that getMeasuredWidth() below returns a real size
        // for the offset maths.
        homeMenuDialog.getContentView().measure(Util.makeDropDownMeasureSpec(homeMenuDialog.getWidth()), Util.makeDropDownMeasureSpec(homeMenuDialog.getHeight()));
        // With the menu already measured, the x offset puts it against the right end of layoutTop,
        // inset by dp_14. For example, a 1080 px bar, dp_14 = 42 px and a 528 px menu give 1080 -
        // 42 - 528 = 510. The negative dp_16 y offset lifts the menu up over the bar. In RTL the
        // sign of the bar width flips, and only the pad branch adds the menu width back.
        if (Util.isPad(this)) {
            if (Util.isRtl() || Util.isLayoutRtl(layoutTop)) {
                PopupWindowCompat.showAsDropDown(homeMenuDialog, layoutTop,
                        -layoutTop.getMeasuredWidth() + (int) getResources().getDimension(R.dimen.dp_14) + homeMenuDialog.getContentView().getMeasuredWidth(),
                        -(int) getResources().getDimension(R.dimen.dp_16), Gravity.START);
            } else {
                PopupWindowCompat.showAsDropDown(homeMenuDialog, layoutTop,
                        layoutTop.getMeasuredWidth() - (int) getResources().getDimension(R.dimen.dp_14) - homeMenuDialog.getContentView().getMeasuredWidth(),
                        -(int) getResources().getDimension(R.dimen.dp_16), Gravity.START);
            }
        } else {
            if (Util.isRtl() || Util.isLayoutRtl(layoutTop)) {
                PopupWindowCompat.showAsDropDown(homeMenuDialog, layoutTop,
                        -layoutTop.getMeasuredWidth() + (int) getResources().getDimension(R.dimen.dp_14),
                        -(int) getResources().getDimension(R.dimen.dp_16), Gravity.START);
            } else {
                PopupWindowCompat.showAsDropDown(homeMenuDialog, layoutTop,
                        layoutTop.getMeasuredWidth() - (int) getResources().getDimension(R.dimen.dp_14) - homeMenuDialog.getContentView().getMeasuredWidth(),
                        -(int) getResources().getDimension(R.dimen.dp_16), Gravity.START);
            }
        }

    }

    /**
     * Opens the last guessed print item from preferences. Type 1 shows an image preview of a
     * one-item list, type 2 shows a file preview, and any other type opens nothing.
     */
    private void guessPrint() {
        String filePath = SharedPreferencesUtils.getString(mContext, "guessPath");
        int guessType = SharedPreferencesUtils.getInt(mContext, "guesstype");
        layoutGuessPrint.setVisibility(View.GONE);
        // pathList is reused between calls, so it is cleared first. Otherwise old paths would
        // reach the image preview.
        pathList.clear();
        if (!isOffLine) {
            // A registered request callback on the print job manager changes which bitmap files
            // clearBmpFile clears.
            boolean isHuaweiShare = HwPrintJobManager.getInstance(getApplicationContext()).getMHwRequestCallback() != null;
            FileUtils.clearBmpFile(mContext, isHuaweiShare);
            if (guessType == 1) {
                layoutGuessPrint.setVisibility(View.GONE);
                pathList.add(filePath);
                IntentUtil.startToImagePreviewAct(mContext, pathList);
            } else if (guessType == 2) {
                IntentUtil.startToFilePreviewAct(mContext, filePath);
            }
        } else {
            ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.device_offline));
        }
    }

    /**
     * Type 102 goes straight to the NFC sign-info check and skips the remote-print setting.
     */
    private void checkOpenPrintSelect(final int type) {
        if (type == 102) {
            isNeedNfc = true;
            checkSignInfo(true);
            return;
        }
        String deviceId = SharedPreferencesUtils.getString(mContext, "deviceId");
        // Remote print is stored per device. For deviceId "abc" the key is "remotePrintEnableabc".
        boolean isAllowRemotePrint = SharedPreferencesUtils.getBoolean(mContext, "remotePrintEnable" + deviceId);
        // The HiLink printer flow is used only when both the HiLink flag and that device's
        // remote-print setting are true. Otherwise the saved consumer runs after the read/write
        // request.
        if (isHiLink && isAllowRemotePrint) {
            showHiLinkPrinter(type);
        } else requestWriteRead(type, consumer);
    }

    /**
     * Shows the print-type chooser. Option one opens the file manager and option two the image
     * manager.
     */
    private void openPrintSelect() {
        // isDialogShow is set before the already-showing check, so it stays true on the early
        // return. Only the three dialog actions set it back to false.
        isDialogShow = true;
        if (shareDialog != null && shareDialog.isShowing()) {
            return;
        }
        shareDialog = new ShareDialog(mContext);
        shareDialog.setTitle(mContext.getResources().getString(R.string.dialog_title_printer_type));
        shareDialog.setOneTextMessage(mContext.getResources().getString(R.string.image_printer_file));
        shareDialog.setTwoTextMessage(mContext.getResources().getString(R.string.image_printer_pic));
        shareDialog.setOneImageResource(R.mipmap.icon_share_pdf);
        shareDialog.setTwoImageResource(R.mipmap.icon_share_image);
        shareDialog.setWholeBackground();
        shareDialog.setOnCancelListener((View.OnClickListener) view -> {
            isDialogShow = false;
            shareDialog.dismiss();
        });

        shareDialog.setOneListener(view -> {
            isDialogShow = false;
            IntentUtil.startToFileManage(mContext);
            shareDialog.dismiss();
        });

        shareDialog.setOnTwoListener(view -> {
            isDialogShow = false;
            IntentUtil.startToImageManage(mContext);
            shareDialog.dismiss();
        });
        shareDialog.show();
    }
}
