package com.huawei.cv81.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cv81.R;
import com.huawei.cv81.base.BaseActivity;
import com.huawei.cv81.bean.local.PrintBean;
import com.huawei.cv81.bean.local.PrintState;
import com.huawei.cv81.event.Event;
import com.huawei.cv81.helper.HmsHelper;
import com.huawei.cv81.helper.PrintStatusHelper;
import com.huawei.cv81.listener.netlistener.NetStateChangeObserver;
import com.huawei.cv81.listener.netlistener.NetStateChangeReceiver;
import com.huawei.cv81.manager.HostRemoteManager;
import com.huawei.cv81.utils.Consumer;
import com.huawei.cv81.utils.FileUtils;
import com.huawei.cv81.utils.GuessPrintUtils;
import com.huawei.cv81.utils.IntentUtil;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.NetUtil;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.ToastUtils;
import com.huawei.cv81.view.CenterTextView;
import com.huawei.cv81.view.DragLayout;
import com.cyratra.lesdk.LePrinter;
import com.cyratra.lesdk.Status;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Printer home screen. It merges the printer's status from a direct local query on Wi-Fi and from
 * cloud queries, shows it as warning and tips bars and cards, and pops up a preview of recently
 * created files to print.
 */
public class DeviceHomeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, NetStateChangeObserver {

    /************************************************
     ******************* frame use ******************
     ************************************************/
    @Bind(R.id.layout_tips)
    RelativeLayout layoutTips;
    @Bind(R.id.layout_warning)
    RelativeLayout layoutWarning;
    @Bind(R.id.tv_tips)
    CenterTextView tvTips;
    @Bind(R.id.tv_warning)
    CenterTextView tvWarning;
    @Bind(R.id.tv_printer_net_state)
    TextView tvPrinterNetState;
    @Bind(R.id.tv_print_open)
    TextView tvPrintOpen;

    @Bind(R.id.layout_guess_print)
    DragLayout layoutGuessPrint;
    @Bind(R.id.image_guess_print)
    ImageView imageGuess;
    @Bind(R.id.layout_guess_print_file)
    DragLayout layoutGuessPrintFile;
    @Bind(R.id.image_guess_print_file)
    ImageView imageGuessFile;
    @Bind(R.id.tv_guess_name)
    TextView tvGuessName;

    private int printerEvent;
    private boolean isNeedNfc;
    private String nStatus;
    private boolean openNStatus;
    boolean isNewIntent;
    private String extendParam;
    private int deviceErrorCode;
    private boolean isOffLine;
    private boolean isHiLink;
    private boolean printIPOk;
    private boolean needUpdatePrinterInfo;
    private HostRemoteManager hostRemoteManager;
    LePrinter lePrinter;
    boolean isFinishPing;
    private boolean isViewStatus;
    private boolean isCreate;
    private boolean isNetStatus;

    private ExecutorService singleStateThreadExecutor;
    private ExecutorService singleNetThreadExecutor;
    private ExecutorService singleFileThreadExecutor;

    private String extendData;
    private boolean isNetOffLine;

    private Timer timer;
    private Timer inkChangeTimer;
    private boolean showNCoping;
    private boolean hasGuessPermission;
    private Consumer<Integer> consumer;
    private boolean isNeedGuessPrint;

    @SuppressLint("HandlerLeak")
    Handler handler;
    private Runnable stateRunnable;
    Runnable netRunnable;
    Runnable fileRunnable;

