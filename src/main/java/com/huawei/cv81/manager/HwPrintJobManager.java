/*
 * Keeps one process-wide link between this plugin and the HW print queue service, and uses it to
 * hand print jobs to that queue. The link is made by bindHwPrintService on a background thread,
 * first through the domestic action and then the overseas action, and reported through
 * mJobStatusCon, which stores the remote interface in mHwRequestCallback. sendOneJobToHwPrint
 * needs that interface; when it is missing, sendBinderToHwPrint starts a bind and sets
 * passBinderToHwPrint so the connect callback repeats the hand-off. isBinding keeps two bind
 * attempts from overlapping, and a disconnect schedules a rebind on the private handler thread.
 */
package com.huawei.cv81.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.cv81.huawei.constants.PrintConstants;
import com.huawei.cv81.plugin.communicate.Cv81PrintService;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.StringArraysHelper;
import com.huawei.cv81.utils.Util;
import com.huawei.cv81.utils.encryption.MacEncryptUtils;
import com.huawei.cv81.utils.encryption.SignatureUtils;
import com.huawei.print.queue.HwPrintQueueBean;
import com.huawei.print.queue.IHwPrintRequestQueue;
import com.huawei.print.queue.PluginPrintData;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 提供绑定服务的接口
 */
public class HwPrintJobManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile HwPrintJobManager instance;
    private static String TAG = "HwPrintJobManager-";
    private static final Object instanceLock = new Object();
    /**
     * Colour forced onto every job in sendOneJobToHwPrint.
     */
    private static String BLACK = "black";
    private Context mContext;
    /**
     * Runs on the HandlerThread started in the constructor and is used here only for the delayed
     * rebind after a disconnect.
     */
    private Handler mHandler;
    /**
     * Remote queue interface, set on connect and cleared on disconnect; null means no job can be
     * sent.
     */
    private IHwPrintRequestQueue mHwRequestCallback;
    /**
     * True while a bind attempt is in flight; it is cleared on connect, on disconnect, at the end
     * of the bind thread and on an early exit.
     */
    private AtomicBoolean isBinding = new AtomicBoolean(false);
    /**
     * Set when a hand-off was asked for before the service was connected, so onServiceConnected
     * calls sendBinderToHwPrint.
     */
    private volatile AtomicBoolean passBinderToHwPrint = new AtomicBoolean(false);

    protected HwPrintJobManager(Context context) {
        mContext = context;
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * get instance
     *
     * @param context context used to create the instance
     * @return the shared instance, or null if none exists and context is null
     */
    public static HwPrintJobManager getInstance(Context context) {
        if (instance == null && context != null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    LogUtils.i(TAG, " getInstance: instance is new by " + context);
                    // The application context is stored so the singleton does not keep the
                    // caller's own context alive.
                    instance = new HwPrintJobManager(context.getApplicationContext());
                }
            }
        }
        // Returns null when no instance exists yet and context is null.
        return instance;
    }

    /**
     * start service
     *
     * @param isNeedPass whether the binder should be passed to HwPrint
     */
    public void startCv81PrintService(boolean isNeedPass) {
        Intent intent = new Intent(mContext, Cv81PrintService.class);
        if (isNeedPass) {
            intent.putExtra("passBinderToHwPrint", true);
        }
        // The service is started even when the queue is not connected, and binding runs alongside
        // it.
        mContext.startService(intent);
        if (mHwRequestCallback == null) {
            LogUtils.i(TAG,
                " startCv81PrintService: mHwRequestCallback is null, start binding hw print service");
            bindHwPrintService();
        }
    }

    /**
     * 绑定HW空打队列服务
     */
    private void bindHwPrintService() {
        // The compare-and-set lets only one caller through until isBinding is cleared again.
        if (!isBinding.compareAndSet(false, true)) {
            LogUtils.i(TAG, " bindHwPrintService isBinding, invalid call");
            return;
        }

        // Binding is skipped unless the print app declares ACCESS_AP_INFORMATION and
        // Util.isHarmonyOS() holds; isBinding is reset so a later call can try again.
        if (!SignatureUtils.isHwPrintHasPermission(mContext, "com.huawei.permission.ACCESS_AP_INFORMATION")
            || !Util.isHarmonyOS()) {
            LogUtils.i(TAG,
                Util.isHarmonyOS() ? "HW print does not declare ACCESS_AP_INFORMATION" : "Not harmony os system!");
            isBinding.set(false);
            return;
        }

        // The domestic queue action is tried first. If that fails, the overseas action is tried, but
        // only if HYPER_PRINT_QUEUE_MANAGER is also declared. The loop exits after the overseas
        // round.
        new Thread(() -> {
            String action = "com.huawei.hyperprint.hyperprint_queue_service";
            int i;
            double time = 0;
            while (true) {
                // Up to three tries per action; i drops only on a failed try, so a successful bind
                // leaves i above zero, for example 3 after an immediate success.
                for (i = 3; i > 0;) {
                    Intent mIntent = new Intent();
                    mIntent.setPackage("com.huawei.printservice");
                    mIntent.setAction(action);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("name", Cv81PrintService.class.getSimpleName());
                    mIntent.putExtra("serviceName", mBundle);
                    boolean bindService = false;
                    try {
                        bindService = mContext.bindService(mIntent, mJobStatusCon, Context.BIND_AUTO_CREATE);
                    } catch (SecurityException e1) {
                        LogUtils.e(TAG, "SecurityException, unable to bind hwprintservice");
                    }
                    if (bindService) {
                        LogUtils.i(TAG, "bind printService Service is connected:");
                        break;
                    } else {
                        i--;
                        LogUtils.i(TAG, "printService Connection failed, time consuming" + time + "s");
                        try {
                            // Waits 0.5 s between failed tries; time adds up the waits for the
                            // log, reaching 1.5 s after three failures.
                            Thread.sleep(500);
                            time += 0.5;
                        } catch (InterruptedException e) {
                            LogUtils.i(TAG, "connection: InterruptedException");
                        }
                    }
                    if (i <= 0) {
                        LogUtils.i(TAG, " bindHwPrintService 3 times failed");
                    }
                }
                // A bind in this round succeeded, so the overseas action is not tried.
                if (i > 0) {
                    break;
                }

                if (action.equals("com.huawei.hyperprint.hyperprint_queue_overseas_service")) {
                    LogUtils.i(TAG, " bindHwPrintService using oversea action failed");
                    break;
                } else {
                    LogUtils.i(TAG, " bindHwPrintService using oversea action start");
                    // The overseas action is tried only when HYPER_PRINT_QUEUE_MANAGER is also
                    // declared.
                    if (!SignatureUtils.isHwPrintHasPermission(mContext,
                        "com.huawei.permission.HYPER_PRINT_QUEUE_MANAGER")) {
                        LogUtils.e(TAG, "HW print does not declare HYPER_PRINT_QUEUE_MANAGER");
                        break;
                    }
                    action = "com.huawei.hyperprint.hyperprint_queue_overseas_service";
                }
            }

            // Clears the flag once the thread ends, including after a successful bind request,
            // before or after the connect callback.
            isBinding.set(false);
        }).start();
    }

    private ServiceConnection mJobStatusCon = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogUtils.i(TAG, " HwPrintService onServiceConnected");
            mHwRequestCallback = IHwPrintRequestQueue.Stub.asInterface(iBinder);
            try {
                // Saves the remote OS version under hw_os_version; -1 is written when the remote
                // call fails.
                SharedPreferencesUtils
                    .putInt(mContext, "hw_os_version", mHwRequestCallback.getOsVersion());
            } catch (RemoteException e) {
                LogUtils.e(TAG,
                    " hwPrintService onServiceConnected: putInt mHwRequestCallback.getOsVersion() "
                        + e.getMessage());
                SharedPreferencesUtils.putInt(mContext, "hw_os_version", -1);
            }
            // Finishes a hand-off that sendBinderToHwPrint could not do while the interface was
            // null.
            if (passBinderToHwPrint.get()) {
                LogUtils.info(TAG, " passBinderToHwPrint is true, sendBinderToHwPrint");
                sendBinderToHwPrint();
            }
            isBinding.set(false);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LogUtils.i(TAG, " HwPrintService onServiceDisconnected");
            // Reset before the rebind so bindHwPrintService does not reject the call as already
            // binding.
            isBinding.set(false);
            mHwRequestCallback = null;
            // Rebinds 50 ms later on the handler thread rather than from inside the callback.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindHwPrintService();
                }
            }, 50);
        }
    };

    /**
     * received new print Job from plug-in, then add it to hwPrintJob
     *
     * @param pluginPrintData plug-inPrintData
     * @param jodName print job id
     * @param filePath file names
     * @param isPdf whether it is a cloud print job
     * @return false if the print queue service is not connected, otherwise true
     */
    public boolean sendOneJobToHwPrint(PluginPrintData pluginPrintData, String jodName, String filePath,
        boolean isPdf) {
        LogUtils.i(TAG, "sendOneJobToHwPrint: START: data=" + pluginPrintData.toString()
            + ", jobId=" + jodName + ", fileNames=" + filePath + ", isCloud=" + isPdf);
        // Returns false only when no interface is connected; once it is, true is returned even if
        // addPrintQueue throws RemoteException.
        if (getMHwRequestCallback() == null) {
            LogUtils.i(TAG, "mHwRequestCallback is null, sendOneJobToHwPrint failed");
            return false;
        }
        sendBinderToHwPrint();
        List<String> printList = pluginPrintData.getPaths();
        // Read before the PDF path may be cleared below, so the bean's flag and page count follow
        // the path as it came in.
        boolean noPdfPath = TextUtils.isEmpty(pluginPrintData.getPdfPath());
        String currentPrinterIp = SharedPreferencesUtils.getString(mContext, "printIp");
        String currentDeviceName = SharedPreferencesUtils.getString(mContext, "devicename");
        String currentDeviceId = SharedPreferencesUtils.getString(mContext, "deviceId");
        String currentDeviceMac = SharedPreferencesUtils.getString(mContext, "mac");

        pluginPrintData.setJobId(jodName);
        pluginPrintData.setDeviceIp(currentPrinterIp);

        pluginPrintData.setPrintColor(BLACK);
        // For several pages per sheet with at least one image path, the PDF path is dropped so the
        // single paths are printed.
        if (pluginPrintData.getPagesInPaper() > 1) {
            if (pluginPrintData.getPaths() != null && pluginPrintData.getPaths().size() >= 1) {
                pluginPrintData.setPdfPath(null);
            }
        }
        // The count is the number of paths when no PDF was given and 1 otherwise; for example 3
        // image paths and no PDF give 3.
        HwPrintQueueBean hwPrintQueueBean =
            new HwPrintQueueBean(jodName, filePath, noPdfPath, noPdfPath ? printList.size() : 1,
                "AI_LIFE_PLUGIN_PRINT", PrintConstants.DEVICE_TYPE, "D000",
                currentDeviceId, currentPrinterIp, currentDeviceName, currentDeviceMac, isPdf, pluginPrintData);
        try {
            mHwRequestCallback.addPrintQueue(hwPrintQueueBean);
            LogUtils.i(TAG, "mHwRequestCallback.addPrintQueue: hwPrintQueueBean = " + hwPrintQueueBean.toString());
        } catch (RemoteException e) {
            LogUtils.e(TAG, "mHwRequestCallback addPrintQueue RemoteException");
        }
        return true;
    }

    /**
     * check if binder can pass to HwPlugin
     */
    private void sendBinderToHwPrint() {
        LogUtils.info(TAG, "sendBinderToHwPrint start");
        // Started with the extra only when the queue accepts the stored printer MAC; otherwise the
        // service still starts, but without the extra.
        Intent intent = new Intent(mContext, Cv81PrintService.class);
        /**
         * 运行到这里时，有可能binder还未连接上。这里需要再检查下，进行修复
         * 如果binder未连接上，则绑定，在连接回调后，执行sendBinderToHwPrint
         */
        if (mHwRequestCallback == null) {
            LogUtils.info(TAG, "mHwRequestCallback is null");
            bindHwPrintService();
            // Set after the bind begins, so a connect that lands earlier can miss the flag.
            passBinderToHwPrint.set(true);
        } else {
            String currentPrinterMac = SharedPreferencesUtils.getString(mContext, "mac");
            try {
                if (mHwRequestCallback.canSwitchPrinter(currentPrinterMac)) {
                    intent.putExtra("passBinderToHwPrint", true);
                } else {
                    // Logs only the second half of the MAC; for a 12-character value that is the
                    // last 6.
                    LogUtils.info(TAG, " can not switch, mac is " + (currentPrinterMac == null ? ""
                        : currentPrinterMac.substring(currentPrinterMac.length() / 2)));
                }
            } catch (RemoteException e) {
                LogUtils.e(TAG, " canSwitchPrinter RemoteException " + e.getMessage());
            }
        }
        mContext.startService(intent);
    }

    /**
     *
     * Can a print job be pushed
     */
    public IHwPrintRequestQueue getMHwRequestCallback() {
        LogUtils.i(TAG, " getMHwRequestCallback : " + mHwRequestCallback);
        return mHwRequestCallback;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Returns false only when both the hashed MAC from the intent and the global setting
     * curr_printer are non-empty and differ; a missing intent, missing extras or either empty
     * value gives true.
     */
    public boolean canSwitchPrinter(Context context, Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            LogUtils.info(TAG, intent == null ? " intent from smartHome is null " : "bundle from smartHome is null");
            return true;
        }

        Bundle printerBundle = intent.getExtras();
        String macStr = printerBundle.getString("mac");
        // The MAC is reformatted by transform2HwMac before hashing so it can match the value
        // stored in curr_printer.
        macStr = StringArraysHelper.transform2HwMac(macStr);
        String deviceMacSha256 = MacEncryptUtils.encryptToSha256(macStr);

        String currPrinterMacSha256
            = Settings.Global.getString(context.getContentResolver(), "curr_printer");
        if (TextUtils.isEmpty(currPrinterMacSha256)) {
            LogUtils.i(TAG, "settings' mac is empty");
        } else {
            // Only the second half of the stored hash is logged.
            LogUtils.i(TAG, "isPreviousCardStoppable: currPrinterMacSha256 = "
                + currPrinterMacSha256.substring(currPrinterMacSha256.length() / 2));
        }
        if (!TextUtils.isEmpty(currPrinterMacSha256) && !TextUtils.isEmpty(deviceMacSha256)) {
            if (!currPrinterMacSha256.equals(deviceMacSha256)) {
                LogUtils.i(TAG, " currPrinterMacSha256 is not equal with DEVICE_MAC ");
                return false;
            }
        }
        return true;
    }
}
