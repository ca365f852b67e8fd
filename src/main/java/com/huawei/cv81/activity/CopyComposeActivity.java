/*
 * Runs a two-step copy screen on a network printer: the user scans pages on the flatbed one at a
 * time, then prints what was collected as a single job. When the pages-per-sheet setting is 1, it
 * collects two scans and prints them with the chosen duplex setting; for other values it collects
 * that many scans, merges them into one n-up image and prints that. The copy button picks between
 * scanning and printing by how many scans are held. Printer SDK callbacks post numbered messages
 * to the handler, and a background thread polls printer status after each double-copy scan until
 * the device stops reporting Busy.
 */
package com.huawei.cv81.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.OnClick;

import com.huawei.cv81.R;
import com.huawei.cv81.base.BaseActivity;
import com.huawei.cv81.bean.local.CopySettingEntity;
import com.huawei.cv81.event.Event;
import com.huawei.cv81.helper.FloatWindowHelper;
import com.huawei.cv81.helper.SettingHelper;
import com.huawei.cv81.manager.HaInterReportManager;
import com.huawei.cv81.manager.PathManage;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.ScanProgressInstance;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.SystemUtil;
import com.huawei.cv81.utils.ToastUtils;
import com.huawei.cv81.utils.ViewClickUtils;
import com.huawei.cv81.view.CustomProgressDialog;
import com.huawei.uikit.hwbottomsheet.widget.HwBottomSheet;
import com.cyratra.lesdk.LeImageProcess;
import com.cyratra.lesdk.LePrinter;
import com.cyratra.lesdk.print.LePrintJob;
import com.cyratra.lesdk.print.LePrintOptions;
import com.cyratra.lesdk.print.LePrintResponder;
import com.cyratra.lesdk.print.LePrintResult;
import com.cyratra.lesdk.scan.LeScanJob;
import com.cyratra.lesdk.scan.LeScanOptions;
import com.cyratra.lesdk.scan.LeScanResponder;
import com.cyratra.lesdk.scan.LeScanResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class CopyComposeActivity extends BaseActivity {


    /**
     * The other handler codes are plain numbers: 101 records a finished scan, 102 shows a
     * scan-failed toast, 103 refreshes progress, 104 handles a successful print and 105 a failed
     * one.
     */
    private static final int UPDATE_STATE = 1001;
    @Bind(R.id.layout_left)
    LinearLayout layoutLeft;
    @Bind(R.id.tv_remind)
    TextView tvRemind;
    @Bind(R.id.tv_toCopy)
    TextView tvToCopy;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    /**
     * A new dialog is made for every scan in onViewClicked; scan callbacks and the status poll
     * dismiss it.
     */
    CustomProgressDialog customProgressDialog;
    LePrinter lePrinter;
    @Bind(R.id.sliding_layout)
    HwBottomSheet hwBottomSheetLayout;
    @Bind(R.id.image_double_copy)
    TextView imageDoubleCopy;
    @Bind(R.id.dragView)
    View dragView;
    /**
     * Counts finished double-copy scans in message 101; the copy button scans while the count is 0
     * or 1 and prints once it reaches 2.
     */
    private int frist = 0;
    private CopySettingEntity copySettingBean;
    private ScanProgressInstance progressInstance;
    LeScanJob leScanJob;
    /**
     * Target scan count, taken from the settings' pages per sheet in initData.
     */
    private int n = 0;
    /**
     * Image file of the latest scan, overwritten by each progress callback and appended to paths
     * or doubleScan when message 101 arrives.
     */
    private String path = "";
    /**
     * Scans collected in n-up mode, in scan order; the set is complete when its size equals n.
     */
    private ArrayList<String> paths = new ArrayList<>();
    private FloatWindowHelper floatWindowHelper;

    protected ExecutorService mSingleThreadExecutor = Executors.newSingleThreadExecutor();
    private HaInterReportManager mHaInterReportManager;
    /**
     * Holds the merged n-up image once it has been composed, so a retried print reuses it instead
     * of composing again.
     */
    private List<String> nUpPath = new ArrayList<>();
    /**
     * Written by SDK callbacks and the handler, read by the polling thread, hence volatile; true
     * means one status query is due.
     */
    private volatile boolean isGetState;
    private Thread stateThread;
    /**
     * True when n is not 1, choosing n-up over double copy in every branch that differs by mode.
     */
    private boolean isNDoOne;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_STATE:
                    // Once the printer reports Idle, Offline or Error, the scan counts as
                    // finished: the dialog closes, progress is forced to 100 and message 101
                    // records the page. Busy sets isGetState again, so stateRunnable asks once
                    // more after another 4 seconds.
                    lePrinter.status((status, message) -> {
                        LogUtils.i("cxx", "获取到的状态：" + status + "----" + message);
                        switch (status) {
                            case Idle:
                            case Offline:
                            case Error:
                                LogUtils.i("cxx", "关闭弹窗");
                                customProgressDialog.dismiss();
                                progressInstance.unInit();
                                progressInstance.processProgressUpdate(100);
                                // Posting 101 instead of updating the lists here keeps the list
                                // and text changes inside the handler.
                                handler.sendEmptyMessage(101);
                                break;
                            case Busy:
                                isGetState = true;
                                LogUtils.i("cxx", "重新获取");
                                break;
                            default:
                                break;
                        }
                        return null;
                    });
                    break;
                case 101:
                    imageDoubleCopy.setBackground(getDrawable(R.mipmap.icon_guide_copy_two));
                    tvToCopy.setAllCaps(true);
                    // Example with n of 4: after the first to third successful scans paths holds 1
                    // to 3 entries and the prompt asks for the next page; after the fourth it
                    // equals n and the button becomes start print.
                    if (isNDoOne) {
                        paths.add(path);
                        if (paths.size() == n) {
                            tvRemind.setText(R.string.doublecopy_idcard_remind_3);
                            tvToCopy.setText(getString(R.string.start_print));
                        } else {
                            tvRemind.setText(R.string.doublecopy_idcard_remind_2);
                        }
                    } else {
                        // Double copy: the first scan leaves frist at 1 and asks for the other
                        // side; the second makes it 2 and switches the button to printing.
                        frist = frist + 1;
                        doubleScan.add(path);
                        if (frist == 2) {
                            tvRemind.setText(R.string.doublecopy_idcard_remind_3);
                            tvToCopy.setText(getString(R.string.start_print));
                        } else {
                            tvRemind.setText(R.string.doublecopy_idcard_remind_2);
                        }
                    }

                    break;
                case 102:
                    ToastUtils.showShortToast(mContext, getString(R.string.toast_scan_failed));
                    break;
                case 103:
                    // progressInstance was given this handler and code 103 in init, so this case
                    // copies its current progress into the dialog.
                    customProgressDialog.setTitle(getString(R.string.scanning));
                    customProgressDialog.setProgress(progressInstance.getProgress());
                    break;
                case 104:
                    // On success the app is told through event 24, the job is recorded as a print
                    // with a name that depends on the mode, and the screen closes.
                    EventBus.getDefault().post(new Event(24, 1));
                    SharedPreferencesUtils.putString(mContext, "isPrintOrCopy", "Print");
                    if (isNDoOne) {
                        SharedPreferencesUtils.putString(mContext, "FILENAME", getString(R.string.n_do_one_job));//n合一和双面复印
                    }else {
                        SharedPreferencesUtils.putString(mContext, "FILENAME", getString(R.string.double_copy_job));
                    }
                    ToastUtils.showLongToast(mContext, getString(R.string.toast_print_task_success));
                    finish();
                    break;
                case 105:
                    // Failure only shows a toast, leaving the screen and its scans in place for
                    // another attempt.
                    ToastUtils.showLongToast(mContext, getString(R.string.toast_print_task_failed));
                    break;
                default:
                    break;
            }
        }
    };
    private List<String> doubleScan = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_double_copy;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The screen is kept on before the base setup runs, and released again in onDestroy.
        SystemUtil.keepScreenLongLight(this, true);
        super.onCreate(savedInstanceState);
        // Shared progress tracker; onDestroy uninitialises and clears this reference.
        progressInstance = ScanProgressInstance.getInstance();

    }

    @Override
    public void initView() {
        initHwBottomSheet();
    }

    private void initHwBottomSheet() {
        hwBottomSheetLayout.addSheetSlideListener(new HwBottomSheet.SheetSlideListener() {
            @Override
            public void onSheetStateChanged(View sheet, HwBottomSheet.SheetState previousSheetState,
                                            HwBottomSheet.SheetState currentSheetState) {
            }

            @Override
            public void onSheetSlide(View sheet, float slideOffset) {
                // An offset of 0 means the sheet has been slid fully down, which leaves the screen
                // through the inherited setStatusBarTransAndFinish.
                if (slideOffset == 0f) {
                    setStatusBarTransAndFinish();
                }
            }
        });
        // Set DragView unclickable.
        dragView.post(new Runnable() {
            @Override
            public void run() {
                // Deferred through post, so this runs on the main thread after the current setup
                // pass rather than inside initView.
                dragView.setClickable(false);
            }
        });
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras or the copySet parcel, setup stops here, leaving lePrinter null and the
        // polling thread unstarted.
        if (bundle == null) return;
        copySettingBean = bundle.getParcelable("copySet");
        if (copySettingBean == null) return;

        LogUtils.info("cxcx", "copySettingBean: " + copySettingBean);
        String printIp = SharedPreferencesUtils.getString(mContext, "printIp");
        // The printer address comes from the saved printIp preference.
        lePrinter = new LePrinter("Huawei Print", printIp);
        n = copySettingBean.getEachPage();
        LogUtils.info("cxcx", "initData: " + n);
        if (n == 1) {
            tvTitle.setText(getString(R.string.copy_to_double));
            isNDoOne = false;
        } else {
            // Only 2, 4 and 9 have titles; any other value other than 1 leaves the title empty but
            // still selects n-up mode.
            String string = n == 2 ? getString(R.string.copy_to_double_two) : n == 4 ? getString(R.string.copy_to_double_four) : n == 9 ? getString(R.string.copy_to_double_nine) : "";
            tvTitle.setText(string);
            isNDoOne = true;
        }
        mHaInterReportManager = HaInterReportManager.getInstance(mContext);
        // The polling thread starts idle and does nothing until a callback sets isGetState.
        stateThread = new Thread(stateRunnable);
        stateThread.start();
    }

    @OnClick({R.id.layout_left, R.id.tv_toCopy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_left:
                finish();
                break;
            case R.id.tv_toCopy:  //开始复印
                // Repeated quick taps on the copy button are ignored.
                if (ViewClickUtils.isFastDoubleClick(R.id.tv_toCopy)) {
                    return;
                }
                if (isNDoOne) {
                    // A tap scans until paths reaches n; paths grows only on a successful scan, so
                    // a failed or cancelled scan does not use up a page.
                    if (paths.size() < n) {
                        customProgressDialog = new CustomProgressDialog(mContext);
                        // The dialog cannot be dismissed by the back key; its own cancel button
                        // closes it, stops progress tracking and cancels the scan job, if one was
                        // created.
                        customProgressDialog.setCancelable(false);
                        customProgressDialog.show();
                        customProgressDialog.toCancel(v -> {
                            customProgressDialog.dismiss();
                            progressInstance.unInit();
                            if (null != leScanJob) {
                                lePrinter.cancelJob(leScanJob);
                            }
                        });
                        startScan();
                    } else {
                        // Printing first checks the printer status; getState starts the job only
                        // when the printer is Idle.
                        showLoading(getString(R.string.printer_printing_task));
                        getState();
                    }
                } else {
                    // frist of 0 or 1 means at most one side has been scanned, so another scan is
                    // needed.
                    if (frist <= 1) {
                        customProgressDialog = new CustomProgressDialog(mContext);
                        customProgressDialog.setCancelable(false);
                        customProgressDialog.show();
                        customProgressDialog.toCancel(v -> {
                            customProgressDialog.dismiss();
                            progressInstance.unInit();
                            if (null != leScanJob) {
                                lePrinter.cancelJob(leScanJob);
                            }
                        });
                        startScan1();
                    } else {
                        showLoading(getString(R.string.printer_printing_task));
                        getState();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void getState() {
        // The status result decides whether to print now or drop the loading view with a message.
        lePrinter.status((status, message) -> {
            switch (status) {
                case Idle:
                    if (isNDoOne) {
                        startPrint();
                    } else {
                        startDoublePrint();
                    }
                    break;
                case Busy:
                case Error:
                    hideLoading();
                    // runOnUiThread puts the toast on the main thread, whatever thread the status
                    // callback runs on.
                    runOnUiThread(() -> ToastUtils.showLongToast(mContext, getString(R.string.print_status_jobing)));
                    break;
                case Offline:
                    hideLoading();
                    runOnUiThread(() -> ToastUtils.showLongToast(mContext, getString(R.string.device_offline)));
                    // Only the Offline case is reported as a failed copy; Busy and Error only
                    // inform the user.
                    reportComposeCopy(false);
                    break;
                default:
                    break;
            }
            return null;
        });
    }

    private void startDoublePrint() {
        floatWindowHelper = new FloatWindowHelper(mContext, true);
        // If the floating service does not start, the loading view is removed and nothing is
        // printed.
        if (!floatWindowHelper.startFloatingService()) {
            hideLoading();
            return;
        }
        LePrintJob job = new LePrintJob(SettingHelper.getInstance(mContext).getPrinterPaperSize(copySettingBean.getPaperSize()), SettingHelper.getInstance(mContext).getPrinterPaperType(copySettingBean.getPaperType()), SettingHelper.getInstance(mContext).getPrinterDuplex(copySettingBean.getDoubleType()), new LePrintResponder() {
            @Nullable
            @Override
            public String pageFile(int index, int jobId) {
                // pageFile counts from 1: with two scans, indexes 1 and 2 return get(0) and
                // get(1), and 3 returns null, which ends the job after two pages.
                if (index > doubleScan.size()) {
                    return null;
                } else {
                    return doubleScan.get(index - 1);
                }
            }

            @Override
            public void jobEnd(@Nullable LePrintResult result, int jobId) {
                hideLoading();
                // hideLoading runs before the result is posted; success goes to 104, which closes
                // the screen, and failure to 105, which keeps it open.
                switch (result) {
                    case Succeed:
                        handler.sendEmptyMessage(104);
                        reportComposeCopy(true);
                        break;
                    case Failed:
                        handler.sendEmptyMessage(105);
                        reportComposeCopy(false);
                        break;
                    default:
                        break;
                }
            }
        });
        // Pages are fitted to the paper, and the copy count from the settings is sent as
        // uncollated copies.
        job.setScale(LePrintOptions.Scale.Fit);
        job.setCopies4NoCollate(copySettingBean.getNumber());
        lePrinter.doJob(job);
    }

    private void start2print() {
        LePrintJob job = new LePrintJob(SettingHelper.getInstance(mContext).getPrinterPaperSize(copySettingBean.getPaperSize()), SettingHelper.getInstance(mContext).getPrinterPaperType(copySettingBean.getPaperType()), SettingHelper.getInstance(mContext).getPrinterDuplex(true), new LePrintResponder() {
            @Nullable
            @Override
            public String pageFile(int index, int jobId) {
                if (index > doubleScan.size()) {
                    return null;
                } else {
                    return doubleScan.get(index - 1);
                }
            }

            @Override
            public void jobEnd(@Nullable LePrintResult result, int jobId) {
                hideLoading();
                switch (result) {
                    case Succeed:
                        handler.sendEmptyMessage(104);
                        break;
                    case Failed:
                        handler.sendEmptyMessage(105);
                        break;
                    default:
                        break;
                }
            }
        });
        job.setScale(LePrintOptions.Scale.Fit);
        job.setCopies4NoCollate(copySettingBean.getNumber());
        lePrinter.doJob(job);
    }

    private void startPrint() {
        // The merge runs only once: all scans are tiled onto one page of the chosen paper size,
        // written to the external cache folder, and that one file is kept in nUpPath. Example:
        // four scans with n of 4 give one sheet with four tiles.
        if (nUpPath.size() == 0) {
            String[] list = paths.toArray(new String[paths.size()]);
            String nUpFolder = PathManage.getExternalCache(mContext);
            LeImageProcess.INSTANCE.setNUpFolder(nUpFolder);
            String s = LeImageProcess.INSTANCE.nUp(SettingHelper.getInstance(mContext).getPrinterPaperSize(copySettingBean.getPaperSize()), paths.size(), list, false);
            nUpPath.add(s);
        }
        floatWindowHelper = new FloatWindowHelper(mContext, true);
        if (!floatWindowHelper.startFloatingService()) {
            hideLoading();
            return;
        }
        LePrintJob job = new LePrintJob(SettingHelper.getInstance(mContext).getPrinterPaperSize(copySettingBean.getPaperSize()), SettingHelper.getInstance(mContext).getPrinterPaperType(copySettingBean.getPaperType()), SettingHelper.getInstance(mContext).getPrinterDuplex(copySettingBean.getDoubleType()), new LePrintResponder() {
            @Nullable
            @Override
            public String pageFile(int index, int jobId) {
                // Only one page is printed: index 1 returns the merged image and index 2 returns
                // null.
                if (index > nUpPath.size()) {
                    return null;
                } else {
                    return nUpPath.get(index - 1);
                }
            }

            @Override
            public void jobEnd(@Nullable LePrintResult result, int jobId) {
                hideLoading();
                switch (result) {
                    case Succeed:
                        handler.sendEmptyMessage(104);
                        reportComposeCopy(true);
                        break;
                    case Failed:
                        // Failure shows the same toast as message 105 directly instead of posting
                        // it.
                        runOnUiThread(() -> ToastUtils.showLongToast(mContext, getString(R.string.toast_print_task_failed)));
                        reportComposeCopy(false);
                        break;
                    default:
                        break;
                }
            }
        });
        job.setScale(LePrintOptions.Scale.Fit);
        job.setCopies4NoCollate(copySettingBean.getNumber());
        lePrinter.doJob(job);
    }

    private void startScan() {/////scanJob
        // The progress tracker posts code 103 to the handler, and that case mirrors its value in
        // the dialog.
        progressInstance.init(null, mContext, handler, 103);
        // Scans from the flatbed in gray, with resolution and paper size derived from the copy
        // quality and paper-size settings.
        leScanJob = new LeScanJob(LeScanOptions.ScanSource.Flatbed, SettingHelper.getInstance(mContext).getNScanningDpi(copySettingBean.getCopyQuality()), LeScanOptions.ColorMode.Gray, SettingHelper.getInstance(mContext).getScanningPaperSize(copySettingBean.getPaperSize()), new LeScanResponder() {
            @Override
            public void progress(@Nullable String s, int pagePercent, int jobId) {
                LogUtils.info("cxx", "pageEnd: " + s + "---" + pagePercent + "--" + jobId);
                // The last reported file wins; message 101 reads it when the scan finishes.
                path = s;
                if (progressInstance != null) {
                    progressInstance.processProgressUpdate(pagePercent);
                }
            }

            @Override
            public void jobEnd(@Nullable LeScanResult result, int jobId) {
                LogUtils.info("cxx", "jobEnd: " + result + "---" + jobId);
                // After onDestroy progressInstance is null, so a late callback only logs instead
                // of touching the closed screen.
                if (customProgressDialog != null && progressInstance != null && handler != null) {
                    customProgressDialog.dismiss();
                    progressInstance.unInit();
                    switch (result) {
                        case Succeed:
                            // In n-up mode a successful scan is recorded at once through message
                            // 101, without a status poll.
                            handler.sendEmptyMessage(101);
                            break;
                        case Cancel:
                            runOnUiThread(() -> ToastUtils.showLongToast(mContext, getString(R.string.copy_cancel)));
                            break;
                        case Printer_Error:
                        case ADF_JAM:
                        case ADF_CoverOpen:
                        case ADF_PaperEmpty:
                            runOnUiThread(() -> ToastUtils.showLongToast(mContext, getString(R.string.copy_fault)));
                            reportComposeCopy(false);
                            break;
                        case Busy:
                            runOnUiThread(() -> ToastUtils.showLongToast(mContext, getString(R.string.print_status_jobing)));
                            break;
                        default:
                            break;
                    }
                } else {
                    Log.e("cxx", "scan jobEnd at error state");
                }
            }
        });
        String path1 = getApplicationContext().getCacheDir().getAbsolutePath();
        // Scanned images are written to the app's internal cache directory.
        leScanJob.setPathUsedtoStoreImage(path1);
        lePrinter.doJob(leScanJob);
    }

    private void startScan1() {/////scanJob
        progressInstance.init(null, mContext, handler, 103);
        leScanJob = new LeScanJob(LeScanOptions.ScanSource.Flatbed, SettingHelper.getInstance(mContext).getNScanningDpi(copySettingBean.getCopyQuality()), LeScanOptions.ColorMode.Gray, SettingHelper.getInstance(mContext).getScanningPaperSize(copySettingBean.getPaperSize()), new LeScanResponder() {
            @Override
            public void progress(@Nullable String s, int pagePercent, int jobId) {
                LogUtils.info("cxx", "pageEnd: " + s + "---" + pagePercent + "--" + jobId);
                path = s;
                // The final 100 percent is withheld here; the status poll sets it once the printer
                // is no longer Busy.
                if (progressInstance != null && pagePercent != 100) {
                    progressInstance.processProgressUpdate(pagePercent);
                }
            }

            @Override
            public void jobEnd(@Nullable LeScanResult result, int jobId) {
                LogUtils.info("cxx", "jobEnd: " + result + "---" + jobId);
                if (customProgressDialog != null && progressInstance != null && handler != null) {
                    switch (result) {
                        case Succeed:
                            // The dialog stays open; the polling thread queries status after 4
                            // seconds and completes the scan through message 101.
                            isGetState = true;

                            break;
                        case Cancel:
                            // Nothing else is cleared here, since the dialog's cancel button
                            // already closed the dialog and stopped the progress tracker.
                            runOnUiThread(() -> ToastUtils.showLongToast(mContext, getString(R.string.copy_cancel)));
                            break;
                        case Printer_Error:
                        case ADF_JAM:
                        case ADF_CoverOpen:
                        case ADF_PaperEmpty:
                            customProgressDialog.dismiss();
                            progressInstance.unInit();
                            runOnUiThread(() -> ToastUtils.showLongToast(mContext, getString(R.string.copy_fault)));
                            reportComposeCopy(false);
                            break;
                        case Busy:
                            customProgressDialog.dismiss();
                            progressInstance.unInit();
                            runOnUiThread(() -> ToastUtils.showLongToast(mContext, getString(R.string.print_status_jobing)));
                            break;
                        default:
                            break;
                    }
                } else {
                    Log.e("cxx", "scan jobEnd at error state");
                }
            }
        });
        String path1 = getApplicationContext().getCacheDir().getAbsolutePath();
        leScanJob.setPathUsedtoStoreImage(path1);
        lePrinter.doJob(leScanJob);
    }


    /**
     * Sends one usage report: N-copy or double copy by mode, with 1 for success and 0 for failure.
     */
    private void reportComposeCopy(boolean isSuccess) {
        if (isNDoOne) {
            mHaInterReportManager.onReportNCopy(copySettingBean, isSuccess ? 1 : 0);
        } else {
            mHaInterReportManager.onReportDCopy(copySettingBean, isSuccess ? 1 : 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SystemUtil.keepScreenLongLight(this, false);
        // Polling is stopped first, so no status query is queued while the rest is torn down.
        closeThread();
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
        if (leScanJob != null && lePrinter != null) {
            // Cancels the last scan job, whether or not it has already ended.
            lePrinter.cancelJob(leScanJob);
        }
        if (progressInstance != null) {
            progressInstance.unInit();
            // Clearing the reference makes any later scan callback take its logging branch.
            progressInstance = null;
        }
    }

    private void closeThread() {
        // Clearing the flag stops new queries; the interrupt ends the loop, and a thread that is
        // sleeping gets InterruptedException and returns.
        isGetState = false;
        if (stateThread != null) {
            try {
                stateThread.interrupt();
                stateThread = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loops checking isGetState; when it is set, waits 4 seconds, posts UPDATE_STATE and clears
     * the flag. Example: a scan ending at time t is queried at t plus 4 seconds, and again at t
     * plus 8 seconds if the printer is still Busy.
     */
    private Runnable stateRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs until closeThread() interrupts it
            while (!Thread.currentThread().isInterrupted()) {
                if (isGetState) {
                    try {
                        Thread.sleep(4000);
                        LogUtils.i("cxx", "获取一次状态");
                        handler.sendEmptyMessage(UPDATE_STATE);
                        isGetState = false;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        }
    };

}