    /**
     * Cloud status is ignored while the printer network is marked offline, so a late cloud reply
     * cannot override the offline view.
     */
    private void refreshCloudState(Event event) {
        LogUtils.i("cxx", "updateCloudState netInfo isNetOffLine:" + isNetOffLine);
        if (isNetOffLine) return;
        PrintStatusHelper.PrintStatus status
                = PrintStatusHelper.getPrintHiLinkStatus(mContext, event.getState());
        if (status.isErrorCode()) {
            runOnUiThread(() -> {
                closeCopyNStatus(true);
                deviceErrorCode = status.getErrorCode();
                tvWarning.setText(status.getContent());
                // Error code 20 goes to the tips bar. Every other error code goes to the warning
                // bar. Only one of the two bars is visible at a time.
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
                // Once the status line holds real text that is not the "starting" text, only error
                // codes 7 and 8 may reset it to online and hide the card. Other errors update just
                // the bars.
                if (!TextUtils.isEmpty(tvPrintOpen.getText().toString()) && !tvPrintOpen.getText().toString().contains(mContext.getResources().getString(R.string.printer_stating))) {
                    if (deviceErrorCode != 7 && deviceErrorCode != 8) {
                        return;
                    }
                }
                tvPrintOpen.setText(mContext.getResources().getString(R.string.printer_state_online));
                hideCardLayout(1);
                closeCopyNStatus(showNCoping);
            });
        } else {
            runOnUiThread(() -> {
                // An empty or null content leaves the whole screen unchanged.
                if(status.getContent()!=null && !status.getContent().equals("")) {
                    layoutWarning.setVisibility(View.GONE);
                    tvPrintOpen.setText(status.getContent());
                    // Cards follow the cloud only when the local query has not answered or the
                    // printer is in HiLink mode, so a successful local reply takes priority. The
                    // first matching state string wins, so keep this order when adding states.
                    if (!isFinishPing || isHiLink) {
                        if (status.getContent().contains(mContext.getResources().getString(R.string.printer_state_online))) {
                            hideCardLayout(1);
                            closeCopyNStatus(showNCoping);
                        } else if (status.getContent().contains(mContext.getResources().getString(R.string.print_state_sleep))) {
                            hideCardLayout(1);
                            closeCopyNStatus(true);
                        } else if (status.getContent().contains(mContext.getResources().getString(R.string.printer_state_job))) {
                            hideCardLayout(3);
                        }else if (status.getContent().contains(mContext.getResources().getString(R.string.printer_state_printing))) {
                            hideCardLayout(5);
                        }else if (status.getContent().contains(mContext.getResources().getString(R.string.printer_state_copying))) {
                            hideCardLayout(6);
                            // While copying, error code 97 selects copy text 1. Any other code
                            // selects text 2.
                            if (status.getErrorCode() == 97) {
                                setCopyNStatusText(1);
                            } else {
                                setCopyNStatusText(2);
                            }
                        }else if (status.getContent().contains(mContext.getResources().getString(R.string.printer_state_scanning))) {
                            hideCardLayout(7);
                        }
                    }
                }

            });
        }
    }

    private void refreshPrinterNetState(Event event) {
        if (event != null && event.getNetInfoResult() != null) {
            runOnUiThread(() -> {
                int level = event.getNetInfoResult().getIntensity();
                Log.e("cwl", "refreshPrinterNetState: " + level);
                // Signal bands: above 80 is good, 41 to 80 is general, and 40 or below is shown in
                // orange as an error. For example, 80 counts as general and 81 as good. Any
                // received level clears the offline flag.
                if (level > 80) {
                    tvPrinterNetState.setText(mContext.getResources().getString(R.string.state_net_ok));
                    tvPrinterNetState.setTextColor(mContext.getResources().getColor(R.color.hw_gray_3));
                } else if (level > 40) {
                    tvPrinterNetState.setText(mContext.getResources().getString(R.string.state_net_general));
                    tvPrinterNetState.setTextColor(mContext.getResources().getColor(R.color.hw_gray_3));
                } else {
                    tvPrinterNetState.setText(mContext.getResources().getString(R.string.state_net_error));
                    tvPrinterNetState.setTextColor(mContext.getResources().getColor(R.color.bg_gray_orange));
                }
                isNetOffLine = false;
            });
        }
    }

