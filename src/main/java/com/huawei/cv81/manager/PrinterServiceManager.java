/*
 * Reads the printer address from shared preferences, then either asks the printer for its state or
 * prints to it. print validates its input. Images are used as given, while a PDF is first rendered
 * page by page to PNG files. The requested pages are then chosen and repeated once per copy.
 * printPages builds one SDK job whose responder hands out those files by sheet number and, when
 * the job ends, reports the sheet count or the failure. Argument errors go out through failLater.
 */
package com.huawei.cv81.manager;

import android.content.Context;
import android.text.TextUtils;

import com.cyratra.lesdk.LePrinter;
import com.cyratra.lesdk.print.LePrintJob;
import com.cyratra.lesdk.print.LePrintOptions;
import com.cyratra.lesdk.print.LePrintResponder;
import com.cyratra.lesdk.print.LePrintResult;
import com.cyratra.pdfrender.PDFRenderer;
import com.huawei.cv81.base.IBaseCallback;
import com.huawei.cv81.base.IHostCallback;
import com.huawei.cv81.helper.SettingHelper;
import com.huawei.cv81.huawei.constants.PrintConstants;
import com.huawei.cv81.huawei.enums.ApiCallbackEnums;
import com.huawei.cv81.huawei.util.PrinterStatusUtils;
import com.huawei.cv81.utils.HashMapUtils;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The printer in the LAN (SP printIp) for Cv81PrintService: status over SNMP and printing through the
 * SDK. Callbacks come on the SDK's or the main thread, never on the caller's, which waits for them.
 */
public class PrinterServiceManager {
    private static final String TAG = "PrinterServiceManager-";

    /**
     * Created lazily under the class lock; the first caller's context decides it and later
     * contexts are ignored.
     */
    private static PrinterServiceManager instance;

    /**
     * Only the application context is kept, so no Activity is held by the singleton.
     */
    private final Context mContext;

