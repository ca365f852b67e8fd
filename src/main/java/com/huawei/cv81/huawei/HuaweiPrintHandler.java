/*
 * Prints a PDF by copying it into an app cache folder and rendering its pages to PNG images on a
 * background thread. The images, optionally laid out several per A4 sheet, are then fed to a print
 * back end chosen for each job. render fills renderPathList strictly in page order.
 * startRunPrintTask starts a second thread that keeps snapshotting that list, keeps only the pages
 * that were selected, combines them into sheets and hands each batch to basePrintHandler. The two
 * threads share renderPathList, totalImage and the isStartPrint, isCloseActivity and isRenderOver
 * flags. sendNextTaskToPrint works only after startRunPrintTask has created basePrintHandler.
 */
package com.huawei.cv81.huawei;

import android.content.Context;
import android.util.Log;

import com.huawei.cv81.huawei.bean.PrintJob;
import com.huawei.cv81.manager.PathManage;
import com.huawei.cv81.utils.FileUtils;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.ThreadUtils;
import com.cyratra.lesdk.LeImageProcess;
import com.cyratra.lesdk.print.LePrintOptions;
import com.cyratra.pdfrender.PDFRenderer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

public class HuaweiPrintHandler {

    protected static final String TAG = "cxx";
    protected PDFRenderer pdfRenderer;
    protected Context mContext;
    /**
     * Minimum number of sheets gathered before a batch is sent, supplied by basePrintHandler per
     * job and multiplied by printGap in findTaskAndPrint.
     */
    protected int onePrintTotalCount = 1;
    protected int totalImage;
    protected float widthDPI = 600;
    /**
     * Written by the render callback thread and read as copied snapshots by the print thread, so a
     * copy-on-write list lets both proceed without sharing a lock.
     */
    protected List<RenderResult> renderPathList = new CopyOnWriteArrayList<>();
    /**
     * Set once printing starts; after that, closing the activity no longer cancels rendering.
     */
    protected boolean isStartPrint = false;
    protected boolean isCloseActivity = false;
    protected String imgSaveRootPath;
    protected String dstFilePath;
    protected int totalPrintPage = 0;
    /**
     * Paths of finished sheets handed to basePrintHandler; it is cleared before each batch only
     * when the back end asks for that.
     */
    protected List<String> currPrintPathList = new ArrayList<>();
    protected PrintJob printJob;
    private HuaweiBasePrintHandler basePrintHandler;
    private long threadWaitTime;
    /**
     * Becomes true when the renderer reports that all pages are done; startRunPrintTask reads it
     * to decide whether to restart rendering at a lower resolution.
     */
    private boolean isRenderOver = false;
    /**
     * When true, each pass of the print loop stops collecting pages once one batch is full, so a
     * batch holds exactly printTotalCount pages.
     */
    private boolean onlySendOnePageToPrint = true;

    public HuaweiPrintHandler(Context mContext, String srcFilePath) {
        long currTimeMillis = System.currentTimeMillis();
        //初始化打印中间文件目录
        imgSaveRootPath = mContext.getFilesDir() + "/cache/temp";
        createRootDir(imgSaveRootPath);
        //复制源文件后进行转换
        dstFilePath = imgSaveRootPath + "/render.pdf";
        // The renderer works on this private copy so that deleteRenderFile can remove it without
        // touching the caller's source file.
        FileUtils.nioCopyFile(srcFilePath, dstFilePath);
        pdfRenderer = new PDFRenderer(dstFilePath);
        this.mContext = new WeakReference<>(mContext).get();
        printJob = new PrintJob();
        // The job id is derived from construction time, for example "job_" followed by the
        // millisecond clock value.
        printJob.setJobId("job_" + currTimeMillis);
    }

