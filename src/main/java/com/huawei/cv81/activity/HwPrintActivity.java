/*
 * Runs a remote print job for images or a PDF file passed in the launching intent. It reads the
 * print settings and the file list, checks the network and the cloud printer state, turns the
 * selected pages into page images, renders them with LePrinter into a print file, and sends that
 * file to the cloud service before asking the service to print it. Blocking checks run on a
 * background thread. A main-thread Handler receives one message per stage, and failures sent to it
 * are reported, broadcast and shown before the task closes. The cloud steps run strictly in
 * sequence: token refresh, print-task creation, upload, then execute.
 */
package com.huawei.cv81.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cv81.R;
import com.huawei.cv81.application.MyApplication;
import com.huawei.cv81.base.BaseActivity;
import com.huawei.cv81.bean.http.ErrorResult;
import com.huawei.cv81.bean.http.HttpCreatePrintTaskResult;
import com.huawei.cv81.bean.http.HttpExecuteRequest;
import com.huawei.cv81.bean.http.HttpUploadResult;
import com.huawei.cv81.bean.http.RefreshTokenResult;
import com.huawei.cv81.bean.local.FileEntity;
import com.huawei.cv81.bean.local.PrintSettingEntity;
import com.huawei.cv81.helper.HiLinkHelper;
import com.huawei.cv81.helper.PrintStatusHelper;
import com.huawei.cv81.helper.SettingHelper;
import com.huawei.cv81.http.HiLinkImpl;
import com.huawei.cv81.http.OnResultListener;
import com.huawei.cv81.huawei.enums.ApiCallbackEnums;
import com.huawei.cv81.manager.HaInterReportManager;
import com.huawei.cv81.manager.HostRemoteManageListener;
import com.huawei.cv81.manager.HostRemoteManager;
import com.huawei.cv81.manager.PathManage;
import com.huawei.cv81.utils.FileSizeUtil;
import com.huawei.cv81.utils.FileUtils;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.NetUtil;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.ToastUtils;
import com.huawei.cv81.utils.Util;
import com.huawei.cv81.view.InstallWpsDialog;
import com.huawei.cv81.view.PrinterTipsDialog;
import com.huawei.cv81.view.floatview.FloatWinfowServices;
import com.cyratra.lesdk.LePrinter;
import com.cyratra.lesdk.print.LePrintJob;
import com.cyratra.lesdk.print.LePrintOptions;
import com.cyratra.lesdk.print.LePrintResponder;
import com.cyratra.lesdk.print.LePrintResult;
import com.cyratra.pdfrender.PDFRenderer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.Nullable;

public class HwPrintActivity extends BaseActivity {

    private static final String TAG = "HwPrintActivity";
    /**
     * Message codes for mHandler, one per stage of the flow. MSG_PRINT_FINISH and MSG_PRINT_FAILED
     * both end the activity task.
     */
    private static final int MSG_PRINT_START = 9000;
    private static final int MSG_PRINT_FINISH = 9001;
    private static final int MSG_PRINT_FAILED = 9002;
    private static final int MSG_CLOUD_PRINT = 9003;
    private static final int MSG_CLOUD_AUTH = 9004;
    private static final int MSG_CLOUD_PRINT_ERROR = 9005;
    /**
     * Image paths to print, one entry per printed page: the selected images repeated once per
     * copy, with PNG inputs replaced by JPEG copies. For two selected images and copies = 2 it
     * holds a, b, a, b.
     */
    private List<String> convertedImagePaths = new ArrayList<>();
    /**
     * Zero-based page indexes parsed from printPages. It stays empty when no page string is given.
     */
    private List<Integer> selectedPageIndexList = new ArrayList<>();
    private int copies;
    private int colorMode;
    private int duplexMode;
    private String printPages;
    private String mediaSize;
    private int mediaType;
    /**
     * Parsed from the fileList JSON extra. The first entry gives the job name unless several
     * images are printed.
     */
    private List<FileEntity> fileList;
    private PDFRenderer pdfRenderer;
    private int pageNumber;
    /**
     * Rendered PNG paths of the selected PDF pages, repeated once per copy after rendering ends.
     */
    private List<String> cloudConvertedFilePaths = new ArrayList<>();
    private boolean isCloudPrint = true;
    private HiLinkImpl mHiLink = new HiLinkImpl();
    private String filePath;
    private String fileName;
    private LePrinter lePrinter;
    private boolean started = false;
    private Intent serviceIntent;
    /**
     * 1 for image print and 2 for file print; initData fails the job on any other value.
     */
    private int type;
    /**
     * Path of the print file that LePrinter writes and that the upload steps send.
     */
    private String prnSavePath;
    /**
     * Counts upload replies for the pieces of a large file. It is reset to 0 when a piece reply
     * succeeds.
     */
    private int cutNumber = 0;
    /**
     * Temporary piece files of a large upload, deleted once a piece upload succeeds.
     */
    private List<String> cutPaths = new ArrayList<>();
    /**
     * Set when a stored remote error is pending, so cloudAuthProc returns without starting a
     * print.
     */
    private boolean isError = false;
    /**
     * True while the overlay-permission prompt is on screen. doPrint reads it to stop before any
     * network work.
     */
    Boolean isDialogShowing = false;

    /**
     * Read from shared preferences in initData. -1 means nothing is pending, and 1 or 2 picks the
     * tip message shown.
     */
    private int remotePrintErrorType;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_PRINT_START:
                    // doPrint blocks on a latch and on the printer-state check, so it runs on its
                    // own thread rather than the main thread.
                    new Thread(HwPrintActivity.this::doPrint).start();
                    break;

