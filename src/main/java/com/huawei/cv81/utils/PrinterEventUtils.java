/*
 * Reports a printer's readiness as an int code and wakes it from power saving, through the
 * LePrinter SDK, using the model and IP stored in SharedPreferences under "devicemodel" and
 * "printIp". getPrintState first checks network info through HostRemoteManager and then queries
 * the printer locally. Only when the printer reports Offline does it fall back to a cloud
 * "faultDetection" query, whose JSON reply PrintStatusHelper turns into a status. The wake-up
 * methods skip the work when the model or IP is empty or Util.isWakeUpFw returns false. Otherwise
 * they wake the printer, either only when it is in PowerSaving or without checking. All results
 * arrive through callbacks, never as return values.
 */
package com.huawei.cv81.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cv81.R;
import com.huawei.cv81.bean.http.ErrorResult;
import com.huawei.cv81.helper.PrintStatusHelper;
import com.huawei.cv81.manager.HostRemoteManageListener;
import com.huawei.cv81.manager.HostRemoteListener;
import com.huawei.cv81.manager.HostRemoteManager;
import com.cyratra.lesdk.LePrinter;
import com.cyratra.lesdk.Status;
import com.cyratra.lesdk.StatusClass;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class PrinterEventUtils {
    /**
     * getInstance creates this lazily without locking. The class holds no other instance state.
     */
    private static PrinterEventUtils printerEventUtils;
    /**
     * Codes passed to OnCheckCallBack: OK is 1, BUSY is 2 and ERROR is 3. OFFLINE keeps the int
     * default of 0.
     */
    public static int PRINTER_STATE_OK = 1;
    public static int PRINTER_STATE_BUSY = PRINTER_STATE_OK+1;
    public static int PRINTER_STATE_ERROR = PRINTER_STATE_BUSY+1;
    public static int PRINTER_STATE_OFFLINE;

    public interface OnCheckCallBack {
        void callBack(int status);
    }

    /**
     * Signals that a wake-up attempt has finished or was skipped. It carries no result.
     */
    public interface onPrintEventCallBack {
        void callBack();
    }

    public static PrinterEventUtils getInstance() {
        if (printerEventUtils == null) {
            printerEventUtils = new PrinterEventUtils();
        }
        return printerEventUtils;
    }

    /**
     * Each outcome gives at most one onCheckCallBack call. A failed network check, a failed cloud
     * request or an unparseable cloud reply gives OFFLINE. A status class not named in the switch
     * gives no call at all.
     */
    public void getPrintState(Context context, HostRemoteManager hostRemoteManager, OnCheckCallBack onCheckCallBack) {
        hostRemoteManager.getHmsNetInfo(new HostRemoteListener() {
            @Override
            public void onFailure(ErrorResult errorResult) {
                LogUtils.info("cxx","print net failed");
                // When the network check fails, the printer itself is never contacted.
                onCheckCallBack.callBack(PRINTER_STATE_OFFLINE);
            }

            @Override
            public void onSuccess() {
                LogUtils.info("cxx","print net success");
                // The model and IP are read again on every successful network check, so a newly
                // stored IP takes effect on the next call.
                String devicemodel = SharedPreferencesUtils.getString(context, "devicemodel");
                String printIp = SharedPreferencesUtils.getString(context, "printIp");

                LePrinter lePrinter = new LePrinter(devicemodel, printIp);
                lePrinter.status(new Function2<StatusClass, Status, Unit>() {
                    @Override
                    public Unit invoke(StatusClass statusClass, Status status) {
                        LogUtils.info("cxx","local getPrintState :"+statusClass +" --- "+status);
                        switch (statusClass){
                            // Warning counts as OK, so a printer with only a warning is reported
                            // as ready.
                            case Idle:
                            case Warning:
                                onCheckCallBack.callBack(PRINTER_STATE_OK);
                                break;
                            case Busy:
                                onCheckCallBack.callBack(PRINTER_STATE_BUSY);
                                break;
                            case Error:
                                onCheckCallBack.callBack(PRINTER_STATE_ERROR);
                                break;
                            // A printer that is unreachable locally is checked again through the
                            // cloud, using the stored accessId and deviceId, before being reported
                            // as offline.
                            case Offline:
                                hostRemoteManager.getCloudState(SharedPreferencesUtils.getString(context, "accessId"),
                                        SharedPreferencesUtils.getString(context, "deviceId"),
                                        "faultDetection",
                                        new HostRemoteManageListener() {
                                            @Override
                                            public void onSuccess(String responseBody) {
                                                // This stays null when Gson throws
                                                // JsonSyntaxException, and that leads to OFFLINE
                                                // below.
                                                PrintStatusHelper.PrintStatus print = null;
                                                try {
                                                    HostRemoteManager.DeviceNewState deviceState = new Gson().fromJson(responseBody, HostRemoteManager.DeviceNewState.class);
                                                    print = PrintStatusHelper.getPrintHiLinkStatus(context, deviceState);
                                                    LogUtils.info("cxx", "cloud onSuccess: " + print.getContent() + "  " + print.getErrorCode() + "  " + print.isErrorCode());
                                                } catch (JsonSyntaxException e) {
                                                    e.printStackTrace();
                                                }
                                                if (print != null) {
                                                    // An error code takes priority over the content.
                                                    // Otherwise, content containing the localized online
                                                    // or sleep text means OK, and any other content
                                                    // means BUSY.
                                                    if (print.isErrorCode()) {
                                                        onCheckCallBack.callBack(PRINTER_STATE_ERROR);
                                                    } else {
                                                        if (print.getContent().contains(context.getResources().getString(R.string.printer_state_online))
                                                                || print.getContent().contains(context.getResources().getString(R.string.print_state_sleep))) {
                                                            onCheckCallBack.callBack(PRINTER_STATE_OK);
                                                        } else {
                                                            onCheckCallBack.callBack(PRINTER_STATE_BUSY);
                                                        }
                                                    }
                                                } else {
                                                    onCheckCallBack.callBack(PRINTER_STATE_OFFLINE);
                                                }

                                            }

                                            @Override
                                            public void onFailure(ErrorResult errorResult) {
                                                LogUtils.info("cxx", "cloud failed: " + errorResult.toString());
                                                onCheckCallBack.callBack(PRINTER_STATE_OFFLINE);
                                            }
                                        });
                        }
                        // Returning null from Java satisfies the Kotlin Unit return type of the
                        // SDK callback.
                        return null;
                    }
                });
            }
        });
    }

    /**
     * The callback runs immediately when the model or IP is empty, when isWakeUpFw is false, or
     * when the status is not Idle/Warning with PowerSaving. In the PowerSaving case it runs only
     * after wakeUp finishes.
     */
    public void wakeUpPrinter(Context context, PrinterEventUtils.onPrintEventCallBack onPrintEventCallBack){
        String devicemodel = SharedPreferencesUtils.getString(context, "devicemodel");
        String printIp = SharedPreferencesUtils.getString(context, "printIp");
        if (!TextUtils.isEmpty(printIp) && !TextUtils.isEmpty(devicemodel)) {
            if (!Util.isWakeUpFw(context)){
                onPrintEventCallBack.callBack();
                return;
            }
            LePrinter lePrinter = new LePrinter(devicemodel, printIp);
            lePrinter.status(new Function2<StatusClass, Status, Unit>() {
                @Override
                public Unit invoke(StatusClass statusClass, Status status) {
                    LogUtils.info("cxx","local wakeUpPrinter:"+statusClass +" --- "+status);
                    switch (statusClass){
                        case Idle:
                        case Warning:
                            // Only a printer in PowerSaving is woken. The callback waits for
                            // wakeUp to complete and ignores its Boolean result.
                            if (status == Status.PowerSaving){
                                lePrinter.wakeUp(new Function1<Boolean, Unit>() {
                                    @Override
                                    public Unit invoke(Boolean aBoolean) {
                                        onPrintEventCallBack.callBack();
                                        return null;
                                    }
                                });
                            }else {
                                onPrintEventCallBack.callBack();
                            }
                            break;
                        case Busy:
                        case Error:
                        case Offline:
                            // Busy, Error and Offline printers are not woken, but the caller is
                            // still released.
                            onPrintEventCallBack.callBack();
                    }
                    return null;
                }
            });
        }else {
            onPrintEventCallBack.callBack();
        }
    }

    /**
     * Runs the same checks as the callback overload, but nothing reports when or whether the
     * wake-up finished.
     */
    public void wakeUpPrinter(Context context){
        String devicemodel = SharedPreferencesUtils.getString(context, "devicemodel");
        String printIp = SharedPreferencesUtils.getString(context, "printIp");
        if (!TextUtils.isEmpty(printIp) && !TextUtils.isEmpty(devicemodel)) {
            if (!Util.isWakeUpFw(context)){
                return;
            }
            LePrinter lePrinter = new LePrinter(devicemodel, printIp);
            lePrinter.status(new Function2<StatusClass, Status, Unit>() {
                @Override
                public Unit invoke(StatusClass statusClass, Status status) {
                    LogUtils.info("cxx","local wakeUpPrinter:"+statusClass +" --- "+status);
                    switch (statusClass){
                        case Idle:
                        case Warning:
                            if (status == Status.PowerSaving){
                                lePrinter.wakeUp(new Function1<Boolean, Unit>() {
                                    @Override
                                    public Unit invoke(Boolean aBoolean) {
                                        return null;
                                    }
                                });
                            }
                            break;
                        default:
                            break;
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Sends wakeUp without querying status first, whatever state the printer is in. The Boolean
     * result is discarded.
     */
    public void wakeUpPrinterUnCheckState(Context context){
        String devicemodel = SharedPreferencesUtils.getString(context, "devicemodel");
        String printIp = SharedPreferencesUtils.getString(context, "printIp");
        if (!TextUtils.isEmpty(printIp) && !TextUtils.isEmpty(devicemodel)) {
            if (!Util.isWakeUpFw(context)){
                return;
            }
            LePrinter lePrinter = new LePrinter(devicemodel, printIp);
            lePrinter.wakeUp(new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean aBoolean) {
                    return null;
                }
            });
        }
    }
}