    private void createRootDir(String dstFilePath) {
        File dir = new File(dstFilePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    private void deleteRenderFile() {
        File file = new File(dstFilePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Uses the default 600 DPI.
     */
    public void render(int totalImage) {
        render(totalImage, widthDPI);
    }

    /*
    strWidthDPI:	图片分辨率，DPI（每英寸点数）
	totalImages:	需要转换的图片数目
     */
    public void render(int totalImages, float strWidthDPI) {
        printLog(" start to render widthDPI:" + strWidthDPI + "totalImage:" + totalImages);
        totalImage = totalImages;
        // Clears results from an earlier run before the new thread starts, so the print loop never
        // mixes two resolutions.
        renderPathList.clear();
        new Thread(() -> {
            try {
                long beginTime = System.currentTimeMillis();
                LogUtils.info(TAG, " render: pdfRenderer.allPages ");
                renderPages(totalImages, strWidthDPI, beginTime);
            } catch (Exception e) {
                Log.e(TAG, printJob.getJobId() + " render pdf error", e);
            }
        }).start();
    }

    protected void renderPages(int totalImages, float strWidthDPI, long beginTime) {
        // allPages reports each finished page through the first callback and the overall result
        // through the second; both may run off the calling thread.
        pdfRenderer.allPages(PDFRenderer.ImageType.PNG, strWidthDPI, mContext,
                (path, forPage) -> renderOnePageCompleted(strWidthDPI, path, forPage),
                result -> renderTotalPageCompleted(totalImages, strWidthDPI, beginTime, result));
    }

    protected void renderTotalPageCompleted(int totalImages, float strWidthDPI, long beginTime, boolean result) {
        printLog("convert widthDPI: " + strWidthDPI + " completed result:" + result + " cost time:" + (System.currentTimeMillis() - beginTime));
        // The renderer and the copied PDF are kept while printing has started, or the activity is
        // still open, and fewer than totalImage pages have been collected. Otherwise both are
        // released. isRenderOver is set in either case.
        if ((isStartPrint || !isCloseActivity) && renderPathList.size() < totalImage) {
            // pass
        } else {
            pdfRenderer.destory();
            LogUtils.info(TAG, " deleteRenderFile");
            deleteRenderFile();
        }
        // Set even when the renderer is kept, so a later startRunPrintTask with more than two
        // pages per sheet does not restart a render that has already finished.
        isRenderOver = true;
    }

    protected void renderOnePageCompleted(float strWidthDPI, String path, int forPage) {
        printLog("render widthDPI:" + strWidthDPI + " index:" + forPage + " completed, path:" + path);
        //如果打印未开始且已经关闭Activity,则取消转换
        if (!isStartPrint && isCloseActivity) {
            printLog("isCloseActivity start to cancel pdfRenderer");
            pdfRenderer.cancel();
            clearData();
        } else {
            LogUtils.info(TAG, " render: addToPathList path = " + path + ", forPage = " + forPage);
            addToPathList(path, forPage);
        }
    }

    private void printLog(String msg) {
        LogUtils.info(TAG, printJob == null ? "" : (printJob.getJobId() + " " + msg));
    }

    /**
     * Keeps renderPathList positional: the entry at position i is always page i. The print loop
     * relies on this to slice the list by page index.
     */
    private synchronized void addToPathList(String path, int forPage) {
        // Page 0 marks a new rendering run, so results left from a cancelled run are dropped.
        if (forPage == 0) {
            LogUtils.info(TAG, " render: addToPathList forPage = " + 0 + ", renderPathList clear");
            renderPathList.clear();
        }

        //已渲染数小于总图片数时，按页码顺序添加，否则取消转换
        if (renderPathList.size() < totalImage) {
            // A page is added only when it is the next expected one; an out-of-order or repeated
            // page is logged and skipped. For example, with pages 0 and 1 stored, page 3 is
            // skipped and page 2 is accepted.
            if (renderPathList.size() == forPage) {
                LogUtils.info(TAG, " render: renderPathList.add: forPage = " + forPage + ", path = " + path);
                renderPathList.add(new RenderResult(forPage, path));
            } else {
                printLog(" forPage:" + forPage + " renderPathList size:" + renderPathList.size() + " path:" + path + " skip");
            }
        } else {
            LogUtils.info(TAG, " render: pdfRenderer.cancel");
            // Once totalImage pages are stored, further pages are not needed and rendering is
            // cancelled.
            pdfRenderer.cancel();
        }
    }

    /**
     * 根据渲染页面找到打印页面并发送至打印机
     *
     * @param selectPages   用户选择打印的页面的下标数组（如 [0,1,2,3]）
     * @param printGap      每张纸上排版的页面数
     * @param imgSuffix     合并排版时用于填充空位的默认图片路径
     * @param consumer      打印回调，传出打印路径列表与PrintJob对象
     * @param blackAndWhite 是否使用PRN打印
     * @param isDouble      是否双面打印
     * @param printCount    打印份数
     */
    public void startRunPrintTask(List<Integer> selectPages, int printGap, String imgSuffix,
                                  BiConsumer<List<String>, PrintJob> consumer,
                                  boolean blackAndWhite, boolean isDouble, int printCount) {
        LogUtils.info(TAG, "startRunPrintTask isPrnPrint:" + blackAndWhite + " isDouble:" + isDouble + " paperNumber:" + printCount);
        // For one page per sheet, rendering stops after the last selected page. This assumes
        // selectPages is ascending; an empty one (all pages) keeps totalImage. For example, [0,2,4]
        // gives totalImage 5.
        if (printGap == 1 && !selectPages.isEmpty()) {
            totalImage = selectPages.get(selectPages.size() - 1) + 1;
        }
        // With more than two pages per sheet and rendering still running, the collected pages are
        // discarded and rendering restarts at 150 DPI for the same page count, after a one-second
        // pause following the cancel.
        if (printGap > 2 && !isRenderOver) {
            renderPathList.clear();
            pdfRenderer.cancel();
            ThreadUtils.sleep(1000);
            LogUtils.info(TAG, " render: " + totalImage);
            render(totalImage, 150);
        }

        isStartPrint = true;
        // When selectPages is empty, getNeedRenderPages fills it with every page index. This must
        // happen before totalPrintPage is read below so that "all pages" counts as totalImage
        // pages.
        List<Integer> renderPageIndixes = getNeedRenderPages(selectPages, printGap, totalImage);
        totalPrintPage = selectPages.size();
        basePrintHandler = blackAndWhite ? new HuaweiPrnPrintHandler(printJob, totalPrintPage)
                : new HuaweiLocationPrintHandler(printJob, totalPrintPage);
        basePrintHandler.setPaperNumber(printCount);
        basePrintHandler.setDoublePrint(isDouble);
        basePrintHandler.setDefaultBitmapPath(imgSuffix);
        // Must follow the creation of basePrintHandler, because both values are asked of it.
        onePrintTotalCount = getOnePrintTotalCount(printGap, isDouble);
        threadWaitTime = getWaitTime();
        // A double-sided job with an odd page count gets one extra blank side per copy. For
        // example, 5 pages, double-sided, 2 copies gives 2 * (5 + 1) = 12.
        printJob.setTotalPrintPageCount(printCount * (totalPrintPage + (isDouble && totalPrintPage % 2 != 0 ? 1 : 0)));
        findTaskAndPrint(printGap, imgSuffix, consumer, blackAndWhite, isDouble, renderPageIndixes);
    }

    private void findTaskAndPrint(int printGap, String imgSuffix, BiConsumer<List<String>, PrintJob> consumer, boolean blackAndWhite, boolean isDouble, List<Integer> renderPageIndixes) {
        long beginTime = System.currentTimeMillis();
        new Thread(() -> {
            int renderPageIndex = 0;
            int pageCount = 0;
            // renderPageIndex is the first page index not yet sent; the loop ends when it reaches
            // totalImage.
            while (renderPageIndex < totalImage) {
                // 获取已转换的页码数
                List<RenderResult> snapshot = new ArrayList<>(renderPathList);
                int rendereListSize = snapshot.size();

                // Valid because entries are stored at their page index, so this slice starts at
                // page renderPageIndex.
                List<RenderResult> list = snapshot.subList(renderPageIndex, rendereListSize);

                int printTotalCount = onePrintTotalCount * printGap;
                if (blackAndWhite && isDouble) {
                    // For a monochrome double-sided job, a batch covers both sides of the sheets.
                    // For example, 2 pages per sheet with onePrintTotalCount 1 gives 2, doubled to
                    // 4.
                    printTotalCount *= 2;
                }

                LogUtils.info(TAG, " stepPosition: " + renderPageIndex + ", renderPathListSize = " + rendereListSize + ", minRenderCount = " + printTotalCount);
                List<RenderResult> list1 = new ArrayList<>();
                for (RenderResult renderResult : list) {
                    int renderResultIndex = renderResult.getIndex();
                    // Rendered pages that belong to no selected sheet are left out of the batch.
                    if (!renderPageIndixes.contains(renderResultIndex)) {
                        LogUtils.info(TAG, " filterRenderList does not contain : index = " + renderResultIndex);
                        continue;
                    }
                    list1.add(renderResult);
                    LogUtils.info(TAG, " filterRenderList.add: " + renderResult);

                    if (onlySendOnePageToPrint && list1.size() >= printTotalCount) {
                        LogUtils.info(TAG, "onlySendOnePageToPrint && filterRenderList.size() = " + list1.size() + ", 大于 minRenderCount = " + printTotalCount);
                        break;
                    }
                }

                // 已满足最小渲染数，则合并并打印
                if (list1.size() >= printTotalCount) {
                    int printPageCount = list1.size() / printGap;
                    int remainderCount = list1.size() % printGap;

                    // 发送对应的打印任务，步长跳过相应数量
                    renderPageIndex = list1.get(list1.size() - remainderCount - 1).getIndex() + 1;
                    pageCount += printPageCount * printGap;
                    printLog("stepPosition change to :" + renderPageIndex + " pageCount:" + printPageCount);
                    combileAndCallbackPrint(printPageCount, printGap, list1, imgSuffix, consumer);
                } else if (list1.size() + pageCount == renderPageIndixes.size()) {
                    int printPath = list1.size() % printGap;
                    int printPageCount = list1.size() / printGap;
                    printPageCount = printPageCount + (printPath > 0 ? 1 : 0);
                    // 剩余页面不足最小渲染数时一并打印，并退出循环
                    renderPageIndex = totalImage;
                    printLog("stepPosition change to :" + renderPageIndex);
                    combileAndCallbackPrint(printPageCount, printGap, list1, imgSuffix, consumer);
                } else {
                    // Nothing complete yet, so the loop waits for the time basePrintHandler gives
                    // before taking a new snapshot.
                    ThreadUtils.sleep(threadWaitTime);
                }

                // Reached either by the final-batch branch or when a full batch ends exactly at
                // the last page.
                if (renderPageIndex == totalImage) {
                    // all pages sent
                    basePrintHandler.renderCompleted(consumer, currPrintPathList);
                }
            }
            printLog("all pages send to print completed, cost time:" + (System.currentTimeMillis() - beginTime));
        }).start();
    }

    public void sendNextTaskToPrint(PrintJob printJob) {
        basePrintHandler.sendNextTaskToPrint(printJob);
    }

    private long getWaitTime() {
        return basePrintHandler.getThreadWaitTime();
    }

    /**
     * 将渲染完成的页面进行合并（组合）并打印
     *
     * @param printPageCount 导出数量
     * @param printGap       每张纸上排版的页面数
     * @param renderPathList 待合并的渲染结果
     * @param imgSuffix      用于填充空位的默认图片路径
     * @param consumer       打印的回调
     */
    private void combileAndCallbackPrint(int printPageCount, int printGap, List<RenderResult> renderPathList,
                                         String imgSuffix, BiConsumer<List<String>, PrintJob> consumer) {
        printLog("combileAndCallbackPrint start ");
        // The PRN back end clears here, so each batch carries only its own sheets; otherwise
        // sheets accumulate across batches.
        if (isClearPrintPathList()) {
            currPrintPathList.clear();
        }
        for (int index = 0; index < printPageCount; index++) {
            // Takes the paths for sheet number index. The last sheet may hold fewer than printGap
            // pages, which combile pads.
            List<String> temp = renderPathList.subList(index * printGap, Math.min((index + 1) * printGap, renderPathList.size())).stream().map(renderResult -> renderResult.getPath()).collect(Collectors.toList());
            combile(currPrintPathList, temp, printGap, imgSuffix);
        }
        printLog("combileAndCallbackPrint end " + " currPrintPathList = " + currPrintPathList);
        afterComibiTask(consumer);
    }

    private void afterComibiTask(BiConsumer<List<String>, PrintJob> consumer) {
        basePrintHandler.afterComibiTask(consumer, currPrintPathList);
    }

    private boolean isClearPrintPathList() {
        return basePrintHandler.isClearPrintPathList();
    }

    // 计算需要渲染的页码
    private List<Integer> getNeedRenderPages(List<Integer> selectPages, int printGap, int totalImage) {
        List<Integer> renderPageIndixes = new ArrayList<>();
        // Adds to the caller's list, so the caller afterwards sees every page selected.
        if (selectPages.size() == 0) {
            // 如果为空，表示全部选择
            for (int i = 0; i < totalImage; i++) {
                selectPages.add(i);
            }
        }
        for (Integer pageIndex : selectPages) {
            for (int i = 0; i < printGap; i++) {
                int index = pageIndex * printGap + i;
                if (index >= totalImage) {
                    break;
                }
                renderPageIndixes.add(index);
            }
        }
        return renderPageIndixes;
    }

    /**
     * 取消转换
     */
    public void cancelTask() {
        printLog("receive render cancel request");
        pdfRenderer.cancel();
    }

    private void combile(List<String> printPathList, List<String> temp, int printGap, String imgSuffix) {
        //单张纸上所需打印的页面数为1(单页)，则直接添加至打印列表
        if (printGap == 1) {
            printPathList.addAll(temp);
            return;
        }

        //拼接页面所需纸张数
        int count = temp.size() / printGap + (temp.size() % printGap > 0 ? 1 : 0);
        for (int i = 0; i < count; i++) {
            //一张合并打印的纸上所需排版的图片
            String[] strings = combile(temp.subList(i * printGap, Math.min((i + 1) * printGap, temp.size())), printGap, imgSuffix);
            if (strings != null) {
                // The n-up output folder is set before each layout call, and the path of the
                // combined A4 image returned by nUp becomes the sheet to print.
                LeImageProcess.INSTANCE.setNUpFolder(PathManage.getCacheDir(mContext));
                String combilePath = LeImageProcess.INSTANCE.nUp(LePrintOptions.PaperSize.A4, strings.length, strings, false);
                printPathList.add(combilePath);
                printLog("combilePath:" + combilePath + " add into printPathList, printPathListSize:" + printPathList.size());
            }
        }
    }

    /**
     * Pads the pages of one sheet to exactly printGap entries with the filler image. For example,
     * 3 paths with printGap 4 gives those 3 followed by imgSuffix.
     */
    private String[] combile(List<String> renderPathList, int printGap, String imgSuffix) {
        //将要合并打印页面添加至列表，不足部分用默认图片填充
        List<String> renderTemp = new ArrayList<>(renderPathList);
        for (int i = 0; i < printGap - renderPathList.size(); i++) {
            renderTemp.add(imgSuffix);
        }

        String[] pathArray = new String[printGap];
        for (int i = 0; i < printGap; i++) {
            pathArray[i] = renderTemp.get(i);
        }
        return pathArray;
    }

    private int getOnePrintTotalCount(int printGap, boolean isDouble) {
        return basePrintHandler.getOnePrintTotalCount(printGap, isDouble);
    }

    public void setCloseActivity(boolean closeActivity) {
        printLog("setCloseActivity closeActivity：" + closeActivity);
        isCloseActivity = closeActivity;
    }

    /**
     * Only the temporary folder itself is targeted; the copied PDF is removed separately by
     * deleteRenderFile.
     */
    public void clearData() {
        printLog("receive render destroy request");
        //释放资源
        File file = new File(imgSaveRootPath);
        file.delete();
    }

    /**
     * One rendered page: its zero-based page index and the path of its image.
     */
    class RenderResult {
        int index;
        String path;

        public RenderResult(int index, String path) {
            this.index = index;
            this.path = path;
        }

        public int getIndex() {
            return index;
        }

        public String getPath() {
            return path;
        }
    }
}