                case MSG_PRINT_FINISH:
                    // Success and failure share the same order: report, broadcast, hide the
                    // loading view, toast, then close the task. Listeners of the broadcast hear
                    // about either outcome.
                    reportPrint(true);
                    notifyHwPrint();
                    hideLoading();
                    ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.toast_print_task_success));
                    finishAndRemoveTask();
                    break;

                case MSG_PRINT_FAILED:
                    reportPrint(false);
                    notifyHwPrint();
                    hideLoading();
                    // getData never returns null. A message sent with sendEmptyMessage yields an
                    // empty bundle, which leads to the generic failure toast. doPrint fills the
                    // bundle with either an error code or an errorContent string.
                    Bundle bundle = msg.getData();
                    if (!bundle.isEmpty()) {
                        int errorCode = bundle.getInt("ApiCallbackEnumCode");
                        String errorContent = bundle.getString("errorContent");
                        // A busy printer gets its own toast. An error code with no content, such
                        // as ERROR_NETWORK_ERROR from a timed-out state check, shows the
                        // device-offline text.
                        if (errorCode == ApiCallbackEnums.ERROR_PRINTER_BUSY.getCode()) {
                            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.print_status_jobing));
                        } else if (!TextUtils.isEmpty(errorContent)) {
                            ToastUtils.showLongToast(mContext, errorContent);
                        } else {
                            ToastUtils.showLongToast(mContext, getString(R.string.device_offline));
                        }
                    } else {
                        ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.toast_print_task_failed));
                    }
                    finishAndRemoveTask();
                    break;
                case MSG_CLOUD_PRINT:
                    doCloudPrint();
                    break;
                case MSG_CLOUD_AUTH:
                    cloudAuthProc();
                    break;
                case MSG_CLOUD_PRINT_ERROR:
                    // Only types 1 and 2 show a dialog, and each then stores -1 so the same error
                    // is not shown on the next launch. The dialog's button closes the activity.
                    if (remotePrintErrorType == 1) {
                        showPrinterTipsDialog(mContext.getResources().getString(R.string.remote_print_more_file_error));
                        SharedPreferencesUtils.putInt(mContext, "remotePrintErrorType", -1);
                    } else if (remotePrintErrorType == 2) {
                        showPrinterTipsDialog(mContext.getResources().getString(R.string.remote_print_hybrid_print_error));
                        SharedPreferencesUtils.putInt(mContext, "remotePrintErrorType", -1);
                    }
                    break;
            }
        }
    };

    String deviceIp;

    @Override
    public void initView() {
    }


    @Override
    public void initData() {
        // Passed on to the floating-window service when printing starts.
        deviceIp = SharedPreferencesUtils.getString(mContext, "printIp");

        // A stored error from an earlier remote request takes over this launch. isError stops the
        // print flow, and the handler shows the tip dialog instead.
        remotePrintErrorType = SharedPreferencesUtils.getInt(mContext, "remotePrintErrorType");
        if (remotePrintErrorType != -1) {
            isError = true;
            mHandler.sendEmptyMessage(MSG_CLOUD_PRINT_ERROR);
            return;
        }

        // The type defaults to 1 (image print) when the extra is absent.
        type = getIntent().getIntExtra("type", 1);
        if (type != 1 && type != 2) { // type error
            LogUtils.e(TAG, "type not support");
            mHandler.sendEmptyMessage(MSG_PRINT_FAILED);
            return;
        }

        // Each setting falls back to the default given here when its extra is missing. printPages
        // and mediaSize have no default and stay null.
        copies = getIntent().getIntExtra("copies", 1); // 打印份数
        colorMode = getIntent().getIntExtra("colorMode", 1); // 打印颜色模式
        duplexMode = getIntent().getIntExtra("duplexMode", 1); // 打印双面模式
        printPages = getIntent().getStringExtra("printPages"); // 打印页码
        mediaSize = getIntent().getStringExtra("mediaSize"); // 打印纸张尺寸
        mediaType = getIntent().getIntExtra("mediaType", 0); // 材质类型
        String fileListStr = getIntent().getStringExtra("fileList"); // 文件信息列表
        // fastjson parses the JSON array of files. The first entry names the job, so the list must
        // not be empty or get(0) throws.
        fileList = JSON.parseArray(fileListStr, FileEntity.class);
        // This must run before the image loop below, because that loop keeps only the indexes this
        // call fills in.
        getSelectedPageIndexList();

        FileEntity fileEntity = fileList.get(0);
        // The stored file name is preferred. Otherwise the name is taken from the last part of the
        // URL-decoded file URI.
        if (fileEntity.getFileName() != null && !fileEntity.getFileName().isEmpty()) {
            fileName = fileEntity.getFileName();
        } else {
            String decodeUri = Uri.decode(fileEntity.getFileUri());
            fileName = FileUtils.getFileName(decodeUri);
        }
        if (type == 2) { // file print
            filePath = getIntent().getStringExtra("filepath");
        } else { // image print
            // The outer loop over copies keeps each copy's pages together. With paths a, b, c,
            // selected indexes 0 and 2 and copies = 2, the list becomes a, c, a, c. A PNG is
            // converted to JPEG each time it occurs, so once per copy. With no page string nothing
            // is selected, and the list stays empty.
            List<String> filePaths = getIntent().getStringArrayListExtra("paths");
            if (filePaths != null && filePaths.size() > 0) {
                // 1. repeat file by copies
                for (int i = 0; i < copies; i++) {
                    for (int j = 0; j < filePaths.size(); j++) {
                        if (selectedPageIndexList.contains(j)) {
                            String filePath = filePaths.get(j);
                            if (FileUtils.getMformatType(filePath).equalsIgnoreCase("png")) {
                                convertedImagePaths.add(Util.convert2Jpg(mContext, filePath));
                            } else {
                                convertedImagePaths.add(filePaths.get(j));
                            }
                        }
                    }
                }
            }
            LogUtils.i(TAG, " type is not file, convertedImagePaths is " +
                    (convertedImagePaths.isEmpty() ? "empty" : "not empty"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 如果需要启动有界面的服务（比如悬浮球），需要先判断权限是否开启，没开启先跳转进行授权处理
        if (!started) {
            started = true;
            mHandler.sendEmptyMessage(MSG_CLOUD_AUTH);
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_hw_print;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Asks the cloud for the printer's fault state and waits for the answer on the calling thread,
     * so it must not run on the main thread. It returns ApiCallbackEnums.SUCCESS,
     * ERROR_PRINTER_BUSY or ERROR_NETWORK_ERROR, or the printer's error text as a String.
     */
    private Object checkCloudPrinterState() {
        AtomicReference<Object> printerState = new AtomicReference<>(ApiCallbackEnums.SUCCESS);
        HostRemoteManager instance = HostRemoteManager.getInstance(mContext, 1);
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // The result is handed from the listener to this waiting thread through an AtomicReference
        // and a one-count latch.
        instance.getCloudState(SharedPreferencesUtils.getString(mContext, "accessId"),
                SharedPreferencesUtils.getString(mContext, "deviceId"), "faultDetection", new HostRemoteManageListener() {
                    @Override
                    public void onSuccess(String responseBody) {
                        PrintStatusHelper.PrintStatus printStatus = null;
                        int cloudErrorCode = -1;
                        try {
                            // A JSON syntax error leaves printStatus null, which the checks below
                            // map to a network error.
                            HostRemoteManager.DeviceNewState response = new Gson().fromJson(responseBody, HostRemoteManager.DeviceNewState.class);
                            printStatus = PrintStatusHelper.getPrintHiLinkStatus(mContext, response);
                            cloudErrorCode = printStatus.getErrorCode();
                        } catch (JsonSyntaxException e) {
                            LogUtils.e(TAG, "checkCloudPrinterState: JsonSyntaxException");
                        }
                        // No status or no content gives ERROR_NETWORK_ERROR. Online or sleep text,
                        // or cloud error code 7 or 8, gives SUCCESS. An error status returns its
                        // content string, which doPrint shows as the failure text. Any other state
                        // counts as busy.
                        if (printStatus == null || printStatus.getContent() == null) {
                            LogUtils.e(TAG, (printStatus == null ? " printStatus" : " getContent") + "is null");
                            printerState.set(ApiCallbackEnums.ERROR_NETWORK_ERROR);
                        } else if (printStatus.getContent().equalsIgnoreCase(mContext.getResources().getString(R.string.printer_state_online)) ||
                                printStatus.getContent().equalsIgnoreCase(mContext.getResources().getString(R.string.print_state_sleep))
                                || cloudErrorCode == 7 || cloudErrorCode == 8) {
                            LogUtils.info(TAG, "cloud printer curr state:" + printStatus.getContent());
                            printerState.set(ApiCallbackEnums.SUCCESS);
                        } else if (printStatus.isErrorCode()) {
                            printerState.set(printStatus.getContent());
                        } else {
                            LogUtils.info(TAG, "cloud printer curr state:" + printStatus.getContent());
                            printerState.set(ApiCallbackEnums.ERROR_PRINTER_BUSY);
                        }
                        if (countDownLatch.getCount() > 0) {
                            countDownLatch.countDown();
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        LogUtils.e(TAG, "getCloudState failed, errorResult:" + errorResult.getErrMsg());
                        printerState.set(ApiCallbackEnums.ERROR_NETWORK_ERROR);
                        if (countDownLatch.getCount() > 0) {
                            countDownLatch.countDown();
                        }
                    }
                });
        try {
            // The wait is at most 3 seconds. A reply that arrives after the timeout changes
            // nothing, because the method has already returned ERROR_NETWORK_ERROR.
            if (!countDownLatch.await(3, TimeUnit.SECONDS)) {
                LogUtils.e(TAG, "await timeout");
                return ApiCallbackEnums.ERROR_NETWORK_ERROR;
            }
        } catch (InterruptedException e) {
            LogUtils.e(TAG, "await was interrupted");
            return ApiCallbackEnums.ERROR_NETWORK_ERROR;
        }

        return printerState.get();
    }


    /**
     * The cloud state is checked only when the device reports a network. doPrint branches on the
     * runtime type of the result: an enum or a String.
     */
    private Object isPreCheckSuccess() {
        if (!NetUtil.isNetworkAvailable(mContext)) {
            LogUtils.e(TAG, "network unavailable!");
            return ApiCallbackEnums.ERROR_NETWORK_ERROR;
        }

        return checkCloudPrinterState();
    }

    /**
     * Sent on both success and failure, so receivers learn that this remote print has ended.
     */
    private void notifyHwPrint() {
        Intent intent = new Intent();
        intent.setAction("intent.action.REMOTE_PRINT");
        mContext.sendBroadcast(intent);
    }

    /**
     * Builds a 1-based, comma-separated list covering every entry in the print list. Three entries
     * give "1,2,3" and an empty list gives "". Copies are already expanded in the lists, so
     * repeated pages are counted too.
     */
    private String getCloudPrintRange() {
        StringBuffer buffer = new StringBuffer();
        int originalPageSize = cloudConvertedFilePaths.size(); // file path
        if (type == 1) {
            originalPageSize = convertedImagePaths.size(); // image path
        }
        for (int i = 0; i < originalPageSize; i++) {
            buffer.append(i + 1);
            if (i != originalPageSize - 1) {
                buffer.append(',');
            }
        }
        LogUtils.info(TAG, "getCloudPrintRange " + buffer.toString());
        return buffer.toString();
    }

    /**
     * Final cloud step: builds the execute request from the settings and the page range. Its
     * result ends the activity through MSG_PRINT_FINISH or MSG_PRINT_FAILED.
     */
    private void startCloudPrint() {
        String dataStr = HiLinkHelper.getDataStr(copies,
                SettingHelper.getInstance(mContext).hwDuplexToD(duplexMode),
                mediaSize, getCloudPaperType(), "0", 3);
        HttpExecuteRequest executeRequest = HiLinkHelper.initHilinkPrintInfo(mContext, false, getCloudPrintRange(), dataStr);
        LogUtils.info(TAG, "startCloudPrint request: " + executeRequest);
        mHiLink.executePrint(executeRequest, new OnResultListener() {
            @Override
            public void onSuccess(String responseData) {
                LogUtils.info(TAG, "executePrint success " + responseData);
                mHandler.sendEmptyMessage(MSG_PRINT_FINISH);
            }

            @Override
            public void onFailure(Exception e) {
                LogUtils.e(TAG, "executePrint onFailure:" + e.getMessage());
                mHandler.sendEmptyMessage(MSG_PRINT_FAILED);
            }

            @Override
            public void onNetException(Exception e) {
                LogUtils.e(TAG, "executePrint onNetException:" + e.getMessage());
                mHandler.sendEmptyMessage(MSG_PRINT_FAILED);
            }

            @Override
            public void onOtherError(String msg) {
                LogUtils.e(TAG, "executePrint onOtherError:" + msg);
                mHandler.sendEmptyMessage(MSG_PRINT_FAILED);
            }
        });
    }

    /**
     * Uploads one piece of a large print file under the given byte range, using the reply from
     * createUploadBigFile to tie it to that upload. numb is the total piece count, used to tell
     * when every piece has answered.
     */
    private void cutFileUpload(String cutPath, String range, String responseData, int numb) {
        mHiLink.resumeUpload(cutPath, responseData, range, new OnResultListener() {
            @Override
            public void onSuccess(String responseData) {
                LogUtils.info(TAG, "resumeUpload onSuccess: " + responseData);
                // A success reply ends the piece upload. The counter is reset and the temporary
                // pieces are removed before the reply is parsed.
                cutNumber = 0;
                if (cutPaths.size() > 0) {
                    FileUtils.deleteFile(cutPaths);
                }
                if (TextUtils.isEmpty(responseData)) {
                    LogUtils.e(TAG, "resumeUpload responseData invalid");
                    mHandler.sendEmptyMessage(MSG_PRINT_FAILED);
                    return;
                }

                try {
                    Gson gson = new Gson();
                    HttpUploadResult uploadResult = gson.fromJson(responseData, HttpUploadResult.class);
                    // The upload id is stored as printId before startCloudPrint runs.
                    SharedPreferencesUtils.putString(mContext, "printId", uploadResult.getId());
                    startCloudPrint();
                } catch (JsonSyntaxException e) {
                    mHandler.sendEmptyMessage(MSG_PRINT_FAILED);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                LogUtils.e(TAG, "resumeUpload onFailure:" + e.getMessage());
                mHandler.sendEmptyMessage(MSG_PRINT_FAILED);
            }

            @Override
            public void onNetException(Exception e) {
                LogUtils.e(TAG, "resumeUpload onNetException:" + e.getMessage());
                mHandler.sendEmptyMessage(MSG_PRINT_FAILED);
            }

            @Override
            public void onOtherError(String msg) {
                LogUtils.e(TAG, "resumeUpload onOtherError:" + msg);
                // A reply starting with "resumen" counts one piece as received. When the count
                // reaches the piece total, the piece whose reply came last is sent again under its
                // own range, and only a success reply from that call moves on to printing. Any
                // other message fails the job.
                if(msg.startsWith("resumen")) {
                    LogUtils.info(TAG,LogUtils.getLogString(  cutPath+"  上传成功"));
                    cutNumber++;
                    if(cutNumber == numb){
                        cutFileUpload(cutPath ,range,responseData,numb);
                        LogUtils.info(TAG,LogUtils.getLogString( "最后一片再次上传"));
                    }
                }else{
                LogUtils.e(TAG, "resumeUpload onOtherError:" + msg);
                mHandler.sendEmptyMessage(MSG_PRINT_FAILED);}
            }
        });
    }

    /**
     * FileUtils.getSplitFile splits the print file into pieces of at most 8388608 bytes (8 MiB)
     * and returns the piece count. Each piece, named path_i.tmp, is then sent with a range string
     * in HTTP Content-Range form.
     */
    private void cutFileResume(String responseData) {
        int numb = FileUtils.getSplitFile(new File(prnSavePath), 8388608L);
        String range = null;
        File files = new File(prnSavePath);// 打开一个文件
        String cutPath = null;
        String currRange = null;
        String newPath = files.getAbsolutePath();
        long lastRange = 0;

        // Ranges chain from the previous end. For a 20000000-byte file in pieces of 8388608,
        // 8388608 and 3222784 bytes, the strings are bytes 0-8388607/20000000, bytes
        // 8388608-16777215/20000000 and bytes 16777216-19999999/20000000.
        for (int i = 0; i < numb; i++) {
            LogUtils.info(TAG,LogUtils.getLogString( "开始切分第"+(i+1)+"片,路径:"+newPath +"_"+i+".tmp"));
            cutPath =newPath+"_"+i+".tmp";
            cutPaths.add(cutPath);
            File cutFile = new File(newPath +"_"+i+".tmp");
            if(i==0){
                lastRange = cutFile.length()-1;
                currRange = String.valueOf(0);
                range = "bytes "+currRange +"-"+lastRange + "/" + files.length();

            }else{
                currRange = String.valueOf(lastRange+1);
                lastRange = cutFile.length()+lastRange;

                range = "bytes "+currRange +"-"+lastRange + "/" + files.length();
            }
            LogUtils.info(TAG,LogUtils.getLogString("第"+(i+1)+"片开始上传"));
            // The loop starts the next piece without waiting for a reply. cutFileUpload counts the
            // replies instead.
            cutFileUpload(cutPath, range, responseData, numb);
        }
    }


    private void uploadPrnFile() {
        // size in MB
        double fileSize = FileSizeUtil.getFileOrFilesSize(prnSavePath, 3);
        // Files over 20 MB take the big-file path: create the upload, then send pieces. Smaller
        // files go up in a single request. In both cases a success ends in startCloudPrint.
        boolean isBigFile = fileSize > 20.0;
        if (!isBigFile) {
            mHiLink.uploadFile(prnSavePath, new OnResultListener() {
                @Override
                public void onSuccess(String responseData) {
                    if (TextUtils.isEmpty(responseData)) {
                        LogUtils.e(TAG, "uploadPrnFile responseData invalid");
                        mHandler.sendEmptyMessage(MSG_PRINT_FAILED);
                        return;
                    }
                    try {
                        Gson gson = new Gson();
                        HttpUploadResult uploadResult = gson.fromJson(responseData, HttpUploadResult.class);
                        SharedPreferencesUtils.putString(mContext, "printId", uploadResult.getId());
                        startCloudPrint();
                    } catch (JsonSyntaxException e) {
                        mHandler.sendEmptyMessage(MSG_PRINT_FAILED);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    LogUtils.e(TAG, "uploadPrnFile onFailure:" + e.getMessage());
                    mHandler.sendEmptyMessage(MSG_PRINT_FAILED);
                }

                @Override
                public void onNetException(Exception e) {
                    LogUtils.e(TAG, "uploadPrnFile onNetException:" + e.getMessage());
                    mHandler.sendEmptyMessage(MSG_PRINT_FAILED);
                }

                @Override
                public void onOtherError(String msg) {
                    LogUtils.e(TAG, "uploadPrnFile onOtherError:" + msg);
                    mHandler.sendEmptyMessage(MSG_PRINT_FAILED);
                }
            });
        } else {
            mHiLink.createUploadBigFile(prnSavePath,new OnResultListener() {
                @Override
                public void onSuccess(String responseData) {
                    if (TextUtils.isEmpty(responseData)) {
                        LogUtils.e(TAG, "createUploadBigFile responseData invalid");
                        mHandler.sendEmptyMessage(MSG_PRINT_FAILED);
                        return;
                    }
                    cutFileResume(responseData);
                }

                @Override
                public void onFailure(Exception e) {
                    LogUtils.e(TAG, "createUploadBigFile onFailure:" + e.getMessage());
                    mHandler.sendEmptyMessage(MSG_PRINT_FAILED);
                }

                @Override
                public void onNetException(Exception e) {
                    LogUtils.e(TAG, "createUploadBigFile onNetException:" + e.getMessage());
                    mHandler.sendEmptyMessage(MSG_PRINT_FAILED);
                }

                @Override
                public void onOtherError(String msg) {
                    LogUtils.e(TAG, "createUploadBigFile onOtherError:" + msg);
                    mHandler.sendEmptyMessage(MSG_PRINT_FAILED);
                }
            });
        }
    }

    /**
     * Second cloud step. The id of the first entry in the returned files list is stored under
     * "parentFloder" before the upload starts. A missing or empty list, or unparseable JSON, fails
     * the job.
     */
    private void createPrintTask() {
        mHiLink.createPrintTask(new OnResultListener() {
            @Override
            public void onSuccess(String responseData) {
                if (TextUtils.isEmpty(responseData)) {
                    LogUtils.e(TAG, "createPrintTask responseData invalid");
                    mHandler.sendEmptyMessage(MSG_PRINT_FAILED);
                    return;
                }

                List<HttpCreatePrintTaskResult.FilesListBean> list = null;
                try {
                    Gson gson = new Gson();
                    HttpCreatePrintTaskResult createResult = gson.fromJson(responseData, HttpCreatePrintTaskResult.class);
                    list = createResult.getFilesList();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                if (list == null || list.size() == 0) {
                    LogUtils.e(TAG, "createPrintTask filesList invalid");
                    mHandler.sendEmptyMessage(MSG_PRINT_FAILED);
                    return;
                }

                String parentFolder = list.get(0).getId();
                SharedPreferencesUtils.putString(mContext, "parentFloder", parentFolder);
                uploadPrnFile();
            }

            @Override
            public void onFailure(Exception e) {
                LogUtils.e(TAG, "createPrintTask onFailure:" + e.getMessage());
                mHandler.sendEmptyMessage(MSG_PRINT_FAILED);
            }

            @Override
            public void onNetException(Exception e) {
                LogUtils.e(TAG, "createPrintTask onNetException:" + e.getMessage());
                mHandler.sendEmptyMessage(MSG_PRINT_FAILED);
            }

            @Override
            public void onOtherError(String msg) {
                LogUtils.e(TAG, "createPrintTask onOtherError:" + msg);
                mHandler.sendEmptyMessage(MSG_PRINT_FAILED);
            }
        });
    }

    /**
     * First cloud step after rendering. It stores the new access token, then creates the print
     * task. Each later step starts only from the previous step's success callback, and any other
     * callback fails the job.
     */
    private void refreshToken() {
        mHiLink.refreshToken(new OnResultListener() {
            @Override
            public void onSuccess(String responseData) {
                if (TextUtils.isEmpty(responseData)) {
                    LogUtils.e(TAG, "refreshToken responseData invalid");
                    mHandler.sendEmptyMessage(MSG_PRINT_FAILED);
                    return;
                }

                try {
                    Gson gson = new Gson();
                    RefreshTokenResult refreshTokenResult = gson.fromJson(responseData, RefreshTokenResult.class);
                    SharedPreferencesUtils.putString(mContext, "accessToken", refreshTokenResult.getAccess_token());
                    LogUtils.info(TAG, "refreshToken success");
                    createPrintTask();
                } catch (JsonSyntaxException e) {
                    mHandler.sendEmptyMessage(MSG_PRINT_FAILED);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                LogUtils.e(TAG, "refreshToken onFailure:" + e.getMessage());
                mHandler.sendEmptyMessage(MSG_PRINT_FAILED);
            }

            @Override
            public void onNetException(Exception e) {
                LogUtils.e(TAG, "refreshToken onNetException:" + e.getMessage());
                mHandler.sendEmptyMessage(MSG_PRINT_FAILED);
            }

            @Override
            public void onOtherError(String msg) {
                LogUtils.e(TAG, "refreshToken onOtherError:" + msg);
                mHandler.sendEmptyMessage(MSG_PRINT_FAILED);
            }
        });
    }


    /**
     * Renders the prepared page images into a print file at prnSavePath. On success it starts the
     * cloud chain with refreshToken.
     */
    private void doCloudPrint() {
        prnSavePath = PathManage.getPrnSavePath(mContext);
        LePrintJob job = new LePrintJob(getPrintPaperSize(), getPrintPaperType(),
                getPrintDuplexMode(), new LePrintResponder() {

            // pagenum is 1-based, so page 1 maps to index 0. Past the last entry it returns null.
            @Override
            public @Nullable
            String pageFile(int pagenum, int copies) {
                LogUtils.info(TAG, "doCloudPrint pageFile pagenum:" + pagenum);
                if (type == 2) {
                    return pagenum <= cloudConvertedFilePaths.size() ? cloudConvertedFilePaths.get(pagenum - 1) : null;
                } else {
                    return pagenum <= convertedImagePaths.size() ? convertedImagePaths.get(pagenum - 1) : null;
                }
            }

            @Override
            public void jobEnd(@Nullable LePrintResult result, int jobId) {
                LogUtils.info(TAG, "doCloudPrint result:" + result);
                // When isCloseAct is set the result is dropped, so no cloud step or message
                // follows.
                if (isCloseAct || mHandler == null) {
                    return;
                }
                if (LePrintResult.Succeed.equals(result)) {

                    refreshToken();
                } else {
                    mHandler.sendEmptyMessage(MSG_PRINT_FAILED);
                }
            }
        });

        // Copies are already repeated in the page lists, so the job prints each page file once.
        // Pages are scaled to fit the print area and rotated automatically.
        job.setScale(LePrintOptions.Scale.FitToPrintArea);
        job.setAutoRotate(true);
        job.setTonerSave(100);
        job.setCopies4NoCollate(1);
        job.setDuplex(getPrintDuplexMode());
        // The printer target is a file URI, so the rendered job ends up at prnSavePath, ready for
        // upload.
        lePrinter = new LePrinter("huawei-print", "file://" + prnSavePath);
        lePrinter.doJob(job);
    }

    /**
     * Turns a bracketed list such as "[1, 3, 4]" into indexes 0, 2 and 3 by dropping the first and
     * last characters, splitting on commas and subtracting 1. A non-numeric entry throws
     * NumberFormatException.
     */
    private void getSelectedPageIndexList() {
        if (printPages == null || printPages.length() <= 0) {
            return;
        }
        String selectedPages = printPages.substring(1, printPages.length() - 1);
        LogUtils.info(TAG, "getSelectedPageIndexList selectedPages:" + selectedPages);
        selectedPageIndexList.clear();
        for (String page : selectedPages.split(",")) {
            selectedPageIndexList.add(Integer.parseInt(page.trim()) - 1);
        }
    }

    /**
     * Renders the PDF at filePath to PNG pages, keeps the selected ones, repeats them for copies,
     * then posts MSG_CLOUD_PRINT. An encrypted PDF that cannot be unlocked fails the job.
     */
    private void doFilePrint() {
        pdfRenderer = new PDFRenderer(filePath);
        if (pdfRenderer.isEncrypted()) {
            // if password is correct, it will return true.
            if (!pdfRenderer.unlockWithPassword("123456")) {
                pdfRenderer.destory();
                mHandler.sendEmptyMessage(MSG_PRINT_FAILED);
                return;
            }
        }

        pageNumber = pdfRenderer.numberOfPages();
        LogUtils.info(TAG, "pageNumber:" + pageNumber);

        LogUtils.info(TAG, "cloud pdf convert start");
        cloudConvertedFilePaths.clear();
        // The per-page callback keeps only selected pages. It cancels rendering once the activity
        // is closed or once the kept list has reached the document's page count.
        pdfRenderer.allPages(PDFRenderer.ImageType.PNG, 600, getApplicationContext(), (outputFilePath, pageNo) -> {
            LogUtils.info(TAG, "第" + (pageNo + 1) + "页,保存路径：" + outputFilePath);
            if (isCloseAct || cloudConvertedFilePaths == null || cloudConvertedFilePaths.size() >= pageNumber) {
                if (pdfRenderer != null) {
                    pdfRenderer.cancel();
                }
            } else {
                if (selectedPageIndexList.contains(pageNo)) {
                    cloudConvertedFilePaths.add(outputFilePath);
                }
            }
        }, result -> {
            LogUtils.info(TAG, "cloud pdf convert end " + result);
            if (!isCloseAct && mHandler != null && cloudConvertedFilePaths != null) {
                // The job continues only if every selected page was rendered and the renderer
                // reported success. Selecting page 5 of a 4-page PDF leaves the counts unequal and
                // fails the job.
                if (cloudConvertedFilePaths.size() != selectedPageIndexList.size() || !result) {
                    mHandler.sendEmptyMessage(MSG_PRINT_FAILED);
                } else {
                    int currentPageSize = cloudConvertedFilePaths.size();
                    // Appends copies − 1 further rounds of the pages kept so far. Pages p1, p2
                    // with copies = 3 become p1, p2, p1, p2, p1, p2.
                    for (int i = 0; i < copies - 1; i++) { // multiple copies
                        for (int j = 0; j < currentPageSize; j++) {
                            cloudConvertedFilePaths.add(cloudConvertedFilePaths.get(j));
                        }
                        LogUtils.i(TAG, " multiple copies, current page size is " + cloudConvertedFilePaths.size());
                    }
                    mHandler.sendEmptyMessage(MSG_CLOUD_PRINT);
                }
            }
            // The renderer is released whatever the result.
            if (pdfRenderer != null) {
                pdfRenderer.destory();
            }
        });
    }

    /**
     * The image list was already built in initData, so printing goes straight to rendering.
     */
    private void doImagePrint() {
        LogUtils.info(TAG, "do cloud image print");
        mHandler.sendEmptyMessage(MSG_CLOUD_PRINT);
    }

    /**
     * Runs once from onResume. It does nothing while a stored error is pending.
     */
    private void cloudAuthProc() {
        if (isError) {
            return;
        }
        // The flag key includes the device id, so consent is tracked per device.
        boolean authorization = SharedPreferencesUtils.getBoolean(mContext, "remotePrintEnable" + SharedPreferencesUtils.getString(mContext, "deviceId"));
        if (authorization) {
            InstallWpsDialog dialog = new InstallWpsDialog(mContext);
            dialog.setMessageText(getString(R.string.dialog_cloud_printer_msg, 24));
            dialog.setSureText(mContext.getString(R.string.allow));
            dialog.setCancelText(mContext.getString(R.string.forbid));
            dialog.setWholeBackground();
            dialog.showMessage();
            dialog.setOnExitListener(v -> {
                LogUtils.info(TAG, "on click exit");
                // Allowing clears the per-device flag, so later prints to this device skip the
                // dialog. Printing then starts on a new thread through MSG_PRINT_START.
                SharedPreferencesUtils.putBoolean(mContext, "remotePrintEnable"+ SharedPreferencesUtils.getString(mContext, "deviceId"), false);
                dialog.dismiss();
                mHandler.sendEmptyMessage(MSG_PRINT_START);
            });
            dialog.setOnCancelListener((View.OnClickListener) v -> {
                LogUtils.info(TAG, "on click cancel");
                dialog.dismiss();
                mHandler.sendEmptyMessage(MSG_PRINT_FAILED);
            });
            dialog.show();
        } else {
            // No consent is needed, so printing starts directly on a worker thread.
            new Thread(this::doPrint).start();
        }
    }

    /**
     * Offers the overlay-permission screen at most once. The flag is stored before the check, so
     * even a dismissed or skipped prompt is never shown again.
     */
    public void showGoFloatWindowDia() {
        int isFristOpenFloatWindowPrint = SharedPreferencesUtils.getInt(mContext, "isFristOpenFloatWindowPre");
        if (isFristOpenFloatWindowPrint != 1) {
            SharedPreferencesUtils.putInt(mContext, "isFristOpenFloatWindowPre", 1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(mContext)) {
                    InstallWpsDialog goFloatWindowDialog = new InstallWpsDialog(mContext);
                    goFloatWindowDialog.setMessageText(getString(R.string.privacy_float_window_title));
                    goFloatWindowDialog.setMessageText2(getString(R.string.privacy_float_window_content));
                    goFloatWindowDialog.setSureText(getString(R.string.privacy_float_window_set));
                    goFloatWindowDialog.setCancelText(getString(R.string.cancel));
                    goFloatWindowDialog.setMessageTextAndBold(mContext.getResources().getColor(R.color.hw_black_1,null));
                    goFloatWindowDialog.showMessage2();
                    goFloatWindowDialog.setWholeBackground();
                    goFloatWindowDialog.setOnExitListener(v -> {
                        goFloatWindowDialog.dismiss();
                        finishAndRemoveTask();
                        // Both buttons close the task and send the float-window broadcast. Only
                        // this one also opens the overlay settings page for this package.
                        HwPrintPreviewEnable();
                        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName())), DROP_ZONE_REQUEST_CODE);
                        isDialogShowing = false;
                    });
                    goFloatWindowDialog.setOnCancelListener((View.OnClickListener) v -> {
                        goFloatWindowDialog.dismiss();
                        finishAndRemoveTask();
                        HwPrintPreviewEnable();
                        isDialogShowing = false;
                    });
                    goFloatWindowDialog.show();
                    // Set on the main thread before doPrint's latch is released, so doPrint sees
                    // the new value.
                    isDialogShowing = true;
                }
            }
        }
    }

    private void HwPrintPreviewEnable() {
        Intent intent = new Intent();
        intent.setAction("intent.action.REMOTE_PRINT_FLOAT_WINDOW");
        mContext.sendBroadcast(intent);
    }

    public static final int DROP_ZONE_REQUEST_CODE = 1015;

    /**
     * Runs on a worker thread. It stores the job name, may prompt for overlay permission, runs the
     * pre-check, then starts file or image printing. Pre-check failures are posted to the handler
     * with an error code or error text.
     */
    private void doPrint() {
        mContext.runOnUiThread(() -> showLoading(mContext.getResources().getString(R.string.printer_print_prepare_task)));
        if (type == 2) {
            SharedPreferencesUtils.putString(mContext, "FILENAME", fileName);
        } else {
            // Several images are named with the plural string and the image count. A single image
            // or a file uses fileName.
            if (fileList.size() > 1) {
                String name = this.getResources().getQuantityString(
                        R.plurals.print_name_of_picture,
                        fileList.size(), fileList.size());
                SharedPreferencesUtils.putString(mContext, "FILENAME", name);
            } else {
                SharedPreferencesUtils.putString(mContext, "FILENAME", fileName);
            }
        }
        SharedPreferencesUtils.putString(mContext, "isPrintOrCopy", "Print");


        // The overlay check and prompt must run on the main thread. The latch holds this thread
        // until they have run, so isDialogShowing is current when read below.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        mContext.runOnUiThread(() -> {
            if (!Settings.canDrawOverlays(mContext)) {
                showGoFloatWindowDia();
            }
            countDownLatch.countDown();
        });

        //isDialogShowing用来判断是否弹出来只能弹窗
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            LogUtils.e(TAG, "showGoFloatWindowDia latch await timeout");
        }

        // The activity is closed by the prompt's own buttons, so only the loading view is hidden
        // here.
        if (isDialogShowing) { // 说明用户在弹窗，那么直接退出
            mContext.runOnUiThread(() -> hideLoading());
            return;
        }

        Object preCheckResult = isPreCheckSuccess();
        if (preCheckResult instanceof ApiCallbackEnums) {
            ApiCallbackEnums preCheckEnums = (ApiCallbackEnums) preCheckResult;
            if (ApiCallbackEnums.SUCCESS.getCode() == preCheckEnums.getCode()) {
                // The floating-window service starts only when overlay permission is already
                // granted.
                mContext.runOnUiThread(() -> {
                    if (Settings.canDrawOverlays(mContext)) {
                        serviceIntent = new Intent(mContext, FloatWinfowServices.class);
                        serviceIntent.putExtra("deviceIp", deviceIp);
                        startService(serviceIntent);
                    }
                });

                if (type == 2) { // 云端文件打印
                    doFilePrint();
                } else { // 云端图片打印
                    doImagePrint();
                }

            } else {
                LogUtils.e(TAG, "pre check failed");
                // A failed enum is passed by code, so the handler can tell a busy printer from
                // other errors.
                Message message = new Message();
                message.what = MSG_PRINT_FAILED;
                Bundle bundle = new Bundle();
                bundle.putInt("ApiCallbackEnumCode", preCheckEnums.getCode());
                message.setData(bundle);
                mHandler.sendMessage(message);

            }
        } else {
            LogUtils.e(TAG, "pre check failed");
            Message message = new Message();
            message.what = MSG_PRINT_FAILED;
            Bundle bundle = new Bundle();
            // A String result is the printer's error text. Any other type leaves the bundle empty,
            // which leads to the generic failure toast.
            if (preCheckResult instanceof String) {
                bundle.putString("errorContent", (String) preCheckResult);
            }
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }

    /**
     * Maps duplexMode to LePrinter options: 2 gives long-edge, 4 gives short-edge, and any other
     * value prints one-sided.
     */
    private LePrintOptions.Duplex getPrintDuplexMode() {
        LogUtils.info(TAG, "getPrintPaperSize duplexMode:" + duplexMode);
        switch (duplexMode) {
            case 2:
                return LePrintOptions.Duplex.LongEdge;
            case 4:
                return LePrintOptions.Duplex.ShortEdge;
            default:
                return LePrintOptions.Duplex.None;
        }
    }

    /**
     * mediaType 1 prints as label stock. Any other value prints as plain paper.
     */
    private LePrintOptions.PaperType getPrintPaperType() {
        LogUtils.info(TAG, "getPrintPaperSize mediaType:" + mediaType);
        switch (mediaType) {
            case 1:
                return LePrintOptions.PaperType.Label;
            default:
                return LePrintOptions.PaperType.Plain;

        }
    }

    /**
     * Checked in this order with case-sensitive contains, so a value holding both "A4" and "16"
     * maps to A4. Anything unmatched, including lower-case names, falls back to A4.
     */
    private LePrintOptions.PaperSize getPrintPaperSize() {
        LogUtils.info(TAG, "getPrintPaperSize mediaSize:" + mediaSize);
        if (mediaSize.contains("A4"))
            return LePrintOptions.PaperSize.A4;
        else if (mediaSize.contains("A5"))
            return LePrintOptions.PaperSize.A5;
        else if (mediaSize.contains("A6"))
            return LePrintOptions.PaperSize.A6;
        else if (mediaSize.contains("B5"))
            return LePrintOptions.PaperSize.B5;
        else if (mediaSize.contains("B6"))
            return LePrintOptions.PaperSize.B6;
        else if (mediaSize.contains("LETTER"))
            return LePrintOptions.PaperSize.Letter;
        else if (mediaSize.contains("16"))
            return LePrintOptions.PaperSize.K16;
        else
            return LePrintOptions.PaperSize.A4;
    }

    /**
     * The cloud-side counterpart of getPrintPaperType: mediaType 1 maps to 3, anything else to 0.
     */
    private int getCloudPaperType() {
        switch (mediaType) {
            case 1:
                return 3;
            default:
                return 0;

        }
    }

    /**
     * Sends an analytics report of the job settings and outcome. The saving flag is always off and
     * the paper type always uses the common-paper text.
     */
    private void reportPrint(boolean isSuccess) {
        PrintSettingEntity printSettingEntity = new PrintSettingEntity();
        printSettingEntity.setNumber(copies);
        final SettingHelper settingHelper = SettingHelper.getInstance(mContext);
        printSettingEntity.setDoubleType(settingHelper.hwDuplexToD(duplexMode));
        printSettingEntity.setSaveInk(false);
        printSettingEntity.setPaperSize(mediaSize);
        printSettingEntity.setPaperType(mContext.getResources().getString(R.string.paper_quality_common));

        // For files, the report states whether the whole document was selected, by comparing the
        // selected page count with the PDF's page count.
        if (type == 2) {
            HaInterReportManager.getInstance(mContext).onReportFilePrint(
                    printSettingEntity, "1", printPages,
                    selectedPageIndexList.size() == pageNumber, isSuccess ? 1 : 0,
                    "com.huawei.printservice");
        } else {
            HaInterReportManager.getInstance(mContext).onReportImagePrint(
                    printSettingEntity, isSuccess ? 1 : 0,
                    "com.huawei.printservice");
        }
    }

    /**
     * Shows the pending remote error. Its exit button closes the activity stack and clears
     * isError.
     */
    private void showPrinterTipsDialog(String description) {
        PrinterTipsDialog printerTipsDialog = new PrinterTipsDialog(mContext, mContext);
        printerTipsDialog.setTitle(description);
        printerTipsDialog.setOnExitListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down shows the pressed background. Up restores it, dismisses the dialog,
                // broadcasts the end of the remote print and closes the task. Other actions are
                // not consumed.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setBackgroundResource(R.drawable.bg_press_button);
                        return true;
                    case MotionEvent.ACTION_UP:
                        v.setBackgroundResource(0);
                        printerTipsDialog.dismiss();
                        MyApplication.finishActivity();
                        Intent intent = new Intent();
                        intent.setAction("intent.action.REMOTE_PRINT");
                        mContext.sendBroadcast(intent);
                        isError = false;

                        finishAndRemoveTask();
                        return true;
                }
                return false;
            }
        });
        printerTipsDialog.show();
    }
}
