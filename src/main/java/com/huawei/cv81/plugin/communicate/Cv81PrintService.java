/*
 * Runs a background service that lets a print queue in another app query a printer's status and
 * send print jobs to it, over the local network or through a cloud print service. Callers get a
 * queue binder through onBind after a package signature check. Each MyBinder call hands its work
 * to one HandlerThread, so printer queries and prints run one at a time. getPrinterStatus returns
 * its result after blocking on a CountDownLatch, while startPrint answers later through an
 * IHwStartPrintStatusCallback. onStartCommand can also bind out to the print queue service and
 * register the same binder there, rebinding when the link drops. The printer IP, device id and
 * access id pass between the status and print paths through SharedPreferences.
 */
package com.huawei.cv81.plugin.communicate;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.cv81.activity.DeviceHomeActivity;
import com.huawei.cv81.base.IBaseCallback;
import com.huawei.cv81.base.IBaseResponse;
import com.huawei.cv81.base.IHostCallback;
import com.huawei.cv81.helper.SettingHelper;
import com.huawei.cv81.huawei.enums.ApiCallbackEnums;
import com.huawei.cv81.huawei.util.PrinterStatusUtils;
import com.huawei.cv81.manager.CloudPrinterServiceManager;
import com.huawei.cv81.manager.HwPrintJobManager;
import com.huawei.cv81.manager.PrinterServiceManager;
import com.huawei.cv81.utils.FileUtils;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.StringArraysHelper;
import com.huawei.cv81.utils.Util;
import com.huawei.cv81.utils.encryption.MacEncryptUtils;
import com.huawei.cv81.utils.encryption.SignatureUtils;
import com.huawei.print.queue.HwPrintQueueBean;
import com.huawei.print.queue.HwPrintQueueStatusCallback;
import com.huawei.print.queue.IHwPrintRequestQueue;
import com.huawei.print.queue.IHwPrintSendQueue;
import com.huawei.print.queue.IHwStartPrintStatusCallback;
import com.huawei.print.queue.IServiceGeneral;
import com.huawei.print.queue.PixLabInfoResponse;
import com.huawei.print.queue.PluginPrintData;
import com.huawei.print.queue.PrintResponse;
import com.qihoo360.replugin.RePlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class Cv81PrintService extends Service {
    private static final String TAG = "Cv81PrintService-";

    /**
     * Job type reported in every local status response, whatever the printer reports.
     */
    private static final int JOB_TYPE_PRINT = 1;

    /**
     * Printer status put in a status response when the query failed or returned no printer info.
     */
    private static final int ERROR_PRINTER_STATUS = -1;
    /**
     * Job type put in a cloud status response when the cloud query fails.
     */
    private static final int ERROR_JOB_TYPE = -1;

    /**
     * Error code string sent through the start-print callback when startPrint turns a request away
     * before queuing it.
     */
    private static final String PRINT_FAILED = "65607";
    /**
     * Passed as the job id of rejected prints and as the error text of status responses that carry
     * no error.
     */
    private static final String NULL_STRING = "";

    private Context mContext;

    /**
     * Set in onCreate to the looper of a dedicated HandlerThread; printer queries, prints and
     * connection callbacks all run on this one thread, in the order they are posted.
     */
    private Handler mHandler;
    /**
     * Set while the bind retry thread is running, so that repeated calls to bindHwPrintService do
     * not start a second thread.
     */
    private AtomicBoolean isBinding = new AtomicBoolean(false);

    /**
     * Created once in onCreate; the same instance is handed to verified callers in onBind and
     * registered with the queue service through initCallback.
     */
    private MyBinder pluginBinder;
    /**
     * Proxy to the bound queue service; it is written only on the handler thread and is null until
     * onServiceConnected runs and again after a disconnect.
     */
    private IHwPrintRequestQueue mHwRequestCallback;

    private AtomicInteger jobStatus = new AtomicInteger();

    /**
     * 是否将sdk的Binder功能代理给HwPrint
     */
    private volatile AtomicBoolean passBinderToHwPrint = new AtomicBoolean(false);

    /**
     * 仅弹出一次云打印权限弹窗
     */
    private volatile AtomicBoolean hasCloudPermissionDialogPopped = new AtomicBoolean(false);

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i(TAG, " service onCreate");

        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
        // The service itself is the context used for preferences, permission checks and file
        // copies.
        mContext = this;
        pluginBinder = new MyBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.i(TAG, " service onStartCommand");
        // START_STICKY lets the system restart the service with a null intent, so the null check
        // keeps a restart from starting a bind.
        boolean shouldPassBinderToHwPrint =
            intent != null && intent.getBooleanExtra("passBinderToHwPrint", false);
        if (shouldPassBinderToHwPrint) {
            LogUtils.i(TAG, "passBinderToHwPrint is true");
            // With no proxy yet, the binder cannot be registered now, so the flag is set for
            // onServiceConnected to register it once the connection arrives.
            if (mHwRequestCallback == null) {
                bindHwPrintService();
                passBinderToHwPrint.set(true);
            } else {
                try {
                    LogUtils.info(TAG, " mHwRequestCallback is not null, initCallback");
                    // The connection already exists, so the binder is registered at once and the
                    // flag is left alone.
                    mHwRequestCallback.initCallback(pluginBinder);
                } catch (RemoteException e) {
                    LogUtils.e(TAG, " initCallback RemoteException " + e.getMessage());
                }
            }
        }
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        LogUtils.i(TAG, " service onDestroy");
        // This is the same directory that copyFileToTmp fills, so copied print files last only as
        // long as the service does.
        String cachePath = getExternalCacheDir() + "/tmpFile";
        FileUtils.deleteAllFiles(new File(cachePath));
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.i(TAG, " service on bind");
        // The binder returned to clients only exposes getServiceBinder; the print queue binder
        // itself is given out only after the check below.
        return new IServiceGeneral.Stub() {
            @Override
            public IHwPrintSendQueue getServiceBinder(String packageName) throws RemoteException {
                LogUtils.i(TAG, " getServiceBinder: packageName = "
                    + MacEncryptUtils.toBackHalfString(packageName));
                // The package name is the one the caller passes in; its signature is checked
                // against the plugin context, and null is returned when the check fails.
                if (SignatureUtils.isVerifyHsfSignature(RePlugin.getPluginContext(), packageName)) {
                    LogUtils.i(TAG, "onBind: getServiceBinder: verify successfully");
                    return pluginBinder;
                }
                LogUtils.i(TAG, "onBind: getServiceBinder: verify failed");
                return null;
            }
        };
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.i(TAG, "service onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * Binds to the print queue service on a new thread. It tries the first action up to three
     * times, then falls back to the second action once if the bound package declares the queue
     * manager permission. It gives up if that permission is missing or the second action also
     * fails three times.
     */
    private void bindHwPrintService() {
        // Because of this guard, calls made while a retry thread is still running are dropped.
        if (isBinding.get()) {
            LogUtils.i(TAG, "bindHwPrintService: isBinding, invalid call");
            return;
        }
        // Binding is attempted only on the expected OS and only when the bound package declares
        // the AP information permission; otherwise the method returns with isBinding still false.
        if (!SignatureUtils.isHwPrintHasPermission(mContext, "com.huawei.permission.ACCESS_AP_INFORMATION")
            || !Util.isHarmonyOS()) {
            String msg = Util.isHarmonyOS()
                ? "HW print does not declare ACCESS_AP_INFORMATION"
                : "Not harmony os system!";
            LogUtils.i(TAG, msg);
            return;
        }
        isBinding.set(true);

        new Thread(() -> {
            String action = "com.huawei.hyperprint.hyperprint_queue_service";
            // Outer loop: one pass per action, leaving by return after a successful bind or after
            // the second action fails, or by break when the permission for the second action is
            // missing.
            while (true) {
                Intent intent = new Intent();
                intent.setPackage("com.huawei.printservice");
                intent.setAction(action);
                boolean isConnected = false;
                double time = 0.0;
                int count = 0;
                while (true) {
                    // The bundle is rebuilt and attached on every attempt so that the target
                    // service sees which class is binding.
                    Bundle bundle = new Bundle();
                    bundle.putString("name", Cv81PrintService.class.getSimpleName());
                    intent.putExtra("serviceName", bundle);
                    try {
                        // A true result only means the bind request was accepted; the proxy is
                        // stored later, in onServiceConnected.
                        isConnected = bindService(intent, mJobStatusCon, Context.BIND_AUTO_CREATE);
                    } catch (SecurityException e) {
                        LogUtils.e(TAG, "SecurityException, unable to bind hwprintservice");
                        isConnected = false;
                    }
                    if (isConnected) {
                        LogUtils.i(TAG, "bind " + "printService " + "Service is connected:");
                        break;
                    }
                    count++;
                    LogUtils.i(TAG, "printService " + "Connection failed, time consuming" + time + "s");
                    // Worked timing: failures one and two each sleep 500 ms, and the third failure
                    // breaks out, so one action costs about 1 s. The logged times are 0.0, 0.5 and
                    // 1.0. An interrupted sleep does not add to time, but the attempts go on.
                    if (count < 3) {
                        try {
                            Thread.sleep(500);
                            time += 0.5;
                        } catch (InterruptedException e) {
                            LogUtils.i(TAG, "connection: InterruptedException");
                        }
                    } else {
                        LogUtils.e(TAG, "count >= 3, break");
                        break;
                    }
                }
                // Finishing here clears isBinding both after a successful bind and after the
                // second action has also failed three times.
                if (isConnected || action.equals("com.huawei.hyperprint.hyperprint_queue_overseas_service")) {
                    String msg = isConnected ? "" : "bind failed using OVERSEA action, stop binding";
                    LogUtils.i(TAG, msg);
                    isBinding.set(false);
                    return;
                } else {
                    LogUtils.i(TAG, "using oversea action");
                    // The second action is tried only when the bound package declares the queue
                    // manager permission; otherwise the outer loop ends and no more binds are
                    // attempted.
                    if (!SignatureUtils.isHwPrintHasPermission(mContext,
                        "com.huawei.permission.HYPER_PRINT_QUEUE_MANAGER")) {
                        LogUtils.e(TAG, "HW print does not declare HYPER_PRINT_QUEUE_MANAGER");
                        isBinding.set(false);
                        break;
                    } else {
                        action = "com.huawei.hyperprint.hyperprint_queue_overseas_service";
                    }
                }
            }
        }).start();
    }

    /**
     * Both callbacks post their work to mHandler, so the proxy is changed on the same thread that
     * runs printer queries and prints.
     */
    private final ServiceConnection mJobStatusCon = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mHandler.post(() -> {
                LogUtils.i(TAG, " hwPrintService onServiceConnected");
                mHwRequestCallback = IHwPrintRequestQueue.Stub.asInterface(binder);
                try {
                    // The OS version read from the queue service is cached in preferences; if the
                    // remote call throws, 0 is stored in its place.
                    int version = mHwRequestCallback.getOsVersion();
                    SharedPreferencesUtils.putInt(mContext, "hw_os_version", version);
                    // The binder is registered only when the bound package reports version 1 or
                    // higher and onStartCommand asked for it; clearing the flag afterwards means
                    // it is registered only once per request.
                    if (Util.getHwPrintVersion(mContext) >= 1 && passBinderToHwPrint.get()) {
                        mHwRequestCallback.initCallback(pluginBinder);
                        passBinderToHwPrint.set(false);
                    }
                } catch (RemoteException e) {
                    LogUtils.e(TAG, "mHwRequestCallback.initCallback RemoteException");
                    SharedPreferencesUtils.putInt(mContext, "hw_os_version", 0);
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mHandler.post(() -> {
                LogUtils.i(TAG, " hwPrintService onServiceDisconnected, set mHwRequestCallback null");
                // Clearing isBinding before the rebind is needed, because bindHwPrintService
                // returns early while it is set.
                isBinding.set(false);
                mHwRequestCallback = null;
                // A rebind is scheduled 50 ms after each disconnect, so the link is restored
                // without a new start command.
                mHandler.postDelayed(() -> bindHwPrintService(), 50);
            });
        }
    };

    /**
     * Print queue binder given to callers and to the queue service. Status and print requests
     * arrive on binder threads and are passed to mHandler; only getPrinterStatus blocks its caller
     * until the work is done.
     */
    public class MyBinder extends IHwPrintSendQueue.Stub {
        @Override
        public boolean checkService() throws RemoteException {
            // Always reports the service as available, without checking any printer.
            boolean ret = true;
            LogUtils.i(TAG, " MyBinder checkService return true");
            return ret;
        }

        @Override
        public void init(String deviceIp) throws RemoteException {
            // Only the second half of the address is logged; a 12-character string, for example,
            // logs its last 6 characters. Nothing else is done with it.
            String deviceIpLastHalf = deviceIp == null ? null : deviceIp.substring(deviceIp.length() / 2);
            LogUtils.i(TAG, " MyBinder: init deviceIp = " + deviceIpLastHalf);
        }

        @Override
        public PixLabInfoResponse getPrinterStatus(String deviceIp, String deviceId, boolean isCloud)
            throws RemoteException {
            LogUtils.i(TAG, " MyBinder getPrinterStatus, synchronized, deviceIp is "
                + LogUtils.toBackHalfString(deviceIp)
                + ", deviceId = " + LogUtils.toBackHalfString(deviceId) + ", isCloud = " + isCloud);
            // Locking on the service instance makes concurrent status requests wait for one
            // another, so only one status query is posted to the handler at a time.
            synchronized (Cv81PrintService.this) {
                // The privacy and cloud permission gates apply only when not integrated. Each gate
                // returns a busy status with the print job type and its error code, without
                // querying any printer.
                if (!Util.isHwPrintIntegrated(mContext)) { // 若为非沉浸式集成
                    if (!Util.isPrivacySigned(mContext)) {
                        LogUtils.e(TAG, "getPrinterStatus: Error because privacy is not signed yet");
                        return new PixLabInfoResponse(PrinterStatusUtils.HwPrinterStatus.busy.getCode(),
                            PrinterStatusUtils.JobType.print.getCode(),
                            String.valueOf(ApiCallbackEnums.ERROR_PRIVACY_NOT_SIGNED.getCode()));
                    } else if (isCloud && !Util.isRemotePrintPermissionPermitted(mContext)) {
                        LogUtils.e(TAG, "getPrinterStatus: Error because isCloud, but cloud permission is banned");
                        // Shows the cloud permission dialog at most once per service instance
                        // before answering with the banned-permission error.
                        postShowCloudPermissionDialogMsg();
                        return new PixLabInfoResponse(PrinterStatusUtils.HwPrinterStatus.busy.getCode(),
                            PrinterStatusUtils.JobType.print.getCode(),
                            String.valueOf(ApiCallbackEnums.ERROR_REMOTE_PERMISSION_BANNED.getCode()));
                    }
                }

                AtomicReference<PixLabInfoResponse> pixLabInfo = new AtomicReference<>();
                try {
                    CountDownLatch downLatch = new CountDownLatch(1);
                    // The query runs on the handler thread while this binder thread waits on the
                    // latch. If the wait is interrupted, the reference is still empty and null is
                    // returned to the caller.
                    mHandler.post(() -> {
                        if (!isCloud) {
                            pixLabInfo.set(getLocalPrinterInfo(deviceIp));
                        } else {
                            pixLabInfo.set(getCloudPrinterInfo(deviceId));
                        }
                        downLatch.countDown();
                    });
                    downLatch.await();
                } catch (InterruptedException e) {
                    LogUtils.e(TAG, "getPrinterStatus InterruptedException");
                }
                return pixLabInfo.get();
            }
        }

        /**
         * Sends message 10000 to the home activity's handler the first time it is called; the flag
         * makes every later call return at once.
         */
        private void postShowCloudPermissionDialogMsg() {
            if (hasCloudPermissionDialogPopped.get()) {
                return;
            }
            hasCloudPermissionDialogPopped.set(true);
            Handler handlerHome = DeviceHomeActivity.getHandlerHome();
            Message msg = new Message();
            msg.what = 10000;
            handlerHome.sendMessage(msg);
        }

        @Override
        public HwPrintQueueStatusCallback getJobStatus(String jobid, String deviceIp, boolean isCloud)
            throws RemoteException {
            // cv81 do not have job status.
            LogUtils.i(TAG, " getJobStatus: cv81 has no job status");
            // Every query gets the same fixed answer: the given job id with zero values and status
            // text "0000".
            return new HwPrintQueueStatusCallback(jobid, 0, 0.0f, "0000");
        }

        @Override
        public void startPrint(HwPrintQueueBean printQueueBean,
            IHwStartPrintStatusCallback callback)
            throws RemoteException {
            String printQueueBeanInfo = printQueueBean == null
                ? "null" :
                printQueueBean.toString();
            LogUtils.i(TAG, " startPrint: printQueueBean = " + printQueueBeanInfo);
            // A null bean or callback is refused with PRINT_FAILED. When the callback is the null
            // one, onResponseCallBack only logs and nothing is sent.
            if (printQueueBean == null || callback == null) {
                onResponseCallBack(callback, new PrintResponse(NULL_STRING, PRINT_FAILED));
                return;
            }

            // 若为非沉浸式集成，且隐私未签，或者isCloud为true并且remotePrintEnable标记为true，则报队列错误：65607
            boolean isCloudPrintAllowed = SharedPreferencesUtils.getBoolean(mContext,
                    "remotePrintEnable" + SharedPreferencesUtils.getString(mContext, "deviceId"));
            // The check applies only when not integrated. Example: with privacy signed and a local
            // job, the second part is false and the job goes on to the handler.
            boolean shouldReportPrintQueueFail = !Util.isHwPrintIntegrated(mContext)
                && ((printQueueBean.isCloud() && isCloudPrintAllowed) || !Util.isPrivacySigned(mContext));
            if (shouldReportPrintQueueFail) {
                String logInfo = printQueueBean.isCloud() && isCloudPrintAllowed
                    ? "remote print permission is rejected" : "privacy is not signed yet";
                LogUtils.e(TAG, logInfo);
                onResponseCallBack(callback, new PrintResponse(NULL_STRING, PRINT_FAILED));
                return;
            }
            // startPrint returns to the caller at once; the print itself runs on the handler
            // thread, and its result is sent later through the callback.
            mHandler.post(() -> {
                PrintResponse ret = startCv81Print(printQueueBean);
                onResponseCallBack(callback, ret);
            });
        }

        /**
         * Sends a result to the caller, tolerating a null callback. A RemoteException, thrown for
         * example when the caller process has died, is logged and dropped.
         */
        private void onResponseCallBack(IHwStartPrintStatusCallback callback, PrintResponse ret) {
            try {
                if (callback == null) {
                    LogUtils.e(TAG, " IHwStartPrintStatusCallback is null");
                    return;
                }
                callback.callback(ret);
            } catch (RemoteException e) {
                LogUtils.e(TAG, " IHwStartPrintStatusCallback callback RemoteException " + e.getMessage());
            }
        }

        @Override
        public boolean cancelPrint(HwPrintQueueBean printQueueBean) throws RemoteException {
            LogUtils.i(TAG, "cancelPrint: not implemented yet");
            // Cancelling is not supported; every request returns false and leaves the job running.
            return false;
        }

        @Override
        public void onDestroy() throws RemoteException {
            LogUtils.i(TAG, "onDestroy IHwPrintSendQueue: onDestroy, clear cache and files dir");
            // Unlike Service.onDestroy, this remote call only clears bitmap files and leaves the
            // tmpFile copies in place.
            FileUtils.clearBmpFile(mContext);
        }

        @Override
        public Map getData() throws RemoteException {
            // Fixed device description given to the caller: device type 2, jump support 2, and the
            // stored MAC after transform2HwMac.
            Map data = new HashMap<>();
            data.put("deviceType", 2);
            String mac = StringArraysHelper.transform2HwMac(SharedPreferencesUtils.getString(mContext, "mac"));
            data.put("mac", mac);
            data.put("support_jump", 2);
            // Only the second half of the MAC is logged, and an empty MAC logs as an empty string.
            String macInfo = TextUtils.isEmpty(mac) ? NULL_STRING : mac.substring(mac.length() / 2);
            LogUtils.i(TAG, "getData mac = " + macInfo);
            return data;
        }
    }

    /**
     * Runs on the handler thread and blocks it until the printer manager answers. The manager must
     * call back on some other thread, because this one stays in await until the latch opens.
     */
    private PixLabInfoResponse getLocalPrinterInfo(String deviceIp) {
        LogUtils.i(TAG, "getLocalPrinterInfo start: deviceIp =" + deviceIp);
        String printerIp = SharedPreferencesUtils.getString(mContext, "printIp");
        // The requested IP is saved as the current printer, so a later startLocalPrint finds it
        // without an init step.
        if (printerIp == null || !printerIp.equals(deviceIp)) {
            SharedPreferencesUtils.putString(mContext, "printIp", deviceIp);
        }
        AtomicReference<PixLabInfoResponse> pixLabInfo = new AtomicReference<>();
        CountDownLatch getPrinterStatusCountDown = new CountDownLatch(1);
        LogUtils.info(TAG, " getLocalPrinterInfo start");
        PrinterServiceManager.getInstance(mContext).getPrinterInfo(new IBaseCallback() {
            @Override
            public void onSuccess(IBaseResponse response) {
                PrinterStatusUtils.PrinterInfo info = (PrinterStatusUtils.PrinterInfo) response;
                // A success without printer info is reported as a network error with
                // ERROR_PRINTER_STATUS.
                if (info == null) {
                    LogUtils.e(TAG, "getLocalPrinterInfo onSuccess, but printerInfo is null, check failed");
                    // The getCount check lets only the first callback set the result; any later
                    // onSuccess or onError is ignored.
                    if (getPrinterStatusCountDown.getCount() > 0) {
                        pixLabInfo.set(new PixLabInfoResponse(ERROR_PRINTER_STATUS, JOB_TYPE_PRINT,
                            String.valueOf(ApiCallbackEnums.ERROR_NETWORK_ERROR.getCode())));
                        getPrinterStatusCountDown.countDown();
                    }
                    return;
                }
                int printerStatus = info.getStatus();
                int lErrorCode = info.getErrorCode();
                LogUtils.i(TAG, "getLocalPrinterInfo onSuccess:  printerStatus =" + printerStatus
                    + ", lErrorCode = " + lErrorCode);

                if (getPrinterStatusCountDown.getCount() > 0) {
                    // The error text is the printer's error code only when the info reports an
                    // error; otherwise it is empty.
                    pixLabInfo.set(new PixLabInfoResponse(printerStatus, JOB_TYPE_PRINT,
                        info.isError() ? String.valueOf(lErrorCode) : NULL_STRING));
                    getPrinterStatusCountDown.countDown();
                }
            }
            @Override
            public void onError(int errorCode, String error) {
                LogUtils.e(TAG, "getLocalPrinterInfo errorCode=" + errorCode);
                if (getPrinterStatusCountDown.getCount() > 0) {
                    pixLabInfo.set(new PixLabInfoResponse(ERROR_PRINTER_STATUS, JOB_TYPE_PRINT,
                        String.valueOf(errorCode)));
                    getPrinterStatusCountDown.countDown();
                }
            }
        });
        try {
            getPrinterStatusCountDown.await();
        } catch (InterruptedException e) {
            LogUtils.e(TAG, "getLocalPrinterInfo: InterruptedException");
        }
        LogUtils.i(TAG, "getLocalPrinterInfo result: pixLabInfo = "
            + (pixLabInfo.get() == null ? "null" : pixLabInfo.get().toString()));
        return pixLabInfo.get();
    }

    /**
     * Cloud version of getLocalPrinterInfo: it blocks the handler thread in the same way, but the
     * job type comes from the printer info instead of the fixed print type.
     */
    private PixLabInfoResponse getCloudPrinterInfo(String deviceId) {
        if (deviceId == null) {
            LogUtils.e(TAG, "getCloudPrinterInfo pass in deviceId is null");
            // A null device id returns a default response at once, without contacting the cloud
            // manager.
            return new PixLabInfoResponse();
        }
        // Unlike the local printer IP, which is overwritten, a device id is stored only if none is
        // saved yet, so the first one seen stays in use.
        if (TextUtils.isEmpty(SharedPreferencesUtils.getString(mContext, "deviceId", null))) {
            SharedPreferencesUtils.putString(mContext, "deviceId", deviceId);
        }
        AtomicReference<PixLabInfoResponse> pixLabInfo = new AtomicReference<>();
        CountDownLatch getPrinterStatusCountDown = new CountDownLatch(1);
        LogUtils.info(TAG, " getCloudPrinterInfo start");
        CloudPrinterServiceManager.getInstance(mContext).getPrinterInfo(new IBaseCallback() {
            @Override
            public void onSuccess(IBaseResponse response) {
                if (getPrinterStatusCountDown.getCount() > 0) {
                    PrinterStatusUtils.PrinterInfo info = (PrinterStatusUtils.PrinterInfo) response;
                    int printerStatus = info.getStatus();
                    int lErrorCode = info.getErrorCode();
                    int jobType = info.getJobType();
                    LogUtils.i(TAG, "getCloudPrinterInfo onSuccess: printerStatus ="
                        + printerStatus + ", lErrorCode = " + lErrorCode);
                    pixLabInfo.set(new PixLabInfoResponse(printerStatus,
                        jobType, info.isError() ? String.valueOf(lErrorCode) : NULL_STRING));
                    getPrinterStatusCountDown.countDown();
                }
            }
            @Override
            public void onError(int errorCode, String error) {
                LogUtils.e(TAG, "getCloudPrinterInfo errorCode=" + errorCode);
                if (getPrinterStatusCountDown.getCount() > 0) {
                    // A failed cloud query reports both status and job type as -1, with the
                    // manager's error code as text.
                    pixLabInfo.set(new PixLabInfoResponse(ERROR_PRINTER_STATUS, ERROR_JOB_TYPE,
                        String.valueOf(errorCode)));
                    getPrinterStatusCountDown.countDown();
                }
            }
        });
        try {
            getPrinterStatusCountDown.await();
        } catch (InterruptedException e) {
            LogUtils.e(TAG, "getLocalPrinterInfo: InterruptedException");
        }
        LogUtils.i(TAG, "getCloudPrinterInfo result: pixLabInfo = "
            + (pixLabInfo.get() == null ? "null" : pixLabInfo.get().toString()));
        return pixLabInfo.get();
    }

    /**
     * Runs on the handler thread. It validates the job, copies its files into the cache, builds
     * the print settings map, then blocks until the local or cloud manager answers. If the wait is
     * interrupted, null is passed to the callback.
     */
    private PrintResponse startCv81Print(HwPrintQueueBean pritBean) {
        LogUtils.i(TAG, pritBean.toString());
        // Check if printQueueBean and PluginPrintData is valid
        if (!checkPrintDataValid(pritBean)) {
            LogUtils.e(TAG, "printQueueBean is null / jobId is null / requestData is null");
            return new PrintResponse(NULL_STRING, String.valueOf(ApiCallbackEnums.ERROR_WRONG_ARGS.getCode()));
        }
        PluginPrintData pluginPrintData = pritBean.getPluginPrintData();
        if (!checkPrintDataValid(pluginPrintData)) {
            LogUtils.e(TAG, "pluginPrintData is null or jobId is null");
            return new PrintResponse(NULL_STRING, String.valueOf(ApiCallbackEnums.ERROR_WRONG_ARGS.getCode()));
        }
        LogUtils.i(TAG, " pluginPrintData is " + pluginPrintData.toString());

        // Get print files uris
        ArrayList<String> fileUris = transformPrintUris(pluginPrintData);

        // get file abs path
        ArrayList<String> recordsPaths = new ArrayList<>();
        // Old bitmap files are cleared only when integrated, before the new files are copied.
        if (Util.isHwPrintIntegrated(mContext)) {
            FileUtils.clearBmpFile(mContext);
        }
        copyFileToTmp(fileUris, recordsPaths);

        // Transform to rePluginPrintData
        HashMap<String, Object> printData = transformPrintData(pluginPrintData);

        // Start print action
        AtomicReference<PrintResponse> printResponse = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);
        // Both start methods count the latch down on every path, including their own validation
        // failures, so the await below returns once a result is set.
        if (!pritBean.isCloud()) {
            startLocalPrint(pritBean, printData, recordsPaths, printResponse, latch);
        } else {
            startCloudPrint(pritBean, printData, recordsPaths, printResponse, latch);
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            LogUtils.e(TAG, "print InterruptedException");
        }
        return printResponse.get();
    }

    /**
     * File preparation function.
     * Here, the file Uris sent from the strong device are copied to the tmpFile directory in the external cache.
     * The print interface only accepts file paths, so storing the file is a must
     *
     * @param fileUris PrintFileUris
     * @param recordsPaths copied target file to this ArrayList
     */
    private void copyFileToTmp(ArrayList<String> fileUris, ArrayList<String> recordsPaths) {
        // The directory is created if needed; the mkdirs result is only logged, and a failure
        // shows up as failed copies below.
        String destFileDir = getExternalCacheDir() + File.separator + "tmpFile";
        File destFile = new File(destFileDir);
        if (!destFile.exists()) {
            LogUtils.info(TAG, " mkdirs "  + destFile.mkdirs() + " getExternalCacheDir()/tmpFile");
        }
        String destFilePath;
        for (String realFileUri : fileUris) {
            destFilePath = destFileDir + File.separator + FileUtils.getFileName(realFileUri);
            destFile = new File(destFilePath);
            // A file already in tmpFile under the same name is reused without copying, so two URIs
            // ending in the same file name share one copy.
            if (destFile.exists()) {
                LogUtils.i(TAG, "copied file already exists: "
                    + LogUtils.toBackHalfString(destFile.getName()));
                recordsPaths.add(destFilePath);
                continue;
            }
            Uri uri = Uri.parse(realFileUri);
            // The copy is tried with the service context and then with the print job manager's
            // context. A URI that fails with both is skipped, so recordsPaths can be shorter than
            // fileUris, or empty.
            if (FileUtils.fileStorage(mContext, uri, destFilePath)) {
                recordsPaths.add(destFilePath);
                continue;
            }
            if (FileUtils.fileStorage(HwPrintJobManager.getInstance(mContext).getContext(), uri, destFilePath)) {
                LogUtils.i(TAG, " use HwPrintJobManager's context to save copy files");
                recordsPaths.add(destFilePath);
            }
        }
        LogUtils.info(TAG, "copyFileToTmp: fileUris =" + fileUris + " recordsPaths = " + recordsPaths.toString());
    }

    /**
     * 本地打印
     */
    private void startLocalPrint(HwPrintQueueBean printQueueBean, HashMap<String, Object> printData,
        ArrayList<String> recordsPaths, AtomicReference<PrintResponse> printResponse, CountDownLatch latch) {
        // A stored IP, saved by an earlier status query, takes precedence; the job's own device IP
        // is used and stored only when none is saved.
        String printerIp = SharedPreferencesUtils.getString(mContext, "printIp");
        if (printerIp == null) {
            LogUtils.e(TAG, "printerIp is null, need init");
            if (TextUtils.isEmpty(printQueueBean.getDeviceIp())) {
                LogUtils.e(TAG, " printQueueBean's deviceIp is null, invalid print call");
                // With no IP from either source, the job fails with WRONG_ARGS and a null job id,
                // and the latch is opened so startCv81Print does not wait.
                printResponse.set(new PrintResponse(null, String.valueOf(
                    ApiCallbackEnums.ERROR_WRONG_ARGS.getCode())));
                latch.countDown();
                return;
            }
            String deviceIp = printQueueBean.getDeviceIp();
            SharedPreferencesUtils.putString(mContext, "printIp", deviceIp);
        }
        PrinterServiceManager.getInstance(mContext).print(printData, recordsPaths, new IHostCallback() {
            @Override
            public void onSuccess(String data) {
                LogUtils.i(TAG, "PrinterServiceManager.print: onSuccess: response = " + data);
                // Success returns the queue bean's job id with no error code; failure returns no
                // job id and the manager's error code as text.
                printResponse.set(new PrintResponse(printQueueBean.getJobId(), null));
                latch.countDown();
            }

            @Override
            public void onError(int errorCode, String error) {
                LogUtils.i(TAG, "PrinterServiceManager.print: onError: errorCode =" + errorCode);
                printResponse.set(new PrintResponse(null, String.valueOf(errorCode)));
                latch.countDown();
            }
        });
    }

    /**
     * 云打印
     */
    private void startCloudPrint(HwPrintQueueBean printQueueBean, HashMap<String, Object> printData,
        ArrayList<String> recordsPaths, AtomicReference<PrintResponse> printResponse, CountDownLatch latch) {
        // 这里验证cloud服务是否初始化：检查SharedPreferences中的accessId和deviceId
        LogUtils.i(TAG, "cloud print");
        // Both ids must already be in preferences; the device id is written by
        // getCloudPrinterInfo, so a status query normally comes first.
        String accessId = SharedPreferencesUtils.getString(mContext, "accessId");
        String deviceId = SharedPreferencesUtils.getString(mContext, "deviceId");
        if (TextUtils.isEmpty(accessId) || TextUtils.isEmpty(deviceId)) {
            // The log names each missing id; with both missing it reads "accessId deviceId  is
            // null, need init".
            LogUtils.e(TAG, (TextUtils.isEmpty(accessId) ? "accessId " : "")
                + (TextUtils.isEmpty(deviceId) ? "deviceId " : "") + " is null, need init");
            printResponse.set(new PrintResponse(null,
                String.valueOf(ApiCallbackEnums.ERROR_WRONG_ARGS.getCode())));
            latch.countDown();
            return;
        }

        LogUtils.i(TAG, " startCloudPrint "
            + "printQueueBean is " + printQueueBean.toString()
            + "\nprintData is " + printData.toString()
            + "\nfileUris is " + recordsPaths.toString());
        CloudPrinterServiceManager.getInstance(mContext).print(printData, recordsPaths, new IHostCallback() {
            @Override
            public void onSuccess(String data) {
                LogUtils.i(TAG, "iCloudBasePrinter.print: onSuccess: response = " + data);
                // Results follow the same rule as the local path: the job id on success, or the
                // manager's error code as text on failure.
                printResponse.set(new PrintResponse(printQueueBean.getJobId(), null));
                latch.countDown();
            }

            @Override
            public void onError(int errorCode, String error) {
                LogUtils.i(TAG, "iCloudBasePrinter.print: onError: errorCode =" + errorCode);
                printResponse.set(new PrintResponse(null, String.valueOf(errorCode)));
                latch.countDown();
            }
        });
    }

    /**
     * checkPrinter Job valid, return false if jobId is empty
     *
     * @param printQueueBean printQueueBean from strong device
     */
    private boolean checkPrintDataValid(HwPrintQueueBean printQueueBean) {
        // True only when the bean exists, has a non-empty job id and carries plugin data.
        if (printQueueBean == null || TextUtils.isEmpty(printQueueBean.getJobId())
            || printQueueBean.getPluginPrintData() == null) {
            return false;
        }
        return true;
    }

    /**
     * checkPluginPrintData valid, return false if jobId is empty
     *
     * @param pluginPrintData pluginPrintData
     */
    private boolean checkPrintDataValid(PluginPrintData pluginPrintData) {
        // True only when the plugin data exists and has a non-empty job id.
        return pluginPrintData != null && !TextUtils.isEmpty(pluginPrintData.getJobId());
    }

    /**
     * Get Print file uris from PrintData, pdfPath get first
     *
     * @param pluginPrintData pluginPrintData
     */
    private ArrayList<String> transformPrintUris(PluginPrintData pluginPrintData) {
        ArrayList<String> fileUris = new ArrayList<>();
        String pdfPath = pluginPrintData.getPdfPath();
        // A non-empty PDF path takes precedence: the result is then that single path, and the
        // paths list is ignored.
        if (TextUtils.isEmpty(pdfPath)) {
            LogUtils.i(TAG, "pdfPath is empty, paths = " + pluginPrintData.getPaths());
            fileUris.addAll(pluginPrintData.getPaths());
        } else {
            LogUtils.i(TAG, "pdfPath = " + pdfPath);
            fileUris.add(pdfPath);
        }
        return fileUris;
    }

    /**
     * 打印参数转化
     */
    private HashMap<String, Object> transformPrintData(PluginPrintData pluginPrintData) {
        HashMap<String, Object> printData = new HashMap<>();
        // Without original data, the map is built from single fields. Example: a PDF path, color
        // "cmyk" and quality "draft" give type 2, colorMode 2 and saveInk true. No PDF, any other
        // color or quality give type 1, colorMode 1 and saveInk false.
        if (pluginPrintData.getOriginalData() == null) {
            printData.put("type", TextUtils.isEmpty(pluginPrintData.getPdfPath()) ? 1 : 2);
            printData.put("copies", pluginPrintData.getCopies());
            printData.put("colorMode", "cmyk".equals(pluginPrintData.getPrintColor()) ? 2 : 1);
            printData.put("duplexMode", pluginPrintData.getDuplexMode());
            printData.put("printPages", pluginPrintData.getPrintPages() == null ? null
                : pluginPrintData.getPrintPages().toString());
            printData.put("paperType", SettingHelper.decodePaperType(pluginPrintData.getPaperType()));
            printData.put("paperSize", pluginPrintData.getPaperSize());
            printData.put("saveInk", "draft".equals(pluginPrintData.getPrintQuality()));
            LogUtils.i(TAG, "transformPrintData done, printData = " + printData.toString());
        } else {
            LogUtils.i(TAG, " transformPrintData, printData is from plugin itself, OriginalData is "
                + "\n" + pluginPrintData.getOriginalData().toString());
            // When original data is present, that map is sent to the printer manager in place of
            // the built one, and none of the fields above are read.
            printData = pluginPrintData.getOriginalData();
        }
        return printData;
    }
}
