/*
 * Prints through the cloud in a fixed chain. PrinterServiceManager first renders the job into one
 * print file. The hiLink client then refreshes the token, creates a print task, uploads the file
 * whole or in pieces, and executes the print over every sheet. Each step starts only from the
 * previous step's success, and the values a step returns (access token, parent folder id, print
 * id) go into the shared preferences before the next step begins. Any failure ends the chain with
 * one onError on the caller's callback. getPrinterInfo is a separate single request for the
 * printer's state.
 */
package com.huawei.cv81.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cv81.base.IBaseCallback;
import com.huawei.cv81.base.IHostCallback;
import com.huawei.cv81.bean.http.ErrorResult;
import com.huawei.cv81.bean.http.HttpCreatePrintTaskResult;
import com.huawei.cv81.bean.http.HttpUploadResult;
import com.huawei.cv81.bean.http.RefreshTokenResult;
import com.huawei.cv81.helper.HiLinkHelper;
import com.huawei.cv81.helper.PrintStatusHelper;
import com.huawei.cv81.helper.SettingHelper;
import com.huawei.cv81.http.HiLinkImpl;
import com.huawei.cv81.http.OnResultListener;
import com.huawei.cv81.huawei.constants.PrintConstants;
import com.huawei.cv81.huawei.enums.ApiCallbackEnums;
import com.huawei.cv81.huawei.util.PrinterStatusUtils;
import com.huawei.cv81.utils.FileSizeUtil;
import com.huawei.cv81.utils.FileUtils;
import com.huawei.cv81.utils.HashMapUtils;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The printer through the cloud for Cv81PrintService: status from the host's device properties,
 * printing as a print file sent through the HiLink chain (token, task, upload, execute). Callbacks
 * come on the host's or the main thread, never on the caller's, which waits for them.
 */
public class CloudPrinterServiceManager {
    private static final String TAG = "CloudPrinterServiceManager-";

    /** Print files over 20 MB go up in resumable pieces of 8 MiB. */
    private static final double MAX_SINGLE_UPLOAD_MB = 20.0;
    private static final long PIECE_SIZE = 8388608L;

    /**
     * One manager per process; it holds the application context taken from the first caller.
     */
    private static CloudPrinterServiceManager instance;

    private final Context mContext;
    private final HiLinkImpl hiLink = new HiLinkImpl();

