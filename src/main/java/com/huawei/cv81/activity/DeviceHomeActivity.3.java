package com.huawei.cv81.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import com.huawei.cv81.R;
import com.huawei.cv81.base.BaseActivity;
import com.huawei.cv81.bean.http.ErrorResult;
import com.huawei.cv81.bean.privacy.SignInfo;
import com.huawei.cv81.event.Event;
import com.huawei.cv81.helper.HiLinkHelper;
import com.huawei.cv81.helper.HmsHelper;
import com.huawei.cv81.helper.PrintStatusHelper;
import com.huawei.cv81.listener.netlistener.NetStateChangeObserver;
import com.huawei.cv81.manager.HostRemoteListener;
import com.huawei.cv81.manager.HostRemoteManager;
import com.huawei.cv81.manager.PrivacyStatementManager;
import com.huawei.cv81.utils.Consumer;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.NetUtil;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.encryption.Base64Utils;
import com.huawei.cv81.view.CenterTextView;
import com.huawei.cv81.view.PrinterFirmwareUpdateDialog;
import com.huawei.cv81.view.PrinterGuestDialog;
import com.huawei.cv81.view.PrinterProtocolDialog;
import com.huawei.cv81.view.ResetDialog;
import com.cyratra.lesdk.LePrinter;
import com.cyratra.lesdk.Status;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

