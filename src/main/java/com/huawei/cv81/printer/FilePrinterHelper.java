/*
 * Document-file variant of BasePrinter that supplies the file-specific steps of a print run. These
 * steps react to the printer state found when printing starts, create the remote print task,
 * upload the file in slices, build the execute requests and configure the SDK print job. Local
 * printing goes through printLocationPages, either directly or after printFile, and a printer that
 * is offline but not powered off gets a cloud state query instead. In prn mode (isPrnPrint) a
 * per-job status map stops one run from creating the same task twice, and failures go through
 * reportPrint(false); in plain file mode errorHandling calls finish(). Fields such as bean,
 * prnSavePath, filepath, cutPaths and cutNumber are inherited state shared with the base class.
 */
package com.huawei.cv81.printer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cv81.R;
import com.huawei.cv81.bean.http.ErrorResult;
import com.huawei.cv81.bean.http.HttpCreatePrintTaskResult;
import com.huawei.cv81.bean.http.HttpExecuteRequest;
import com.huawei.cv81.bean.http.HttpUploadResult;
import com.huawei.cv81.bean.local.PrintSettingEntity;
import com.huawei.cv81.event.Event;
import com.huawei.cv81.helper.HiLinkHelper;
import com.huawei.cv81.helper.SettingHelper;
import com.huawei.cv81.http.OnResultListener;
import com.huawei.cv81.huawei.bean.PrintJob;
import com.huawei.cv81.huawei.constants.EnumCreatePrintTask;
import com.huawei.cv81.utils.FileUtils;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.ToastUtils;
import com.cyratra.lesdk.Status;
import com.cyratra.lesdk.print.LePrintJob;
import com.cyratra.lesdk.print.LePrintOptions;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FilePrinterHelper extends BasePrinter {

    public FilePrinterHelper(Activity activity, Context mContext, Handler printHandler) {
        super(activity, mContext, printHandler);
    }

    /** 点击打印后获取打印机状态为 idle 或 error 时 */
    @Override
    public void handleLocationStateIdleOrError(Status printjobState) {
        // A powered-off printer ends the run with a toast and a failed report; every other idle or
        // error state goes straight to startPrinter.
        if (printjobState.equals(Status.PowerOff)) {
            ToastUtils.showShortToast(mContext, mActivity.getString(R.string.device_power_off));
            reportPrint(false);
        } else {
            startPrinter();
        }
    }

    @Override
    public void handleLocationStateOffline(Status printjobState) {
        // Any offline state other than PowerOff defers to the cloud state query instead of
        // printing locally.
        if (printjobState.equals(Status.PowerOff)) {
            ToastUtils.showShortToast(mContext, mActivity.getString(R.string.device_power_off));
            reportPrint(false);
        } else {
            getCloudState();
        }
    }

    @Override
    public void startPrinter() {
        // 使用旧的打印流程
        if (useOldPrintType) {
            // The old flow prints the local pages at once. The new flow runs printFile first and
            // hands it printLocationPages as the step to continue with, passing false where
            // getPrnFile passes true.
            printLocationPages();
        } else {
            printFile(this::printLocationPages, false);
        }
    }

    /**
     * 云端状态查询失败时，提示错误信息，
     * 并上报本次打印失败。
     */
    @Override
    public void handleCloudStateFail(ErrorResult errorResult) {
        // The toast and hideLoading touch views, so they are posted to the UI thread. The failure
        // report below runs on the calling thread right away and may come before the toast
        // appears.
        mActivity.runOnUiThread(() -> {
            ToastUtils.showShortToast(mContext, errorResult.getErrMsg());
            hideLoading();
        });
        reportPrint(false);
    }

    @Override
    public void getPrnFile() {
        // The newer prn path needs both isUsedNewPrnMethod and isFwSatisfied() to hold; otherwise
        // the base class behaviour is kept.
        if (isUsedNewPrnMethod && isFwSatisfied()) {
            printFile(this::printPrnFile, true);
        } else {
            super.getPrnFile();
        }
    }

    /** 创建打印任务 */
    @Override
    public synchronized void createPrintTask(PrintJob pJob) {
        // 防止小概率事件，一次打印过程多次去创建打印任务
        LogUtils.info("cxx", "start to call hiLink " + "createPrintTask " + (pJob == null ? "" : pJob.toString()));
        // The duplicate guard applies only in prn mode with a job. A job id still CREATEING waits
        // on the earlier request through waitCreatePrintTask, and one already COMPLETED skips
        // straight to uploading prnSavePath. Any other status, or none, falls through to a new
        // request. Because the method is synchronized, two callers cannot both find no entry and
        // both send a request.
        if (isPrnPrint && pJob != null) {

            String jobId = pJob.getJobId();

            EnumCreatePrintTask createPrintTask = createPrintTaskStatusMap.get(jobId);
            if (createPrintTask != null) {
                switch (createPrintTask) {
                    case CREATEING: {
                        // 处于创建打印任务中
                        waitCreatePrintTask(prnSavePath, pJob);
                        return;
                    }
                    case COMPLETED: {
                        // 创建打印任务已结束
                        fileUpload(prnSavePath, pJob);
                        return;
                    }
                    default: {
                        break;
                    }
                }
            }

            // The id is marked before the request is sent, so a second call for the same job
            // during the request takes the waiting branch.
            createPrintTaskStatusMap.put(jobId, EnumCreatePrintTask.CREATEING);
        }

        // Start time for the cost that is logged after a successful prn create.
        long startTime = System.currentTimeMillis();

        hiLink.createPrintTask(new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                // An empty result, a parse failure or a missing file list is handled as a failed
                // create request.
                if (!TextUtils.isEmpty(result)) {
                    List<HttpCreatePrintTaskResult.FilesListBean> filesList = null;
                    try {
                        Gson gson = new Gson();
                        HttpCreatePrintTaskResult httpCreatePrintTaskResult = gson
                                .fromJson(result, HttpCreatePrintTaskResult.class);
                        filesList = httpCreatePrintTaskResult.getFilesList();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                    if (filesList != null && filesList.size() > 0) {
                        // Only the first file entry's id is kept, stored under the parentFloder
                        // key before any upload starts.
                        String id = filesList.get(0).getId();
                        SharedPreferencesUtils.putString(mContext, "parentFloder", id);

                        // prn mode uploads prnSavePath and then marks the job COMPLETED, so a
                        // later call for the same job id uploads again instead of creating another
                        // task. Plain file mode uploads filepath.
                        if (isPrnPrint) {
                            // prn 模式
                            fileUpload(prnSavePath, pJob);
                            // Without a job there is no id to mark, so no status is recorded.
                            if (pJob != null) {
                                long cost = System.currentTimeMillis() - startTime;
                                LogUtils.info("cxx", "prn createPrintTask success, cost time: " + cost + " " + pJob.toString());

                                createPrintTaskStatusMap.put(pJob.getJobId(), EnumCreatePrintTask.COMPLETED);
                            }
                        } else {
                            // 普通文件模式
                            fileUpload(filepath, pJob);
                        }
                    } else {
                        handleInvalidResult();
                    }
                } else {
                    handleInvalidResult();
                }
            }

            // Every failure callback shows its message through errorHandling. Only prn mode also
            // reports the failure, while in file mode errorHandling ends by calling finish().
            @Override
            public void onFailure(Exception e) {
                // error
                errorHandling(e.getMessage());
                // 上报本次打印失败
                if (isPrnPrint) {
                    reportPrint(false);
                }
            }

            @Override
            public void onNetException(Exception e) {
                // error
                errorHandling(e.getMessage());
                // 上报本次打印失败
                if (isPrnPrint) {
                    reportPrint(false);
                }
            }

            @Override
            public void onOtherError(String errorCode) {
                // error
                errorHandling(errorCode);
                // 上报本次打印失败
                if (isPrnPrint) {
                    reportPrint(false);
                }
            }
        });

    }

    @Override
    public void doEventBusPrint() {
        // Posts event code 14 on the default EventBus; ImagePrinterHelper posts 12 for the same
        // step.
        EventBus.getDefault().post(new Event(14));
    }

    @Override
    public void cutFileUpload(String cutFilePath, String fileName, String printId, int cutTotalNumber) {
        // onSuccess ends the sliced upload. An onOtherError message starting with resumen counts
        // one more finished slice. Any other error fails the run.
        hiLink.resumeUpload(cutFilePath, printId, fileName, new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.info("cxx", "resumenUpload-onSuccess: " + result);
                LogUtils.i("CV81", LogUtils.getLogString("大文件上传成功!"));

                // Resets the inherited slice counter so that the next sliced upload counts from
                // zero.
                cutNumber = 0;
                if (!TextUtils.isEmpty(result)) {
                    try {
                        Gson gson = new Gson();
                        HttpUploadResult httpUploadResult = gson.fromJson(result, HttpUploadResult.class);
                        SharedPreferencesUtils.putString(mContext, "printId", httpUploadResult.getId());

                        // After the upload, prn mode starts the device print. A run that is not a
                        // cloud preview, or is flagged isCloudPrint, prints through the cloud and
                        // clears that flag. A cloud preview first requests a conversion of the
                        // uploaded id with the range string 1-20.
                        if (isPrnPrint) {
                            // prn 模式
                            startHiLinkPrint();

                        } else if (!isCloudPreview || isCloudPrint) {
                            // 非云端预览，此时可以直接调用云打印

                            startCloudPrnPrint(null);
                            isCloudPrint = false;
                        } else {
                            // 云端预览，则需要先调用云端转换
                            startFileConvert(httpUploadResult.getId(), "1-20");
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        handleInvalidResult();
                    }
                } else {
                    handleInvalidResult();
                }

                // The slice files are deleted whenever onSuccess runs, including when the body was
                // empty or could not be parsed.
                if (cutPaths.size() > 0) {
                    FileUtils.deleteFile(cutPaths);
                }
            }

            @Override
            public void onFailure(Exception e) {
                errorHandling(e.getMessage());
                // 上报本次打印失败
                if (isPrnPrint) {
                    reportPrint(false);
                }
            }

            @Override
            public void onNetException(Exception e) {
                errorHandling(e.getMessage());
                // 上报本次打印失败
                if (isPrnPrint) {
                    reportPrint(false);
                }
            }

            @Override
            public void onOtherError(String error) {
                LogUtils.info("cxx", "resumeUpload-onOtherError: " + error);
                // When the count of resumen messages reaches cutTotalNumber, the whole upload is
                // sent again with the same arguments. For example, with cutTotalNumber 3 the third
                // such message makes cutNumber 3 and triggers the repeat call; a fourth would make
                // it 4 and do nothing.
                if (error.startsWith("resumen")) {
                    LogUtils.i(
                            "CV81", LogUtils.getLogString(cutFilePath + "  上传成功"));

                    cutNumber++;
                    if (cutNumber == cutTotalNumber) {
                        cutFileUpload(cutFilePath, fileName, printId, cutTotalNumber);
                        LogUtils.i(
                                "CV81", LogUtils.getLogString("最后一片再次上传"));
                    }
                } else {
                    errorHandling(error);
                    // 上报本次打印失败
                    if (isPrnPrint) {
                        reportPrint(false);
                    }
                }
            }
        });

    }

    @Override
    public void handelDouble(LePrintJob job, PrintSettingEntity bean) {
        // Any value other than 1 or 2 leaves the job's duplex setting untouched; doubleType must
        // not be null because equals is called on it.
        String doubleType = bean.getDoubleType();
        if (doubleType.equals("1")) {
            // 打开长边双面
            job.setDuplex(LePrintOptions.Duplex.LongEdge);
        } else if (doubleType.equals("2")) {
            // 打开短边双面
            job.setDuplex(LePrintOptions.Duplex.ShortEdge);
        }
    }

    @Override
    public void onDestroy() {

        // 删除本地生成的文件
        if (isWhitePrint) {
            File file = new File(filepath);
            if (file.exists()) {
                file.delete();
            }
        }
        if (printHandler != null) {
            printHandler.setCloseActivity(true);
        }

        // Drops the reference to the inherited processing thread; nothing here stops that thread.
        pictureProcessThread = null;
    }

    @Override
    public HttpExecuteRequest getHttpExecuteRequestBean(String range) {
        // The direction flag is true when the chosen paper direction equals the horizontal string
        // resource. The page range is derived from previewImageBeansOne, and the range argument is
        // passed through as given.
        HttpExecuteRequest cloudPrnPrint = HiLinkHelper.initHilinkPrintInfo(mContext,
                bean.getPaperDirection().equals(mContext.getResources()
                        .getString(R.string.paper_direction_horizontal)), HiLinkHelper
                        .getRange(previewImageBeansOne), range);
        return cloudPrnPrint;
    }

    @Override
    public HttpExecuteRequest getHttpExecuteRequestForHi(String printId) {
        // Takes the same direction and range inputs as above plus the uploaded printId, with 2 as
        // the last argument where ImagePrinterHelper passes 1.
        HttpExecuteRequest initHilinkExecuteInfo = HiLinkHelper.initHilinkExecute(mContext,
                bean.getPaperDirection().equals(mContext.getResources()
                        .getString(R.string.paper_direction_horizontal)), HiLinkHelper
                        .getRange(previewImageBeansOne), printId, 2);
        return initHilinkExecuteInfo;
    }

    @Override
    public void errorHandling(String errorCode) {
        LogUtils.info("cxx", "errorHandling: " + errorCode);
        // Hides loading and shows the raw error text as a long toast. Only plain file mode then
        // calls finish(), so prn-mode callers report the failure themselves.
        hideLoading();
        ToastUtils.showLongToast(mContext, errorCode);
        if (!isPrnPrint) {
            finish();
        }
    }

    @Override
    public void showToastWhenSelectEmpty() {
        // Uses the file-specific empty-selection string; ImagePrinterHelper uses its png string.
        ToastUtils.showShortToast(mContext,
                mContext.getResources().getString(R.string.toast_print_file_empty));
    }

    @Override
    public void showToastForHiLinkPrintError() {
        ToastUtils.showLongToast(mContext, mContext.getResources()
                .getString(R.string.toast_print_task_neterr));
    }

    @Override
    public void setLePrintJobSettings(LePrintJob pJob) {
        // Fit scaling and auto-rotate are always set. Toner save is 60 when ink saving is on and
        // 100 otherwise, and the paper size is mapped from the setting through SettingHelper.
        // Duplex is applied last through handelDouble.
        pJob.setScale(LePrintOptions.Scale.Fit);
        pJob.setAutoRotate(true);
        pJob.setTonerSave(bean.isSaveInk() ? 60 : 100);
        pJob.setPaperSize(SettingHelper.getInstance(mContext).getPrinterPaperSize(bean.getPaperSize()));
        handelDouble(pJob, bean);
    }
}