    private CloudPrinterServiceManager(Context context) {
        // Keeping only the application context stops the singleton from holding an activity alive.
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls still build one instance; later contexts are
     * ignored.
     */
    public static synchronized CloudPrinterServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new CloudPrinterServiceManager(context);
        }
        return instance;
    }

    public void getPrinterInfo(IBaseCallback callback) {
        // The access and device ids come from the shared preferences, so they must have been
        // stored before status is asked for.
        HostRemoteManager.getInstance(mContext, 1).getCloudState(SharedPreferencesUtils.getString(mContext, "accessId"),
            SharedPreferencesUtils.getString(mContext, "deviceId"), "faultDetection", new HostRemoteManageListener() {
                @Override
                public void onSuccess(String result) {
                    HostRemoteManager.DeviceNewState state = parse(result, HostRemoteManager.DeviceNewState.class);
                    if (state == null) {
                        // An empty or malformed answer is reported as invalid JSON, with the raw
                        // text as the message.
                        callback.onError(ApiCallbackEnums.ERROR_CLOUD_JSON_RESPONSE_INVALID.getCode(), result);
                        return;
                    }
                    callback.onSuccess(PrinterStatusUtils.convertHelperStatusToPrinterInfo(
                        PrintStatusHelper.getPrintHiLinkStatus(mContext, state)));
                }

                @Override
                public void onFailure(ErrorResult errorResult) {
                    callback.onError(ApiCallbackEnums.ERROR_NETWORK_ERROR.getCode(), errorResult.getErrMsg());
                }
            });
    }

    public void print(HashMap<String, Object> printData, ArrayList<String> localPaths, IHostCallback callback) {
        String prnPath = PathManage.getPrnSavePath(mContext);
        PrinterServiceManager.getInstance(mContext).print("file://" + prnPath, printData, localPaths, new IHostCallback() {
            @Override
            public void onSuccess(String sheets) {
                // The sheet count decides the page range that executePrint sends later.
                refreshToken(prnPath, getDataStr(printData), Integer.parseInt(sheets), callback);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * Builds the cloud print settings with one copy, duplex converted by SettingHelper, and the
     * paper size as given. The paper type is swapped between 1 and 2 (1 is sent as 2, 2 as 1), and
     * any other value, such as 0 or 3, is sent as 0.
     */
    private String getDataStr(HashMap<String, Object> printData) {
        // recycled is 1 and thick 2 here (SettingHelper.decodePaperType), the other way round in the cloud
        int paperType = HashMapUtils.getInt(printData, PrintConstants.PRINT_DATA_PAPER_TYPE_KEY,
            PrintConstants.PRINT_DATA_PAPER_TYPE_DEFAULT);
        // the print file already holds every copy
        return HiLinkHelper.getDataStrHw(PrintConstants.PRINT_DATA_COPIES_DEFAULT,
            SettingHelper.getInstance(mContext).hwDuplexToD(HashMapUtils.getInt(printData,
                PrintConstants.PRINT_DATA_DUPLEX_MODE_KEY, PrintConstants.PRINT_DATA_DUPLEX_MODE_DEFAULT)),
            HashMapUtils.getString(printData, PrintConstants.PRINT_DATA_PAPER_SIZE_KEY),
            paperType == 1 ? 2 : paperType == 2 ? 1 : 0, "0", 3);
    }

    /**
     * Runs before every print, so the stored access token is renewed before the task is created.
     */
    private void refreshToken(String prnPath, String dataStr, int sheets, IHostCallback callback) {
        hiLink.refreshToken(new Step(callback) {
            @Override
            public void onSuccess(String data) {
                RefreshTokenResult token = parse(data, RefreshTokenResult.class);
                if (token == null) {
                    // A body that fails to parse ends the chain through onOtherError, with the
                    // JSON-invalid code.
                    onOtherError(data);
                    return;
                }
                SharedPreferencesUtils.putString(mContext, "accessToken", token.getAccess_token());
                createPrintTask(prnPath, dataStr, sheets, callback);
            }
        });
    }

    private void createPrintTask(String prnPath, String dataStr, int sheets, IHostCallback callback) {
        hiLink.createPrintTask(new Step(callback) {
            @Override
            public void onSuccess(String data) {
                HttpCreatePrintTaskResult task = parse(data, HttpCreatePrintTaskResult.class);
                // The task must list at least one file; only the first entry's id is kept as the
                // parent folder.
                if (task == null || task.getFilesList() == null || task.getFilesList().isEmpty()) {
                    onOtherError(data);
                    return;
                }
                SharedPreferencesUtils.putString(mContext, "parentFloder", task.getFilesList().get(0).getId());
                // Both upload paths finish through this step, which stores the uploaded file's id
                // and then executes the print.
                Step uploaded = new Step(callback) {
                    @Override
                    public void onSuccess(String data) {
                        HttpUploadResult upload = parse(data, HttpUploadResult.class);
                        if (upload == null) {
                            onOtherError(data);
                            return;
                        }
                        SharedPreferencesUtils.putString(mContext, "printId", upload.getId());
                        executePrint(dataStr, sheets, callback);
                    }
                };
                // The print file's size is compared with MAX_SINGLE_UPLOAD_MB; a file at or below
                // it goes up in one request.
                if (FileSizeUtil.getFileOrFilesSize(prnPath, 3) <= MAX_SINGLE_UPLOAD_MB) {
                    hiLink.uploadFile(prnPath, uploaded);
                } else {
                    // For a large file, the upload session is opened first; its success value is
                    // the resume URL that every piece is sent to.
                    hiLink.createUploadBigFile(prnPath, new Step(callback) {
                        @Override
                        public void onSuccess(String resumeUrl) {
                            // getSplitFile gives the piece count, and uploadPiece reads the pieces
                            // as prnPath_<index>.tmp, starting with piece 0 at byte 0.
                            uploadPiece(prnPath, FileUtils.getSplitFile(new File(prnPath), PIECE_SIZE), 0, 0L,
                                resumeUrl, uploaded);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends piece index (from byte start) and, once the service has taken it (308), the next one.
     */
    private void uploadPiece(String prnPath, int count, int index, long start, String resumeUrl, Step uploaded) {
        String piece = prnPath + "_" + index + ".tmp";
        long end = start + new File(piece).length() - 1;
        // For a 25,000,000-byte file, the ranges are "bytes 0-8388607/25000000", then "bytes
        // 8388608-16777215/25000000", then "bytes 16777216-24999999/25000000".
        String range = "bytes " + start + "-" + end + "/" + new File(prnPath).length();
        hiLink.resumeUpload(piece, resumeUrl, range, new Step(uploaded.callback) {
            @Override
            public void onSuccess(String data) {
                // A success answer ends the upload at this piece: its file is removed, and the
                // body is parsed as the upload result.
                FileUtils.deleteFile(piece);
                uploaded.onSuccess(data);
            }

            @Override
            public void onOtherError(String e) {
                FileUtils.deleteFile(piece);
                // An error text starting with "resumen" means the piece was taken; the next piece
                // starts one byte after this one's end. If the text differs, or this was the last
                // piece, the chain fails.
                if (e != null && e.startsWith("resumen") && index + 1 < count) {
                    uploadPiece(prnPath, count, index + 1, end + 1, resumeUrl, uploaded);
                } else {
                    super.onOtherError(e);
                }
            }
        });
    }

    private void executePrint(String dataStr, int sheets, IHostCallback callback) {
        // For 3 sheets the range is "1,2,3"; for 1 or fewer it is just "1".
        StringBuilder range = new StringBuilder("1");
        for (int i = 2; i <= sheets; i++) {
            range.append(',').append(i);
        }
        hiLink.executePrint(HiLinkHelper.initHilinkPrintInfo(mContext, false, range.toString(), dataStr),
            new Step(callback) {
                @Override
                public void onSuccess(String data) {
                    LogUtils.i(TAG, "executePrint onSuccess");
                    // This is the only place where the caller's callback is told of success.
                    callback.onSuccess(data);
                }
            });
    }

    /**
     * Returns null both for an empty or null body and for malformed JSON, so callers need only one
     * null check.
     */
    private static <T> T parse(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            LogUtils.e(TAG, "parse " + type.getSimpleName() + " failed");
            return null;
        }
    }

    /**
     * One step of the chain: a failure ends the print.
     */
    private abstract static class Step implements OnResultListener {
        /**
         * Kept visible so that uploadPiece can build each piece's step on the same caller
         * callback.
         */
        final IHostCallback callback;

        Step(IHostCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(Exception e) {
            // Both kinds of exception map to the network error code; String.valueOf turns a null
            // exception into "null".
            callback.onError(ApiCallbackEnums.ERROR_NETWORK_ERROR.getCode(), String.valueOf(e));
        }

        @Override
        public void onNetException(Exception e) {
            callback.onError(ApiCallbackEnums.ERROR_NETWORK_ERROR.getCode(), String.valueOf(e));
        }

        @Override
        public void onOtherError(String e) {
            LogUtils.e(TAG, "cloud print failed: " + e);
            // Steps whose body fails to parse also land here, so the caller receives the raw body
            // as the message.
            callback.onError(ApiCallbackEnums.ERROR_CLOUD_JSON_RESPONSE_INVALID.getCode(), e);
        }
    }
}
