package com.huawei.cv81.printer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cv81.R;
import com.huawei.cv81.application.MyApplication;
import com.huawei.cv81.base.BaseFragmentActivity;
import com.huawei.cv81.bean.http.ErrorCodeResult;
import com.huawei.cv81.bean.http.ErrorResult;
import com.huawei.cv81.bean.http.HttpConvertEntity;
import com.huawei.cv81.bean.http.HttpConvertResult;
import com.huawei.cv81.bean.http.HttpCreatePrintTaskResult;
import com.huawei.cv81.bean.http.HttpExecuteRequest;
import com.huawei.cv81.bean.http.HttpPrintTaskEntity;
import com.huawei.cv81.bean.http.HttpUploadResult;
import com.huawei.cv81.bean.http.RefreshTokenResult;
import com.huawei.cv81.bean.local.PreviewImageEntity;
import com.huawei.cv81.bean.local.PrintBean;
import com.huawei.cv81.bean.local.PrintSettingEntity;
import com.huawei.cv81.bean.privacy.SignInfo;
import com.huawei.cv81.content.DeviceContents;
import com.huawei.cv81.event.Event;
import com.huawei.cv81.fragment.PhotoFragment;
import com.huawei.cv81.helper.CacheKey;
import com.huawei.cv81.helper.ConvertPdfHelper;
import com.huawei.cv81.helper.HiLinkHelper;
import com.huawei.cv81.helper.PrintStatusHelper;
import com.huawei.cv81.helper.SettingHelper;
import com.huawei.cv81.http.HiLinkImpl;
import com.huawei.cv81.http.OnResultListener;
import com.huawei.cv81.huawei.HuaweiPdfRendHandler;
import com.huawei.cv81.huawei.HuaweiPrintHandler;
import com.huawei.cv81.huawei.bean.PrintJob;
import com.huawei.cv81.huawei.constants.EnumCreatePrintTask;
import com.huawei.cv81.manager.HostRemoteManageListener;
import com.huawei.cv81.manager.HostRemoteManager;
import com.huawei.cv81.manager.HwPrintJobManager;
import com.huawei.cv81.manager.PathManage;
import com.huawei.cv81.manager.PrivacyStatementManager;
import com.huawei.cv81.utils.BaseUtil;
import com.huawei.cv81.utils.FileSizeUtil;
import com.huawei.cv81.utils.FileUtils;
import com.huawei.cv81.utils.IntentUtil;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.NetUtil;
import com.huawei.cv81.utils.OkHttpUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.ThreadUtils;
import com.huawei.cv81.utils.ToastUtils;
import com.huawei.cv81.utils.Util;
import com.huawei.cv81.utils.WpsUtils;
import com.huawei.cv81.view.InstallWpsDialog;
import com.huawei.cv81.view.PrinterProtocolDialog;
import com.huawei.cv81.view.ThreeButtonDialog;
import com.huawei.cv81.view.WpsWelcomeDialog;
import com.huawei.cv81.view.floatview.FloatWinfowServices;
import com.huawei.print.queue.PluginPrintData;
import com.cyratra.lesdk.LeImageProcess;
import com.cyratra.lesdk.LePrinter;
import com.cyratra.lesdk.Status;
import com.cyratra.lesdk.print.LePrintJob;
import com.cyratra.lesdk.print.LePrintOptions;
import com.cyratra.lesdk.print.LePrintResponder;
import com.cyratra.lesdk.print.LePrintResult;
import com.cyratra.pdfrender.PDFRenderer;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.loader.p.PluginProviderClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds all the state of one print session and is meant to be subclassed. Subclasses build the
 * execute-request bodies, upload the pieces of a large file, and handle the retry path in
 * doEventBusPrint. They may also override the empty hooks and the two handleLocationState methods.
 * Most methods read the shared lists and flags below, so calls must come in order: initData and
 * initImageEntityList first, then a render or a conversion fills pathList, and only then can
 * doPrintClick select pages.
 */
public abstract class BasePrinter {

    private static final String TAG = "BasePrinter-";

    public Activity mActivity;
    /**
     * Code below casts this field to Activity to reach runOnUiThread, so the caller must pass an
     * Activity here, normally the same one as mActivity.
     */
    public Context mContext;
    /**
     * Receives the codes 101 to 108 posted by this class. The owning activity decides what each
     * code does. setmHandler changes the target for every later post.
     */
    private Handler mHandler;

    /**
     * 打印文件路径
     */
    public String filepath;
    /**
     * Path of the PDF copy that handleFile writes from the converter's output; filepath is then
     * pointed at this copy.
     */
    private String saveWpsPath;
    /**
     * Switches the upload callbacks between two modes. When true, a locally built PRN file is
     * being sent, so failures are reported through reportPrint and the activity stays open. When
     * false, the source file is being uploaded, so errorHandling closes the activity.
     */
    public boolean isPrnPrint;
    private boolean isConnectWps;
    /**
     * Set by checkJob to whether every entry of the current layout's preview list is selected.
     */
    private boolean isPrintAll;
    private boolean isExcelFile;
    /**
     * Set by fileUpload from the file size; it decides between bigFileUpload and smallFileUpload.
     */
    private boolean isBigFile;
    /**
     * Stays false until the first conversion response has given the total page and sheet counts.
     * getTaskInfo then sets it, and startFileConvert switches from the single probe request to
     * ranged requests.
     */
    private boolean startCovert;
    /**
     * Gates checkSignInfo: once true, the signed statement is checked with the remote manager
     * instead of the statement dialog being shown.
     */
    boolean isAble = false;
    private boolean hasBind;
    private PrivacyStatementManager statementManager;
    //位图数据
    public List<PreviewImageEntity> previewImageBeansOne = new ArrayList<>();
    private List<PreviewImageEntity> previewImageBeansTwo = new ArrayList<>();
    private List<PreviewImageEntity> previewImageBeansFour = new ArrayList<>();
    private List<PreviewImageEntity> previewImageBeansNine = new ArrayList<>();
    /**
     * Maps the pages-per-sheet count (1, 2, 4 or 9) to its preview list. getCheckPageIndexList
     * looks the list up by mOnePagePrintCount. Only initImageEntityList fills this map.
     */
    private Map<Integer,List<PreviewImageEntity>> imageEntityMap = new LinkedHashMap<>();
    /**
     * Paths of single-page images in page order. Both renderers and the download drain loop append
     * to it; the n-up runnables and checkJob read it by index.
     */
    private ArrayList<String> pathList = new ArrayList<>();
    //选择页码的list
    private List<Integer> selects = new ArrayList<>();
    //最终要打印的页码
    private List<String> printPaths = new ArrayList<>();
    public PrintSettingEntity bean;
    private PDFRenderer pdfRenderer;
    /**
     * Page count of the document. pdfConvertImage caps it at 100; server conversion takes it from
     * the reported page count. The renderers stop collecting pages once pathList reaches it.
     */
    private int totalImage;
    public String prnSavePath;//prn文件路径
    /**
     * Number of copies. The direct and PRN paths repeat the page list this many times, and the
     * handler path receives it in printFile.
     */
    public int paperNumber = 1;
    private List<PhotoFragment> listfragment = new ArrayList<>();
    private boolean isAllSelect = true;
    public HiLinkImpl hiLink = new HiLinkImpl();
    private Intent serviceIntent;
    /**
     * "0" means a PDF source and "1" means images. sendJobToHwPrint and fileUpload recompute it,
     * and it is passed into HiLinkHelper.getDataStr for the execute request.
     */
    private String fileType = "0"; //0 pdf, 1 pic
    private int everyPage = 1;
    /**
     * Decoded preview bitmaps, rotated to portrait. The list's size is the index where the next
     * compressBitmap call resumes.
     */
    private List<Bitmap> verticalBitmaps = new ArrayList<>();
    private boolean isNfcPrint = false;//标识是否是nfc 的打印场景
    /**
     * True when the preview comes from server-side conversion. In that case doPrintClick skips the
     * local status query, doN2One builds no local n-up sheets, and getPrnFile uploads the source
     * instead of rendering a PRN.
     */
    public boolean isCloudPreview = false;
    /**
     * Set by getPrnFile so that the next upload after a cloud preview is treated as a print.
     * smallFileUpload clears it once the print request is sent, so any later upload counts as a
     * preview again.
     */
    public boolean isCloudPrint = false;
    public Thread stateThread = null;
    /**
     * 是否使用新的prn打印方式
     */
    public boolean isUsedNewPrnMethod = true;

    /**
     * 创建打印任务的状态, key为jobId, value为创建状态
     */
    public Map<String, EnumCreatePrintTask> createPrintTaskStatusMap = new ConcurrentHashMap<>();

    /**
     * 固定3个线程的线程池
     */
    private ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(3);
    /**
     * prn图像数据处理线程
     */
    public PictureProcessThread pictureProcessThread = new PictureProcessThread();

    /**
     * Time at which printFile started the handler run. getPageFile measures from this time to
     * decide when the activity closes.
     */
    long startPrintFileTime = 0;
    /**
     * 每面打印的页数(1/2/4/9)
     */
    private int mOnePagePrintCount = 1;
    /**
     * Printer address used for the local status query and handed to the floating window service.
     * getLocationState reads it again before each local print.
     */
    String deviceIp;
    /**
     * True while the overlay-permission dialog is open. doPrintClick abandons the current attempt
     * when it sees true.
     */
    Boolean isDialogShowing = false;
    /**
     * Fixed folder for page images downloaded from server conversion. Each downloaded pathList
     * entry is this folder joined with the server's file name.
     */
    protected String tempImgSavePath = "/storage/emulated/0/Android/data/com.huawei.smarthome/cache";
    /**
     * Next page slot that the drain loops in downloadData will move into pathList. It only moves
     * forward over slots that are already filled.
     */
    private int arrayIndex = 0;
    /**
     * One slot per page. A slot holds "na" until that page's download ends, then the file name, or
     * whiteBitmapPath if the download failed. A null list is rebuilt on the next completed
     * conversion pass.
     */
    private ArrayList<String> downloadArray = null;
    /**
     * Guards the drain loops over downloadArray, arrayIndex and pathList, because download
     * callbacks can finish out of order.
     */
    private final Object arrayLock = new Object();
    /**
     * Copy of pathList, refreshed after each new page. compressBitmap reads it starting from the
     * index where it last stopped.
     */
    private List<String> addPaths = new ArrayList<>();
    /**
     * 是否使用旧的打印方案
     */
    public boolean useOldPrintType = false;
    public int cutNumber = 0;
    /**
     * 切分上传的分片文件路径
     */
    public List<String> cutPaths = new ArrayList<>();
    /**
     * Page count in the latest conversion response. For files with several sheets it is the page
     * count of the sheet being converted.
     */
    private int hilinkTotalPageCount = 0;
    /**
     * Every export entry received so far. Its size decides whether another 20-page range is
     * requested.
     */
    private List<HttpPrintTaskEntity.TaskBean.ExportFilesListBean> allExportFilesList = new ArrayList<>();
    /**
     * Sheet currently being converted, starting at 1. getTaskInfo advances it when startPageCount
     * reaches that sheet's page count.
     */
    private int sheetIndex = 1;
    /**
     * Taken from the probe's success page count. A value above 1 switches getTaskInfo and
     * downloadData to per-sheet bookkeeping.
     */
    private int totalSheetIndex = 1;
    /**
     * Total pages across all sheets, from the probe response. It bounds the drain loops and sizes
     * downloadArray for files with several sheets.
     */
    private int totalPageCount = 0;
    /**
     * Pages of the current sheet exported so far. The next requested range starts right after it.
     */
    private int startPageCount = 0;
    /**
     * Pages per sheet, keyed by sheet number starting at 1. It turns a page index within a sheet
     * into a slot in the whole document.
     */
    private Map<Integer, Integer> everySheetPageCount = new HashMap<>();
    /**
     * Combined image paths for the 2-, 4- and 9-up layouts. Each list is kept in the same order as
     * its preview list, so checkJob can use one index for both.
     */
    private List<String> twoCombine = new ArrayList<>();
    private List<String> fourCombine = new ArrayList<>();
    private List<String> nineCombine = new ArrayList<>();
    private String printFrom;