    /**
     * Returns early only when there is no event and the printer network is already marked offline.
     * A null event still gets a local or cloud query here; only the signal-strength update at the
     * end is skipped.
     */
    private void refreshState(Event event) {
        if (event == null && isNetOffLine) return;
        String deviceIP = SharedPreferencesUtils.getString(mContext, "printIp");
        if (!TextUtils.isEmpty(deviceIP) && !isDialogShow) {
            // 如果没有网络，则显示无网络
            if (!NetUtil.isNetworkAvailable(mContext)) {
                ToastUtils.showLongToast(mContext, getString(R.string.net_request_fail));
            } else {
                // 如果是wifi连接, 则直接调用连接打印机,确定打印机是否在线
                if (NetUtil.isWifi(mContext)) {
                    // Race between the local query and the cloud. If the LePrinter callback has
                    // not set isFinishPing within 1000 ms, the cloud ping query runs instead. A
                    // late local reply still updates the screen afterwards.
                    isFinishPing = false;
                    SharedPreferencesUtils.putBoolean(mContext, "ping_cloud_state", false);
                    handler.postDelayed(() -> { // 等一秒钟不 ping通，则走云获取
                        if (!isFinishPing) checkPingCloudState();
                    }, 1000);
                    lePrinter = new LePrinter("HuaWei-Print", deviceIP);
                    lePrinter.status((scState, status) -> {
                        LogUtils.info("cxx", "refreshState: " + scState + "  " + status);
                        isFinishPing = true;
                        SharedPreferencesUtils.putBoolean(mContext, "ping_cloud_state", true);
                        switch (scState) {
                            case Idle:
                                // Only an event-driven refresh in power saving triggers
                                // checkPrintInfo. The refresh that checkData starts with
                                // refreshState(null) does not.
                                if (status == Status.PowerSaving && event != null) {
                                    printIPOk = true;
                                    checkPrintInfo(false);
                                }
                                isHiLink = false;
                                runOnUiThread(() -> {
                                    if (status == Status.PowerSaving) closeCopyNStatus(true);
                                    showCardLayout(status == Status.PowerSaving ? 8 : -1);
                                });
                                break;
                            case Error:
                                isHiLink = false;
                                // Error status value 150 changes only isHiLink here and leaves the
                                // warning bar as it is.
                                if (status.getValue() != 150) {
                                    runOnUiThread(() -> {
                                        closeCopyNStatus(true);
                                        showCardLayout(status == Status.PowerSaving ? 8 : -1);
                                        PrintStatusHelper.PrintStatus printStatus = PrintStatusHelper.getLocationErrorState(mContext, status);
                                        deviceErrorCode = printStatus.getErrorCode();
                                        tvWarning.setText(printStatus.getContent());
                                        if (layoutTips.getVisibility() == View.VISIBLE) {
                                            layoutTips.setVisibility(View.GONE);
                                        }
                                        layoutWarning.setVisibility(View.VISIBLE);
                                    });
                                }
                                break;
                            case Busy:
                                isHiLink = false;
                                break;
                            case Offline:
                                // Only Status.Offline marks the device offline. Any other status
                                // in this state switches to cloud (HiLink) mode instead.
                                if (status == Status.Offline) {
                                    isOffLine = true;
                                } else {
                                    isHiLink = true;
                                }
                                break;
                            default:
                                break;
                        }
                        // Toner state is requested after every local status reply, whatever state
                        // was reported.
                        if (hostRemoteManager != null){
                            hostRemoteManager.getTonerState(SharedPreferencesUtils.getString(mContext, "accessId"), SharedPreferencesUtils.getString(mContext, "deviceId"), "tonerStatus");
                        }
                        return null;
                    });
                    isViewStatus = true;
                } else {
                    checkCloudState();
                }
            }
        }
        refreshPrinterNetState(event);
    }

    private void checkCloudState() {
        LogUtils.debug("cxx", "cloud state!!!");
        isHiLink = true;
        isViewStatus = true;
        hostRemoteManager.newGetCloudState(SharedPreferencesUtils.getString(mContext, "accessId")
                , SharedPreferencesUtils.getString(mContext, "deviceId"), "faultDetection");
        hostRemoteManager.getTonerState(SharedPreferencesUtils.getString(mContext, "accessId"),
                SharedPreferencesUtils.getString(mContext, "deviceId"), "tonerStatus");
    }

    private void checkPingCloudState() {
        LogUtils.debug("cxx", "cloud state!!!");
        isHiLink = true;
        isViewStatus = true;
        hostRemoteManager.getPingCloudState(SharedPreferencesUtils.getString(mContext, "accessId")
                , SharedPreferencesUtils.getString(mContext, "deviceId"), "faultDetection");
        hostRemoteManager.getTonerState(SharedPreferencesUtils.getString(mContext, "accessId"),
                SharedPreferencesUtils.getString(mContext, "deviceId"), "tonerStatus");
    }

