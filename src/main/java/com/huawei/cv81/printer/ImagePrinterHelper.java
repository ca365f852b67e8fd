/*
 * Image variant of BasePrinter that supplies the image-specific print steps: creating the remote
 * task, uploading prnSavePath whole or in slices, refreshing the token and building the execute
 * requests. Local printing always goes straight to printLocationPages. An offline printer always
 * goes to the cloud state query, and neither path checks for power-off. Each upload, task and
 * token failure path ends the run with reportPrint(false). Sliced-upload successes are counted in
 * uploadNum, and printing starts once that count equals previewImageBeansOne.size().
 */
package com.huawei.cv81.printer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cv81.R;
import com.huawei.cv81.bean.http.ErrorCodeResult;
import com.huawei.cv81.bean.http.ErrorResult;
import com.huawei.cv81.bean.http.HttpCreatePrintTaskResult;
import com.huawei.cv81.bean.http.HttpExecuteRequest;
import com.huawei.cv81.bean.http.HttpUploadResult;
import com.huawei.cv81.event.Event;
import com.huawei.cv81.helper.HiLinkHelper;
import com.huawei.cv81.helper.SettingHelper;
import com.huawei.cv81.http.OnResultListener;
import com.huawei.cv81.huawei.bean.PrintJob;
import com.huawei.cv81.utils.FileUtils;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.ToastUtils;
import com.cyratra.lesdk.Status;
import com.cyratra.lesdk.print.LePrintJob;
import com.cyratra.lesdk.print.LePrintOptions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImagePrinterHelper extends BasePrinter{

    /**
     * Count of sliced-upload onSuccess callbacks since printing last started; it is reset to 0
     * when it reaches previewImageBeansOne.size().
     */
    private int uploadNum = 0;

    public ImagePrinterHelper(Activity activity, Context mContext, Handler printHandler) {
        super(activity, mContext, printHandler);
    }

    /** 点击打印后获取打印机状态为 idle 或 error 时 */
    @Override
    public void handleLocationStateIdleOrError(Status printjobState) {
        // Unlike the file helper, there is no power-off check: every idle or error state starts
        // printing.
        startPrinter();
    }

    @Override
    public void handleLocationStateOffline(Status printjobState) {
        getCloudState();
    }

    @Override
    public void startPrinter() {
        printLocationPages();
    }

    /**
     * Only reports the failure; no toast is shown and loading is not hidden here.
     */
    @Override
    public void handleCloudStateFail(ErrorResult errorResult) {
        // 上报本次打印失败
        reportPrint(false);
    }

    /**
     * No duplicate guard is kept and pJob is not passed to the request. With a non-empty file
     * list, the first id is stored under parentFloder and prnSavePath is uploaded with a null job.
     * An empty body, a parse error or an empty list hides loading and reports failure.
     */
    @Override
    public void createPrintTask(PrintJob pJob) {
        // 正式创建打印任务
        hiLink.createPrintTask(new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.info("cxx", "createPrintTask-onSuccess: " + result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        Gson gson = new Gson();
                        HttpCreatePrintTaskResult httpCreatePrintTaskResult = gson
                                .fromJson(result, HttpCreatePrintTaskResult.class);
                        List<HttpCreatePrintTaskResult.FilesListBean> filesList = httpCreatePrintTaskResult
                                .getFilesList();
                        if (filesList != null && filesList.size() > 0) {
                            String id = filesList.get(0).getId();
                            SharedPreferencesUtils.putString(mContext, "parentFloder", id);
                            fileUpload(prnSavePath, null);
                        } else {
                            hideLoading();
                            reportPrint(false);
                        }

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        hideLoading();
                        reportPrint(false);
                    }

                } else {
                    hideLoading();
                    reportPrint(false);
                }
            }

            @Override
            public void onFailure(Exception e) {
                hideLoading();
                // 上报本次打印失败
                reportPrint(false);
            }

            @Override
            public void onNetException(Exception e) {
                hideLoading();
                // 上报本次打印失败
                reportPrint(false);
            }

            // Only this failure path shows a message, through errorHandling, which reads the error
            // as JSON; the other failure paths just hide loading.
            @Override
            public void onOtherError(String error) {
                // error
                errorHandling(error);
                // 上报本次打印失败
                reportPrint(false);
            }
        });

    }

    @Override
    public void doEventBusPrint() {
        // Posts event code 12 on the default EventBus; FilePrinterHelper posts 14.
        EventBus.getDefault().post(new Event(12));
    }

    @Override
    public void cutFileUpload(String cutFilePath, String fileName, String printId, int cutTotalNumber){

        LogUtils.info("cxcx", fileName);
        // Each onSuccess counts one finished upload in uploadNum. An onOtherError message with the
        // resumen prefix counts slices in cutNumber, and once the count reaches cutTotalNumber the
        // upload is sent again after a delay.
        hiLink.resumeUpload(cutFilePath, printId, fileName, new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                // Reset first so that the next upload's slice count starts at zero.
                cutNumber = 0;
                LogUtils.info("cxcx", "resumenUpload-onSuccess: " + result);
                uploadNum++;
                // The printId preference is updated only when the body parses, but an empty or
                // malformed body still counts as a finished upload below.
                try {
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        HttpUploadResult httpUploadResult = gson.fromJson(result, HttpUploadResult.class);
                        SharedPreferencesUtils.putString(mContext, "printId", httpUploadResult.getId());
                    }


                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                if (cutPaths.size() > 0) {
                    FileUtils.deleteFile(cutPaths);
                }

                // For example, with 3 preview images the third onSuccess makes uploadNum 3, resets
                // it to 0 and starts printing; the first two only count.
                if (uploadNum == previewImageBeansOne.size()) {
                    uploadNum = 0;
                    hiLinkPrint();
                }
            }

            @Override
            public void onFailure(Exception e) {
                hideLoading();
                // 上报本次打印失败
                reportPrint(false);
            }

            @Override
            public void onNetException(Exception e) {
                hideLoading();
                reportPrint(false);
            }

            @Override
            public void onOtherError(String error) {
                LogUtils.info("cxcx", "resumeUpload-onOtherError: " + error);
                if (error.startsWith("resumen")) {
                    cutNumber++;
                    LogUtils.info("cxcx", "resumeUpload-onOtherError: " + cutNumber + "---" + cutTotalNumber);
                    if (cutNumber == cutTotalNumber) {

                        // The no-argument Handler binds to the calling thread's Looper, so the
                        // resend runs on that thread 2000 ms later; this callback must run on a
                        // thread that has a Looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cutFileUpload(cutFilePath, fileName, printId, cutTotalNumber);
                            }
                        }, 2000);
                    } else if (cutNumber > cutTotalNumber) {
                        // A count past cutTotalNumber only hides loading; no failure is reported
                        // and no resend happens.
                        hideLoading();
                    }

                } else {
                    errorHandling(error);
                    reportPrint(false);

                }
            }
        });

    }

    @Override
    public void errorHandling(String errorCode) {
        // The error string is parsed as an ErrorCodeResult. If parsing fails, nothing is shown and
        // loading stays visible; otherwise the first error detail's description is shown after
        // hiding loading.
        ErrorCodeResult errorCodeBean = null;
        try {
            Gson gson = new Gson();
            errorCodeBean = gson.fromJson(errorCode, ErrorCodeResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        if (errorCodeBean != null) {
            hideLoading();
            ToastUtils.showLongToast(mContext,
                    errorCodeBean.getError().getErrorDetail().get(0).getDescription());
        }

    }

    @Override
    public HttpExecuteRequest getHttpExecuteRequestBean(String printId) {
        // Uses the fixed range string 1-20 and the given printId, whereas the file helper derives
        // the range from the preview list.
        HttpExecuteRequest cloudPrnPrint = HiLinkHelper
                .initHilinkPrintInfo(mContext, bean.getPaperDirection().equals(mContext
                        .getResources().getString(R.string.paper_direction_horizontal)), "1-20",
                        printId);
        return cloudPrnPrint;
    }

    @Override
    public HttpExecuteRequest getHttpExecuteRequestForHi(String printId) {
        // Passes an empty list, the direction flag, the range 1-20, the printId and 1 as the last
        // argument.
        HttpExecuteRequest initHilinkExecute = HiLinkHelper.initHilinkExecute(mContext,new ArrayList<>(), bean.getPaperDirection().equals(mContext
                .getResources().getString(R.string.paper_direction_horizontal)),
                "1-20",
                printId,1);
        return initHilinkExecute;
    }

    /**
     * Uploads prnSavePath in one request. A parsed body stores the returned id under printId and
     * starts the print; an empty or malformed body hides loading and reports failure.
     */
    @Override
    public void smallFileUpload(final String extra, final PrintJob pJob) {
        // 上传文件
        hiLink.uploadFile(prnSavePath, new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.info("cxx", "uploadFile-onSuccess: " + result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        Gson gson = new Gson();
                        HttpUploadResult httpUploadResult = gson.fromJson(result, HttpUploadResult.class);
                        SharedPreferencesUtils.putString(mContext, "printId", httpUploadResult.getId());

                        startHiLinkPrint();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        hideLoading();
                        reportPrint(false);
                    }

                } else {
                    hideLoading();
                    reportPrint(false);
                }
            }

            @Override
            public void onFailure(Exception e) {
                hideLoading();
                // 上报本次打印失败
                reportPrint(false);
            }

            @Override
            public void onNetException(Exception e) {
                hideLoading();
                // 上报本次打印失败
                reportPrint(false);
            }

            @Override
            public void onOtherError(String error) {
                // error
                errorHandling(error);
                // 上报本次打印失败
                reportPrint(false);
            }
        });
    }

    /**
     * Refreshes the token and hands the result and the job to getTokenSucess. Every failure hides
     * loading and reports failure, and only a network exception also shows a toast.
     */
    @Override
    public void getToken(PrintJob pJob) {
        hiLink.refreshToken(new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                getTokenSucess(result, pJob);
            }

            @Override
            public void onFailure(Exception e) {
                hideLoading();
                // 上报本次打印失败
                reportPrint(false);
            }

            @Override
            public void onNetException(Exception e) {
                ToastUtils.showLongToast(mContext,
                        mContext.getResources().getString(R.string.net_request_fail));
                hideLoading();
                // 上报本次打印失败
                reportPrint(false);
            }

            @Override
            public void onOtherError(String error) {
                hideLoading();
                // 上报本次打印失败
                reportPrint(false);
            }
        });
    }

    @Override
    public void showToastWhenSelectEmpty() {
        ToastUtils.showShortToast(mContext,
                mContext.getResources().getString(R.string.toast_print_png_empty));
    }

    @Override
    public void showToastForHiLinkPrintError() {
        ToastUtils.showLongToast(mContext,
                mContext.getResources().getString(R.string.toast_print_task_failed));
    }

    @Override
    public void setLePrintJobSettings(LePrintJob pJob) {
        pJob.setScale(LePrintOptions.Scale.Fit);
        // Same job settings as the file helper, except that no duplex is applied.
        pJob.setTonerSave(bean.isSaveInk() ? 60 : 100);
        pJob.setPaperSize(SettingHelper.getInstance(mContext).getPrinterPaperSize(bean.getPaperSize()));
        pJob.setAutoRotate(true);
    }

    @Override
    public void onDestroy() {}
}