    /**
     * Reads the stored printer IP once here. getLocationState reads it again before a local print,
     * so later changes to the stored value are still picked up.
     */
    public BasePrinter(Activity activity, Context context, Handler handler) {
        this.mActivity = activity;
        this.mContext = context;
        this.mHandler = handler;
        // Lets even the core threads of the fixed pool end after 60 idle seconds, so a finished
        // session does not keep threads waiting.
        executor.setKeepAliveTime(60, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
        this.deviceIp = SharedPreferencesUtils.getString(mContext, "printIp");
    }

    /**
     * Must run before any print or render call, because most methods dereference bean and
     * filepath. A null printFrom falls back to this app's package name.
     */
    public void initData(PrintSettingEntity bean, String filepath, boolean isWhitePrint, boolean isNfcPrint, String printFrom) {
        this.bean = bean;
        this.filepath = filepath;
        this.isWhitePrint = isWhitePrint;
        // Evaluated only against the path given here. setFilepath and handleFile change filepath
        // later without updating this flag.
        isExcelFile = FileUtils.isExcelFile(this.filepath);
        this.isNfcPrint = isNfcPrint;
        this.printFrom = printFrom;
        if(this.printFrom == null) {
            this.printFrom = mContext.getPackageName();
        }
    }

    /**
     * Adopts the caller's lists, so entries added by compressBitmap and the n-up runnables appear
     * in them directly. It also registers each list under its pages-per-sheet key for
     * getCheckPageIndexList.
     */
    public void initImageEntityList(List<PreviewImageEntity> list1, List<PreviewImageEntity> list2,
                                    List<PreviewImageEntity> list4, List<PreviewImageEntity> list9) {
        this.previewImageBeansOne = list1;
        this.previewImageBeansTwo = list2;
        this.previewImageBeansFour = list4;
        this.previewImageBeansNine = list9;
        imageEntityMap.put(1, previewImageBeansOne);
        imageEntityMap.put(2, previewImageBeansTwo);
        imageEntityMap.put(4, previewImageBeansFour);
        imageEntityMap.put(9, previewImageBeansNine);
    }

    private void timerCloseWps() {
        // Posts message 108 to the handler after 60 seconds.
        Message message = mHandler.obtainMessage();
        message.what = 108;
        mHandler.sendMessageDelayed(message, 60 * 1000);
    }

    /**
     * 从打印页面开始进行打印
     */
    public void doPrintClick() {
        // Entry point for the print button. It fills printPaths from the selection, then chooses a
        // route. On Wi-Fi without a cloud preview it tries the local printer first. Any other
        // connection goes straight to the cloud state query. With no network it shows a toast and
        // reports a failure.
        if (!checkJob()) {
            return;
        }
        showLoading(mContext.getResources().getString(R.string.printer_print_prepare_task));
        // Blocks this thread until the UI-thread overlay check below has run, so isDialogShowing
        // is read only after showGoFloatWindowDia has had its chance to set it. For this reason
        // the method must be called off the UI thread.
        CountDownLatch latch = new CountDownLatch(1);
        ((Activity) mContext).runOnUiThread(() -> {
            if (!Settings.canDrawOverlays(mContext)) {
                //没有权限，请求权限
                showGoFloatWindowDia();
            }
            latch.countDown();
        });
        try {
            latch.await();
        } catch (InterruptedException e) {

        }
        // If a permission dialog has just opened, this print attempt is dropped; the user starts
        // again after answering the dialog.
        if (isDialogShowing) {
            hideLoading();
            return;
        }
        if (NetUtil.isNetworkAvailable(mContext)) {
            if (NetUtil.isWifi(mContext) && !isCloudPreview) {
                getLocationState();
            } else {
                getCloudState();
            }
        } else {
            ToastUtils.showShortToast(mContext,mActivity.getString(R.string.net_request_fail));
            hideLoading();
            reportPrint(false);
        }
    }

    public void showLoading(String msg) {

        if (mActivity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) mActivity).showLoading(msg);
        }
    }

    /**
     * 获取区域网络状态
     */
    private void getLocationState() {
        // 每次打印前重新读取设备IP
        String printCopy = SharedPreferencesUtils.getString(mContext, "printCopy");
        // A saved "printCopy" JSON overrides the plain stored IP. A value that fails to parse, or
        // that has no IP, shows a toast and closes the page.
        if (TextUtils.isEmpty(printCopy)) {
            this.deviceIp = SharedPreferencesUtils.getString(mContext, "printIp");
        } else {
            PrintBean printBean;
            try {
                printBean = new Gson().fromJson(printCopy, PrintBean.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                printBean = null;
            }
            if (printBean != null) {
                if (TextUtils.isEmpty(printBean.getDeviceIp())) {
                    ToastUtils.showLongToast(mContext,
                            mContext.getResources().getString(R.string.toast_print_ip));
                    finish();
                    return;
                } else {
                    this.deviceIp = printBean.getDeviceIp();
                }
            } else {
                ToastUtils.showLongToast(mContext,
                        mContext.getResources().getString(R.string.toast_print_ip));
                finish();
                return;
            }
        }
        // Without an address the method stops here; no status query is made.
        if (TextUtils.isEmpty(deviceIp)) {
            return;
        }
        // With the merged queue and overlay permission, the job goes to HwPrintJobManager and the
        // local status query is skipped.
        if (Util.isFromMergedQueue(mContext) && Settings.canDrawOverlays(mContext)) {
            // 准备将打印任务交给华为方案打印
            sendJobToHwPrint(false);
            return;
        }
        // Kept in the field because printLocationPages(List, PrintJob) later sends its job through
        // this same instance.
        lePrinter = new LePrinter("huawei print", deviceIp);
        //查询打印机状态
        lePrinter.status((tClass, status) -> {
            // A warming-up printer counts as ready and prints; any other busy state only shows a
            // toast. Idle and Error both go on to print, and Offline falls back to the cloud
            // route.
            switch (tClass) {
                case Busy:
                    hideLoading();
                    if (status == Status.WarmingUp) {
                        handleLocationStateIdleOrError(status);
                        //展示悬浮球
                        showFloatBall();
                    } else {
                        ToastUtils.showShortToast(mContext,
                                mContext.getResources().getString(R.string.print_status_jobing));
                    }
                    break;
                case Idle:
                case Error:
                    handleLocationStateIdleOrError(status);
                    //展示悬浮球
                    showFloatBall();
                    break;
                case Offline:
                    handleLocationStateOffline(status);
                    break;
            }
            return null;
        });
    }

    /**
     * 展示悬浮球
     */
    private void showFloatBall() {
        ((Activity) mContext).runOnUiThread(() -> {
            // The float service starts only when overlay permission is granted, and it receives
            // the current deviceIp.
            if (Settings.canDrawOverlays(mContext)) {
                serviceIntent = new Intent(mContext, FloatWinfowServices.class);
                serviceIntent.putExtra("deviceIp", deviceIp);
                mActivity.startService(serviceIntent);
            }
        });
    }

    /**
     * 查询打印机状态成功，状态正常
     *
     * @param status printer status
     */
    public void handleLocationStateIdleOrError(Status status) {
        // Default local print. Subclasses may override this hook to pick another local path; the
        // status argument is not used here.
        startPrinter();
    }

    /**
     * 查询打印机状态成功，离线
     *
     * @param status printer status
     */
    public void handleLocationStateOffline(Status status) {
        // Default offline handling, which retries through the cloud route.
        getCloudState();
    }

    /**
     * Packs the selection and settings into one PluginPrintData and hands it to HwPrintJobManager;
     * isCloud tells the manager which route to use. The job id is the current time in
     * milliseconds. The page closes afterwards whether the handoff succeeded or not.
     */
    private void sendJobToHwPrint(boolean isCloud) {
        // 创建任务
        String jobId = String.valueOf(System.currentTimeMillis());
        // 任务加入队列
        ArrayList<String> filePaths = new ArrayList<>(printPaths);
        // An empty selection calls the showToastWhenSelectEmpty hook and returns before any job is
        // built.
        if (filePaths.isEmpty()) {
            LogUtils.e(TAG, "filePaths.isEmpty");
            showToastWhenSelectEmpty();
            return;
        }
        String printName = SharedPreferencesUtils.getString(mContext, "FILENAME_HW");
        String printIp = SharedPreferencesUtils.getString(mContext, "printIp");
        PluginPrintData printData = new PluginPrintData();
        //设置打印页数
        ArrayList<Integer> printRangeList = new ArrayList<>();
        // An empty filepath marks the job as image-only.
        fileType = TextUtils.isEmpty(filepath) ? "1" : "0";
        // For a PDF with a partial selection, the selected page numbers are passed as given.
        // Otherwise pages are numbered from 1 up to the size of printPaths; for example, three
        // entries give 1, 2, 3.
        LogUtils.i(TAG, "sendJobToHwPrint: selects:" + selects.toString() + ",isAllSelects:" + isAllSelect + ",filePaths.size():" + filePaths.size());
        // 如果是选择页面后打印, 需要设置选中的页面
        if ("0".equals(fileType) && !isAllSelect) {
            for (Integer page: selects) {
                printRangeList.add(page);
            }
        } else {
            for (int i = 1; i <= filePaths.size(); i++) {
                printRangeList.add(i);
            }
        }
        printData.setPrintPages(printRangeList);
        printData.setJobId(jobId);
        printData.setDeviceIp(printIp);
        printData.setFileName(printName);
        printData.setPagesInPaper(mOnePagePrintCount);
        // 设置纸张参数
        if ("0".equals(fileType)) { //pdf
            // For a PDF, the source file URI is always set. The combined sheet images are added as
            // well when the layout has more than one page per sheet.
            Uri uri = FileUtils.pathToUri(mContext, filepath);
            printData.setPdfPath(uri == null ? null : uri.toString());
            if (mOnePagePrintCount > 1) {
                // n页一面文件
                ArrayList<String> vUris = new ArrayList<>();
                for (String vPath : filePaths) {
                    Uri vUri = FileUtils.pathToUri(mContext, vPath);
                    vUris.add(vUri == null ? null : vUri.toString());
                }
                printData.setPaths(vUris);
            }
        } else {
            // 图片作为一个队列
            ArrayList<String> uris = new ArrayList<>();
            // Images go as a list of URIs. A path that yields no URI adds a null entry, which
            // keeps the later entries in their positions.
            for (String filepath : filePaths) {
                Uri uri = FileUtils.pathToUri(mContext, filepath);
                uris.add(uri == null ? null : uri.toString());
            }
            printData.setPaths(uris);
        }
        // 纸张种类: plain普通纸、recycled再生纸、thick厚纸
        if (mContext.getResources().getString(R.string.paper_quality_recycled).equals(bean.getPaperType())) {
            // Paper type is matched against the localized names in resources, so any value other
            // than the recycled and thick names maps to plain.
            printData.setPaperType("recycled");
        } else if (mContext.getResources().getString(R.string.paper_quality_thick).equals(bean.getPaperType())) {
            printData.setPaperType("thick");
        } else {
            printData.setPaperType("plain");
        }
        // 打印纸张大小
        printData.setPaperSize(SettingHelper.trans2HwPaperSize(mContext, bean.getPaperSize()));
        // 打印质量：draft草稿(省墨)、 normal正常
        printData.setPrintQuality(bean.isSaveInk() ? "draft" : "normal");
        // 打印份数
        printData.setCopies(bean.getNumber());
        // 单双面
        printData.setDuplexMode(getDuplexMode(bean.getDoubleType()));
        // 通知华为打印任务
        if (!HwPrintJobManager.getInstance(mContext).sendOneJobToHwPrint(printData, jobId, printName, isCloud)) {
            // On success, code 101 is posted, the same code the other success paths use. A failed
            // handoff only shows a toast.
            ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.toast_print_task_failed));
        } else {
            Message msg = mHandler.obtainMessage();
            msg.what = 101;
            mHandler.sendMessage(msg);
        }
        // 关闭loading页面，关闭当前activity
        closeWaitDialog();
    }

    /**
     * 将单双面的下标转换为华为打印的双面模式
     * @param strIndex 单双面下标
     * @return 双面模式
     */
    private int getDuplexMode(String strIndex) {
        // Maps the duplex setting index to the receiver's code: indexes 0 and 1 add one, higher
        // indexes add two. For example, "0" gives 1, "1" gives 2, "2" gives 4 and "3" gives 5. A
        // non-numeric string makes Integer.valueOf throw NumberFormatException.
        Integer intIndex = Integer.valueOf(strIndex);
        // 1是单面，其它都是双面
        return intIndex == null ? 1 : intIndex + 1 + ((intIndex == 0 || intIndex == 1) ? 0 : 1);
    }

    /**
     * 获取远程连接状态
     */
    public void getCloudState() {
        // The merged-queue handoff takes priority here as well, this time with isCloud set.
        if (Util.isFromMergedQueue(mContext) && Settings.canDrawOverlays(mContext)) {
            // 准备将打印任务交给华为方案打印
            sendJobToHwPrint(true);
            return;
        }
        if (checkCloudEnable()) {//需要先弹窗确认云打印授权
            // The consent dialog must be built on the UI thread, and this method can be reached
            // from the printer status callback.
            mActivity.runOnUiThread(() -> {
                hideLoading();
                showHiLinkPrinter();
            });
        } else {
            gotoCloudState();
        }
    }

    /**
     * Asks the remote manager for the printer's fault state, using the stored access and device
     * ids. If the printer is reported online or asleep, or has error code 7 or 8, the flow goes on
     * to getPrnFile and starts the floating window. Anything else, including a reply that cannot
     * be parsed, is treated as busy.
     */
    private void gotoCloudState() {
        //查询远程打印机状态
        HostRemoteManager.getInstance(mContext, 1).getCloudState(
                SharedPreferencesUtils.getString(mContext, "accessId"),
                SharedPreferencesUtils.getString(mContext,"deviceId"),
                "faultDetection", new HostRemoteManageListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Stays null when the reply cannot be parsed, which leads to the busy
                        // branch below.
                        PrintStatusHelper.PrintStatus printState = null;
                        int errorCode;
                        try {
                            HostRemoteManager.DeviceNewState deviceState = new Gson().fromJson(result, HostRemoteManager.DeviceNewState.class);
                            printState = PrintStatusHelper.getPrintHiLinkStatus(mContext, deviceState);
                            errorCode = printState.getErrorCode();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            errorCode = -1;
                        }
                        if (printState != null && (printState.getContent().equalsIgnoreCase(mContext.getResources().getString(R.string.printer_state_online)) ||
                                printState.getContent().equalsIgnoreCase(mContext.getResources().getString(R.string.print_state_sleep)) ||
                                errorCode == 7 || errorCode == 8)) {
                            getPrnFile();
                            ((Activity) mContext).runOnUiThread(() -> {
                                if (Settings.canDrawOverlays(mContext)) {
                                    serviceIntent = new Intent(mContext, FloatWinfowServices.class);
                                    serviceIntent.putExtra("deviceIp", deviceIp);
                                    mActivity.startService(serviceIntent);
                                }
                            });
                        } else {
                            hideLoading();
                            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.print_status_jobing));
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        handleCloudStateFail(errorResult);
                    }
                });
    }

    /**
     * 查询打印机状态失败
     * @param errorResult errorResult
     */
    public void handleCloudStateFail(ErrorResult errorResult) {
        // Default failure handling: reports the print as failed, which also stops the floating
        // window service.
        reportPrint(false);
    }

    public void getPrnFile() {
        // Builds the page sequence for printing. With a cloud preview it uploads the source file
        // for a cloud print; otherwise it renders the sequence into a local PRN file and uploads
        // that file.
        prnSavePath = PathManage.getPrnSavePath(mContext);

        List<String> printPathList = new ArrayList<>(printPaths);
        List<String> tempPathList = new ArrayList<>(printPaths);

        // Copies are made by repeating the page list. With duplex on and an odd page count, a
        // blank page is added to each copy so that the next copy starts on a new sheet. For
        // example, 5 pages, 3 copies and duplex give 6 pages per copy and 18 in the job.
        if (paperNumber > 1) {
            if (!bean.getDoubleType().equals("0")) {
                if ((printPaths.size() & 1) == 1) {
                    // The blank page is created only once, with the size of the first selected
                    // page, and then reused through whiteBitmapPath.
                    if (TextUtils.isEmpty(whiteBitmapPath)) {
                        Bitmap bitmap = BitmapFactory.decodeFile(printPaths.get(0));
                        Bitmap whiteBitmap = Util.createBackBitmap(bitmap.getWidth(), bitmap.getHeight());
                        whiteBitmapPath = Util.saveImageToCache(mContext, whiteBitmap);
                    }
                    tempPathList.add(whiteBitmapPath);
                    printPathList.add(whiteBitmapPath);
                }
            }
            for (int i = 1; i < paperNumber; i++) {
                printPathList.addAll(tempPathList);
            }
        }

        // A cloud preview has no local page images to render, so the source file itself is
        // uploaded. Setting isCloudPrint marks this upload as a print rather than another preview.
        if (isCloudPreview) {
            isPrnPrint = false;
            isCloudPrint = true;
            getToken();

        } else {
            LePrintJob job = new LePrintJob(
                    SettingHelper.getInstance(mContext).getPrinterPaperSize(bean.getPaperSize()),
                    SettingHelper.getInstance(mContext).getPrinterPaperType(bean.getPaperType()),
                    SettingHelper.getInstance(mContext).getPrinterDuplex(bean.getDoubleType()), new LePrintResponder() {

                @Nullable
                @Override
                public String pageFile(int page, int jobId) {
                    // LePrinter asks for pages by 1-based number and stops when it gets null.
                    if (page > printPathList.size()) {
                        return null;
                    } else {
                        return printPathList.get(page - 1);
                    }
                }

                @Override
                public void jobEnd(@Nullable LePrintResult r, int jobId) {
                    hideLoading();
                    // On Succeed, the flow switches to PRN mode and starts the upload chain. On
                    // Failed, it posts 106.
                    switch (r) {
                        case Succeed:
                            LogUtils.info("cxcx", "jobEnd111  prn大小: " + new File(prnSavePath).length());
                            isPrnPrint = true;
                            getToken();
                            break;
                        case Failed:
                            Message msg = mHandler.obtainMessage();
                            msg.what = 106;
                            mHandler.sendMessage(msg);
                            break;
                    }
                }
            });
            // Uses FitToPrintArea here, whereas setLePrintJobSettings uses Fit for direct prints.
            job.setScale(LePrintOptions.Scale.FitToPrintArea);
            job.setAutoRotate(true);//打印自动选择合适方向
            job.setTonerSave(bean.isSaveInk() ? 60 : 100);
            handelDouble(job, bean);
            LePrinter printer = new LePrinter("huawei-print", "file://" + prnSavePath);
            printer.doJob(job);
        }
    }

    /**
     * 有悬浮窗权限时展示悬浮球
     */
    private void showFloatWindow() {
        // Same start logic as showFloatBall, but it runs on the calling thread.
        if (Settings.canDrawOverlays(mContext)) {
            //有悬浮窗权限，直接展示悬浮球
            serviceIntent = new Intent(mContext, FloatWinfowServices.class);
            serviceIntent.putExtra("deviceIp", deviceIp);
            mActivity.startService(serviceIntent);
        }
    }

    /**
     * 获取悬浮窗权限弹窗
     */
    public void showGoFloatWindowDia() {
        // The dialog is shown at most once while the stored flag remains set. The flag is stored
        // before the permission check, so a user who declines is not asked again. The settings
        // button opens the overlay settings with DROP_ZONE_REQUEST_CODE, and both buttons clear
        // isDialogShowing.
        if (SharedPreferencesUtils.getInt(mContext, "isFristOpenFloatWindowPre") == 1) {
            return;
        }
        SharedPreferencesUtils.putInt(mContext, "isFristOpenFloatWindowPre", 1);
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {//6.0才用动态权限
            if (!Settings.canDrawOverlays(mContext)) {
                //没有权限，请求权限
                InstallWpsDialog installWpsDialog = new InstallWpsDialog(mContext);
                installWpsDialog.setMessageText(mActivity.getString(R.string.privacy_float_window_title));
                installWpsDialog.setMessageText2(mActivity.getString(R.string.privacy_float_window_content));
                installWpsDialog.setSureText(mActivity.getString(R.string.privacy_float_window_set));
                installWpsDialog.setCancelText(mActivity.getString(R.string.cancel));
                installWpsDialog.setMessageTextAndBold(mContext.getResources().getColor(R.color.hw_black_1, null));
                installWpsDialog.showMessage2();
                installWpsDialog.setWholeBackground();
                installWpsDialog.setOnExitListener(v -> {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + mActivity.getPackageName()));
                    mActivity.startActivityForResult(intent, DROP_ZONE_REQUEST_CODE);
                    installWpsDialog.dismiss();
                    isDialogShowing = false;
                });

                installWpsDialog.setOnCancelListener((View.OnClickListener) v -> {
                    installWpsDialog.dismiss();
                    isDialogShowing = false;
                });
                installWpsDialog.show();
                // When reached from doPrintClick, this line runs before the latch is released, so
                // the waiting thread sees true.
                isDialogShowing = true;
            }
        }
    }

    /**
     * Called when an execute request fails with one of the two server error codes checked below;
     * the subclass decides how to continue.
     */
    public abstract void doEventBusPrint();

    public void showToastWhenSelectEmpty() {
    }

    /**
     * Selects the layout (1, 2, 4 or 9 pages per sheet) used by checkJob, getCheckPageIndexList
     * and the handoff. With any other value, checkJob finds nothing to print.
     */
    public void setOnePagePrintCount(int mOnePagePrintCount) {
        this.mOnePagePrintCount = mOnePagePrintCount;
    }

    public int getOnePagePrintCount() {
        return mOnePagePrintCount;
    }

    /**
     * 按选中的页码交给华为打印处理器分批生成打印任务
     */
    public void printFile(BiConsumer<List<String>, PrintJob> callback, boolean isWhilePrint) {
        // Passes the selection to HuaweiPrintHandler, which splits it into PrintJob parts and
        // calls back with a file list and a job for each part. The handler is created and rendered
        // here only if renderByHuaweiSdk has not already done so.
        List<Integer> pagePathIndexList = getCheckPageIndexList();
        int cutCount = mOnePagePrintCount;
        if (printHandler == null) {
            printHandler = new HuaweiPrintHandler(mActivity.getApplicationContext(), filepath);
            printHandler.render(totalImage);
        }
        // The duplex flag is true for any doubleType other than "0". paperNumber is passed so that
        // the handler makes the copies.
        printHandler.startRunPrintTask(pagePathIndexList, cutCount, whiteBitmapPath, callback, isWhilePrint, !bean.getDoubleType().equals("0"), paperNumber);
        // Recorded after the run has started. getPageFile times the page's closing from this
        // moment.
        startPrintFileTime = System.currentTimeMillis();
    }

    /**
     * Returns the path for a 1-based page, or null past printPageCount. With isLocate set, it
     * waits for the file to appear, checking every 500 ms up to 120 times, which is about 60
     * seconds. Each call also schedules the page's closing: after 1000 ms or more since printFile
     * the page closes at once; otherwise it closes after the remaining time, so 300 ms elapsed
     * gives a 700 ms delay.
     */
    private String getPageFile(List<String> printFilePaths, int printPageCount, int page, boolean isLocate) {
        if (page > printPageCount) {
            return null;
        }
        // 分页打印时, 判断文件是否准备好, 否则等待转换
        int count = 0;
        while (isLocate && printFilePaths.size() < page && count < 40 * 3) {
            ThreadUtils.sleep(500);
            count ++;
         }
        // NFC prints never close the page from here.
        if (!isNfcPrint) {
            long time = System.currentTimeMillis() - startPrintFileTime;
            time = 1000 - time;
            if (time <= 0) {
                closeWaitDialog();
            } else {
                exitActivityAfterPrinter(time);
            }
        }
        // A page that is still missing after the wait gives null, the same answer as a page past
        // the end.
        return page <= printFilePaths.size() ? printFilePaths.get(page - 1) : null;
    }

    //传递该参数，在基类activity里用延迟消息开启线程关闭该activity
    private void exitActivityAfterPrinter(long time) {
        if (mActivity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity)mActivity).exitActivityAfterPrinter(time);
        }
    }

    /**
     * Hides the loading view and finishes the activity; used once a job has been handed off.
     */
    private void closeWaitDialog() {
        hideLoading();
        finish();
    }

    /**
     * 打印prn文件(华为方案的写法）
     * @param printFilePaths printFilePaths
     * @param printJob printJob
     */
    public void printPrnFile(List<String> printFilePaths, PrintJob printJob) {

        // Renders one PrintJob part into its own PRN file and, on success, uploads it through
        // getToken(printJob). The path is stored on the job, so getUploadPrnPath picks this part's
        // file even after prnSavePath has moved on to a later part.
        prnSavePath  = PathManage.getPrnSavePath(mContext);
        
        LogUtils.info("cxx",printJob.toString() + " createPrnSavePath filePath:" + prnSavePath);

        printJob.setPrnSavePath(prnSavePath);

        LePrintJob job = new LePrintJob(
                SettingHelper.getInstance(mContext).getPrinterPaperSize(bean.getPaperSize()),
                SettingHelper.getInstance(mContext).getPrinterPaperType(bean.getPaperType()),
                SettingHelper.getInstance(mContext).getPrinterDuplex(bean.getDoubleType()), new LePrintResponder() {

            @Nullable
            @Override
            public String pageFile(int page, int jobId) {
                // No waiting here (isLocate is false): the part's files are expected to exist
                // already.
                String filePath = getPageFile(printFilePaths, printJob.getTotalPrintPageCount(), page, false);
                if (filePath != null) {
                    LogUtils.info("cxx", printJob.toString() + " printPrnFile pagenum:" + page + " filePath:" + filePath);
                }
                return filePath;
            }

            @Override
            public void jobEnd(@Nullable LePrintResult r, int jobId) {
                // A failed part cancels the handler's remaining parts so no later part prints,
                // then posts 106 and reports the failure.
                switch (r) {
                    case Succeed:
                        LogUtils.info("cxx", printJob.toString() + "jobEnd111 prn size: " + new File(prnSavePath).length() + " isPrnPrint: true");
                        isPrnPrint = true;
                        getToken(printJob);
                        break;
                    case Failed:
                        // 打印任务失败, 取消剩余任务
                        HuaweiPrintHandler printHandler = BasePrinter.this.printHandler;
                        if (printHandler != null) {
                            printHandler.cancelTask();
                        }
                        Message msg = mHandler.obtainMessage();
                        msg.what = 106;
                        mHandler.sendMessage(msg);
                        reportPrint(false);
                        break;
                }
            }
        });
        job.setScale(LePrintOptions.Scale.FitToPrintArea);
        job.setAutoRotate(true);//打印自动选择合适方向
        job.setTonerSave(bean.isSaveInk() ? 60 : 100);
        // One copy per part, because printFile has already passed the copy count to the handler.
        job.setCopies4NoCollate(1);
        handelDouble(job, bean);
        LePrinter printer = new LePrinter("huawei-print", "file://" + prnSavePath);
        printer.doJob(job);
    }

    /**
     * 启动乐幻打印方式进行文件打印
     */
    public void startPrinter() {
        // Default local print: sends printPaths straight to the printer found by the last status
        // query.
        printLocationPages();
    }

    /**
     * 获取需要打印的页下标
     * @return List<Integer>
     */
    private List<Integer> getCheckPageIndexList() {
        // Returns 0-based page indexes for the handler. For n-up layouts, or when no preview list
        // is registered, it counts sheets as totalImage divided by n, rounded up; for example, 10
        // pages at 4 per sheet give 0, 1, 2. For single pages it lists the selected entries.
        List<Integer> pagePathIndexList = new ArrayList<>();
        int cutCount = mOnePagePrintCount;
        List<PreviewImageEntity> previewImageBeans2 = imageEntityMap.get(cutCount);
        if (cutCount != 1 || previewImageBeans2 == null) {
            // 文件做n合一，一页做一个图片
            int imageCount = totalImage;
            int pageCount = imageCount % cutCount == 0 ? imageCount / cutCount : imageCount / cutCount + 1;
            for (int i = 0; i < pageCount; i++) {
                pagePathIndexList.add(i);
            }
        } else {
            // 一页单独做为一个图片
            for (int i = 0; i < previewImageBeans2.size(); i++) {
                if (previewImageBeans2.get(i).isSelect()) {
                    pagePathIndexList.add(i);
                }
            }
        }
        return pagePathIndexList;
    }

    public void printLocationPages(List<String> printFilePaths, PrintJob printJob) {
                    // Sends one handler part to the printer held in lePrinter, so a status query
                    // must have set that field first. pageFile waits for files that are still
                    // being produced. On success it posts 101 and reports success; otherwise it
                    // cancels the remaining parts, posts 102 and reports failure.
                    LePrintJob job = new LePrintJob(
                SettingHelper.getInstance(mContext).getPrinterPaperSize(bean.getPaperSize()),
                SettingHelper.getInstance(mContext).getPrinterPaperType(bean.getPaperType()),
                SettingHelper.getInstance(mContext).getPrinterDuplex(bean.getDoubleType()),
                new LePrintResponder() {

                    @NotNull
                    @Override
                    public String pageFile(int page, int jobId) {
                        String filePath = getPageFile(printFilePaths, printJob.getTotalPrintPageCount(), page, true);
                        LogUtils.info("cxx", "printLocationPages pagenum:" + page + " path:" + filePath);
                        return filePath;
                    }

                    @Override
                    public void jobEnd(@Nullable LePrintResult result, int jobId) {
                        LogUtils.info("cxx", "jobEnd: " + jobId + "---" + result);
                        hideLoading();
                        Message msg = mHandler.obtainMessage();

                        if (LePrintResult.Succeed.equals(result)) {
                            msg.what = 101;
                            // 上报打印成功
                            reportPrint(true);

                        } else {
                            // 打印任务失败直接取消
                            HuaweiPrintHandler printHandler = BasePrinter.this.printHandler;
                            if (printHandler != null) {
                                printHandler.cancelTask();
                            }
                            msg.what = 102;
                            // 上报打印失败
                            reportPrint(false);
                        }
                        mHandler.sendMessage(msg);
                    }
                });
        setLePrintJobSettings(job);
        // One copy per part, as in printPrnFile.
        job.setCopies4NoCollate(1);
        lePrinter.doJob(job);
    }


    /**
     * 打印乐幻打印引擎的图片
     */
    public void printLocationPages() {
        // Prints the current printPaths on the printer found by the last status query, repeated
        // for each copy and padded for duplex in the same way as getPrnFile.
        List<String> printPathList = new ArrayList<>(printPaths);
        List<String> tempPathList = new ArrayList<>(printPaths);
        if (paperNumber > 1) {
            if (!bean.getDoubleType().equals("0")) {
                if ((printPaths.size() & 1) == 1) {
                    if (TextUtils.isEmpty(whiteBitmapPath)) {
                        Bitmap bitmap = BitmapFactory.decodeFile(printPaths.get(0));
                        Bitmap whiteBitmap = Util.createBackBitmap(bitmap.getWidth(), bitmap.getHeight());
                        whiteBitmapPath = Util.saveImageToCache(mContext, whiteBitmap);
                    }
                    tempPathList.add(whiteBitmapPath);
                    printPathList.add(whiteBitmapPath);
                }
            }
            for (int i = 1; i < paperNumber; i++) {
                printPathList.addAll(tempPathList);
            }
        }

        LePrintJob job = new LePrintJob(
                SettingHelper.getInstance(mContext)
                        .getPrinterPaperSize(bean.getPaperSize()), //纸张大小
                SettingHelper.getInstance(mContext).getPrinterPaperType(bean.getPaperType()),//质量
                SettingHelper.getInstance(mContext)
                        .getPrinterDuplex(bean.getDoubleType()), //单双面
                new LePrintResponder() {
                    @NotNull
                    @Override
                    public String pageFile(int pagenum, int jobId) {
                        //页码超出打印数组时返回null
                        if (pagenum > printPathList.size()) {
                            return null;
                        } else {
                            return printPathList.get(pagenum - 1);
                        }
                    }

                    @Override
                    public void jobEnd(@Nullable LePrintResult r, int jobId) {
                        hideLoading();
                        LogUtils.info("cxx", "jobEnd: " + jobId + "---" + r);
                        Message msg = mHandler.obtainMessage();
                        // Any result other than Succeed, including null, counts as a failure.
                        if (LePrintResult.Succeed.equals(r)) {
                            msg.what = 101;
                            reportPrint(true);
                        } else {
                            msg.what = 102;
                            // 上报打印失败
                            reportPrint(false);
                        }
                        mHandler.sendMessage(msg);
                    }
                });

        setLePrintJobSettings(job);

        lePrinter.doJob(job);

    }

    public void setLePrintJobSettings(LePrintJob job) {
        // Options shared by both direct-print paths. The PRN paths set their options inline and
        // use FitToPrintArea instead of Fit.
        job.setScale(LePrintOptions.Scale.Fit);
        job.setAutoRotate(true);//打印自动选择合适方向
        job.setTonerSave(bean.isSaveInk() ? 60 : 100);
        job.setPaperSize(SettingHelper.getInstance(mContext)
                .getPrinterPaperSize(bean.getPaperSize())); //纸张大小
    }

    /**
     * Hook for duplex-specific job options; only the two PRN paths call it, and it is empty here.
     */
    public void handelDouble(LePrintJob job, PrintSettingEntity bean) {
    }

    /**
     * 上报打印任务状态
     * @param success 是否打印成功
     */
    public void reportPrint(boolean success) {
        // 上报打印任务结果
        if (mActivity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) mActivity).reportPrint(success);
        }
        // 打印失败时, 关闭悬浮窗
        if (!success) {
            // A failed print also stops the floating status window started by showFloatBall or
            // gotoCloudState.
            serviceIntent = new Intent(mContext, FloatWinfowServices.class);
            mActivity.stopService(serviceIntent);
        }
    }

    private boolean checkJob() {
        // Rebuilds printPaths from the selected entries of the current layout, taking single pages
        // from pathList and sheets from the matching combine list at the same index. It returns
        // false, after calling the empty-selection hook, when nothing is selected or the layout is
        // not 1, 2, 4 or 9. Each preview list must be no longer than its path list.
        printPaths.clear();
        // 获取当前页面页数
        List<PreviewImageEntity> lists = new ArrayList<>();
        int cutCount = mOnePagePrintCount;
        if (cutCount == 1) {
            lists = previewImageBeansOne;
            for (int i = 0; i < previewImageBeansOne.size(); i++) {
                if (previewImageBeansOne.get(i).isSelect()) {
                    printPaths.add(pathList.get(i));
                }
            }
        } else if (cutCount == 2) {
            lists = previewImageBeansTwo;
            for (int i = 0; i < previewImageBeansTwo.size(); i++) {
                if (previewImageBeansTwo.get(i).isSelect()) {
                    printPaths.add(twoCombine.get(i));
                }
            }
        } else if (cutCount == 4) {
            lists = previewImageBeansFour;
            for (int i = 0; i < previewImageBeansFour.size(); i++) {
                if (previewImageBeansFour.get(i).isSelect()) {
                    printPaths.add(fourCombine.get(i));
                }
            }
        } else if (cutCount == 9) {
            lists = previewImageBeansNine;
            for (int i = 0; i < previewImageBeansNine.size(); i++) {
                if (previewImageBeansNine.get(i).isSelect()) {
                    printPaths.add(nineCombine.get(i));
                }
            }
        }


        if (printPaths.size() == 0) {
            showToastWhenSelectEmpty();
            hideLoading();
            return false;
        } else {
            isPrintAll = printPaths.size() == lists.size();
            return true;
        }
    }

    public void onStop() {
        // Releases the conversion helper when the activity stops.
        ConvertPdfHelper.getInstance(mActivity).destroy();
    }

    /**
     * hilink打印解决方案
     */
    public void hiLinkPrint() {
        // Sends a direct execute request, built by the subclass from the current settings and the
        // copy count, without any PRN file. Two specific server error codes hand over to
        // doEventBusPrint. Any other error shows a toast and reports failure.
        HttpExecuteRequest request = getHttpExecuteRequestForHi(HiLinkHelper.getDataStr(mContext,paperNumber,
                bean.getDoubleType(), bean.getPaperSize(), bean.getPaperType(), bean.isSaveInk() ? "5" : "0", bean.isSaveInk()));
        hiLink.executePrint(request, new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.info("cxx", "convertFile-onSuccess: "+ result);
                // 请求执行打印任务成功
                Message msg = mHandler.obtainMessage();
                msg.what = 101;
                mHandler.sendMessage(msg);
                reportPrint(true);
            }

            @Override
            public void onFailure(Exception error) {
                hideLoading();
                reportPrint(false);
            }

            @Override
            public void onNetException(Exception error) {
                hideLoading();
                reportPrint(false);
            }

            @Override
            public void onOtherError(String result) {
                ErrorCodeResult bean = null;
                try {
                    bean = new Gson().fromJson(result, ErrorCodeResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (bean != null && (("25004001".equals(((ErrorCodeResult.ErrorBean.ErrorDetailBean) bean.getError().getErrorDetail().get(0)).getErrorCode()))
                        || ("25044002".equals(((ErrorCodeResult.ErrorBean.ErrorDetailBean) bean.getError().getErrorDetail().get(0)).getErrorCode())))) {
                    doEventBusPrint();
                } else {
                    ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.toast_print_task_neterr));
                    hideLoading();
                    reportPrint(false);
                }
            }
        });
    }

    /**
     * Builds the execute request for hiLinkPrint from the settings string.
     */
    public abstract HttpExecuteRequest getHttpExecuteRequestForHi(String dataStr);

    public void errorHandling(String error) {
        // Common failure path: shows the message and closes the page unless a PRN is being
        // uploaded. Callers in PRN mode report the failure themselves.
        LogUtils.info("cxx", "errorHandling: " + error);
        hideLoading();
        ToastUtils.showLongToast(mContext, error);
        if (!isPrnPrint) {
            finish();
        }
    }

    private void getToken() {
        // Starts the upload chain without a PrintJob, so createPrintTask skips the per-job
        // bookkeeping.
        getToken(null);
    }

    public void getToken(PrintJob printJob) {
        // First step of the upload chain: refreshes the access token, then getTokenSucess saves it
        // and calls createPrintTask. In PRN mode every failure reports a failed print; outside PRN
        // mode, only onOtherError closes the page.
        hiLink.refreshToken(new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                getTokenSucess(result, printJob);
            }

            @Override
            public void onFailure(Exception error) {
                if (isPrnPrint){
                    reportPrint(false);
                }
            }

            @Override
            public void onNetException(Exception error) {
                ToastUtils.showLongToast(mContext, mActivity.getString(R.string.net_request_fail));
                if (isPrnPrint){
                    reportPrint(false);
                }
            }

            @Override
            public void onOtherError(String result) {
                if (isPrnPrint){
                    reportPrint(false);
                }
                if (!isPrnPrint){
                    finish();
                }
            }
        });
    }

    public void getTokenSucess(String result, PrintJob printJob) {
        // An empty reply ends the chain without any message. A reply that fails to parse still
        // goes on to createPrintTask, using whatever token was stored before.
        if (!TextUtils.isEmpty(result)) {
            try {
                RefreshTokenResult paramsResult = new Gson().fromJson(result, RefreshTokenResult.class);
                SharedPreferencesUtils.putString(mContext,"accessToken",paramsResult.getAccess_token());
                LogUtils.info("cxx", "refreshToken onSuccess");
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            createPrintTask(printJob);
        }
    }

    /**
     * Synchronized so that two PRN parts of one job cannot both find no status and both create a
     * task. The first part marks the job CREATEING and calls the server. Later parts either upload
     * at once (COMPLETED) or wait in waitCreatePrintTask (CREATEING). Calls without a PrintJob, or
     * outside PRN mode, always create a new task.
     */
    public synchronized void createPrintTask(PrintJob printJob){
        LogUtils.info("cxx", new StringBuilder().append("start to call hiLink createPrintTask ").append(printJob == null ? "" : printJob.toString()).toString());
        if (isPrnPrint && printJob != null) {
            String jobId = printJob.getJobId();
            EnumCreatePrintTask status = createPrintTaskStatusMap.get(jobId);
            if (status != null) {
                switch (status) {
                    case COMPLETED:
                        fileUpload(prnSavePath, printJob);
                        return;
                    case CREATEING:
                        waitCreatePrintTask(prnSavePath, printJob);
                        return;
                    default:
                        break;
                }
            }
            createPrintTaskStatusMap.put(jobId, EnumCreatePrintTask.CREATEING);
        }

        long startTime = System.currentTimeMillis(); // 开始创建打印任务时间
        hiLink.createPrintTask(new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                if (!TextUtils.isEmpty(result)) {
                    List<HttpCreatePrintTaskResult.FilesListBean> filesList = null;
                    try {
                        // The first file entry's id is saved as "parentFloder" for later requests.
                        // An empty or unparsable list ends the chain here.
                        filesList = new Gson().fromJson(result, HttpCreatePrintTaskResult.class).getFilesList();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    //获取打印文件的父目录id
                    if (filesList != null && filesList.size() > 0){
                        String string = filesList.get(0).getId();
                        SharedPreferencesUtils.putString(mContext,"parentFloder", string);
                        // PRN mode uploads the PRN file; otherwise the source file is uploaded.
                        // COMPLETED is recorded right after fileUpload is called, which releases
                        // any parts waiting in waitCreatePrintTask.
                        if (isPrnPrint) {
                            fileUpload(prnSavePath, printJob);
                            if (printJob != null) {
                                LogUtils.info("cxx", "prn createPrintTask success, cost time: " + (System.currentTimeMillis() - startTime) + " " + printJob.toString());
                                createPrintTaskStatusMap.put(printJob.getJobId(), EnumCreatePrintTask.COMPLETED);
                            }
                        } else {
                            fileUpload(filepath, printJob);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception error) {
                errorHandling(error.getMessage());
                if (isPrnPrint){
                    reportPrint(false);
                }
            }

            @Override
            public void onNetException(Exception error) {
                errorHandling(error.getMessage());
                if (isPrnPrint){
                    reportPrint(false);
                }
            }

            @Override
            public void onOtherError(String result) {
                errorHandling(result);
                if (isPrnPrint){
                    reportPrint(false);
                }
            }
        });
    }

    /**
     * 等待创建打印任务
     * @param prnSavePath prnSavePath
     * @param printJob printJob
     */
    public void waitCreatePrintTask(String prnSavePath, PrintJob printJob) {
        // Polls on an executor thread every 250 ms, up to 40 times (about 10 seconds), and then
        // uploads whether or not the status has reached COMPLETED.
        executor.execute(() -> {
            int maxWaitCount = 40; // 最大等待时间为 10s
            int currWaitCount = 0;  // 当前等待次数
            String jobId = printJob.getJobId();
            EnumCreatePrintTask status = createPrintTaskStatusMap.get(jobId);
            while (status != EnumCreatePrintTask.COMPLETED && currWaitCount < maxWaitCount) {
                ThreadUtils.sleep(250);  // 4 次每秒
                status = createPrintTaskStatusMap.get(jobId);
                LogUtils.info("cxx", "waitCreatePrintTask: " + printJob.toString() + " getCratePrintTask status:" + status + " currWaitCount:" + currWaitCount);
                currWaitCount++;
            }
            fileUpload(prnSavePath, printJob);
        });
    }

    public void fileUpload(String filepath, PrintJob printJob) {
        //判断文件大小，上传方式
        isBigFile = 20.0 < FileSizeUtil.getFileOrFilesSize(filepath, 3);
        fileType = FileUtils.isPicture(filepath, null)?"1":"0";
        if (isBigFile) {
            bigFileUpload(filepath, printJob);
        } else {
            smallFileUpload(filepath, printJob);
        }
    }

    public void bigFileUpload(String filepath, PrintJob printJob) {
        // Creates a resumable upload on the server and passes its reply to cutFileResume, which
        // splits the file and hands each piece to cutFileUpload. An empty reply is treated as
        // invalid.
        LogUtils.info("cxx","isBigFile: " + isBigFile +" start to call hiLink createUploadBigFile");
        hiLink.createUploadBigFile(filepath, new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("CV81", LogUtils.getLogString("创建大文件上传任务成功(>20M)"));
                if (!TextUtils.isEmpty(result)) {
                    cutFileResume(filepath, result);
                } else {
                    handleInvalidResult();
                }
            }

            @Override
            public void onFailure(Exception error) {
                errorHandling(error.getMessage());
                if (isPrnPrint){
                    reportPrint(false);
                }
            }

            @Override
            public void onNetException(Exception error) {
                errorHandling(error.getMessage());
                if (isPrnPrint){
                    reportPrint(false);
                }
            }

            @Override
            public void onOtherError(String result) {
                LogUtils.i("CV81", LogUtils.getLogString("创建大文件上传任务失败"));
                errorHandling(result);
                if (isPrnPrint){
                    reportPrint(false);
                }
            }
        });
    }

    protected void handleInvalidResult() {
        // Used when the server returns nothing usable. It shows the network error text, closes the
        // page outside PRN mode, and reports a failure in PRN mode.
        errorHandling(mContext.getResources().getString(R.string.toast_print_task_neterr));
        // 上报本次打印失败
        if (isPrnPrint) {
            reportPrint(false);
        }
    }

    public void smallFileUpload(String filepath, PrintJob printJob) {
        // Uploads in one request. The returned id is stored as "printId", which startFileConvert
        // and getTaskInfo read back. Next step: PRN mode executes the print; a cloud preview that
        // is not yet printing converts pages 1-20; otherwise the uploaded source is printed and
        // isCloudPrint is cleared.
        String path = getUploadPrnPath(filepath, printJob);
        hiLink.uploadFile(path, new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    HttpUploadResult bean = null;
                    try {
                        bean = new Gson().fromJson(result, HttpUploadResult.class);
                        SharedPreferencesUtils.putString(mContext, "printId", bean.getId());
                        if (isPrnPrint) {
                            startHiLinkPrnPrint(printJob);
                        } else {
                            if (isCloudPreview && !isCloudPrint) {
                                startFileConvert(bean.getId(), "1-20");
                            } else {
                                startCloudPrnPrint(printJob);
                                isCloudPrint = false;
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        handleInvalidResult();
                    }
                } else {
                    handleInvalidResult();
                }
            }

            @Override
            public void onFailure(Exception error) {
                errorHandling(error.getMessage());
                if (isPrnPrint){
                    reportPrint(false);
                }
            }

            @Override
            public void onNetException(Exception error) {
                errorHandling(error.getMessage());
                if (isPrnPrint){
                    reportPrint(false);
                }
            }

            @Override
            public void onOtherError(String result) {
                errorHandling(result);
                if (isPrnPrint){
                    reportPrint(false);
                }
            }
        });
    }

    public String getUploadPrnPath(String filepath, PrintJob printJob) {
        // Prefers the PRN path stored on the job, because prnSavePath may already belong to
        // another part. Falls back to the path given.
        return printJob != null && printJob.getPrnSavePath() != null ? printJob.getPrnSavePath() : filepath;
    }

    /** 启动hilink打印解决方案 */
    public void startHiLinkPrnPrint(PrintJob printJob) {
        // Without a job, this is a plain one-file print with the full copy count. With a job, it
        // sends the execute request for this part with one copy, then asks the handler for the
        // next part.
        if (printJob == null) {
            startHiLinkPrint();
            return;
        }
        // 启动hilink打印解决方案
        String dataStr = HiLinkHelper.getDataStr(mContext, 1,
                bean.getDoubleType(), bean.getPaperSize(), bean.getPaperType(), bean.isSaveInk() ? "5" : "0", bean.isSaveInk(), printJob, fileType);
        LogUtils.info("cxx", "hiLink prn request " + printJob.toString() +  " prnPath:" + printJob.getPrnSavePath() + " data:" + dataStr);
        // 一个jobId同时只能触发一个打印任务
        String jobId = printJob.getJobId();
        // Locks on the jobId object and holds the lock for 200 ms after the request is issued,
        // which spaces out execute requests made under the same id object.
        synchronized (jobId) {
            startHiLinkPrint(dataStr, printJob);
            ThreadUtils.sleep(200);
        }
        // 继续执行队列任务
        HuaweiPrintHandler printHandler = this.printHandler;
        if (printHandler != null) {
            printHandler.sendNextTaskToPrint(printJob);
        }
        // 任务执行完成更新状态
        if (printJob.isLastSendPrintTask()) {
            if (printJob.getJobStatus() != 2) {
                printJob.setJobStatus(2);
                printJob.setJobSeq(printJob.getJobSeq() + 1);
            } else {
                createPrintTaskStatusMap.remove(printJob.getJobId());
                LogUtils.info("cxx", "jobId: " + printJob.getJobId() + " all the print task send completed");
            }
        }
    }

    /** 启动hilink打印解决方案 */
    public void startCloudPrnPrint(PrintJob printJob) {
        // Like startHiLinkPrnPrint, but without the lock, the call for the next part, or the
        // status updates; used after a cloud-preview upload.
        if (printJob == null) {
            startHiLinkPrint();
            return;
        }
        // 启动hilink打印解决方案
        String dataStr = HiLinkHelper.getDataStr(mContext, 1,
                bean.getDoubleType(), bean.getPaperSize(), bean.getPaperType(), bean.isSaveInk() ? "5" : "0", bean.isSaveInk(), printJob, fileType);
        LogUtils.info("cxx", "hiLink prn request " + printJob.toString() +  " prnPath:" + printJob.getPrnSavePath() + " data:" + dataStr);
        startHiLinkPrint(dataStr, printJob);
    }

    /** 启动hilink打印解决方案 */
    public void startHiLinkPrint() {
        // Single print of the uploaded file with paperNumber copies and no PrintJob.
        String dataStr = HiLinkHelper.getDataStr(mContext, paperNumber,
                bean.getDoubleType(), bean.getPaperSize(), bean.getPaperType(), bean.isSaveInk() ? "5" : "0", bean.isSaveInk(), 3, fileType);
        startHiLinkPrint(dataStr, null);
    }

    private void startHiLinkPrint(String dataStr, PrintJob printJob) {
        // Success is reported only for a call without a job or for the last part, so a job split
        // into parts reports one success. The two recognized error codes hand over to
        // doEventBusPrint; other errors report failure.
        HttpExecuteRequest request = getHttpExecuteRequestBean(dataStr);
        hiLink.executePrint(request, new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.info("cxx", "convertFile-onSuccess: "+ result);
                hideLoading();
                if (printJob == null || printJob.isLastSendPrintTask()) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 101;
                    mHandler.sendMessage(msg);
                    // 上报打印成功
                    reportPrint(true);
                }
            }

            @Override
            public void onFailure(Exception error) {
                hideLoading();
                reportPrint(false);
            }

            @Override
            public void onNetException(Exception error) {
                hideLoading();
                reportPrint(false);
            }

            @Override
            public void onOtherError(String result) {
                LogUtils.info("cxx", "onOtherError: " + result);
                ErrorCodeResult bean = null;
                try {
                    bean = new Gson().fromJson(result, ErrorCodeResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (bean != null && (("25004001".equals(((ErrorCodeResult.ErrorBean.ErrorDetailBean) bean.getError().getErrorDetail().get(0)).getErrorCode()))
                        || ("25044002".equals(((ErrorCodeResult.ErrorBean.ErrorDetailBean) bean.getError().getErrorDetail().get(0)).getErrorCode())))) {
                    doEventBusPrint();
                    hideLoading();
                } else {
                    ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.toast_print_task_neterr));
                    hideLoading();
                    reportPrint(false);
                }
            }
        });
    }

    /**
     * Builds the execute request for startHiLinkPrint(String, PrintJob) from the settings string.
     */
    public abstract HttpExecuteRequest getHttpExecuteRequestBean(String dataStr);

    //切片上传
    private void cutFileResume(String filepath, String response) {
        // Splits the file into 8 MiB pieces and starts the pieces' uploads in order. Each piece's
        // byte range comes from the lengths of the piece files. For example, a 20000000-byte file
        // with pieces of 8388608, 8388608 and 3222784 bytes gives "bytes 0-8388607/20000000", then
        // "bytes 8388608-16777215/20000000", then "bytes 16777216-19999999/20000000".
        int count = FileUtils.getSplitFile(new File(filepath), 8*1024*1024);
        File file = new File(filepath);
        String filePath = file.getAbsolutePath();//用来打印文件的路径
        long end = 0;
        long start = 0;
        for (int i = 0; i < count; i++) {
            LogUtils.i("CV81", LogUtils.getLogString("开始切分第" + (i + 1) + "片,路径:" + filePath + "_" + i + ".tmp"));
            cutPaths.add(filePath + "_" + i + ".tmp");
            File tempFile = new File(filePath + "_" + i + ".tmp");
            if (i == 0) {
                start = 0;
                end = tempFile.length() - 1;
            } else {
                start = end + 1;
                end = tempFile.length() + end;
            }
            String range = "bytes " + start + "-" + end + "/" + file.length();
            LogUtils.i("CV81", LogUtils.getLogString("第" + (i + 1) + "片开始上传"));
            cutFileUpload(filePath + "_" + i + ".tmp", range, response, count);
        }
    }

    /**
     * Uploads one piece with its range and the resumable-upload reply; count lets the subclass
     * tell when all pieces are done.
     */
    public abstract void cutFileUpload(String filepath, String range, String response, int count);

    private void getTaskInfo(String taskId) {
        // Polls the conversion task and drives paged conversion. State 1 means still running and
        // triggers another poll one second later. State 2 means done. Any other state, or a reply
        // that cannot be parsed, shows a failure and closes the page.
        LogUtils.i("CV81", LogUtils.getLogString("查询是否转换成功"));

        hiLink.getMetadata(taskId, new OnResultListener() {

            @Override
            public void onSuccess(String result) {
                // Stops when the page is closing, which also ends the polling.
                if (getIsCloseAct())return;
                LogUtils.i("CV81", LogUtils.getLogString("查询成功"));
                LogUtils.info("cxx", "getMetadata-onSuccess: "+ result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        HttpPrintTaskEntity body = new Gson().fromJson(result, HttpPrintTaskEntity.class);
                        // 确定转换有无成功，再做下载文件操作
                        if ( body.getTask().getState() == 1) {
                            // 文件转换中
                            new Handler().postDelayed(() -> getTaskInfo(taskId), 1000);
                        } else if (body.getTask().getState() == 2) {
                            if (startCovert) {
                                // Single sheet: a file of up to 20 pages is downloaded in one
                                // batch, and a longer file is converted 20 pages at a time. For
                                // example, 45 pages request 21-40 after the first batch, then
                                // 41-60, until all 45 entries have arrived.
                                if(totalSheetIndex <= 1) {
                                    hilinkTotalPageCount = body.getTask().getConvertResult().getTotalPageCount();
                                    List<HttpPrintTaskEntity.TaskBean.ExportFilesListBean> exportFilesList = body.getTask().getExportFilesList();
                                    if(exportFilesList == null) {
                                        LogUtils.e("CV81", LogUtils.getLogString("file convert error, export list null"));
                                        return;
                                    }
                                    // Built once per conversion, with one "na" slot per page,
                                    // before any download can fill it.
                                    if(downloadArray ==null) {
                                        downloadArray = new ArrayList<>();
                                        for (int i = 0; i < hilinkTotalPageCount; i++) {
                                            downloadArray.add("na");
                                        }
                                    }
                                    if (hilinkTotalPageCount <= 20) {
                                        // 文件转换完成
                                        LogUtils.i("CV81", LogUtils.getLogString("文件转换完成"));
                                        if (exportFilesList.size() > 0) {
                                            totalImage = hilinkTotalPageCount;
                                            setTotalImage(totalImage);
                                            downloadData(exportFilesList);
                                        }
                                    } else {
                                        totalImage = hilinkTotalPageCount;
                                        setTotalImage(totalImage);
                                        //保存已导出的文件列表
                                        if (!exportFilesList.isEmpty()) {
                                            allExportFilesList.addAll(exportFilesList);
                                            downloadData(exportFilesList);
                                        }
                                        if (allExportFilesList.size() < hilinkTotalPageCount) {
                                            String printId = SharedPreferencesUtils.getString(mContext, "printId");
                                            startFileConvert(printId, (allExportFilesList.size() + 1) + "-" + (allExportFilesList.size() + 20));
                                        }
                                    }
                                }else {
                                    // Several sheets: ranges are requested per sheet. For example,
                                    // 30 pages with 25 on sheet 1: after 20 pages it asks for
                                    // 21-40 of sheet 1; after 5 more it moves to sheet 2 and asks
                                    // for 1-20; it stops once all 30 have arrived.
                                    hilinkTotalPageCount = body.getTask().getConvertResult().getTotalPageCount();
                                    List<HttpPrintTaskEntity.TaskBean.ExportFilesListBean> exportFilesList = body.getTask().getExportFilesList();
                                    if (exportFilesList == null) {
                                        LogUtils.e("CV81", LogUtils.getLogString("file convert error, export list null"));
                                        return;
                                    }
                                    if (downloadArray == null) {
                                        downloadArray = new ArrayList<>();
                                        for (int i = 0; i < totalPageCount; i++) {
                                            downloadArray.add("na");
                                        }
                                    }
                                    // The preview count is the total for the whole document, not
                                    // for this sheet.
                                    totalImage = totalPageCount;
                                    setTotalImage(totalImage);
                                    //记录每个sheet的页数
                                    everySheetPageCount.put(sheetIndex, hilinkTotalPageCount);
                                    if (!exportFilesList.isEmpty()) {
                                        allExportFilesList.addAll(exportFilesList);
                                        startPageCount = startPageCount + exportFilesList.size();
                                        downloadData(exportFilesList);
                                    }
                                    if (startPageCount >= hilinkTotalPageCount) {
                                        sheetIndex++;
                                        startPageCount = 0;
                                    }
                                    if (allExportFilesList.size() < totalPageCount) {
                                        String printId = SharedPreferencesUtils.getString(mContext, "printId");
                                        startFileConvert(printId, (startPageCount + 1) + "-" + (startPageCount + 20));
                                    } else {
                                        // 文件转换完成
                                        LogUtils.i("CV81", LogUtils.getLogString("文件转换完成"));
                                        startCovert = false;
                                    }
                                }
                            } else {
                                // Probe result: records the totals, restarts at sheet 1 and turns
                                // on ranged conversion.
                                totalPageCount = body.getTask().getConvertResult().getTotalPageCount();
                                totalSheetIndex = body.getTask().getConvertResult().getSuccessPageCount();
                                sheetIndex = 1;
                                startCovert = true;
                                String printId = SharedPreferencesUtils.getString(mContext, "printId");
                                startFileConvert(printId,"1-20");
                            }
                        } else {
                            LogUtils.i("CV81", LogUtils.getLogString("文件转换失败"));
                            String promptMessage = mContext.getResources().getString(R.string.toast_parse_file_failed);
                            ToastUtils.showLongToast(mContext, promptMessage);
                            showLoadingFailed();
                            finish(); // 没有转成功显示失败页面并关闭页面
                        }
                    } catch (JsonSyntaxException e) {
                        LogUtils.i("CV81", LogUtils.getLogString("文件转换失败"));
                        String promptMessage = mContext.getResources().getString(R.string.toast_parse_file_failed);
                        ToastUtils.showLongToast(mContext, promptMessage);
                        showLoadingFailed();
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Exception error) {
                errorHandling(error.getMessage());
            }

            @Override
            public void onNetException(Exception error) {
                errorHandling(error.getMessage());
            }

            @Override
            public void onOtherError(String result) {
                LogUtils.i("CV81", LogUtils.getLogString("查询失败"));
                errorHandling(result);
            }
        });
    }

    private boolean checkCloudEnable() {
        // Reads the per-device flag stored under "remotePrintEnable" followed by the device id.
        // True means the consent dialog is still due; accepting the dialog stores false.
        return SharedPreferencesUtils.getBoolean(mContext,"remotePrintEnable" + SharedPreferencesUtils.getString(mContext,"deviceId"));
    }

    private void showHiLinkPrinter(){

        // Consent dialog shown before the first cloud print; 24 is passed into the message text.
        // Allow stores the flag as false and goes on to gotoCloudState under a new loading view.
        // Forbid only hides the loading view.
        InstallWpsDialog installWpsDialog = new InstallWpsDialog(mContext);
        installWpsDialog.setMessageText(mActivity.getString(R.string.dialog_cloud_printer_msg, 24));
        installWpsDialog.setSureText(mActivity.getString(R.string.allow));
        installWpsDialog.setCancelText(mActivity.getString(R.string.forbid));
        installWpsDialog.setWholeBackground();
        installWpsDialog.showMessage();
        installWpsDialog.setOnExitListener(v -> {
            SharedPreferencesUtils.putBoolean(mContext,"remotePrintEnable" + SharedPreferencesUtils.getString(mContext,"deviceId"), false);
            showLoading(mContext.getResources().getString(R.string.printer_print_prepare_task));
            gotoCloudState();
            installWpsDialog.dismiss();
        });

        installWpsDialog.setOnCancelListener((View.OnClickListener) v -> {
            //点击后直接取消
            hideLoading();
            installWpsDialog.dismiss();
        });
        installWpsDialog.show();
    }

    public void hideLoading() {
        // Like showLoading, acts only on BaseFragmentActivity hosts.
        if (mActivity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) mActivity).hideLoading();
        }
    }

    private void showLoadingFailed() {
        if (mActivity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) mActivity).loadingFailed();
        }
    }

    private void setTotalImage(int totalImage) {
        if (mActivity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity)mActivity).setTotalImage(totalImage);
        }
    }

    private void setIsPrintAll(boolean isPrintAll) {
        if (mActivity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity)mActivity).setIsPrintAll(isPrintAll);
        }
    }

    private boolean getIsCloseAct() {
        // Reads the host's isCloseAct flag. The render, download and conversion callbacks check it
        // to stop working for a page that is closing. Other hosts never report closing.
        if (mActivity instanceof BaseFragmentActivity) {
            return ((BaseFragmentActivity)mActivity).isCloseAct;
        }
        return false;
    }

    /**
     * 判断固件版本是否满足
     * return
     * true: fw >= 10.78(B5), fw >= 1.78(其它设备)
     * false: other
     */
    public boolean isFwSatisfied() {
        // Splits the stored "fwv" at dots and compares the first two parts as numbers. For
        // example, "10.80" on a B5 device and "2.0" on another device pass, while "1.77" fails. An
        // empty value, or one without a dot, fails. A non-numeric part makes parseInt throw
        // NumberFormatException.
        String fwv = SharedPreferencesUtils.getString(mContext, "fwv");
        if (TextUtils.isEmpty(fwv)) {
            return false;
        }
        LogUtils.info("cxx", "isFwSatisfied fmv:" + fwv);
        String[] string = fwv.split("\\.");
        if (string.length < 2) {
            return false;
        }
        int major = Integer.parseInt(string[0]);
        int minor = Integer.parseInt(string[1]);

        boolean isB5Device = Util.isB5Device(mContext);
        if (isB5Device) {
            if (major > 10 || (major == 10 && minor >= 78))
                return true;
        } else {
            if (major > 1 || (major == 1 && minor >= 78))
                return true;
        }
        return false;
    }

    private void deleteCacheFile() {
        // Removes the tmpFile folder under the external cache. The files inside are deleted first
        // because File.delete does not remove a folder that still has content. Nested folders are
        // not descended into.
        String dirPath = mActivity.getExternalCacheDir() + "/tmpFile";
        File file = new File(dirPath);
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File file1 : files) {
                        file1.delete();
                    }
                }
            }
            file.delete();
        }
        LogUtils.info("cxx", "delete ok ? " + file.exists());
    }

    /**
     * 销毁掉打印页面
     */
    public void finish() {
        // Closes the host activity; many failure and handoff paths end here.
        mActivity.finish();
    }

    public void onDestroy() {
    }

    public void doN2One() {
        // Starts one thread per layout to build the 2-, 4- and 9-up sheets from pathList; a cloud
        // preview builds none. Call it only after pathList is complete and whiteBitmapPath is set,
        // because the builders read the list as it stands and use that path for padding.
        if (isCloudPreview) return;

        new Thread(combineTwoRunnable).start();

        new Thread(combineFourRunnable).start();

        new Thread(combineNineRunnable).start();
    }

    private void checkSignInfo() {
        // With isAble set, it checks the signed statement remotely; result 2 marks the user's
        // "_popup" flag so the statement shows next time. Without isAble, the flag decides: "1"
        // shows the statement dialog, and anything else sets isAble.
        if (isAble) {
            List<SignInfo> list = new ArrayList<>();
            list.add(new SignInfo(516));
            list.add(new SignInfo(10270));
            statementManager.checkSignInfo(privacyOperateResultCode -> {
                if (privacyOperateResultCode == 2) {
                    //需要重新弹出隐私协议
                    SharedPreferencesUtils.putString(mContext,SharedPreferencesUtils.getString(mContext,"open_id") + "_popup","1");
                }
            }, list);
        } else {
            if (SharedPreferencesUtils.getString(mContext, SharedPreferencesUtils.getString(mContext, "open_id") + "_popup").equals("1")) {
                showPrinterStatement();
            } else {
                isAble = true;
            }
        }
    }

    private PrinterProtocolDialog remotePrintDialog;
    /**
     * 远程打印协议
     */
    private void showPrinterStatement() {
        // Cancel stores the popup flag as "1" and closes activities through
        // MyApplication.finishActivity. Accept signs the statement, sets isAble, stores the flag
        // as "0" and saves the agreed version and time. Both buttons act on ACTION_UP; ACTION_DOWN
        // only changes the pressed background.
        remotePrintDialog = new PrinterProtocolDialog(mContext,mActivity, 0);
        //设置标题
        String title = mContext.getResources().getString(R.string.dialog_privacy_statement_title);
        remotePrintDialog.setTitle(title);
        //设置描述
        String msg = mContext.getResources().getString(R.string.dialog_privacy_statement_msg);
        remotePrintDialog.setMessageText(msg);

        remotePrintDialog.setOnCancelListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setBackgroundResource(R.drawable.bg_press_button);
                        break;
                    case MotionEvent.ACTION_UP:
                        view.setBackgroundResource(0);
                        remotePrintDialog.dismiss();
                        SharedPreferencesUtils.putString(mContext,SharedPreferencesUtils.getString(mContext,"open_id") + "_popup","1");
                        MyApplication.finishActivity();
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });

        remotePrintDialog.setOnExitListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setBackgroundResource(R.drawable.bg_press_button);
                        break;
                    case MotionEvent.ACTION_UP:
                        view.setBackgroundResource(0);
                        signPrinterStatement();
                        isAble = true;
                        SharedPreferencesUtils.putString(mContext,SharedPreferencesUtils.getString(mContext,"open_id") + "_popup","0");
                        SharedPreferencesUtils.putString(mContext,"agreeVersion",PrivacyStatementManager.getInstance(mContext).getVer());
                        SharedPreferencesUtils.putString(mContext,"agreeTime",PrivacyStatementManager.getInstance(mContext).getTime());
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        remotePrintDialog.show();
    }

    /**
     * 签约隐私声明
     */
    private void signPrinterStatement() {

        // Signs the same two SignInfo entries that checkSignInfo checks; result 1 shows the
        // sign-failed toast.
        List<SignInfo> list = new ArrayList<>();
        list.add(new SignInfo(516, true));
        list.add(new SignInfo(10270, true));
        PrivacyStatementManager.OnPrivacyStatementCallBack onPrivacyStatementCallBack = new PrivacyStatementManager.OnPrivacyStatementCallBack() {
            @Override
            public void callBack(int privacyOperateResultCode) {
                if (privacyOperateResultCode == 1) {
                    //签约隐私声明失败
                    signFailedResult();
                }
            }
        };
        statementManager.signPrinterStatement(onPrivacyStatementCallBack, list);
    }

    private void signFailedResult() {
        ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.toast_sign_failed));
    }

    public void initFileDate(){
        // Chooses how page images are obtained. A PDF is rendered directly. Other files go through
        // the external converter: when Util.isCNVersion is false, through the variant that can
        // fall back to cloud conversion; when it is true, through the variant that only offers
        // installation.
        isUsedNewPrnMethod = true;
        if(!FileUtils.isPdfFile(filepath)) {
            if (!Util.isCNVersion(mContext)) {
                wpsConvertRemind();
            } else {
                wpsConvertNoRemind();
            }
        } else {
            pdfConvertImage();
        }
    }

    private void wpsConvertNoRemind() {
        // Without the converter app installed, only the install dialog is offered. With it
        // installed, the first run shows the welcome dialog, and accepting it goes through
        // wpsConvert's version check.
        boolean appListIsContainWps = WpsUtils.getAppListIsContainWps(mActivity);
        if (appListIsContainWps) {
            //已安装wps
            boolean frist = SharedPreferencesUtils.getBoolean(mContext, "isFrist");
            if (!frist) {
                wpsConvert();
            } else {
                showWpsFristDialog(false);
            }
        } else {
            //未安装wps，提示安装
            Log.w("cxx", "not install wps");
            showInstallDialog();
        }
    }

    private void startWpsConvert() {
        LogUtils.info("cxx", "wps go to convert");
        // Grants the converter read access to a FileProvider URI for filepath and starts
        // converting that one file; the result comes back through onWpsConvertResult. If the
        // provider cannot map the path, it throws IllegalArgumentException, which closes the page.
        try {
            if (filepath != null) {
                Uri outputUriInApp = FileProvider.getUriForFile(mActivity.getApplicationContext(), "com.huawei.smarthome.fileprovider", new File(filepath));
                if (outputUriInApp != null) {
                    //wps文件转换授权
                    ConvertPdfHelper.getInstance(mActivity);
                    mActivity.grantUriPermission(ConvertPdfHelper.PACKAGE_WPS, outputUriInApp, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    String mineType = ConvertPdfHelper.getInstance(mActivity).getMimeTypeFromExtension(filepath);
                    Bundle body = ConvertPdfHelper.getInstance(mActivity).createBundle(outputUriInApp, mineType);
                    ArrayList<Bundle> list = new ArrayList<>();
                    if (body != null) {
                        list.add(body);
                    }
                    if (list.size() > 0) {
                        ConvertPdfHelper.getInstance(mActivity).startConvertPdf(list);
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            Log.e("IllegalArgumentExcepti", "Failed to resolve canonical path for " + filepath);
            ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.toast_wps_change_failed));
            showLoadingFailed();
            finish();
        }
    }

    private void wpsConvert() {
        // A converter that cannot do the conversion also gets the install dialog.
        boolean support = ConvertPdfHelper.getInstance(mActivity).isSupport();
        if (support) {
            startWpsConvert();
        } else {
            LogUtils.info("cxx", "wps not up to date");
            showInstallDialog();
        }
    }

    private void showInstallDialog() {
        // Not cancelable: the user either goes to the store or closes the page.
        InstallWpsDialog installWpsDialog = new InstallWpsDialog(mContext);
        installWpsDialog.setCancelable(false);
        installWpsDialog.setOnExitListener(v -> {
            installWpsDialog.dismiss();
            //检测国家并跳转对应的应用市场
            gotoInstall();
        });

        installWpsDialog.setOnCancelListener((View.OnClickListener) v -> {
            //点击后直接取消，退出页面
            installWpsDialog.dismiss();
            finish();
        });
        installWpsDialog.show();
    }

    private void gotoInstall() {
        // Chooses the download link by country code, matching "cn" regardless of case.
        if (BaseUtil.getCountryCode(mContext).equalsIgnoreCase("cn")) {
            IntentUtil.deepLinkJump(mContext,DeviceContents.getWpsDownloadUrl());
        } else {
            IntentUtil.deepLinkJump(mContext,DeviceContents.getWpsOverseasDownloadUrl());
        }
    }

    private void gotoCloudPrint() {
        // Switches to cloud preview: the source file is uploaded and converted on the server, and
        // the page images are then downloaded through getTaskInfo and downloadData.
        isPrnPrint = false;
        isCloudPrint = false;
        isCloudPreview = true;
        getToken();
    }

    private void checkCloudPrint() {
        // Same consent check as getCloudState, but Forbid closes the page instead of only hiding
        // the loading view.
        if (SharedPreferencesUtils.getBoolean(mContext,"remotePrintEnable" + SharedPreferencesUtils.getString(mContext,"deviceId"))) {
            InstallWpsDialog installWpsDialog = new InstallWpsDialog(mContext);
            installWpsDialog.setMessageText(mContext.getResources().getString(R.string.dialog_cloud_printer_msg,24));
            installWpsDialog.setSureText(mContext.getResources().getString(R.string.allow));
            installWpsDialog.setCancelText(mContext.getResources().getString(R.string.forbid));
            installWpsDialog.setWholeBackground();
            installWpsDialog.showMessage();
            installWpsDialog.setOnExitListener(v -> {
                SharedPreferencesUtils.putBoolean(mContext,"remotePrintEnable" + SharedPreferencesUtils.getString(mContext,"deviceId"), false);
                gotoCloudPrint();
                installWpsDialog.dismiss();
            });

            installWpsDialog.setOnCancelListener((View.OnClickListener) v -> {
                //点击后直接取消，退出页面
                installWpsDialog.dismiss();
                finish();
            });
            installWpsDialog.show();
        } else {
            gotoCloudPrint();
        }
    }

    /**
     * WPS欢迎弹窗
     */
    private void showWpsFristDialog(boolean isRemodeWps) {
        // isRemodeWps set skips wpsConvert's version check, which wpsConvertRemind has already
        // done. Accepting stores "isFrist" as false so the dialog is not shown again; cancelling
        // closes the page.
        WpsWelcomeDialog wpsWelcomeDialog = new WpsWelcomeDialog(mContext);
        wpsWelcomeDialog.setOnCancelListener((View.OnClickListener) v -> {
            //点击后直接取消，退出页面
            wpsWelcomeDialog.dismiss();
            finish();
        });
        wpsWelcomeDialog.setOnExitListener(v -> {
            SharedPreferencesUtils.putBoolean(mContext, "isFrist", false);
            wpsWelcomeDialog.dismiss();
            if (isRemodeWps) {
                startWpsConvert();
            } else {
                wpsConvert();
            }
        });
        wpsWelcomeDialog.show();
    }

    private void wpsConvertRemind() {
        // A missing or unsupported converter clears isUsedNewPrnMethod and falls back to
        // checkOverseaPrnConvert.
        boolean appListIsContainWps = WpsUtils.getAppListIsContainWps(mActivity);
        if (appListIsContainWps) {
            //已安装wps
            boolean support = ConvertPdfHelper.getInstance(mActivity).isSupport();
            if (support) {
                //wps版本支持转换
                boolean isFrist = SharedPreferencesUtils.getBoolean(mContext, "isFrist");
                if (!isFrist) {
                    startWpsConvert();
                } else {
                    //首次显示欢迎弹窗
                    showWpsFristDialog(true);
                }
            } else {
                isUsedNewPrnMethod = false;
                //wps版本不支持转换，启动降级方案
                LogUtils.w("cxx", "not support wps");
                checkOverseaPrnConvert();
            }
        } else {
            isUsedNewPrnMethod = false;
            //未安装wps，启动降级方案
            LogUtils.w("cxx", "not install wps");
            checkOverseaPrnConvert();
        }
    }

    private void checkOverseaPrnConvert() {
        // When consent is still due, a three-button dialog lets the user cancel, install the
        // converter, or go on to cloud printing through checkCloudPrint. Otherwise cloud printing
        // starts at once.
        if (checkCloudEnable()) {
            showPrnConvertFailedDialog();
        } else {
            gotoCloudPrint();
        }
    }

    private void showPrnConvertFailedDialog() {

        ThreeButtonDialog prnConvertFailedDialog = new ThreeButtonDialog(mContext);
        prnConvertFailedDialog.setOnCancelListener((View.OnClickListener) v -> {
            //点击后直接取消，退出页面
            prnConvertFailedDialog.dismiss();
            finish();
        });

        prnConvertFailedDialog.setOnGotoWpsListener(v -> {
            //安装wps
            prnConvertFailedDialog.dismiss();
            gotoInstall();
        });

        prnConvertFailedDialog.setOnGotoCloudListener(v -> {
            //跳转云打印前逻辑
            prnConvertFailedDialog.dismiss();
            checkCloudPrint();
        });
        prnConvertFailedDialog.show();
    }

    public void onWpsConvertResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        // Acts only on request code 40010 together with result code 40011. Each converted result
        // is copied and rendered unless the page is closing. A format error uploads the source
        // through createPrintTask(null) with PRN mode off; any other failure posts 105.
        LogUtils.info("cxx", "onWpsConvertResult requestCode : " + requestCode + ", resultCode : " + resultCode);
        if (requestCode == 40010 && resultCode == 40011) {
            boolean convertSuccess = ConvertPdfHelper.getInstance(mActivity).isConvertSuccess(data);
            if (convertSuccess) {
                List result = ConvertPdfHelper.getInstance(mActivity).getResult(data);
                LogUtils.info("cxx", "onWpsConvertResult result list : " + result);
                if (result != null) {
                    LogUtils.info("cxx", "onWpsConvertResult result list size : " + result.size());
                    for (ConvertPdfHelper.ResultBean resultBean : (List<ConvertPdfHelper.ResultBean>) result) {
                        LogUtils.debug("cxx", "result.resultCode   " + resultBean.resultCode);
                        LogUtils.debug("cxx", "result.inputUri   " + resultBean.inputUri);
                        LogUtils.debug("cxx", "result.outputUri   " + resultBean.outputUri);
                        if (!getIsCloseAct()) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("outputUri", resultBean.outputUri);
                            String filename = FileUtils.getFileNameNoType(filepath);
                            handleFile(bundle, filename);
                        }
                    }
                }
            } else {
                boolean formatError = ConvertPdfHelper.getInstance(mActivity).isConvertFormatError(data);
                if (formatError) {
                    //格式错误时改用云端转换
                    isPrnPrint = false;
                    createPrintTask(null);
                } else {
                    //wps转换异常
                    Message msg = mHandler.obtainMessage();
                    msg.what = 105;
                    mHandler.sendMessage(msg);
                }
            }
        }
    }

    private void downloadData(List<HttpPrintTaskEntity.TaskBean.ExportFilesListBean> exportFilesList) {
        // Downloads each exported page image into tempImgSavePath. Downloads can finish in any
        // order, so each result first goes into its page slot; the drain loop then moves
        // consecutive finished slots, starting at arrayIndex, into pathList and posts 104 for
        // each. For example, if pages 1 and 3 finish before page 2, only page 1 is added; page 2's
        // arrival then adds pages 2 and 3.
        LogUtils.i("CV81", LogUtils.getLogString("开始下载"));
        Environment.getExternalStorageDirectory().getAbsolutePath();
        for (HttpPrintTaskEntity.TaskBean.ExportFilesListBean info : exportFilesList) {
            OnResultListener listener = new OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.info("cxx", "onSuccess: " + result);
                }

                @Override
                public void onFailure(Exception error) {
                    hideLoading();
                }

                @Override
                public void onNetException(Exception error) {
                    hideLoading();
                }

                @Override
                public void onOtherError(String result) {
                    ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.toast_preview_load_failed));
                }
            };
            hiLink.downloadFile(info.getContentDownloadLink(), tempImgSavePath, info.getFileName(), listener,
                    new OkHttpUtils.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess() {
                            if (getIsCloseAct())return;
                            // For files with several sheets, the page index within the sheet is
                            // shifted by the pages of all earlier sheets, as in getDownloadSlot.
                            if (totalSheetIndex > 1) {
                                int sheetIndex = info.getSheetIndex();
                                if (sheetIndex <= 1) {
                                    // 文档第一页的位置
                                    downloadArray.set(info.getPageIndex() - 1, info.getFileName());
                                } else {
                                    int pageCount = 0;
                                    for (int i = 1; i <= (sheetIndex - 1); i++) {
                                        pageCount += everySheetPageCount.get(i);
                                    }
                                    // 累积页码+当前页码
                                    downloadArray.set(info.getPageIndex() + pageCount - 1, info.getFileName());
                                }
                            } else {
                                downloadArray.set(info.getPageIndex() - 1, info.getFileName());
                            }
                            synchronized (arrayLock) {
                                while (arrayIndex < totalPageCount) {
                                    if ("na".equals(downloadArray.get(arrayIndex))) {
                                        break;
                                    }
                                    String name = downloadArray.get(arrayIndex);
                                    // A failed page's slot holds whiteBitmapPath, which is used as
                                    // it is; other names are joined to the download folder.
                                    pathList.add(TextUtils.equals(name, whiteBitmapPath) ? name : tempImgSavePath + "/" + name);
                                    addPaths.clear();
                                    addPaths.addAll(pathList);
                                    mHandler.sendEmptyMessage(104);
                                    LogUtils.info("cxx", "onDownloadSuccess: " + pathList.size() + "---" + exportFilesList.size());
                                    LogUtils.i("CV81", LogUtils.getLogString("downloadSuccess: " + pathList.size() + "---总数:" + exportFilesList.size()));
                                    arrayIndex++;
                                }
                            }
                        }

                        @Override
                        public void onDownloadFailed() {
                            LogUtils.info("cxx", "onDownloadFailed: ");
                            // A failed page puts the blank image path into its slot, so the
                            // following pages still move into the preview in order.
                            synchronized (arrayLock) {
                                downloadArray.set(getDownloadSlot(info), whiteBitmapPath);
                                while (arrayIndex < totalPageCount) {
                                    String name = downloadArray.get(arrayIndex);
                                    if ("na".equals(name)) {
                                        break;
                                    }
                                    pathList.add(TextUtils.equals(name, whiteBitmapPath) ? name : tempImgSavePath + "/" + name);
                                    addPaths.clear();
                                    addPaths.addAll(pathList);
                                    mHandler.sendEmptyMessage(104);
                                    arrayIndex++;
                                }
                            }
                        }

                        @Override
                        public void onDownloading(int progress) {

                        }
                    });
        }
    }

    private int getDownloadSlot(HttpPrintTaskEntity.TaskBean.ExportFilesListBean info) {
        // Slot of a page in the whole document, counted from 0. For example, page 4 of sheet 3,
        // with sheets 1 and 2 holding 5 and 7 pages, gives 4 + 12 - 1 = 15. A single-sheet file
        // uses pageIndex - 1.
        int pageCount = 0;
        if (totalSheetIndex > 1) {
            for (int i = 1; i < info.getSheetIndex(); i++) {
                pageCount += everySheetPageCount.get(i);
            }
        }
        return info.getPageIndex() + pageCount - 1;
    }

    private void handleFile(Bundle data, String msg) {
        // Copies the converter's output through the plugin provider into a PDF named after the
        // source file under CacheKey.FileRootPath, then points filepath at the copy and renders
        // it. Any exception closes both streams, shows the conversion-failed toast and closes the
        // page.
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            mActivity.getContentResolver();
            Uri outputUriInApp = (Uri) data.get("outputUri");
            inputStream = PluginProviderClient.openInputStream(RePlugin.getPluginContext(), outputUriInApp);
            saveWpsPath = CacheKey.FileRootPath + "/" + msg + ".pdf";
            outputStream = new FileOutputStream(new File(saveWpsPath));
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.close();
            inputStream.close();
            filepath = saveWpsPath;
            pdfConvertImage();
        } catch (Exception e) {
            FileUtils.close(outputStream);
            FileUtils.close(inputStream);
            ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.toast_wps_change_failed));
            showLoadingFailed();
            finish();
        }
    }

    private void pdfConvertImage() {
        // Opens filepath and tries a fixed password on an encrypted file, posting 105 if unlocking
        // fails. It then caps the page count at 100 and lets renderPDF choose a renderer. For
        // example, a 250-page file gives a totalImage of 100.
        LogUtils.i("CV81", LogUtils.getLogString("获取文件"));
        LogUtils.info("cxx", "pdfConvertImage: 开始转换");
        pdfRenderer = new PDFRenderer(filepath);
        if (pdfRenderer.isEncrypted()) {
            boolean unlockResult = pdfRenderer.unlockWithPassword("123456");
            if (!unlockResult) {
                pdfRenderer.destory();
                Message msg = mHandler.obtainMessage();
                msg.what = 105;
                mHandler.sendMessage(msg);
                return;
            }
        }
        totalImage = pdfRenderer.numberOfPages();
        if (totalImage > 100) {
            totalImage = 100;
        }
        BasePrinter basePrinter = BasePrinter.this;
        setTotalImage(totalImage);
        renderPDF(it -> basePrinter.renderByThirdSdk(it), it -> basePrinter.renderByHuaweiSdk(it));
    }

    /**
     * 选择渲染方式, 不满足华为SDK渲染条件时降级为第三方SDK渲染
     * @see BasePrinter#renderByHuaweiSdk(int)
     * @see BasePrinter#renderByThirdSdk(int)
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void renderPDF(Consumer<Integer> onFailuire, Consumer<Integer> renderHuaweiSdk) {
        // 判断是否使用旧的打印方案
        if (useOldPrintType) {
            onFailuire.accept(0);
            return;
        }
        // When the old-scheme flag is off, a file on the new method with satisfying firmware goes
        // to renderByHuaweiSdk at once. Otherwise a printer reachable on Wi-Fi (Busy, Idle or
        // Error) still gets renderByHuaweiSdk, while Offline, no Wi-Fi or no stored IP falls back
        // to renderByThirdSdk. With no network at all, neither renderer starts. This status query
        // also sets lePrinter for later direct prints.
        if ( isUsedNewPrnMethod && isFwSatisfied()) {
            renderHuaweiSdk.accept(0);
        } else {
            if (NetUtil.isNetworkAvailable(mContext)) {
                String ip = SharedPreferencesUtils.getString(mContext, "printIp");
                if (NetUtil.isWifi(mContext) && !TextUtils.isEmpty(ip)) {
                    lePrinter = new LePrinter("huawei print", ip);
                    //查询打印机状态
                    lePrinter.status((tClass, status) -> {
                        switch (tClass) {
                            case Busy:
                            case Idle:
                            case Error:
                                renderHuaweiSdk.accept(0);
                                break;
                            case Offline:
                                onFailuire.accept(0);
                                break;
                        }
                        return null;
                    });
                } else {
                    onFailuire.accept(0);
                }
            }
        }
    }

    public void startFileConvert(String response, String range) {
        // Before the probe has finished (startCovert false), it clears downloadArray and requests
        // range "1" with sheet 0, only to learn the counts. After that, it requests the given
        // range of the current sheet. The returned task id is stored as "taskid" and polled by
        // getTaskInfo. The two recognized error codes post Event 13 carrying the same id and
        // range.
        LogUtils.info("cxx", "start to run startFileConvert");
        HttpConvertEntity entity;
        if (startCovert) {
            entity = HiLinkHelper.initFileConvert(mContext, response, range, sheetIndex);
        } else {
            downloadArray = null;
            entity = HiLinkHelper.initFileConvert(mContext, response, "1", 0);
        }
        hiLink.convertFile(entity, new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.info("cxx", "convertFile-onSuccess: " + result);
                if (!TextUtils.isEmpty(result)) {
                    HttpConvertResult body = null;
                    try {
                        body = new Gson().fromJson(result, HttpConvertResult.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (body != null) {
                        String taskidDetail = body.getTask().getId();
                        SharedPreferencesUtils.putString(mContext, "taskid", taskidDetail);
                        // 查询转换任务结果
                        getTaskInfo(taskidDetail);
                    }
                }
            }

            @Override
            public void onFailure(Exception error) {
                errorHandling(error.getMessage());

            }

            @Override
            public void onNetException(Exception error) {
                errorHandling(error.getMessage());
            }

            @Override
            public void onOtherError(String result) {
                LogUtils.info("cxx", "convertFile-onOtherError: " + result);
                ErrorCodeResult bean = null;
                try {
                    bean = new Gson().fromJson(result, ErrorCodeResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (bean != null && (("25004001".equals(((ErrorCodeResult.ErrorBean.ErrorDetailBean) bean.getError().getErrorDetail().get(0)).getErrorCode()))
                        || ("25044002".equals(((ErrorCodeResult.ErrorBean.ErrorDetailBean) bean.getError().getErrorDetail().get(0)).getErrorCode())))) {
                    EventBus.getDefault().post(new Event(13, response, range));
                } else {
                    ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.toast_parse_file_failed));
                    hideLoading();
                    showLoadingFailed();
                    finish();
                }
            }
        });
    }

    /**
     * 使用华为SDK逐页渲染PDF
     * 每页单独压缩成bitmap供用户选择页码
     */
    private void renderByHuaweiSdk(int index) {
        // The PDFRenderer was needed only for the page count and is released here.
        // HuaweiPrintHandler prepares the pages for printing, while HuaweiPdfRendHandler renders
        // the previews. Each preview path is added until totalImage is reached, and then rendering
        // is cancelled. Each added page is decoded at once by compressBitmap on the render
        // callback.
        LogUtils.info("cxx", "start to run renderByHuaweiSdk");
        pdfRenderer.destory();
        printHandler = new HuaweiPrintHandler(mActivity.getApplicationContext(), filepath);
        printHandler.render(totalImage);
        HuaweiPdfRendHandler renderer = new HuaweiPdfRendHandler(filepath);
        renderer.allPages(mActivity.getApplicationContext(), 300, 100, (path, it) -> {
            if (!getIsCloseAct()) {
                // 判断图片是否达到规定最大数量
                if (pathList.size() < totalImage) {
                    pathList.add(path);
                    addPaths.clear();
                    addPaths.addAll(pathList);
                    compressBitmap();// 压缩图片
                } else {
                    if (renderer != null) {
                        renderer.cancel();//循环转换图片时调用
                    }
                }
            } else {
                if (renderer != null) {
                    renderer.cancel();//循环转换图片时调用
                }
            }
        });
    }

    /**
    * 使用第三方SDK将PDF逐页渲染为本地图片
     */
    private void renderByThirdSdk(int index) {
        LogUtils.info("cxx", "start to run renderByThirdSdk");
        // Renders pages to PNG and adds their paths until totalImage is reached, posting 104 for
        // each page so the host can update the preview. When the run ends unsuccessfully, 105 is
        // posted unless exactly 100 paths exist; a run cancelled at the 100-page cap leaves
        // exactly 100, so it is not reported as a failure. The renderer is released only while the
        // page is still open.
        pdfRenderer.allPages(PDFRenderer.ImageType.PNG, 600.0F, mActivity.getApplicationContext(), (path, it) -> {
            LogUtils.i("CV81", LogUtils.getLogString("第" + (it + 1) + "页,保存路径：" + path));
            LogUtils.info("cxx", "第" + (it + 1) + "页,保存路径：" + path);
            if (!getIsCloseAct()) {
                // 判断图片是否达到规定最大数量
                if (pathList.size() < totalImage) {
                    pathList.add(path);
                    addPaths.clear();
                    addPaths.addAll(pathList);
                    mHandler.sendEmptyMessage(104);
                } else {
                    if (pdfRenderer != null) {
                        pdfRenderer.cancel();//循环转换图片时调用
                    }
                }
            } else {
                if (pdfRenderer != null) {
                    pdfRenderer.cancel();//循环转换图片时调用
                }
            }
        }, result -> {
            LogUtils.info("cxx", "转换结束: " + "result");
            LogUtils.i("CV81", LogUtils.getEndStringLog(FileUtils.getFileName(filepath)));
            if (!getIsCloseAct()) {
                if (pathList.size() != 100 && !result) {
                    mHandler.sendEmptyMessage(105);
                }
                pdfRenderer.destory();
            }
        });
    }


    /**
     * Runnable form of compressBitmap. The lock on the class object keeps runs started through any
     * instance from overlapping.
     */
    public class PictureProcessThread implements Runnable {

        PictureProcessThread() {
        }

        @Override
        public void run() {
            synchronized (PictureProcessThread.class) {
                compressBitmap();
            }
        }

    }

    private void compressBitmap() {
        // Decodes paths from addPaths, starting at the number of bitmaps already made. Landscape
        // bitmaps are rotated by 90 degrees so they stand upright, and each one is added as a
        // selected single-page preview. A path that fails is logged and skipped. Code 103 is
        // posted once at the end, even when nothing new was decoded.
        for (int i = verticalBitmaps.size(); i < addPaths.size(); i++) {
            try {
                LogUtils.info("cwl", "compressBitmap path: " + addPaths.get(i));
                Bitmap bitmap = Util.compressBitmap(addPaths.get(i), mContext);
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    bitmap = Util.rotateBitmap(bitmap, 90f);
                }
                verticalBitmaps.add(bitmap);
                PreviewImageEntity bean = new PreviewImageEntity();
                bean.setBitmap(bitmap);
                bean.setSelect(true);
                previewImageBeansOne.add(bean);
            } catch (Exception e) {
                Log.w("cwl", "compressBitmap path: " + addPaths.get(i) + " error", e);
            }
        }
        Message msg = mHandler.obtainMessage();
        msg.what = 103;
        mHandler.sendMessage(msg);
    }

    Runnable combineTwoRunnable = new Runnable() {
        @Override
        public void run() {
            // Pairs pages in order onto A4 two-up sheets, padding an odd last page with
            // whiteBitmapPath. For example, 5 pages give (1,2), (3,4) and (5, blank). Posts 107
            // for each sheet and stops when the page closes.
            for (int i = 0; i < pathList.size(); i += 2) {
                if(getIsCloseAct())return;
                String[] dataArray = new String[2];
                if (pathList.size() % 2 == 0) {//如果是双数,直接使用
                    dataArray[0] = pathList.get(i);
                    dataArray[1] = pathList.get(i + 1);
                } else {//如果是单数
                    if (i == pathList.size() - 1) {//单数最后一张用空白填充
                         dataArray[0] = pathList.get(i);
                        dataArray[1] = whiteBitmapPath;
                    }else {
                        dataArray[0] = pathList.get(i);
                        dataArray[1] = pathList.get(i+1);
                    }
                }
                LeImageProcess.INSTANCE.setNUpFolder(PathManage.getCacheDir(mContext));
                if (!getIsCloseAct()) {
                    String result = LeImageProcess.INSTANCE.nUp(LePrintOptions.PaperSize.A4
                            , dataArray.length, dataArray,false);
                    twoCombine.add(result);
                    PreviewImageEntity bean = new PreviewImageEntity();
                    bean.setPath(result);
                    bean.setSelect(true);
                    previewImageBeansTwo.add(bean);

                    mHandler.sendEmptyMessage(107);
                }
            }
        }
    };

    Runnable combineFourRunnable = () -> {
        // Pads a copy of pathList with blanks up to a multiple of four and builds one A4 sheet per
        // group. For example, 10 pages get 2 blanks and make 3 sheets. Because it works on a copy,
        // pages added after it starts are not included.
        int surPlusCount = pathList.size() % 4;
        List<String> temporaryList = new ArrayList<>(pathList);
        if (surPlusCount != 0) {
            for (int i = 0; i < 4 - surPlusCount; i++) {
                temporaryList.add(this.whiteBitmapPath);
            }
        }
        for (int i = 0; i < temporaryList.size() / 4; i++) {
            String[] dataArray = new String[4];
            dataArray[0] = temporaryList.get(0 + 4 * i);
            dataArray[1] = temporaryList.get(1 + 4 * i);
            dataArray[2] = temporaryList.get(2 + 4 * i);
            dataArray[3] = temporaryList.get(3 + 4 * i);

            LeImageProcess.INSTANCE.setNUpFolder(PathManage.getCacheDir(mContext));
            if (!getIsCloseAct()) {
                String result = LeImageProcess.INSTANCE.nUp(LePrintOptions.PaperSize.A4
                        , dataArray.length, dataArray,false);
                fourCombine.add(result);

                PreviewImageEntity bean = new PreviewImageEntity();
                bean.setPath(result);
                bean.setSelect(true);
                previewImageBeansFour.add(bean);

                mHandler.sendEmptyMessage(107);
            }
        }
    };
    Runnable combineNineRunnable = new Runnable() {
        @Override
        public void run() {
            LeImageProcess.INSTANCE.setNUpFolder(PathManage.getCacheDir(mContext));
            // Same scheme in groups of nine: 10 pages get 8 blanks and make 2 sheets.
            int surPlusCount = pathList.size() % 9;
            List<String> temporaryList = new ArrayList<>(pathList);
            if (surPlusCount != 0) {
                for (int i = 0; i < 9 - surPlusCount; i++) {
                    temporaryList.add(whiteBitmapPath);
                }
            }
            for (int i = 0; i < temporaryList.size() / 9; i++) {
                String[] dataArray = new String[9];
                dataArray[0] = temporaryList.get(0 + 9 * i);
                dataArray[1] = temporaryList.get(1 + 9 * i);
                dataArray[2] = temporaryList.get(2 + 9 * i);
                dataArray[3] = temporaryList.get(3 + 9 * i);
                dataArray[4] = temporaryList.get(4 + 9 * i);
                dataArray[5] = temporaryList.get(5 + 9 * i);
                dataArray[6] = temporaryList.get(6 + 9 * i);
                dataArray[7] = temporaryList.get(7 + 9 * i);
                dataArray[8] = temporaryList.get(8 + 9 * i);
                if (!getIsCloseAct()) {
                    String result = LeImageProcess.INSTANCE.nUp(LePrintOptions.PaperSize.A4
                            , dataArray.length, dataArray,false);
                    nineCombine.add(result);

                    PreviewImageEntity bean = new PreviewImageEntity();
                    bean.setPath(result);
                    bean.setSelect(true);
                    previewImageBeansNine.add(bean);

                    mHandler.sendEmptyMessage(107);
                }
            }
        }
    };

    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        // Every later post goes to the new handler, including posts from callbacks that are
        // already running, because they read this field when they post.
        this.mHandler = mHandler;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public boolean isPrnPrint() {
        return isPrnPrint;
    }

    public void setPrnPrint(boolean prnPrint) {
        // Changing this while an upload is running changes how its pending callbacks report a
        // failure.
        isPrnPrint = prnPrint;
    }

    public Activity getmActivity() {
        return mActivity;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public boolean isExcelFile() {
        return isExcelFile;
    }

    public void setExcelFile(boolean excelFile) {
        isExcelFile = excelFile;
    }

    public boolean isNfcPrint() {
        return isNfcPrint;
    }

    public void setNfcPrint(boolean nfcPrint) {
        // When true, getPageFile never closes the page.
        isNfcPrint = nfcPrint;
    }

    public String getPrintFrom() {
        return printFrom;
    }

    public void setPrintFrom(String printFrom) {
        this.printFrom = printFrom;
    }

    public PrintSettingEntity getBean() {
        return bean;
    }

    public void setBean(PrintSettingEntity bean) {
        this.bean = bean;
    }

    public ArrayList<String> getPathList() {
        return pathList;
    }

    public void setPathList(ArrayList<String> pathList) {
        // Replaces the list that the renderers, downloads and checkJob share. Do this before
        // rendering starts, since callbacks append to whichever list the field holds when they
        // run.
        this.pathList = pathList;
    }

    public void setSelects(List<Integer> selects) {
        // Page numbers that go unchanged to the handoff when a PDF is only partly selected.
        this.selects = selects;
    }

    public void setIsAllSelect(boolean isAllSelect) {
        this.isAllSelect = isAllSelect;
    }

    public List<String> getPrintPaths() {
        return printPaths;
    }

    public void setPrintPaths(List<String> printPaths) {
        // checkJob clears and refills whichever list is set here.
        this.printPaths = printPaths;
    }

    public List<String> getAddPaths() {
        return addPaths;
    }

    public void setAddPaths(List<String> addPaths) {
        // compressBitmap reads this list starting at the size of verticalBitmaps.
        this.addPaths = addPaths;
    }

    public boolean isUseOldPrintType() {
        return useOldPrintType;
    }

    public void setUseOldPrintType(boolean useOldPrintType) {
        // Takes effect at the next renderPDF call; true always selects renderByThirdSdk.
        this.useOldPrintType = useOldPrintType;
    }

    public void setTwoCombine(List<String> twoCombine) {
        // Must stay aligned by index with the two-up preview list, because checkJob indexes both
        // with the same i.
        this.twoCombine = twoCombine;
    }

    public List<String> getFourCombine() {
        return fourCombine;
    }

    public void setFourCombine(List<String> fourCombine) {
        this.fourCombine = fourCombine;
    }

    public List<String> getNineCombine() {
        return nineCombine;
    }

    public void setNineCombine(List<String> nineCombine) {
        this.nineCombine = nineCombine;
    }

    public void showToastForHiLinkPrintError() {
    }

    public String getWhiteBitmapPath() {
        return whiteBitmapPath;
    }

    public void setWhiteBitmapPath(String whiteBitmapPath) {
        // A non-empty value skips the lazy creation in getPrnFile and printLocationPages; the n-up
        // builders use it as padding as given.
        this.whiteBitmapPath = whiteBitmapPath;
    }

    /**
     * 本地打印方案 使用的对象引用
     */
    LePrinter lePrinter;
    /**
     * 白色图片的路径
     */
    private String whiteBitmapPath;
    /**
     * 是否开启白色标签打印
     */
    public boolean isWhitePrint;

    /**
     * 第二种本地打印方案 使用的对象引用
     */
    public HuaweiPrintHandler printHandler;

    /**
     * 申请悬浮窗权限的请求码
     */
    public static final int DROP_ZONE_REQUEST_CODE = 1015;

    public int getPaperNumber() {
        return paperNumber;
    }

    public void setPaperNumber(int paperNumber) {
        // Copy count; values below 2 print each page once on the direct and PRN paths.
        this.paperNumber = paperNumber;
    }

    public List<Bitmap> getVerticalBitmaps() {
        return verticalBitmaps;
    }

    public void setVerticalBitmaps(List<Bitmap> verticalBitmaps) {
        // Its size is compressBitmap's resume point, so a shorter list makes paths that were
        // already decoded get decoded again.
        this.verticalBitmaps = verticalBitmaps;
    }
}