    private void getNfcInfo() {
        extendParam = getIntent().getStringExtra("extendParam");
        extendData = getIntent().getStringExtra("extendData");
        // The extras are removed after reading, so a later call does not repeat the print-page
        // jump with the same intent.
        getIntent().removeExtra("extendParam");
        getIntent().removeExtra("extendData");
        if (!TextUtils.isEmpty(extendParam) && extendParam.equals("printPage")) {
            isNeedNfc = true;
            IntentUtil.sendBroadcast(mContext, "intent.action.PLUGIN_CV81_SUPPORT_JUMP", "com.huawei.printservice", null);
            checkSignInfo(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isViewStatus = true;
        NetStateChangeReceiver.registerObserver(this);
        checkData();
        // Runs once per creation. It restores the state that onPause saved under the key held in
        // "sn". If there is no JSON or it cannot be parsed, both values stay at -1 and the default
        // card 0 is used.
        if (isCreate) {
            isCreate = false;
            int type = -1;
            int isHiLinks = -1;
            String json = SharedPreferencesUtils.getString(mContext, SharedPreferencesUtils.getString(mContext, "sn"));
            if (!TextUtils.isEmpty(json)) {
                try {
                    PrintState devicesState = new Gson().fromJson(json, PrintState.class);
                    type = devicesState.getPrintState();
                    isHiLinks = devicesState.isHiLink() ? 1 : 0;
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
            if (type == -1 && isHiLinks == -1) {
                hideCardLayout(0);
            } else {
                // Types -1 and 8 (8 is the power-saving state set in refreshState) use
                // showCardLayout. Every other type hides the cards with that type.
                if (type == -1 || type == 8) {
                    showCardLayout(type);
                } else {
                    hideCardLayout(type);
                }
                printerEvent = -2;
                isHiLink = isHiLinks == 1;
            }
        }
        if (NetUtil.isNetworkAvailable(mContext)) {
            singleStateThreadExecutor.execute(stateRunnable);
        }
        setMenuStatus(NetUtil.isNetworkAvailable(mContext));
        if (isNewIntent) {
            getNfcInfo();
            isNewIntent = false;
        }
        checkGuess();
    }

    private void checkData() {
        // The intent extras are read only when the flag is already set. The method sets the flag
        // at its end, so every later call re-reads them.
        if (needUpdatePrinterInfo) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                LogUtils.info("cxx", "onResume:  " + bundle.toString());
                String sn = bundle.getString("sn");
                String printInfo = SharedPreferencesUtils.getString(mContext, "print");
                String accessId = bundle.getString("accessId");
                String deviceId = bundle.getString("deviceId");
                hostRemoteManager.setAllId(accessId, deviceId);
                if (!TextUtils.isEmpty(printInfo)) {
                    String oldSn = null;
                    PrintBean info = null;
                    try {
                        info = new Gson().fromJson(printInfo, PrintBean.class);
                        oldSn = info.getDeviceSn();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    // A missing serial on either side, or the same serial, means the cached
                    // printer is still current. A different serial means another printer, so all
                    // data is reloaded.
                    if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(oldSn) || sn.equalsIgnoreCase(oldSn)) {
                        // Without a stored IP the printer cannot be queried locally, so it is
                        // shown as offline with card 4.
                        if (info == null || TextUtils.isEmpty(info.getDeviceIp())) {
                            isOffLine = true;
                            hideCardLayout(4);
                        } else {
                            refreshState(null);
                        }
                    } else {
                        doSmartHomeInfo();
                        hostRemoteManager.getAllData();
                    }
                } else {
                    isOffLine = true;
                    hideCardLayout(4);
                }
            }
        }
        needUpdatePrinterInfo = true;
        isNetStatus = true;
        defaultInk();
        setCopyNStatus();
        startTimer();
    }

    private void checkGuess() {
        if (!isOffLine) {
            if (hasGuessPermission) {
                String info = SharedPreferencesUtils.getString(mContext, SharedPreferencesUtils.getString(mContext, "open_id") + "_popup");
                // Popup setting "0" or "2" asks for storage permission (request 104) and turns off
                // the guess-print check until that completes.
                if (info.equals("0") || info.equals("2")) {
                    requestWriteRead(104, consumer);
                    isNeedGuessPrint = false;
                } else {
                    isNeedGuessPrint = true;
                }
            }
            // The network task runs only when the printer is not offline.
            singleNetThreadExecutor.execute(netRunnable);
        }
    }

    private void startTimer() {
        // Any earlier timer is cancelled first, so a repeated onResume never leaves two timers
        // posting.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        // Message 1006 is first sent after 7 s and then every second. It goes through the handler
        // because TimerTask runs on the timer's own thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.what = 1006;
                handler.sendMessage(msg);
            }
        }, 7000, 1000);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void startInkChangeTimer() {
        if (inkChangeTimer != null) {
            inkChangeTimer.cancel();
            inkChangeTimer = null;
        }
        inkChangeTimer = new Timer();
        inkChangeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkResetInk(false);
            }
        }, 1 * 60 * 2000);
    }

    private void stopInkChangeTimer() {
        if (inkChangeTimer != null) {
            inkChangeTimer.cancel();
            inkChangeTimer = null;
        }
    }

    private void checkGuessPrint() {
        singleFileThreadExecutor.execute(fileRunnable);
    }

    private void showGuessPrint(int type, GuessPrintUtils.FileBean fileBean) {
        // A file is shown only if isOneMinute holds for its time and it is not the last shown
        // path. The path is stored before the UI work, so the same file is never offered twice.
        if (!GuessPrintUtils.isOneMinute(fileBean.mTime)
                || fileBean.path.equals(SharedPreferencesUtils.getString(mContext, "guessPath"))) return;
        LogUtils.info("cwl", "showGuessPrint:  " + SharedPreferencesUtils.getString(mContext, "guessPath"));
        LogUtils.info("cwl", "path:  " + fileBean.path);
        SharedPreferencesUtils.putString(mContext, "guessPath", fileBean.path);
        SharedPreferencesUtils.putInt(mContext, "guesstype", type);
        runOnUiThread(() -> {
            // Checked on the UI thread because the activity may be closing or the printer may have
            // gone offline since the background scan.
            if (isOffLine || isCloseAct) {
                LogUtils.info("cxx", "showGuessPrint activity finish");
                return;
            }
            if (type == 1) {
                File file = new File(fileBean.path);
                if (file.exists()) {
                    Glide.with(mContext).load(fileBean.path).into(imageGuess);
                    layoutGuessPrint.setVisibility(View.VISIBLE);
                    layoutGuessPrintFile.setVisibility(View.GONE);
                    (new Handler()).postDelayed(() -> layoutGuessPrint.setVisibility(View.GONE), 5 * 1000);
                } else {
                    (new Handler()).postDelayed(() -> {
                        if (file.exists()) {
                            Glide.with(mContext).load(fileBean.path).into(imageGuess);
                            layoutGuessPrint.setVisibility(View.VISIBLE);
                            layoutGuessPrintFile.setVisibility(View.GONE);
                        }
                    }, 10 * 1000);
                    (new Handler()).postDelayed(() -> layoutGuessPrint.setVisibility(View.GONE), 15 * 1000);
                }
            } else if (type == 2) {
                layoutGuessPrint.setVisibility(View.GONE);
                layoutGuessPrintFile.setVisibility(View.VISIBLE);
                imageGuessFile.setImageResource(GuessPrintUtils.isWhatGuessFile(fileBean.path));
                tvGuessName.setText(FileUtils.getFileNameNoType(fileBean.path));
            }
            (new Handler()).postDelayed(() -> layoutGuessPrintFile.setVisibility(View.GONE), 5 * 1000);
        });
    }

    @Override
    protected void onPause() {
        // The device state is saved before anything else, so onResume can restore it through the
        // isCreate path.
        HmsHelper.saveDeviceState(mContext, printerEvent, isHiLink);
        super.onPause();
        NetStateChangeReceiver.unRegisterObserver(this);
        isViewStatus = false;
        isNetStatus = false;
        // Copy N state is saved only when openNStatus is set.
        if (openNStatus) HmsHelper.setCopyNState(mContext, nStatus);
        // Both timers are stopped so nothing keeps posting to the handler while the screen is
        // paused. onResume starts the status timer again through checkData.
        stopTimer();
        stopInkChangeTimer();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