public class DeviceHomeActivity extends BaseActivity implements
        EasyPermissions.PermissionCallbacks, NetStateChangeObserver {

    @Bind(R.id.layout_tips)
    RelativeLayout layoutTips;
    @Bind(R.id.tv_tips)
    CenterTextView tvTips;
    @Bind(R.id.layout_warning)
    RelativeLayout layoutWarning;
    @Bind(R.id.tv_warning)
    CenterTextView tvWarning;
    @Bind(R.id.ic_dot)
    ImageView icDot;
    @Bind(R.id.ic_dot_overseas)
    ImageView icDotOverseas;
    @Bind(R.id.tv_print_open)
    TextView tvPrintOpen;
    private static Boolean IS_OWNER = false;

    private ResetDialog tonerRecoveryDialog;

    private PrinterGuestDialog remoteGuestDialog;

    private PrinterProtocolDialog remotePrintDialog;

    LePrinter lePrinter;
    boolean isFinishPing;
    private Boolean isGuestModeOn = true;
    private Boolean guestModeSet;
    private Boolean hasNewFirmware;
    private Boolean isOldSmartHome;
    private boolean isCloseFloatWindow;

    private Consumer<Integer> consumer;

    private boolean isHiLink;
    PrinterFirmwareUpdateDialog remoteFirmwareUpdateDialog;
    private PrivacyStatementManager statementManager;
    private Activity activity;
    private boolean isFinishHome;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent) {
            // Copies the new extras into the activity's own intent, so later getIntent() reads see
            // this launch and not the first one.
            getIntent().replaceExtras(intent);
            isNewIntent = false;
            extendParam = intent.getStringExtra("extendParam");
            extendData = intent.getStringExtra("extendData");
            LogUtils.info("cxx", "onNewIntent: " + extendParam + "---" + extendData);
            if (!TextUtils.isEmpty(extendParam)) {
                if (extendParam.equals("printPage")) {
                    Bundle extras = intent.getExtras();
                    LogUtils.i("cxx", "onNewIntent: " + extras.toString());
                    String sn = extras.getString("sn");
                    // The stored serial number is kept Base64-encoded, so it is decoded before the
                    // case-insensitive comparison below.
                    String currentSn = new String(Base64Utils.decode(SharedPreferencesUtils.getString(mContext, "sn")));
                    // a different printer was passed in: store its identity and reload its net info
                    if (!TextUtils.isEmpty(sn) &&
                            !TextUtils.isEmpty(currentSn) &&
                            !sn.equalsIgnoreCase(currentSn)) {
                        String accessId = extras.getString("accessId");
                        String deviceId = extras.getString("deviceId");
                        String sn1 = extras.getString("sn");
                        SharedPreferencesUtils.putString(mContext, "accessId", accessId);
                        SharedPreferencesUtils.putString(mContext, "deviceId", deviceId);
                        // Stored encoded so the decode at the top of this method still round-trips
                        // on the next launch.
                        SharedPreferencesUtils.putString(mContext, "sn", Base64Utils.encode(sn1.getBytes()));
                        HmsHelper.saveDeviceInfo(mContext, "", sn1);
                        hostRemoteManager.getHmsNetInfo(accessId, deviceId);
                        isFinishHome = false;
                    }
                    // Runs for every "printPage" launch, whether or not the printer changed.
                    checkOpenPrintSelect(102);
                }
            }
        }
    }

    /**
     * Sticky subscription: the last sticky event of each type posted before registration is
     * delivered on register, and again on any later registration unless it is removed, as case 21
     * does.
     */
    @Subscribe(sticky = true)
    @SuppressLint("SetTextI18n")
    public void onEvent(Event event) {
        switch (event.getType()) {
            case 6:
                renameDevices(event.getMessage());
                break;
            case 7:
                renameRoom(event.getMessage());
                break;
            case 10:
                if (isHiLink) {
                    // The remote-print flag is kept per device; the key is "remotePrintEnable"
                    // followed by the stored deviceId. A missing deviceId gives a different key
                    // from the one a known device uses.
                    if (SharedPreferencesUtils.getBoolean(mContext, "remotePrintEnable"+SharedPreferencesUtils.getString(mContext,"deviceId"))) {
                        showPrivacyStatement();
                    } else {
                        guessPrint();
                    }
                } else {
                    guessPrint();
                }
                break;
            case 11:
                HiLinkHelper.code2Token(mContext, hiLinkEntity -> checkSignInfo(false));
                break;
            case 12:
                hostRemoteManager.getHmsCodeNodo(12);
                break;
            case 13:
            case 14:
                hostRemoteManager.getHmsCodeNodo(event);
                break;
            case 15:
                refreshState(event);
                break;
            case 16:
                isOffLine = true;
                isNetOffLine = true;
                hideCardLayout(4);
                break;
            case 17:
                if (NetUtil.isWifi(mContext)) {
                    String ssid = NetUtil.getConnectWifiSsid(mContext);
                    String localSsid = SharedPreferencesUtils.getString(mContext, "ssid");
                    // On Wi-Fi whose SSID matches the stored one, the cloud ink value is dropped
                    // and the displayed level is left unchanged. Any other Wi-Fi, or no Wi-Fi,
                    // applies it; both paths below do the same thing.
                    if (!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(localSsid) && ssid.equalsIgnoreCase(localSsid)) {
                        return;
                    }
                    runOnUiThread(() -> {
                        int cloudInk = event.getPosition();
                        LogUtils.info("cxx", "cloud ink:" + cloudInk);
                        // A negative cloud reading means no value, so the last stored level is
                        // shown and written back unchanged.
                        if (cloudInk < 0) {
                            cloudInk = getSPInk();
                        }
                        setFilterRemaining(cloudInk);
                        setSPInk(cloudInk);
                    });
                    return;
                }
                runOnUiThread(() -> {
                    int cloudInk = event.getPosition();
                    LogUtils.info("cxx", "cloud ink:" + cloudInk);
                    if (cloudInk < 0) {
                        cloudInk = getSPInk();
                    }
                    setFilterRemaining(cloudInk);
                    setSPInk(cloudInk);
                });
                break;
            case 18:
                refreshCloudState(event);
                break;
            case 19:
                refreshPrinterNetState(event);
                break;
            case 21:
                // Removed first, so a later registration does not get this event again and redo
                // the layout and checks.
                EventBus.getDefault().removeStickyEvent(event);
                runOnUiThread(() -> {
                    setIdIcon();
                    setLayout();
                });
                checkNps();
                // Set before checkPrintInfo so that call already sees the firmware check as done.
                printFWOk = true;
                checkPrintInfo(true);
                break;
            case 23:
                hostRemoteManager.setGuestStrategy("sn", 1, 15, new HostRemoteListener() {
                    @Override
                    public void onFailure(ErrorResult result) {
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
                break;
            case 24:
                LogUtils.info("cwl", "开启悬浮球线程");
                isCloseFloatWindow = false;
                break;
            case 25: {
                PrintStatusHelper.PrintStatus status = PrintStatusHelper.getPrintHiLinkStatus(mContext, event.getState());
                if (status.isErrorCode()) {
                    runOnUiThread(() -> {
                        closeCopyNStatus(true);
                        deviceErrorCode = status.getErrorCode();
                        // Error code 20 goes to the tips bar, every other code to the warning bar;
                        // only one of the two is left visible.
                        if (deviceErrorCode == 20) {
                            tvTips.setText(status.getContent());
                            if (layoutWarning.getVisibility() == View.VISIBLE) {
                                layoutWarning.setVisibility(View.GONE);
                            }
                            layoutTips.setVisibility(View.VISIBLE);
                        } else {
                            tvWarning.setText(status.getContent());
                            if (layoutTips.getVisibility() == View.VISIBLE) {
                                layoutTips.setVisibility(View.GONE);
                            }
                            layoutWarning.setVisibility(View.VISIBLE);
                        }
                        // The status line is forced to "online" when it is still empty, still
                        // shows the starting text, or the error code is 7 or 8. Other codes keep
                        // the current status text.
                        if (TextUtils.isEmpty(tvPrintOpen.getText().toString())
                                || tvPrintOpen.getText().toString().contains(mContext.getResources().getString(R.string.printer_stating))
                                || deviceErrorCode == 7 || deviceErrorCode == 8) {
                            tvPrintOpen.setText(mContext.getResources().getString(R.string.printer_state_online));
                            hideCardLayout(1);
                            closeCopyNStatus(showNCoping);
                        }
                    });
                } else {
                    runOnUiThread(() -> {
                        // An empty or null status leaves the whole screen as it is, including the
                        // warning bar.
                        if (null == status.getContent() || status.getContent().equals("")) {
                            return;
                        }
                        layoutWarning.setVisibility(View.GONE);
                        tvPrintOpen.setText(status.getContent());
                        // After the ping has finished, only the status text follows this event;
                        // the card layout is no longer changed here.
                        if (isFinishPing) {
                            return;
                        }
                        // Checked in this order and the first match wins, so a content string
                        // holding more than one state text takes the earlier branch.
                        if (status.getContent().contains(mContext.getResources().getString(R.string.printer_state_online))) {
                            hideCardLayout(1);
                            closeCopyNStatus(showNCoping);
                        } else if (status.getContent().contains(mContext.getResources().getString(R.string.print_state_sleep))) {
                            hideCardLayout(1);
                            closeCopyNStatus(true);
                        } else if (status.getContent().contains(mContext.getResources().getString(R.string.printer_state_job))) {
                            hideCardLayout(3);
                        } else if (status.getContent().contains(mContext.getResources().getString(R.string.printer_state_printing))) {
                            hideCardLayout(5);
                        } else if (status.getContent().contains(mContext.getResources().getString(R.string.printer_state_copying))) {
                            hideCardLayout(6);
                            // While copying, error code 97 selects copy text 1; any other code
                            // selects 2.
                            if (status.getErrorCode() == 97) {
                                setCopyNStatusText(1);
                            } else {
                                setCopyNStatusText(2);
                            }
                        } else if (status.getContent().contains(mContext.getResources().getString(R.string.printer_state_scanning))) {
                            hideCardLayout(7);
                        }
                    });
                }
                break;
            }
            case 26:
                // The sign check runs for non-owners, or for owners when the position is non-zero.
                // An owner with position 0 is marked able without it.
                if (event.getPosition() != 0 || !IS_OWNER) {
                    List<SignInfo> signInfoList = new ArrayList<>();
                    signInfoList.add(new SignInfo(516));
                    signInfoList.add(new SignInfo(10270));
                    statementManager.checkSignInfo(result -> {
                        if (result == 3) {
                            // guestModeSet and isGuestModeOn are unboxed here, so both must hold a
                            // value before this callback runs. For result 3, statement 1 is shown
                            // only to an owner with guest mode not yet set and switched on; every
                            // other result-3 case shows statement 0.
                            if (!guestModeSet && IS_OWNER && isGuestModeOn) {
                                showPrinterStatement(1);
                            } else if (!guestModeSet && IS_OWNER || !isGuestModeOn) {
                                showPrinterStatement(0);
                            } else {
                                showPrinterStatement(0);
                            }
                        } else if (result == 2) {
                            showPrinterStatement(0);
                        } else if (result == 5 && IS_OWNER && !guestModeSet && isGuestModeOn) {
                            showPrinterStatement(2);
                        } else if (result == 6) {
                            showPrinterStatement(3);
                        } else {
                            // Any result not handled above counts as signed: the per-user popup
                            // flag, keyed "<open_id>_popup", is cleared to "0", and the NFC
                            // request continues if one was waiting.
                            isAble = true;
                            SharedPreferencesUtils.putString(mContext, SharedPreferencesUtils.getString(mContext, "open_id") + "_popup", "0");
                            if (isNeedNfc) {
                                requestWriteRead(102, consumer);
                            }
                        }
                    }, signInfoList);
                } else {
                    isAble = true;
                }
                break;
            case 28: {
                List<SignInfo> list = new ArrayList<>();
                list.add(new SignInfo(516));
                list.add(new SignInfo(10270));
                statementManager.checkSignInfo(result -> {
                    // Popup flag by result: 7, 8 or 9 store "1" overseas and the result number
                    // otherwise (for example "8"); 2 or 3 store "1"; 5 stores "0"; any other
                    // result leaves it unchanged.
                    if (result != 9 && result != 8 && result != 7) {
                        if (result != 2 && result != 3) {
                            if (result == 5) {
                                SharedPreferencesUtils.putString(mContext, SharedPreferencesUtils.getString(mContext, "open_id") + "_popup", "0");
                            }
                        } else {
                            SharedPreferencesUtils.putString(mContext, SharedPreferencesUtils.getString(mContext, "open_id") + "_popup", "1");
                        }
                    } else if (isOverseas) {
                        SharedPreferencesUtils.putString(mContext, SharedPreferencesUtils.getString(mContext, "open_id") + "_popup", "1");
                    } else {
                        SharedPreferencesUtils.putString(mContext, SharedPreferencesUtils.getString(mContext, "open_id") + "_popup", Integer.toString(result));
                    }
                }, list);
                break;
            }
            case 30:
                // Unboxed, so isOldSmartHome must be assigned before event 30 arrives. When it is
                // true, the new-firmware dot is never shown.
                if (!isOldSmartHome) {
                    runOnUiThread(() -> {
                        if (isOverseas) {
                            icDotOverseas.setVisibility(View.VISIBLE);
                        } else {
                            icDot.setVisibility(View.VISIBLE);
                        }
                        hasNewFirmware = true;
                    });
                }
                break;
            case 31:
                doGuessPrint();
                break;
            default:
                break;
        }
    }

    /**
     * Queries the printer over the LAN. It returns early without network, while the status view is
     * off, once the cloud has reported the printer offline, or with no stored printer IP.
     */
    private void updateLocalState() {
        if (!NetUtil.isNetworkAvailable(mContext)) {
            return;
        }
        if (!isViewStatus) {
            return;
        }
        if (isNetOffLine) {
            return;
        }
        String ip = SharedPreferencesUtils.getString(mContext, "printIp");
        if (TextUtils.isEmpty(ip)) {
            return;
        }
        // A new printer handle replaces the previous one on every call.
        lePrinter = new LePrinter("HuaWei Print", ip);
        lePrinter.status((sc, status) -> {
            LogUtils.info("cxx", "invoke: " + sc + "--" + status + "-UPDATE_STATE-" + status.getValue());
            switch (sc) {
                case Busy:
                    runOnUiThread(() -> {
                        // Value 199 shows the upgrading text; value 200 fills the warning bar from
                        // the local error table. Any other busy value hides the warning bar before
                        // the state switch sets the status text.
                        if (status.getValue() == 199) {
                            tvPrintOpen.setText(getString(R.string.printer_state_upgrading));
                            hideCardLayout(2);
                        } else {
                            if (status.getValue() == 200) {
                                closeCopyNStatus(true);
                                layoutWarning.setVisibility(View.VISIBLE);
                                PrintStatusHelper.PrintStatus status1 = PrintStatusHelper.getLocationErrorState(mContext, status);
                                deviceErrorCode = status1.getErrorCode();
                                tvWarning.setText(status1.getContent());
                            } else {
                                layoutWarning.setVisibility(View.GONE);
                            }
                            switch (status) {
                                case Printing:
                                    tvPrintOpen.setText(getString(R.string.printer_state_printing));
                                    hideCardLayout(5);
                                    break;
                                case ScanCanceling:
                                case ScanScanning:
                                case ScanSending:
                                    tvPrintOpen.setText(mContext.getResources().getString(R.string.printer_state_scanning));
                                    hideCardLayout(7);
                                    break;
                                case CopyPrinting:
                                case CopyScanning:
                                case DuplexCopyMode:
                                case IDCardMode:
                                case CopyCanceling:
                                    tvPrintOpen.setText(getString(R.string.printer_state_copying));
                                    hideCardLayout(6);
                                    setCopyNStatusText(2);
                                    break;
                                // The next-page prompt changes only the copy text and leaves the
                                // status line and card as they are.
                                case CopyScanNextPage:
                                    setCopyNStatusText(1);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    // Reads toner while busy; a negative level shows the default ink display and
                    // is not stored.
                    lePrinter.tonerAndOPCLevel((levelBean, levelBean2) -> {
                        runOnUiThread(() -> {
                            LogUtils.debug("cxx", "busy local ink:" + levelBean);
                            if (levelBean < 0) {
                                defaultInk();
                            } else {
                                setFilterRemaining(levelBean);
                                setSPInk(levelBean);
                            }
                        });
                        return null;
                    });
                    isOffLine = false;
                    break;
                case Idle:
                    if (!getString(R.string.printer_state_online).equals(tvPrintOpen.getText().toString())
                            || !getString(R.string.print_state_sleep).equals(tvPrintOpen.getText().toString())) {
                        runOnUiThread(() -> {
                            isHiLink = false;
                            if (status == Status.PowerSaving) {
                                tvPrintOpen.setText(getString(R.string.print_state_sleep));
                                closeCopyNStatus(true);
                            } else if (status == Status.DuplexCopyMode || status == Status.IDCardMode) {
                                hideCardLayout(6);
                                setCopyNStatusText(2);
                            } else {
                                tvPrintOpen.setText(getString(R.string.printer_state_online));
                                closeCopyNStatus(showNCoping);
                            }
                            // The card is shown again only when a printer event is pending and it
                            // is not 8, and the printer is not in a copy mode. Power saving passes
                            // 8, any other state -1.
                            if (printerEvent != -1 &&
                                    printerEvent != 8 &&
                                    status != Status.DuplexCopyMode &&
                                    status != Status.IDCardMode) {
                                showCardLayout(status == Status.PowerSaving ? 8 : -1);
                            }
                        });
                    }
                    lePrinter.tonerAndOPCLevel((levelBean, levelBean2) -> {
                        runOnUiThread(() -> {
                            LogUtils.debug("cxx", "idle local ink:" + levelBean);
                            if (levelBean < 0) {
                                defaultInk();
                            } else {
                                setFilterRemaining(levelBean);
                                setSPInk(levelBean);
                                // The ink volume is checked only on idle readings, not on busy
                                // ones.
                                checkInkVolume(levelBean);
                            }
                        });
                        return null;
                    });
                    // These four idle values also raise the warning bar, with text from the local
                    // error table; any other idle value hides it.
                    if (status.getValue() == 129 ||
                            status.getValue() == 127 ||
                            status.getValue() == 128 ||
                            status.getValue() == 134) {
                        runOnUiThread(() -> {
                            closeCopyNStatus(true);
                            layoutWarning.setVisibility(View.VISIBLE);
                            PrintStatusHelper.PrintStatus statuster = PrintStatusHelper.getLocationErrorState(mContext, status);
                            deviceErrorCode = statuster.getErrorCode();
                            tvWarning.setText(statuster.getContent());
                        });
                    } else {
                        runOnUiThread(() -> layoutWarning.setVisibility(View.GONE));
                    }
                    isOffLine = false;
                    break;
                case Error:
                    runOnUiThread(() -> {
                        PrintStatusHelper.PrintStatus status1 = PrintStatusHelper.getLocationErrorState(mContext, status);
                        deviceErrorCode = status1.getErrorCode();
                        if (deviceErrorCode == 20) {
                            // Once the user cancels the firmware dialog, the per-user
                            // "<open_id>_rebooted" flag is set, and code 20 no longer shows the
                            // dialog or the tips here.
                            if (SharedPreferencesUtils.getBooleanDefaultFalse(mContext, SharedPreferencesUtils.getString(mContext, "open_id") + "_rebooted")) {
                                return;
                            }
                            // No firmware dialog while another of the remote dialogs is already on
                            // screen.
                            if (null != remoteGuestDialog && remoteGuestDialog.isShowing()) {
                                return;
                            }
                            if (null != remotePrintDialog && remotePrintDialog.isShowing()) {
                                return;
                            }
                            if (null != remoteFirmwareUpdateDialog && remoteFirmwareUpdateDialog.isShowing()) {
                                return;
                            }
                            // Over HiLink the tips bar is shown directly instead of the dialog.
                            if (!isHiLink) {
                                remoteFirmwareUpdateDialog = new PrinterFirmwareUpdateDialog(mContext, activity);
                                remoteFirmwareUpdateDialog.setOnCancelListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Recorded before dismissing, so the dialog is never
                                        // offered again for this user.
                                        SharedPreferencesUtils.putBoolean(mContext, SharedPreferencesUtils.getString(mContext, "open_id") + "_rebooted", true);
                                        remoteFirmwareUpdateDialog.dismiss();
                                        runOnUiThread(() -> {
                                            layoutTips.setVisibility(View.VISIBLE);
                                            closeCopyNStatus(true);
                                            tvTips.setText(status1.getContent());
                                            if (layoutWarning.getVisibility() == View.VISIBLE) {
                                                layoutWarning.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                });
                                remoteFirmwareUpdateDialog.setOnExitListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        remoteFirmwareUpdateDialog.dismiss();
                                    }
                                });

                                remoteFirmwareUpdateDialog.show();
                            } else {
                                closeCopyNStatus(true);
                                tvTips.setText(status1.getContent());
                                if (layoutWarning.getVisibility() == View.VISIBLE) {
                                    layoutWarning.setVisibility(View.GONE);
                                }
                                layoutTips.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Error code 0 from the local table sets the toner shown and stored to
                            // 0.
                            if (deviceErrorCode == 0) {
                                runOnUiThread(() -> {
                                    LogUtils.debug("cxx", "7F local ink:" + 0);
                                    setFilterRemaining(0);
                                    setSPInk(0);
                                    checkInkVolume(0);
                                });
                            }
                            closeCopyNStatus(true);
                            tvWarning.setText(status1.getContent());
                            if (layoutTips.getVisibility() == View.VISIBLE) {
                                layoutTips.setVisibility(View.GONE);
                            }
                            layoutWarning.setVisibility(View.VISIBLE);
                        }
                    });
                    isOffLine = false;
                    break;
                case Offline:
                    // Only the exact Offline status marks the printer offline; other values in
                    // this group change nothing.
                    if (status.getValue() == Status.Offline.getValue()) {
                        isOffLine = true;
                        // While rebooting, card 2 is shown instead of the offline card.
                        if (isRebooting) {
                            hideCardLayout(2);
                        } else {
                            hideCardLayout(4);
                        }
                    }
                    break;
                default:
                    break;
            }
            return null;
        });
    }

    boolean isNewIntent;
    private String extendParam;
    private String extendData;
    private int deviceErrorCode;
    private boolean isOffLine;
    private boolean isOverseas;
    boolean isRebooting;
    private boolean showNCoping;
    private boolean isViewStatus;
    private boolean isNeedNfc;
    private int printerEvent;
    boolean isAble;
    private boolean isNetOffLine;
    private boolean printFWOk;

    private HostRemoteManager hostRemoteManager;

    /**
     * Shows at most one toner recovery dialog at a time; a second call while it is showing does
     * nothing.
     */
    private void showTonerRecoveryDialog() {
        if (null != tonerRecoveryDialog && tonerRecoveryDialog.isShowing()) {
            return;
        }
        tonerRecoveryDialog = new ResetDialog(mContext);
        tonerRecoveryDialog.setMessageText(getString(R.string.dialog_device_update_toner));
        tonerRecoveryDialog.setSureText(getString(R.string.ok));
        tonerRecoveryDialog.setCancelText(getString(R.string.cancel));
        tonerRecoveryDialog.showMessage();
        tonerRecoveryDialog.setWholeBackground();
        // Exit confirms the toner recovery with true, cancel with false; both dismiss the dialog.
        tonerRecoveryDialog.setOnExitListener(view -> {
            confirmTonerRecovery(true);
            tonerRecoveryDialog.dismiss();
        });
        // The cast fixes the lambda's target type as View.OnClickListener.
        tonerRecoveryDialog.setOnCancelListener((View.OnClickListener) view -> {
            confirmTonerRecovery(false);
            tonerRecoveryDialog.dismiss();
        });
        tonerRecoveryDialog.show();
    }

}