    private PrinterServiceManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PrinterServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrinterServiceManager(context);
        }
        return instance;
    }

    /**
     * With no stored IP it fails with ERROR_WRONG_ARGS at once; otherwise a new LePrinter is made
     * for each query and the converted status goes to onSuccess.
     */
    public void getPrinterInfo(IBaseCallback callback) {
        String printerIp = SharedPreferencesUtils.getString(mContext, "printIp");
        if (TextUtils.isEmpty(printerIp)) {
            new Thread(() -> callback.onError(ApiCallbackEnums.ERROR_WRONG_ARGS.getCode(), "no printer ip")).start();
            return;
        }
        new LePrinter("huawei print", printerIp).status((statusClass, status) -> {
            callback.onSuccess(PrinterStatusUtils.covertGetStatusResult(statusClass, status));
            return null;
        });
    }

    /**
     * An empty stored IP is caught by the argument check in the overload below.
     */
    public void print(HashMap<String, Object> printData, ArrayList<String> localPaths, IHostCallback callback) {
        print(SharedPreferencesUtils.getString(mContext, "printIp"), printData, localPaths, callback);
    }

    /**
     * Prints the files (images, or one PDF when type is 2) to uri: a printer's IP, or "file://" and the
     * path of a print file to make for the cloud. onSuccess gets the number of sheets.
     */
    void print(String uri, HashMap<String, Object> printData, List<String> localPaths, IHostCallback callback) {
        // An empty uri, null data or no file fails before the SDK or renderer is touched.
        if (TextUtils.isEmpty(uri) || printData == null || localPaths == null || localPaths.isEmpty()) {
            failLater(callback, ApiCallbackEnums.ERROR_WRONG_ARGS, "no printer or files");
            return;
        }
        String printPages = HashMapUtils.getString(printData, PrintConstants.PRINT_DATA_PRINT_PAGES_KEY);
        // The type defaults to 1, so every type but 2 is treated as a list of images.
        if (HashMapUtils.getInt(printData, PrintConstants.PRINT_DATA_PRINT_TYPE_KEY, 1) != 2) {
            printPages(uri, printData, selectPages(localPaths, printPages), callback);
            return;
        }
        // Only the first path is read as the PDF; any further paths are ignored.
        PDFRenderer pdfRenderer = new PDFRenderer(localPaths.get(0));
        // An encrypted PDF that the fixed password does not unlock fails with
        // ERROR_FILE_ENCRYPTED.
        if (pdfRenderer.isEncrypted() && !pdfRenderer.unlockWithPassword("123456")) {
            pdfRenderer.destory();
            failLater(callback, ApiCallbackEnums.ERROR_FILE_ENCRYPTED, "encrypted");
            return;
        }
        if (pdfRenderer.numberOfPages() <= 0) {
            // a file that does not open renders nothing and calls nothing back
            pdfRenderer.destory();
            failLater(callback, ApiCallbackEnums.ERROR_PDF_RENDER_FAILED, "no pages");
            return;
        }
        // A TreeMap keyed by page number keeps the pages in order however the renderer reports
        // them: pages 2 then 1 still give values() as [p1, p2].
        Map<Integer, String> pages = new TreeMap<>();
        // Every page is rendered before printPages picks from the images, and the final callback
        // frees the renderer before printing or failing.
        pdfRenderer.allPages(PDFRenderer.ImageType.PNG, 600, mContext, (path, pageNo) -> pages.put(pageNo, path),
            result -> {
                pdfRenderer.destory();
                // A render that reports success but stored no page still fails.
                if (result && !pages.isEmpty()) {
                    printPages(uri, printData, selectPages(new ArrayList<>(pages.values()), printPages), callback);
                } else {
                    callback.onError(ApiCallbackEnums.ERROR_PDF_RENDER_FAILED.getCode(), "render failed");
                }
            });
    }

    /**
     * Reports the failure from another thread, as the caller may be waiting on its own.
     */
    private static void failLater(IHostCallback callback, ApiCallbackEnums error, String msg) {
        new Thread(() -> callback.onError(error.getCode(), msg)).start();
    }

    /**
     * The pages named in printPages ("[1, 3]", 1-based; all when empty).
     */
    private static List<String> selectPages(List<String> paths, String printPages) {
        // "" and "[]" select every page. "[1, 3]" loses its brackets, splits into "1" and " 3",
        // and trims to indices 0 and 2.
        if (TextUtils.isEmpty(printPages) || printPages.length() <= 2) {
            return paths;
        }
        List<String> selected = new ArrayList<>();
        for (String page : printPages.substring(1, printPages.length() - 1).split(",")) {
            int index = Integer.parseInt(page.trim()) - 1;
            // Numbers outside 1..size are dropped, so the result may be empty, and "[1,1]" picks
            // page 1 twice.
            if (index >= 0 && index < paths.size()) {
                selected.add(paths.get(index));
            }
        }
        return selected;
    }

    private void printPages(String uri, HashMap<String, Object> printData, List<String> pages, IHostCallback callback) {
        // one collated set of the pages per copy
        List<String> sheets = new ArrayList<>();
        int copies = HashMapUtils.getInt(printData, PrintConstants.PRINT_DATA_COPIES_KEY,
            PrintConstants.PRINT_DATA_COPIES_DEFAULT);
        // Zero or negative copies still print one set. For 2 pages and 3 copies, sheets are [a, b,
        // a, b, a, b] and onSuccess reports 6.
        for (int i = 0; i < Math.max(1, copies); i++) {
            sheets.addAll(pages);
        }
        String paperSize = HashMapUtils.getString(printData, PrintConstants.PRINT_DATA_PAPER_SIZE_KEY);
        SettingHelper settingHelper = SettingHelper.getInstance(mContext);
        // The duplex value from printData goes through hwDuplexToD and then getPrinterDuplex to
        // become the SDK's option.
        LePrintOptions.Duplex duplex = settingHelper.getPrinterDuplex(settingHelper.hwDuplexToD(HashMapUtils.getInt(printData,
            PrintConstants.PRINT_DATA_DUPLEX_MODE_KEY, PrintConstants.PRINT_DATA_DUPLEX_MODE_DEFAULT)));
        // A missing paper size is looked up as "".
        LePrintJob job = new LePrintJob(SettingHelper.getPrintPaperSize(paperSize == null ? "" : paperSize),
            SettingHelper.getPrintPaperType(HashMapUtils.getInt(printData, PrintConstants.PRINT_DATA_PAPER_TYPE_KEY,
                PrintConstants.PRINT_DATA_PAPER_TYPE_DEFAULT)), duplex, new LePrintResponder() {
            @Override
            public String pageFile(int pageNum, int jobId) {
                // pageNum is 1-based; past the last sheet it returns null.
                return pageNum <= sheets.size() ? sheets.get(pageNum - 1) : null;
            }

            @Override
            public void jobEnd(LePrintResult result, int jobId) {
                LogUtils.i(TAG, "print jobEnd: " + result);
                // Only Succeed counts as success; any other result goes to onError as its text.
                if (LePrintResult.Succeed == result) {
                    callback.onSuccess(String.valueOf(sheets.size()));
                } else {
                    callback.onError(ApiCallbackEnums.ERROR_PRINT_FAILED.getCode(), String.valueOf(result));
                }
            }
        });
        // a print file is fitted to the printable area, as the preview screens make it
        job.setScale(uri.startsWith("file://") ? LePrintOptions.Scale.FitToPrintArea : LePrintOptions.Scale.Fit);
        job.setAutoRotate(true);
        // The save-ink flag sets toner to 60, otherwise 100.
        job.setTonerSave(HashMapUtils.getBoolean(printData, PrintConstants.PRINT_DATA_SAVE_INK_KEY,
            PrintConstants.PRINT_DATA_SAVE_INK_DEFAULT) ? 60 : 100);
        // The job runs on a new LePrinter for uri; its outcome arrives only through jobEnd.
        new LePrinter("huawei print", uri).doJob(job);
    }
}
